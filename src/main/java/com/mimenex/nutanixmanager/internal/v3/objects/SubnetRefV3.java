package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A reference to a subnet; adds the subnet name to the kind and uuid of Reference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubnetRefV3 extends Reference {

	@JsonProperty("name")
	private String name = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
