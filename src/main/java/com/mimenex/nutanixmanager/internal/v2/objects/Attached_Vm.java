/*
 * Holds the identifiers and iSCSI initiator details of an attached VM, bound from snake_case JSON.
 * It also holds a list of Enabled_authentication entries. Each field has a plain getter and
 * setter.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.mimenex.nutanixmanager.internal.v2.params.Enabled_authentication;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Attached_Vm {

	/**
	 * All five fields are plain references that stay null when their key is missing. Nothing here
	 * checks that client_uuid or vm_uuid is present.
	 */
	@JsonProperty("client_uuid")
	private String client_uuid;
	
	/**
	 * The getter returns this same list and the setter stores the caller's list, so changes made
	 * through either one show up in this object.
	 */
	@JsonProperty("enabled_authentications")
	private List<Enabled_authentication> enabled_authentications;

	@JsonProperty("initiator_ip_address")
	private String initiator_ip_address;
	
	@JsonProperty("iscsi_initiator_name")
	private String iscsi_initiator_name;
	
	@JsonProperty("vm_uuid")
	private String vm_uuid;

	public String getInitiator_ip_address() {
		return initiator_ip_address;
	}

	public void setInitiator_ip_address(String initiator_ip_address) {
		this.initiator_ip_address = initiator_ip_address;
	}

	public String getIscsi_initiator_name() {
		return iscsi_initiator_name;
	}

	public void setIscsi_initiator_name(String iscsi_initiator_name) {
		this.iscsi_initiator_name = iscsi_initiator_name;
	}

	public String getVm_uuid() {
		return vm_uuid;
	}

	public void setVm_uuid(String vm_uuid) {
		this.vm_uuid = vm_uuid;
	}

	public String getClient_uuid() {
		return client_uuid;
	}

	public void setClient_uuid(String client_uuid) {
		this.client_uuid = client_uuid;
	}

	public List<Enabled_authentication> getEnabled_authentications() {
		return enabled_authentications;
	}

	public void setEnabled_authentications(
			List<Enabled_authentication> enabled_authentications) {
		this.enabled_authentications = enabled_authentications;
	}
}
