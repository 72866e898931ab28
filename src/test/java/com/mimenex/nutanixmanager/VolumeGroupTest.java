/*
 * Exercises the volume group handling of NutanixManager and N2P_Export against one local Prism
 * Element server shared by every test in the class. The tests create groups, change their disks,
 * clone them, attach and detach VMs and iSCSI clients, and delete groups. They check the results
 * through the clients and, where the clients show nothing, directly in the server's store. The vm
 * helper seeds VMs straight into the store. Groups and VMs from one test stay for the next, so
 * list checks use containsAll rather than exact counts.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.internal.v2.objects.Attached_Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.VgInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.Vg_disk;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSnapshotDefStatusSnapshotFileList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;
import standin.prism.Store;

class VolumeGroupTest {
	static final String CONTAINER = "00000000-0000-4000-8000-000000000021";
	static final String IQN = "iqn.1991-05.com.microsoft:proxy";
	/**
	 * 1,073,741,824 bytes; sizes read back in MB are multiples of 1024, so 3 * GB shows as 3072.
	 */
	static final long GB = 1L << 30;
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

	/**
	 * Seeds a VM with the given number of SCSI disks, where disk i sits at index i with size (i +
	 * 1) GiB and no container, and returns the uuid the store gave it; for two disks that is 1 GiB
	 * at index 0 and 2 GiB at index 1.
	 */
	static String vm(String name, int disks) {
		Map<String, Object> vm = s.store.addVm(null, name, 2, 1, 2048);
		for (int i = 0; i < disks; i++) {
			Store.list(vm.get("vm_disk_info")).add(s.store.newDisk("scsi", i, (i + 1) * GB, null, false));
		}
		return (String) vm.get("uuid");
	}

	/**
	 * The index of each disk in the group, in the order the configuration lists them.
	 */
	static List<Integer> indices(String vg) {
		List<Integer> l = new ArrayList<>();
		for (Vg_disk d : n2p.getVolumeGroupConfiguration(vg).getResult().getDisk_list()) {
			l.add(d.getIndex());
		}
		return l;
	}

	static List<String> uuids(List<VgInfo> groups) {
		List<String> l = new ArrayList<>();
		groups.forEach(g -> l.add(g.getUuid()));
		return l;
	}

	@Test
	void createsClonesAttachesAndDeletesVolumeGroups() throws Exception {
		// The caller picks the group uuid, and the IQN asserted next ends in the group name and
		// this uuid.
		String vg = nm.generateUUID();
		assertTrue(n2p.createVolumeGroup("backup-vg", vg, List.of(GB, 2 * GB), CONTAINER, "g/true/af/1").getResult());
		assertEquals("iqn.2010-06.com.nutanix:backup-vg-" + vg, n2p.getIQNofVolumeGroup(vg).getResult());
		String[] disks = n2p.getDiskUuidsOfVg(vg).getResult();
		assertEquals(2, disks.length);
		assertNotEquals(disks[0], disks[1]);

		// Starting from disks at indices 0 and 1, adding one at 5 and removing index 0 leaves [1,
		// 5], and the old second disk becomes the first.
		assertTrue(n2p.addNewDiskToVgByIndex(vg, 3 * GB, CONTAINER, 5).getResult());
		assertTrue(n2p.removeDiskFromVgByIndex(vg, 0).getResult());
		assertEquals(List.of(1, 5), indices(vg));
		assertEquals(disks[1], n2p.getDiskUuidsOfVg(vg).getResult()[0]);
		assertTrue(n2p.updateVolumeGroup(vg, "g/false/af/2").getResult());

		// With a null third argument the clone's new uuid is still returned. The clone keeps the
		// description, indices and sizes (the 3 GiB disk reads 3072 MB) but gets new disk uuids.
		String clone = n2p.cloneVolumeGroup(vg, "backup-vg-copy", null).getResult();
		VgInfo copy = n2p.getVolumeGroupConfiguration(clone).getResult();
		assertEquals("iqn.2010-06.com.nutanix:backup-vg-copy-" + clone, copy.getIscsi_target());
		assertEquals("g/false/af/2", copy.getDescription());
		assertEquals(List.of(1, 5), indices(clone));
		assertEquals(3 * 1024, copy.getDisk_list().get(1).getVmdisk_size_mb());
		assertNotEquals(disks[1], copy.getDisk_list().get(0).getVmdisk_uuid());

		// The client is listed before the VM, so the VM detach reads past an entry with no vm_uuid.
		String proxy = vm("proxy", 0);
		assertTrue(n2p.attachIsciClientToVolGrp(vg, IQN).getResult());
		assertEquals(vg, n2p.attachVmToVolumeGrp(proxy, vg).getResult());
		// One entry for the iSCSI client and one for the VM.
		assertEquals(2, nm.getVolumeGroupConfiguration(vg).getAttachment_list().size());
		assertTrue(n2p.detachVmToVolumeGrp(proxy, vg).getResult());
		assertTrue(n2p.detachIsciClientToVolGrp(vg, IQN).getResult());
		assertTrue(nm.getVolumeGroupConfiguration(vg).getAttachment_list().isEmpty());

		String bare = n2p.createVolumeGroup("bare-vg").getResult();
		assertTrue(nm.getVolumeGroupConfiguration(bare).getDisk_list().isEmpty());
		assertTrue(uuids(n2p.getVolumeGroupList().getResult()).containsAll(List.of(vg, clone, bare)));
		assertTrue(n2p.DeleteVolumeGroup(clone).getResult());
		// The upper-case name still finds backup-vg; a second delete then finds nothing and
		// returns false instead of throwing.
		assertTrue(n2p.deleteVolumeGroupByName("BACKUP-VG").getResult());
		assertFalse(nm.deleteVolumeGroupByName("backup-vg"));
		List<String> left = uuids(nm.VolumeGroupList());
		assertTrue(left.contains(bare) && !left.contains(vg) && !left.contains(clone));
	}

	@Test
	void deleteDetachesVmsAndClientsFirst() throws Exception {
		// createVolGrp2 returns the new group uuid; a null disk list, as in the later tests,
		// creates the group with no disks.
		String vg = nm.createVolGrp2("attached-vg", List.of(GB), CONTAINER, null);
		String proxy = vm("proxy-del", 0);
		assertEquals(vg, nm.attachVmToVolumeGrp(proxy, vg));
		assertTrue(nm.attachISCSIInitiator(vg, "127.0.0.7", "CHAP", "pw"));
		assertTrue(nm.attachIsciClientToVolGrp(vg, IQN));
		List<Attached_Vm> attached = nm.getVolumeGroupConfiguration(vg).getAttachment_list();
		// Attachments are listed in the order they were made: the VM, the IP initiator, then the
		// named initiator.
		assertEquals(List.of(proxy, "127.0.0.7", IQN), List.of(attached.get(0).getVm_uuid(),
				attached.get(1).getInitiator_ip_address(), attached.get(2).getIscsi_initiator_name()));

		// The group is deleted while it still has all three attachments, yet the VM itself stays
		// in the store.
		assertTrue(nm.DeleteVolumeGroup(vg));
		assertFalse(s.store.volumeGroups.containsKey(vg));
		assertTrue(s.store.vms.containsKey(proxy));
	}

	@Test
	void detachingAVmThatIsNotAttachedSucceedsAndChangesNothing() throws Exception {
		String vg = nm.createVolGrp2("one-vm-vg", null, CONTAINER, null);
		String attached = vm("attached", 0);
		nm.attachVmToVolumeGrp(attached, vg);
		// Detaching a VM that was never attached reports success and leaves the attached VM in
		// place.
		assertTrue(n2p.detachVmToVolumeGrp(vm("other", 0), vg).getResult());
		assertEquals(attached, nm.getVolumeGroupConfiguration(vg).getAttachment_list().get(0).getVm_uuid());
	}

	@Test
	void clonesSnapshotDisksIntoAVolumeGroup() throws Exception {
		String source = vm("source", 2);
		List<String> paths = new ArrayList<>();
		// The snapshot's file paths, in the order the server lists them, become the clone sources,
		// with one container given per path.
		for (VmSnapshotDefStatusSnapshotFileList f : nm.getSnapshotFileList(nm.createVm_Snapshot(source, "nightly", false).getSnapURL())) {
			paths.add(f.getSnapshot_file_path());
		}
		String vg = nm.createVolGrp2("restore-vg", null, CONTAINER, null);
		assertTrue(n2p.CloneSnapshotDisksToVolumeGroup(vg, paths, List.of(CONTAINER, CONTAINER)).getResult());
		List<Vg_disk> disks = nm.getVolumeGroupConfiguration(vg).getDisk_list();
		// The source disks were 1 GiB and 2 GiB, so the clones read 1024 and 2048 MB in that
		// order.
		assertEquals(List.of(1024, 2048), List.of(disks.get(0).getVmdisk_size_mb(), disks.get(1).getVmdisk_size_mb()));
	}

	@Test
	void unknownGroupUuidIsReported() {
		String unknown = Store.newUuid();
		// An unknown group uuid gives InvalidVolumeGroupUUID when reading or deleting, but
		// attaching a VM to it gives InvalidInputParameter.
		assertEquals(ErrorType.InvalidVolumeGroupUUID.getValue(),
				n2p.getVolumeGroupConfiguration(unknown).getErrorVal().getErrorID());
		assertEquals(ErrorType.InvalidVolumeGroupUUID.getValue(), n2p.DeleteVolumeGroup(unknown).getErrorVal().getErrorID());
		assertEquals(ErrorType.InvalidInputParameter.getValue(),
				n2p.attachVmToVolumeGrp(vm("lost", 0), unknown).getErrorVal().getErrorID());
	}
}
