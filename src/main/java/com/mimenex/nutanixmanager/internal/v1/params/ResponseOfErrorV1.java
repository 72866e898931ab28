/*
 * Error body of a v1 call; only its message is kept, and other keys are dropped on read.
 */
package com.mimenex.nutanixmanager.internal.v1.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOfErrorV1 {

	@JsonProperty(value = "message")
	private String message;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
