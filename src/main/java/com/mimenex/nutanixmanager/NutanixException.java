package com.mimenex.nutanixmanager;

/**
 * Error of a NutanixInstance/NutanixVm call; errorType names the ErrorType or a step such as ERROR_GET_VM.
 */
public class NutanixException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorType;

	public NutanixException(String errorType, String message) {
		super(message);
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}
}
