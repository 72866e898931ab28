/*
 * Section listing, per cluster, the snapshots queued for deletion. The getter returns the stored
 * list, so edits made through it change this object.
 */
package com.mimenex.nutanixmanager;

import java.util.List;

public class CToBeDeletedSnapshots 
{

	private List<CClusterSnapshotInfo> Cluster;

	public List<CClusterSnapshotInfo> getCluster() {
		return Cluster;
	}

	public void setCluster(List<CClusterSnapshotInfo> cluster) {
		Cluster = cluster;
	}
	
}
