/*
 * Describes a disk in the shape used inside Vm_Create_Spec: a Disk_addressV2 address; CD-ROM,
 * empty, pass-through and thin-provisioning flags; and optional clone and create configs. Jackson
 * reads and writes it through the annotated fields, and some accessor names differ from the JSON
 * keys they stand for.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vm_diskV2 {
	@JsonProperty("disk_address")
	private Disk_addressV2 disk_address;

	@JsonProperty("is_cdrom")
	private boolean is_cdrom;

	@JsonProperty("is_empty")
	private boolean is_empty;

	/**
	 * This annotation sets the JSON key to is_scsi_pass_through, while the accessors spell it
	 * is_scsi_passthrough.
	 */
	@JsonProperty("is_scsi_pass_through")
	private boolean is_scsi_pass_through;

	@JsonProperty("is_thin_provisioned")
	private boolean is_thin_provisioned;

	/**
	 * Stored under vm_disk_clone in JSON but reached through getClone_config and setClone_config.
	 * In the same way, vm_disk_create below is reached through the create config accessors.
	 */
	@JsonProperty("vm_disk_clone")
	private Clone_config vm_disk_clone;

	@JsonProperty("vm_disk_create")
	private Create_config vm_disk_create;

	public Disk_addressV2 getDisk_address() {
		return disk_address;
	}

	public void setDisk_address(Disk_addressV2 disk_address) {
		this.disk_address = disk_address;
	}

	public boolean isIs_cdrom() {
		return is_cdrom;
	}

	public void setIs_cdrom(boolean is_cdrom) {
		this.is_cdrom = is_cdrom;
	}

	public boolean isIs_empty() {
		return is_empty;
	}

	public void setIs_empty(boolean is_empty) {
		this.is_empty = is_empty;
	}

	public boolean isIs_scsi_passthrough() {
		return is_scsi_pass_through;
	}

	public void setIs_scsi_passthrough(boolean is_scsi_passthrough) {
		this.is_scsi_pass_through = is_scsi_passthrough;
	}

	public boolean isIs_thin_provisioned() {
		return is_thin_provisioned;
	}

	public void setIs_thin_provisioned(boolean is_thin_provisioned) {
		this.is_thin_provisioned = is_thin_provisioned;
	}

	public Clone_config getClone_config() {
		return vm_disk_clone;
	}

	public void setClone_config(Clone_config clone_config) {
		this.vm_disk_clone = clone_config;
	}

	public Create_config getCreate_config() {
		return vm_disk_create;
	}

	public void setCreate_config(Create_config create_config) {
		this.vm_disk_create = create_config;
	}

}
