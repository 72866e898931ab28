/*
 * Holds one client attached to a volume group: its uuid, address and a list of
 * Enabled_authentication, bound to JSON keys by Jackson through the annotated fields.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class Attached_clients
{
	/**
	 * The list is stored and returned as the same reference the caller passed, so changes to it
	 * after setEnabled_Authentications show up here.
	 */
	@JsonProperty( "ea" )
	private List<Enabled_authentication> ea;

	@JsonProperty( "uuid" )
	private String uuid;

	@JsonProperty( "client_address" )
	private String client_address;

	public String getClientAdddress()
	{
		return client_address;
	}

	public void setCLientAddress( String clientAddress )
	{
		client_address = clientAddress;
	}

	public List<Enabled_authentication> getEnabled_Authentications()
	{
		return ea;
	}

	public void setEnabled_Authentications( List<Enabled_authentication> ea )
	{
		this.ea = ea;
	}

	public String getuuidOfClient()
	{
		return uuid;
	}

	public void setuuidOfClient( String uuid )
	{
		this.uuid = uuid;
	}
}
