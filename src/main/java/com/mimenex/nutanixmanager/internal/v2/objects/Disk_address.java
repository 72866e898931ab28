/*
 * Addresses one VM disk in JSON: bus and index, label, a CD-ROM flag, a file path, and the disk
 * and volume group UUIDs. toString prints every field by name.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Disk_address {

	@JsonProperty("device_bus")
	private String device_bus;

	/**
	 * A primitive long here, while Disk_addressV2 holds device_index as a string. A missing key
	 * reads as 0, the same as a real index 0.
	 */
	@JsonProperty("device_index")
	private long device_index;

	@JsonProperty("disk_label")
	private String disk_label;

	/**
	 * A missing "is_cdrom" reads as false. Jackson maps the accessor isIs_cdrom back to the same
	 * "is_cdrom" key.
	 */
	@JsonProperty("is_cdrom")
	private boolean is_cdrom;

	@JsonProperty("ndfs_filepath")
	private String ndfs_filepath;

	@JsonProperty("vmdisk_uuid")
	private String vmdisk_uuid;

	@JsonProperty("volume_group_uuid")
	private String volume_group_uuid;

	/**
	 * Builds a one-line dump such as "Disk_address [device_bus=scsi, device_index=0, ...]". Null
	 * fields print as "null".
	 */
	@Override
	public String toString() {
		return "Disk_address [device_bus=" + device_bus + ", device_index="
				+ device_index + ", disk_label=" + disk_label + ", is_cdrom="
				+ is_cdrom + ", ndfs_filepath=" + ndfs_filepath
				+ ", vmdisk_uuid=" + vmdisk_uuid + ", volume_group_uuid="
				+ volume_group_uuid + "]";
	}

	public String getDevice_bus() {
		return device_bus;
	}

	public void setDevice_bus(String device_bus) {
		this.device_bus = device_bus;
	}

	public long getDevice_index() {
		return device_index;
	}

	public void setDevice_index(long device_index) {
		this.device_index = device_index;
	}

	public String getDisk_label() {
		return disk_label;
	}

	public void setDisk_label(String disk_label) {
		this.disk_label = disk_label;
	}

	public boolean isIs_cdrom() {
		return is_cdrom;
	}

	public void setIs_cdrom(boolean is_cdrom) {
		this.is_cdrom = is_cdrom;
	}

	public String getNdfs_filepath() {
		return ndfs_filepath;
	}

	public void setNdfs_filepath(String ndfs_filepath) {
		this.ndfs_filepath = ndfs_filepath;
	}

	public String getVmdisk_uuid() {
		return vmdisk_uuid;
	}

	public void setVmdisk_uuid(String vmdisk_uuid) {
		this.vmdisk_uuid = vmdisk_uuid;
	}

	public String getVolume_group_uuid() {
		return volume_group_uuid;
	}

	public void setVolume_group_uuid(String volume_group_uuid) {
		this.volume_group_uuid = volume_group_uuid;
	}

}
