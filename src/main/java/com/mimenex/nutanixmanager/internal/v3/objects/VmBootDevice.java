/*
 * Names a boot device by a disk address and a MAC address. Both start null, and the class has no
 * check that either or both are set.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This object specifies the boot device for the virtual machine.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmBootDevice {

	@JsonProperty("disk_address")
	private DiskAddressV3 diskAddress = null;

	/**
	 * With no inclusion rule on this class, unset values may be written as explicit nulls.
	 */
	@JsonProperty("mac_address")
	private String macAddress = null;

	public DiskAddressV3 getDiskAddress() {
		return diskAddress;
	}

	public void setDiskAddress(DiskAddressV3 diskAddress) {
		this.diskAddress = diskAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

}
