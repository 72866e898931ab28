/*
 * Describes one disk of a VM as exchanged in JSON, with its address, flags, size, creation config
 * and source address. Two disks count as equal when their vmdisk UUIDs match or, failing that,
 * when their disk labels match ignoring case. Their natural order follows the device index in the
 * disk address. Both rules read the nested Disk_address, so comparing or sorting disks depends on
 * that object being filled in.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * On output, null and empty values are left out rather than written, which keeps unset nested
 * objects such as vm_disk_create out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Vm_disk implements Comparable<Vm_disk> {
	@JsonProperty("disk_address")
	private Disk_address disk_address;

	@JsonProperty("flash_mode_enabled")
	private boolean flash_mode_enabled;

	@JsonProperty("is_cdrom")
	private boolean is_cdrom;

	@JsonProperty("is_empty")
	private boolean is_empty;

	@JsonProperty("is_scsi_passthrough")
	private boolean is_scsi_passthrough;

	@JsonProperty("is_thin_provisioned")
	private boolean is_thin_provisioned;

	@JsonProperty("shared")
	private boolean shared;

	/**
	 * Primitive long, so an absent size reads as 0.
	 */
	@JsonProperty("size")
	private long size;

	@JsonProperty("vm_disk_create")
	private Create_config vm_disk_create;

	@JsonProperty("source_disk_address")
	private Disk_address source_disk_address;

	@JsonProperty("storage_container_uuid")
	private String storage_container_uuid;

	public Disk_address getDisk_address() {
		return disk_address;
	}

	public void setDisk_address(Disk_address disk_address) {
		this.disk_address = disk_address;
	}

	public boolean isFlash_mode_enabled() {
		return flash_mode_enabled;
	}

	public void setFlash_mode_enabled(boolean flash_mode_enabled) {
		this.flash_mode_enabled = flash_mode_enabled;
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
		return is_scsi_passthrough;
	}

	public void setIs_scsi_passthrough(boolean is_scsi_passthrough) {
		this.is_scsi_passthrough = is_scsi_passthrough;
	}

	public boolean isIs_thin_provisioned() {
		return is_thin_provisioned;
	}

	public void setIs_thin_provisioned(boolean is_thin_provisioned) {
		this.is_thin_provisioned = is_thin_provisioned;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Disk_address getSource_disk_address() {
		return source_disk_address;
	}

	public void setSource_disk_address(Disk_address source_disk_address) {
		this.source_disk_address = source_disk_address;
	}

	public String getStorage_container_uuid() {
		return storage_container_uuid;
	}

	public void setStorage_container_uuid(String storage_container_uuid) {
		this.storage_container_uuid = storage_container_uuid;
	}

	public Create_config getVm_disk_create() {
		return vm_disk_create;
	}

	public void setVm_disk_create(Create_config vm_disk_create) {
		this.vm_disk_create = vm_disk_create;
	}

	@Override
	public String toString() {
		// vm_disk_create is not included in this text.
		return "Vm_disk [disk_address=" + disk_address + ", flash_mode_enabled=" + flash_mode_enabled + ", is_cdrom="
				+ is_cdrom + ", is_empty=" + is_empty + ", is_scsi_passthrough=" + is_scsi_passthrough
				+ ", is_thin_provisioned=" + is_thin_provisioned + ", shared=" + shared + ", size=" + size
				+ ", source_disk_address=" + source_disk_address + ", storage_container_uuid=" + storage_container_uuid
				+ "]";
	}

	@Override
	public boolean equals(Object o) {
		// Expects o to be a Vm_disk whose disk address is set; the cast and the address lookups
		// run without guards.
		Vm_disk ovm_disk = (Vm_disk) o;
		String uuid1 = this.getDisk_address().getVmdisk_uuid();
		String uuid2 = ovm_disk.getDisk_address().getVmdisk_uuid();
		// same disk if the vmdisk uuids match, otherwise if the disk labels match
		if (uuid1 != null && uuid2 != null && uuid1.equals(uuid2))
			return true;
		else if (this.getDisk_address().getDisk_label().equalsIgnoreCase(ovm_disk.getDisk_address().getDisk_label()))
			return true;
		else
			return false;
	}

	@Override
	public int compareTo(Vm_disk o) {
		// A disk with no address sorts as device index 0, so it ties with a disk at index 0 and
		// comes before any disk at a higher index.
		int thisVal = 0;
		int thatVal = 0;
		if (getDisk_address() != null) {
			// The device index is narrowed to int before the comparison.
			thisVal = (int) getDisk_address().getDevice_index();
		}
		if (o.getDisk_address() != null) {
			thatVal = (int) o.getDisk_address().getDevice_index();
		}
		// The difference supplies the sign Comparable needs. Index 3 against index 1 returns 2, so
		// the first disk sorts after the second, and equal indexes return 0.
		return thisVal - thatVal;
	}
}
