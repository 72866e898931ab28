/*
 * Maps the JSON key ip to the Java field ipAddress, so the getter and setter use the longer name
 * while the wire name stays ip.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of a NIC's ip_endpoint_list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IPAddressV3 {

	@JsonProperty("ip")
	private String ipAddress = null;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

}
