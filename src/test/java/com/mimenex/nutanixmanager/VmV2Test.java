/*
 * Covers the v2 VM calls against a PE-mode PrismStandIn server: creating proxy and VSB VMs,
 * looking them up by name, uuid and IP, updating, powering, re-creating under a new uuid and
 * deleting. Each test builds its VMs from spec, which fixes a 10 GiB SCSI disk and one NIC, and
 * relies on the server adding a CD-ROM on create. VM counts are taken relative to getVms at the
 * start of a test, so VMs that other tests leave in the shared server don't affect them.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.internal.v2.objects.Affinity;
import com.mimenex.nutanixmanager.internal.v2.objects.Boot;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_address;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;
import standin.prism.Store;

class VmV2Test {
	/**
	 * These are the container and network uuids that the spec's disk and NIC point at.
	 */
	static final String CONTAINER = "00000000-0000-4000-8000-000000000021";
	static final String NETWORK = "00000000-0000-4000-8000-000000000031";
	static PrismStandIn s;
	static NutanixManager nm;
	static N2P_Export n2p;

	@BeforeAll
	static void start() throws Exception {
		s = StandIn.start("PE");
		nm = StandIn.connect(s);
		n2p = new N2P_Export("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", s.port(), 0);
	}

	@AfterAll
	static void stop() {
		s.stop();
	}

	/** A VM spec with 2 vCPUs of 2 cores, 2 GiB, one 10 GiB SCSI disk and a NIC on vlan0. */
	static Vm spec(String name, String ip) {
		Vm vm = new Vm();
		vm.setName(name);
		vm.setNum_vcpus(2);
		vm.setNum_cores_per_vcpu(2);
		vm.setMemory_mb(2048);
		Disk_address a = new Disk_address();
		a.setDevice_bus("SCSI");
		Vm_disk d = new Vm_disk();
		d.setDisk_address(a);
		// 10 × 2^30 bytes = 10 GiB.
		d.setSize(10L << 30);
		d.setStorage_container_uuid(CONTAINER);
		vm.setVm_disk_info(List.of(d));
		Vm_nic nic = new Vm_nic();
		nic.setNetwork_uuid(NETWORK);
		// request_ip is set only when an address is given, so spec(name, null) asks for no fixed
		// IP.
		nic.setRequest_ip(ip != null);
		nic.setRequested_ip_address(ip);
		vm.setVm_nics(List.of(nic));
		return vm;
	}

	@Test
	void createsFindsChangesPowersClonesAndDeletesVms() throws Exception {
		int before = n2p.getVms().getResult().size();
		Vm proxy = spec("proxy-a", "127.0.0.5");
		// The last host in the store is pinned with an AFFINITY policy; the created VM is expected
		// to report it as host_uuid.
		String host = (String) s.store.hosts.get(s.store.hosts.size() - 1).get("uuid");
		Affinity affinity = new Affinity();
		affinity.setPolicy("AFFINITY");
		affinity.setHost_uuids(List.of(host));
		proxy.setAffinity(affinity);
		Boot boot = new Boot();
		boot.setBoot_device_type("disk");
		// The boot device is the spec's own SCSI disk address.
		boot.setDisk_address(proxy.getVm_disk_info().get(0).getDisk_address());
		proxy.setBoot(boot);
		String a = nm.createIvmVm_V2(proxy);
		Vm vsb = spec("vsb-b", null);
		vsb.setDescription("vsb");
		String b = n2p.createVSBVM(vsb).getResult();
		assertNotNull(b);
		assertEquals(before + 2, n2p.getVms().getResult().size());
		// Looking up PROXY-A finds proxy-a, so getVmByName ignores case; IsVmExistInAHV in the
		// next test does not.
		assertEquals(a, nm.getVmByName("PROXY-A").getUuid());
		assertEquals(b, nm.getUuidFromVmName("vsb-b"));
		assertEquals("vsb", nm.getVms(b).getDescription());
		assertEquals(1, nm.getVms(b).getVm_disk_info().size()); // createVSBVm sends only the CD-ROM
		// The IP requested in the spec resolves back to the proxy VM.
		assertEquals(a, n2p.getVMUUIDByIPAddress("127.0.0.5").getResult());

		Vm vm = n2p.getVMByUUID_V2(a).getResult();
		assertEquals("off", vm.getPower_state());
		assertEquals(2048, vm.getMemory_mb());
		assertEquals(host, vm.getHost_uuid());
		assertEquals("disk", vm.getBoot().getBoot_device_type());
		// Two disks: the CD-ROM the create added, then the 10 GiB SCSI disk at index 1.
		assertEquals(2, vm.getVm_disk_info().size());
		Vm_disk disk = vm.getVm_disk_info().get(1);
		assertEquals(10L << 30, disk.getSize());
		assertNotNull(disk.getDisk_address().getVmdisk_uuid());
		assertNotNull(vm.getVm_nics().get(0).getMac_address());

		vm.setMemory_mb(4096);
		vm.setDescription("changed");
		// After changing memory and description, the disk uuid and MAC stay the same, so the
		// update changes fields in place rather than re-creating devices.
		assertTrue(n2p.updateVSBVM(a, vm).getResult());
		Vm updated = nm.getVMByUUID_V2(a);
		assertEquals(4096, updated.getMemory_mb());
		assertEquals("changed", updated.getDescription());
		assertEquals(disk.getDisk_address().getVmdisk_uuid(), updated.getVm_disk_info().get(1).getDisk_address().getVmdisk_uuid());
		assertEquals(vm.getVm_nics().get(0).getMac_address(), updated.getVm_nics().get(0).getMac_address());
		assertEquals(a, nm.getVMUUIDByIPAddress("127.0.0.5"));
		// a NIC's port id goes through, and a CD-ROM without an address is added on IDE
		vm.getVm_nics().get(0).setPort_id("port-1");
		Vm_disk cdrom = new Vm_disk();
		cdrom.setIs_cdrom(true);
		// Sending a list with only an address-less CD-ROM adds it as a third disk on IDE; the two
		// existing disks stay.
		vm.setVm_disk_info(List.of(cdrom));
		assertTrue(n2p.updateVSBVM(a, vm).getResult());
		assertEquals("port-1", Store.list(s.store.vms.get(a).get("vm_nics")).get(0).get("port_id"));
		assertEquals("ide", nm.getVMByUUID_V2(a).getVm_disk_info().get(2).getDisk_address().getDevice_bus());

		// The power state is sent upper-case and read back lower-case.
		assertTrue(n2p.setPowerStateOfVm(a, "ON").getResult());
		assertEquals("on", nm.getVMByUUID_V2(a).getPower_state());
		assertTrue(n2p.setPowerStateOfVm(a, "OFF").getResult());
		assertEquals("off", nm.getVmDetails(a).getPower_state());

		// setInstanceUuid clones the VM under the new uuid, then deletes the old one
		String c = UUID.randomUUID().toString();
		// The re-created VM keeps the name, the 4096 MB memory and all three disks.
		assertTrue(n2p.setInstanceUuid("proxy-a", a, c).getResult());
		assertNull(nm.getVms(a));
		Vm clone = nm.getVMByUUID_V2(c);
		assertEquals("proxy-a", clone.getName());
		assertEquals(4096, clone.getMemory_mb());
		assertEquals(3, clone.getVm_disk_info().size());
		assertTrue(n2p.IsVmExistInAHV("proxy-a", c).getResult());

		assertTrue(n2p.deleteVM("proxy-a", c).getResult());
		assertNull(nm.getVms(c));
		assertNull(nm.getVmByName("proxy-a"));
		// Only the VSB VM remains from this test, so the count is one above the start.
		assertEquals(before + 1, n2p.getVms().getResult().size());
	}

	@Test
	void diskTypesSocketsAndNameMatch() throws Exception {
		String a = nm.createIvmVm_V2(spec("types", null));
		DiskTypeInfo types = n2p.getDiskTypes(a).getResult();
		assertTrue(types.getbSCSI());
		assertFalse(types.getbIDE()); // the empty IDE CD-ROM does not count
		// The spec has 2 vCPUs of 2 cores each, and the call is expected to report 2 sockets.
		assertEquals(2L, n2p.getNumSocketsPerVm(a).getResult());
		// Only the SCSI disk is listed. Its size is in KB, 10 GiB / 1024 = 10,485,760 = 10 << 20,
		// and its datastore name is default-container.
		List<Basic_Disk_Info> disks = n2p.getDiskInfoForEdge_Ex("types", a).getResult();
		assertEquals(1, disks.size());
		assertEquals(10L << 20, disks.get(0).getSize());
		assertEquals("default-container", disks.get(0).getDatastoreName());
		assertTrue(nm.IsVmExistInAHV("types", a));
		// The existence check is case-sensitive: Types does not match types.
		assertFalse(nm.IsVmExistInAHV("Types", a));
	}

	@Test
	void vmFromClusterNamesTheCluster() {
		String a = nm.createIvmVm_V2(spec("in-cluster", null));
		String cluster = (String) s.store.cluster().get("uuid");
		assertEquals("in-cluster", nm.getVmFromCluster(a, cluster).getName());
		// A cluster uuid the server doesn't have comes back as InvalidVMUUID, not as a cluster
		// error.
		ResponseException e = assertThrows(ResponseException.class,
				() -> nm.getVmFromCluster(a, UUID.randomUUID().toString()));
		assertEquals(ErrorType.InvalidVMUUID.getValue(), e.getErrorCode());
	}

	@Test
	void unknownVmIsInvalidVmUuid() {
		String u = UUID.randomUUID().toString();
		int invalid = ErrorType.InvalidVMUUID.getValue();
		// An unknown uuid gives InvalidVMUUID across the read, power, re-uuid and existence calls.
		assertEquals(invalid, n2p.getVMByUUID_V2(u).getErrorVal().getErrorID());
		assertEquals(invalid, n2p.setPowerStateOfVm(u, "ON").getErrorVal().getErrorID());
		assertEquals(invalid, n2p.setInstanceUuid("x", u, UUID.randomUUID().toString()).getErrorVal().getErrorID());
		assertEquals(invalid, n2p.IsVmExistInAHV("x", u).getErrorVal().getErrorID());
	}
}
