/*
 * Plain holder for a disk's size, identifier, label and datastore name, whose accessors only store
 * and return values.
 */
package com.mimenex.nutanixmanager;

public class Basic_Disk_Info 
{
	private long			size;
	private String			vmDisk;
	private String			disk_label;
	private String			datastoreName;
	
	/**
	 * Setting size to 0 matches a long field's default, so a new object reports zero size until
	 * setSize is called. The string fields stay null until they are set.
	 */
	public Basic_Disk_Info()
	{
		size = 0;
	}
	
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	
	public String getVmDisk() {
		return vmDisk;
	}
	public void setVmDisk(String vmDisk) {
		this.vmDisk = vmDisk;
	}
	
	public String getDisk_label() {
		return disk_label;
	}
	public void setDisk_label(String disk_label) {
		this.disk_label = disk_label;
	}
	
	public String getDatastoreName() {
		return datastoreName;
	}
	public void setDatastoreName(String datastoreName) {
		this.datastoreName = datastoreName;
	}
	
}
