package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Status returned with a subnet create, holding its state and execution context.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubnetCreateStatus {

	@JsonProperty("state")
	private String state;

	/**
	 * The JSON key comes from the annotation, so renaming this field or its accessors leaves the
	 * wire name unchanged.
	 */
	@JsonProperty("execution_context")
	private ExecutionContext excecutionContext;

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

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
