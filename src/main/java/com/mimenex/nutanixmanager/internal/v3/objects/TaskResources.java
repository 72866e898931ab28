/*
 * Models a task record read from JSON: its status, timing strings, progress, error fields and
 * references to a cluster, a parent task, subtasks and entities. Every field is a plain value
 * filled by Jackson through its @JsonProperty key, and the accessors only read or replace single
 * fields with no checks or derived values.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys not declared below are skipped, so new fields in the reply do not make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskResources {

	/**
	 * Kept as a free string with no enum, so any value the reply sends is accepted and callers
	 * compare the text themselves.
	 */
	@JsonProperty("status")
	private String status;

	@JsonProperty("api_version")
	private String apiVersion;

	@JsonProperty("cluster_reference")
	private ClusterReference clusterReference;

	/**
	 * All time fields are raw strings with no parsing here, so ordering or arithmetic on them
	 * needs a conversion by the caller.
	 */
	@JsonProperty("last_update_time")
	private String lastUpdatetime;

	/**
	 * Primitive long: a missing key reads as 0, the same as an explicit 0.
	 */
	@JsonProperty("logical_timestamp")
	private long logicalTimestamp;

	@JsonProperty("start_time")
	private String startTime;

	@JsonProperty("creation_time")
	private String creationTime;

	@JsonProperty("completion_time")
	private String completionTime;

	/**
	 * Also a primitive long, so 0 can mean either no progress or no value sent; the field holds
	 * the number as given, with no range limit.
	 */
	@JsonProperty("percentage_complete")
	private long percentageComplete;

	/**
	 * Null when the task has no parent key in the reply.
	 */
	@JsonProperty("parent_task_reference")
	private TaskReference parentTaskReference;

	/**
	 * errorDetail and errorCode are plain strings, null when the reply has no error keys, so
	 * callers check for null before reading them.
	 */
	@JsonProperty("error_detail")
	private String errorDetail;

	@JsonProperty("uuid")
	private String uuid;

	/**
	 * Both reference lists are null when absent, not empty. Their getters return the stored list
	 * itself, so changes made through a returned list change this object.
	 */
	@JsonProperty("entity_reference_list")
	private List<Reference> entityReferenceList;

	@JsonProperty("subtask_reference_list")
	private List<TaskReference> subtaskReferenceList;

	@JsonProperty("progress_message")
	private String progressMessage;

	@JsonProperty("operation_type")
	private String operationType;

	@JsonProperty("error_code")
	private String errorCode;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLastUpdatetime() {
		return lastUpdatetime;
	}

	public void setLastUpdatetime(String lastUpdatetime) {
		this.lastUpdatetime = lastUpdatetime;
	}

	public long getLogicalTimestamp() {
		return logicalTimestamp;
	}

	public void setLogicalTimestamp(long logicalTimestamp) {
		this.logicalTimestamp = logicalTimestamp;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getCompletionTime() {
		return completionTime;
	}

	public void setCompletionTime(String completionTime) {
		this.completionTime = completionTime;
	}

	public long getPercentageComplete() {
		return percentageComplete;
	}

	public void setPercentageComplete(long percentageComplete) {
		this.percentageComplete = percentageComplete;
	}

	public TaskReference getParentTaskReference() {
		return parentTaskReference;
	}

	public void setParentTaskReference(TaskReference parentTaskReference) {
		this.parentTaskReference = parentTaskReference;
	}

	public String getErrorDetail() {
		return errorDetail;
	}

	public void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<Reference> getEntityReferenceList() {
		return entityReferenceList;
	}

	public void setEntityReferenceList(List<Reference> entityReferenceList) {
		this.entityReferenceList = entityReferenceList;
	}

	public List<TaskReference> getSubtaskReferenceList() {
		return subtaskReferenceList;
	}

	public void setSubtaskReferenceList(List<TaskReference> subtaskReferenceList) {
		this.subtaskReferenceList = subtaskReferenceList;
	}

	public String getProgressMessage() {
		return progressMessage;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public ClusterReference getClusterReference() {
		return clusterReference;
	}

	public void setClusterReference(ClusterReference clusterReference) {
		this.clusterReference = clusterReference;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

}
