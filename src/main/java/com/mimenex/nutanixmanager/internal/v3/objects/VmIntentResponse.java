/*
 * Models a VM reply with an API version, a Vm spec and a VmDefStatus status. Besides plain getters
 * and setters it offers chaining setters and a helper that indents multi-line text.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmIntentResponse {

	@JsonProperty("api_version")
	private String api_version = null;

	@JsonProperty("spec")
	private Vm spec = null;
	
	@JsonProperty("status")
	private VmDefStatus status;

	/**
	 * Returns this, so calls chain, as in new VmIntentResponse().apiVersion(v).spec(s).
	 */
	public VmIntentResponse apiVersion(String apiVersion) {
		api_version = apiVersion;
		return this;
	}

	public VmIntentResponse spec(Vm spec) {
		this.spec = spec;
		return this;
	}

	/**
	 * Get spec
	 * 
	 * @return spec
	 **/
	public Vm getSpec() {
		return spec;
	}

	public void setSpec(Vm spec) {
		this.spec = spec;
	}

	/**
	 * Returns "null" for a null argument; otherwise adds four spaces after each line break, so
	 * "a\nb" becomes "a\n    b", for nesting one object's text inside another.
	 */
	public String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}

	public String getApi_version() {
		return api_version;
	}

	public void setApi_version(String api_version) {
		this.api_version = api_version;
	}

	public VmDefStatus getStatus() {
		return status;
	}

	public void setStatus(VmDefStatus status) {
		this.status = status;
	}

}
