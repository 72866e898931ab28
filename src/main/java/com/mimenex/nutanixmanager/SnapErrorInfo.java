/*
 * Mutable holder for one snapshot outcome: error text, a snapshot URL, an error code that is
 * Constants.UNKNOWN until set, and an app-consistency flag that starts false.
 */
package com.mimenex.nutanixmanager;

public class SnapErrorInfo {
	
	private String  errorString=null;
	private String  snapURL=null;
	private int 	errorCode=Constants.UNKNOWN;
	private boolean isAppConsistent=false;
	
	public boolean getIsAppConsistent() {
		return isAppConsistent;
	}
	public void setIsAppConsistent(boolean isAppConsistent) {
		this.isAppConsistent = isAppConsistent;
	}
	public String getErrorString() {
		return errorString;
	}
	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}
	public String getSnapURL() {
		return snapURL;
	}
	public void setSnapURL(String snapURL) {
		this.snapURL = snapURL;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
