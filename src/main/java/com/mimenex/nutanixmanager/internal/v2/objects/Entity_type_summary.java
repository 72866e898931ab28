/*
 * Holds one entity type's part of a health report, read from JSON by Jackson: the entity type, a
 * filter string, and three maps of check results. Instances sit in the list held by
 * Health_summary, which HostInfo nests in turn, so data flows HostInfo to Health_summary to this
 * class to Health_check_errors. JSON keys with no field here are skipped, and absent keys leave
 * fields null.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Entity_type_summary implements Serializable {

	
	
	/**
	 * Changing this value makes instances written earlier with Java serialization fail to read
	 * back, with InvalidClassException.
	 */
	private static final long serialVersionUID = 4866768287992261178L;

	@JsonProperty("checks_in_error")
	private Map < String , Health_check_errors  > checks_in_error;
	
	@JsonProperty("detailed_check_summary")
	private Map <String , Object > detailed_check_summary;
	
	@JsonProperty("entity_type")
	private String entity_type;
	
	@JsonProperty("filter_criteria")
	private String filter_criteria;
	
	@JsonProperty("health_summary")
	private Map<String , Object > health_summary;

	
	
	public Map<String, Health_check_errors> getChecks_in_error() {
		return checks_in_error;
	}

	public void setChecks_in_error(Map<String, Health_check_errors> checks_in_error) {
		this.checks_in_error = checks_in_error;
	}

	public Map<String, Object> getDetailed_check_summary() {
		return detailed_check_summary;
	}

	public void setDetailed_check_summary(Map<String, Object> detailed_check_summary) {
		this.detailed_check_summary = detailed_check_summary;
	}

	public String getEntity_type() {
		return entity_type;
	}

	public void setEntity_type(String entity_type) {
		this.entity_type = entity_type;
	}

	public String getFilter_criteria() {
		return filter_criteria;
	}

	public void setFilter_criteria(String filter_criteria) {
		this.filter_criteria = filter_criteria;
	}

	public Map<String, Object> getHealth_summary() {
		return health_summary;
	}

	public void setHealth_summary(Map<String, Object> health_summary) {
		this.health_summary = health_summary;
	}
	
	
	
}
