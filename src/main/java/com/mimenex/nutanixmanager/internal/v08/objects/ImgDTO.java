/*
 * Holds one image record that Jackson reads from or writes to JSON, with a getter and setter for
 * each field. The class-level annotation makes Jackson skip JSON keys that have no matching
 * property instead of failing.
 */
package com.mimenex.nutanixmanager.internal.v08.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImgDTO
{
	@JsonIgnoreProperties(ignoreUnknown = true)
	private String uuid;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private String name;
	/**
	 * Keys absent from the JSON leave deleted false and the long fields 0, which cannot be told
	 * apart from real false or 0 values.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	private boolean deleted;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private long containerId;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private String containerUuid;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private String imageType;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private String vmDiskId;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private String imageState;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private long createdTimeInUsecs;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private long updatedTimeInUsecs;
	@JsonIgnoreProperties(ignoreUnknown = true)
	private long vmDiskSize;
	
	
	public void setUuid(String uuid){
		this.uuid=uuid;
	}
	public String getUuid(){
		return this.uuid;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}
	public void setDeleted(boolean deleted){
		this.deleted=deleted;
	}
	/**
	 * Jackson also accepts the get prefix on this boolean getter, so the property is still named
	 * deleted.
	 */
	public boolean getDeleted(){
		return this.deleted;
	}
	public void setContainerId(long containerId){
		this.containerId=containerId;
	}
	public long getContainerId(){
		return this.containerId;
	}
	public void setContainerUuid(String containerUuid){
		this.containerUuid=containerUuid;
	}
	public String getContainerUuid(){
		return this.containerUuid;
	}
	public void setImageType(String imageType){
		this.imageType=imageType;
	}
	public String getImageType(){
		return this.imageType;
	}
	public void setVmDiskId(String vmDiskId){
		this.vmDiskId=vmDiskId;
	}
	public String getVmDiskId(){
		return this.vmDiskId;
	}
	public void setImageState(String imageState){
		this.imageState=imageState;
	}
	public String getImageState(){
		return this.imageState;
	}
	public void setCreatedTimeInUsecs(long createdTimeInUsecs){
		this.createdTimeInUsecs=createdTimeInUsecs;
	}
	public long getCreatedTimeInUsecs(){
		return this.createdTimeInUsecs;
	}
	public void setUpdatedTimeInUsecs(long updatedTimeInUsecs){
		this.updatedTimeInUsecs=updatedTimeInUsecs;
	}
	public long getUpdatedTimeInUsecs(){
		return this.updatedTimeInUsecs;
	}
	public void setVmDiskSize(long vmDiskSize){
		this.vmDiskSize=vmDiskSize;
	}
	public long getVmDiskSize(){
		return this.vmDiskSize;
	}
}
