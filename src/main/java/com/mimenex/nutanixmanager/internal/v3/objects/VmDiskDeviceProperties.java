/*
 * Describes a disk's device type and its disk address. The type starts as "DISK", and the address
 * stays null until set.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmDiskDeviceProperties {

	/**
	 * Reading JSON without "device_type" keeps "DISK", because Jackson only overwrites fields
	 * whose keys are present.
	 */
	@JsonProperty("device_type")
	private String deviceType = "DISK";

	@JsonProperty("disk_address")
	private DiskAddressV3 diskAddress = null;
	

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public DiskAddressV3 getDiskAddress() {
		return diskAddress;
	}

	public void setDiskAddress(DiskAddressV3 diskAddress) {
		this.diskAddress = diskAddress;
	}
	
}
