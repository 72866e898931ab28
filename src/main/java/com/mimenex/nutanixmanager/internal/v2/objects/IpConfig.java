package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown keys in the JSON are ignored, so fields the server adds later do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IpConfig implements Serializable {

	/**
	 * Fixed serial version. Changing it makes previously serialized IpConfig instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6972046787028159540L;

	@JsonProperty("default_gateway")
	private String default_gateway;
	
	@JsonProperty("dhcp_options")
	private DhcpOptions dhcp_options;
	
	@JsonProperty("dhcp_server_address")
	private String dhcp_server_address;
	
	@JsonProperty("network_address")
	private String network_address;
	
	/**
	 * Null when the key is absent. The setter stores the caller's list reference as given.
	 */
	@JsonProperty("pool")
	private List<IpPool> pool;
	
	/**
	 * Integer rather than int, so a missing prefix_length stays null instead of reading as 0.
	 */
	@JsonProperty("prefix_length")
	private Integer prefix_length;

	/**
	 * @return the default_gateway
	 */
	public String getDefault_gateway() {
		return default_gateway;
	}

	/**
	 * @param default_gateway the default_gateway to set
	 */
	public void setDefault_gateway(String default_gateway) {
		this.default_gateway = default_gateway;
	}

	/**
	 * @return the dhcp_options
	 */
	public DhcpOptions getDhcp_options() {
		return dhcp_options;
	}

	/**
	 * @param dhcp_options the dhcp_options to set
	 */
	public void setDhcp_options(DhcpOptions dhcp_options) {
		this.dhcp_options = dhcp_options;
	}

	/**
	 * @return the dhcp_server_address
	 */
	public String getDhcp_server_address() {
		return dhcp_server_address;
	}

	/**
	 * @param dhcp_server_address the dhcp_server_address to set
	 */
	public void setDhcp_server_address(String dhcp_server_address) {
		this.dhcp_server_address = dhcp_server_address;
	}

	/**
	 * @return the network_address
	 */
	public String getNetwork_address() {
		return network_address;
	}

	/**
	 * @param network_address the network_address to set
	 */
	public void setNetwork_address(String network_address) {
		this.network_address = network_address;
	}

	/**
	 * @return the pool
	 */
	public List<IpPool> getPool() {
		return pool;
	}

	/**
	 * @param pool the pool to set
	 */
	public void setPool(List<IpPool> pool) {
		this.pool = pool;
	}

	/**
	 * @return the prefix_length
	 */
	public Integer getPrefix_length() {
		return prefix_length;
	}

	/**
	 * @param prefix_length the prefix_length to set
	 */
	public void setPrefix_length(Integer prefix_length) {
		this.prefix_length = prefix_length;
	}

}
