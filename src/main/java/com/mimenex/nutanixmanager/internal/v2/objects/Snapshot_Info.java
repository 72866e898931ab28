/*
 * Maps one VM snapshot record from JSON, with its times, ids, deleted flag and embedded
 * Vm_Create_Spec. Records are ordered by creation time, so a sorted list starts with the most
 * recent one. The primitive created_time, logical_timestamp and deleted fields stay 0 and false
 * when their keys are absent.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Snapshot_Info implements Comparable<Snapshot_Info> {

	/**
	 * This field is the only sort key in compareTo. Records with equal values compare as 0, and a
	 * stable sort such as List.sort keeps them in input order.
	 */
	@JsonProperty("created_time")
	private long created_time;

	@JsonProperty("deleted")
	private boolean deleted;

	@JsonProperty("group_uuid")
	private String group_uuid;

	@JsonProperty("logical_timestamp")
	private long logical_timestamp;

	@JsonProperty("snapshot_name")
	private String snapshot_name;

	@JsonProperty("uuid")
	private String uuid;

	@JsonProperty("vm_create_spec")
	private Vm_Create_Spec vm_create_spec;

	@JsonProperty("vm_uuid")
	private String vm_uuid;

	public long getCreated_time() {
		return created_time;
	}

	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getGroup_uuid() {
		return group_uuid;
	}

	public void setGroup_uuid(String group_uuid) {
		this.group_uuid = group_uuid;
	}

	public long getLogical_timestamp() {
		return logical_timestamp;
	}

	public void setLogical_timestamp(long logical_timestamp) {
		this.logical_timestamp = logical_timestamp;
	}

	public String getSnapshot_name() {
		return snapshot_name;
	}

	public void setSnapshot_name(String snapshot_name) {
		this.snapshot_name = snapshot_name;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Vm_Create_Spec getVm_create_spec() {
		return vm_create_spec;
	}

	public void setVm_create_spec(Vm_Create_Spec vm_create_spec) {
		this.vm_create_spec = vm_create_spec;
	}

	public String getVm_uuid() {
		return vm_uuid;
	}

	public void setVm_uuid(String vm_uuid) {
		this.vm_uuid = vm_uuid;
	}

	// Newest snapshot first
	@Override
	public int compareTo(Snapshot_Info s) {
		// Boxing to Long and calling compareTo avoids the overflow that subtracting two longs
		// could cause. Swapping the operands reverses the order: this=100 and s=200 compare 200
		// with 100, which is positive, so the older record sorts after.
		Long t1 = this.getCreated_time();
		Long t2 = s.getCreated_time();
		return t2.compareTo(t1);
	}
}
