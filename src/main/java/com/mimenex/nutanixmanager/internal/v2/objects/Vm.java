/*
 * Models a virtual machine record read from JSON: its CPU and memory sizing, power and tools
 * state, and nested lists of disks, NICs, GPUs and serial ports. Jackson builds it through the
 * annotated constructor, which demands name, uuid, num_cores_per_vcpu and num_vcpus. It then fills
 * the remaining fields from their snake_case keys and drops keys it does not know. The no-argument
 * constructor serves code that assembles a Vm by hand with setters. A lowerVersion flag, true by
 * default, travels alongside the API data for callers to read and set.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vm {
	@JsonProperty("affinity")
	private Affinity affinity;

	@JsonProperty("allow_live_migrate")
	private boolean allow_live_migrate;

	@JsonProperty("boot")
	private Boot boot;

	@JsonProperty("cbr_not_capable_reason")
	private String cbr_not_capable_reason;

	@JsonProperty("description")
	private String description;

	@JsonProperty("gpus_assigned")
	private boolean gpus_assigned;

	@JsonProperty("guest_os")
	private String guest_os;

	/**
	 * Primitive long fields such as this one default to 0 when the key is absent, so a real 0
	 * cannot be told apart from a missing value.
	 */
	@JsonProperty("ha_priority")
	private long ha_priority;

	@JsonProperty("host_uuid")
	private String host_uuid;

	@JsonProperty("memory_mb")
	private long memory_mb;

	@JsonProperty("memory_reservation_mb")
	private long memory_reservation_mb;

	@JsonProperty("name")
	private String name;

	@JsonProperty("num_cores_per_vcpu")
	private long num_cores_per_vcpu;

	@JsonProperty("num_vcpus")
	private long num_vcpus;

	@JsonProperty("power_state")
	private String power_state;

	/**
	 * The list lists start as null, not empty. A response without this key keeps the field null,
	 * so code that iterates it needs a null check first.
	 */
	@JsonProperty("serial_ports")
	private List<Serial_port> serial_ports = null;

	@JsonProperty("storage_container_uuid")
	private String storage_container_uuid;

	@JsonProperty("timezone")
	private String timezone;

	@JsonProperty("tools_installer_mounted")
	private boolean tools_installer_mounted;

	@JsonProperty("tools_running_status")
	private String tools_running_status;

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("vcpu_reservation_hz")
	private long vcpu_reservation_hz;

	@JsonProperty("vm_customization_config")
	private Vm_customization_config vm_customization_config;

	@JsonProperty("vm_disk_info")
	private List<Vm_disk> vm_disk_info = null;

	/**
	 * Maps each VM feature name to whether it is on; the map is kept exactly as sent, with no
	 * fixed set of keys checked here.
	 */
	@JsonProperty("vm_features")
	private Map<String, Boolean> vm_features;

	@JsonProperty("vm_gpus")
	private List<Vm_gpu> vm_gpus = null;

	/**
	 * Stored as sent; nothing in this class compares, orders or advances it.
	 */
	@JsonProperty("vm_logical_timestamp")
	private long vm_logical_timestamp;

	@JsonProperty("vm_nics")
	private List<Vm_nic> vm_nics = null;

	/**
	 * Not annotated, but the public isLowerVersion and setLowerVersion accessors expose it to
	 * Jackson as "lowerVersion". The initializer makes it true under both constructors unless the
	 * JSON or a caller sets it otherwise.
	 */
	private boolean lowerVersion = true;

	/**
	 * Jackson uses this constructor for every read. Because the four parameters are marked
	 * required, a document missing any of them fails to deserialize. All other fields are filled
	 * afterwards through their field annotations.
	 */
	@JsonCreator
	public Vm(@JsonProperty(required = true, value = "name") String name,
			@JsonProperty(required = true, value = "uuid") String uuid,
			@JsonProperty(required = true, value = "num_cores_per_vcpu") long num_cores_per_vcpu,
			@JsonProperty(required = true, value = "num_vcpus") long num_vcpus) {
		// Only these four values are assigned here; every other field keeps its default (null, 0
		// or false) until Jackson or a setter writes it.
		this.name = name;
		this.uuid = uuid;
		this.num_cores_per_vcpu = num_cores_per_vcpu;
		this.num_vcpus = num_vcpus;
	}

	/**
	 * Leaves name and uuid null and both CPU counts at 0 until setters run; Jackson does not take
	 * this path while the annotated creator exists.
	 */
	public Vm() {
	}

	public Affinity getAffinity() {
		return affinity;
	}

	public void setAffinity(Affinity affinity) {
		this.affinity = affinity;
	}

	public boolean isAllow_live_migrate() {
		return allow_live_migrate;
	}

	public void setAllow_live_migrate(boolean allow_live_migrate) {
		this.allow_live_migrate = allow_live_migrate;
	}

	public Boot getBoot() {
		return boot;
	}

	public void setBoot(Boot boot) {
		this.boot = boot;
	}

	public String getCbr_not_capable_reason() {
		return cbr_not_capable_reason;
	}

	public void setCbr_not_capable_reason(String cbr_not_capable_reason) {
		this.cbr_not_capable_reason = cbr_not_capable_reason;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isGpus_assigned() {
		return gpus_assigned;
	}

	public void setGpus_assigned(boolean gpus_assigned) {
		this.gpus_assigned = gpus_assigned;
	}

	public String getGuest_os() {
		return guest_os;
	}

	public void setGuest_os(String guest_os) {
		this.guest_os = guest_os;
	}

	public long getHa_priority() {
		return ha_priority;
	}

	public void setHa_priority(long ha_priority) {
		this.ha_priority = ha_priority;
	}

	public String getHost_uuid() {
		return host_uuid;
	}

	public void setHost_uuid(String host_uuid) {
		this.host_uuid = host_uuid;
	}

	public long getMemory_mb() {
		return memory_mb;
	}

	public void setMemory_mb(long memory_mb) {
		this.memory_mb = memory_mb;
	}

	public long getMemory_reservation_mb() {
		return memory_reservation_mb;
	}

	public void setMemory_reservation_mb(long memory_reservation_mb) {
		this.memory_reservation_mb = memory_reservation_mb;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getNum_cores_per_vcpu() {
		return num_cores_per_vcpu;
	}

	public void setNum_cores_per_vcpu(long num_cores_per_vcpu) {
		this.num_cores_per_vcpu = num_cores_per_vcpu;
	}

	public long getNum_vcpus() {
		return num_vcpus;
	}

	public void setNum_vcpus(long num_vcpus) {
		this.num_vcpus = num_vcpus;
	}

	public String getPower_state() {
		return power_state;
	}

	public void setPower_state(String power_state) {
		this.power_state = power_state;
	}

	public List<Serial_port> getSerial_ports() {
		return serial_ports;
	}

	public void setSerial_ports(List<Serial_port> serial_ports) {
		this.serial_ports = serial_ports;
	}

	public String getStorage_container_uuid() {
		return storage_container_uuid;
	}

	public void setStorage_container_uuid(String storage_container_uuid) {
		this.storage_container_uuid = storage_container_uuid;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public boolean isTools_installer_mounted() {
		return tools_installer_mounted;
	}

	public void setTools_installer_mounted(boolean tools_installer_mounted) {
		this.tools_installer_mounted = tools_installer_mounted;
	}

	public String getTools_running_status() {
		return tools_running_status;
	}

	public void setTools_running_status(String tools_running_status) {
		this.tools_running_status = tools_running_status;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public long getVcpu_reservation_hz() {
		return vcpu_reservation_hz;
	}

	public void setVcpu_reservation_hz(long vcpu_reservation_hz) {
		this.vcpu_reservation_hz = vcpu_reservation_hz;
	}

	public Vm_customization_config getVm_customization_config() {
		return vm_customization_config;
	}

	public void setVm_customization_config(Vm_customization_config vm_customization_config) {
		this.vm_customization_config = vm_customization_config;
	}

	public Map<String, Boolean> getVm_features() {
		return vm_features;
	}

	public void setVm_features(Map<String, Boolean> vm_features) {
		this.vm_features = vm_features;
	}

	public List<Vm_gpu> getVm_gpus() {
		return vm_gpus;
	}

	public void setVm_gpus(List<Vm_gpu> vm_gpus) {
		this.vm_gpus = vm_gpus;
	}

	public long getVm_logical_timestamp() {
		return vm_logical_timestamp;
	}

	public void setVm_logical_timestamp(long vm_logical_timestamp) {
		this.vm_logical_timestamp = vm_logical_timestamp;
	}

	public List<Vm_nic> getVm_nics() {
		return vm_nics;
	}

	public void setVm_nics(List<Vm_nic> vm_nics) {
		this.vm_nics = vm_nics;
	}

	public List<Vm_disk> getVm_disk_info() {
		return vm_disk_info;
	}

	public void setVm_disk_info(List<Vm_disk> vm_disk_info) {
		this.vm_disk_info = vm_disk_info;
	}

	public boolean isLowerVersion() {
		return lowerVersion;
	}

	public void setLowerVersion(boolean lowerVersion) {
		this.lowerVersion = lowerVersion;
	}

	@Override
	public String toString() {
		// Prints every API field except affinity, and leaves out lowerVersion; nested objects and
		// lists print through their own toString methods.
		return "Vm [allow_live_migrate=" + allow_live_migrate + ", boot=" + boot + ", cbr_not_capable_reason="
				+ cbr_not_capable_reason + ", description=" + description + ", gpus_assigned=" + gpus_assigned
				+ ", guest_os=" + guest_os + ", ha_priority=" + ha_priority + ", host_uuid=" + host_uuid
				+ ", memory_mb=" + memory_mb + ", memory_reservation_mb=" + memory_reservation_mb + ", name=" + name
				+ ", num_cores_per_vcpu=" + num_cores_per_vcpu + ", num_vcpus=" + num_vcpus + ", power_state="
				+ power_state + ", serial_ports=" + serial_ports + ", storage_container_uuid=" + storage_container_uuid
				+ ", timezone=" + timezone + ", tools_installer_mounted=" + tools_installer_mounted
				+ ", tools_running_status=" + tools_running_status + ", uuid=" + uuid + ", vcpu_reservation_hz="
				+ vcpu_reservation_hz + ", vm_customization_config=" + vm_customization_config + ", vm_disk_info="
				+ vm_disk_info + ", vm_features=" + vm_features + ", vm_gpus=" + vm_gpus + ", vm_logical_timestamp="
				+ vm_logical_timestamp + ", vm_nics=" + vm_nics + "]";
	}
}
