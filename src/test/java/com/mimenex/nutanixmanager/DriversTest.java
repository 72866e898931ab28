package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;
import standin.prism.Store;

/** The three built-in drivers that run the whole API once, each to its last line. */
class DriversTest {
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

	/** What the driver prints to System.out. */
	static String printed(Runnable driver) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			driver.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	void vsbApiTestFrameworkRunsToTheEnd() {
		String out = printed(() -> new N2P_Export().vsbApiTestFramework("127.0.0.1", StandIn.USER, StandIn.PASSWORD, pe.port()));
		assertTrue(out.endsWith("Test API finish." + System.lineSeparator()), out);
	}

	/** It works on the first listed VM with an IP, and writes its files under hard-coded "c:\" names. */
	@Test
	void n2pFrameworkTestApiRunsToTheEnd() throws Exception {
		Map<String, Object> vm = pe.store.addVm(null, "fw-source", 1, 1, 1024);
		Store.list(vm.get("vm_disk_info")).add(pe.store.newDisk("scsi", 0, 1L << 20, null, false));
		Store.list(vm.get("vm_nics")).add(pe.store.newNic("00000000-0000-4000-8000-000000000031", null, "127.0.0.5"));
		try {
			String out = printed(() -> new N2P_Export().FrameworkTestAPI("127.0.0.1", StandIn.USER, StandIn.PASSWORD, pe.port()));
			assertTrue(out.endsWith("Nutanix Wrapper Testing Finished successfully....." + System.lineSeparator()), out);
		} finally {
			for (String f : new String[] {"c:\\VMConfig.xml", "c:\\testsnapshot_fw-source.cbt", "c:\\ChangedRegions.ncrt"}) {
				Files.deleteIfExists(Paths.get(f));
			}
		}
	}

	/** Each step logs its own failure (its ISO path is a fixed Windows file); a VM it never made would end it early. */
	@Test
	void nutanixInstanceFrameworkTestApiRunsToTheEnd() {
		assertDoesNotThrow(() -> new NutanixInstance().FrameworkTestAPI(null, "127.0.0.1", StandIn.USER, StandIn.PASSWORD,
				pc.port(), "fw-vm", "fw.iso"));
		assertTrue(pc.store.vms.isEmpty());
		assertEquals(1, pc.store.networks.size());
	}
}
