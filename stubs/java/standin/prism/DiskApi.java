/*
 * Prism stand-in: A VM's disks: v2.0 vms/{uuid}/disks/attach and detach, the v0.8 fanouts vms/disks and
 * vms/disks/delete, and v2.0 virtual_disks, a view over every disk of every VM (Store.vms) and
 * volume group (Store.volumeGroups). An attached disk is new (vm_disk_create), an empty CD-ROM, or
 * a clone (vm_disk_clone) of a VM's or volume group's disk, an image's disk (by vmdisk_uuid) or a
 * v3 snapshot's file (by ndfs_filepath); a clone keeps source_disk_address. A detached disk is
 * gone, from its VM and from virtual_disks.
 */
package standin.prism;

import static standin.prism.PrismStandIn.V08;
import static standin.prism.PrismStandIn.V2;
import static standin.prism.PrismStandIn.map;
import static standin.prism.PrismStandIn.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.prism.PrismStandIn.Reply;

public class DiskApi {
	public static void register(PrismStandIn s) {
		Store st = s.store;
		s.route("POST", V2 + "vms/([^/]+)/disks/attach", c -> {
			Map<String, Object> vm = st.vms.get(c.arg(1));
			if (vm == null) {
				return PrismStandIn.notFound(V2, "vm", c.arg(1));
			}
			Reply bad = attach(st, vm, Store.list(c.json().get("vm_disks")), V2);
			// The disks are changed before the reply, and the returned task is already complete,
			// here and in the fanouts, unlike Prism, where the change is made while the task runs.
			return bad != null ? bad : s.task(201, "VM", c.arg(1));
		});
		s.route("POST", V2 + "vms/([^/]+)/disks/detach", c -> {
			Map<String, Object> vm = st.vms.get(c.arg(1));
			if (vm == null) {
				return PrismStandIn.notFound(V2, "vm", c.arg(1));
			}
			Reply bad = detach(vm, Store.list(c.json().get("vm_disks")), V2);
			return bad != null ? bad : s.task(201, "VM", c.arg(1));
		});
		s.route("POST", V08 + "vms/disks/fanout", c -> fanout(s, c, true));
		s.route("POST", V08 + "vms/disks/delete/fanout", c -> fanout(s, c, false));
		s.route("GET", V2 + "virtual_disks", c -> {
			List<Map<String, Object>> all = virtualDisks(st);
			return ok(map("metadata", map("grand_total_entities", all.size(), "total_entities", all.size(),
					"count", all.size()), "entities", all));
		});
		s.route("GET", V2 + "virtual_disks/([^/]+)", c -> {
			for (Map<String, Object> d : virtualDisks(st)) {
				if (c.arg(1).equals(d.get("uuid"))) {
					return ok(d);
				}
			}
			return PrismStandIn.notFound(V2, "virtual_disk", c.arg(1));
		});
	}

	/** The v0.8 fanouts: [{"generic_dto":{"uuid","vm_disks"},"cluster_uuid"}]; 200 {"taskUuid"}. */
	@SuppressWarnings("unchecked")
	static Reply fanout(PrismStandIn s, PrismStandIn.Call c, boolean add) throws Exception {
		Store st = s.store;
		List<Map<String, Object>> body = PrismStandIn.JSON.readValue(c.body, List.class);
		Map<String, Object> dto = body.isEmpty() ? map() : obj(body.get(0).get("generic_dto"));
		String uuid = (String) dto.get("uuid");
		Map<String, Object> vm = uuid == null ? null : st.vms.get(uuid);
		String cluster = body.isEmpty() ? null : (String) body.get(0).get("cluster_uuid");
		if (vm == null || (cluster != null && !cluster.isEmpty() && !cluster.equals(vm.get("cluster_uuid")))) {
			return PrismStandIn.error(V08, 404, 1202, "ENTITY_NOT_FOUND", "vm with specified uuid " + uuid + " does not exist");
		}
		List<Map<String, Object>> disks = Store.list(dto.get("vm_disks"));
		Reply bad = add ? attach(st, vm, disks, V08) : detach(vm, disks, V08);
		return bad != null ? bad : ok(map("taskUuid", st.newTask("VM", uuid)));
	}

