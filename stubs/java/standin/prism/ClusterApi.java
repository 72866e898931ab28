/*
 * Prism stand-in: the connect probes, clusters, hosts and storage containers, tasks and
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
		s.route("GET", V2 + "clusters", c -> ok(map("entities", st.clusters)));
		s.route("POST", V3 + "clusters/list", c -> {
			List<Object> entities = new ArrayList<>();
			for (Map<String, Object> cl : st.clusters) {
				entities.add(map("metadata", map("kind", "cluster", "uuid", cl.get("uuid")),
						"spec", map("name", cl.get("name")),
						"status", map("name", cl.get("name"), "resources", map("config", map("software_map",
								map("NOS", map("version", cl.get("version"))))))));
			}
			return ok(map("entities", entities));
		});
		s.route("GET", V1 + "multicluster/cluster_external_state", c -> ok(st.prismCentral));
		s.route("GET", V2 + "tasks/([^/]+)", c -> {
			Map<String, Object> t = st.tasks.get(c.arg(1));
			if (t == null) {
				return PrismStandIn.notFound(V2, "task", c.arg(1));
			}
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
}
