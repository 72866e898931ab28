/*
 * Holds a VM boot setting bound from JSON: a device order, a device type, a Disk_address, a MAC
 * address and a UEFI flag.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Boot {

	/**
	 * Reached in Java through getBootOrder/setBootOrder, names that differ from the JSON key
	 * "boot_device_order". The array is returned and stored without copying.
	 */
	@JsonProperty("boot_device_order")
	private String[] boot_device_order;

	@JsonProperty("boot_device_type")
	private String boot_device_type;

	@JsonProperty("disk_address")
	private Disk_address disk_address;

	@JsonProperty("mac_addr")
	private String mac_addr;

	/**
	 * The JSON key is "uefi_boot", while the Java field and its accessors use boot_uefi_boot. A
	 * missing key reads as false.
	 */
	@JsonProperty("uefi_boot")
	private boolean boot_uefi_boot;

	public boolean getBoot_uefi_boot() {
		return boot_uefi_boot;
	}

	public void setBoot_uefi_boot(boolean boot_uefi_boot) {
		this.boot_uefi_boot = boot_uefi_boot;
	}

	public String getBoot_device_type() {
		return boot_device_type;
	}

	public void setBoot_device_type(String boot_device_type) {
		this.boot_device_type = boot_device_type;
	}

	public Disk_address getDisk_address() {
		return disk_address;
	}

	public void setDisk_address(Disk_address disk_address) {
		this.disk_address = disk_address;
	}

	public String getMac_addr() {
		return mac_addr;
	}

	public void setMac_addr(String mac_addr) {
		this.mac_addr = mac_addr;
	}

	public String[] getBootOrder() {
		return boot_device_order;
	}

	public void setBootOrder(String[] bootOrder) {
		this.boot_device_order = bootOrder;
	}
}
