/*
 * Carries a VM spec that Jackson maps from snake_case JSON keys, ignoring any key it does not
 * know; Vm extends it without adding fields.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The spec of a v3 VM: name, description, cluster reference and resources. Every field stays null
 * when the JSON omits it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmSpec {

	@JsonProperty("name")
	private String name = null;

	@JsonProperty("description")
	private String description = null;

	/**
	 * The JSON key is cluster_reference while the field is camelCase, so the annotation, not the
	 * field name, decides the mapping; without it this would stay null.
	 */
	@JsonProperty("cluster_reference")
	private ClusterReference clusterReference = null;

	@JsonProperty("resources")
	private VmResources resources = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ClusterReference getClusterReference() {
		return clusterReference;
	}

	public void setClusterReference(ClusterReference clusterReference) {
		this.clusterReference = clusterReference;
	}

	public VmResources getResources() {
		return resources;
	}

	public void setResources(VmResources resources) {
		this.resources = resources;
	}

}
