/*
 * Prism stand-in: the connect probes, clusters, hosts and storage containers (v2, with
 * filter_criteria), v3 clusters/list and the cluster memory metric (v3 groups), tasks and
 * idempotence identifiers.
 */
package standin.prism;

import static standin.prism.PrismStandIn.V1;
import static standin.prism.PrismStandIn.V2;
import static standin.prism.PrismStandIn.V3;
import static standin.prism.PrismStandIn.map;
import static standin.prism.PrismStandIn.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClusterApi {
	public static void register(PrismStandIn s) {
		Store st = s.store;
		s.route("GET", V1 + "clusters", c -> ok(map("entities", st.clusters)));
		s.route("GET", V2 + "cluster", c -> ok(st.cluster()));
		s.route("GET", V2 + "clusters", c -> ok(entities(st.clusters, c.query.get("filter_criteria"))));
		s.route("GET", V2 + "clusters/([^/]+)", c -> byKey(st.clusters, "uuid", c.arg(1), "cluster"));
		s.route("GET", V2 + "hosts", c -> ok(entities(st.hosts, c.query.get("filter_criteria"))));
		s.route("GET", V2 + "hosts/([^/]+)", c -> byKey(st.hosts, "uuid", c.arg(1), "host"));
		s.route("GET", V2 + "storage_containers", c -> ok(entities(st.containers, c.query.get("filter_criteria"))));
		s.route("GET", V2 + "storage_containers/([^/]+)",
				c -> byKey(st.containers, "storage_container_uuid", c.arg(1), "storage_container"));
		s.route("POST", V3 + "clusters/list", c -> {
			List<Object> entities = new ArrayList<>();
			for (Map<String, Object> cl : st.clusters) {
				Map<String, Object> resources = map("network", map("external_ip", cl.get("cluster_external_ipaddress"),
						"external_data_services_ip", cl.get("cluster_external_data_services_ipaddress")));
				entities.add(map("api_version", "3.1",
						"metadata", map("kind", "cluster", "uuid", cl.get("uuid"), "name", cl.get("name")),
						"spec", map("name", cl.get("name"), "resources", resources),
						"status", map("name", cl.get("name"), "state", "COMPLETE", "resources", resources)));
			}
			return ok(map("api_version", "3.1", "metadata", map("kind", "cluster", "total_matches", entities.size()),
					"entities", entities));
		});
		// The cluster memory metric (getMemoryInfo), answered in the spaced Python json.dumps style
		// that the client parses by substring. Other entity types are left to the next route.
		s.route("POST", V3 + "groups", c -> {
			Map<String, Object> q = c.json();
			if (!"cluster".equals(q.get("entity_type"))) {
				return null;
			}
			Object ids = q.get("entity_ids");
			List<String> results = new ArrayList<>();
			for (Map<String, Object> cl : st.clusters) {
				if (ids instanceof List && !((List<?>) ids).contains(cl.get("uuid"))) {
					continue;
				}
				Object ppm = cl.get("hypervisor_memory_usage_ppm");
				String values = ppm == null ? "[]"
						: "[{\"values\": [\"" + ppm + "\"], \"time\": " + q.get("interval_end_ms") + "000}]";
				results.add("{\"data\": [{\"values\": " + values + ", \"name\": \"hypervisor_memory_usage_ppm\"}], "
						+ "\"entity_id\": \"" + cl.get("uuid") + "\"}");
			}
			return ok("{\"entity_type\": \"cluster\", \"filtered_entity_count\": " + results.size()
					+ ", \"group_results\": [{\"entity_results\": [" + String.join(", ", results)
					+ "], \"group_by_column_value\": \"\", \"total_entity_count\": " + results.size()
					+ "}], \"total_entity_count\": " + results.size() + ", \"total_group_count\": 1}");
		});
		s.route("GET", V1 + "multicluster/cluster_external_state", c -> ok(st.prismCentral));
		s.route("GET", V2 + "tasks/([^/]+)", c -> {
			Map<String, Object> t = st.tasks.get(c.arg(1));
			if (t == null) {
				return PrismStandIn.notFound(V2, "task", c.arg(1));
			}
			// Every known task is reported as finished at 100 percent with Succeeded and zero
			// times, here and in the v3 route below, unlike Prism, where a task reports its
			// progress while it runs.
			return ok(map("uuid", c.arg(1), "percentage_complete", 100, "progress_status", "Succeeded",
					"operation_type", t.get("entity_type"), "start_time_usecs", 0, "complete_time_usecs", 0,
					"entity_list", List.of(t)));
		});
		s.route("GET", V3 + "tasks/([^/]+)", c -> {
			Map<String, Object> t = st.tasks.get(c.arg(1));
			if (t == null) {
				return PrismStandIn.notFound(V3, "task", c.arg(1));
			}
			return ok(map("uuid", c.arg(1), "status", "SUCCEEDED", "percentage_complete", 100,
					"operation_type", t.get("entity_type"),
					"entity_reference_list", List.of(map("kind", t.get("entity_type"), "uuid", t.get("entity_id")))));
		});
		s.route("POST", V3 + "idempotence_identifiers", c -> {
			int count = ((Number) c.json().getOrDefault("count", 1)).intValue();
			List<String> uuids = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				uuids.add(Store.newUuid());
			}
			return ok(map("client_identifier", c.json().get("client_identifier"), "uuid_list", uuids));
		});
	}

	/** A v2 list body; filter_criteria "key==value" keeps the entities whose key holds that value. */
	static Map<String, Object> entities(List<Map<String, Object>> all, String filter) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> e : all) {
			boolean keep = true;
			if (filter != null && !filter.isEmpty()) {
				for (String term : filter.split(";")) {
					String[] kv = term.split("==", 2);
					// Only key==value terms joined by ";" are read, and all of them must match;
					// Prism's filter_criteria also accepts other operators and "," for either-or.
					keep &= kv.length == 2 && kv[1].equals(String.valueOf(e.get(kv[0])));
				}
			}
			if (keep) {
				out.add(e);
			}
		}
		return map("metadata", map("grand_total_entities", all.size(), "total_entities", out.size(), "count", out.size()),
				"entities", out);
	}

	/** The entity whose key holds the uuid, or the v2 404. */
	static PrismStandIn.Reply byKey(List<Map<String, Object>> all, String key, String uuid, String kind) {
		for (Map<String, Object> e : all) {
			if (uuid.equals(e.get(key))) {
				return ok(e);
			}
		}
		return PrismStandIn.notFound(V2, kind, uuid);
	}
}
