/*
 * Adds an Image spec to the api_version and metadata inherited from CommonDataRequest; the three
 * image response types below extend it.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageIntentInput extends CommonDataRequest {
	@JsonProperty("spec")
	private Image spec = null;

	public Image getSpec() {
		return spec;
	}

	public void setSpec(Image spec) {
		this.spec = spec;
	}
}
