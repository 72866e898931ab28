/*
 * Extends VmResources with the host the VM runs on and the hypervisor type. Both are plain fields
 * that Jackson fills from the reply.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmDefStatusResources extends VmResources {
	
	/**
	 * Null when the reply has no "host_reference" key; the hypervisor type is likewise a free
	 * string, null when absent.
	 */
	@JsonProperty("host_reference")
	private Reference hostReference = null;
	
	@JsonProperty("hypervisor_type")
	private String hypervisorType;

	public String getHypervisorType() {
		return hypervisorType;
	}

	public void setHypervisorType(String hypervisorType) {
		this.hypervisorType = hypervisorType;
	}

	public Reference getHostReference() {
		return hostReference;
	}

	public void setHostReference(Reference hostReference) {
		this.hostReference = hostReference;
	}
}
