/*
 * Tests connecting to PrismStandIn servers started once as PE and as PC: the server type each
 * reports, refusal on a wrong password or an untrusted certificate, the N2P_Export and
 * NutanixInstance connections, and task and uuid calls. The servers are shared across tests, while
 * each test opens its own connection.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;

class ConnectTest {
	static PrismStandIn pe;
	static PrismStandIn pc;

	@BeforeAll
	static void start() throws Exception {
		pe = StandIn.start("PE");
		pc = StandIn.start("PC");
	}

	@AfterAll
	static void stop() {
		pe.stop();
		pc.stop();
	}

	@Test
	void connectsToPrismElementAndCentral() throws Exception {
		SSLSocketFactory processDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
		NutanixManager nm = StandIn.connect(pe);
		// Connecting must leave the process-wide default socket factory as it was; assertSame
		// checks the very same instance, not an equal one.
		assertSame(processDefault, HttpsURLConnection.getDefaultSSLSocketFactory());
		assertFalse(nm.isPrismCentral());
		assertEquals("[PE]", nm.getServerType());
		nm.disconnect();
		assertTrue(StandIn.connect(pc).isPrismCentral());
	}

	@Test
	void wrongPasswordIsInvalidCredentials() {
		ResponseException e = assertThrows(ResponseException.class,
				() -> NutanixManagerFactory.connect("127.0.0.1", "https", pe.port(), StandIn.USER, "wrong"));
		// A wrong password surfaces as a ResponseException whose error code is the
		// InvalidCredentials value.
		assertEquals(ErrorType.InvalidCredentials.getValue(), e.getErrorCode());
	}

	@Test
	void serverCertificateOutsideTheTrustStoreIsRefused() throws Exception {
		File empty = File.createTempFile("empty-trust", ".p12");
		KeyStore store = KeyStore.getInstance("PKCS12");
		// load(null, null) makes an empty key store, so the file written from it trusts no
		// certificate and the handshake must fail.
		store.load(null, null);
		try (FileOutputStream out = new FileOutputStream(empty)) {
			store.store(out, "standin".toCharArray());
		}
		String trusted = System.getProperty("javax.net.ssl.trustStore");
		System.setProperty("javax.net.ssl.trustStore", empty.getPath());
		try {
			assertThrows(Exception.class, () -> StandIn.connect(pe));
		} finally {
			// Putting the previous trust store back in finally keeps the other tests able to
			// connect even when this one fails.
			System.setProperty("javax.net.ssl.trustStore", trusted);
			empty.delete();
		}
	}

	@Test
	void n2pExportConnectsAndDisconnects() throws Exception {
		N2P_Export n2p = new N2P_Export("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", pe.port(), 0);
		// isConnected gives 0 on success, matched by the Ok error id on the connection response.
		assertEquals(0, n2p.isConnected());
		assertEquals(ErrorType.Ok.getValue(), n2p.getConnectionResponse().getErrorVal().getErrorID());
		n2p.disconnectAHV();
	}

	@Test
	void nutanixInstanceConnectsAndSeesItsPrismCentral() throws Exception {
		NutanixInstance ni = new NutanixInstance("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", pe.port());
		assertTrue(ni.isRegisteredToPC());
		ni.close();
	}

	@Test
	void tasksAndIdentifiersComeFromTheServer() throws Exception {
		NutanixManager nm = StandIn.connect(pe);
		String task = pe.store.newTask("VM", "vm-1");
		// waitTaskV2 returns the entity uuid the task was created with, here vm-1.
		assertEquals("vm-1", nm.waitTaskV2(task));
		String uuid = nm.generateUUID();
		assertNotNull(uuid);
		// 36 characters is the length of a uuid written with hyphens.
		assertEquals(36, uuid.length());
	}
}
