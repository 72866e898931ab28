/*
 * Runs the VM lifecycle of NutanixManager, N2P_Export and NutanixInstance against one local Prism
 * Central server, which start opens once for the class and stop closes. The first test creates one
 * VM through each of createVmPC, CreateVm_V3 and createVm_V1. It then checks that each stored VM
 * reads back consistently through the v1, v2 and v3 views, changes VMs through v3 and v0.8, and
 * deletes one. The second test seeds a VM straight into the server's Store and checks how
 * NutanixInstance and VmConvertor map it. The third checks which error each lookup of an unknown
 * address or uuid gives. All tests share the static clients and the one store, so a VM one test
 * leaves behind changes the VM counts another test asserts.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.internal.v1.objects.VM_V1;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_address;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v3.objects.ClusterReference;
import com.mimenex.nutanixmanager.internal.v3.objects.CommonMetadataResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.DiskAddressV3;
import com.mimenex.nutanixmanager.internal.v3.objects.SubnetRefV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VMIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.VM_Nic_V3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDiskDeviceProperties;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDiskV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponseV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmResources;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;
import standin.prism.Store;

/** The VM job through v1, v3 and v0.8 on a Prism Central stand-in. */
class VmViewsTest {
	static final String CLUSTER = "00000000-0000-4000-8000-000000000001";
	static final String CONTAINER = "00000000-0000-4000-8000-000000000021";
	static final String NETWORK = "00000000-0000-4000-8000-000000000031";
	/**
	 * A long, so that products such as 2048 * MIB (2,147,483,648 bytes, which is 2^31) are
	 * computed in long arithmetic; in int that product would overflow to a negative value.
	 */
	static final long MIB = 1L << 20;
	static PrismStandIn pc;
	static NutanixManager nm;
	static N2P_Export n2p;

	@BeforeAll
	static void start() throws Exception {
		pc = StandIn.start("PC");
		nm = StandIn.connect(pc);
		// N2P_Export opens its own connection to the same port with the same credentials, so both
		// clients see one store.
		n2p = new N2P_Export("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", pc.port(), 0);
	}

	@AfterAll
	static void stop() {
		pc.stop();
	}

	/** A v3 intent: 1 socket of 2 vCPUs, 1 GiB, a 1 GiB SCSI disk, an empty CD-ROM and a NIC on vlan0. */
	static VMIntentInput intent(String name) {
		VmResources r = new VmResources();
		r.setNumSockets(1);
		r.setNumVcpusPerSocket(2);
		r.setMemorySizeMib(1024);
		r.setPowerState("OFF");
		// The same loop builds both devices, so the CD-ROM also gets diskSizeMib 1024; only the
		// device type and the adapter differ (SCSI for DISK, IDE for CDROM), and each sits at
		// device index 0.
		for (String type : new String[] {"DISK", "CDROM"}) {
			VmDiskV3 d = new VmDiskV3();
			d.setDeviceProperties(new VmDiskDeviceProperties());
			d.getDeviceProperties().setDeviceType(type);
			d.getDeviceProperties().setDiskAddress(new DiskAddressV3());
			d.getDeviceProperties().getDiskAddress().setAdapterType(type.equals("DISK") ? "SCSI" : "IDE");
			d.getDeviceProperties().getDiskAddress().setDeviceIndex(0);
			d.setDiskSizeMib(1024);
			r.getDiskList().add(d);
		}
		VM_Nic_V3 nic = new VM_Nic_V3();
		nic.setSubnetRef(new SubnetRefV3());
		nic.getSubnetRef().setKind("subnet");
		nic.getSubnetRef().setUuid(NETWORK);
		r.getNicList().add(nic);
		VmSpec spec = new VmSpec();
		spec.setName(name);
		spec.setClusterReference(new ClusterReference());
		spec.getClusterReference().setKind("cluster");
		spec.getClusterReference().setUuid(CLUSTER);
		spec.setResources(r);
		VMIntentInput in = new VMIntentInput();
		in.setMetadata(new CommonMetadataResponse());
		in.setSpec(spec);
		return in;
	}

