/*
 * Holds one CListSnapInfo, which is null until set, and its accessors only store and return it.
 */
package com.mimenex.nutanixmanager;

public class CToBeDeleted 
{
	private CListSnapInfo objListSnapInfo = null;

	public CListSnapInfo getObjListSnapInfo() {
		return objListSnapInfo;
	}

	public void setObjListSnapInfo(CListSnapInfo objListSnapInfo) {
		this.objListSnapInfo = objListSnapInfo;
	}







}
