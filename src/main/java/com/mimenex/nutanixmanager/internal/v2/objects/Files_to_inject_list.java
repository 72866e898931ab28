/*
 * One entry of a v2 file-injection list: a source_path and a destination_path, each a plain string
 * under its snake_case JSON name, and either stays null when its key is missing.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Files_to_inject_list {

	@JsonProperty("destination_path")
	private String destination_path;

	@JsonProperty("source_path")
	private String source_path;

	public String getDestination_path() {
		return destination_path;
	}

	public void setDestination_path(String destination_path) {
		this.destination_path = destination_path;
	}

	public String getSource_path() {
		return source_path;
	}

	public void setSource_path(String source_path) {
		this.source_path = source_path;
	}

}
