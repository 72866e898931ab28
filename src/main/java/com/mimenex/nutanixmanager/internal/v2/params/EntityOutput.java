/*
 * Wraps a list response of type T together with its paging Metadata and an Error_info, as read
 * from JSON by Jackson.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class EntityOutput<T>
{
	@JsonProperty( "metadata" )
	private Metadata metadata;

	@JsonProperty( "error_info" )
	private Error_info error_info;

	/**
	 * Starts as null, so a response without an entities key gives null, not an empty list; with
	 * erased T, Jackson needs the full generic type to build T elements.
	 */
	@JsonProperty( "entities" )
	private List<T> entities = null;

	public void setEntities( List<T> entities )
	{
		this.entities = entities;
	}

	public void setMetadata( Metadata metadata )
	{
		this.metadata = metadata;
	}

	public void setError_info( Error_info error_info )
	{
		this.error_info = error_info;
	}

	public List<T> getEntities()
	{
		return entities;
	}

	public Metadata getMetadata()
	{
		return metadata;
	}

	public Error_info getError_info()
	{
		return error_info;
	}

}
