/*
 * Carries four independent disk bus flags, each false by default, through plain getters and
 * setters.
 */
package com.mimenex.nutanixmanager;

public class DiskTypeInfo {

	/**
	 * These are boxed Booleans, so a setter can store null, and a caller who unboxes the getter's
	 * result would then get a NullPointerException.
	 */
	private Boolean bSCSI =false;
	private Boolean  bPCI =false;
	private Boolean  bIDE =false;
	private Boolean  bSATA=false;
	
	public Boolean getbSCSI() {
		return bSCSI;
	}
	public void setbSCSI(Boolean bSCSI) {
		this.bSCSI = bSCSI;
	}
	public Boolean getbPCI() {
		return bPCI;
	}
	public void setbPCI(Boolean bPCI) {
		this.bPCI = bPCI;
	}
	public Boolean getbIDE() {
		return bIDE;
	}
	public void setbIDE(Boolean bIDE) {
		this.bIDE = bIDE;
	}
	public Boolean getbSATA() {
		return bSATA;
	}
	public void setbSATA(Boolean bSATA) {
		this.bSATA = bSATA;
	}

	
	
}
