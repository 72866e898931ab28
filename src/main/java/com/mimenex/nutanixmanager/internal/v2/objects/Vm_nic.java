/*
 * Carries one network interface entry of a VM between Java and JSON through Jackson, with each
 * private field bound to its snake_case key and plain getters and setters around them.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored on read, so extra properties in a response do not break
 * deserialization.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class Vm_nic
{

	@JsonProperty( "adapter_type" )
	private String adapter_type;

	@JsonProperty( "mac_address" )
	private String mac_address;

	@JsonProperty( "model" )
	private String model;

	@JsonProperty( "network_uuid" )
	private String network_uuid;

	@JsonProperty( "port_id" )
	private String port_id;

	/**
	 * request_ip is a primitive boolean, so when the key is absent it reads as false rather than
	 * null.
	 */
	@JsonProperty( "request_ip" )
	private boolean request_ip;

	/**
	 * requested_ip_address and ip_address are separate keys with no link in this class; setting
	 * one does not change the other, and nothing checks them against request_ip.
	 */
	@JsonProperty( "requested_ip_address" )
	private String requested_ip_address;

	@JsonProperty( "ip_address" )
	private String ip_address;

	public String getAdapter_type()
	{
		return adapter_type;
	}

	public void setAdapter_type( String adapter_type )
	{
		this.adapter_type = adapter_type;
	}

	public String getMac_address()
	{
		return mac_address;
	}

	public void setMac_address( String mac_address )
	{
		this.mac_address = mac_address;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel( String model )
	{
		this.model = model;
	}

	public String getNetwork_uuid()
	{
		return network_uuid;
	}

	public void setNetwork_uuid( String network_uuid )
	{
		this.network_uuid = network_uuid;
	}

	public String getPort_id()
	{
		return port_id;
	}

	public void setPort_id( String port_id )
	{
		this.port_id = port_id;
	}

	public boolean isRequest_ip()
	{
		return request_ip;
	}

	public void setRequest_ip( boolean request_ip )
	{
		this.request_ip = request_ip;
	}

	public String getRequested_ip_address()
	{
		return requested_ip_address;
	}

	public void setRequested_ip_address( String requested_ip_address )
	{
		this.requested_ip_address = requested_ip_address;
	}

	public String getIp_address()
	{
		return ip_address;
	}

	public void setIp_address( String ip_address )
	{
		this.ip_address = ip_address;
	}
	
}
