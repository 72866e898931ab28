/*
 * Body for a v2 power-state change of one VM: the transition to apply and the VM's uuid; the
 * package-private fields can also be set directly within this package.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestOfPowerOnVm {

	@JsonProperty("transition")
	String transition;

	@JsonProperty("uuid")
	String uuid;

	public String getTransition() {
		return transition;
	}
	public void setTransition(String transition) {
		this.transition = transition;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
