/*
 * v3 image spec read from or written as JSON; all three fields start null and stay so when their
 * keys are missing.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The spec of a v3 image: name, description and resources.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Image {

	@JsonProperty("name")
	private String name = null;

	@JsonProperty("description")
	private String description = null;

	/**
	 * Nested ImageResources object; null when the spec has no resources key, so callers check it
	 * before reading into it.
	 */
	@JsonProperty("resources")
	private ImageResources resources = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ImageResources getResources() {
		return resources;
	}

	public void setResources(ImageResources resources) {
		this.resources = resources;
	}

}
