/*
 * Request body naming a VM by uuid and listing Vm_diskV2 entries to clone onto it, bound to JSON
 * by Jackson.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class RequestOfCloneDisktoVm
{
	/**
	 * The list is kept as the reference passed to setDiskList, not copied.
	 */
	@JsonProperty( "vm_disks" )
	List<Vm_diskV2> vm_disks;

	@JsonProperty( "uuid" )
	String uuid;

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid( String uuid )
	{
		this.uuid = uuid;
	}

	public List<Vm_diskV2> getDiskList()
	{
		return vm_disks;
	}

	public void setDiskList( List<Vm_diskV2> diskList )
	{
		this.vm_disks = diskList;
	}
}
