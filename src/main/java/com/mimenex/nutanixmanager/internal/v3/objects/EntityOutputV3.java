package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer of a v3 list call (POST .../list). T is erased at runtime, so a raw read gives maps as
 * entities; JacksonUtil.convertResponseV3 turns them into T.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityOutputV3<T> {

	@JsonProperty("metadata")
	private CommonMetadataResponse metadata;

	/**
	 * Stays null when the response has no "entities" key.
	 */
	@JsonProperty("entities")
	private List<T> entities = null;

	public CommonMetadataResponse getMetadata() {
		return metadata;
	}

	public void setMetadata(CommonMetadataResponse metadata) {
		this.metadata = metadata;
	}

	public List<T> getEntities() {
		return entities;
	}

	public void setEntities(List<T> entities) {
		this.entities = entities;
	}

}
