package com.mimenex.nutanixmanager;

/**
 * The server refused the login.
 */
public class InvalidLoginException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidLoginException(String message) {
		super(message);
	}
}
