/*
 * Tests NutanixInstance and NutanixVm end to end against PrismStandIn servers started once as PE
 * and PC, with create building every VM from the same disk and NIC. The PE test takes one VM
 * through disks, NICs, an uploaded ISO as CD-ROM, boot device, configuration keys, power and
 * deletion, calling refresh after writes to read the server's view back. The PC test does the same
 * through the v3 path and then replaces the whole definition with the VM builder. Both tests
 * change their server's store and delete the VMs they create at the end.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.NutanixVm.Status;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_address;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;

/** NutanixInstance/NutanixVm: a VM built, changed, run and removed through the facade (createVm waits 10 s). */
class FacadeTest {
	/**
	 * HOST2 must name one of the store's hosts, since the placement and affinity checks compare
	 * against it.
	 */
	static final String CLUSTER = "00000000-0000-4000-8000-000000000001";
	static final String CONTAINER = "default-container";
	static final String NETWORK = "00000000-0000-4000-8000-000000000031";
	static final String HOST2 = "00000000-0000-4000-8000-000000000012";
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

	static NutanixInstance instance(PrismStandIn s) throws Exception {
		return new NutanixInstance("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", s.port());
	}

	/** createVm described "first vm", with one 1 GiB SCSI disk and one NIC on vlan0, pinned to host when one is given. */
	static NutanixVm create(NutanixInstance ni, String name, String host) throws Exception {
		Vm_disk disk = new Vm_disk();
		disk.setDisk_address(new Disk_address());
		disk.getDisk_address().setDevice_bus("SCSI");
		disk.setSize(1L << 30);
		disk.setStorage_container_uuid("00000000-0000-4000-8000-000000000021");
		Vm_nic nic = new Vm_nic();
		nic.setNetwork_uuid(NETWORK);
		return ni.createVm(name, 2, 2048, CLUSTER, host, "first vm", List.of(disk), List.of(nic));
	}

	@Test
	void buildsChangesRunsAndRemovesAVmOnPrismElement() throws Exception {
		NutanixInstance ni = instance(pe);
		pe.store.cluster().put("version", "6.5"); // not a lower version: no ha_priority -1 with the affinity
		NutanixVm vm = create(ni, "facade-pe", HOST2);
		String uuid = vm.getUuid();
		assertEquals("facade-pe", vm.getName());
		// host_uuid in the store shows the VM was placed on the host passed to createVm.
		assertEquals(HOST2, pe.store.vms.get(uuid).get("host_uuid"));
		assertNotEquals(-1, pe.store.vms.get(uuid).get("ha_priority"));
		// Two disks, not one: the created VM reports one more disk than the list passed to
		// createVm.
		assertEquals(2, vm.getDisks().size());
		assertTrue(vm.addDisk(CONTAINER, 1024L, "SCSI", 1, CLUSTER));
		assertTrue(vm.addNic("vlan0", null, null, 0));
		Path iso = Files.createTempFile("facade", ".iso");
		Files.write(iso, new byte[2048]);
		// The local file is deleted once the upload call has returned; the image lives on in the
		// server's store under the returned uuid.
		String image = ni.uploadIsoImage(CONTAINER, "/isos/facade.iso", iso.toString(), null, "ISO_IMAGE");
		Files.delete(iso);
		assertTrue(vm.setOpticalDrive(image, "/isos/facade.iso", CLUSTER));
		vm.refresh();
		Vm_disk cd = vm.getDisks().stream().filter(Vm_disk::isIs_cdrom).findFirst().get();
		// The CD-ROM's source disk must be the image's vm_disk_id, which shows setOpticalDrive
		// cloned it from the uploaded image.
		assertEquals(pe.store.images.get(image).get("vm_disk_id"), cd.getSource_disk_address().getVmdisk_uuid());
		assertEquals(3, vm.getDisks().size());
		assertEquals(2, vm.getNics().length);

		assertTrue(vm.setBootDevice("IDE", 0, "CD", "", CLUSTER));
		// The server records the device type given as CD under boot_device_type CDROM.
		assertEquals("CDROM", ((Map<?, ?>) pe.store.vms.get(uuid).get("boot")).get("boot_device_type"));
		vm.refresh(); // the write sent the whole cached VM back: the CD-ROM stays the image's clone
		Vm_disk bootCd = vm.getDisks().stream().filter(Vm_disk::isIs_cdrom).findFirst().get();
		assertEquals(cd.getSource_disk_address().getVmdisk_uuid(), bootCd.getSource_disk_address().getVmdisk_uuid());
		assertTrue(vm.setConfiguration("role", "proxy"));
		assertTrue(vm.setConfiguration("job", "7"));
		vm.refresh();
		assertEquals("proxy", vm.getConfiguration("role"));
		assertEquals("7", vm.getConfiguration("job"));
		// The configuration keys are kept in the description after the original text and a
		// newline.
		assertTrue(((String) pe.store.vms.get(uuid).get("description")).startsWith("first vm\n"));
		assertTrue(vm.start());
		vm.refresh();
		assertEquals(Status.ON, vm.getStatus());
		assertTrue(vm.stop());
		vm.refresh();
		assertEquals(Status.OFF, vm.getStatus());
		assertTrue(vm.detachDisks(vm.getDisks()));
		vm.refresh();
		// Once every disk is detached, getDisks returns null, not an empty list.
		assertNull(vm.getDisks());
		assertTrue(vm.deleteVm(uuid));
		assertNull(pe.store.vms.get(uuid));
		ni.close();
	}

