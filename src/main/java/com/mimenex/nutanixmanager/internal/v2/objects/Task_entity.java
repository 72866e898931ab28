/*
 * An entity a v2 task refers to, given by its id and a type string; both map to snake_case keys
 * and stay null when absent.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Task_entity {

	@JsonProperty("entity_id")
	private String entity_id;
	@JsonProperty("entity_type")
	private String entity_type;

	public String getEntity_id() {
		return entity_id;
	}
	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
	}
	public String getEntity_type() {
		return entity_type;
	}
	public void setEntity_type(String entity_type) {
		this.entity_type = entity_type;
	}

}
