package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The status of a v3 VM. Its resources are read as VmDefStatusResources, which adds the host
 * reference and hypervisor type to VmResources. VMDefStatusV3 adds execution_context.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmDefStatus {

	@JsonProperty("description")
	private String description = null;

	@JsonProperty("resources")
	private VmDefStatusResources resources = null;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public VmDefStatusResources getResources() {
		return resources;
	}

	public void setResources(VmDefStatusResources resources) {
		this.resources = resources;
	}

}
