/*
 * VM-host affinity of a v2 VM: a policy name and the uuids of the hosts it names.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Affinity {

	@JsonProperty("policy")
	private String policy;

	/**
	 * Null unless the JSON has host_uuids, so callers must check before iterating.
	 */
	@JsonProperty("host_uuids")
	private List<String> host_uuids = null;

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public List<String> getHost_uuids() {
		return host_uuids;
	}

	public void setHost_uuids(List<String> host_uuids) {
		this.host_uuids = host_uuids;
	}

}
