/*
 * Wraps one reply that lists VMs. It holds the VM_V1 list, an Error_info block and the paging
 * Metadata_V1, and Jackson reads each from its own key.
 */
package com.mimenex.nutanixmanager.internal.v1.params;

import com.mimenex.nutanixmanager.internal.v1.objects.VM_V1;
import com.mimenex.nutanixmanager.internal.v2.params.Error_info;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOfGetVms_V1 {

	/**
	 * Stays null, not empty, when the reply has no "entities" key, so callers must check for null
	 * before iterating.
	 */
	@JsonProperty(value = "entities")
	private List<VM_V1> entities = null;

	@JsonProperty(value = "error_info")
	private Error_info error_info;

	/**
	 * Stays null when the reply carries no "metadata" key.
	 */
	@JsonProperty(value = "metadata")
	private Metadata_V1 metadata;

	public List<VM_V1> getEntities() {
		return entities;
	}

	public void setEntities(List<VM_V1> entities) {
		this.entities = entities;
	}

	public Error_info getError_info() {
		return error_info;
	}

	public void setError_info(Error_info error_info) {
		this.error_info = error_info;
	}

	public Metadata_V1 getMetadata() {
		return metadata;
	}

	public void setMetadata(Metadata_V1 metadata) {
		this.metadata = metadata;
	}

}
