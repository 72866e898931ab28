/*
 * Holds one cluster's snapshot UUID strings. The getter returns the stored list itself, which
 * CDeleteSnapshot edits in place.
 */
package com.mimenex.nutanixmanager;

import java.util.List;

public class CSnapshotIDs 
{
	private List<String> listSnapshotIDs;

	public List<String> getListSnapshotIDs() {
		return listSnapshotIDs;
	}

	public void setListSnapshotIDs(List<String> listSnapshotIDs) {
		this.listSnapshotIDs = listSnapshotIDs;
	}
	
	
	
}
