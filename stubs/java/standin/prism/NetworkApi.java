/*
 * Prism stand-in: Networks and VM NICs: one network store (Store.networks, v2 NetworkConfig form) shown as v2
 * networks, v3 subnets and v0.8 networks; NICs added to and removed from the VMs of Store.vms
 * through v2 vms/{uuid}/nics and the v0.8 vms/nics/fanout call.
 */
package standin.prism;

import static standin.prism.PrismStandIn.V08;
import static standin.prism.PrismStandIn.V2;
import static standin.prism.PrismStandIn.V3;
import static standin.prism.PrismStandIn.map;
import static standin.prism.PrismStandIn.ok;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import standin.prism.PrismStandIn.Reply;

/**
 * Holds networks in one in-memory map shown as v2 networks, v3 subnets and v0.8 networks, and
 * edits the NIC lists of the stored VMs; unlike a real Prism server, every subnet is reported on
 * the first stored cluster and as a VLAN subnet, and creates and deletes take effect before the
 * reply is sent.
 */
public class NetworkApi {
	public static void register(PrismStandIn s) {
		Store st = s.store;

		// v2.0 networks
		s.route("GET", V2 + "networks", c -> ok(entities(new ArrayList<>(st.networks.values()))));
		s.route("GET", V2 + "networks/([^/]+)", c -> {
			Map<String, Object> n = st.networks.get(c.arg(1));
			return n == null ? PrismStandIn.notFound(V2, "network", c.arg(1)) : ok(n);
		});
		s.route("POST", V2 + "networks", c -> new Reply(201, map("network_uuid", add(st, c.json()).get("uuid"))));
		s.route("DELETE", V2 + "networks/([^/]+)", c -> st.networks.remove(c.arg(1)) == null
				? PrismStandIn.notFound(V2, "network", c.arg(1)) : ok(map("value", true)));

		// v3 subnets
		s.route("POST", V3 + "subnets/list", c -> {
			// Only the filter is read from the body, so unlike the real v3 list call, offset and
			// length are ignored and every matching network is returned.
			String filter = (String) c.json().get("filter");
			List<Object> entities = new ArrayList<>();
			for (Map<String, Object> n : st.networks.values()) {
				if (matches(st, n, filter)) {
					entities.add(subnet(st, n));
				}
			}
			return ok(map("api_version", "3.1", "metadata", map("kind", "subnet", "total_matches", entities.size(),
					"length", entities.size(), "offset", 0, "filter", filter), "entities", entities));
		});
		s.route("GET", V3 + "subnets/([^/]+)", c -> {
			Map<String, Object> n = st.networks.get(c.arg(1));
			return n == null ? PrismStandIn.notFound(V3, "subnet", c.arg(1)) : ok(subnet(st, n));
		});
		s.route("POST", V3 + "subnets", c -> {
			Map<String, Object> spec = sub(c.json(), "spec");
			Map<String, Object> res = sub(spec, "resources");
			Map<String, Object> ip = sub(res, "ip_config");
			Map<String, Object> nc = map("name", spec.get("name"), "vlan_id", res.get("vlan_id"),
					"vswitch_name", res.get("vswitch_name"));
			if (!ip.isEmpty()) {
				nc.put("ip_config", map("network_address", ip.get("subnet_ip"), "prefix_length", ip.get("prefix_length"),
						"default_gateway", ip.get("default_gateway_ip")));
			}
			Map<String, Object> n = add(st, nc);
			Map<String, Object> body = subnet(st, n);
			body.put("status", map("state", "PENDING", "execution_context",
					map("task_uuid", st.newTask("subnet", (String) n.get("uuid")))));
			return new Reply(202, body);
		});
		s.route("DELETE", V3 + "subnets/([^/]+)", c -> {
			if (st.networks.remove(c.arg(1)) == null) {
				return PrismStandIn.notFound(V3, "subnet", c.arg(1));
			}
			return new Reply(202, map("api_version", "3.1", "metadata", map("kind", "subnet", "uuid", c.arg(1)),
					"status", map("state", "DELETE_PENDING", "execution_context",
							map("task_uuid", st.newTask("subnet", c.arg(1))))));
		});

		// v0.8 networks (the cluster is named by proxyClusterUuid on Prism Central)
		s.route("GET", V08 + "networks", c -> unknownCluster(st, c) != null ? unknownCluster(st, c)
				: ok(entities(new ArrayList<>(st.networks.values()))));
		s.route("POST", V08 + "networks", c -> unknownCluster(st, c) != null ? unknownCluster(st, c)
				: ok(map("networkUuid", add(st, c.json()).get("uuid"))));
		s.route("DELETE", V08 + "networks/([^/]+)", c -> {
			if (unknownCluster(st, c) != null) {
				return unknownCluster(st, c);
			}
			return st.networks.remove(c.arg(1)) == null
					? PrismStandIn.error(V08, 404, 1202, "ENTITY_NOT_FOUND", "network " + c.arg(1) + " does not exist")
					: ok(map("value", true));
		});

		// VM NICs
		s.route("POST", V2 + "vms/([^/]+)/nics", c -> {
			Map<String, Object> vm = st.vms.get(c.arg(1));
			if (vm == null) {
				return PrismStandIn.notFound(V2, "vm", c.arg(1));
			}
			addNics(st, vm, c.json());
			return s.task(201, "VM", c.arg(1));
		});
		s.route("DELETE", V2 + "vms/([^/]+)/nics/([^/]+)", c -> {
			Map<String, Object> vm = st.vms.get(c.arg(1));
			if (vm == null) {
				return PrismStandIn.notFound(V2, "vm", c.arg(1));
			}
			for (Iterator<Map<String, Object>> i = Store.list(vm.get("vm_nics")).iterator(); i.hasNext();) {
				if (c.arg(2).equalsIgnoreCase((String) i.next().get("mac_address"))) {
					i.remove();
					return s.task(201, "VM", c.arg(1));
				}
			}
			return PrismStandIn.notFound(V2, "nic", c.arg(2));
		});
		s.route("POST", V08 + "vms/nics/fanout", c -> {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> dtos = PrismStandIn.JSON.readValue(c.body, List.class);
			Map<String, Object> dto = sub(dtos.get(0), "generic_dto");
			String uuid = (String) dto.get("uuid");
			Map<String, Object> vm = uuid == null ? null : st.vms.get(uuid);
			if (vm == null) {
				return PrismStandIn.error(V08, 404, 1202, "ENTITY_NOT_FOUND", "vm with specified uuid " + uuid + " does not exist");
			}
			addNics(st, vm, dto);
			return ok(map("taskUuid", st.newTask("VM", uuid)));
		});
	}

