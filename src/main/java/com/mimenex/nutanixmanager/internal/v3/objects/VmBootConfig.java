/*
 * Holds a VM's boot settings: one boot device plus an ordered list of device names. The getters
 * and setters only read or replace these two fields.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * BootConfig.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmBootConfig {

	@JsonProperty("boot_device")
	private VmBootDevice bootDevice = null;

	/**
	 * Starts as an empty list, so the getter returns a non-null list unless the setter receives
	 * null or the JSON holds an explicit null.
	 */
	@JsonProperty("boot_device_order_list")
	private List<String> bootDeviceOrderList = new ArrayList<>();

	public VmBootDevice getBootDevice() {
		return bootDevice;
	}

	public void setBootDevice(VmBootDevice bootDevice) {
		this.bootDevice = bootDevice;
	}

	public List<String> getBootDeviceOrderList() {
		return bootDeviceOrderList;
	}

	/**
	 * Stores the list as passed, and later changes the caller makes to it show here.
	 */
	public void setBootDeviceOrderList(List<String> bootDeviceOrderList) {
		this.bootDeviceOrderList = bootDeviceOrderList;
	}

}
