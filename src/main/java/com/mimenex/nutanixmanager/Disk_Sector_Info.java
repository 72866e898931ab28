package com.mimenex.nutanixmanager;

/**
 * Sector counts of a disk: all its blocks, and the blocks the changed regions cover.
 */
public class Disk_Sector_Info {

	private long diskTotalNumSectors;
	private long diskUsedNumSectors;

	public long getDiskTotalNumSectors() {
		return diskTotalNumSectors;
	}

	public void setDiskTotalNumSectors(long diskTotalNumSectors) {
		this.diskTotalNumSectors = diskTotalNumSectors;
	}

	public long getDiskUsedNumSectors() {
		return diskUsedNumSectors;
	}

	public void setDiskUsedNumSectors(long diskUsedNumSectors) {
		this.diskUsedNumSectors = diskUsedNumSectors;
	}
}
