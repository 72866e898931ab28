/*
 * Reads a response that adds a spec and a status to the fields inherited from CommonDataRequest.
 * Both stay null when the JSON lacks those keys.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra keys in the JSON are skipped instead of making the read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkResponse extends CommonDataRequest {

	@JsonProperty("spec")
	private Network spec = null;

	@JsonProperty("status")
	private SubnetStatus status = null;

	public Network getSpec() {
		return spec;
	}

	public void setSpec(Network spec) {
		this.spec = spec;
	}

	public SubnetStatus getStatus() {
		return status;
	}

	public void setStatus(SubnetStatus status) {
		this.status = status;
	}

}
