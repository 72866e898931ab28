package com.mimenex.nutanixmanager;

/**
 * Error part of an ErrorResponse: Constants.UNKNOWN until markOK or an error sets it.
 */
public class CErrorValue {

	private int errorID = Constants.UNKNOWN;
	private String errorMsg = null;

	public int getErrorID() {
		return errorID;
	}

	public void setErrorID(int errorID) {
		this.errorID = errorID;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void markOK() {
		errorID = ErrorType.Ok.getValue();
		errorMsg = null;
	}
}
