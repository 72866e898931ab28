/*
 * Single-field v3 address: the ip key maps to one string, which stays null when the key is absent.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An IP address, as IpConfig's dhcp_server_address. Serializable because IpConfig is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Address implements Serializable {

	/**
	 * Fixed id for Java serialization of objects that hold an Address.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("ip")
	private String ip = null;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

}
