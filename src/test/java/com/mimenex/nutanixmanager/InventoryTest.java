/*
 * Tests cluster, host, container and version queries through N2P_Export, NutanixManager and
 * NutanixInstance against PrismStandIn servers run as PE and PC. Tests change the shared store to
 * set up a case: a data IP, an extra host, extra VMs, model and version values. Some changes are
 * undone in finally blocks, while others, such as the data IP and the extra PC container, stay for
 * the rest of the run. The version test runs a table of model and version pairs through three
 * checks, covering each bound from both sides.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.internal.v2.objects.HostInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v3.objects.ClusterIntentResponse;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;

class InventoryTest {
	static final String CLUSTER = "00000000-0000-4000-8000-000000000001";
	static final String CONTAINER = "00000000-0000-4000-8000-000000000021";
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

	static N2P_Export n2p(PrismStandIn s) {
		return new N2P_Export("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", s.port(), 0);
	}

	static NutanixInstance instance(PrismStandIn s) throws Exception {
		return new NutanixInstance("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", s.port());
	}

	@Test
	void prismElementInventory() throws Exception {
		// The data IP is read from the cluster's external data services address, so it is set to a
		// value different from the cluster IP.
		pe.store.cluster().put("cluster_external_data_services_ipaddress", "127.0.0.2");
		N2P_Export n2p = n2p(pe);
		assertEquals("127.0.0.1", n2p.getClusterIp().getResult());
		assertEquals("127.0.0.2", n2p.getClusterDataIp().getResult());
		assertTrue(n2p.checkClusterVersion().getResult());
		assertEquals("5.20.1", n2p.getAHVVersion(CLUSTER).getResult());
		// 3 sockets in total across the cluster's hosts; the extra 2-socket host added in a later
		// test raises it to 5.
		assertEquals(3, n2p.getNumCpuSockets().getResult());
		assertTrue(n2p.isHomogeneousCluster().getResult());
		assertTrue(n2p.isContainerExistsInCluster(CONTAINER).getResult());
		assertEquals("default-container", n2p.getStorageContainer(CONTAINER).getResult().getName());

		String vm = (String) pe.store.addVm(null, "tree-vm", 1, 1, 1024).get("uuid");
		NutanixInfrastructureInfo root = n2p.getNutanixTreeRootEntity(null, "pe", true, "cluster");
		// The VM is removed right after the tree is built, so later trees leave it out; the checks
		// below use the tree already returned.
		pe.store.vms.remove(vm);
		assertEquals(CLUSTER, root.getId());
		assertEquals("pe", root.getName());
		assertEquals(List.of("standin-host-1", "standin-host-2"),
				root.getChildren().stream().map(NutanixInfrastructureInfo::getName).collect(Collectors.toList()));
		assertEquals("hostsystem", root.getChildren().get(0).getEntityType());
		for (NutanixInfrastructureInfo host : root.getChildren()) {
			// Each host lists the new VM as its only child.
			assertEquals(List.of(vm), host.getChildren().stream().map(NutanixInfrastructureInfo::getId).collect(Collectors.toList()));
		}

		NutanixManager nm = n2p.getNm();
		HostInfo host = nm.getHostDetails("00000000-0000-4000-8000-000000000012");
		assertEquals("standin-host-2", host.getName());
		assertEquals(2, nm.getHostsFilterCriteria(CLUSTER, "cluster_uuid").size());
		// Filters match exactly: an unknown cluster uuid or name gives an empty list, not an
		// error.
		assertEquals(0, nm.getHostsFilterCriteria("other", "cluster_uuid").size());
		assertEquals(CLUSTER, nm.getClustersFilterByClusterName("standin-cluster", "name").get(0).getCluster_uuid());
		assertEquals(0, nm.getClustersFilterByClusterName("other", "name").size());
		assertEquals(2, nm.getStorageContainers().size());
		assertEquals(List.of("default-container"),
				nm.getStorageContainersByFilter().stream().map(Storage_container::getName).collect(Collectors.toList()));

		NutanixInstance ni = instance(pe);
		assertArrayEquals(new String[] {"5", "20", "1"}, ni.getNutanixClusterVersion());
		assertEquals("standin-cluster", ni.getClustersV2().get(0).getName());
		assertEquals(2, ni.getStoragedata("ignored on PE").length);
		ni.close();
	}

	@Test
	void prismCentralInventory() throws Exception {
		pc.store.containers.add(PrismStandIn.map("storage_container_uuid", "c2", "name", "other-container",
				"cluster_uuid", "00000000-0000-4000-8000-000000000002"));
		NutanixInstance ni = instance(pc);
		// Containers are grouped by cluster_uuid: the one added for the second cluster shows up
		// only under that cluster's uuid.
		assertArrayEquals(new String[] {"default-container", "NutanixManagementShare"}, ni.getStoragedata(CLUSTER));
		assertArrayEquals(new String[] {"other-container"}, ni.getStoragedata("00000000-0000-4000-8000-000000000002"));
		ClusterIntentResponse cluster = ni.getClusters().get(0);
		assertEquals(CLUSTER, cluster.getClusterMetadata().getUuid());
		assertEquals("127.0.0.1", cluster.getSpec().getResources().getNetwork().getExternalIp());
		assertEquals(412345f, ni.getNutanixManager().getMemoryInfo(CLUSTER));
		ni.close();
	}

	/** model, version, checkIsSupportClusterVersion, NI.checkClusterVersion, NI.checkIsNeedToSupportAffinty. */
	@Test
	void versionChecksOnBothSidesOfTheirBounds() throws Exception {
		// Each row is model, version, then the expected results of N2P_Export.checkClusterVersion,
		// NutanixInstance.checkClusterVersion and checkIsNeedToSupportAffinty. For example
		// NX-1065-G5 at 5.10 passes both version checks but not the affinity check, which first
		// holds at 5.11.1. CommunityEdition uses date-like versions, and 2018.06 passes only the
		// N2P_Export check.
		Object[][] cases = {
			{"NX-1065-G5", "5.9.2", false, false, false},
			{"NX-1065-G5", "5.10", true, true, false},
			{"NX-1065-G5", "5.11.1", true, true, true},
			{"NX-1065-G5", "6.5", true, true, true},
			{"NX-1065-G5", "4.7", false, false, false},
			{"CommunityEdition", "2018.05.01", false, false, false},
			{"CommunityEdition", "2018.06", true, false, false},
		};
		Map<String, Object> cl = pe.store.cluster();
		@SuppressWarnings("unchecked")
		Map<String, Object> unit = ((List<Map<String, Object>>) cl.get("rackable_units")).get(0);
		// The original version and model are saved so finally can put them back even when an
		// assertion fails partway through the table.
		Object version = cl.get("version");
		Object model = unit.get("model_name");
		NutanixInstance ni = instance(pe);
		N2P_Export n2p = n2p(pe);
		try {
			for (Object[] c : cases) {
				unit.put("model_name", c[0]);
				cl.put("version", c[1]);
				String at = c[0] + " " + c[1];
				assertEquals(c[2], n2p.checkClusterVersion().getResult(), at);
				assertEquals(c[3], ni.checkClusterVersion(), at);
				assertEquals(c[4], ni.checkIsNeedToSupportAffinty(), at);
			}
			// With the last row's CommunityEdition model and 2018.06 version in place,
			// getNutanixClusterVersion returns null.
			assertNull(ni.getNutanixClusterVersion());
		} finally {
			unit.put("model_name", model);
			cl.put("version", version);
			ni.close();
		}
	}

	@Test
	void hostOfAnotherHypervisorMakesTheClusterMixed() {
		// A 2-socket host with a different hypervisor_type in the same cluster, with a VM placed
		// on it for getNodeType.
		Map<String, Object> esx = PrismStandIn.map("uuid", "00000000-0000-4000-8000-000000000013", "name", "esx-host",
				"cluster_uuid", CLUSTER, "hypervisor_type", "kVMware", "num_cpu_sockets", 2);
		pe.store.hosts.add(esx);
		Map<String, Object> vm = pe.store.addVm(null, "esx-vm", 1, 1, 1024);
		vm.put("host_uuid", esx.get("uuid"));
		try {
			N2P_Export n2p = n2p(pe);
			assertFalse(n2p.isHomogeneousCluster().getResult());
			assertEquals(5, n2p.getNumCpuSockets().getResult());
			assertEquals("kVMware", n2p.getNodeType((String) vm.get("uuid")).getResult());
		} finally {
			// The host and the VM are removed in finally, since other tests count hosts and
			// sockets.
			pe.store.hosts.remove(esx);
			pe.store.vms.remove(vm.get("uuid"));
		}
	}

	@Test
	void unknownContainerIsAnError() {
		N2P_Export n2p = n2p(pe);
		// An unknown container uuid comes back as a null result carrying the
		// InvalidStorageContainerUUID id rather than as an exception, and
		// isContainerExistsInCluster reports the same id.
		ErrorResponse<Storage_container> r = n2p.getStorageContainer("00000000-0000-4000-8000-0000000000ff");
		assertNull(r.getResult());
		assertEquals(ErrorType.InvalidStorageContainerUUID.getValue(), r.getErrorVal().getErrorID());
		assertEquals(ErrorType.InvalidStorageContainerUUID.getValue(),
				n2p.isContainerExistsInCluster("00000000-0000-4000-8000-0000000000ff").getErrorVal().getErrorID());
	}
}
