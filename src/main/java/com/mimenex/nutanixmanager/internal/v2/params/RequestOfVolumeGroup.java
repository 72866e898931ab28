/*
 * Has the shape of this package's list responses: an entities list of VgInfo plus error_info and
 * metadata. Jackson reads it and ignores unknown keys.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.VgInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestOfVolumeGroup {

    /**
     * Stays null when the JSON has no entities key, so callers must check for null before
     * iterating.
     */
    @JsonProperty("entities")
    private List<VgInfo> entities=null;
    @JsonProperty("error_info")
    private Error_info error_info;
    @JsonProperty("metadata")
    private Metadata metadata;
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
	public List<VgInfo> getEntities() {
		return entities;
	}
	public void setEntities(List<VgInfo> entities) {
		this.entities = entities;
	}
    
}
