/*
 * Prism stand-in: the v2.0 VM calls. Create, update, clone, power, delete and look up
 * VMs in the one VM store, which the v1, v3 and v0.8 views read too. Writes answer a task that
 * names the VM. Disk attach/detach, NIC calls, snapshots and restore live in their own classes.
 */
package standin.prism;

import static standin.prism.PrismStandIn.V2;
import static standin.prism.PrismStandIn.map;
import static standin.prism.PrismStandIn.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes go into Store.vms before the reply, and each answers a task already recorded as
 * succeeded. Prism instead returns a task that is still running and changes the VM only when that
 * task finishes, so here a read right after a write always sees the change.
 */
public class VmApi {
	/** Request keys kept on the VM as they are given. */
	private static final String[] KEPT = {"description", "guest_os", "ha_priority", "timezone", "memory_reservation_mb",
			"vcpu_reservation_hz", "storage_container_uuid", "vm_features"};

	public static void register(PrismStandIn s) {
		Store st = s.store;
		// Of the query, only the include_vm_disk_config and include_vm_nic_config flags are read.
		// The offset, length, filter and sort parameters that Prism v2 takes are ignored here, so
		// every VM is listed and all three metadata counts are equal.
		s.route("GET", V2 + "vms", c -> {
			List<Object> entities = new ArrayList<>();
			for (Map<String, Object> vm : st.vms.values()) {
				entities.add(view(vm, c.query));
			}
			return ok(map("metadata", map("grand_total_entities", entities.size(), "total_entities", entities.size(),
					"count", entities.size()), "entities", entities));
		});
		s.route("GET", V2 + "vms/([^/]+)", c -> {
			Map<String, Object> vm = find(st, c.arg(1), c.query);
			return vm == null ? PrismStandIn.notFound(V2, "vm", c.arg(1)) : ok(view(vm, c.query));
		});
		s.route("POST", V2 + "vms", c -> {
			Map<String, Object> b = c.json();
			if (b.get("name") == null) {
				return PrismStandIn.error(V2, 400, 1103, "INVALID_ARGUMENT", "name is required");
			}
			Map<String, Object> vm = st.addVm((String) b.get("uuid"), (String) b.get("name"), (Number) b.get("num_vcpus"),
					(Number) b.get("num_cores_per_vcpu"), (Number) b.get("memory_mb"));
			apply(st, vm, b);
			List<Map<String, Object>> disks = Store.list(vm.get("vm_disk_info"));
			for (Map<String, Object> d : Store.list(b.get("vm_disks"))) {
				disks.add(newDisk(st, d));
			}
			return s.task(201, "VM", (String) vm.get("uuid"));
		});
		s.route("PUT", V2 + "vms/([^/]+)", c -> {
			Map<String, Object> vm = st.vms.get(c.arg(1));
			if (vm == null) {
				return PrismStandIn.notFound(V2, "vm", c.arg(1));
			}
			Map<String, Object> b = c.json();
			for (String k : new String[] {"name", "num_vcpus", "num_cores_per_vcpu", "memory_mb"}) {
				if (b.get(k) != null) {
					vm.put(k, b.get(k));
				}
			}
			apply(st, vm, b);
			List<Map<String, Object>> disks = Store.list(vm.get("vm_disk_info"));
			for (Map<String, Object> d : Store.list(b.get("vm_disks"))) {
				Map<String, Object> old = sameDisk(disks, d);
				if (old == null) {
					disks.add(newDisk(st, d));
				} else if (d.get("source_disk_address") != null) {
					disks.set(disks.indexOf(old), newDisk(st, d));
				}
			}
			return s.task(200, "VM", c.arg(1));
		});
		s.route("DELETE", V2 + "vms/([^/]+)", c -> {
			Map<String, Object> vm = find(st, c.arg(1), c.query);
			if (vm == null) {
				return PrismStandIn.notFound(V2, "vm", c.arg(1));
			}
			st.vms.remove(c.arg(1));
			if ("true".equals(c.query.get("delete_snapshots"))) {
				st.snapshots.values().removeIf(snap -> c.arg(1).equals(snap.get("vm_uuid")));
				st.vmSnapshots.keySet().retainAll(st.snapshots.keySet());
			}
			return s.task(201, "VM", c.arg(1));
		});
		s.route("POST", V2 + "vms/([^/]+)/set_power_state", c -> {
			Map<String, Object> vm = st.vms.get(c.arg(1));
			if (vm == null) {
				return PrismStandIn.notFound(V2, "vm", c.arg(1));
			}
			String t = String.valueOf(c.json().get("transition")).toUpperCase();
			if (List.of("ON", "POWERCYCLE", "RESET", "RESUME", "ACPI_REBOOT").contains(t)) {
				vm.put("power_state", "on");
			} else if (List.of("OFF", "ACPI_SHUTDOWN").contains(t)) {
				vm.put("power_state", "off");
			} else if (List.of("PAUSE", "SUSPEND").contains(t)) {
				vm.put("power_state", "paused");
			} else {
				return PrismStandIn.error(V2, 400, 1103, "INVALID_ARGUMENT", "Invalid transition " + t);
			}
			return s.task(201, "VM", c.arg(1));
		});
		s.route("POST", V2 + "vms/([^/]+)/clone", c -> {
			Map<String, Object> src = st.vms.get(c.arg(1));
			if (src == null) {
				return PrismStandIn.notFound(V2, "vm", c.arg(1));
			}
			String last = null;
			for (Map<String, Object> spec : Store.list(c.json().get("spec_list"))) {
				Map<String, Object> vm = st.addVm((String) spec.get("uuid"),
						(String) (spec.get("name") == null ? src.get("name") : spec.get("name")),
						(Number) (spec.get("num_vcpus") == null ? src.get("num_vcpus") : spec.get("num_vcpus")),
						(Number) (spec.get("num_cores_per_vcpu") == null ? src.get("num_cores_per_vcpu") : spec.get("num_cores_per_vcpu")),
						(Number) (spec.get("memory_mb") == null ? src.get("memory_mb") : spec.get("memory_mb")));
				for (String k : KEPT) {
					if (src.containsKey(k)) {
						vm.put(k, src.get(k));
					}
				}
				if (src.get("boot") != null) {
					vm.put("boot", src.get("boot"));
				}
				if (Boolean.TRUE.equals(spec.get("clone_affinity")) && src.get("affinity") != null) {
					vm.put("affinity", src.get("affinity"));
					vm.put("host_uuid", src.get("host_uuid"));
				}
				for (Map<String, Object> d : Store.list(src.get("vm_disk_info"))) {
					Map<String, Object> a = addressOf(d);
					Map<String, Object> copy = st.newDisk((String) a.get("device_bus"), (Number) a.get("device_index"),
							(Number) d.get("size"), (String) d.get("storage_container_uuid"), Boolean.TRUE.equals(d.get("is_cdrom")));
					copy.put("is_empty", d.get("is_empty"));
					Store.list(vm.get("vm_disk_info")).add(copy);
				}
				for (Map<String, Object> n : Store.list(src.get("vm_nics"))) {
					Store.list(vm.get("vm_nics")).add(st.newNic((String) n.get("network_uuid"), null, null));
				}
				last = (String) vm.get("uuid");
			}
			return last == null ? PrismStandIn.error(V2, 400, 1103, "INVALID_ARGUMENT", "spec_list is empty")
					: s.task(201, "VM", last);
		});
	}

