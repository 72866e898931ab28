package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer to POST idempotence_identifiers: the uuids reserved for the client identifier.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdempotenceIdentifiersResponse {

	@JsonProperty("uuid_list")
	private List<String> uuidList;

	public List<String> getUuidList() {
		return uuidList;
	}

	public void setUuidList(List<String> uuidList) {
		this.uuidList = uuidList;
	}

}