	/** Adds the requested disks to the VM, all or none; an error reply, or null. */
	static Reply attach(Store st, Map<String, Object> vm, List<Map<String, Object>> specs, String api) {
		List<Map<String, Object>> disks = Store.list(vm.get("vm_disk_info"));
		List<Map<String, Object>> added = new ArrayList<>();
		for (Map<String, Object> d : specs) {
			boolean cdrom = Boolean.TRUE.equals(d.get("is_cdrom"));
			Map<String, Object> a = obj(d.get("disk_address"));
			String bus = a.get("device_bus") == null ? (cdrom ? "ide" : "scsi") : a.get("device_bus").toString().toLowerCase();
			List<Map<String, Object>> taken = new ArrayList<>(disks);
			taken.addAll(added);
			int index = 0;
			for (Map<String, Object> o : taken) {
				if (bus.equals(addr(o).get("device_bus"))) {
					index = Math.max(index, ((Number) addr(o).get("device_index")).intValue() + 1);
				}
			}
			if (a.get("device_index") != null && !a.get("device_index").toString().isEmpty()) {
				index = Integer.parseInt(a.get("device_index").toString());
				for (Map<String, Object> o : taken) {
					if (bus.equals(addr(o).get("device_bus")) && index == ((Number) addr(o).get("device_index")).intValue()) {
						return invalid(api, "Disk address " + bus + "." + index + " is already in use");
					}
				}
			}
			Map<String, Object> create = obj(d.get("vm_disk_create"));
			Map<String, Object> clone = obj(d.get("vm_disk_clone"));
			boolean empty = create.isEmpty() && (clone.isEmpty() || Boolean.TRUE.equals(d.get("is_empty"))) && cdrom;
			Map<String, Object> disk;
			if (!create.isEmpty()) {
				String container = (String) create.get("storage_container_uuid");
				if (containerName(st, container) == null || !(create.get("size") instanceof Number)) {
					return invalid(api, "Invalid storage container " + container + " or size " + create.get("size"));
				}
				disk = st.newDisk(bus, index, (Number) create.get("size"), container, cdrom);
			} else if (!empty && !clone.isEmpty()) {
				Map<String, Object> from = obj(clone.get("disk_address"));
				Map<String, Object> src = source(st, (String) from.get("vmdisk_uuid"), (String) from.get("ndfs_filepath"));
				if (src == null) {
					return invalid(api, "No disk to clone from " + from);
				}
				long size = Math.max(((Number) src.get("size")).longValue(),
						clone.get("minimum_size") instanceof Number ? ((Number) clone.get("minimum_size")).longValue() : 0L);
				String container = clone.get("storage_container_uuid") != null ? (String) clone.get("storage_container_uuid")
						: (String) src.get("storage_container_uuid");
				disk = st.newDisk(bus, index, size, container, cdrom);
				disk.put("source_disk_address", map("vmdisk_uuid", src.get("vmdisk_uuid"), "ndfs_filepath", src.get("ndfs_filepath")));
			} else if (empty) {
				disk = st.newDisk(bus, index, 0L, null, true);
				addr(disk).remove("ndfs_filepath");
				disk.remove("storage_container_uuid");
			} else {
				return invalid(api, "A disk needs vm_disk_create or vm_disk_clone");
			}
			disk.put("is_empty", empty);
			disk.put("is_thin_provisioned", true);
			added.add(disk);
		}
		disks.addAll(added);
		vm.put("vm_disk_info", disks);
		return null;
	}

	/**
	 * Removes the named disks, all or none: by vmdisk_uuid, else by ndfs_filepath (the disk's own
	 * file or the one it was cloned from), else by device bus and index. An error reply, or null.
	 */
	static Reply detach(Map<String, Object> vm, List<Map<String, Object>> specs, String api) {
		List<Map<String, Object>> disks = Store.list(vm.get("vm_disk_info"));
		List<Map<String, Object>> gone = new ArrayList<>();
		for (Map<String, Object> d : specs) {
			Map<String, Object> a = obj(d.get("disk_address"));
			Map<String, Object> found = null;
			for (Map<String, Object> o : disks) {
				Map<String, Object> oa = addr(o);
				boolean same = a.get("vmdisk_uuid") != null ? a.get("vmdisk_uuid").equals(oa.get("vmdisk_uuid"))
						: a.get("ndfs_filepath") != null ? a.get("ndfs_filepath").equals(oa.get("ndfs_filepath"))
								|| a.get("ndfs_filepath").equals(obj(o.get("source_disk_address")).get("ndfs_filepath"))
						: a.get("device_bus") != null && a.get("device_bus").toString().equalsIgnoreCase((String) oa.get("device_bus"))
								&& String.valueOf(a.get("device_index") == null ? 0 : a.get("device_index"))
										.equals(String.valueOf(oa.get("device_index")));
				if (same && !gone.contains(o)) {
					found = o;
					break;
				}
			}
			if (found == null) {
				return invalid(api, "VM " + vm.get("uuid") + " has no disk " + a);
			}
			gone.add(found);
		}
		disks.removeIf(o -> gone.stream().anyMatch(g -> g == o));
		vm.put("vm_disk_info", disks);
		return null;
	}

