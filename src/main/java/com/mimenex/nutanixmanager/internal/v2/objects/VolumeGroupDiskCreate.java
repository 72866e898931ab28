/*
 * Describes one disk to add to a volume group: the target group's uuid, an index, and a nested
 * Clone_config or Create_config, all bound to JSON keys by Jackson.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties( ignoreUnknown = true )
public class VolumeGroupDiskCreate
{
	/**
	 * index is a primitive int, so a request built without calling setIndex carries 0.
	 */
	@JsonProperty( "index" )
	private int index;

	/**
	 * Clone_config and Create_config resolve from this same package, since neither is imported.
	 */
	@JsonProperty( "clone_config" )
	private Clone_config clone_config;

	@JsonProperty( "volume_group_uuid" )
	private String volume_group_uuid;

	@JsonProperty( "create_config" )
	private Create_config create_config;

	public int getIndex()
	{
		return index;
	}

	public void setIndex( int index )
	{
		this.index = index;
	}

	public String getVolume_group_uuid()
	{
		return volume_group_uuid;
	}

	public void setVolume_group_uuid( String volume_group_uuid )
	{
		this.volume_group_uuid = volume_group_uuid;
	}

	public Clone_config getClone_config()
	{
		return clone_config;
	}

	public void setClone_config( Clone_config clone_config )
	{
		this.clone_config = clone_config;
	}

	public Create_config getCreate_config()
	{
		return create_config;
	}

	public void setCreate_config( Create_config create_config )
	{
		this.create_config = create_config;
	}
}
