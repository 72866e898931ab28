/*
 * Describes one physical disk as reported in JSON: identifiers, slot location, vendor and model,
 * mount state, firmware versions and a set of status flags. Jackson fills each field by its
 * snake_case key and skips unknown keys. The class is also Java-serializable under a fixed
 * serialVersionUID.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskHardwareConfig implements Serializable {
	private static final long serialVersionUID = 6063665103663977593L;

	/**
	 * serial_number, disk_id and disk_uuid are three separate keys. Nothing here ties them
	 * together or requires any of them.
	 */
	@JsonProperty(value = "serial_number")
	private String serial_number;

	@JsonProperty(value = "disk_id")
	private String disk_id;

	@JsonProperty(value = "disk_uuid")
	private String disk_uuid;

	/**
	 * An Integer rather than an int, so a missing or null "location" stays null instead of
	 * becoming 0. Unboxing it without a null check throws NullPointerException.
	 */
	@JsonProperty(value = "location")
	private Integer location;

	/**
	 * Every status flag is a primitive boolean, so a missing key reads as false. A flag that was
	 * absent and one that was false look the same to callers.
	 */
	@JsonProperty(value = "bad")
	private boolean bad;

	@JsonProperty(value = "mounted")
	private boolean mounted;

	@JsonProperty(value = "mount_path")
	private String mount_path;

	@JsonProperty(value = "model")
	private String model;

	@JsonProperty(value = "vendor")
	private String vendor;

	/**
	 * boot_disk and only_boot_disk are read independently. The class does not enforce that
	 * only_boot_disk implies boot_disk.
	 */
	@JsonProperty(value = "boot_disk")
	private boolean boot_disk;

	@JsonProperty(value = "only_boot_disk")
	private boolean only_boot_disk;

	@JsonProperty(value = "under_diagnosis")
	private boolean under_diagnosis;

	/**
	 * A free-form string that stays null when the key is missing.
	 */
	@JsonProperty(value = "background_operation")
	private String background_operation;

	/**
	 * The current and target firmware versions are kept as strings and never compared here. Any
	 * equality or ordering check has to be done by callers.
	 */
	@JsonProperty(value = "current_firmware_version")
	private String current_firmware_version;

	@JsonProperty(value = "target_firmware_version")
	private String target_firmware_version;

	@JsonProperty(value = "can_add_as_new_disk")
	private boolean can_add_as_new_disk;

	@JsonProperty(value = "can_add_as_old_disk")
	private boolean can_add_as_old_disk;

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getDisk_id() {
		return disk_id;
	}

	public void setDisk_id(String disk_id) {
		this.disk_id = disk_id;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	/**
	 * The boolean accessors use the "is" prefix, which Jackson maps back to the same snake_case
	 * property names as the fields. For example, isBoot_disk maps to boot_disk.
	 */
	public boolean isBad() {
		return bad;
	}

	public void setBad(boolean bad) {
		this.bad = bad;
	}

	public boolean isMounted() {
		return mounted;
	}

	public void setMounted(boolean mounted) {
		this.mounted = mounted;
	}

	public String getMount_path() {
		return mount_path;
	}

	public void setMount_path(String mount_path) {
		this.mount_path = mount_path;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public boolean isBoot_disk() {
		return boot_disk;
	}

	public void setBoot_disk(boolean boot_disk) {
		this.boot_disk = boot_disk;
	}

	public boolean isOnly_boot_disk() {
		return only_boot_disk;
	}

	public void setOnly_boot_disk(boolean only_boot_disk) {
		this.only_boot_disk = only_boot_disk;
	}

	public boolean isUnder_diagnosis() {
		return under_diagnosis;
	}

	public void setUnder_diagnosis(boolean under_diagnosis) {
		this.under_diagnosis = under_diagnosis;
	}

	public String getBackground_operation() {
		return background_operation;
	}

	public void setBackground_operation(String background_operation) {
		this.background_operation = background_operation;
	}

	public String getCurrent_firmware_version() {
		return current_firmware_version;
	}

	public void setCurrent_firmware_version(String current_firmware_version) {
		this.current_firmware_version = current_firmware_version;
	}

	public String getTarget_firmware_version() {
		return target_firmware_version;
	}

	public void setTarget_firmware_version(String target_firmware_version) {
		this.target_firmware_version = target_firmware_version;
	}

	public boolean isCan_add_as_new_disk() {
		return can_add_as_new_disk;
	}

	public void setCan_add_as_new_disk(boolean can_add_as_new_disk) {
		this.can_add_as_new_disk = can_add_as_new_disk;
	}

	public boolean isCan_add_as_old_disk() {
		return can_add_as_old_disk;
	}

	public void setCan_add_as_old_disk(boolean can_add_as_old_disk) {
		this.can_add_as_old_disk = can_add_as_old_disk;
	}

	public String getDisk_uuid() {
		return disk_uuid;
	}

	public void setDisk_uuid(String disk_uuid) {
		this.disk_uuid = disk_uuid;
	}

}
