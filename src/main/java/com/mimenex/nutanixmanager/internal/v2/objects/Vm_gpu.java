/*
 * Carries one GPU entry of a VM between Java and JSON through Jackson, binding each private field
 * to its snake_case key with @JsonProperty, while the getters and setters only copy values in and
 * out.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the JSON that have no matching field are skipped rather than making deserialization
 * fail.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class Vm_gpu
{
	/**
	 * The long and boolean fields are primitives, so a key missing from the JSON leaves 0 or
	 * false, which cannot be told apart from a real 0 or false.
	 */
	@JsonProperty( "device_id" )
	private long device_id;

	@JsonProperty( "device_name" )
	private String device_name;

	@JsonProperty( "gpu_type" )
	private String gpu_type;

	@JsonProperty( "gpu_vendor" )
	private String gpu_vendor;

	@JsonProperty( "in_use" )
	private boolean in_use;

	@JsonProperty( "numa_node" )
	private long numa_node;

	@JsonProperty( "sbdf" )
	private String sbdf;

	public long getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id( long device_id )
	{
		this.device_id = device_id;
	}

	public String getDevice_name()
	{
		return device_name;
	}

	public void setDevice_name( String device_name )
	{
		this.device_name = device_name;
	}

	public String getGpu_type()
	{
		return gpu_type;
	}

	public void setGpu_type( String gpu_type )
	{
		this.gpu_type = gpu_type;
	}

	public String getGpu_vendor()
	{
		return gpu_vendor;
	}

	public void setGpu_vendor( String gpu_vendor )
	{
		this.gpu_vendor = gpu_vendor;
	}

	public boolean isIn_use()
	{
		return in_use;
	}

	public void setIn_use( boolean in_use )
	{
		this.in_use = in_use;
	}

	public long getNuma_node()
	{
		return numa_node;
	}

	public void setNuma_node( long numa_node )
	{
		this.numa_node = numa_node;
	}

	public String getSbdf()
	{
		return sbdf;
	}

	public void setSbdf( String sbdf )
	{
		this.sbdf = sbdf;
	}
}