	/** A v2 VM for createVmPC: 2 vCPUs of 1 core, 2 GiB, a 10 GiB SCSI disk and a NIC asking for ip. */
	static Vm v2Spec(String name, String ip) {
		Vm vm = new Vm();
		vm.setName(name);
		vm.setNum_vcpus(2);
		vm.setNum_cores_per_vcpu(1);
		vm.setMemory_mb(2048);
		Vm_disk d = new Vm_disk();
		d.setDisk_address(new Disk_address());
		d.getDisk_address().setDevice_bus("SCSI");
		// 10L << 30 is 10,737,418,240 bytes; the v2 disk size is in bytes, while memory_mb is in
		// MiB.
		d.setSize(10L << 30);
		d.setStorage_container_uuid(CONTAINER);
		// Wrapped in an ArrayList so the list is mutable, unlike the List.of used for the NICs.
		vm.setVm_disk_info(new ArrayList<>(List.of(d)));
		Vm_nic nic = new Vm_nic();
		nic.setNetwork_uuid(NETWORK);
		nic.setRequest_ip(true);
		nic.setRequested_ip_address(ip);
		vm.setVm_nics(List.of(nic));
		return vm;
	}

	@Test
	void createsReadsChangesPowersAndDeletesVmsThroughV1V3AndV08() throws Exception {
		assertTrue(nm.isPrismCentral());
		// waitTaskV2 results are compared with VM uuids throughout, so it yields the uuid of the
		// entity the finished task acted on, here VM a.
		String a = nm.waitTaskV2(nm.createVmPC(v2Spec("pc-a", "127.0.0.7"), CLUSTER));
		String b = nm.CreateVm_V3(intent("v3-b"));
		VMIntentInput v1In = intent("v1-c");
		// createVm_V1 takes the same v3 intent type as CreateVm_V3 but returns a task, so its
		// result goes through waitTaskV2, while CreateVm_V3 returns the uuid directly.
		String c = nm.waitTaskV2(nm.createVm_V1(v1In));
		assertEquals(a, nm.getVmsFilterByVmName("pc-a").get(0).getMetadata().getUuid());
		assertEquals(b, nm.getVmsFilterByVmName("v3-b").get(0).getMetadata().getUuid());
		// The count of 3 holds only while no other VM is in the store; the convertor test removes
		// its seeded VM and the error test adds none, so test order does not change it.
		assertEquals(3, nm.getVmsV3().size());

		// One store, three shapes: v1 (bytes, total vCPUs), v2 and v3 (sockets).
		VM_V1 v1 = nm.getVmV1(a);
		// v1 reports memory in bytes: 2048 MiB times 1,048,576 is 2,147,483,648.
		assertEquals(2048 * MIB, v1.getMemoryCapacityInBytes());
		assertEquals(List.of("127.0.0.7"), v1.getIpAddresses());
		// VM b has 1 socket of 2 vCPUs per socket, so its total vCPU count is 1 * 2 = 2.
		assertEquals(2, nm.getVMByUUID(b).getNumVCpus());
		assertEquals(3, nm.getAHVVMs().size());
		assertEquals("v1-c", nm.getVMByUUID(c).getVmName());
		// The v3 vCPUs per socket of b come back in v2 as cores per vCPU, so b shows 2 here.
		assertEquals(2, nm.getVMByUUID_V2(b).getNum_cores_per_vcpu());
		assertEquals(2, nm.getVMByUUID_V2(a).getVm_disk_info().size()); // the empty CD-ROM createVmPC adds
		// The v3 view of a, which was created through v2, lists the same two disks.
		assertEquals(2, nm.getVMByUUID_V3(a).getStatus().getResources().getDiskList().size());

		// v3 update from what v3 reads (spec_version included), then v0.8 power and settings.
		VmIntentResponseV3 cur = nm.getVmV3Id(b);
		VMIntentInput change = new VMIntentInput();
		change.setMetadata(cur.getMetadata());
		change.setSpec(cur.getSpec());
		// The read spec is sent back whole with only the memory changed, so its disks and its NIC,
		// including the MAC, must survive the update, as the next three asserts check.
		change.getSpec().getResources().setMemorySizeMib(4096);
		VmIntentResponseV3 changed = nm.updateVm_V3(change, b);
		assertEquals(4096, changed.getSpec().getResources().getMemorySizeMib());
		assertEquals(2, changed.getSpec().getResources().getDiskList().size());
		assertEquals(cur.getSpec().getResources().getNicList().get(0).getMacAddress(),
				changed.getStatus().getResources().getNicList().get(0).getMacAddress());
		// The v0.8 power call takes the lowercase state "on", while v3 reports "ON".
		assertEquals(b, nm.waitTaskV2(nm.setPowerStateV08(b, "on", CLUSTER)));
		assertEquals("ON", nm.getVmV3Id(b).getSpec().getResources().getPowerState());
		Vm v2 = nm.getVMByUUID_V2(a);
		// The v2 read of a is edited and sent back through updateVmV08 with a null second
		// argument; 3072 MiB then reads in v1 as 3072 * 1,048,576 = 3,221,225,472 bytes.
		v2.setMemory_mb(3072);
		assertEquals(a, nm.waitTaskV2(nm.updateVmV08(a, null, v2, CLUSTER)));
		assertEquals(3072 * MIB, nm.getVmV1(a).getMemoryCapacityInBytes());

		// VM_Info and OS details, with what guest tools report seeded in the store.
		pc.store.vms.get(a).put("guest_tools", PrismStandIn.map("enabled", true, "reachable", true,
				"guest_os_version", "Ubuntu 22.04"));
		pc.store.vms.get(b).put("guest_tools", PrismStandIn.map("enabled", true, "reachable", false,
				"guest_os_version", "Windows Server 2019"));
		// getResult unwraps the VM_Info. A guest-tools entry that is reachable maps to
		// AHV_GUEST_TOOLS_RUNNING, and memory is reported in MB, giving the 3072 set above.
		VM_Info info = n2p.getVMInfo("pc-a", a).getResult();
		assertEquals("pc-a", info.getVMName());
		assertEquals("127.0.0.7", info.getVMHostName());
		assertEquals("Ubuntu 22.04", info.getvmGuestOS());
		assertEquals(AHVToolState.AHV_GUEST_TOOLS_RUNNING.ordinal(), info.getToolState());
		assertEquals(3072, info.getMemoryMB());
		// b was powered on above, and its tools are enabled but not reachable, which maps to
		// AHV_GUEST_TOOLS_NOT_RUNNING.
		VM_Info infoV3 = nm.getVMInfoV3("v3-b", b);
		assertEquals(PowerState.poweredOn.ordinal(), infoV3.getPowerState());
		assertEquals(AHVToolState.AHV_GUEST_TOOLS_NOT_RUNNING.ordinal(), infoV3.getToolState());
		assertEquals("127.0.0.1", infoV3.getvmEsxHost());
		List<VM_Info> list = n2p.getVMInfoList().getResult();
		assertEquals(3, list.size());
		// Index 0 is expected to be a, so the list must come back in creation order.
		assertEquals(List.of("127.0.0.7"), list.get(0).getIpAddresses());
		assertEquals(3, nm.getVMInfoListPE().size());
		// Each result is keyed by the VM uuid followed by the given suffix, here "_os", with
		// exactly one entry per uuid asked for.
		Map<String, String> os = n2p.getOSDetails(List.of(a, b), new HashMap<>(), "_os");
		assertEquals(Map.of(a + "_os", "Ubuntu 22.04", b + "_os", "Windows Server 2019"), os);
		// A lookup by the IP requested at creation finds a.
		assertEquals(a, n2p.getVmUuidByIP(List.of("127.0.0.7")).getResult());

		// Deleting b removes it from the v3 list, from the name filter and from the store map
		// itself.
		assertTrue(nm.deleteV3Vm(b, CLUSTER));
		assertEquals(2, nm.getVmsV3().size());
		assertTrue(nm.getVmsFilterByVmName("v3-b").isEmpty());
		assertFalse(pc.store.vms.containsKey(b));
	}

