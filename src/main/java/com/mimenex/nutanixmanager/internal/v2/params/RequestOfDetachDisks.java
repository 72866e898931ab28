/*
 * Holds the body for detaching disks: a uuid key and a vm_disks list of Vm_disk entries. Jackson
 * serializes it and ignores unknown keys on read.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestOfDetachDisks {

	@JsonProperty("uuid")
	private String uuid;
	/**
	 * The Java name vmDisks maps to the JSON key vm_disks; a null list is written as null unless
	 * the mapper is set to drop nulls.
	 */
	@JsonProperty("vm_disks")
	private List<Vm_disk> vmDisks;

	/**
	 * 
	 * @return
	 *     The uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * 
	 * @param uuid
	 *     The uuid
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * 
	 * @return
	 *     The vmDisks
	 */
	public List<Vm_disk> getVmDisks() {
		return vmDisks;
	}

	/**
	 * 
	 * @param vmDisks
	 *     The vm_disks
	 */
	public void setVmDisks(List<Vm_disk> vmDisks) {
		this.vmDisks = vmDisks;
	}

}
