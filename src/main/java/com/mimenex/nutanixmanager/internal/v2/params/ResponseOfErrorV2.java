/*
 * Binds the message, detailed_message and error_code keys of an error reply and renders them as
 * text. It has no @JsonIgnoreProperties, so under Jackson's defaults a reply with extra keys fails
 * to map.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseOfErrorV2 {
	@JsonProperty("message")
	private String message;
	@JsonProperty("detailed_message")
	private String detailed_message;
	@JsonProperty("error_code")
	private Error_Code error_code;

	/**
	 * 
	 * @return
	 *     The message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 
	 * @param message
	 *     The message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 
	 * @return
	 *     The detailed_message
	 */
	public String getDetailed_message() {
		return detailed_message;
	}

	/**
	 * 
	 * @param detailed_message
	 *     The detailed_message
	 */
	public void setDetailed_message(String detailed_message) {
		this.detailed_message = detailed_message;
	}

	/**
	 * 
	 * @return
	 *     The error_code
	 */
	public Error_Code getError_code() {
		return error_code;
	}

	/**
	 * 
	 * @param error_code
	 *     The error_code
	 */
	public void setError_code(Error_Code error_code) {
		this.error_code = error_code;
	}
	
	@Override
	public String toString(){
		String output="";
		output += "Error Code : " + error_code;
		output += ",\nMessage : " + message;
		output += ",\nDetail Message : " + detailed_message;
		return output;
	}

}
