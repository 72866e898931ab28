/*
 * Carries the JSON body for creating a volume group. Jackson writes each field under the
 * snake_case key in its @JsonProperty, and the setters let a caller fill the object before it is
 * serialized. Unknown keys are ignored if the object is ever read back, so extra keys in a reply
 * do not break the mapping.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.VolumeGroupDiskCreate;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestOfCreateVolumeGroup {
	/**
	 * Fields have package visibility, so code in this package can assign them directly without
	 * going through the setters.
	 */
	@JsonProperty("attached_clients")
	List<Attached_clients> attached_clients;
	@JsonProperty("description")
	String description;
	/**
	 * Only the create request carries disk_list; the update request in this package has no such
	 * field.
	 */
	@JsonProperty("disk_list")
	List<VolumeGroupDiskCreate> disk_list;
	@JsonProperty("enabled_authentications")
	List<Enabled_authentication> enabled_authentications;
	/**
	 * Primitive booleans start as false and are always written, so an unset flag is sent as false
	 * rather than left out of the body.
	 */
	@JsonProperty("flash_mode_enabled")
	boolean flash_mode_enabled;
	@JsonProperty("is_shared")
	boolean is_shared;
	/**
	 * The Java name and the JSON key differ: this field is written and read as iscsi_target. The
	 * getter and setter pair is tied to it through the field name scsi_target.
	 */
	@JsonProperty("iscsi_target")
	String scsi_target;
	@JsonProperty("iscsi_target_prefix")
	String scsi_target_prefix;
	@JsonProperty("name")
	String name;
	@JsonProperty("uuid")
	String uuid;
	public List<VolumeGroupDiskCreate> getDisk_list() {
		return disk_list;
	}
	public void setDisk_list(List<VolumeGroupDiskCreate> disk_list) {
		this.disk_list = disk_list;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getScsi_target() {
		return scsi_target;
	}
	public void setScsi_target(String scsitarget) {
		scsi_target = scsitarget;
	}
	public void setScsi_target_prefix(String targetPrefix) {
		scsi_target_prefix = targetPrefix;
		
	}
	public String getScsi_target_prefix() {
		return scsi_target_prefix;
	}
	public void setName(String name) {
		this.name= name;
	}
	public String getName() {
		return name;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public boolean isIs_shared() {
		return is_shared;
	}
	public void setIs_shared(boolean is_shared) {
		this.is_shared = is_shared;
	}
	public List<Attached_clients> getAttached_clients() {
		return attached_clients;
	}
	public void setAttached_clients(List<Attached_clients> attached_clients) {
		this.attached_clients = attached_clients;
	}
	public List<Enabled_authentication> getEnabled_authentications() {
		return enabled_authentications;
	}
	public void setEnabled_authentications(List<Enabled_authentication> enabled_authentications) {
		this.enabled_authentications = enabled_authentications;
	}
	public boolean isFlash_mode_enabled() {
		return flash_mode_enabled;
	}
	public void setFlash_mode_enabled(boolean flash_mode_enabled) {
		this.flash_mode_enabled = flash_mode_enabled;
	}
	
}
