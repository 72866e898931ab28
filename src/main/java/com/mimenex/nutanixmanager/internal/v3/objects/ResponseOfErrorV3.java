/*
 * Carries an error reply with a numeric code, a state string and a list of messages. toString
 * joins the code and state and adds only the first message, for logs or exception text.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOfErrorV3 {

	/**
	 * A primitive int, so a reply without "code" reads as 0.
	 */
	@JsonProperty("code")
	private int code;

	@JsonProperty("state")
	private String state;

	@JsonProperty("message_list")
	private List<MessageList> message_list;

	public List<MessageList> getMessage_list() {
		return message_list;
	}

	public void setMessage_list(List<MessageList> message_list) {
		this.message_list = message_list;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// For code 404 and state "ERROR" this builds "Code : 404,\nstate :ERROR"; a null state
		// prints as "null".
		String result = "Code : " + code + ",\n" + "state :" + state;
		// Both the null and the size check are needed, because the list is null when the key is
		// missing and may be empty when present. Only entry 0 is shown, and any further messages
		// are left out of the text.
		if (message_list != null && message_list.size() > 0) {
			result += "\n" + message_list.get(0).getMessage();
		}
		return result;
	}

}
