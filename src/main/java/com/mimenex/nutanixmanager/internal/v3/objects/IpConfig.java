/*
 * Maps a subnet's IP configuration: gateway, subnet address and prefix length, DHCP options, DHCP
 * server address and a list of IpPool ranges. IpPool comes from the v2 objects package. It
 * implements Serializable and ignores unknown JSON keys.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.mimenex.nutanixmanager.internal.v2.objects.IpPool;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IpConfig implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization accept stored forms across rebuilds as long
	 * as this value is unchanged.
	 */
	private static final long serialVersionUID = -6972046787028159540L;
	@JsonProperty("default_gateway_ip")
	private String defaultGatewayIp;
	@JsonProperty("dhcp_options")
	private DhcpOptions dhcpOptions;
	@JsonProperty("dhcp_server_address")
	private Address dhcpServerAddress = null;
	/**
	 * Starts empty, so a config without pool_list has no pools rather than a null list.
	 */
	@JsonProperty("pool_list")
	private List<IpPool> poolList = new ArrayList<IpPool>();
	/**
	 * A boxed Integer, so an absent prefix_length is null rather than 0; a value of 24, for
	 * example, together with subnet_ip gives the network size.
	 */
	@JsonProperty("prefix_length")
	private Integer prefixLength = null;
	@JsonProperty("subnet_ip")
	private String subnetIp = null;
	
	public String getDefaultGatewayIp() {
		return defaultGatewayIp;
	}
	public void setDefaultGatewayIp(String defaultGatewayIp) {
		this.defaultGatewayIp = defaultGatewayIp;
	}
	public DhcpOptions getDhcpOptions() {
		return dhcpOptions;
	}
	public void setDhcpOptions(DhcpOptions dhcpOptions) {
		this.dhcpOptions = dhcpOptions;
	}
	public Address getDhcpServerAddress() {
		return dhcpServerAddress;
	}
	public void setDhcpServerAddress(Address dhcpServerAddress) {
		this.dhcpServerAddress = dhcpServerAddress;
	}
	public List<IpPool> getPoolList() {
		return poolList;
	}
	public void setPoolList(List<IpPool> poolList) {
		this.poolList = poolList;
	}
	public Integer getPrefixLength() {
		return prefixLength;
	}
	public void setPrefixLength(Integer prefixLength) {
		this.prefixLength = prefixLength;
	}
	public String getSubnetIp() {
		return subnetIp;
	}
	public void setSubnetIp(String subnetIp) {
		this.subnetIp = subnetIp;
	}
		
	
}
