/*
 * Prism stand-in: v2.0 volume groups (create, clone, change, list, delete), their disks (new ones
 * or clones of a vmdisk or snapshot file), the VMs attached to them and their iSCSI clients.
 * A group is kept in Store.volumeGroups in the v2 VgInfo form.
 */
package standin.prism;

import static standin.prism.PrismStandIn.V2;
import static standin.prism.PrismStandIn.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers HTTP routes that keep volume groups as maps in the shared store, keyed by uuid, and
 * change the store at once before answering with a task reply. Routes that change an existing
 * group call touch to raise its logical timestamp. An unknown group uuid gives a 404 and invalid
 * input a 400, both with code 1103. New disks come from a create spec or copy the size and
 * container of a file found among VM disks, other groups' disks or snapshot files.
 */
public class VolumeGroupApi {
	static final String VG = V2 + "volume_groups/([^/]+)";

	public static void register(PrismStandIn s) {
		Store st = s.store;
		s.route("GET", V2 + "volume_groups", c -> {
			List<Object> all = new ArrayList<>(st.volumeGroups.values());
			return PrismStandIn.ok(map("metadata", map("grand_total_entities", all.size(), "total_entities", all.size(),
					"count", all.size()), "entities", all));
		});
		s.route("POST", V2 + "volume_groups", c -> {
			Map<String, Object> b = c.json();
			String uuid = b.get("uuid") == null ? Store.newUuid() : (String) b.get("uuid");
			if (st.volumeGroups.containsKey(uuid)) {
				return invalid("Volume group " + uuid + " already exists");
			}
			Map<String, Object> vg = newGroup(uuid, (String) b.get("name"), (String) b.get("description"));
			vg.put("is_shared", Boolean.TRUE.equals(b.get("is_shared")));
			vg.put("flash_mode_enabled", Boolean.TRUE.equals(b.get("flash_mode_enabled")));
			for (Map<String, Object> d : Store.list(b.get("disk_list"))) {
				PrismStandIn.Reply bad = addDisk(st, vg, d);
				if (bad != null) {
					return bad;
				}
			}
			st.volumeGroups.put(uuid, vg);
			return s.task(201, "volume_group", uuid);
		});
		s.route("GET", VG, c -> {
			Map<String, Object> vg = st.volumeGroups.get(c.arg(1));
			return vg == null ? unknown(c.arg(1)) : PrismStandIn.ok(vg);
		});
		s.route("PUT", VG, c -> {
			Map<String, Object> vg = st.volumeGroups.get(c.arg(1));
			if (vg == null) {
				return unknown(c.arg(1));
			}
			Map<String, Object> b = c.json();
			for (String k : new String[] {"name", "description", "is_shared", "flash_mode_enabled"}) {
				if (b.get(k) != null) {
					vg.put(k, b.get(k));
				}
			}
			if (b.get("attached_clients") != null) {
				// The clients listed replace the iSCSI clients; attached VMs stay.
				Store.list(vg.get("attachment_list")).removeIf(a -> a.get("vm_uuid") == null);
				for (Map<String, Object> ac : Store.list(b.get("attached_clients"))) {
					Map<String, Object> a = client((String) ac.get("client_address"));
					List<Object> auth = new ArrayList<>();
					for (Map<String, Object> ea : Store.list(ac.get("ea"))) {
						auth.add(map("auth_type", ea.get("auth_type")));
					}
					a.put("enabled_authentications", auth);
					Store.list(vg.get("attachment_list")).add(a);
				}
			}
			touch(vg);
			return s.task(200, "volume_group", c.arg(1));
		});
		s.route("DELETE", VG, c -> {
			Map<String, Object> vg = st.volumeGroups.get(c.arg(1));
			if (vg == null) {
				return unknown(c.arg(1));
			}
			if (!Store.list(vg.get("attachment_list")).isEmpty()) {
				return invalid("Volume group " + c.arg(1) + " is still attached");
			}
			st.volumeGroups.remove(c.arg(1));
			return s.task(201, "volume_group", c.arg(1));
		});
		s.route("POST", VG + "/clone", c -> {
			Map<String, Object> src = st.volumeGroups.get(c.arg(1));
			if (src == null) {
				return unknown(c.arg(1));
			}
			Map<String, Object> b = c.json();
			String uuid = b.get("uuid") == null ? Store.newUuid() : (String) b.get("uuid");
			if (st.volumeGroups.containsKey(uuid)) {
				return invalid("Volume group " + uuid + " already exists");
			}
			Map<String, Object> vg = newGroup(uuid, (String) b.get("name"), (String) src.get("description"));
			for (Map<String, Object> d : Store.list(src.get("disk_list"))) {
				Map<String, Object> copy = map("index", d.get("index"), "vmdisk_uuid", Store.newUuid(),
						"vmdisk_size_bytes", d.get("vmdisk_size_bytes"), "vmdisk_size_mb", d.get("vmdisk_size_mb"),
						"storage_container_uuid", d.get("storage_container_uuid"), "flash_mode_enabled", false);
				Store.list(vg.get("disk_list")).add(copy);
			}
			st.volumeGroups.put(uuid, vg);
			return s.task(201, "volume_group", uuid);
		});
		s.route("POST", VG + "/disks", c -> {
			Map<String, Object> vg = st.volumeGroups.get(c.arg(1));
			if (vg == null) {
				return unknown(c.arg(1));
			}
			PrismStandIn.Reply bad = addDisk(st, vg, c.json());
			if (bad != null) {
				return bad;
			}
			touch(vg);
			return s.task(201, "volume_group", c.arg(1));
		});
		s.route("DELETE", VG + "/disks/([^/]+)", c -> {
			Map<String, Object> vg = st.volumeGroups.get(c.arg(1));
			if (vg == null) {
				return unknown(c.arg(1));
			}
			if (!Store.list(vg.get("disk_list")).removeIf(d -> String.valueOf(d.get("index")).equals(c.arg(2)))) {
				return invalid("Volume group " + c.arg(1) + " has no disk at index " + c.arg(2));
			}
			touch(vg);
			return s.task(200, "volume_group", c.arg(1));
		});
		s.route("POST", VG + "/(attach|detach)", c -> {
			Map<String, Object> vg = st.volumeGroups.get(c.arg(1));
			if (vg == null) {
				return unknown(c.arg(1));
			}
			String vm = (String) c.json().get("vm_uuid");
			if (vm == null || !st.vms.containsKey(vm)) {
				return PrismStandIn.notFound(V2, "VM", vm);
			}
			List<Map<String, Object>> attached = Store.list(vg.get("attachment_list"));
			boolean there = attached.removeIf(a -> vm.equals(a.get("vm_uuid")));
			if ("attach".equals(c.arg(2))) {
				if (there) {
					return invalid("VM " + vm + " is already attached to volume group " + c.arg(1));
				}
				attached.add(map("vm_uuid", vm, "vm_name", st.vms.get(vm).get("name")));
			} else if (!there) {
				return invalid("VM " + vm + " is not attached to volume group " + c.arg(1));
			}
			touch(vg);
			return s.task(201, "volume_group", c.arg(1));
		});
		s.route("POST", VG + "/(open|close)", c -> {
			Map<String, Object> vg = st.volumeGroups.get(c.arg(1));
			if (vg == null) {
				return unknown(c.arg(1));
			}
			Map<?, ?> ic = (Map<?, ?>) c.json().get("iscsi_client");
			String address = ic == null ? null : (String) ic.get("client_address");
			if (address == null || address.isEmpty()) {
				return invalid("No iSCSI client address given");
			}
			if (!("open".equals(c.arg(2)) ? "ATTACH" : "DETACH").equals(c.json().get("operation"))) {
				return invalid("Operation " + c.json().get("operation") + " does not go with " + c.arg(2));
			}
			List<Map<String, Object>> attached = Store.list(vg.get("attachment_list"));
			boolean there = attached.removeIf(a -> address.equals(a.get("initiator_ip_address"))
					|| address.equals(a.get("iscsi_initiator_name")));
			if ("open".equals(c.arg(2))) {
				attached.add(client(address));
			} else if (!there) {
				return invalid("iSCSI client " + address + " is not attached to volume group " + c.arg(1));
			}
			touch(vg);
			return s.task(201, "volume_group", c.arg(1));
		});
	}