	/** On PC createVm goes through v1 and answers the v3 wrapper; a name in use on the cluster gets "(millis)". */
	@Test
	void buildsAVmOnPrismCentralThroughV3AndUpdatesItsDefinition() throws Exception {
		NutanixInstance ni = instance(pc);
		pc.store.addVm(null, "facade-pc", 1, 1, 1024);
		NutanixVm vm = create(ni, "facade-pc", HOST2);
		String uuid = vm.getUuid();
		// The name is already used on PC, so createVm appends a 13-digit millisecond value in
		// parentheses; the regex checks only that shape.
		assertTrue(vm.getName().matches("facade-pc\\(\\d{13}\\)"), vm.getName());
		assertEquals(HOST2, pc.store.vms.get(uuid).get("host_uuid"));
		// The v3 record converted to v2 form must carry HOST2 as its only affinity host.
		assertEquals(List.of(HOST2), new VmConvertor().convert(ni.getNutanixManager().getVmV3Id(uuid)).getAffinity().getHost_uuids());
		assertTrue(vm.setConfiguration("role", "proxy"));
		assertTrue(vm.setConfiguration("job", "7"));
		// Read before refresh to show the cached VM already holds the new value, then again after
		// refresh to show the server stored it.
		assertEquals("proxy", vm.getConfiguration("role"));
		vm.refresh();
		assertEquals("proxy", vm.getConfiguration("role"));
		assertEquals("7", vm.getConfiguration("job"));
		assertTrue(vm.addDisk(CONTAINER, 1024L, "SCSI", 1, CLUSTER));
		assertTrue(vm.addNic("vlan0", null, null, 0));
		assertTrue(vm.start());
		vm.refresh();
		assertEquals(Status.ON, vm.getStatus());
		assertTrue(vm.stop());
		vm.refresh();
		assertEquals(Status.OFF, vm.getStatus());
		// getVm reads the VM back through v2, which must see the disk and NIC added on PC: 3 disks
		// and 2 NICs.
		NutanixVm v2 = ni.getVm(uuid);
		assertEquals(3, v2.getDisks().size());
		assertEquals(2, v2.getNics().length);
		assertTrue(ni.listVms().stream().anyMatch(v -> uuid.equals(v.getUuid())));

		// The definition is the whole intent: one disk and one NIC stay, booting from that disk.
		String mac = v2.getNics()[0].getMAC();
		NutanixInstance.VM def = ni.newVMDef().name("facade-pc-big").cpuSockets(4).cpuCoresPerSocket(1).memoryMiB(4096)
				.disks(new NutanixInstance.VMDisk[] {ni.newVMDiskDef("DISK", null, 1024, "SCSI", 0)})
				.nics(new NutanixInstance.VMNic[] {ni.newVMNicDef(NETWORK, mac, null, null, "VIRTIO")})
				.bootConfig(ni.newVMBootConfigDef("SCSI", 0)).setClusterId(CLUSTER).update(uuid);
		assertEquals(4096, def.getMemoryMiB());
		NutanixVm big = ni.getVmV3(uuid);
		assertEquals("facade-pc-big", big.getName());
		assertEquals(1, big.getDisks().size());
		assertEquals(mac, big.getNics()[0].getMAC());
		assertEquals(4096, pc.store.vms.get(uuid).get("memory_mb"));
		assertEquals("DISK", ((Map<?, ?>) pc.store.vms.get(uuid).get("boot")).get("boot_device_type"));
		// a stale spec version is taken again from the server, and the change still goes through
		assertEquals(2048, def.memoryMiB(2048).specVersion(0).update(uuid).getMemoryMiB());
		assertEquals(2048, pc.store.vms.get(uuid).get("memory_mb"));
		assertTrue(vm.deleteVm(uuid));
		assertNull(pc.store.vms.get(uuid));
		ni.close();
	}

	@Test
	void unknownVmGivesTheMappedErrorType() throws Exception {
		String uuid = "00000000-0000-4000-8000-0000000000ff";
		NutanixException e = assertThrows(NutanixException.class, () -> instance(pe).getVm(uuid));
		// PE answers an unknown uuid with InvalidVMUUID and PC's v3 path with ObjectNotFound; the
		// error type is compared by enum name.
		assertEquals(ErrorType.InvalidVMUUID.name(), e.getErrorType());
		e = assertThrows(NutanixException.class, () -> instance(pc).getVmV3(uuid));
		assertEquals(ErrorType.ObjectNotFound.name(), e.getErrorType());
	}
}
