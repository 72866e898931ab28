/*
 * Error body of a v0.8 call, reduced to its message text; any other keys the server sends are
 * ignored on read.
 */
package com.mimenex.nutanixmanager.internal.v08.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOfErrorV08
{

	@JsonProperty("message")
	private String message;

	/**
	 * @return The message
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * @param message
	 *            The message
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}
}
