/*
 * Reads a reply holding an ea list of Enabled_authentication entries and a flash_mode_enabled
 * value, and ignores other keys.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOfModifyClient {
	@JsonProperty("ea")
	List<Enabled_authentication> ea;
	/**
	 * Kept as a String here, unlike the boolean bound to the same key in the volume group
	 * requests.
	 */
	@JsonProperty("flash_mode_enabled")
	String flash_mode_enabled;
	public List<Enabled_authentication> getEa() {
		return ea;
	}
	public void setEa(List<Enabled_authentication> ea) {
		this.ea = ea;
	}
	public String getFlash_mode_enabled() {
		return flash_mode_enabled;
	}
	public void setFlash_mode_enabled(String flash_mode_enabled) {
		this.flash_mode_enabled = flash_mode_enabled;
	}

}
