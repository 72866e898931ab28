/*
 * The Prism stand-in's in-memory state: what the seeds hold and what the calls made since.
 * Entities are kept as JSON-like maps in the v2.0 form; the v1, v3 and v0.8 handlers show the
 * same maps in their own shapes.
 */
package standin.prism;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
	public final List<Map<String, Object>> clusters;
	public final List<Map<String, Object>> hosts;
	public final List<Map<String, Object>> containers;
	/** v2 NetworkConfig maps by uuid. */
	public final Map<String, Map<String, Object>> networks = new LinkedHashMap<>();
	/** v2 Vm maps by uuid. */
	public final Map<String, Map<String, Object>> vms = new LinkedHashMap<>();
	/** v2 Snapshot_Info maps by uuid. */
	public final Map<String, Map<String, Object>> snapshots = new LinkedHashMap<>();
	/** v3 vm_snapshot intent maps by uuid. */
	public final Map<String, Map<String, Object>> vmSnapshots = new LinkedHashMap<>();
	/** v2 VgInfo maps by uuid. */
	public final Map<String, Map<String, Object>> volumeGroups = new LinkedHashMap<>();
	/** v2 ImageInfo maps by uuid. */
	public final Map<String, Map<String, Object>> images = new LinkedHashMap<>();
	/** The Prism Central this cluster is registered to, as v1 cluster_external_state lists it. */
	public final List<Map<String, Object>> prismCentral;
	/** task uuid to {entity_type, entity_id}. */
	public final Map<String, Map<String, Object>> tasks = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public Store(File seeds) throws Exception {
		Map<String, Object> s;
		if (seeds != null) {
			s = PrismStandIn.JSON.readValue(seeds, Map.class);
		} else {
			try (InputStream in = Store.class.getResourceAsStream("/prism-seeds.json")) {
				s = PrismStandIn.JSON.readValue(in, Map.class);
			}
		}
		clusters = (List<Map<String, Object>>) s.get("clusters");
		hosts = (List<Map<String, Object>>) s.get("hosts");
		containers = (List<Map<String, Object>>) s.get("storage_containers");
		prismCentral = list(s.get("prism_central"));
		for (Map<String, Object> n : (List<Map<String, Object>>) s.get("networks")) {
			networks.put((String) n.get("uuid"), n);
		}
	}

	public static String newUuid() {
		return UUID.randomUUID().toString();
	}

	public Map<String, Object> cluster() {
		return clusters.get(0);
	}

	/** Records a task that has already succeeded on the entity, and gives its uuid. */
	public String newTask(String entityType, String entityId) {
		String uuid = newUuid();
		tasks.put(uuid, PrismStandIn.map("entity_type", entityType, "entity_id", entityId));
		return uuid;
	}

	public static List<Map<String, Object>> list(Object value) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> l = (List<Map<String, Object>>) value;
		return l == null ? new ArrayList<>() : l;
	}
}
