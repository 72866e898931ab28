/*
 * Tests attaching, cloning, adding and detaching VM disks and optical drives, and the virtual-disk
 * listing, against a PE-mode PrismStandIn server through NutanixManager, N2P_Export and, for
 * optical drives, a NutanixInstance. The vm helper seeds VMs straight into the server's store and
 * fixes the disk order that every index below relies on: the CD-ROM first, then each SCSI disk on
 * its own index. Results are read back through getVMByUUID_V2, so each step shows up as a disk
 * count or position.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.internal.v08.objects.DiskInfoV08;
import com.mimenex.nutanixmanager.internal.v2.objects.Virtual_Disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachDisks;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSnapshotDefStatusSnapshotFileList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;
import standin.prism.Store;

class VmDiskTest {
	static final long GIB = 1L << 30;
	/**
	 * The tests pass this uuid wherever a storage container uuid is asked for, both for seeded
	 * disks and for added ones.
	 */
	static final String CONTAINER = "00000000-0000-4000-8000-000000000021";
	static final String CLUSTER = "00000000-0000-4000-8000-000000000001";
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

	/** A VM seeded in the store: an empty CD-ROM on ide.0, then SCSI disks of the given GiB sizes. */
	static String vm(String name, int... gib) {
		Map<String, Object> vm = s.store.addVm(null, name, 1, 1, 1024);
		List<Map<String, Object>> disks = Store.list(vm.get("vm_disk_info"));
		// The last argument true makes this a CD-ROM: zero size, no container, on ide.0.
		Map<String, Object> cd = s.store.newDisk("ide", 0, 0L, null, true);
		cd.put("is_empty", true);
		disks.add(cd);
		for (int i = 0; i < gib.length; i++) {
			// SCSI disk i sits on scsi.i with gib[i] GiB. Multiplying the int by the long GIB
			// widens it, so 2 × 2^30 does not overflow.
			Map<String, Object> d = s.store.newDisk("scsi", i, gib[i] * GIB, CONTAINER, false);
			d.put("is_empty", false);
			disks.add(d);
		}
		return (String) vm.get("uuid");
	}

	static List<Vm_disk> disks(String vm) {
		// Disks are read back through the client, so the checks see what the API reports rather
		// than the raw store.
		return nm.getVMByUUID_V2(vm).getVm_disk_info();
	}

	@Test
	void clonesSnapshotDisksOntoAProxyAndDetachesThem() throws Exception {
		String src = vm("source", 1, 2);
		List<String> paths = new ArrayList<>();
		// Snapshotting a VM with two SCSI disks yields two file paths, one per disk, in disk
		// order.
		for (VmSnapshotDefStatusSnapshotFileList f : nm.getSnapshotFileList(nm.createVm_Snapshot(src, "nightly", false).getSnapURL())) {
			paths.add(f.getSnapshot_file_path());
		}
		assertEquals(2, paths.size());
		String proxy = vm("proxy", 1);

		// attachDiskToProxy returns only success; getAttachedDisk also returns the uuids it added,
		// one for one path.
		assertTrue(n2p.attachDiskToProxy(proxy, paths.get(0)).getResult());
		String[] second = n2p.getAttachedDisk(proxy, paths.get(1)).getResult();
		assertEquals(1, second.length);
		List<Vm_disk> held = disks(proxy);
		// The proxy now has its CD-ROM, its own disk and both clones, 4 in all. The second clone
		// is last and takes scsi index 2, since 0 and 1 are in use.
		assertEquals(4, held.size());
		Vm_disk clone = held.get(3);
		assertEquals(second[0], clone.getDisk_address().getVmdisk_uuid());
		assertEquals(paths.get(1), clone.getSource_disk_address().getNdfs_filepath());
		assertEquals(2 * GIB, clone.getSize());
		assertEquals(2, clone.getDisk_address().getDevice_index());

		// The size argument is in KB: 1024 × 1024 KB = 1 GiB, which is the new virtual disk's
		// capacity.
		String added = n2p.createNewDiskToProxy(proxy, 1024L * 1024, CONTAINER).getResult();
		assertNotNull(added);
		assertEquals(GIB, nm.getVirtual_DiskDetails(added).getDisk_capacity_in_bytes());
		assertTrue(n2p.DetachDisksByUuidFromVm(proxy, List.of(added)).getResult());
		// an unknown uuid gives false and is passed over: the known disk after it is still detached
		String more = n2p.createNewDiskToProxy(proxy, 1024L * 1024, CONTAINER).getResult();
		assertFalse(n2p.DetachDisksByUuidFromVm(proxy, List.of("00000000-0000-4000-8000-0000000000ff", more)).getResult());
		// Detaching by snapshot file path removes the first clone, leaving three disks.
		assertTrue(nm.detachDiskFromVM(proxy, paths.get(0)));
		assertEquals(3, disks(proxy).size());
		// This removes the second clone; the first path, already detached, does not make the call
		// fail.
		assertTrue(n2p.DetachSnapshotDisksFromProxy(proxy, paths).getResult());
		assertEquals(2, disks(proxy).size());

		// detachAllDisksFromVm keeps the first CD-ROM and detaches the rest.
		assertTrue(n2p.detachAllDisksFromVm(proxy).getResult());
		held = disks(proxy);
		assertEquals(1, held.size());
		assertTrue(held.get(0).isIs_cdrom());
		// A second run, with only the CD-ROM left, still succeeds.
		assertTrue(n2p.detachAllDisksFromVm(proxy).getResult());
	}

	@Test
	void opticalDriveAndDisksThroughV2AndV08() throws Exception {
		String imageDisk = Store.newUuid();
		String image = Store.newUuid();
		// Seeds a 4 MiB ISO image in the shared container; the optical-drive calls clone its disk.
		s.store.images.put(image, new HashMap<>(Map.of("uuid", image, "name", "tools.iso", "image_type", "ISO_IMAGE",
				"vm_disk_id", imageDisk, "vm_disk_size", 4L << 20, "storage_container_uuid", CONTAINER)));
		NutanixInstance ni = new NutanixInstance("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", s.port());

		// v2: the empty CD-ROM is detached (detachCdRomsFromProxy) and a clone of the image's disk
		// put on ide.0; an empty image name only ejects.
		String v2 = vm("cd-v2", 1);
		assertTrue(ni.getVm(v2).setOpticalDrive(null, "tools.iso", CLUSTER));
		assertTrue(ni.getVm(v2).addDisk("default-container", 1024L * 1024, "SCSI", 3, null));
		List<Vm_disk> held = disks(v2);
		// The empty CD-ROM was detached, so the SCSI disk moves to index 0, the image clone
		// follows at 1, and the 1 GiB disk from addDisk is last, on scsi.3.
		assertEquals(3, held.size());
		assertEquals(imageDisk, held.get(1).getSource_disk_address().getVmdisk_uuid());
		assertTrue(held.get(1).isIs_cdrom());
		assertFalse(held.get(1).isIs_empty());
		assertEquals(3, held.get(2).getDisk_address().getDevice_index());
		assertEquals(GIB, held.get(2).getSize());
		// With an empty name the drive is ejected and no CD-ROM remains at all, only the two SCSI
		// disks.
		assertTrue(ni.getVm(v2).setOpticalDrive(null, "", CLUSTER));
		assertEquals(2, disks(v2).size());
		assertFalse(disks(v2).stream().anyMatch(Vm_disk::isIs_cdrom));

		// v3 wrapper: the same through the v0.8 disk fanouts.
		String v3 = vm("cd-v3");
		// The image uuid is passed here as well. The VM starts with only its empty CD-ROM, so
		// afterwards the clone is first and the new SCSI disk, on index 1, is second.
		assertTrue(ni.getVmV3(v3).setOpticalDrive(image, "tools.iso", CLUSTER));
		assertTrue(ni.getVmV3(v3).addDisk("default-container", 1024L * 1024, "SCSI", 1, CLUSTER));
		held = disks(v3);
		assertEquals(2, held.size());
		assertEquals(imageDisk, held.get(0).getSource_disk_address().getVmdisk_uuid());
		assertEquals("scsi", held.get(1).getDisk_address().getDevice_bus());
		assertEquals(1, held.get(1).getDisk_address().getDevice_index());
		assertTrue(ni.getVmV3(v3).detachDisks(List.of(held.get(1))));
		assertEquals(1, disks(v3).size());
		// The instance opened for this test is closed here; the class-level clients stay open.
		ni.close();
	}

	@Test
	void virtualDisksListWhatVmsAndVolumeGroupsHold() {
		String vm = vm("vdisks", 1, 2);
		// A volume group with one 1 GiB disk, so the listing holds a disk attached to a volume
		// group as well as VM disks.
		String vg = nm.createVolGrp2("vdisks-vg", List.of(GIB), CONTAINER, "");
		Map<String, Virtual_Disk> all = new HashMap<>();
		for (Virtual_Disk d : n2p.getVirtualDisks().getResult()) {
			all.put(d.getUuid(), d);
		}
		List<Vm_disk> held = disks(vm);
		// The CD-ROM at index 0 has no virtual-disk entry; index 2 is the 2 GiB disk on scsi.1.
		assertNull(all.get(held.get(0).getDisk_address().getVmdisk_uuid()));
		Virtual_Disk second = all.get(held.get(2).getDisk_address().getVmdisk_uuid());
		assertEquals(vm, second.getAttached_vm_uuid());
		assertEquals("scsi.1", second.getDisk_address());
		assertEquals(held.get(2).getDisk_address().getNdfs_filepath(), second.getNutanix_nfsfile_path());
		assertEquals(2 * GIB, second.getDisk_capacity_in_bytes());
		// The usage stat is expected to equal the full 2 GiB capacity.
		assertEquals(2 * GIB, second.getStats().getController_total_transformed_usage_bytes());
		String vgDisk = nm.getVgDiskUuids(vg)[0];
		assertEquals(vg, all.get(vgDisk).getAttached_volume_group_id());
		assertEquals(second.getNutanix_nfsfile_path(), n2p.getVirtualDisk(second.getUuid()).getResult().getNutanix_nfsfile_path());
		// A freshly made uuid matches no disk and is reported as InvalidVirtualDiskUUID.
		assertEquals(ErrorType.InvalidVirtualDiskUUID.getValue(), n2p.getVirtualDisk(Store.newUuid()).getErrorVal().getErrorID());
	}

	@Test
	void unknownVmComesBackAsTheCodeMapsIt() {
		String none = Store.newUuid();
		// Each call on a VM uuid the server doesn't know is checked for the error code the code
		// maps it to, whether returned in an error value or thrown as ResponseException.
		assertEquals(ErrorType.InvalidVMUUID.getValue(), n2p.attachDiskToProxy(none, "/default-container/x").getErrorVal().getErrorID());
		assertEquals(ErrorType.InvalidVMUUID.getValue(), n2p.DetachSnapshotDisksFromProxy(none, List.of("/x")).getErrorVal().getErrorID());
		// AttachDisksToVm maps 1202 to InsufficientPermissions; detach maps only 1100 and 1103.
		assertEquals(ErrorType.InsufficientPermissions.getValue(),
				n2p.attachDisksToVm(none, new RequestOfAttachDisks()).getErrorVal().getErrorID());
		Vm_disk disk = disks(vm("other", 1)).get(1);
		// The v2 proxy detach reports the unknown VM as InternalServerException, while the v0.8
		// add and detach below both give InvalidVMUUID.
		assertEquals(ErrorType.InternalServerException.getValue(),
				assertThrows(ResponseException.class, () -> nm.detachDiskFromProxy(none, disk)).getErrorCode());
		// A valid 1 GiB SCSI disk spec in the shared container, so only the unknown VM uuid can
		// make the v0.8 add fail.
		DiskInfoV08 info = new DiskInfoV08();
		info.setDiskBus("SCSI");
		info.setDeviceType("DISK");
		info.setStoragecontainerId(CONTAINER);
		info.setDiskSize(GIB);
		assertEquals(ErrorType.InvalidVMUUID.getValue(),
				assertThrows(ResponseException.class, () -> nm.adddiskV08(none, info)).getErrorCode());
		assertEquals(ErrorType.InvalidVMUUID.getValue(),
				assertThrows(ResponseException.class, () -> nm.detachdisksV08(List.of(disk), none, CLUSTER)).getErrorCode());
	}
}
