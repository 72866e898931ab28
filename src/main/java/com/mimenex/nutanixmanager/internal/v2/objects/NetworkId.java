/*
 * Wraps a single network uuid that is read from or written to JSON under the key network_uuid; any
 * other keys in the input are ignored.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkId {

	@JsonProperty("network_uuid")
	private String network_uuid;

	/**
	 * @return the network_uuid
	 */
	public String getNetwork_uuid() {
		return network_uuid;
	}

	/**
	 * @param network_uuid network_uuid
	 */
	public void setNetwork_uuid(String network_uuid) {
		this.network_uuid = network_uuid;
	}
}
