package com.mimenex.nutanixmanager;

/**
 * Unchecked error of a Prism call: an ErrorType value (or HTTP status) and its message.
 */
public class ResponseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorMsg;

	public ResponseException(int errorCode, String errorMsg) {
		super(errorMsg);
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
