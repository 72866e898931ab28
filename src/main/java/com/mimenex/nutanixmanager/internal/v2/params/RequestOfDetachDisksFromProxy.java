/*
 * Builds a request naming one disk, a VM uuid, a container uuid and a fixed operation value, for
 * Jackson to write as JSON.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestOfDetachDisksFromProxy {
	@JsonProperty("operation")
	private String	operation="DETTACH";
	@JsonProperty("diskInfo")
	private Vm_disk	diskInfo;
	@JsonProperty("vm_uuid")
	private String	vm_uuid;
	@JsonProperty("containerUUID")
	private String	containerUUID;
	public String getContainerUUID() {
		return containerUUID;
	}
	public void setContainerUUID(String containerUUID) {
		this.containerUUID = containerUUID;
	}
	public String getVm_uuid() {
		return vm_uuid;
	}
	public void setVm_uuid(String vm_uuid) {
		this.vm_uuid = vm_uuid;
	}
	public Vm_disk getDiskInfo() {
		return diskInfo;
	}
	public void setDiskInfo(Vm_disk diskInfo) {
		this.diskInfo = diskInfo;
	}
	
}
