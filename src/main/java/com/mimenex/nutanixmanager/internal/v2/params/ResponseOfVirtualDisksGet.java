/*
 * Reads a virtual disk list reply, mapping entities to Virtual_Disk objects and binding error_info
 * and metadata; unrecognized keys are skipped.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Virtual_Disk;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
    public class ResponseOfVirtualDisksGet{

	/**
	 * Remains null if the reply carries no entities key, so check for null before iterating.
	 */
	@JsonProperty("entities")
	private List<Virtual_Disk> entities=null;
	@JsonProperty("error_info")
	private Error_info error_info;
	@JsonProperty("metadata")
	private Metadata metadata;
	public List<Virtual_Disk> getEntities() {
		return entities;
	}
	public void setEntities(List<Virtual_Disk> entities) {
		this.entities = entities;
	}
	public Error_info getError_info() {
		return error_info;
	}
	public void setError_info(Error_info error_info) {
		this.error_info = error_info;
	}
	public Metadata getMetadata() {
		return metadata;
	}
	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

}
