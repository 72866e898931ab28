package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * execution_context holding a list of task uuids; ExecutionContext reads the same key as one
 * string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExcecutionContent {

	@JsonProperty("task_uuid")
	private List<String> taskIds;

	public List<String> getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(List<String> taskIds) {
		this.taskIds = taskIds;
	}

}
