/*
 * Exercises network creation, lookup, NIC attachment and deletion against two PrismStandIn
 * servers, one started in PE mode and one in PC mode, with a NutanixInstance for each and an
 * N2P_Export bound to the PE one. Each test acts through the client API and then reads the
 * server's in-memory store directly to see what the requests changed. The servers and clients are
 * shared by the whole class, so a test that seeds the store removes its seed before it ends.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v3.objects.NetworkResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;

/**
 * The casts of store values to List<Map<String, Object>> below are unchecked, because the store
 * hands back VM fields as plain Object values.
 */
@SuppressWarnings("unchecked")
class NetworkTest {
	static PrismStandIn pe;
	static PrismStandIn pc;
	static NutanixInstance onPe;
	static NutanixInstance onPc;
	static N2P_Export n2p;

	@BeforeAll
	static void start() throws Exception {
		pe = StandIn.start("PE");
		pc = StandIn.start("PC");
		onPe = new NutanixInstance("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", pe.port());
		onPc = new NutanixInstance("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", pc.port());
		// N2P_Export takes the same connection details plus a trailing 0, and it is pointed at the
		// PE server only.
		n2p = new N2P_Export("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", pe.port(), 0);
	}

	@AfterAll
	static void stop() throws Exception {
		// Clients are closed and disconnected first, so they shut down while their servers still
		// answer.
		onPe.close();
		onPc.close();
		n2p.disconnectAHV();
		pe.stop();
		pc.stop();
	}

	static String cluster(PrismStandIn s) {
		return (String) s.store.cluster().get("uuid");
	}

	static Vm_nic nic(String network, String ip) {
		Vm_nic n = new Vm_nic();
		n.setNetwork_uuid(network);
		n.setRequested_ip_address(ip);
		// A requested IP is flagged only when one is given, so nic(uuid, null) carries no IP
		// request.
		n.setRequest_ip(ip != null);
		return n;
	}

	@Test
	void helperNetworkCarriesTwoNicsAndIsRemoved() throws Exception {
		NutanixInstance ni = onPe;
		String uuid = ni.createNetwork(cluster(pe), "helper-net");
		// On PE, with VLAN 1153 free, the new network is expected on 1153; the PC test shows the
		// next VLAN is used when 1153 is taken.
		assertEquals(1153, pe.store.networks.get(uuid).get("vlan_id"));
		assertTrue(ni.SearchNetworkExists(cluster(pe)).stream().anyMatch(n -> uuid.equals(n.getUuid())));

		String vm = (String) pe.store.addVm(null, "nic-vm", 1, 1, 1024).get("uuid");
		ArrayList<Vm_nic> nics = new ArrayList<>(List.of(nic(uuid, null), nic(uuid, "127.0.0.5")));
		assertTrue(n2p.addNICsToVM(vm, nics).getResult());
		// Each added Vm_nic got its own MAC, two in all, and the second kept its requested
		// address.
		String[] macs = ni.getMACListForVM(vm);
		assertEquals(2, macs.length);
		assertEquals("127.0.0.5", ((List<Map<String, Object>>) pe.store.vms.get(vm).get("vm_nics")).get(1).get("ip_address"));

		// Deleting by MAC removes only that NIC, so the second NIC's MAC becomes the whole list.
		n2p.deleteNICFromVM(vm, macs[0]);
		assertArrayEquals(new String[] {macs[1]}, ni.getMACListForVM(vm));
		assertTrue(ni.removeEthernet(vm, "helper-net"));
		assertEquals(0, ni.getMACListForVM(vm).length);
		// removeEthernet reports false once the VM has no NIC left on the named network.
		assertFalse(ni.removeEthernet(vm, "helper-net"));
		// a restored VM gets the NICs set with setVMNetworkConfigInfo, and no other
		assertEquals(0, n2p.setVMNetworkConfigInfo(new ArrayList<>(List.of(nic(uuid, null)))).getResult());
		// setNicToRestoedVm runs on n2p's own NutanixManager, the one that was given the saved NIC
		// set just above.
		assertTrue(n2p.getNm().setNicToRestoedVm(vm));
		assertEquals(List.of(uuid), ((List<Map<String, Object>>) pe.store.vms.get(vm).get("vm_nics")).stream()
				.map(n -> n.get("network_uuid")).collect(Collectors.toList()));

		assertTrue(ni.deleteNetwork("helper-net", cluster(pe)));
		assertFalse(pe.store.networks.containsKey(uuid));
	}

