/*
 * Wraps a list of per-cluster snapshot records. The list starts null and is stored and returned as
 * the same reference.
 */
package com.mimenex.nutanixmanager;

import java.util.List;

public class CListSnapInfo
{
	private List<CClusterSnapshotInfo> objSnapInfo = null;


	public List<CClusterSnapshotInfo> getObjSnapInfo() {
		return objSnapInfo;
	}

	public void setObjSnapInfo(List<CClusterSnapshotInfo> objSnapInfo) {
		this.objSnapInfo = objSnapInfo;
	}
}
