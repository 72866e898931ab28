/*
 * Root of the snapshot record file, with one section for snapshots queued for deletion and one for
 * those left undeleted. Either section may be null, because CDeleteSnapshot creates only the
 * section it needs.
 */
package com.mimenex.nutanixmanager;

public class CSnapshotDetails 
{

	private CToBeDeletedSnapshots ToBeDeletedSnapshots;
	private CUndeletedSnapshots UndeletedSnapshots;
	
	
	public CToBeDeletedSnapshots getToBeDeletedSnapshots() {
		return ToBeDeletedSnapshots;
	}
	public void setToBeDeletedSnapshots(CToBeDeletedSnapshots toBeDeletedSnapshots) {
		this.ToBeDeletedSnapshots = toBeDeletedSnapshots;
	}
	public CUndeletedSnapshots getUndeletedSnapshots() {
		return UndeletedSnapshots;
	}
	public void setUndeletedSnapshots(CUndeletedSnapshots undeletedSnapshots) {
		this.UndeletedSnapshots = undeletedSnapshots;
	}
	
	
}
