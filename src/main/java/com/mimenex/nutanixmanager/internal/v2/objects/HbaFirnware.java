/*
 * Maps one host bus adapter firmware record, a model string and a version string, from JSON.
 * HostInfo keeps a list of these, and a key missing from the record leaves its field null.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class HbaFirnware implements Serializable {

	
	private static final long serialVersionUID = -1224406669928728021L;
	
	@JsonProperty("hba_model")
	private String	hba_model;
	
	@JsonProperty("hba_version")
	private String hba_version;

	public String getHba_model() {
		return hba_model;
	}

	public void setHba_model(String hba_model) {
		this.hba_model = hba_model;
	}

	public String getHba_version() {
		return hba_version;
	}

	public void setHba_version(String hba_version) {
		this.hba_version = hba_version;
	}

	
	
}
