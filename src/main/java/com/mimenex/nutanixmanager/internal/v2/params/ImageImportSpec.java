/*
 * Describes where to import an image from and which storage container receives it, as a request
 * body written by Jackson. Only fields that differ from a freshly constructed instance appear in
 * the output, so callers set just the keys they need.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_DEFAULT at class level compares each value with that of a default-constructed instance;
 * since every field starts null, any field left unset is omitted.
 */
@JsonInclude( JsonInclude.Include.NON_DEFAULT )
@JsonIgnoreProperties( ignoreUnknown = true )
public class ImageImportSpec
{
	@JsonProperty( "url" )
	private String url;

	@JsonProperty( "checksum" )
	private String checksum;

	/**
	 * storage_container_id is a boxed Integer, so an unset id stays null and is left out, while an
	 * explicit 0 differs from null and is written.
	 */
	@JsonProperty( "storage_container_id" )
	private Integer storage_container_id;

	@JsonProperty( "storage_container_name" )
	private String storage_container_name;

	/**
	 * checksum and checksum_type are independent keys; nothing here requires one when the other is
	 * set.
	 */
	@JsonProperty( "checksum_type" )
	private String checksum_type;

	@JsonProperty( "storage_container_uuid" )
	private String storage_container_uuid;

	public String getUrl()
	{
		return url;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public void setChecksum( String checksum )
	{
		this.checksum = checksum;
	}

	public Integer getStorage_container_id()
	{
		return storage_container_id;
	}

	public void setStorage_container_id( Integer storage_container_id )
	{
		this.storage_container_id = storage_container_id;
	}

	public String getStorage_container_name()
	{
		return storage_container_name;
	}

	public void setStorage_container_name( String storage_container_name )
	{
		this.storage_container_name = storage_container_name;
	}

	public String getChecksum_type()
	{
		return checksum_type;
	}

	public void setChecksum_type( String checksum_type )
	{
		this.checksum_type = checksum_type;
	}

	public String getStorage_container_uuid()
	{
		return storage_container_uuid;
	}

	public void setStorage_container_uuid( String storage_container_uuid )
	{
		this.storage_container_uuid = storage_container_uuid;
	}
}
