/*
 * Models a JSON body holding an API version, metadata, a spec and a status. Jackson maps each
 * field through its @JsonProperty key, and the getters and setters only read and replace the
 * stored references.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY leaves out null fields and empty strings or collections when writing, so an unset
 * metadata, spec or status produces no key at all.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkInput {

	/**
	 * Starts at "3.1.0", so an instance serialized without changes still sends a version; setting
	 * it to null or an empty string drops the key.
	 */
	@JsonProperty("api_version")
	private String apiVersion = "3.1.0";

	@JsonProperty("metadata")
	private CommonMetadataResponse metadata = null;

	@JsonProperty("spec")
	private Network spec = null;

	@JsonProperty("status")
	private SubnetCreateStatus status;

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

	public Network getSpec() {
		return spec;
	}

	public void setSpec(Network spec) {
		this.spec = spec;
	}

	public SubnetCreateStatus getStatus() {
		return status;
	}

	public void setStatus(SubnetCreateStatus status) {
		this.status = status;
	}

}
