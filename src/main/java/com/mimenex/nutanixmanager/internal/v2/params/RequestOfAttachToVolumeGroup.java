/*
 * Request body to attach a VM to a volume group by index, with the operation key set to ATTACH.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties( ignoreUnknown = true )
public class RequestOfAttachToVolumeGroup
{
	@JsonProperty( "index" )
	private String index;

	/**
	 * operation has no accessor, so every instance built in code carries "ATTACH".
	 */
	@JsonProperty( "operation" )
	private String operation = "ATTACH";

	@JsonProperty( "vm_uuid" )
	private String vm_uuid;

	/**
	 * uuid has no accessor here; only Jackson's field binding reads or writes it.
	 */
	@JsonProperty( "uuid" )
	private String uuid;

	public String getIndex()
	{
		return index;
	}

	public void setIndex( String index )
	{
		this.index = index;
	}

	public String getvm_uuid()
	{
		return vm_uuid;
	}

	public void setvm_uuid( String vm_uuid )
	{
		this.vm_uuid = vm_uuid;
	}
}
