/*
 * Holds one virtual disk record as Jackson binds it from JSON. Each annotated field takes the
 * snake_case key of the same name, and keys with no matching field are skipped instead of failing
 * the read. The class has no logic of its own. Callers read the disk's identity, attachment,
 * capacity and storage container through plain accessors, and per-disk statistics sit in a nested
 * Stats object.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown lets the JSON carry more keys than the class declares without causing a
 * deserialization error, so new fields in a response do not break reading older ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Virtual_Disk {
	@JsonProperty("virtual_disk_id")
	private String virtual_disk_id;

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("nutanix_nfsfile_path")
	private String nutanix_nfsfile_path;

	@JsonProperty("disk_address")
	private String disk_address;

	/**
	 * attached_vm_id, attached_vm_uuid, attached_vmname and attached_volume_group_id are separate
	 * keys, each set on its own; nothing in this class keeps them consistent with each other.
	 */
	@JsonProperty("attached_vm_id")
	private String attached_vm_id;

	@JsonProperty("attached_vm_uuid")
	private String attached_vm_uuid;

	@JsonProperty("attached_vmname")
	private String attached_vmname;

	@JsonProperty("attached_volume_group_id")
	private String attached_volume_group_id;

	/**
	 * Boxed Long, so a response without this key leaves it null rather than 0, and callers must
	 * check for null before unboxing it into arithmetic.
	 */
	@JsonProperty("disk_capacity_in_bytes")
	private Long disk_capacity_in_bytes;

	@JsonProperty("cluster_uuid")
	private String cluster_uuid;

	@JsonProperty("storage_container_id")
	private String storage_container_id;

	@JsonProperty("storage_container_uuid")
	private String storage_container_uuid;

	/**
	 * Primitive boolean, so an absent key reads as false and cannot be told apart from an explicit
	 * false in the JSON.
	 */
	@JsonProperty("flash_mode_enabled")
	private boolean flash_mode_enabled;

	public String getVirtual_disk_id() {
		return virtual_disk_id;
	}

	public void setVirtual_disk_id(String virtual_disk_id) {
		this.virtual_disk_id = virtual_disk_id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getNutanix_nfsfile_path() {
		return nutanix_nfsfile_path;
	}

	public void setNutanix_nfsfile_path(String nutanix_nfsfile_path) {
		this.nutanix_nfsfile_path = nutanix_nfsfile_path;
	}

	public String getDisk_address() {
		return disk_address;
	}

	public void setDisk_address(String disk_address) {
		this.disk_address = disk_address;
	}

	public String getAttached_vm_id() {
		return attached_vm_id;
	}

	public void setAttached_vm_id(String attached_vm_id) {
		this.attached_vm_id = attached_vm_id;
	}

	public String getAttached_vm_uuid() {
		return attached_vm_uuid;
	}

	public void setAttached_vm_uuid(String attached_vm_uuid) {
		this.attached_vm_uuid = attached_vm_uuid;
	}

	public String getAttached_vmname() {
		return attached_vmname;
	}

	public void setAttached_vmname(String attached_vmname) {
		this.attached_vmname = attached_vmname;
	}

	public String getAttached_volume_group_id() {
		return attached_volume_group_id;
	}

	public void setAttached_volume_group_id(String attached_volume_group_id) {
		this.attached_volume_group_id = attached_volume_group_id;
	}

	public Long getDisk_capacity_in_bytes() {
		return disk_capacity_in_bytes;
	}

	public void setDisk_capacity_in_bytes(Long disk_capacity_in_bytes) {
		this.disk_capacity_in_bytes = disk_capacity_in_bytes;
	}

	public String getCluster_uuid() {
		return cluster_uuid;
	}

	public void setCluster_uuid(String cluster_uuid) {
		this.cluster_uuid = cluster_uuid;
	}

	public String getStorage_container_id() {
		return storage_container_id;
	}

	public void setStorage_container_id(String storage_container_id) {
		this.storage_container_id = storage_container_id;
	}

	public String getStorage_container_uuid() {
		return storage_container_uuid;
	}

	public void setStorage_container_uuid(String storage_container_uuid) {
		this.storage_container_uuid = storage_container_uuid;
	}

	public boolean isFlash_mode_enabled() {
		return flash_mode_enabled;
	}

	public void setFlash_mode_enabled(boolean flash_mode_enabled) {
		this.flash_mode_enabled = flash_mode_enabled;
	}

	public Stats getStats() {
		return stats;
	}

	public void setStats(Stats stats) {
		this.stats = stats;
	}

	/**
	 * Public and unannotated, yet Jackson still binds it under the key "stats", a name it takes
	 * from the field and from the matching getStats and setStats accessors.
	 */
	public Stats stats;
}
