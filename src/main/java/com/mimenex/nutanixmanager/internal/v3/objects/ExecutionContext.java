package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * execution_context holding a single task uuid; ExcecutionContent reads the same key as a list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExecutionContext {

	@JsonProperty("task_uuid")
	private String taskId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

}
