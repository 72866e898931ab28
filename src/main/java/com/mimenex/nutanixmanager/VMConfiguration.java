/*
 * Pairs a v2 Vm with its NutanixGuestTools settings so both are written and read as one JAXB
 * document.
 */
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.v1.objects.NutanixGuestTools;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;

/**
 * VM configuration file written and read by JAXB (NutanixManagerImpl.saveVMConfigInfo/deserializeObject).
 */
public class VMConfiguration 
{
	private Vm vm;
	/**
	 * Stays null when the configuration has no guest tools part, so readers must check it.
	 */
	private NutanixGuestTools nutanixGuestTools;

	public Vm getVm() {
		return vm;
	}

	public void setVm(Vm vm) {
		this.vm = vm;
	}

	public NutanixGuestTools getNutanixGuestTools() {
		return nutanixGuestTools;
	}

	public void setNutanixGuestTools(NutanixGuestTools nutanixGuestTools) {
		this.nutanixGuestTools = nutanixGuestTools;
	}
}
