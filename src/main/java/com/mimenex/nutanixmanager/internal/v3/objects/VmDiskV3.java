/*
 * Describes one VM disk: a source reference, device properties, sizes in bytes and in MiB, and a
 * uuid. All fields are boxed or object types that start null, so an absent key stays
 * distinguishable from zero.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmDiskV3  {

	/**
	 * Null unless the disk is built from a referenced source.
	 */
	@JsonProperty("data_source_reference")
	private Reference dataSourceReference = null;

	@JsonProperty("device_properties")
	private VmDiskDeviceProperties deviceProperties = null;

	/**
	 * The byte and MiB sizes are stored independently, with no conversion or check between them;
	 * setting diskSizeMib to 1024 leaves diskSizeBytes null rather than 1073741824.
	 */
	@JsonProperty("disk_size_bytes")
	private Long diskSizeBytes = null;

	/**
	 * Integer caps the MiB value at 2147483647, while the byte size uses Long.
	 */
	@JsonProperty("disk_size_mib")
	private Integer diskSizeMib = null;

	@JsonProperty("uuid")
	private String uuid = null;

	public VmDiskDeviceProperties getDeviceProperties() {
		return deviceProperties;
	}

	public void setDeviceProperties(VmDiskDeviceProperties deviceProperties) {
		this.deviceProperties = deviceProperties;
	}

	public Long getDiskSizeBytes() {
		return diskSizeBytes;
	}

	public void setDiskSizeBytes(Long diskSizeBytes) {
		this.diskSizeBytes = diskSizeBytes;
	}

	public Integer getDiskSizeMib() {
		return diskSizeMib;
	}

	public void setDiskSizeMib(Integer diskSizeMib) {
		this.diskSizeMib = diskSizeMib;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Reference getDataSourceReference() {
		return dataSourceReference;
	}

	public void setDataSourceReference(Reference dataSourceReference) {
		this.dataSourceReference = dataSourceReference;
	}

}
