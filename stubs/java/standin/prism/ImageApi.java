/*
 * Prism stand-in: Images: one store (Store.images, v2 ImageInfo form) seen by the v2 and v3 image calls, the v3
 * groups query for an image's disk, and the two raw uploads (v0.8 .../upload, v3 .../file), which
 * keep the size of the bytes and the container named in X-Nutanix-Destination-Container.
 */
package standin.prism;

import static standin.prism.PrismStandIn.V08;
import static standin.prism.PrismStandIn.V2;
import static standin.prism.PrismStandIn.V3;
import static standin.prism.PrismStandIn.map;
import static standin.prism.PrismStandIn.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.prism.PrismStandIn.Reply;

/**
 * Keeps every image in one in-memory map shared by the v2 and v3 image calls, the image_info
 * groups query and the two raw uploads; unlike a real Prism server, each create, delete or upload
 * takes effect before the reply is sent, so a v3 image first answered as PENDING is already shown
 * as COMPLETE by any later read.
 */
public class ImageApi {
	/** groups attribute names and the ImageInfo keys they read. */
	private static final Map<String, String> ATTRIBUTES = Map.of("name", "name", "vmdisk_uuid", "vm_disk_id");

	public static void register(PrismStandIn s) {
		Store st = s.store;
		s.route("GET", V2 + "images", c -> {
			List<Object> all = new ArrayList<>();
			for (Map<String, Object> img : st.images.values()) {
				all.add(img);
			}
			return ok(map("metadata", map("grand_total_entities", all.size(), "total_entities", all.size(), "count", all.size()),
					"entities", all));
		});
		s.route("GET", V2 + "images/([^/]+)", c -> {
			Map<String, Object> img = st.images.get(c.arg(1));
			return img == null ? PrismStandIn.notFound(V2, "image", c.arg(1)) : ok(img);
		});
		s.route("POST", V2 + "images", c -> {
			Map<String, Object> b = c.json();
			Map<String, Object> spec = source(b.get("image_import_spec"), b.get("vm_disk_clone_spec"));
			Map<String, Object> img = add(st, (String) b.get("uuid"), (String) b.get("name"), (String) b.get("annotation"),
					(String) b.get("image_type"), spec == null ? null : (String) spec.get("storage_container_uuid"));
			return s.task(201, "Image", (String) img.get("uuid"));
		});
		s.route("DELETE", V2 + "images/([^/]+)", c -> {
			if (st.images.remove(c.arg(1)) == null) {
				return PrismStandIn.notFound(V2, "image", c.arg(1));
			}
			return s.task(201, "Image", c.arg(1));
		});
		s.route("PUT", V08 + "images/([^/]+)/upload", c -> upload(s, c, V2, "Image"));

		s.route("POST", V3 + "images", c -> {
			Map<String, Object> b = c.json();
			Map<String, Object> spec = obj(b.get("spec"));
			String uuid = (String) obj(b.get("metadata")).get("uuid");
			Map<String, Object> img = add(st, uuid, (String) spec.get("name"), (String) spec.get("description"),
					(String) obj(spec.get("resources")).get("image_type"), null);
			String task = st.newTask("image", (String) img.get("uuid"));
			Map<String, Object> out = v3(st, img);
			obj(out.get("status")).put("state", "PENDING");
			obj(out.get("status")).put("execution_context", map("task_uuid", task));
			return new Reply(202, out);
		});
		// The request body is not read here, so unlike the real v3 list call, any filter, offset
		// or length is ignored and every stored image comes back.
		s.route("POST", V3 + "images/list", c -> {
			List<Object> all = new ArrayList<>();
			for (Map<String, Object> img : st.images.values()) {
				all.add(v3(st, img));
			}
			return ok(map("api_version", "3.1", "metadata", map("kind", "image", "total_matches", all.size(), "offset", 0,
					"length", all.size()), "entities", all));
		});
		s.route("GET", V3 + "images/([^/]+)", c -> {
			Map<String, Object> img = st.images.get(c.arg(1));
			return img == null ? PrismStandIn.notFound(V3, "image", c.arg(1)) : ok(v3(st, img));
		});
		s.route("DELETE", V3 + "images/([^/]+)", c -> {
			Map<String, Object> img = st.images.remove(c.arg(1));
			if (img == null) {
				return PrismStandIn.notFound(V3, "image", c.arg(1));
			}
			return new Reply(202, map("api_version", "3.1", "metadata", map("kind", "image", "uuid", c.arg(1)),
					"status", map("state", "DELETE_PENDING", "execution_context", map("task_uuid", st.newTask("image", c.arg(1))))));
		});
		s.route("PUT", V3 + "images/([^/]+)/file", c -> upload(s, c, V3, "image"));
		// The image_info form; ClusterApi answers the cluster form.
		s.route("POST", V3 + "groups", c -> groups(st, c.json()));
	}

