/*
 * Pairs a uuid with a spec_list of Vm_nic entries for Jackson to write as a NIC creation body;
 * unknown keys are ignored on read.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestOfVmNicCreate {

	/**
	 * This field is package-visible and has no initializer, so it stays null, and is written as
	 * null, until a list is given.
	 */
	@JsonProperty("spec_list")
	List<Vm_nic> spec_list;
	
	@JsonProperty("uuid")
	String uuid;
	
	
	public List<Vm_nic> getSpec_list() {
		return spec_list;
	}
	public void setSpec_list(List<Vm_nic> spec_list) {
		this.spec_list = spec_list;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	
	
}
