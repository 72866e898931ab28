package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Clone_config;
import com.mimenex.nutanixmanager.internal.v2.objects.Create_config;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Same fields and keys as VolumeGroupDiskCreate.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class RequestOfAddDiskToVolGrp
{
	/**
	 * Primitive, so index is always serialized, as 0 when never set.
	 */
	@JsonProperty( "index" )
	private int index;

	@JsonProperty( "clone_config" )
	private Clone_config clone_config;

	@JsonProperty( "volume_group_uuid" )
	private String volume_group_uuid;

	@JsonProperty( "create_config" )
	private Create_config create_config;

	/**
	 * @return the create_config
	 */
	public Create_config getCreate_config()
	{
		return create_config;
	}

	/**
	 * @param create_config the create_config to set
	 */
	public void setCreate_config( Create_config create_config )
	{
		this.create_config = create_config;
	}

	/**
	 * @return the clone_config
	 */
	public Clone_config getClone_config()
	{
		return clone_config;
	}

	/**
	 * @param clone_config the clone_config to set
	 */
	public void setClone_config( Clone_config clone_config )
	{
		this.clone_config = clone_config;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex( int index )
	{
		this.index = index;
	}

	/**
	 * @return the volume_group_uuid
	 */
	public String getVolume_group_uuid()
	{
		return volume_group_uuid;
	}

	/**
	 * @param volume_group_uuid the volume_group_uuid to set
	 */
	public void setVolume_group_uuid( String volume_group_uuid )
	{
		this.volume_group_uuid = volume_group_uuid;
	}

	/**
	 * Not a bean getter, so Jackson does not add it to the JSON. Only volume_group_uuid and index
	 * come from the object, and clone_config never appears in this text.
	 */
	public String toStr()
	{
		// The create_config part uses fixed values, not the fields of create_config.
		return "{volume_group_uuid=" + this.getVolume_group_uuid() + ", index=" + this.getIndex() +
				", create_config={size=26843545600, storage_container_uuid=bd21647d-9f81-44ea-a175-fa2fedead644}}";
	}

}
