/*
 * Carries the fields sent to create a VM: name, description, HA priority, memory, CPU layout and a
 * list of Vm_diskV2 entries. Each bare @JsonProperty takes its JSON key from the field name, so
 * renaming a field changes the key that is sent.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vm_Create_Spec {
	/**
	 * Jackson needs this no-argument constructor to create an instance before it sets the fields.
	 */
	public Vm_Create_Spec() {

	}

	@JsonProperty
	private String description;

	/**
	 * The int fields, like this one, serialize as 0 when never set, because the class does not
	 * exclude default values; an unset value is still sent.
	 */
	@JsonProperty
	private int ha_priority;

	@JsonProperty
	private long memory_mb;

	@JsonProperty
	private String name;

	@JsonProperty
	private int num_cores_per_vcpu;

	@JsonProperty
	private int num_vcpus;

	@JsonProperty
	private List<Vm_diskV2> vm_disks;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getHa_priority() {
		return ha_priority;
	}

	public void setHa_priority(int ha_priority) {
		this.ha_priority = ha_priority;
	}

	public long getMemory_mb() {
		return memory_mb;
	}

	public void setMemory_mb(long memory_mb) {
		this.memory_mb = memory_mb;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum_cores_per_vcpu() {
		return num_cores_per_vcpu;
	}

	public void setNum_cores_per_vcpu(int num_cores_per_vcpu) {
		this.num_cores_per_vcpu = num_cores_per_vcpu;
	}

	public int getNum_vcpus() {
		return num_vcpus;
	}

	public void setNum_vcpus(int num_vcpus) {
		this.num_vcpus = num_vcpus;
	}

	public List<Vm_diskV2> getVm_disks() {
		return vm_disks;
	}

	public void setVm_disks(List<Vm_diskV2> vm_disks) {
		this.vm_disks = vm_disks;
	}

}
