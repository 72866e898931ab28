/*
 * Describes a disk clone: the source Disk_addressV2, a minimum size, and the snapshot group and
 * storage container UUIDs. All are read and written through plain accessors.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Clone_config {

	/**
	 * Uses Disk_addressV2, whose device_index is a string and whose null fields are left out on
	 * output. Boot uses the Disk_address type instead.
	 */
	@JsonProperty(value = "disk_address")
	private Disk_addressV2 disk_address;
	
	/**
	 * A long, like Create_config.size. A missing key reads as 0.
	 */
	@JsonProperty(value = "minimum_size")
	private long minimum_size;
	
	/**
	 * Both UUIDs stay null when their key is missing; nothing here requires either one.
	 */
	@JsonProperty(value = "snapshot_group_uuid")
	private String snapshot_group_uuid;
	
	@JsonProperty(value = "storage_container_uuid")
	private String storage_container_uuid;
	
	public Disk_addressV2 getDisk_address() {
		return disk_address;
	}
	
	public void setDisk_address(Disk_addressV2 disk_address) {
		this.disk_address = disk_address;
	}
	
	public long getMinimum_size() {
		return minimum_size;
	}
	
	public void setMinimum_size(long minimum_size) {
		this.minimum_size = minimum_size;
	}
	
	public void setStorage_container_uuid(String storage_container_uuid)
	{
		this.storage_container_uuid = storage_container_uuid;
	}
	
	public String getStorage_container_uuid()
	{
		return storage_container_uuid;
	}
	
	public void setSnapshot_group_uuid(String snapshot_group_uuid)
	{
		this.snapshot_group_uuid = snapshot_group_uuid;
	}

	public String getSnapshot_group_uuid()
	{
		return snapshot_group_uuid;
	}
}
