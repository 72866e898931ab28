/*
 * Task handle answered by a v0.8 call: only the camelCase taskUuid key is read, and any other keys
 * are dropped.
 */
package com.mimenex.nutanixmanager.internal.v08.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskInfo
{

	@JsonProperty("taskUuid")
	private String taskUuid;

	/**
	 * @return The taskUuid
	 */
	public String getTaskUuid()
	{
		return taskUuid;
	}

	/**
	 * @param taskUuid
	 *            The taskUuid
	 */
	public void setTaskUuid(String taskUuid)
	{
		this.taskUuid = taskUuid;
	}
}