	/** Every disk of every VM (empty CD-ROMs have none) and volume group, in the v2 Virtual_Disk form. */
	static List<Map<String, Object>> virtualDisks(Store st) {
		List<Map<String, Object>> out = new ArrayList<>();
		String cluster = (String) st.cluster().get("uuid");
		for (Map<String, Object> vm : st.vms.values()) {
			for (Map<String, Object> d : Store.list(vm.get("vm_disk_info"))) {
				Map<String, Object> a = addr(d);
				if (!Boolean.TRUE.equals(d.get("is_empty")) && a.get("ndfs_filepath") != null) {
					Map<String, Object> v = vdisk(st, cluster, (String) a.get("vmdisk_uuid"), (String) a.get("ndfs_filepath"),
							d.get("size"), (String) d.get("storage_container_uuid"));
					v.put("disk_address", a.get("device_bus") + "." + a.get("device_index"));
					v.put("attached_vm_uuid", vm.get("uuid"));
					v.put("attached_vmname", vm.get("name"));
					out.add(v);
				}
			}
		}
		for (Map<String, Object> vg : st.volumeGroups.values()) {
			for (Map<String, Object> d : Store.list(vg.get("disk_list"))) {
				String container = (String) d.get("storage_container_uuid");
				Map<String, Object> v = vdisk(st, cluster, (String) d.get("vmdisk_uuid"),
						"/" + containerName(st, container) + "/.acropolis/vmdisk/" + d.get("vmdisk_uuid"),
						d.get("vmdisk_size_bytes"), container);
				v.put("attached_volume_group_id", vg.get("uuid"));
				out.add(v);
			}
		}
		return out;
	}

	private static Map<String, Object> vdisk(Store st, String cluster, String uuid, String path, Object size, String container) {
		Map<String, Object> c = containerOf(st, container);
		// flash_mode_enabled is always false and the usage stat equals the full capacity, unlike
		// Prism, which reports the vdisk's own flash mode setting and the bytes actually used.
		return map("virtual_disk_id", cluster + "::" + uuid, "uuid", uuid, "nutanix_nfsfile_path", path,
				"disk_capacity_in_bytes", size, "cluster_uuid", cluster,
				"storage_container_id", c == null ? null : c.get("id"), "storage_container_uuid", container,
				"flash_mode_enabled", false, "stats", map("controller_total_transformed_usage_bytes", size));
	}

	/**
	 * The disk a clone copies, as {vmdisk_uuid, ndfs_filepath, size, storage_container_uuid}: a VM's
	 * or volume group's disk (by uuid or path), an image's disk (by vm_disk_id or path) or a v3
	 * snapshot's file (by path). Null when there is none.
	 */
	static Map<String, Object> source(Store st, String uuid, String path) {
		for (Map<String, Object> v : virtualDisks(st)) {
			if (uuid != null ? uuid.equals(v.get("uuid")) : path != null && path.equals(v.get("nutanix_nfsfile_path"))) {
				return map("vmdisk_uuid", v.get("uuid"), "ndfs_filepath", v.get("nutanix_nfsfile_path"),
						"size", v.get("disk_capacity_in_bytes"), "storage_container_uuid", v.get("storage_container_uuid"));
			}
		}
		for (Map<String, Object> img : st.images.values()) {
			String container = (String) img.get("storage_container_uuid");
			String file = "/" + containerName(st, container) + "/.acropolis/vmdisk/" + img.get("vm_disk_id");
			if (uuid != null ? uuid.equals(img.get("vm_disk_id")) : file.equals(path)) {
				return map("vmdisk_uuid", img.get("vm_disk_id"), "ndfs_filepath", container == null ? null : file,
						"size", img.get("vm_disk_size") == null ? 0L : img.get("vm_disk_size"), "storage_container_uuid", container);
			}
		}
		Map<String, Object> d = uuid != null || path == null ? null : SnapshotApi.snapshotDisk(st, path);
		return d == null ? null : map("vmdisk_uuid", null, "ndfs_filepath", path, "size", d.get("size"),
				"storage_container_uuid", d.get("storage_container_uuid"));
	}

	/** 400 with code 1103 (kInvalidArgument), in the error form of the API. */
	private static Reply invalid(String api, String message) {
		return PrismStandIn.error(api, 400, 1103, "INVALID_ARGUMENT", message);
	}

	private static Map<String, Object> containerOf(Store st, String uuid) {
		for (Map<String, Object> c : st.containers) {
			if (c.get("storage_container_uuid").equals(uuid)) {
				return c;
			}
		}
		return null;
	}

	private static String containerName(Store st, String uuid) {
		Map<String, Object> c = containerOf(st, uuid);
		return c == null ? null : (String) c.get("name");
	}

	private static Map<String, Object> addr(Map<String, Object> disk) {
		return obj(disk.get("disk_address"));
	}

	/** The map, or an empty one. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> obj(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}
}
