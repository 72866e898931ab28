/*
 * Carries one VM disk's settings as a mutable bean: bus, size, device type and index, storage
 * container, cluster and disk UUID, with no checks on any value.
 */
package com.mimenex.nutanixmanager.internal.v08.objects;

public class DiskInfoV08
{
	private String diskBus;
	private long diskSize;
	private String deviceType;
	private String storagecontainerId;
	private int deviceIndex;
	private String clusterId;
	private String vmDiskUuid;
	/**
	 * Both flags start false; under JavaBean naming the accessors isCdRom and isEmpty expose them
	 * as the properties cdRom and empty.
	 */
	private boolean isCdRom = false; 
	private boolean isEmpty = false;
	
	public String getDiskBus()
	{
		return this.diskBus;
	}
	public void setDiskBus(String diskBus)
	{
		this.diskBus = diskBus;
	}
	public long getDiskSize()
	{
		return diskSize;
	}
	public void setDiskSize(long diskSize)
	{
		this.diskSize = diskSize;
	}
	public String getStoragecontainerId()
	{
		return storagecontainerId;
	}
	/**
	 * The parameter is named storegcontainerId but fills storagecontainerId.
	 */
	public void setStoragecontainerId(String storegcontainerId)
	{
		this.storagecontainerId = storegcontainerId;
	}
	public int getDeviceIndex()
	{
		return deviceIndex;
	}
	public void setDeviceIndex(int deviceIndex)
	{
		this.deviceIndex = deviceIndex;
	}
	public String getClusterId()
	{
		return clusterId;
	}
	public void setClusterId(String clusterId)
	{
		this.clusterId = clusterId;
	}
	public boolean isCdRom()
	{
		return isCdRom;
	}
	public void setCdRom(boolean isCdRom)
	{
		this.isCdRom = isCdRom;
	}
	public boolean isEmpty()
	{
		return isEmpty;
	}
	public void setEmpty(boolean isEmpty)
	{
		this.isEmpty = isEmpty;
	}
	public String getDeviceType()
	{
		return deviceType;
	}
	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}
	public String getVmDiskUuid()
	{
		return vmDiskUuid;
	}
	public void setVmDiskUuid(String vmDiskUuid)
	{
		this.vmDiskUuid = vmDiskUuid;
	}
	

}
