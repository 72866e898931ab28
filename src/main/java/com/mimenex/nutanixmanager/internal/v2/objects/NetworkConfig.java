package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkConfig implements Serializable {

	/**
	 * Fixed serial version. Changing it breaks deserialization of stored instances. The nested
	 * ip_config is an IpConfig, which is also Serializable.
	 */
	private static final long serialVersionUID = -8402848837540981882L;

	@JsonProperty("annotation")
	private String annotation;
	
	@JsonProperty("ip_config")
	private IpConfig ip_config;
	
	/**
	 * Integer, so an absent logical_timestamp is null rather than 0. Unboxing it without a null
	 * check throws NullPointerException.
	 */
	@JsonProperty("logical_timestamp")
	private Integer logical_timestamp;
	
	@JsonProperty("name")
	private String name;
	
	@JsonProperty("network_type")
	private String network_type;
	
	@JsonProperty("uuid")
	private String uuid;
	
	/**
	 * Integer, so a missing vlan_id (null) stays distinct from VLAN 0.
	 */
	@JsonProperty("vlan_id")
	private Integer vlan_id;
	
	@JsonProperty("vswitch_name")
	private String vswitch_name;

	/**
	 * @return the annotation
	 */
	public String getAnnotation() {
		return annotation;
	}

	/**
	 * @param annotation the annotation to set
	 */
	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}

	/**
	 * @return the ip_config
	 */
	public IpConfig getIp_config() {
		return ip_config;
	}

	/**
	 * @param ip_config the ip_config to set
	 */
	public void setIp_config(IpConfig ip_config) {
		this.ip_config = ip_config;
	}

	/**
	 * @return the logical_timestamp
	 */
	public Integer getLogical_timestamp() {
		return logical_timestamp;
	}

	/**
	 * @param logical_timestamp the logical_timestamp to set
	 */
	public void setLogical_timestamp(Integer logical_timestamp) {
		this.logical_timestamp = logical_timestamp;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the network_type
	 */
	public String getNetwork_type() {
		return network_type;
	}

	/**
	 * @param network_type the network_type to set
	 */
	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the vlan_id
	 */
	public Integer getVlan_id() {
		return vlan_id;
	}

	/**
	 * @param vlan_id the vlan_id to set
	 */
	public void setVlan_id(Integer vlan_id) {
		this.vlan_id = vlan_id;
	}

	/**
	 * @return the vswitch_name
	 */
	public String getVswitch_name() {
		return vswitch_name;
	}

	/**
	 * @param vswitch_name the vswitch_name to set
	 */
	public void setVswitch_name(String vswitch_name) {
		this.vswitch_name = vswitch_name;
	}

}
