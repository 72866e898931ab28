/*
 * Extends VMIntentInput with a status of the base VmDefStatus type, for replies read without the
 * extra value VMDefStatusV3 adds.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmIntentResponseV3 extends VMIntentInput {

	/**
	 * Null when the reply has no "status" key.
	 */
	@JsonProperty("status")
	private VmDefStatus status;

	/**
	 * @return the status
	 */
	public VmDefStatus getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(VmDefStatus status) {
		this.status = status;
	}

}
