/*
 * Holds string and boolean values read from the "available_version", "iso_mount_state", "state",
 * "version", "guest_os_version", "vss_snapshot_capable", "is_reachable" and
 * "vm_mobility_drivers_installed" keys. Jackson fills the fields through their @JsonProperty keys,
 * and each getter and setter pair only reads or replaces one field.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NutanixGuestToolsSpec {

	@JsonProperty("available_version")
	private String available_version;

	@JsonProperty("iso_mount_state")
	private String iso_mount_state;

	@JsonProperty("state")
	private String state;

	@JsonProperty("version")
	private String version;

	@JsonProperty("guest_os_version")
	private String guest_os_version;

	/**
	 * Primitive booleans start at false, so a missing key and an explicit false read the same way;
	 * a nullable Boolean would be needed to tell them apart.
	 */
	@JsonProperty("vss_snapshot_capable")
	private boolean vss_snapshot_capable;

	@JsonProperty("is_reachable")
	private boolean is_reachable;

	@JsonProperty("vm_mobility_drivers_installed")
	private boolean vm_mobility_drivers_installed;

	/**
	 * String fields stay null when their key is absent, and callers must check for that before
	 * use.
	 */
	public String getAvailable_version() {
		return available_version;
	}

	public void setAvailable_version(String available_version) {
		this.available_version = available_version;
	}

	public String getIso_mount_state() {
		return iso_mount_state;
	}

	public void setIso_mount_state(String iso_mount_state) {
		this.iso_mount_state = iso_mount_state;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getGuest_os_version() {
		return guest_os_version;
	}

	public void setGuest_os_version(String guest_os_version) {
		this.guest_os_version = guest_os_version;
	}

	public boolean isVss_snapshot_capable() {
		return vss_snapshot_capable;
	}

	public void setVss_snapshot_capable(boolean vss_snapshot_capable) {
		this.vss_snapshot_capable = vss_snapshot_capable;
	}

	/**
	 * After Jackson strips "is" and lowercases the first letter, this accessor's name matches the
	 * field's key "is_reachable", so both bind to one property; renaming the accessor to another
	 * form could make Jackson write a second key.
	 */
	public boolean isIs_reachable() {
		return is_reachable;
	}

	public void setIs_reachable(boolean is_reachable) {
		this.is_reachable = is_reachable;
	}

	public boolean isVm_mobility_drivers_installed() {
		return vm_mobility_drivers_installed;
	}

	public void setVm_mobility_drivers_installed(boolean vm_mobility_drivers_installed) {
		this.vm_mobility_drivers_installed = vm_mobility_drivers_installed;
	}

}
