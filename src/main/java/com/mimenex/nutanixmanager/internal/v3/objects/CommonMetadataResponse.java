/*
 * Maps the common metadata block of kind, name, spec_version and uuid. NON_DEFAULT inclusion
 * leaves unset fields out when the object is written.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value=JsonInclude.Include.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown=true)
public class CommonMetadataResponse {
	
	@JsonProperty("kind")
	private String kind;
	@JsonProperty("name")
	private String name;
	/**
	 * A boxed Integer, so a missing spec_version stays null and is left out on write instead of
	 * being sent as 0.
	 */
	@JsonProperty("spec_version")
	private Integer specVersion;
	@JsonProperty("uuid")
	private String uuid;
	
	
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getSpecVersion() {
		return specVersion;
	}
	public void setSpecVersion(Integer specVersion) {
		this.specVersion = specVersion;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	} 
	
}
