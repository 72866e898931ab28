/*
 * Bean holding a single CToBeDeleted reference, null until set.
 */
package com.mimenex.nutanixmanager;

public class SnapshotList {
	
	private CToBeDeleted objCToBeDeleted = null;
	public CToBeDeleted getObjCToBeDeleted() {
		return objCToBeDeleted;
	}
	public void setObjCToBeDeleted(CToBeDeleted objCToBeDeleted) {
		this.objCToBeDeleted = objCToBeDeleted;
	}
}
