/*
 * Pairs an optional result of type T, null until it is set, with a CErrorValue made in the
 * constructor. getErrorVal is therefore non-null unless setErrorVal stored null.
 */
package com.mimenex.nutanixmanager;

public class ErrorResponse<T> {

	private T result = null;
	private CErrorValue errorVal;
	
	public ErrorResponse(){
		errorVal = new CErrorValue();
		
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public CErrorValue getErrorVal() {
		return errorVal;
	}

	public void setErrorVal(CErrorValue errorVal) {
		this.errorVal = errorVal;
	}

	public void markOK() {
		errorVal.markOK();
		
	}
	
	
}
