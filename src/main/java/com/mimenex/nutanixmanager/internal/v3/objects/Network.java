/*
 * v3 subnet spec holding a name, the cluster it belongs to and its resources; every field starts
 * null, so under NON_EMPTY a fresh instance writes as an empty object and only set fields are
 * sent.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The spec of a v3 subnet. NON_EMPTY leaves unset fields out when it is sent, as NetworkInput
 * does.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Network {

	/**
	 * Because of NON_EMPTY, an empty name string is left out on write as well as null.
	 */
	@JsonProperty("name")
	private String name = null;

	/**
	 * ClusterReference adds nothing to Reference, so this carries only the cluster's kind and
	 * uuid.
	 */
	@JsonProperty("cluster_reference")
	private ClusterReference clusterReference = null;

	@JsonProperty("resources")
	private SubnetResourcesDefStatus resources = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ClusterReference getClusterReference() {
		return clusterReference;
	}

	public void setClusterReference(ClusterReference clusterReference) {
		this.clusterReference = clusterReference;
	}

	public SubnetResourcesDefStatus getResources() {
		return resources;
	}

	public void setResources(SubnetResourcesDefStatus resources) {
		this.resources = resources;
	}

}
