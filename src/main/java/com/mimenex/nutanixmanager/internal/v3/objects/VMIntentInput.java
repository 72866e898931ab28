/*
 * Adds a VM spec under the "spec" key to the fields inherited from CommonDataRequest, and serves
 * as the base that the response classes extend with a status.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VMIntentInput extends CommonDataRequest {
	
	/**
	 * Null until set or read from JSON.
	 */
	@JsonProperty("spec")
	private VmSpec spec = null;

	public VmSpec getSpec() {
		return spec;
	}

	public void setSpec(VmSpec spec) {
		this.spec = spec;
	}
	

}
