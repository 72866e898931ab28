/*
 * Drives the snapshot lifecycle through N2P_Export and NutanixManager against one PE-mode
 * PrismStandIn server. The flow takes a snapshot that also writes its config file into a temporary
 * folder, reads it back, computes used-block bitmaps, restores the VM, rebuilds a VM from the
 * saved config and deletes snapshots. All files the code writes go under the class's @TempDir
 * folder; on a host whose separator is not a backslash, a path such as folder + "\\x" names a
 * single file inside that folder. The last test checks how each call reports an unknown snapshot
 * uuid.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.internal.v2.objects.Disk_address;
import com.mimenex.nutanixmanager.internal.v2.objects.Snapshot_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.prism.PrismStandIn;
import standin.prism.Store;

class SnapshotTest {
	/**
	 * One GiB in bytes: 2^30 = 1,073,741,824.
	 */
	static final long GIB = 1L << 30;
	static PrismStandIn s;
	static NutanixManager nm;
	static N2P_Export n2p;
	/**
	 * JUnit makes this folder once for the static field and removes it after the class; every
	 * config, bitmap and change file lands under it.
	 */
	@TempDir
	static Path dir;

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

	/** A VM of 1 GiB memory with a NIC and two SCSI disks of 1 and 2 GiB (and the CD-ROM the create adds). */
	static String vmWithTwoDisks(String name) throws Exception {
		Vm vm = new Vm();
		vm.setName(name);
		vm.setNum_vcpus(1);
		vm.setNum_cores_per_vcpu(1);
		vm.setMemory_mb(1024);
		vm.setVm_disk_info(new ArrayList<>());
		for (int i = 0; i < 2; i++) {
			Disk_address a = new Disk_address();
			a.setDevice_bus("SCSI");
			a.setDevice_index(i);
			Vm_disk d = new Vm_disk();
			d.setDisk_address(a);
			// Disk i gets (i + 1) GiB, so scsi.0 is 1 GiB and scsi.1 is 2 GiB.
			d.setSize((i + 1) * GIB);
			d.setStorage_container_uuid("00000000-0000-4000-8000-000000000021");
			vm.getVm_disk_info().add(d);
		}
		vm.setVm_nics(List.of(nic()));
		return nm.createIvmVm_V2(vm);
	}

	static Vm_nic nic() {
		Vm_nic nic = new Vm_nic();
		nic.setNetwork_uuid("00000000-0000-4000-8000-000000000031");
		return nic;
	}

	/** A folder as the host names it: the code adds "\" and a file name to it. */
	static String windowsFolder(String name) {
		return dir.resolve(name).toString();
	}

	@Test
	void takesReadsRestoresRebuildsAndDeletesASnapshot() throws Exception {
		String vm = vmWithTwoDisks("snap-vm");
		String folder = windowsFolder("backup");
		// Taking the snapshot also writes the config file named in the last argument; an error
		// code of 0 is success, and getSnapURL holds the snapshot uuid that the listing matches
		// below.
		SnapErrorInfo taken = n2p.takeSnapShot("snap-vm", vm, "nightly", folder + "\\VMSnapshotConfigInfo.vsci", false).getResult();
		assertEquals(0, taken.getErrorCode());
		String snap = taken.getSnapURL();

		List<Snapshot_Info> listed = n2p.getSnapshots(vm).getResult();
		assertEquals(1, listed.size());
		assertEquals(snap, listed.get(0).getUuid());
		assertEquals("nightly", n2p.getSnapshot(snap).getResult().getSnapshot_name());
		assertEquals(vm, n2p.getSnapshot(snap).getResult().getVm_uuid());
		assertTrue(n2p.IsSnapshotExist(snap).getResult());
		// Only the two SCSI disks get snapshot files; the CD-ROM has none.
		assertEquals(2, nm.getSnapshotFileList(snap).size());
		// getVmSnapshotDisks takes no argument, so it reports the snapshot this N2P_Export last
		// took. Disk 1 is the 2 GiB one: 2 × 1,073,741,824 / 1024 = 2,097,152 KB.
		AHV_Disk_Info[] disks = n2p.getVmSnapshotDisks().getResult();
		assertEquals(2, disks.length);
		assertEquals(2 * GIB / 1024, disks[1].getSizeinKB());
		assertTrue(disks[1].getVmDiskSnapshotPath().endsWith(disks[1].getVmDiskUuid()));
		// The disk config saved in the folder still lists all three disks, CD-ROM included.
		assertEquals(3, nm.getVMDiskInfo(folder).size());
		ArrayList<Vm_nic> savedNics = new ArrayList<>();
		assertEquals(0, nm.getVMNetworkConfigInfo(folder, savedNics));
		assertEquals(1, savedNics.size());

		String bitmap = folder + "\\disk1.bitmap";
		// With no reference path every region counts as used. A 2 GiB disk in GIB / 4 = 256 MiB
		// blocks gives 8 blocks, and 8 set bits fill one byte, 0xff. The call also leaves
		// ChangedRegions.ncrt in the same folder.
		Disk_Sector_Info used = n2p.getUsedDiskBlocks("", disks[1].getVmDiskSnapshotPath(), 2 * GIB, GIB / 4, bitmap).getResult();
		assertEquals(8, used.getDiskUsedNumSectors());
		assertArrayEquals(new byte[] {(byte) 0xff}, Files.readAllBytes(Path.of(bitmap)));
		assertTrue(Files.exists(Path.of(folder + "\\ChangedRegions.ncrt")));

		Map<String, Object> stored = s.store.vms.get(vm);
		// The stored VM is altered directly in the store: memory raised, the third disk dropped
		// and every NIC removed, so the restore has something to undo.
		stored.put("memory_mb", 4096);
		Store.list(stored.get("vm_disk_info")).remove(2);
		Store.list(stored.get("vm_nics")).clear();
		// The restore brings back 1024 MB, three disks and one NIC from the snapshot.
		assertTrue(n2p.restoreVmToSnapshot(snap, vm, true).getResult());
		Vm restored = n2p.getVMByUUID_V2(vm).getResult();
		assertEquals(1024, restored.getMemory_mb());
		assertEquals(3, restored.getVm_disk_info().size());
		assertEquals(1, restored.getVm_nics().size());

		// The two NICs set here replace the one saved in the config, so the rebuilt VM is expected
		// to carry two.
		n2p.setVMNetworkConfigInfo(new ArrayList<>(List.of(nic(), nic())));
		// org and rest pair snapshot disk uuids with the restored VM's disk uuids by position;
		// rest skips index 0, the CD-ROM.
		List<String> org = List.of(disks[0].getVmDiskUuid(), disks[1].getVmDiskUuid());
		List<String> rest = List.of(restored.getVm_disk_info().get(1).getDisk_address().getVmdisk_uuid(),
				restored.getVm_disk_info().get(2).getDisk_address().getVmdisk_uuid());
		VM_Info rebuilt = n2p.createAhvVm(folder + "\\VMSnapshotConfigInfo.vsci", org, rest, false, "snap-vm-2", true, false, false, false)
				.getResult();
		Vm copy = n2p.getVMByUUID_V2(rebuilt.getVMUUID()).getResult();
		assertEquals("snap-vm-2", copy.getName());
		assertEquals(1024, copy.getMemory_mb());
		assertEquals(3, copy.getVm_disk_info().size());
		// Index 2 of the copy is the 2 GiB disk, sized from the saved config.
		assertEquals(2 * GIB, copy.getVm_disk_info().get(2).getSize());
		assertEquals(2, copy.getVm_nics().size());

		assertTrue(n2p.deleteSnapshotByUuid(snap).getResult());
		assertFalse(n2p.IsSnapshotExist(snap).getResult());
		assertTrue(n2p.getSnapshots(vm).getResult().isEmpty());
		String weekly = n2p.createVMSanpshot(vm, "weekly").getResult();
		// A name that matches no snapshot still returns true and leaves the snapshot in place;
		// WEEKLY then deletes the one named weekly, so names match without regard to case.
		assertTrue(n2p.deleteSnapshotByName(weekly, "nightly").getResult());
		assertTrue(n2p.IsSnapshotExist(weekly).getResult());
		assertTrue(n2p.deleteSnapshotByName(weekly, "WEEKLY").getResult());
		assertFalse(n2p.IsSnapshotExist(weekly).getResult());

		// the VM lost, it is rebuilt under its own uuid
		assertTrue(n2p.deleteVM("snap-vm", vm).getResult());
		// Here the fourth argument is true and the name is empty, with the other flags false; this
		// is the path that reuses the saved uuid.
		assertEquals(vm, n2p.createAhvVm(folder + "\\VMSnapshotConfigInfo.vsci", org, rest, true, "", false, false, false, false)
				.getResult().getVMUUID());
	}

	@Test
	void bitmapHasBitsForRegularRegionsOnlyOverEveryPage() throws Exception {
		String vm = vmWithTwoDisks("grown-vm");
		// The first snapshot sees scsi.1 at 2 GiB. The store then grows it to 3 GiB before the
		// second snapshot, so file 1 of each snapshot is the same disk at two sizes.
		String before = nm.createVm_Snapshot(vm, "before", false).getSnapURL();
		Map<String, Object> disk = Store.list(s.store.vms.get(vm).get("vm_disk_info")).get(2);
		disk.put("size", 3 * GIB);
		String after = nm.createVm_Snapshot(vm, "after", true).getSnapURL();
		String prev = nm.getSnapshotFileList(before).get(1).getSnapshot_file_path();
		String cur = nm.getSnapshotFileList(after).get(1).getSnapshot_file_path();
		String folder = windowsFolder("grown");

		// against the snapshot before the disk grew, the new gigabyte is ZERO: no bit
		Disk_Sector_Info used = n2p.getUsedDiskBlocks(prev, cur, 3 * GIB, GIB / 2, folder + "\\a.bitmap").getResult();
		assertEquals(0, used.getDiskUsedNumSectors());
		assertArrayEquals(new byte[] {0}, Files.readAllBytes(Path.of(folder + "\\a.bitmap")));
		// with no reference every page is REGULAR
		used = n2p.getUsedDiskBlocks("", cur, 3 * GIB, GIB / 2, folder + "\\b.bitmap").getResult();
		assertEquals(6, used.getDiskUsedNumSectors());
		assertArrayEquals(new byte[] {0x3f}, Files.readAllBytes(Path.of(folder + "\\b.bitmap")));
		// 352 MiB blocks: a partial ninth block, and the blocks two pages share counted once
		used = n2p.getUsedDiskBlocks("", cur, 3 * GIB, 352L << 20, folder + "\\c.bitmap").getResult();
		assertEquals(9, used.getDiskUsedNumSectors());
		assertEquals(9, used.getDiskTotalNumSectors());
		assertArrayEquals(new byte[] {(byte) 0xff, 1}, Files.readAllBytes(Path.of(folder + "\\c.bitmap")));
		// deleteSnapshotByUuidV2 succeeds on the first snapshot, and the existence check confirms
		// it is gone.
		assertTrue(n2p.deleteSnapshotByUuidV2(before).getResult());
		assertFalse(n2p.IsSnapshotExist(before).getResult());
	}

	@Test
	void unknownSnapshotUuidIsInvalidSnapshotUuid() {
		String unknown = "00000000-0000-4000-8000-0000000000ff";
		// An unknown uuid comes back as InvalidSnapshotUUID from getSnapshot and
		// deleteSnapshotByUuidV2, while IsSnapshotExist and deleteSnapshotByUuid report it as a
		// plain false result.
		assertEquals(ErrorType.InvalidSnapshotUUID.getValue(), n2p.getSnapshot(unknown).getErrorVal().getErrorID());
		assertEquals(ErrorType.InvalidSnapshotUUID.getValue(), n2p.deleteSnapshotByUuidV2(unknown).getErrorVal().getErrorID());
		assertFalse(n2p.IsSnapshotExist(unknown).getResult());
		assertFalse(n2p.deleteSnapshotByUuid(unknown).getResult());
	}
}
