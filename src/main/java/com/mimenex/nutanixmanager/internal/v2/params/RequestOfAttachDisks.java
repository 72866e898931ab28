package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class RequestOfAttachDisks
{
	/**
	 * The Java name is vmDisks but the wire key is "vm_disks"; the annotation fixes the key, so
	 * renaming the field leaves it unchanged.
	 */
	@JsonProperty( "vm_disks" )
	private List<Vm_diskV2> vmDisks;

	@JsonProperty( "uuid" )
	private String uuid;

	/**
	 * @return the uuid
	 */
	public String getUuid()
	{
		return uuid;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid( String uuid )
	{
		this.uuid = uuid;
	}

	/**
	 * @return the vmDisks
	 */
	public List<Vm_diskV2> getVmDisks()
	{
		return vmDisks;
	}

	/**
	 * @param vmDisks the vmDisks to set
	 */
	public void setVmDisks( List<Vm_diskV2> vmDisks )
	{
		this.vmDisks = vmDisks;
	}

}
