/*
 * One v2 IP pool entry, read and written as its range string; it is Java-serializable with a fixed
 * serialVersionUID, and that single field is all it carries.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IpPool implements Serializable {

	private static final long serialVersionUID = 2474928600659489300L;

	@JsonProperty("range")
	private String range;

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

}
