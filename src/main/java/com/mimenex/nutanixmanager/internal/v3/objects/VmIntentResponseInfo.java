/*
 * Extends VMIntentInput with a status of type VMDefStatusV3, so a parsed reply carries the spec,
 * the inherited fields and that status.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmIntentResponseInfo extends VMIntentInput {

	/**
	 * Declared here with the VMDefStatusV3 type, so "execution_context" inside the status is kept.
	 */
	@JsonProperty("status")
	private VMDefStatusV3 status;

	/**
	 * @return the status
	 */
	public VMDefStatusV3 getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(VMDefStatusV3 status) {
		this.status = status;
	}

}