	private static Map<String, Object> entities(List<Map<String, Object>> l) {
		return map("metadata", map("grand_total_entities", l.size(), "total_entities", l.size()), "entities", l);
	}

	/** Stores a network from a v2 NetworkConfig body, keeping the keys sent with a value. */
	private static Map<String, Object> add(Store st, Map<String, Object> body) {
		Map<String, Object> n = map("uuid", Store.newUuid(), "name", null, "vlan_id", 0,
				"network_type", "kBridged", "vswitch_name", "br0", "logical_timestamp", 0);
		for (Map.Entry<String, Object> e : body.entrySet()) {
			if (e.getValue() != null && !"uuid".equals(e.getKey())) {
				n.put(e.getKey(), e.getValue());
			}
		}
		st.networks.put((String) n.get("uuid"), n);
		return n;
	}

	/** The v3 subnet intent of a stored network; every network is on the first cluster. */
	private static Map<String, Object> subnet(Store st, Map<String, Object> n) {
		Map<String, Object> res = map("subnet_type", "VLAN", "vlan_id", n.get("vlan_id"), "vswitch_name", n.get("vswitch_name"));
		Map<String, Object> ip = sub(n, "ip_config");
		if (ip.get("network_address") != null) {
			res.put("ip_config", map("subnet_ip", ip.get("network_address"), "prefix_length", ip.get("prefix_length"),
					"default_gateway_ip", ip.get("default_gateway")));
		}
		Map<String, Object> cluster = map("kind", "cluster", "uuid", st.cluster().get("uuid"), "name", st.cluster().get("name"));
		return map("api_version", "3.1",
				"metadata", map("kind", "subnet", "uuid", n.get("uuid"), "name", n.get("name"), "spec_version", 0),
				"spec", map("name", n.get("name"), "cluster_reference", cluster, "resources", res),
				"status", map("state", "COMPLETE", "name", n.get("name"), "cluster_reference", cluster, "resources", res));
	}

	/** A v3 filter: "key==value" terms, ";" for and, "," for or. */
	private static boolean matches(Store st, Map<String, Object> n, String filter) {
		// Only "==" terms joined by ";" and "," are understood here, while real v3 filters also
		// accept other comparison operators; a term without "==" never matches.
		if (filter == null || filter.isEmpty()) {
			return true;
		}
		for (String any : filter.split(",")) {
			boolean all = true;
			for (String term : any.split(";")) {
				int i = term.indexOf("==");
				String key = i < 0 ? term : term.substring(0, i);
				Object v = "cluster_uuid".equals(key) ? st.cluster().get("uuid")
						: "subnet_type".equals(key) ? "VLAN" : n.get("vlan".equals(key) ? "vlan_id" : key);
				all &= i >= 0 && v != null && String.valueOf(v).equals(term.substring(i + 2));
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	/** The v0.8 error for a proxyClusterUuid that names no cluster, or null. */
	private static Reply unknownCluster(Store st, PrismStandIn.Call c) {
		String id = c.query.get("proxyClusterUuid");
		if (id == null || id.isEmpty()) {
			return null;
		}
		for (Map<String, Object> cl : st.clusters) {
			if (id.equals(cl.get("uuid")) || id.equals(cl.get("cluster_uuid"))) {
				return null;
			}
		}
		return PrismStandIn.error(V08, 404, 1202, "ENTITY_NOT_FOUND", "cluster " + id + " does not exist");
	}

	/** Adds the NICs of a {"spec_list":[Vm_nic...]} body to the VM. */
	private static void addNics(Store st, Map<String, Object> vm, Map<String, Object> body) {
		List<Map<String, Object>> nics = Store.list(vm.get("vm_nics"));
		vm.put("vm_nics", nics);
		for (Map<String, Object> spec : Store.list(body.get("spec_list"))) {
			Map<String, Object> nic = st.newNic((String) spec.get("network_uuid"), (String) spec.get("mac_address"),
					(String) spec.get("requested_ip_address"));
			if (spec.get("model") != null) {
				nic.put("model", spec.get("model"));
			}
			if (spec.get("adapter_type") != null) {
				nic.put("adapter_type", spec.get("adapter_type"));
			}
			nics.add(nic);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> sub(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v instanceof Map ? (Map<String, Object>) v : map();
	}
}
