/*
 * Holds the disk address used by Clone_config, with every field a string, device_index included.
 * Each field has a plain getter and setter, and toString dumps all five.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With NON_DEFAULT on the class, Jackson leaves out every field still at its default (null here)
 * when writing. An address with only vmdisk_uuid set is therefore written with that key alone.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Disk_addressV2 {

	@JsonProperty(value = "vmdisk_uuid")
	private String vmdisk_uuid;
	
	@JsonProperty(value = "volume_group_uuid")
	private String volume_group_uuid;
	
	/**
	 * A string, unlike the long in Disk_address. A missing index stays null rather than 0, and it
	 * is then omitted on output.
	 */
	@JsonProperty(value = "device_index")
	private String device_index;
	
	@JsonProperty(value = "ndfs_filepath")
	private String ndfs_filepath;
	
	@JsonProperty(value = "device_bus")
	private String device_bus;

	public String getVmdisk_uuid()  
	{
		return vmdisk_uuid;
	}

	public void setVmdisk_uuid(String vmdisk_uuid)  
	{
		this.vmdisk_uuid = vmdisk_uuid;
	}

	public String getVolume_group_uuid() 
	{
		return volume_group_uuid;
	}

	public void setVolume_group_uuid(String volume_group_uuid) 
	{
		this.volume_group_uuid = volume_group_uuid;
	}

	public String getDevice_index() 
	{
		return device_index;
	}

	public void setDevice_index(String device_index) 
	{
		this.device_index = device_index;
	}

	public String getNdfs_filepath()
		{
		return ndfs_filepath;
		}

	public void setNdfs_filepath(String ndfs_filepath)
	{
		this.ndfs_filepath = ndfs_filepath;
	}

	public String getDevice_bus() 
	{
		return device_bus;
	}

	public void setDevice_bus(String device_bus)
	{
		this.device_bus = device_bus;
	}

	/**
	 * Prints all five fields under the label "ClassPojo", with null fields shown as "null".
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [vmdisk_uuid = "+vmdisk_uuid+", volume_group_uuid = "+volume_group_uuid+", device_index = "+device_index+", ndfs_filepath = "+ndfs_filepath+", device_bus = "+device_bus+"]";
	}
}
