/*
 * Models one task record from JSON: its timing fields, status text, request and response metadata,
 * and affected entities, mapped by Jackson key by key with unknown keys skipped. Subtasks can
 * arrive in two ways: as full nested records in subtask_info_list, which Jackson fills recursively
 * with this same type, or as bare identifiers in subtask_uuid_list. Accessors only store and
 * return fields. No method reconciles the two subtask lists or checks that times and percentages
 * agree.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Not Serializable, so Java serialization of any object holding a non-null Task_Info field throws
 * NotSerializableException.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Task_Info {

	@JsonProperty("cluster_uuid")
	private String cluster_uuid;
	/**
	 * Time fields are raw longs copied from the JSON with no unit conversion. An absent key leaves
	 * 0, which cannot be told apart from a real zero.
	 */
	@JsonProperty("complete_time_usecs")
	private long complete_time_usecs;
	@JsonProperty("create_time_usecs")
	private long create_time_usecs;
	@JsonProperty("display_name")
	private String display_name;
	/**
	 * Null rather than empty when the key is absent; the same applies to both subtask lists below.
	 */
	@JsonProperty("entity_list")
	private List<Task_entity> entity_list = null;
	@JsonProperty("last_updated_time_usecs")
	private long last_updated_time_usecs;
	@JsonProperty("message")
	private String message;
	@JsonProperty("meta_request")
	private Meta_request meta_request;
	@JsonProperty("meta_response")
	private Meta_response meta_response;
	@JsonProperty("operation_type")
	private String operation_type;
	@JsonProperty("parent_task_uuid")
	private String parent_task_uuid;
	/**
	 * Stored as given, without clamping to any range such as 0 to 100.
	 */
	@JsonProperty("percentage_complete")
	private long percentage_complete;
	@JsonProperty("progress_status")
	private String progress_status;
	@JsonProperty("start_time_usecs")
	private long start_time_usecs;
	/**
	 * A self-referencing list in which each element is another Task_Info, so subtasks may nest to
	 * any depth the JSON provides and code walking them must recurse.
	 */
	@JsonProperty("subtask_info_list")
	private List<Task_Info> subtask_info_list = null;
	@JsonProperty("subtask_uuid_list")
	private List<String> subtask_uuid_list = null;
	@JsonProperty("uuid")
	private String uuid;
	
	public String getCluster_uuid() {
		return cluster_uuid;
	}
	public void setCluster_uuid(String cluster_uuid) {
		this.cluster_uuid = cluster_uuid;
	}
	public long getComplete_time_usecs() {
		return complete_time_usecs;
	}
	public void setComplete_time_usecs(long complete_time_usecs) {
		this.complete_time_usecs = complete_time_usecs;
	}
	public long getCreate_time_usecs() {
		return create_time_usecs;
	}
	public void setCreate_time_usecs(long create_time_usecs) {
		this.create_time_usecs = create_time_usecs;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public List<Task_entity> getEntity_list() {
		return entity_list;
	}
	public void setEntity_list(List<Task_entity> entity_list) {
		this.entity_list = entity_list;
	}
	public long getLast_updated_time_usecs() {
		return last_updated_time_usecs;
	}
	public void setLast_updated_time_usecs(long last_updated_time_usecs) {
		this.last_updated_time_usecs = last_updated_time_usecs;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Meta_request getMeta_request() {
		return meta_request;
	}
	public void setMeta_request(Meta_request meta_request) {
		this.meta_request = meta_request;
	}
	public Meta_response getMeta_response() {
		return meta_response;
	}
	public void setMeta_response(Meta_response meta_response) {
		this.meta_response = meta_response;
	}
	public String getOperation_type() {
		return operation_type;
	}
	public void setOperation_type(String operation_type) {
		this.operation_type = operation_type;
	}
	public String getParent_task_uuid() {
		return parent_task_uuid;
	}
	public void setParent_task_uuid(String parent_task_uuid) {
		this.parent_task_uuid = parent_task_uuid;
	}
	public long getPercentage_complete() {
		return percentage_complete;
	}
	public void setPercentage_complete(long percentage_complete) {
		this.percentage_complete = percentage_complete;
	}
	public String getProgress_status() {
		return progress_status;
	}
	public void setProgress_status(String progress_status) {
		this.progress_status = progress_status;
	}
	public long getStart_time_usecs() {
		return start_time_usecs;
	}
	public void setStart_time_usecs(long start_time_usecs) {
		this.start_time_usecs = start_time_usecs;
	}
	/**
	 * Returns the live list, so changes made through it alter this task's subtask tree.
	 */
	public List<Task_Info> getSubtask_info_list() {
		return subtask_info_list;
	}
	public void setSubtask_info_list(List<Task_Info> subtask_info_list) {
		this.subtask_info_list = subtask_info_list;
	}
	public List<String> getSubtask_uuid_list() {
		return subtask_uuid_list;
	}
	public void setSubtask_uuid_list(List<String> subtask_uuid_list) {
		this.subtask_uuid_list = subtask_uuid_list;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	
}
