package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A reference to another entity by kind and uuid. The typed references (cluster, subnet, task,
 * user, VM, network function chain) extend this one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Reference {

	@JsonProperty("kind")
	private String kind = null;

	@JsonProperty("uuid")
	private String uuid = null;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