	/** A group with no disks and no attachments; its target is named after the group. */
	static Map<String, Object> newGroup(String uuid, String name, String description) {
		return map("uuid", uuid, "name", name, "description", description,
				"iscsi_target", "iqn.2010-06.com.nutanix:" + name + "-" + uuid, "is_shared", false,
				"flash_mode_enabled", false, "logical_timestamp", 0, "last_modified_timestamp_usecs", System.currentTimeMillis() * 1000,
				"disk_list", new ArrayList<Object>(), "attachment_list", new ArrayList<Object>(),
				"enabled_authentications", new ArrayList<Object>());
	}

	static void touch(Map<String, Object> vg) {
		vg.put("logical_timestamp", ((Number) vg.get("logical_timestamp")).intValue() + 1);
		vg.put("last_modified_timestamp_usecs", System.currentTimeMillis() * 1000);
	}

	/** An attached iSCSI client: an IP address or an initiator name (IQN). */
	static Map<String, Object> client(String address) {
		boolean ip = address.matches("\\d+(\\.\\d+){3}");
		return map("client_uuid", Store.newUuid(), ip ? "initiator_ip_address" : "iscsi_initiator_name", address);
	}

	/**
	 * Adds one disk from a v2 disk spec: create_config {size, storage_container_uuid} makes a new
	 * one, clone_config {disk_address {ndfs_filepath}} copies the file named. Returns an error reply
	 * or null.
	 */
	@SuppressWarnings("unchecked")
	static PrismStandIn.Reply addDisk(Store st, Map<String, Object> vg, Map<String, Object> spec) {
		List<Map<String, Object>> disks = Store.list(vg.get("disk_list"));
		Number size;
		String container;
		Map<String, Object> create = (Map<String, Object>) spec.get("create_config");
		Map<String, Object> clone = (Map<String, Object>) spec.get("clone_config");
		if (create != null) {
			size = (Number) create.get("size");
			container = (String) create.get("storage_container_uuid");
			if (size == null || containerName(st, container) == null) {
				return PrismStandIn.notFound(V2, "storage container", container);
			}
		} else if (clone != null && clone.get("disk_address") != null) {
			String path = (String) ((Map<String, Object>) clone.get("disk_address")).get("ndfs_filepath");
			Map<String, Object> file = findFile(st, path);
			if (file == null) {
				return PrismStandIn.notFound(V2, "vmdisk file", path);
			}
			size = (Number) file.get("size");
			container = (String) file.get("storage_container_uuid");
		} else {
			return invalid("A disk needs a create_config or a clone_config");
		}
		int index = 0;
		for (Map<String, Object> d : disks) {
			index = Math.max(index, ((Number) d.get("index")).intValue() + 1);
		}
		if (spec.get("index") != null) {
			index = ((Number) spec.get("index")).intValue();
			for (Map<String, Object> d : disks) {
				if (((Number) d.get("index")).intValue() == index) {
					return invalid("Index " + index + " is already in use in volume group " + vg.get("uuid"));
				}
			}
		}
		long bytes = size == null ? 0L : size.longValue();
		disks.add(map("index", index, "vmdisk_uuid", Store.newUuid(), "vmdisk_size_bytes", bytes,
				"vmdisk_size_mb", (int) (bytes / (1024 * 1024)), "storage_container_uuid", container,
				"flash_mode_enabled", false));
		return null;
	}

