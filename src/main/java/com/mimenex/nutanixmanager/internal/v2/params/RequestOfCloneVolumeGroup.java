/*
 * Request body to clone a volume group: a name, a uuid, target settings and a list of
 * Enabled_authentication, each bound to a snake_case JSON key by Jackson through @JsonProperty.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class RequestOfCloneVolumeGroup
{
	@JsonProperty( "name" )
	private String name;

	/**
	 * The list is stored and returned as the same reference, so a caller changing it after the set
	 * also changes this request.
	 */
	@JsonProperty( "authentication_spec" )
	private List<Enabled_authentication> authentication_spec;

	/**
	 * The JSON keys are written exactly as the annotations give them, so renaming a field leaves
	 * the key unchanged, but editing the annotation changes what the request sends.
	 */
	@JsonProperty( "isci_target_prefix" )
	private String isci_target_prefix;

	@JsonProperty( "uuid" )
	private String uuid;

	@JsonProperty( "isci_target" )
	private String isci_target;

	public List<Enabled_authentication> getAuthentication_spec()
	{
		return authentication_spec;
	}

	public void setAuthentication_spec( List<Enabled_authentication> authentication_spec )
	{
		this.authentication_spec = authentication_spec;
	}

	public String getIsci_target()
	{
		return isci_target;
	}

	public void setIsci_target( String isci_target )
	{
		this.isci_target = isci_target;
	}

	public String getIsci_target_prefix()
	{
		return isci_target_prefix;
	}

	public void setIsci_target_prefix( String isci_target_prefix )
	{
		this.isci_target_prefix = isci_target_prefix;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid( String uuid )
	{
		this.uuid = uuid;
	}
}
