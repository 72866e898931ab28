/*
 * Wraps a list of Snapshot_spec entries, each giving a snapshot name, a uuid and a VM uuid, under
 * the snapshot_specs key.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestOfSnapshotCreate {

	/**
	 * This starts as null, so an object with no list set is written with snapshot_specs as null.
	 */
	@JsonProperty("snapshot_specs")
	private List<Snapshot_spec> snapshot_specs = null;
	/**
	*  An input parameter describing the resources that will be examined.
	*/
	public List<Snapshot_spec> getSnapshot_specs() {
		return snapshot_specs;
	}
	public void setSnapshot_specs(List<Snapshot_spec> snapshot_specs) {
		this.snapshot_specs = snapshot_specs;
	}

}
