/*
 * Power states with fixed integer codes: ON is 0, OFF is 1, INVALID is -1.
 */
package com.mimenex.nutanixmanager;

public enum VmPowerStatus {
	INVALID(-1),
	ON(0),
	OFF(1);
	
	private int val;
	
	private VmPowerStatus(int val){
		this.val = val;
	}
	
	/**
	 * Any code other than 0 or 1, including -1, maps to INVALID.
	 */
	public VmPowerStatus fromValue(int v) {
        switch (v) {
        case 0:
        	return ON;
        case 1:
        	return OFF;
        default:
        	return INVALID;
		}
	}
    public int toValue() {
        return val;
    }
}
