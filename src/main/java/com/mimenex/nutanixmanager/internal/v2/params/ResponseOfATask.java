/*
 * Reads a reply whose only bound key is task_uuid; any other keys are ignored.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ResponseOfATask {

	@JsonProperty("task_uuid")
	private String task_uuid;

	/**
	 * With no no-arg constructor, Jackson must build the object through this creator. Because of
	 * required=true, a reply without task_uuid fails to deserialize.
	 */
	@JsonCreator
	public ResponseOfATask(
			@JsonProperty(required=true, value="task_uuid") String task_uuid
			) {
		this.task_uuid = task_uuid;
	};

	public String getTask_uuid() {
		return task_uuid;
	}

	public void setTask_uuid(String task_uuid) {
		this.task_uuid = task_uuid;
	};
}
