/*
 * Prism stand-in: The VM job through v1, v3 and v0.8. v1 lists and reads VMs (VM_V1) and creates
 * them through vms/fanout; v3 creates, changes, reads, lists (filter vm_name==) and deletes intent
 * VMs; v0.8 changes a VM's settings and power through fanouts. Each is a view over the one VM store
 * (Store.vms, v2 form), so a VM made through one API is seen by the others. What Nutanix Guest
 * Tools report from inside a guest has no API here: a VM map may carry "guest_tools"
 * {"enabled", "reachable", "guest_os_version"}, seeded by a test; a VM without it has no tools
 * block in either view, and a NIC without an IP address no ip_endpoint_list.
 */
package standin.prism;

import static standin.prism.PrismStandIn.V08;
import static standin.prism.PrismStandIn.V1;
import static standin.prism.PrismStandIn.V3;
import static standin.prism.PrismStandIn.map;
import static standin.prism.PrismStandIn.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each v1, v3 and v0.8 write changes Store.vms before it answers and records its task as done. So
 * a v3 GET right after a create or update already shows status.state COMPLETE, where Prism keeps
 * an intent PENDING until its task has run.
 */
public class VmViewsApi {
	static final long MIB = 1024L * 1024L;

	public static void register(PrismStandIn s) {
		Store st = s.store;

		// v1: VM_V1 views and the create fanout (the reply is cut by hand: {"taskUuid":"<id>"}).
		s.route("GET", V1 + "vms", c -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> vm : st.vms.values()) {
				l.add(v1(st, vm));
			}
			return ok(map("metadata", map("grandTotalEntities", l.size(), "totalEntities", l.size(), "count", l.size(),
					"startIndex", l.isEmpty() ? 0 : 1, "endIndex", l.size()), "entities", l));
		});
		s.route("GET", V1 + "vms/([^/]+)", c -> st.vms.containsKey(c.arg(1)) ? ok(v1(st, st.vms.get(c.arg(1))))
				: noVm(V1, c.arg(1)));
		s.route("POST", V1 + "vms/fanout", c -> {
			Map<String, Object> f = fanout(c);
			Map<String, Object> g = f == null ? null : obj(f.get("generic_dto"));
			String bad = g == null ? "generic_dto is required" : g.get("name") == null ? "name is required"
					: unknownCluster(st, (String) f.get("cluster_uuid"));
			for (Map<String, Object> d : g == null ? List.<Map<String, Object>>of() : Store.list(g.get("vm_disks"))) {
				String container = (String) sub(d, "vm_disk_create").get("storage_container_uuid");
				if (bad == null && container != null && container(st, container) == null) {
					bad = "storage container " + container + " not found";
				}
			}
			for (Map<String, Object> n : g == null ? List.<Map<String, Object>>of() : Store.list(g.get("vm_nics"))) {
				if (bad == null && !st.networks.containsKey(n.get("network_uuid"))) {
					bad = "network " + n.get("network_uuid") + " not found";
				}
			}
			if (bad != null) {
				return PrismStandIn.error(V1, 400, 1100, "INVALID_REQUEST", bad);
			}
			Map<String, Object> vm = st.addVm(null, (String) g.get("name"), (Number) g.get("num_vcpus"),
					(Number) g.get("num_cores_per_vcpu"), (Number) g.get("memory_mb"));
			vm.put("description", g.get("description"));
			if (f.get("cluster_uuid") != null) {
				vm.put("cluster_uuid", f.get("cluster_uuid"));
			}
			VmApi.affinity(st, vm, g);
			for (Map<String, Object> d : Store.list(g.get("vm_disks"))) {
				Map<String, Object> a = sub(d, "disk_address");
				Map<String, Object> create = sub(d, "vm_disk_create");
				boolean cdrom = Boolean.TRUE.equals(d.get("is_cdrom"));
				Map<String, Object> disk = st.newDisk(lower(a.get("device_bus")), (Number) a.get("device_index"),
						(Number) create.get("size"), (String) create.get("storage_container_uuid"), cdrom);
				disk.put("is_empty", cdrom && Boolean.TRUE.equals(d.get("is_empty")));
				list(vm, "vm_disk_info").add(disk);
			}
			for (Map<String, Object> n : Store.list(g.get("vm_nics"))) {
				Map<String, Object> nic = st.newNic((String) n.get("network_uuid"), null,
						Boolean.TRUE.equals(n.get("request_ip")) ? (String) n.get("requested_ip_address") : null);
				if (n.get("model") != null) {
					nic.put("model", lower(n.get("model")));
				}
				nic.put("adapter_type", n.get("adapter_type"));
				list(vm, "vm_nics").add(nic);
			}
			return new PrismStandIn.Reply(200, taskUuid(st, (String) vm.get("uuid")));
		});

		// v3: intent VMs. metadata.spec_version is the VM's vm_logical_timestamp.
		s.route("POST", V3 + "vms", c -> {
			Map<String, Object> spec = obj(c.json().get("spec"));
			String bad = checkV3(st, spec);
			if (bad == null) {
				Map<String, Object> ref = obj(spec.get("cluster_reference"));
				bad = unknownCluster(st, ref == null ? null : (String) ref.get("uuid"));
			}
			if (bad != null) {
				return PrismStandIn.error(V3, 422, 422, "INVALID_REQUEST", bad);
			}
			Map<String, Object> res = obj(spec.get("resources"));
			Map<String, Object> vm = st.addVm(null, (String) spec.get("name"), (Number) res.get("num_sockets"),
					(Number) res.get("num_vcpus_per_socket"), (Number) res.get("memory_size_mib"));
			Map<String, Object> ref = obj(spec.get("cluster_reference"));
			if (ref != null && ref.get("uuid") != null) {
				vm.put("cluster_uuid", ref.get("uuid"));
			}
			applyV3(st, vm, spec);
			return v3Accepted(st, vm, spec, "PENDING");
		});
		s.route("PUT", V3 + "vms/([^/]+)", c -> {
			Map<String, Object> vm = st.vms.get(c.arg(1));
			if (vm == null) {
				return PrismStandIn.notFound(V3, "vm", c.arg(1));
			}
			Map<String, Object> body = c.json();
			Map<String, Object> meta = obj(body.get("metadata"));
			Object version = meta == null ? null : meta.get("spec_version");
			if (version != null && ((Number) version).longValue() != specVersion(vm)) {
				return PrismStandIn.error(V3, 409, 409, "SPEC_VERSION_MISMATCH", "spec_version " + version
						+ " is not the current " + specVersion(vm) + " of vm " + c.arg(1));
			}
			Map<String, Object> spec = obj(body.get("spec"));
			String bad = checkV3(st, spec);
			if (bad != null) {
				return PrismStandIn.error(V3, 422, 422, "INVALID_REQUEST", bad);
			}
			applyV3(st, vm, spec);
			return v3Accepted(st, vm, spec, "PENDING");
		});
		s.route("GET", V3 + "vms/([^/]+)", c -> st.vms.containsKey(c.arg(1)) ? ok(v3(st, st.vms.get(c.arg(1))))
				: PrismStandIn.notFound(V3, "vm", c.arg(1)));
		s.route("POST", V3 + "vms/list", c -> {
			Map<String, Object> body = c.json();
			String filter = (String) body.get("filter");
			String name = null;
			if (filter != null && !filter.isEmpty()) {
				// Only a single vm_name== term is understood here, matched against the whole name,
				// and any other filter gives 400. Prism v3 takes FIQL filter expressions over many
				// attributes.
				if (!filter.startsWith("vm_name==")) {
					return PrismStandIn.error(V3, 400, 400, "INVALID_REQUEST", "unsupported filter " + filter);
				}
				name = filter.substring("vm_name==".length());
			}
			List<Object> matches = new ArrayList<>();
			for (Map<String, Object> vm : st.vms.values()) {
				if (name == null || name.equals(vm.get("name"))) {
					matches.add(v3(st, vm));
				}
			}
			int offset = (int) Math.min(num(body.get("offset")), matches.size());
			int length = body.get("length") instanceof Number ? ((Number) body.get("length")).intValue() : 20;
			List<Object> page = matches.subList(offset, (int) Math.min((long) offset + length, matches.size()));
			return ok(map("api_version", "3.1", "metadata", map("kind", "vm", "filter", filter == null ? "" : filter,
					"offset", offset, "length", page.size(), "total_matches", matches.size()), "entities", page));
		});
		// The VM leaves the store at once, so a GET right after gives 404 while this reply still
		// says DELETE_PENDING. Prism keeps the VM until the delete task has run.
		s.route("DELETE", V3 + "vms/([^/]+)", c -> {
			Map<String, Object> vm = st.vms.remove(c.arg(1));
			if (vm == null) {
				return PrismStandIn.notFound(V3, "vm", c.arg(1));
			}
			return v3Accepted(st, vm, null, "DELETE_PENDING");
		});

		// v0.8 fanouts: settings (PUT vms/fanout) and power (vms/set_power_state/fanout).
		s.route("PUT", V08 + "vms/fanout", c -> {
			Map<String, Object> f = fanout(c);
			Map<String, Object> g = f == null ? null : obj(f.get("generic_dto"));
			Map<String, Object> vm = g == null ? null : st.vms.get(g.get("uuid"));
			if (vm == null) {
				return noVm(V08, g == null ? null : (String) g.get("uuid"));
			}
			for (String k : new String[] {"description", "memory_mb", "num_vcpus", "num_cores_per_vcpu", "vm_features",
					"affinity"}) {
				if (g.containsKey(k)) {
					vm.put(k, g.get(k));
				}
			}
			Map<String, Object> boot = obj(g.get("boot"));
			if (boot != null) {
				Map<String, Object> a = obj(boot.get("disk_address"));
				vm.put("boot", map("boot_device_type", boot.get("boot_device_type"), "disk_address", a == null ? null
						: map("device_bus", lower(a.get("device_bus")), "device_index", a.get("device_index"),
								"is_cdrom", a.get("is_cdrom"))));
			}
			touch(vm);
			return new PrismStandIn.Reply(200, taskUuid(st, (String) vm.get("uuid")));
		});
		s.route("POST", V08 + "vms/set_power_state/fanout", c -> {
			Map<String, Object> f = fanout(c);
			Map<String, Object> g = f == null ? null : obj(f.get("generic_dto"));
			Map<String, Object> vm = g == null ? null : st.vms.get(g.get("uuid"));
			if (vm == null) {
				return noVm(V08, g == null ? null : (String) g.get("uuid"));
			}
			String t = lower(g.get("transition"));
			String state = List.of("on", "powercycle", "reset", "acpi_reboot", "resume").contains(t) ? "on"
					: List.of("off", "acpi_shutdown").contains(t) ? "off" : null;
			if (state == null) {
				return PrismStandIn.error(V08, 400, 1100, "INVALID_REQUEST", "invalid power state transition " + t);
			}
			vm.put("power_state", state);
			touch(vm);
			return new PrismStandIn.Reply(200, taskUuid(st, (String) vm.get("uuid")));
		});
	}

	/** A VM in the v1 VM_V1 form. */
	static Map<String, Object> v1(Store st, Map<String, Object> vm) {
		List<String> ips = new ArrayList<>();
		List<String> diskUuids = new ArrayList<>();
		List<String> paths = new ArrayList<>();
		List<String> containers = new ArrayList<>();
		long capacity = 0;
		for (Map<String, Object> d : Store.list(vm.get("vm_disk_info"))) {
			if (!Boolean.TRUE.equals(d.get("is_cdrom"))) {
				Map<String, Object> a = sub(d, "disk_address");
				diskUuids.add((String) a.get("vmdisk_uuid"));
				paths.add((String) a.get("ndfs_filepath"));
				capacity += num(d.get("size"));
				if (!containers.contains(d.get("storage_container_uuid"))) {
					containers.add((String) d.get("storage_container_uuid"));
				}
			}
		}
		for (Map<String, Object> n : Store.list(vm.get("vm_nics"))) {
			if (n.get("ip_address") != null) {
				ips.add((String) n.get("ip_address"));
			}
		}
		Map<String, Object> gt = sub(vm, "guest_tools");
		String host = null;
		for (Map<String, Object> h : st.hosts) {
			if (h.get("uuid").equals(vm.get("host_uuid"))) {
				host = (String) h.get("name");
			}
		}
		// hypervisorType is fixed at kKvm, controllerVm at false and toolsMounted at false for
		// every VM. Prism reports each VM's own hypervisor, lists controller VMs with controllerVm
		// true, and gives the tools' actual mount state.
		return map("vmId", vm.get("cluster_uuid") + "::" + vm.get("uuid"), "uuid", vm.get("uuid"),
				"vmName", vm.get("name"), "powerState", vm.get("power_state"), "hypervisorType", "kKvm",
				"clusterUuid", vm.get("cluster_uuid"), "hostUuid", vm.get("host_uuid"), "hostName", host,
				"memoryCapacityInBytes", num(vm.get("memory_mb")) * MIB,
				"numVCpus", num(vm.get("num_vcpus")) * num(vm.get("num_cores_per_vcpu")),
				"numNetworkAdapters", Store.list(vm.get("vm_nics")).size(), "ipAddresses", ips,
				"nutanixVirtualDiskUuids", diskUuids, "vdiskFilePaths", paths, "containerUuids", containers,
				"diskCapacityInBytes", capacity, "controllerVm", false, "acropolisVm", true, "displayable", true,
				"guestOperatingSystem", gt.get("guest_os_version"),
				"nutanixGuestTools", gt.isEmpty() ? null : map("vmUuid", vm.get("uuid"), "vmName", vm.get("name"),
						"enabled", Boolean.TRUE.equals(gt.get("enabled")),
						"communicationLinkActive", Boolean.TRUE.equals(gt.get("reachable")), "toolsMounted", false,
						"applications", map()));
	}

	/** A VM in the v3 intent form: metadata, spec and status. */
	static Map<String, Object> v3(Store st, Map<String, Object> vm) {
		List<Object> disks = new ArrayList<>();
		for (Map<String, Object> d : Store.list(vm.get("vm_disk_info"))) {
			Map<String, Object> a = sub(d, "disk_address");
			disks.add(map("uuid", a.get("vmdisk_uuid"), "disk_size_bytes", num(d.get("size")),
					"disk_size_mib", num(d.get("size")) / MIB,
					"device_properties", map("device_type", Boolean.TRUE.equals(d.get("is_cdrom")) ? "CDROM" : "DISK",
							"disk_address", map("adapter_type", String.valueOf(a.get("device_bus")).toUpperCase(),
									"device_index", a.get("device_index"))),
					"storage_config", map("storage_container_reference",
							map("kind", "storage_container", "uuid", d.get("storage_container_uuid")))));
		}
		List<Object> nics = new ArrayList<>();
		for (Map<String, Object> n : Store.list(vm.get("vm_nics"))) {
			Map<String, Object> net = st.networks.get(n.get("network_uuid"));
			// is_connected is always true here, whereas Prism reports whether each NIC is actually
			// connected.
			nics.add(map("uuid", UUID.nameUUIDFromBytes(String.valueOf(n.get("mac_address"))
					.getBytes(StandardCharsets.UTF_8)).toString(), "nic_type", "NORMAL_NIC",
					"mac_address", n.get("mac_address"), "model", n.get("model") == null ? null : n.get("model").toString().toUpperCase(),
					"is_connected", true, "subnet_reference", map("kind", "subnet", "uuid", n.get("network_uuid"),
							"name", net == null ? null : net.get("name")),
					"ip_endpoint_list", n.get("ip_address") == null ? null
							: List.of(map("ip", n.get("ip_address"), "type", "ASSIGNED"))));
		}
		Map<String, Object> res = map("num_sockets", vm.get("num_vcpus"), "num_vcpus_per_socket",
				vm.get("num_cores_per_vcpu"), "memory_size_mib", vm.get("memory_mb"),
				"power_state", String.valueOf(vm.get("power_state")).toUpperCase(), "disk_list", disks,
				"nic_list", nics);
		if (vm.get("timezone") != null) {
			res.put("hardware_clock_timezone", vm.get("timezone"));
		}
		Map<String, Object> boot = obj(vm.get("boot"));
		if (boot != null && (boot.get("disk_address") != null || boot.get("mac_addr") != null)) {
			Map<String, Object> a = obj(boot.get("disk_address"));
			res.put("boot_config", map("boot_device", a == null ? map("mac_address", boot.get("mac_addr"))
					: map("disk_address", map("adapter_type", String.valueOf(a.get("device_bus")).toUpperCase(),
							"device_index", a.get("device_index")))));
		}
		Map<String, Object> status = new java.util.LinkedHashMap<>(res);
		status.put("host_reference", map("kind", "host", "uuid", vm.get("host_uuid")));
		status.put("hypervisor_type", "AHV");
		Map<String, Object> gt = obj(vm.get("guest_tools"));
		if (gt != null) {
			// iso_mount_state is always UNMOUNTED, whatever the seeded guest_tools map holds;
			// Prism reports whether the tools ISO is mounted.
			status.put("guest_tools", map("nutanix_guest_tools", map("state",
					Boolean.TRUE.equals(gt.get("enabled")) ? "ENABLED" : "DISABLED",
					"is_reachable", Boolean.TRUE.equals(gt.get("reachable")),
					"guest_os_version", gt.get("guest_os_version"), "iso_mount_state", "UNMOUNTED")));
		}
		Map<String, Object> cluster = map("kind", "cluster", "uuid", vm.get("cluster_uuid"));
		return map("api_version", "3.1",
				"metadata", map("kind", "vm", "uuid", vm.get("uuid"), "name", vm.get("name"),
						"spec_version", specVersion(vm)),
				"spec", map("name", vm.get("name"), "description", vm.get("description"),
						"cluster_reference", cluster, "resources", res),
				"status", map("state", "COMPLETE", "name", vm.get("name"), "description", vm.get("description"),
						"cluster_reference", cluster, "resources", status));
	}

	/** Why a v3 spec cannot be taken, or null: name, resources, DISK/CDROM on a known bus, known subnets. */
	static String checkV3(Store st, Map<String, Object> spec) {
		if (spec == null || spec.get("name") == null || obj(spec.get("resources")) == null) {
			return "spec with name and resources is required";
		}
		Map<String, Object> res = obj(spec.get("resources"));
		if (res.get("power_state") != null && !List.of("ON", "OFF").contains(res.get("power_state"))) {
			return "invalid power_state " + res.get("power_state");
		}
		for (Map<String, Object> d : Store.list(res.get("disk_list"))) {
			Map<String, Object> p = sub(d, "device_properties");
			Map<String, Object> a = sub(p, "disk_address");
			if (!List.of("DISK", "CDROM").contains(p.getOrDefault("device_type", "DISK"))
					|| !List.of("scsi", "ide", "sata", "pci").contains(lower(a.get("adapter_type")))) {
				return "invalid disk " + d;
			}
		}
		for (Map<String, Object> n : Store.list(res.get("nic_list"))) {
			Map<String, Object> sub = obj(n.get("subnet_reference"));
			if (sub == null || !st.networks.containsKey(sub.get("uuid"))) {
				return "subnet " + (sub == null ? null : sub.get("uuid")) + " not found";
			}
		}
		return null;
	}

	/** Takes a checked v3 spec as the VM's intended state (disks matched by address, NICs by MAC). */
	static void applyV3(Store st, Map<String, Object> vm, Map<String, Object> spec) {
		Map<String, Object> res = obj(spec.get("resources"));
		vm.put("name", spec.get("name"));
		vm.put("description", spec.get("description"));
		String[][] keys = {{"num_sockets", "num_vcpus"}, {"num_vcpus_per_socket", "num_cores_per_vcpu"},
				{"memory_size_mib", "memory_mb"}};
		for (String[] k : keys) {
			if (res.get(k[0]) != null) {
				vm.put(k[1], res.get(k[0]));
			}
		}
		if (res.get("power_state") != null) {
			vm.put("power_state", lower(res.get("power_state")));
		}
		vm.put("timezone", res.get("hardware_clock_timezone"));
		if (res.containsKey("disk_list")) {
			List<Object> disks = new ArrayList<>();
			List<Map<String, Object>> old = Store.list(vm.get("vm_disk_info"));
			for (Map<String, Object> d : Store.list(res.get("disk_list"))) {
				Map<String, Object> p = obj(d.get("device_properties"));
				Map<String, Object> a = obj(p.get("disk_address"));
				String bus = lower(a.get("adapter_type"));
				boolean cdrom = "CDROM".equals(p.get("device_type"));
				Number index = (Number) a.get("device_index");
				Map<String, Object> disk = null;
				for (Map<String, Object> o : old) {
					Map<String, Object> oa = sub(o, "disk_address");
					if (index != null && bus.equals(oa.get("device_bus")) && num(oa.get("device_index")) == index.longValue()) {
						disk = o;
					}
				}
				if (disk == null) {
					long next = 0;
					for (Object o : disks) {
						Map<String, Object> oa = sub(obj(o), "disk_address");
						if (bus.equals(oa.get("device_bus"))) {
							next = Math.max(next, num(oa.get("device_index")) + 1);
						}
					}
					Number mib = (Number) d.get("disk_size_mib");
					disk = st.newDisk(bus, index == null ? next : index, mib == null ? 0L : mib.longValue() * MIB, null,
							cdrom);
					disk.put("is_empty", cdrom && d.get("data_source_reference") == null);
				} else if (!cdrom && d.get("disk_size_mib") != null) {
					disk.put("size", Math.max(num(disk.get("size")), num(d.get("disk_size_mib")) * MIB));
				}
				disks.add(disk);
			}
			vm.put("vm_disk_info", disks);
		}
		List<Object> nics = new ArrayList<>();
		for (Map<String, Object> n : Store.list(res.get("nic_list"))) {
			String net = (String) obj(n.get("subnet_reference")).get("uuid");
			Map<String, Object> nic = null;
			for (Map<String, Object> o : Store.list(vm.get("vm_nics"))) {
				if (n.get("mac_address") != null && n.get("mac_address").equals(o.get("mac_address"))) {
					nic = o;
				}
			}
			if (nic == null) {
				nic = st.newNic(net, (String) n.get("mac_address"), null);
			}
			nic.put("network_uuid", net);
			if (n.get("model") != null) {
				nic.put("model", lower(n.get("model")));
			}
			nics.add(nic);
		}
		vm.put("vm_nics", nics);
		Map<String, Object> boot = obj(res.get("boot_config"));
		Map<String, Object> dev = boot == null ? null : obj(boot.get("boot_device"));
		if (dev == null) {
			vm.remove("boot");
		} else if (dev.get("disk_address") != null) {
			Map<String, Object> a = obj(dev.get("disk_address"));
			vm.put("boot", map("boot_device_type", "DISK", "disk_address",
					map("device_bus", lower(a.get("adapter_type")), "device_index", a.get("device_index"))));
		} else {
			vm.put("boot", map("boot_device_type", "NIC", "mac_addr", dev.get("mac_address")));
		}
		touch(vm);
	}

	/** 202 with the intent and a task that has already run (v3 VmIntentResponseInfo). */
	static PrismStandIn.Reply v3Accepted(Store st, Map<String, Object> vm, Map<String, Object> spec, String state) {
		String uuid = (String) vm.get("uuid");
		return new PrismStandIn.Reply(202, map("api_version", "3.1",
				"metadata", map("kind", "vm", "uuid", uuid, "spec_version", specVersion(vm)), "spec", spec,
				"status", map("state", state, "execution_context", map("task_uuid", st.newTask("vm", uuid)))));
	}

	/** The one-element fanout body's entry, or null. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> fanout(PrismStandIn.Call c) throws Exception {
		Object body = c.body == null || c.body.length == 0 ? null : PrismStandIn.JSON.readValue(c.body, Object.class);
		return body instanceof List && !((List<?>) body).isEmpty() ? obj(((List<Object>) body).get(0)) : null;
	}

	/** The v1/v0.8 task reply, which NutanixApiV1 cuts by position: exactly {"taskUuid":"<id>"}. */
	static String taskUuid(Store st, String vmUuid) {
		return "{\"taskUuid\":\"" + st.newTask("VM", vmUuid) + "\"}";
	}

	static PrismStandIn.Reply noVm(String api, String uuid) {
		return PrismStandIn.error(api, 404, 1202, "ENTITY_NOT_FOUND", "vm with specified uuid " + uuid + " does not exist");
	}

	static String unknownCluster(Store st, String uuid) {
		for (Map<String, Object> cl : st.clusters) {
			if (uuid == null || uuid.equals(cl.get("uuid"))) {
				return null;
			}
		}
		return "cluster " + uuid + " not found";
	}

	static Map<String, Object> container(Store st, String uuid) {
		for (Map<String, Object> c : st.containers) {
			if (uuid.equals(c.get("storage_container_uuid"))) {
				return c;
			}
		}
		return null;
	}

	static long specVersion(Map<String, Object> vm) {
		return num(vm.get("vm_logical_timestamp"));
	}

	static void touch(Map<String, Object> vm) {
		vm.put("vm_logical_timestamp", specVersion(vm) + 1);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> obj(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	/** The map under key, or an empty one. */
	static Map<String, Object> sub(Map<String, Object> m, String key) {
		Map<String, Object> o = obj(m.get(key));
		return o == null ? map() : o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Map<String, Object> vm, String key) {
		if (!(vm.get(key) instanceof List)) {
			vm.put(key, new ArrayList<Object>());
		}
		return (List<Object>) vm.get(key);
	}

	static long num(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : 0L;
	}

	static String lower(Object o) {
		return o == null ? null : o.toString().toLowerCase();
	}
}
