/*
 * Top of a host's health report as bound from JSON: an overall status string, a map of check
 * summaries keyed by string, and a list of per-entity-type Entity_type_summary records. HostInfo
 * holds one of these under its health_summary key. Unknown keys are skipped, and absent keys leave
 * fields null.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Health_summary implements Serializable {
	
	private static final long serialVersionUID = -3983640030621876449L;

	@JsonProperty("entity_type_summaries")
	private List<Entity_type_summary> entity_type_summaries = null;
	
	@JsonProperty("health_check_summaries")
	private Map<String , Health_check_summary > health_check_summaries;
	
	@JsonProperty("health_status")
	private String health_status;

	public List<Entity_type_summary> getEntity_type_summaries() {
		return entity_type_summaries;
	}

	public void setEntity_type_summaries(List<Entity_type_summary> entity_type_summaries) {
		this.entity_type_summaries = entity_type_summaries;
	}

	public Map<String, Health_check_summary> getHealth_check_summaries() {
		return health_check_summaries;
	}

	public void setHealth_check_summaries(Map<String, Health_check_summary> health_check_summaries) {
		this.health_check_summaries = health_check_summaries;
	}

	public String getHealth_status() {
		return health_status;
	}

	public void setHealth_status(String health_status) {
		this.health_status = health_status;
	}
	
}
