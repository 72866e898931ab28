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

	/** A new VM in the v2 form, OFF, on the first host, with no disks or NICs yet. */
	public Map<String, Object> addVm(String uuid, String name, Number vcpus, Number cores, Number memoryMb) {
		Map<String, Object> vm = PrismStandIn.map("uuid", uuid == null ? newUuid() : uuid, "name", name,
				"num_vcpus", vcpus == null ? 1 : vcpus, "num_cores_per_vcpu", cores == null ? 1 : cores,
				"memory_mb", memoryMb == null ? 1024 : memoryMb, "power_state", "off",
				"host_uuid", hosts.get(0).get("uuid"), "cluster_uuid", cluster().get("uuid"),
				"vm_disk_info", new ArrayList<Object>(), "vm_nics", new ArrayList<Object>());
		vms.put((String) vm.get("uuid"), vm);
		return vm;
	}

	/** A disk in the v2 vm_disk_info form, with its own vmdisk_uuid and a file in its container. */
	public Map<String, Object> newDisk(String bus, Number index, Number sizeBytes, String containerUuid, boolean cdrom) {
		String diskUuid = newUuid();
		String container = containerUuid == null ? (String) containers.get(0).get("storage_container_uuid") : containerUuid;
		String containerName = (String) containers.get(0).get("name");
		for (Map<String, Object> c : containers) {
			if (container.equals(c.get("storage_container_uuid"))) {
				containerName = (String) c.get("name");
			}
		}
		return PrismStandIn.map("disk_address", PrismStandIn.map("device_bus", bus == null ? "scsi" : bus,
				"device_index", index == null ? 0 : index, "disk_label", (bus == null ? "scsi" : bus) + "." + (index == null ? 0 : index),
				"vmdisk_uuid", diskUuid,
				"ndfs_filepath", "/" + containerName + "/.acropolis/vmdisk/" + diskUuid),
				"is_cdrom", cdrom, "size", sizeBytes == null ? 0L : sizeBytes, "storage_container_uuid", container);
	}

	/** A NIC in the v2 vm_nics form: a MAC when none is given, and the requested IP if any. */
	public Map<String, Object> newNic(String networkUuid, String mac, String requestedIp) {
		String m = mac;
		if (m == null || m.isEmpty()) {
			String hex = newUuid().replace("-", "");
			m = "50:6b:8d:" + hex.substring(0, 2) + ":" + hex.substring(2, 4) + ":" + hex.substring(4, 6);
		}
		return PrismStandIn.map("mac_address", m, "network_uuid", networkUuid, "model", "virtio",
				"requested_ip_address", requestedIp, "ip_address", requestedIp);
	}

	public static List<Map<String, Object>> list(Object value) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> l = (List<Map<String, Object>>) value;
		return l == null ? new ArrayList<>() : l;
	}
}
