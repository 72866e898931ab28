package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * List response for VMs. Unknown keys are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOfVmsGet {
	/**
	 * Stays null when the body has no "entities" key, so callers must check for null, not just for
	 * an empty list.
	 */
	@JsonProperty("entities")
	private List<Vm> entities = null;
	@JsonProperty("error_info")
	private Error_info error_info;
	@JsonProperty("metadata")
	private Metadata metadata;

	/**
	 *  An output parameter describing result of the Get request.
	 */
	public List<Vm> getEntities() {
		return entities;
	}

	public void setEntities(List<Vm> entities) {
		this.entities = entities;
	}

	/**
	 * 
	 * @return
	 *     The error_info
	 */
	public Error_info getError_info() {
		return error_info;
	}

	/**
	 * 
	 * @param error_info
	 *     The error_info
	 */
	public void setError_info(Error_info error_info) {
		this.error_info = error_info;
	}

	/**
	 * An output parameter describing Metadata on Get request.
	 */
	public Metadata getMetadata() {
		return metadata;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

}
