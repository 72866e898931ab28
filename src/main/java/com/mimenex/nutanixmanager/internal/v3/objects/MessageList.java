package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of a message_list: the message text and its reason code (for example
 * ENTITY_NOT_FOUND).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageList {

	@JsonProperty("message")
	private String message;

	@JsonProperty("reason")
	private String reason;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