	@Test
	void prismCentralFindsOrCreatesOnAFreeVlanAndAddsNicsThroughV08() throws Exception {
		NutanixInstance ni = onPc;
		// A network already on VLAN 1153 forces createNetwork onto the next one, 1154.
		pc.store.networks.put("taken", PrismStandIn.map("uuid", "taken", "name", "taken", "vlan_id", 1153));
		String uuid = ni.createNetwork(cluster(pc), "pc-net");
		assertEquals(1154, pc.store.networks.get(uuid).get("vlan_id"));
		// A second createNetwork with the same name returns the existing uuid, so the store holds
		// three networks: taken, pc-net and the one it started with.
		assertEquals(uuid, ni.createNetwork(cluster(pc), "pc-net"));
		assertEquals(3, pc.store.networks.size());
		assertTrue(ni.SearchNetworkExists(cluster(pc)).stream().anyMatch(n -> uuid.equals(n.getUuid())));
		assertEquals("pc-net", ni.getNetworkById(uuid));

		String vm = (String) pc.store.addVm(null, "pc-vm", 1, 1, 1024).get("uuid");
		NutanixManager nm = ni.getNutanixManager();
		// addNicTORestoreVmV08 returns a task, and waitTaskV2 on that task is expected to yield
		// the VM's uuid.
		assertEquals(vm, nm.waitTaskV2(nm.addNicTORestoreVmV08(vm, uuid, null, "e1000", cluster(pc))));
		Map<String, Object> added = ((List<Map<String, Object>>) pc.store.vms.get(vm).get("vm_nics")).get(0);
		assertEquals(uuid, added.get("network_uuid"));
		// A MAC of six two-digit octets with five separators is 12 + 5 = 17 characters.
		assertEquals(17, ((String) added.get("mac_address")).length());

		assertTrue(ni.deleteNetwork("pc-net", cluster(pc)));
		assertFalse(pc.store.networks.containsKey(uuid));
		// The seeded network is removed so that the other tests, which count pc.store.networks,
		// see the store as it began.
		pc.store.networks.remove("taken");
	}

	@Test
	void subnetListKeepsToItsFilter() throws Exception {
		NutanixManager nm = onPc.getNutanixManager();
		// A name filter returns only the matching subnet, a filter on the PC's own cluster returns
		// every stored network, and an unknown cluster returns none.
		List<NetworkResponse> byName = nm.getNetworksByFilterCriteria("vlan0", "name");
		assertEquals(1, byName.size());
		assertEquals("vlan0", byName.get(0).getSpec().getName());
		assertEquals(pc.store.networks.size(), nm.getNetworksByFilterCriteria(cluster(pc), "cluster_uuid").size());
		assertTrue(nm.getNetworksByFilterCriteria("no-such-cluster", "cluster_uuid").isEmpty());
		assertEquals(pc.store.networks.size(), nm.getNetworksV3().size());
	}

	@Test
	void unknownNetworkUuidIsMappedByEachApi() throws Exception {
		NutanixManager nm = onPe.getNutanixManager();
		// The same unknown uuid maps to InvalidNetworkUUID on the v2 path, whether NutanixManager
		// throws it or N2P_Export returns it in its error value, but to ObjectNotFound on the v3
		// calls against PC.
		ResponseException e = assertThrows(ResponseException.class, () -> nm.getNetworkDetails("no-such-net"));
		assertEquals(ErrorType.InvalidNetworkUUID.getValue(), e.getErrorCode());
		assertEquals(ErrorType.InvalidNetworkUUID.getValue(), n2p.getNetworkDetails("no-such-net").getErrorVal().getErrorID());
		e = assertThrows(ResponseException.class, () -> onPc.getNutanixManager().getNetworkV3ById("no-such-net"));
		assertEquals(ErrorType.ObjectNotFound.getValue(), e.getErrorCode());
		e = assertThrows(ResponseException.class, () -> onPc.getNutanixManager().deleteNetworkById("no-such-net"));
		assertEquals(ErrorType.ObjectNotFound.getValue(), e.getErrorCode());
		// NutanixInstance.getNetworkById and deleteNetworkByIdV08 report an unknown network as
		// null and false instead of throwing.
		assertNull(onPc.getNetworkById("no-such-net"));
		assertFalse(nm.deleteNetworkByIdV08("no-such-net", null));
	}
}