	/** The VM, or null when unknown or, with proxyClusterUuid, not on that cluster. */
	private static Map<String, Object> find(Store st, String uuid, Map<String, String> query) {
		Map<String, Object> vm = st.vms.get(uuid);
		String cluster = query.get("proxyClusterUuid");
		return vm == null || cluster == null || cluster.equals(vm.get("cluster_uuid")) ? vm : null;
	}

	/** The v2 GET form: disks and NICs only when the include_vm_*_config flags ask for them. */
	private static Map<String, Object> view(Map<String, Object> vm, Map<String, String> query) {
		Map<String, Object> out = new LinkedHashMap<>(vm);
		if (!"true".equals(query.get("include_vm_disk_config"))) {
			out.remove("vm_disk_info");
		}
		if (!"true".equals(query.get("include_vm_nic_config"))) {
			out.remove("vm_nics");
		}
		return out;
	}

	/** Keys the create and update bodies share: the kept scalars, boot, affinity and NICs. */
	private static void apply(Store st, Map<String, Object> vm, Map<String, Object> b) {
		for (String k : KEPT) {
			if (b.get(k) != null) {
				vm.put(k, b.get(k));
			}
		}
		if (b.get("boot") instanceof Map) {
			Map<String, Object> boot = new LinkedHashMap<>(asMap(b.get("boot")));
			boot.remove("bootOrder");
			boot.values().removeIf(v -> v == null);
			vm.put("boot", boot);
		}
		affinity(st, vm, b);
		if (b.get("vm_nics") != null) {
			List<Map<String, Object>> old = Store.list(vm.get("vm_nics"));
			List<Map<String, Object>> nics = new ArrayList<>();
			for (Map<String, Object> n : Store.list(b.get("vm_nics"))) {
				Object port = n.get("port_id");
				String network = (String) n.get("network_uuid");
				String mac = nics.size() < old.size() && network != null
						&& network.equals(old.get(nics.size()).get("network_uuid"))
						? (String) old.get(nics.size()).get("mac_address") : null;
				String ip = Boolean.TRUE.equals(n.get("request_ip")) ? (String) n.get("requested_ip_address") : null;
				Map<String, Object> nic = st.newNic(network, mac, ip);
				nic.put("request_ip", ip != null);
				if (n.get("model") != null) {
					nic.put("model", n.get("model"));
				}
				if (port != null) {
					nic.put("port_id", port);
				}
				nics.add(nic);
			}
			vm.put("vm_nics", nics);
		}
	}

