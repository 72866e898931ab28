/*
 * Maps a single host record from a JSON response onto a Java bean through Jackson, with one
 * annotated field per JSON key and a plain getter and setter per field. Nested records branch out
 * from it: Alert_summary, Health_summary (and through it Entity_type_summary), DiskHardwareConfig,
 * NodePositionDTO, HbaFirnware, and another HostInfo. Absent reference and wrapper fields stay
 * null, and absent primitive booleans stay false, so for those flags "missing" and "false" look
 * the same. Getter names produce the same property names as the annotations, so each field and its
 * accessors bind to a single JSON property.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keys in the response with no matching field are dropped instead of raising
 * UnrecognizedPropertyException, so the whole host still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HostInfo implements Serializable {

	/**
	 * Must stay fixed for instances already stored with Java serialization. Any change makes
	 * reading them back throw InvalidClassException.
	 */
	private static final long serialVersionUID = -1822502993813604293L;
	
	@JsonProperty("summary")
	private	Alert_summary summary;
	
	@JsonProperty("ipmi_password")
	private String ipmi_password;

	@JsonProperty("bios_model")
	private String bios_model;

	@JsonProperty("bios_version")
	private String bios_version;

	@JsonProperty("block_location")
	private String block_location;

	@JsonProperty("block_model")
	private String block_model;

	@JsonProperty("block_model_name")
	private String block_model_name;

	@JsonProperty("bmc_model")
	private String bmc_model;

	@JsonProperty("bmc_version")
	private String bmc_version;

	@JsonProperty("cpu_capacity_in_hz")
	private Long cpu_capacity_in_hz;

	@JsonProperty("cpu_frequency_in_hz")
	private Long cpu_frequency_in_hz;

	@JsonProperty("cpu_model")
	private String cpu_model;

	@JsonProperty("default_vhd_location")
	private String default_vhd_location;

	@JsonProperty("default_vhd_storage_container_id")
	private String default_vhd_storage_container_id;

	/**
	 * Bound to the key spelled exactly "defaut_vm_location". The key "default_vm_location" fills
	 * the separate field further down, so the two are set independently.
	 */
	@JsonProperty("defaut_vm_location")
	private String defaut_vm_location;

	/**
	 * Separate from default_vm_storage_container_uuid below. Each is read from its own key, and
	 * neither falls back to the other.
	 */
	@JsonProperty("default_vm_storage_container_id")
	private String default_vm_storage_container_id;

	@JsonProperty("disk_hardware_configs")
	private Map<Integer, DiskHardwareConfig> disk_hardware_configs;

	@JsonProperty("failover_cluster_node_state")
	private String failover_cluster_node_state;

	@JsonProperty("has_csr")
	private boolean has_csr;

	@JsonProperty("health_summary")
	private Health_summary health_summary;

	@JsonProperty("host_gpus")
	private List<String> host_gpus;

	/**
	 * Bound to the exact key "host_in_maIntegeraninance_Mode" and independent of
	 * host_in_maintenance_mode further down. A response carrying only one of the two keys leaves
	 * the other false.
	 */
	@JsonProperty("host_in_maIntegeraninance_Mode")
	private boolean host_in_maIntegeraninance_Mode;

	/**
	 * Read from its own key, apart from host_maintenance_mode_reason further down. If only one key
	 * is present, the other field stays null.
	 */
	@JsonProperty("host_maIntegerenence_mode_reason")
	private String host_maIntegerenence_mode_reason;

	@JsonProperty("host_nic_ids")
	private List<String> host_nic_ids;

	@JsonProperty("hypervisor_address")
	private String hypervisor_address;

	@JsonProperty("hypervisor_full_name")
	private String hypervisor_full_name;

	@JsonProperty("hypervisor_key")
	private String hypervisor_key;

	/**
	 * Like ipmi_password, this keeps the received text and is written out again when the object is
	 * serialized to JSON.
	 */
	@JsonProperty("hypervisor_password")
	private String hypervisor_password;

	@JsonProperty("hypervisor_state")
	private String hypervisor_state;

	@JsonProperty("hypervisor_type")
	private String hypervisor_type;

	@JsonProperty("hypervisor_username")
	private String hypervisor_username;

	@JsonProperty("ipmi_address")
	private String ipmi_address;

	@JsonProperty("ipmi_username")
	private String ipmi_username;

	@JsonProperty("is_degraded")
	private boolean is_degraded;

	@JsonProperty("key_management_device_to_certificate_status")
	private Map<String, Boolean> key_management_device_to_certificate_status;

	@JsonProperty("management_server_name")
	private String management_server_name;

	@JsonProperty("memory_capacity_in_bytes")
	private Long memory_capacity_in_bytes;

	@JsonProperty("metadata_store_status")
	private String metadata_store_status;

	@JsonProperty("metadata_store_status_message")
	private String metadata_store_status_message;

	@JsonProperty("monitored")
	private boolean monitored;

	@JsonProperty("name")
	private String name;

	/**
	 * The core, socket and thread counts are Integer wrappers. Each is null when its key is
	 * absent, so check for null before unboxing.
	 */
	@JsonProperty("num_cpu_cores")
	private Integer num_cpu_cores;

	@JsonProperty("num_cpu_sockets")
	private Integer num_cpu_sockets;

	@JsonProperty("num_cpu_threads")
	private Integer num_cpu_threads;

	@JsonProperty("oplog_disk_pct")
	private Integer oplog_disk_pct;

	@JsonProperty("oplog_disk_size")
	private Long oplog_disk_size;

	@JsonProperty("position")
	private NodePositionDTO position;

	@JsonProperty("reboot_pending")
	private boolean reboot_pending;

	@JsonProperty("serial")
	private String serial;

	/**
	 * Read from the key "service_v_m_external_i_p". The field service_vmexternal_ip declared near
	 * the end reads a different key, and the two are never merged.
	 */
	@JsonProperty("service_v_m_external_i_p")
	private String service_v_m_external_i_p;

	@JsonProperty("server_v_m_id")
	private String server_v_m_id;

	@JsonProperty("state")
	private String state;
	
	@JsonProperty("removal_status")
	private List<String>removal_status;

	@JsonProperty("stats")
	private Map<String, String> stats;

	@JsonProperty("usage_stats")
	private Map<String, String> usage_stats;

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("vzone_name")
	private String vzone_name;
	
	@JsonProperty("block_serial")
	private String block_serial;
	
	@JsonProperty("dynamic_ring_changing_node")
	private HostInfo dynamic_ring_changing_node;
	
	@JsonProperty("num_vms")
	private Integer num_vms;

	@JsonProperty("service_vmid")
	private String service_vmid;
	
	/**
	 * Filled only from "host_in_maintenance_mode". It does not share a value with
	 * host_in_maIntegeraninance_Mode.
	 */
	@JsonProperty("host_in_maintenance_mode")
	private boolean host_in_maintenance_mode;

	@JsonProperty("boot_time_in_usecs")
	private Long boot_time_in_usecs;

	@JsonProperty("failover_cluster_fqdn")
	private String failover_cluster_fqdn;


	/**
	 * Read from "default_vm_location", separately from defaut_vm_location above.
	 */
	@JsonProperty("default_vm_location")
	private String default_vm_location;
	
	@JsonProperty("default_vm_storage_container_uuid")
	private String default_vm_storage_container_uuid;
	
	@JsonProperty("default_vhd_storage_container_uuid")
	private String default_vhd_storage_container_uuid;

	@JsonProperty("cluster_uuid")
	private String cluster_uuid;
	
	@JsonProperty("hba_firmwares_list")
	private ArrayList<HbaFirnware> hba_firmwares_list;
	
	
	
	/**
	 * Returns the stored map itself, not a copy, so changes made by the caller change this host's
	 * data.
	 */
	public Map<String, Boolean> getKey_management_device_to_certificate_status() {
		return key_management_device_to_certificate_status;
	}

	public void setKey_management_device_to_certificate_status(
			Map<String, Boolean> key_management_device_to_certificate_status) {
		this.key_management_device_to_certificate_status = key_management_device_to_certificate_status;
	}

	public Alert_summary getSummary() {
		return summary;
	}

	public void setSummary(Alert_summary summary) {
		this.summary = summary;
	}

	public String getBios_model() {
		return bios_model;
	}

	public void setBios_model(String bios_model) {
		this.bios_model = bios_model;
	}

	public String getBios_version() {
		return bios_version;
	}

	public void setBios_version(String bios_version) {
		this.bios_version = bios_version;
	}

	public String getBlock_location() {
		return block_location;
	}

	public void setBlock_location(String block_location) {
		this.block_location = block_location;
	}

	public String getBlock_model() {
		return block_model;
	}

	public void setBlock_model(String block_model) {
		this.block_model = block_model;
	}

	public String getBlock_model_name() {
		return block_model_name;
	}

	public void setBlock_model_name(String block_model_name) {
		this.block_model_name = block_model_name;
	}

	public String getBmc_model() {
		return bmc_model;
	}

	public void setBmc_model(String bmc_model) {
		this.bmc_model = bmc_model;
	}

	public String getBmc_version() {
		return bmc_version;
	}

	public void setBmc_version(String bmc_version) {
		this.bmc_version = bmc_version;
	}

	public Long getCpu_capacity_in_hz() {
		return cpu_capacity_in_hz;
	}

	public void setCpu_capacity_in_hz(Long cpu_capacity_in_hz) {
		this.cpu_capacity_in_hz = cpu_capacity_in_hz;
	}

	public Long getCpu_frequency_in_hz() {
		return cpu_frequency_in_hz;
	}

	public void setCpu_frequency_in_hz(Long cpu_frequency_in_hz) {
		this.cpu_frequency_in_hz = cpu_frequency_in_hz;
	}

	public String getCpu_model() {
		return cpu_model;
	}

	public void setCpu_model(String cpu_model) {
		this.cpu_model = cpu_model;
	}

	public String getDefault_vhd_location() {
		return default_vhd_location;
	}

	public void setDefault_vhd_location(String default_vhd_location) {
		this.default_vhd_location = default_vhd_location;
	}

	public String getDefault_vhd_storage_container_id() {
		return default_vhd_storage_container_id;
	}

	public void setDefault_vhd_storage_container_id(String default_vhd_storage_container_id) {
		this.default_vhd_storage_container_id = default_vhd_storage_container_id;
	}

	public String getDefaut_vm_location() {
		return defaut_vm_location;
	}

	public void setDefaut_vm_location(String defaut_vm_location) {
		this.defaut_vm_location = defaut_vm_location;
	}

	public String getDefault_vm_storage_container_id() {
		return default_vm_storage_container_id;
	}

	public void setDefault_vm_storage_container_id(String default_vm_storage_container_id) {
		this.default_vm_storage_container_id = default_vm_storage_container_id;
	}

	/**
	 * Returns the live map, so entries a caller adds or removes change this object. The keys are
	 * the Integers parsed from the JSON keys.
	 */
	public Map<Integer, DiskHardwareConfig> getDisk_hardware_configs() {
		return disk_hardware_configs;
	}

	public void setDisk_hardware_configs(Map<Integer, DiskHardwareConfig> disk_hardware_configs) {
		this.disk_hardware_configs = disk_hardware_configs;
	}

	public String getFailover_cluster_node_state() {
		return failover_cluster_node_state;
	}

	public void setFailover_cluster_node_state(String failover_cluster_node_state) {
		this.failover_cluster_node_state = failover_cluster_node_state;
	}

	/**
	 * An "is" getter on a primitive boolean still resolves to the property "has_csr", which
	 * matches the field's annotation, so Jackson sees one property.
	 */
	public boolean isHas_csr() {
		return has_csr;
	}

	public void setHas_csr(boolean has_csr) {
		this.has_csr = has_csr;
	}

	public Health_summary getHealth_summary() {
		return health_summary;
	}

	public void setHealth_summary(Health_summary health_summary) {
		this.health_summary = health_summary;
	}

	public List<String> getHost_gpus() {
		return host_gpus;
	}

	public void setHost_gpus(List<String> host_gpus) {
		this.host_gpus = host_gpus;
	}

	/**
	 * Reports only the value read from "host_in_maIntegeraninance_Mode". The flag from
	 * "host_in_maintenance_mode" is returned by isHost_in_maintenance_mode.
	 */
	public boolean isHost_in_maIntegeraninance_Mode() {
		return host_in_maIntegeraninance_Mode;
	}

	public void setHost_in_maIntegeraninance_Mode(boolean host_in_maIntegeraninance_Mode) {
		this.host_in_maIntegeraninance_Mode = host_in_maIntegeraninance_Mode;
	}

	public String getHost_maIntegerenence_mode_reason() {
		return host_maIntegerenence_mode_reason;
	}

	public void setHost_maIntegerenence_mode_reason(String host_maIntegerenence_mode_reason) {
		this.host_maIntegerenence_mode_reason = host_maIntegerenence_mode_reason;
	}

	public List<String> getHost_nic_ids() {
		return host_nic_ids;
	}

	public void setHost_nic_ids(List<String> host_nic_ids) {
		this.host_nic_ids = host_nic_ids;
	}

	public String getHypervisor_address() {
		return hypervisor_address;
	}

	public void setHypervisor_address(String hypervisor_address) {
		this.hypervisor_address = hypervisor_address;
	}

	public String getHypervisor_full_name() {
		return hypervisor_full_name;
	}

	public void setHypervisor_full_name(String hypervisor_full_name) {
		this.hypervisor_full_name = hypervisor_full_name;
	}

	public String getHypervisor_key() {
		return hypervisor_key;
	}

	public void setHypervisor_key(String hypervisor_key) {
		this.hypervisor_key = hypervisor_key;
	}

	public String getHypervisor_password() {
		return hypervisor_password;
	}

	public void setHypervisor_password(String hypervisor_password) {
		this.hypervisor_password = hypervisor_password;
	}

	public String getHypervisor_state() {
		return hypervisor_state;
	}

	public void setHypervisor_state(String hypervisor_state) {
		this.hypervisor_state = hypervisor_state;
	}

	public String getHypervisor_type() {
		return hypervisor_type;
	}

	public void setHypervisor_type(String hypervisor_type) {
		this.hypervisor_type = hypervisor_type;
	}

	public String getHypervisor_username() {
		return hypervisor_username;
	}

	public void setHypervisor_username(String hypervisor_username) {
		this.hypervisor_username = hypervisor_username;
	}

	public String getIpmi_address() {
		return ipmi_address;
	}

	public void setIpmi_address(String ipmi_address) {
		this.ipmi_address = ipmi_address;
	}

	public String getIpmi_password() {
		return ipmi_password;
	}

	public void setIpmi_password(String ipmi_password) {
		this.ipmi_password = ipmi_password;
	}

	public String getIpmi_username() {
		return ipmi_username;
	}

	public void setIpmi_username(String ipmi_username) {
		this.ipmi_username = ipmi_username;
	}

	/**
	 * The "is" prefix is stripped, giving the property "is_degraded", which matches the
	 * annotation. A missing key reads as false.
	 */
	public boolean isIs_degraded() {
		return is_degraded;
	}

	public void setIs_degraded(boolean is_degraded) {
		this.is_degraded = is_degraded;
	}

	public String getManagement_server_name() {
		return management_server_name;
	}

	public void setManagement_server_name(String management_server_name) {
		this.management_server_name = management_server_name;
	}

	public Long getMemory_capacity_in_bytes() {
		return memory_capacity_in_bytes;
	}

	public void setMemory_capacity_in_bytes(Long memory_capacity_in_bytes) {
		this.memory_capacity_in_bytes = memory_capacity_in_bytes;
	}

	public String getMetadata_store_status() {
		return metadata_store_status;
	}

	public void setMetadata_store_status(String metadata_store_status) {
		this.metadata_store_status = metadata_store_status;
	}

	public String getMetadata_store_status_message() {
		return metadata_store_status_message;
	}

	public void setMetadata_store_status_message(String metadata_store_status_message) {
		this.metadata_store_status_message = metadata_store_status_message;
	}

	public boolean isMonitored() {
		return monitored;
	}

	public void setMonitored(boolean monitored) {
		this.monitored = monitored;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getNum_cpu_cores() {
		return num_cpu_cores;
	}

	public void setNum_cpu_cores(Integer num_cpu_cores) {
		this.num_cpu_cores = num_cpu_cores;
	}

	public Integer getNum_cpu_sockets() {
		return num_cpu_sockets;
	}

	public void setNum_cpu_sockets(Integer num_cpu_sockets) {
		this.num_cpu_sockets = num_cpu_sockets;
	}

	public Integer getNum_cpu_threads() {
		return num_cpu_threads;
	}

	public void setNum_cpu_threads(Integer num_cpu_threads) {
		this.num_cpu_threads = num_cpu_threads;
	}

	public Integer getOplog_disk_pct() {
		return oplog_disk_pct;
	}

	public void setOplog_disk_pct(Integer oplog_disk_pct) {
		this.oplog_disk_pct = oplog_disk_pct;
	}

	public Long getOplog_disk_size() {
		return oplog_disk_size;
	}

	public void setOplog_disk_size(Long oplog_disk_size) {
		this.oplog_disk_size = oplog_disk_size;
	}

	public NodePositionDTO getPosition() {
		return position;
	}

	public void setPosition(NodePositionDTO position) {
		this.position = position;
	}

	public boolean isReboot_pending() {
		return reboot_pending;
	}

	public void setReboot_pending(boolean reboot_pending) {
		this.reboot_pending = reboot_pending;
	}

	/**
	 * Returns the stored list directly, or null when the response had no "removal_status" key.
	 */
	public List<String> getRemoval_status() {
		return removal_status;
	}

	public void setRemoval_status(List<String> removal_status) {
		this.removal_status = removal_status;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getService_v_m_external_i_p() {
		return service_v_m_external_i_p;
	}

	public void setService_v_m_external_i_p(String service_v_m_external_i_p) {
		this.service_v_m_external_i_p = service_v_m_external_i_p;
	}

	public String getServer_v_m_id() {
		return server_v_m_id;
	}

	public void setServer_v_m_id(String server_v_m_id) {
		this.server_v_m_id = server_v_m_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the live map of stat names to text values, or null when the key was absent.
	 */
	public Map<String, String> getStats() {
		return stats;
	}

	public void setStats(Map<String, String> stats) {
		this.stats = stats;
	}

	public Map<String, String> getUsage_stats() {
		return usage_stats;
	}

	public void setUsage_stats(Map<String, String> usage_stats) {
		this.usage_stats = usage_stats;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getVzone_name() {
		return vzone_name;
	}

	public void setVzone_name(String vzone_name) {
		this.vzone_name = vzone_name;
	}

	public String getBlock_serial() {
		return block_serial;
	}

	public void setBlock_serial(String block_serial) {
		this.block_serial = block_serial;
	}

	/**
	 * Returns the nested host record, or null where the chain of nested records ends.
	 */
	public HostInfo getDynamic_ring_changing_node() {
		return dynamic_ring_changing_node;
	}

	public void setDynamic_ring_changing_node(HostInfo dynamic_ring_changing_node) {
		this.dynamic_ring_changing_node = dynamic_ring_changing_node;
	}

	public String getService_vmid() {
		return service_vmid;
	}

	public void setService_vmid(String service_vmid) {
		this.service_vmid = service_vmid;
	}

	/**
	 * Reads a field declared below these methods. Java allows members in any order, so the
	 * placement has no effect on the field's behaviour or on Jackson's.
	 */
	public String getService_vmexternal_ip() {
		return service_vmexternal_ip;
	}

	public void setService_vmexternal_ip(String service_vmexternal_ip) {
		this.service_vmexternal_ip = service_vmexternal_ip;
	}

	@JsonProperty("service_vmexternal_ip")
	private String service_vmexternal_ip;
	
	@JsonProperty("host_maintenance_mode_reason")
	private String host_maintenance_mode_reason;

	public String getHost_maintenance_mode_reason() {
		return host_maintenance_mode_reason;
	}

	public void setHost_maintenance_mode_reason(String host_maintenance_mode_reason) {
		this.host_maintenance_mode_reason = host_maintenance_mode_reason;
	}

	public Integer getNum_vms() {
		return num_vms;
	}

	public void setNum_vms(Integer num_vms) {
		this.num_vms = num_vms;
	}

	/**
	 * Returns null when the key was absent. Unboxing the result into a long without a null check
	 * throws NullPointerException.
	 */
	public Long getBoot_time_in_usecs() {
		return boot_time_in_usecs;
	}

	public void setBoot_time_in_usecs(Long boot_time_in_usecs) {
		this.boot_time_in_usecs = boot_time_in_usecs;
	}

	public String getFailover_cluster_fqdn() {
		return failover_cluster_fqdn;
	}

	public void setFailover_cluster_fqdn(String failover_cluster_fqdn) {
		this.failover_cluster_fqdn = failover_cluster_fqdn;
	}

	public String getDefault_vm_location() {
		return default_vm_location;
	}

	public void setDefault_vm_location(String default_vm_location) {
		this.default_vm_location = default_vm_location;
	}

	public String getDefault_vm_storage_container_uuid() {
		return default_vm_storage_container_uuid;
	}

	public void setDefault_vm_storage_container_uuid(String default_vm_storage_container_uuid) {
		this.default_vm_storage_container_uuid = default_vm_storage_container_uuid;
	}

	public String getDefault_vhd_storage_container_uuid() {
		return default_vhd_storage_container_uuid;
	}

	public void setDefault_vhd_storage_container_uuid(String default_vhd_storage_container_uuid) {
		this.default_vhd_storage_container_uuid = default_vhd_storage_container_uuid;
	}

	/**
	 * Returns the live ArrayList, so changes made through it alter this host's firmware list.
	 */
	public ArrayList<HbaFirnware> getHba_firmwares_list() {
		return hba_firmwares_list;
	}

	public void setHba_firmwares_list(ArrayList<HbaFirnware> hba_firmwares_list) {
		this.hba_firmwares_list = hba_firmwares_list;
	}

	public String getCluster_uuid() {
		return cluster_uuid;
	}

	public void setCluster_uuid(String cluster_uuid) {
		this.cluster_uuid = cluster_uuid;
	}

	/**
	 * Returns false both when the response reported false and when it omitted the key. The value
	 * behind isHost_in_maIntegeraninance_Mode is stored separately and not combined here.
	 */
	public boolean isHost_in_maintenance_mode() {
		return host_in_maintenance_mode;
	}

	public void setHost_in_maintenance_mode(boolean host_in_maintenance_mode) {
		this.host_in_maintenance_mode = host_in_maintenance_mode;
	}
	
}
