/*
 * Holds a size and a storage container UUID bound from JSON. A missing "size" reads as 0 and a
 * missing UUID as null.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Create_config {

	/**
	 * No unit is fixed here, and the value is stored as given, with no check against negatives.
	 */
	@JsonProperty(value = "size")
	private long size;

	@JsonProperty(value = "storage_container_uuid")
	private String storage_container_uuid;

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return size;
	}

	public String getStorage_container_uuid() {
		return storage_container_uuid;
	}

	public void setStorage_container_uuid(String storage_container_uuid) {
		this.storage_container_uuid = storage_container_uuid;
	}
}
