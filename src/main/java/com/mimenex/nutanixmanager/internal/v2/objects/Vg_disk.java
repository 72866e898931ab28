/*
 * Holds one disk entry of a volume group as Jackson maps it from JSON, with getters and setters
 * that only store and return fields.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vg_disk {

	@JsonProperty("flash_mode_enabled")
	private boolean flash_mode_enabled;
	/**
	 * An absent index reads as 0, the same as an explicit 0.
	 */
	@JsonProperty("index")
	private int index;
	/**
	 * Both id pairs, container_id with storage_container_id and container_uuid with
	 * storage_container_uuid, are stored independently. Nothing copies one into the other, so
	 * either may be 0 or null while its partner is set.
	 */
	@JsonProperty("container_id")
	private int container_id;
	@JsonProperty("storage_container_id")
	private int storage_container_id;
	@JsonProperty("container_uuid")
	private String container_uuid;
	@JsonProperty("storage_container_uuid")
	private String storage_container_uuid;
	/**
	 * Held as an int, so a JSON value above Integer.MAX_VALUE fails the parse instead of wrapping,
	 * and an absent key leaves 0.
	 */
	@JsonProperty("vmdisk_size_mb")
	private int vmdisk_size_mb;
	@JsonProperty("vmdisk_uuid")
	private String vmdisk_uuid;
	
	
	public int getContainer_id() {
		return container_id;
	}
	public void setContainer_id(int container_id) {
		this.container_id = container_id;
	}
	public String getContainer_uuid() {
		return container_uuid;
	}
	public void setContainer_uuid(String container_uuid) {
		this.container_uuid = container_uuid;
	}
	public boolean isFlash_mode_enabled() {
		return flash_mode_enabled;
	}
	public void setFlash_mode_enabled(boolean flash_mode_enabled) {
		this.flash_mode_enabled = flash_mode_enabled;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getStorage_container_id() {
		return storage_container_id;
	}
	public void setStorage_container_id(int storage_container_id) {
		this.storage_container_id = storage_container_id;
	}
	public String getStorage_container_uuid() {
		return storage_container_uuid;
	}
	public void setStorage_container_uuid(String storage_container_uuid) {
		this.storage_container_uuid = storage_container_uuid;
	}
	public int getVmdisk_size_mb() {
		return vmdisk_size_mb;
	}
	public void setVmdisk_size_mb(int vmdisk_size_mb) {
		this.vmdisk_size_mb = vmdisk_size_mb;
	}
	public String getVmdisk_uuid() {
		return vmdisk_uuid;
	}
	public void setVmdisk_uuid(String vmdisk_uuid) {
		this.vmdisk_uuid = vmdisk_uuid;
	}
	
	
}
