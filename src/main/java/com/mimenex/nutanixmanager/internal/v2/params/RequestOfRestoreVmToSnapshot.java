/*
 * Carries a VM uuid, a snapshot uuid and a network flag as JSON keys for a restore request. Unlike
 * most classes here it lacks @JsonIgnoreProperties, so under Jackson's default settings, reading
 * JSON that has extra keys fails.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *  "restore_network_configuration": true, Whether to restore vm's network configuration
 *   "uuid": "00053...bfebc197f4", Vm uuid
 *   "snapshot_uuid": "2345f-ads...ascf" Snapshot uuid
 */
public class RequestOfRestoreVmToSnapshot {
	/**
	 * This is a primitive, so it is sent as false when never set.
	 */
	@JsonProperty("restore_network_configuration")
	private boolean restoreNetwork;
	@JsonProperty("uuid")
	private String vmUUID;
	@JsonProperty("snapshot_uuid")
	private String snapshotUUID;
	public boolean isRestoreNetwork() {
		return restoreNetwork;
	}
	public void setRestoreNetwork(boolean restoreNetwork) {
		this.restoreNetwork = restoreNetwork;
	}
	public String getVmUUID() {
		return vmUUID;
	}
	public void setVmUUID(String vmUUID) {
		this.vmUUID = vmUUID;
	}
	public String getSnapshotUUID() {
		return snapshotUUID;
	}
	public void setSnapshotUUID(String snapshotUUID) {
		this.snapshotUUID = snapshotUUID;
	}

}