	/** The host affinity of a create or update body: kept, and the VM runs on its first host when that is known. */
	static void affinity(Store st, Map<String, Object> vm, Map<String, Object> b) {
		if (b.get("affinity") instanceof Map) {
			Map<String, Object> affinity = asMap(b.get("affinity"));
			vm.put("affinity", affinity);
			List<?> hosts = (List<?>) affinity.get("host_uuids");
			for (Map<String, Object> h : st.hosts) {
				if (hosts != null && !hosts.isEmpty() && h.get("uuid").equals(hosts.get(0))) {
					vm.put("host_uuid", h.get("uuid"));
				}
			}
		}
	}

	/** A vm_disks request entry as a v2 vm_disk_info disk: created, cloned from a disk, or a CD-ROM. */
	private static Map<String, Object> newDisk(Store st, Map<String, Object> d) {
		Map<String, Object> a = addressOf(d);
		String bus = a.get("device_bus") == null ? null : ((String) a.get("device_bus")).toLowerCase();
		boolean cdrom = Boolean.TRUE.equals(d.get("is_cdrom"));
		Number size = 0L;
		String container = (String) d.get("storage_container_uuid");
		Map<String, Object> create = asMap(d.get("vm_disk_create"));
		if (create != null) {
			size = (Number) create.get("size");
			container = (String) create.get("storage_container_uuid");
		}
		Map<String, Object> from = d.get("source_disk_address") != null ? asMap(d.get("source_disk_address"))
				: d.get("vm_disk_clone") == null ? null : asMap(asMap(d.get("vm_disk_clone")).get("disk_address"));
		Map<String, Object> source = from == null ? null : DiskApi.source(st, (String) from.get("vmdisk_uuid"),
				from.get("vmdisk_uuid") == null ? (String) from.get("ndfs_filepath") : null);
		if (source != null) {
			size = (Number) source.get("size");
			container = container == null ? (String) source.get("storage_container_uuid") : container;
		}
		Map<String, Object> disk = st.newDisk(bus, (Number) a.get("device_index"), size, container, cdrom);
		boolean empty = cdrom && create == null && source == null;
		disk.put("is_empty", empty);
		if (empty) {
			addressOf(disk).remove("ndfs_filepath");
			disk.remove("storage_container_uuid");
		}
		if (source != null) {
			disk.put("source_disk_address", map("vmdisk_uuid", source.get("vmdisk_uuid"),
					"ndfs_filepath", source.get("ndfs_filepath")));
		}
		return disk;
	}

	/** The VM's disk that an update entry names, by vmdisk_uuid or by bus and index. */
	private static Map<String, Object> sameDisk(List<Map<String, Object>> disks, Map<String, Object> d) {
		Map<String, Object> a = addressOf(d);
		for (Map<String, Object> old : disks) {
			Map<String, Object> o = addressOf(old);
			if (d.get("vmdisk_uuid") != null && d.get("vmdisk_uuid").equals(o.get("vmdisk_uuid"))
					|| String.valueOf(a.get("device_bus")).equalsIgnoreCase((String) o.get("device_bus"))
							&& String.valueOf(a.get("device_index")).equals(String.valueOf(o.get("device_index")))) {
				return old;
			}
		}
		return null;
	}

	private static Map<String, Object> addressOf(Map<String, Object> disk) {
		Map<String, Object> a = asMap(disk.get("disk_address"));
		return a == null ? new LinkedHashMap<>() : a;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object value) {
		return (Map<String, Object>) value;
	}
}