	/**
	 * The v3 groups answer for entity_type image_info (what getImgVmDiskUuid reads): one group,
	 * an entity per image (or per entity_ids), with the requested attributes; null for other types.
	 */
	public static Reply groups(Store st, Map<String, Object> body) {
		// Of the real groups request only entity_type, entity_ids and group_member_attributes are
		// read here; filter criteria, sorting and paging in the body are ignored, and only the
		// name and vmdisk_uuid attributes ever get values.
		if (!"image_info".equals(body.get("entity_type"))) {
			return null;
		}
		List<Object> attrs = list(body.get("group_member_attributes"));
		Object ids = body.get("entity_ids");
		List<Object> results = new ArrayList<>();
		for (Map<String, Object> img : st.images.values()) {
			if (ids instanceof List && !((List<?>) ids).contains(img.get("uuid"))) {
				continue;
			}
			List<Object> data = new ArrayList<>();
			for (Object a : attrs) {
				String name = (String) obj(a).get("attribute");
				Object v = ATTRIBUTES.containsKey(name) ? img.get(ATTRIBUTES.get(name)) : null;
				data.add(map("name", name, "values", v == null ? List.of()
						: List.of(map("values", List.of(String.valueOf(v)), "time", img.get("updated_time_in_usecs")))));
			}
			results.add(map("entity_id", img.get("uuid"), "data", data));
		}
		return ok(map("entity_type", "image_info", "filtered_entity_count", results.size(), "total_entity_count", results.size(),
				"filtered_group_count", 1, "total_group_count", 1, "group_results",
				List.of(map("entity_results", results, "group_by_column_value", "", "total_entity_count", results.size()))));
	}

	/** A new image in the v2 ImageInfo form; its vm disk exists from the start, empty until an upload. */
	static Map<String, Object> add(Store st, String uuid, String name, String annotation, String type, String container) {
		long now = System.currentTimeMillis() * 1000;
		Map<String, Object> img = map("uuid", uuid == null || uuid.isEmpty() ? Store.newUuid() : uuid, "name", name,
				"annotation", annotation, "image_type", type, "image_state", "ACTIVE", "vm_disk_id", Store.newUuid(),
				"vm_disk_size", 0L, "storage_container_uuid", container, "deleted", false,
				"created_time_in_usecs", now, "updated_time_in_usecs", now, "logical_timestamp", 0);
		st.images.put((String) img.get("uuid"), img);
		return img;
	}

	/** A raw PUT of the image's bytes into the container the header names; answers a task. */
	static Reply upload(PrismStandIn s, PrismStandIn.Call c, String api, String entityType) {
		Map<String, Object> img = s.store.images.get(c.arg(1));
		if (img == null) {
			return PrismStandIn.notFound(api, "image", c.arg(1));
		}
		String container = c.headers.getFirst("X-Nutanix-Destination-Container");
		if (!containerExists(s.store, container)) {
			return PrismStandIn.notFound(api, "storage container", container);
		}
		// Only the length of the uploaded bytes is kept, not the bytes themselves, unlike a real
		// upload, which stores the image content in the container.
		img.put("vm_disk_size", (long) c.body.length);
		img.put("storage_container_uuid", container);
		img.put("updated_time_in_usecs", System.currentTimeMillis() * 1000);
		img.put("logical_timestamp", ((Number) img.get("logical_timestamp")).intValue() + 1);
		// the v3 answer has no body: the client finds the task in the image's execution_context
		String task = s.store.newTask(entityType, c.arg(1));
		return api.equals(V3) ? ok(null) : ok(map("task_uuid", task));
	}

	/** The image in the v3 intent form; execution_context lists the last task run on it. */
	static Map<String, Object> v3(Store st, Map<String, Object> img) {
		String last = null;
		for (Map.Entry<String, Map<String, Object>> t : st.tasks.entrySet()) {
			if (img.get("uuid").equals(t.getValue().get("entity_id"))) {
				last = t.getKey();
			}
		}
		Map<String, Object> resources = map("image_type", img.get("image_type"));
		Map<String, Object> statusResources = new LinkedHashMap<>(resources);
		statusResources.put("size_bytes", img.get("vm_disk_size"));
		return map("api_version", "3.1",
				"metadata", map("kind", "image", "uuid", img.get("uuid"), "name", img.get("name"),
						"spec_version", img.get("logical_timestamp")),
				"spec", map("name", img.get("name"), "description", img.get("annotation"), "resources", resources),
				"status", map("state", "COMPLETE", "name", img.get("name"), "description", img.get("annotation"),
						"resources", statusResources,
						"execution_context", map("task_uuid", last == null ? List.of() : List.of(last))));
	}

	private static boolean containerExists(Store st, String uuid) {
		for (Map<String, Object> c : st.containers) {
			if (c.get("storage_container_uuid").equals(uuid)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> source(Object importSpec, Object cloneSpec) {
		return importSpec != null ? obj(importSpec) : cloneSpec != null ? obj(cloneSpec) : null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> obj(Object o) {
		return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o == null ? new ArrayList<>() : (List<Object>) o;
	}
}
