/*
 * Holds a VM's guest customization settings as read from JSON: the datasource type, userdata given
 * inline or by path, files to inject, and whether the install is fresh. Unknown keys are ignored,
 * and the class only stores and returns values.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vm_customization_config {
	@JsonProperty("datasource_type")
	private String datasource_type;

	/**
	 * Stays null when the key is absent. Nothing here chooses between userdata and userdata_path;
	 * both are kept as sent.
	 */
	@JsonProperty("files_to_inject_list")
	private List<Files_to_inject_list> files_to_inject_list = null;

	/**
	 * Primitive boolean, so a missing key reads as false.
	 */
	@JsonProperty("fresh_install")
	private boolean fresh_install;

	@JsonProperty("userdata")
	private String userdata;

	@JsonProperty("userdata_path")
	private String userdata_path;

	public String getDatasource_type() {
		return datasource_type;
	}

	public void setDatasource_type(String datasource_type) {
		this.datasource_type = datasource_type;
	}

	public List<Files_to_inject_list> getFiles_to_inject_list() {
		return files_to_inject_list;
	}

	public void setFiles_to_inject_list(List<Files_to_inject_list> files_to_inject_list) {
		this.files_to_inject_list = files_to_inject_list;
	}

	public boolean isFresh_install() {
		return fresh_install;
	}

	public void setFresh_install(boolean fresh_install) {
		this.fresh_install = fresh_install;
	}

	public String getUserdata() {
		return userdata;
	}

	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}

	public String getUserdata_path() {
		return userdata_path;
	}

	public void setUserdata_path(String userdata_path) {
		this.userdata_path = userdata_path;
	}

}
