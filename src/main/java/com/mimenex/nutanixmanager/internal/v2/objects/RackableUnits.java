/*
 * Maps a rackable unit entry from JSON, pairing its uuid with a model name. The snake_case keys
 * rackable_unit_uuid and model_name are bound to camelCase fields through @JsonProperty, and other
 * keys are ignored.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RackableUnits {
	@JsonProperty("rackable_unit_uuid")
	private String rackableUnitUuid;

	@JsonProperty("model_name")
	private String modelName;

	public String getRackableUnitUuid() {
		return rackableUnitUuid;
	}

	public void setRackableUnitUuid(String rackableUnitUuid) {
		this.rackableUnitUuid = rackableUnitUuid;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

}
