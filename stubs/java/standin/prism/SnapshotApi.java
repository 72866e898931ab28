/*
 * Prism stand-in: VM snapshots: v2.0 snapshots and restore, v3 vm_snapshots and data/changed_regions. A snapshot is
 * one entity seen two ways: its v2 Snapshot_Info in Store.snapshots (the VM's spec, with copies of
 * its disks, in vm_create_spec) and its v3 intent in Store.vmSnapshots under the same uuid (one
 * status.snapshot_file_list entry per disk: file_path = the disk's ndfs_filepath,
 * snapshot_file_path = the snapshot's copy of it; snapshotDisk finds the disk behind such a path).
 */
package standin.prism;

import static standin.prism.PrismStandIn.V2;
import static standin.prism.PrismStandIn.V3;
import static standin.prism.PrismStandIn.map;
import static standin.prism.PrismStandIn.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SnapshotApi {
	/** The most bytes of a disk one changed_regions page covers. */
	static final long PAGE = 1L << 30;

	public static void register(PrismStandIn s) {
		Store st = s.store;
		s.route("POST", V2 + "snapshots", c -> {
			String uuid = null;
			for (Map<String, Object> spec : Store.list(c.json().get("snapshot_specs"))) {
				Map<String, Object> vm = st.vms.get((String) spec.get("vm_uuid"));
				if (vm == null) {
					return PrismStandIn.notFound(V2, "vm", (String) spec.get("vm_uuid"));
				}
				uuid = take(st, vm, (String) spec.get("uuid"), (String) spec.get("snapshot_name"), "CRASH_CONSISTENT");
			}
			return s.task(201, "Snapshot", uuid);
		});
		s.route("GET", V2 + "snapshots", c -> {
			List<Object> entities = new ArrayList<>();
			for (Map<String, Object> snap : st.snapshots.values()) {
				String vm = c.query.get("vm_uuid");
				if (vm == null || vm.isEmpty() || vm.equals(snap.get("vm_uuid"))) {
					entities.add(snap);
				}
			}
			return ok(map("metadata", map("grand_total_entities", entities.size(), "total_entities", entities.size(),
					"count", entities.size()), "entities", entities));
		});
		s.route("GET", V2 + "snapshots/([^/]+)", c -> {
			Map<String, Object> snap = st.snapshots.get(c.arg(1));
			return snap == null ? PrismStandIn.notFound(V2, "snapshot", c.arg(1)) : ok(snap);
		});
		s.route("DELETE", V2 + "snapshots/([^/]+)", c -> {
			if (st.snapshots.remove(c.arg(1)) == null) {
				return PrismStandIn.notFound(V2, "snapshot", c.arg(1));
			}
			st.vmSnapshots.remove(c.arg(1));
			return s.task(201, "Snapshot", c.arg(1));
		});
		s.route("POST", V2 + "vms/([^/]+)/restore", c -> {
			Map<String, Object> vm = st.vms.get(c.arg(1));
			Map<String, Object> snap = st.snapshots.get((String) c.json().get("snapshot_uuid"));
			if (vm == null || snap == null) {
				return vm == null ? PrismStandIn.notFound(V2, "vm", c.arg(1))
						: PrismStandIn.notFound(V2, "snapshot", (String) c.json().get("snapshot_uuid"));
			}
			Map<String, Object> spec = copy(snap.get("vm_create_spec"));
			for (String k : new String[] {"name", "description", "ha_priority", "memory_mb", "num_cores_per_vcpu", "num_vcpus"}) {
				if (spec.containsKey(k)) {
					vm.put(k, spec.get(k));
				}
			}
			// The VM gets new disks cloned from the snapshot's copies, as on the server.
			for (Map<String, Object> d : Store.list(spec.get("vm_disks"))) {
				if (!Boolean.TRUE.equals(d.get("is_cdrom"))) {
					@SuppressWarnings("unchecked")
					Map<String, Object> addr = (Map<String, Object>) d.get("disk_address");
					@SuppressWarnings("unchecked")
					Map<String, Object> fresh = (Map<String, Object>) st.newDisk(null, null, null,
							(String) d.get("storage_container_uuid"), false).get("disk_address");
					addr.put("vmdisk_uuid", fresh.get("vmdisk_uuid"));
					addr.put("ndfs_filepath", fresh.get("ndfs_filepath"));
				}
			}
			vm.put("vm_disk_info", spec.get("vm_disks"));
			if (Boolean.TRUE.equals(c.json().get("restore_network_configuration")) && spec.get("vm_nics") != null) {
				vm.put("vm_nics", spec.get("vm_nics"));
			}
			return s.task(201, "VM", c.arg(1));
		});

		s.route("POST", V3 + "vm_snapshots", c -> {
			Map<String, Object> body = c.json();
			Map<String, Object> spec = child(body, "spec");
			String vmUuid = (String) child(spec, "resources").get("entity_uuid");
			String uuid = (String) child(body, "metadata").get("uuid");
			if (uuid != null && st.vmSnapshots.containsKey(uuid)) {
				return PrismStandIn.error(V3, 400, 400, "INVALID_UUID", "vm_snapshot " + uuid + " already exists");
			}
			if (st.vms.get(vmUuid) == null) {
				return PrismStandIn.notFound(V3, "vm", vmUuid);
			}
			String type = spec.get("snapshot_type") == null ? "CRASH_CONSISTENT" : (String) spec.get("snapshot_type");
			uuid = take(st, st.vms.get(vmUuid), uuid, (String) spec.get("name"), type);
			Map<String, Object> snap = st.vmSnapshots.get(uuid);
			return new PrismStandIn.Reply(202, map("api_version", "3.0", "metadata", snap.get("metadata"), "spec", snap.get("spec"),
					"status", map("state", "PENDING", "execution_context", map("task_uuid", st.newTask("vm_snapshot", uuid)))));
		});
		s.route("GET", V3 + "vm_snapshots/([^/]+)", c -> {
			Map<String, Object> snap = st.vmSnapshots.get(c.arg(1));
			return snap == null ? PrismStandIn.notFound(V3, "vm_snapshot", c.arg(1)) : ok(snap);
		});
		s.route("DELETE", V3 + "vm_snapshots/([^/]+)", c -> {
			if (st.vmSnapshots.remove(c.arg(1)) == null) {
				return PrismStandIn.notFound(V3, "vm_snapshot", c.arg(1));
			}
			st.snapshots.remove(c.arg(1));
			return new PrismStandIn.Reply(202, map("api_version", "3.0", "metadata", map("kind", "vm_snapshot", "uuid", c.arg(1)),
					"status", map("state", "DELETE_PENDING", "execution_context",
							map("task_uuid", st.newTask("vm_snapshot", c.arg(1))))));
		});
		s.route("POST", V3 + "data/changed_regions", c -> changedRegions(st, c.json()));
	}

	/**
	 * Takes a snapshot of the VM as it is now: the v2 Snapshot_Info and the v3 intent (COMPLETE at
	 * once). Gives its uuid.
	 */
	static String take(Store st, Map<String, Object> vm, String uuid, String name, String type) {
		String id = uuid == null ? Store.newUuid() : uuid;
		Map<String, Object> spec = map();
		for (String k : new String[] {"name", "description", "ha_priority", "memory_mb", "num_cores_per_vcpu", "num_vcpus"}) {
			if (vm.get(k) != null) {
				spec.put(k, vm.get(k));
			}
		}
		spec.put("vm_disks", copy(vm.get("vm_disk_info")));
		spec.put("vm_nics", copy(vm.get("vm_nics")));
		long now = System.currentTimeMillis() * 1000;
		st.snapshots.put(id, map("uuid", id, "snapshot_name", name, "vm_uuid", vm.get("uuid"), "created_time", now,
				"logical_timestamp", 1, "deleted", false, "group_uuid", Store.newUuid(), "vm_create_spec", spec));
		List<Object> files = new ArrayList<>();
		for (Map<String, Object> d : Store.list(spec.get("vm_disks"))) {
			String path = (String) child(d, "disk_address").get("ndfs_filepath");
			if (!Boolean.TRUE.equals(d.get("is_cdrom")) && path != null) {
				int cut = path.indexOf('/', 1);
				files.add(map("file_path", path, "snapshot_file_path", path.substring(0, cut) + "/.snapshot/" + id + path.substring(cut)));
			}
		}
		st.vmSnapshots.put(id, map("api_version", "3.0",
				"metadata", map("kind", "vm_snapshot", "uuid", id, "spec_version", 0, "creation_time", now),
				"spec", map("name", name, "resources", map("entity_uuid", vm.get("uuid")), "snapshot_type", type),
				"status", map("state", "COMPLETE", "name", name, "snapshot_type", type, "message_list", new ArrayList<>(),
						"resources", map("entity_uuid", vm.get("uuid")), "snapshot_file_list", files)));
		return id;
	}

	/**
	 * The disk (a copy of its v2 vm_disk_info element at snapshot time) behind a snapshot_file_path,
	 * or null when no snapshot holds that path.
	 */
	public static Map<String, Object> snapshotDisk(Store st, String snapshotFilePath) {
		for (Map<String, Object> snap : st.vmSnapshots.values()) {
			for (Map<String, Object> f : Store.list(child(snap, "status").get("snapshot_file_list"))) {
				if (f.get("snapshot_file_path").equals(snapshotFilePath)) {
					String uuid = (String) child(snap, "metadata").get("uuid");
					for (Map<String, Object> d : Store.list(child(st.snapshots.get(uuid), "vm_create_spec").get("vm_disks"))) {
						if (f.get("file_path").equals(child(d, "disk_address").get("ndfs_filepath"))) {
							return d;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * One page of the regions of [start_offset, end_offset) within the snapshot's disk. With no
	 * reference, or a reference that is a snapshot of another disk, every byte is REGULAR (changed).
	 * Against a snapshot of the same disk, nothing was written in between: the bytes the reference
	 * already had are left out, and space the disk grew by since is ZERO.
	 */
	static PrismStandIn.Reply changedRegions(Store st, Map<String, Object> body) {
		Map<String, Object> disk = snapshotDisk(st, (String) body.get("snapshot_file_path"));
		String refPath = (String) body.get("reference_snapshot_file_path");
		Map<String, Object> ref = refPath == null ? null : snapshotDisk(st, refPath);
		if (disk == null || (refPath != null && ref == null)) {
			return PrismStandIn.notFound(V3, "snapshot file", disk == null ? (String) body.get("snapshot_file_path") : refPath);
		}
		long size = ((Number) disk.get("size")).longValue();
		long start = ((Number) body.get("start_offset")).longValue();
		long end = Math.min(size, ((Number) body.get("end_offset")).longValue());
		long pageEnd = Math.min(end, start + PAGE);
		List<Object> regions = new ArrayList<>();
		boolean sameDisk = ref != null && child(ref, "disk_address").get("ndfs_filepath").equals(child(disk, "disk_address").get("ndfs_filepath"));
		long from = sameDisk ? Math.max(start, ((Number) ref.get("size")).longValue()) : start;
		if (from < pageEnd) {
			regions.add(map("offset", from, "length", pageEnd - from, "type", sameDisk ? "ZERO" : "REGULAR"));
		}
		Map<String, Object> page = map("file_size", size, "region_list", regions);
		if (pageEnd < end) {
			page.put("next_offset", pageEnd);
		}
		return ok(page);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> child(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v instanceof Map ? (Map<String, Object>) v : map();
	}

	/** A deep copy of a JSON-like value. */
	@SuppressWarnings("unchecked")
	static <T> T copy(Object value) {
		return (T) PrismStandIn.JSON.convertValue(value, Object.class);
	}
}
