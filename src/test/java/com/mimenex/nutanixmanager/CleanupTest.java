/*
 * Tests snapshot clean-up against a PrismStandIn server on port 9440. Before all tests it writes a
 * registry file that points the install path at the temp directory and names it in the
 * standin.registry.file property, so the XML list is written under that directory; each test then
 * starts with the list file deleted. Entries go in through N2P_Export.registerEntry or
 * CDeleteSnapshot.addEntry, and deleteToBeDeletedSnapshot returns a count equal to the entries
 * registered, empties the to-be-deleted list and moves snapshots it could not delete to the
 * undeleted list.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.prism.PrismStandIn;
import standin.prism.Store;

/** Snapshot clean-up: the XML list under the registry's install path, and `CDeleteSnapshotUtility -d`. */
class CleanupTest {
	@TempDir
	static Path dir;
	static PrismStandIn s;
	static NutanixManager nm;
	static File list;
	static String vm;

	@BeforeAll
	static void start() throws Exception {
		Path reg = dir.resolve("registry.reg");
		Files.writeString(reg, "[HKEY_LOCAL_MACHINE\\SOFTWARE\\Mimenex\\Unified Data Protection\\Engine\\InstallPath]\n"
				+ "\"Path\"=\"" + dir + "/\"\n");
		System.setProperty("standin.registry.file", reg.toString());
		list = new File(dir + "/\\BIN\\snapshotlist.xml"); // <Path>\BIN\snapshotlist.xml, one name here
		// the command connects to 9440, whatever the list says
		s = new PrismStandIn(StandIn.USER, StandIn.PASSWORD, "PE", null).start(9440);
		nm = StandIn.connect(s);
		vm = (String) s.store.addVm(null, "cleanup", 1, 1, 1024).get("uuid");
	}

	@AfterAll
	static void stop() {
		s.stop();
	}

	@BeforeEach
	void emptyList() {
		list.delete();
	}

	static N2P_Export n2p() {
		return new N2P_Export("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", 9440);
	}

	static CSnapshotDetails details() throws Exception {
		return (CSnapshotDetails) nm.deserializeSnapshotObject(list.getPath());
	}

	static List<String> uuids(CClusterSnapshotInfo cluster) {
		return cluster.getSnapshotUUIDs().getListSnapshotIDs();
	}

	@Test
	void deletesTheRegisteredSnapshotsAndEmptiesTheList() throws Exception {
		// The getSnapURL value is what registerEntry takes and what the list stores, as the uuids
		// check below shows.
		String a = nm.createVm_Snapshot(vm, "a", false).getSnapURL();
		String b = nm.createVm_Snapshot(vm, "b", false).getSnapURL();
		N2P_Export n2p = n2p();
		assertTrue(n2p.registerEntry(a, 1).getResult());
		assertTrue(n2p.registerEntry(b, 1).getResult());
		assertEquals(List.of(a, b), uuids(details().getToBeDeletedSnapshots().getCluster().get(0)));

		assertEquals(2, new N2P_Export().deleteToBeDeletedSnapshot());
		assertFalse(nm.IsSnapshotExist(a));
		assertFalse(nm.IsSnapshotExist(b));
		// After deletion the to-be-deleted node has no cluster list at all, not an empty one, and
		// when every deletion succeeds no undeleted node is written.
		assertNull(details().getToBeDeletedSnapshots().getCluster());
		assertNull(details().getUndeletedSnapshots());
	}

	@Test
	void nothingRegisteredGivesZero() {
		assertEquals(0, new N2P_Export().deleteToBeDeletedSnapshot());
	}

	@Test
	void aSnapshotTheServerNoLongerHasLandsInTheUndeletedList() throws Exception {
		// A fresh uuid the server never stored, so its delete fails and the entry moves to the
		// undeleted list with the cluster IP kept.
		String gone = Store.newUuid();
		n2p().registerEntry(gone, 1);
		assertEquals(1, new N2P_Export().deleteToBeDeletedSnapshot());
		CClusterSnapshotInfo undeleted = details().getUndeletedSnapshots().getCluster().get(0);
		assertEquals("127.0.0.1", undeleted.getIP());
		assertEquals(List.of(gone), uuids(undeleted));
		assertNull(details().getToBeDeletedSnapshots().getCluster());
	}

	@Test
	void deregisterEntryRemovesOneEntry() throws Exception {
		N2P_Export n2p = n2p();
		n2p.registerEntry("snap-1", 1);
		n2p.registerEntry("snap-2", 1);
		assertTrue(n2p.deregisterEntry("snap-1", 1).getResult());
		assertEquals(List.of("snap-2"), uuids(details().getToBeDeletedSnapshots().getCluster().get(0)));
	}

	@Test
	void anEntryFromTheSixArgumentConnectionKeepsItsCluster() throws Exception {
		new N2P_Export("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", 9440, 0).registerEntry("snap-1", 1);
		CClusterSnapshotInfo cluster = details().getToBeDeletedSnapshots().getCluster().get(0);
		assertEquals("127.0.0.1", cluster.getIP());
		assertEquals(StandIn.USER, cluster.getUserName());
	}

	@Test
	void anEmptyClusterListTakesTheNewEntry() throws Exception {
		List<CClusterSnapshotInfo> clusters = new ArrayList<>();
		// With no clusters yet, updateClusterList adds a new cluster entry that holds the
		// snapshot, which is why get(0) works afterwards.
		new CDeleteSnapshot(nm).updateClusterList(clusters, "127.0.0.1", StandIn.USER, "p", "snap-1");
		assertEquals(List.of("snap-1"), uuids(clusters.get(0)));
	}

	@Test
	void aClusterThatRefusesTheLoginLeavesItsSnapshotsOver() throws Exception {
		// The wrong password makes the login fail during deletion, yet the entry is still counted,
		// so the result is 1.
		new CDeleteSnapshot(nm).addEntry("127.0.0.1", StandIn.USER, "wrong", "snap-1", 1);
		assertEquals(1, new N2P_Export().deleteToBeDeletedSnapshot());
	}

	@Test
	void commandNeedsTheDeleteArgument() {
		// System.out is swapped for a buffer and restored in finally, so a failing call cannot
		// leave later tests printing into it.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			CDeleteSnapshotUtility.main(new String[0]);
			CDeleteSnapshotUtility.main(new String[] { "-x" });
		} finally {
			System.setOut(out);
		}
		// An empty argument array and an unknown flag each print the same line once, so the buffer
		// holds it twice.
		String line = "Please provide proper command line arguement" + System.lineSeparator();
		assertEquals(line + line, buf.toString());
	}
}
