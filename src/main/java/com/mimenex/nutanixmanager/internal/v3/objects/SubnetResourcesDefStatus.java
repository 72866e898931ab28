/*
 * Holds a subnet's IP configuration, subnet type, VLAN number and switch name as read from or
 * written to JSON. Each getter and setter only reads or replaces one field.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * At class level NON_DEFAULT compares each value with a freshly built instance, where every field
 * is null, so only fields that were set are written.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubnetResourcesDefStatus {

	@JsonProperty("ip_config")
	private IpConfig ipConfig;

	@JsonProperty("subnet_type")
	private String subnetType;

	/**
	 * Boxed Integer, so an absent key stays null rather than 0; a VLAN of 0 differs from the null
	 * default and is still written.
	 */
	@JsonProperty("vlan_id")
	private Integer vlanId;

	@JsonProperty("vswitch_name")
	private String vswitchName;

	public IpConfig getIpConfig() {
		return ipConfig;
	}

	public void setIpConfig(IpConfig ipConfig) {
		this.ipConfig = ipConfig;
	}

	public String getSubnetType() {
		return subnetType;
	}

	public void setSubnetType(String subnetType) {
		this.subnetType = subnetType;
	}

	public Integer getVlanId() {
		return vlanId;
	}

	public void setVlanId(Integer vlanId) {
		this.vlanId = vlanId;
	}

	public String getVswitchName() {
		return vswitchName;
	}

	public void setVswitchName(String vswitchName) {
		this.vswitchName = vswitchName;
	}

}
