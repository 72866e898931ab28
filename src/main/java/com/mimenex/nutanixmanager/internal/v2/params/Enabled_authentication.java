/*
 * Authentication setting in v2 JSON: an auth_type and a password string. The fields are
 * package-private, so classes in this package can set them without the setters.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Enabled_authentication {

	@JsonProperty("auth_type")
	String auth_type;

	@JsonProperty("password")
	String password;

	public String getAuth_type() {
		return auth_type;
	}
	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