	static String containerName(Store st, String uuid) {
		for (Map<String, Object> c : st.containers) {
			if (c.get("storage_container_uuid").equals(uuid)) {
				return (String) c.get("name");
			}
		}
		return null;
	}

	/**
	 * The file an NDFS path names, as {size, storage_container_uuid}: a VM's disk, a volume
	 * group's disk or a file of a v3 VM snapshot. Null when no such file exists.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> findFile(Store st, String path) {
		if (path == null) {
			return null;
		}
		for (Map<String, Object> vm : st.vms.values()) {
			for (Map<String, Object> d : Store.list(vm.get("vm_disk_info"))) {
				Map<String, Object> a = (Map<String, Object>) d.get("disk_address");
				if (a != null && path.equals(a.get("ndfs_filepath"))) {
					return map("size", d.get("size"), "storage_container_uuid", d.get("storage_container_uuid"));
				}
			}
		}
		for (Map<String, Object> vg : st.volumeGroups.values()) {
			for (Map<String, Object> d : Store.list(vg.get("disk_list"))) {
				String c = (String) d.get("storage_container_uuid");
				if (path.equals("/" + containerName(st, c) + "/.acropolis/vmdisk/" + d.get("vmdisk_uuid"))) {
					return map("size", d.get("vmdisk_size_bytes"), "storage_container_uuid", c);
				}
			}
		}
		// A v3 snapshot file is a copy of the disk it was taken of.
		Map<String, Object> d = SnapshotApi.snapshotDisk(st, path);
		if (d != null) {
			return map("size", d.get("size"), "storage_container_uuid", d.get("storage_container_uuid"));
		}
		return null;
	}

	/** An unknown group uuid: the code maps 1103 on volume_groups to InvalidVolumeGroupUUID. */
	static PrismStandIn.Reply unknown(String uuid) {
		return PrismStandIn.error(V2, 404, 1103, "INVALID_ARGUMENT", "Volume group " + uuid + " does not exist");
	}

	static PrismStandIn.Reply invalid(String message) {
		return PrismStandIn.error(V2, 400, 1103, "INVALID_ARGUMENT", message);
	}
}