	@Test
	void convertorMapsDisksAndNicsAsNutanixInstanceReadsThem() throws Exception {
		Store st = pc.store;
		// The uuid is read back from the returned map rather than passed in; the last argument,
		// 2048, comes back below as the memory in MB.
		Map<String, Object> vm = st.addVm(null, "seeded", 2, 2, 2048);
		@SuppressWarnings("unchecked")
		List<Object> disks = (List<Object>) vm.get("vm_disk_info");
		// The disk and NIC lists are the ones inside the returned VM map, so additions here are
		// what the reads below see: a 5 GiB SCSI disk at index 1 and an empty IDE CD-ROM with no
		// container.
		disks.add(st.newDisk("scsi", 1, 5L << 30, CONTAINER, false));
		disks.add(st.newDisk("ide", 0, 0L, null, true));
		@SuppressWarnings("unchecked")
		List<Object> nics = (List<Object>) vm.get("vm_nics");
		nics.add(st.newNic(NETWORK, "50:6b:8d:00:00:01", "127.0.0.11"));
		String uuid = (String) vm.get("uuid");

		NutanixInstance ni = new NutanixInstance("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", pc.port());
		NutanixVm nv = ni.getVm(uuid);
		List<Vm_disk> got = nv.getDisks();
		assertEquals(2, got.size());
		Vm_disk disk = got.get(0);
		// The seeded bus "scsi" is read back upper-cased.
		assertEquals("SCSI", disk.getDisk_address().getDevice_bus());
		assertEquals(1, disk.getDisk_address().getDevice_index());
		assertEquals(5L << 30, disk.getSize());
		assertFalse(disk.isIs_cdrom());
		@SuppressWarnings("unchecked")
		Map<String, Object> seededAddress = (Map<String, Object>) ((Map<String, Object>) disks.get(0)).get("disk_address");
		// The vmdisk_uuid is the one in the seeded address, not a new one.
		assertEquals(seededAddress.get("vmdisk_uuid"), disk.getDisk_address().getVmdisk_uuid());
		// The CD-ROM flag is set both on the disk and on its address.
		assertTrue(got.get(1).isIs_cdrom() && got.get(1).getDisk_address().isIs_cdrom());
		NutanixVm.NicDesc nic = nv.getNics()[0];
		assertEquals(NETWORK, nic.getNetwork());
		assertEquals("50:6b:8d:00:00:01", nic.getMAC());
		assertEquals("127.0.0.11", nic.getIP());
		ni.close();

		// v1 to v2 carries identity, host, memory and power only: no disks or NICs.
		Vm fromV1 = new VmConvertor().convertToV2Vm(nm.getVmV1(uuid));
		assertEquals("seeded", fromV1.getName());
		assertEquals(vm.get("host_uuid"), fromV1.getHost_uuid());
		assertEquals(2048, fromV1.getMemory_mb());
		// The v2 form reports the seeded VM's power state as lowercase "off".
		assertEquals("off", fromV1.getPower_state());
		assertNull(fromV1.getVm_disk_info());
		assertNull(fromV1.getVm_nics());
		// Removed so the first test's VM counts are unaffected; if an assert above fails, this
		// line is skipped and the VM stays in the store.
		st.vms.remove(uuid);
	}

	@Test
	void unknownAddressesAndUuidsComeBackAsTheCodeMapsThem() {
		// An IP that no VM has gives null rather than an error, from both the manager and the
		// export wrapper.
		assertNull(nm.getVMInfoByIP(List.of("127.0.0.99")));
		assertNull(n2p.getVmUuidByIP(List.of("127.0.0.99")).getResult());
		String unknown = "00000000-0000-4000-8000-0000000000ff";
		// The same unknown uuid maps to a different error code on each path: ObjectNotFound from
		// getVmV3Id, InternalServerException from getVMByUUID_V3, and InvalidVMUUID from
		// N2P_Export.getVMInfo, which carries it in the error value instead of throwing.
		ResponseException e = assertThrows(ResponseException.class, () -> nm.getVmV3Id(unknown));
		assertEquals(ErrorType.ObjectNotFound.getValue(), e.getErrorCode());
		e = assertThrows(ResponseException.class, () -> nm.getVMByUUID_V3(unknown));
		assertEquals(ErrorType.InternalServerException.getValue(), e.getErrorCode());
		assertEquals(ErrorType.InvalidVMUUID.getValue(), n2p.getVMInfo("x", unknown).getErrorVal().getErrorID());
	}
}
