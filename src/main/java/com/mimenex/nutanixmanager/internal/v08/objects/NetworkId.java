/*
 * Holds one network UUID, which Jackson maps to and from the JSON key networkUuid while skipping
 * any other keys.
 */
package com.mimenex.nutanixmanager.internal.v08.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkId
{

	@JsonProperty("networkUuid")
	private String networkUuid;

	/**
	 * @return The networkUuid
	 */
	public String getNetworkUuid()
	{
		return networkUuid;
	}

	/**
	 * @param networkUuid
	 *            The networkUuid
	 */
	public void setNetworkUuid(String networkUuid)
	{
		this.networkUuid = networkUuid;
	}
}
