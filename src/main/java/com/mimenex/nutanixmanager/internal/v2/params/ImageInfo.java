/*
 * Read-only view of one image as returned in JSON: Jackson fills the private fields through
 * @JsonProperty, and the class offers getters but no setters. Every numeric and flag field is
 * boxed, so a key absent from the response reads as null rather than 0 or false.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties( ignoreUnknown = true )
public class ImageInfo
{
	/**
	 * Both *_in_usecs values are kept as raw Long numbers with no conversion.
	 */
	@JsonProperty( "updated_time_in_usecs" )
	private Long updated_time_in_usecs;

	@JsonProperty( "vm_disk_id" )
	private String vm_disk_id;

	@JsonProperty( "image_state" )
	private String image_state;

	@JsonProperty( "vm_disk_size" )
	private Long vm_disk_size;

	@JsonProperty( "logical_timestamp" )
	private Long logical_timestamp;

	@JsonProperty( "storage_container_id" )
	private Long storage_container_id;

	/**
	 * deleted is a Boolean, so callers must handle null as well as true and false.
	 */
	@JsonProperty( "deleted" )
	private Boolean deleted;

	@JsonProperty( "checksum" )
	private String checksum;

	@JsonProperty( "uuid" )
	private String uuid;

	@JsonProperty( "image_type" )
	private String image_type;

	@JsonProperty( "created_time_in_usecs" )
	private Long created_time_in_usecs;

	@JsonProperty( "checksum_type" )
	private String checksum_type;

	@JsonProperty( "storage_container_uuid" )
	private String storage_container_uuid;

	@JsonProperty( "annotation" )
	private String annotation;

	@JsonProperty( "name" )
	private String name;

	public Long getUpdated_time_in_usecs()
	{
		return updated_time_in_usecs;
	}

	public String getVm_disk_id()
	{
		return vm_disk_id;
	}

	public Long getVm_disk_size()
	{
		return vm_disk_size;
	}

	public Long getStorage_container_id()
	{
		return storage_container_id;
	}

	public Long getLogical_timestamp()
	{
		return logical_timestamp;
	}

	public String getImage_state()
	{
		return image_state;
	}

	public Boolean getDeleted()
	{
		return deleted;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public String getUuid()
	{
		return uuid;
	}

	public String getImage_type()
	{
		return image_type;
	}

	public Long getCreated_time_in_usecs()
	{
		return created_time_in_usecs;
	}

	public String getChecksum_type()
	{
		return checksum_type;
	}

	public String getStorage_container_uuid()
	{
		return storage_container_uuid;
	}

	public String getAnnotation()
	{
		return annotation;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Prints only uuid, image_type and name; with uuid "a1", image_type null and name "base" it
	 * gives "ImageInfo [uuid=a1, image_type=null, name=base]".
	 */
	@Override
	public String toString()
	{
		return "ImageInfo" + " [uuid=" + uuid + ", image_type=" + image_type + ", name=" + name + "]";
	}
}
