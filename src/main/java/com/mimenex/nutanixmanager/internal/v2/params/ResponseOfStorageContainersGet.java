/*
 * Reads a storage container list reply into Storage_container entities, with error_info and
 * metadata bound beside them. Unknown keys are ignored.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ResponseOfStorageContainersGet{
	
	/**
	 * A missing entities key leaves this null, while an empty array yields an empty list; callers
	 * should handle both cases.
	 */
	@JsonProperty("entities")
	private List<Storage_container> entities=null;
	@JsonProperty("error_info")
	private Error_info error_info;
	@JsonProperty("metadata")
	private Metadata metadata;
	public List<Storage_container> getEntities() {
		return entities;
	}
	public void setEntities(List<Storage_container> entities) {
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
