/*
 * Mutable holder for one virtual disk's description: an identifier, a snapshot path, a size in
 * kilobytes, datastore and disk UUIDs, a numeric disk type, a bus name and index, and four bus
 * flags. Every accessor only stores or returns a field, and no method checks or derives any value.
 */
package com.mimenex.nutanixmanager;

public class AHV_Disk_Info 
{
	private String  vmDisk;
	private String	vmDiskSnapshotPath;
	/**
	 * The size is kept in kilobytes as the name says, and no method here converts it to another
	 * unit.
	 */
	private long	sizeinKB;
	private String datastoreUuid;
	private int 	diskType;
	private String  vmDiskUuid;
	/**
	 * The four bus flags start false and are set independently of each other and of disk_bus, so
	 * callers decide which combination they set.
	 */
	private boolean bIsIDEDisk	= false;
	private boolean bIsSATADisk = false;
	private boolean bIsSCSIDisk = false;
	private boolean bIsPCIDisk  = false;
	private String	disk_bus;
	/**
	 * disk_index is a long with no range check, so any value passed to setDisk_index is kept as
	 * given.
	 */
	private long	disk_index;
	
	
	
	public String getVmDisk() {
		return vmDisk;
	}
	public void setVmDisk(String vmDisk) {
		this.vmDisk = vmDisk;
	}
	public String getVmDiskSnapshotPath() {
		return vmDiskSnapshotPath;
	}
	public void setVmDiskSnapshotPath(String vmDiskSnapshotPath) {
		this.vmDiskSnapshotPath = vmDiskSnapshotPath;
	}
	public long getSizeinKB() {
		return sizeinKB;
	}
	public void setSizeinKB(long sizeinKB) {
		this.sizeinKB = sizeinKB;
	}
	public String getDatastoreUuid() {
		return datastoreUuid;
	}
	public void setDatastoreUuid(String datastoreUuid) {
		this.datastoreUuid = datastoreUuid;
	}
	public int getDiskType() {
		return diskType;
	}
	public void setDiskType(int diskType) {
		this.diskType = diskType;
	}
	public String getVmDiskUuid() {
		return vmDiskUuid;
	}
	public void setVmDiskUuid(String vmDiskUuid) {
		this.vmDiskUuid = vmDiskUuid;
	}
	/**
	 * The IDE and SATA accessors use boxed Boolean, while SCSI and PCI use primitive boolean with
	 * is-prefixed getters. Passing null to setbIsIDEDisk or setbIsSATADisk throws a
	 * NullPointerException when it unboxes into the primitive field.
	 */
	public Boolean getbIsIDEDisk() {
		return bIsIDEDisk;
	}
	public void setbIsIDEDisk(Boolean bIsIDEDisk) {
		this.bIsIDEDisk = bIsIDEDisk;
	}
	public Boolean getbIsSATADisk() {
		return bIsSATADisk;
	}
	public void setbIsSATADisk(Boolean bIsSATADisk) {
		this.bIsSATADisk = bIsSATADisk;
	}
	public String getDisk_bus() {
		return disk_bus;
	}
	public void setDisk_bus(String disk_bus) {
		this.disk_bus = disk_bus;
	}
	public long getDisk_index() {
		return disk_index;
	}
	public void setDisk_index(long disk_index) {
		this.disk_index = disk_index;
	}
	public boolean isbIsSCSIDisk() {
		return bIsSCSIDisk;
	}
	public void setbIsSCSIDisk(boolean bIsSCSIDisk) {
		this.bIsSCSIDisk = bIsSCSIDisk;
	}
	public boolean isbIsPCIDisk() {
		return bIsPCIDisk;
	}
	public void setbIsPCIDisk(boolean bIsPCIDisk) {
		this.bIsPCIDisk = bIsPCIDisk;
	}
	
	
}
