/*
 * Extends VmDefStatus with one more value read from the "execution_context" key. The field and its
 * accessors add no logic.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VMDefStatusV3 extends VmDefStatus {

	/**
	 * The Java name is spelled differently from the key; JSON binding uses only
	 * "execution_context", so renaming the field and both accessors together leaves the wire
	 * format unchanged.
	 */
	@JsonProperty("execution_context")
	private ExecutionContext excecutionContext;

	/**
	 * @return the excecutionContext
	 */
	public ExecutionContext getExcecutionContext() {
		return excecutionContext;
	}

	/**
	 * @param excecutionContext the excecutionContext to set
	 */
	public void setExcecutionContext(ExecutionContext excecutionContext) {
		this.excecutionContext = excecutionContext;
	}

}
