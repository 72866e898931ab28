package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the "snapshot_specs" list. All three fields start null, and unknown keys are
 * ignored when it is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Snapshot_spec {
	@JsonProperty("snapshot_name")
    private String snapshot_name;
    @JsonProperty("uuid")
    private String uuid;
    /**
     * uuid and vm_uuid are separate JSON keys, and setting one never fills the other.
     */
    @JsonProperty("vm_uuid")
    private String vm_uuid;
    /**
    *  Name which will be assigned to created snapshot.
    */
	public String getSnapshot_name() {
		return snapshot_name;
	}
	public void setSnapshot_name(String snapshot_name) {
		this.snapshot_name = snapshot_name;
	}
	/**
	 * A uniquely identifying identifier for accessing the resource.
	 */
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	/**
	 * A uniquely identifying identifier for accessing the resource which will be snapshotted.
	 */
	public String getVm_uuid() {
		return vm_uuid;
	}
	public void setVm_uuid(String vm_uuid) {
		this.vm_uuid = vm_uuid;
	}

}
