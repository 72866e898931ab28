/*
 * Forms the shared request base of api_version and metadata, which ImageIntentInput extends to add
 * a spec.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonDataRequest {
	/**
	 * Defaults to "3.1.0", so a request carries that version unless a caller sets another.
	 */
	@JsonProperty("api_version")
	private String apiVersion = "3.1.0";
	@JsonProperty("metadata")
	private CommonMetadataResponse metadata = null;


	public String getApiVersion() {
		return apiVersion;
	}
	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
	public CommonMetadataResponse getMetadata() {
		return metadata;
	}
	public void setMetadata(CommonMetadataResponse metadata) {
		this.metadata = metadata;
	}
}
