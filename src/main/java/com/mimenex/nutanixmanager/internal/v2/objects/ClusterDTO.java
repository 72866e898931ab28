/*
 * Holds cluster identity, address and version details read from JSON. Jackson builds each instance
 * through the annotated constructor, which takes the two identifiers and the data-services
 * address. The other fields, including the RackableUnits list, are filled from their own keys. As
 * this is the only constructor, Java callers must also supply those three values.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown keys are ignored, so extra cluster attributes in a reply do not fail the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClusterDTO {
	
	@JsonProperty(value = "ncc_version")
	private String ncc_version;
	
	@JsonProperty(value = "uuid")
	private String uuid;
	
	@JsonProperty(value = "cluster_uuid")
	private String cluster_uuid;
	
	@JsonProperty(value = "version")
	private String version;
	
	@JsonProperty(value = "name")
	private String name;
	
	/**
	 * The external IP and the data-services IP use separate keys, and only the data-services
	 * address is among the constructor parameters.
	 */
	@JsonProperty(value = "cluster_external_ipaddress")
	private String cluster_external_ipaddress;
	
	@JsonProperty(value="cluster_external_data_services_ipaddress")
	private String cluster_external_data_services_ipaddress;
	
	/**
	 * The Java name rackableUnits differs from the JSON key "rackable_units". The list stays null
	 * when that key is missing.
	 */
	@JsonProperty(value = "rackable_units")
	private List<RackableUnits> rackableUnits;
	
	
	/**
	 * The three parameters are marked required. Their key names repeat those on the matching
	 * fields, so both name the same JSON property.
	 */
	@JsonCreator
	public ClusterDTO(@JsonProperty(required = true, value = "cluster_external_data_services_ipaddress") String cluster_external_data_services_ipaddress,
		@JsonProperty(required = true, value = "uuid") String uuid,
		@JsonProperty(required = true, value = "cluster_uuid") String cluster_uuid) {
		this.cluster_external_data_services_ipaddress = cluster_external_data_services_ipaddress;
		this.uuid = uuid;
		this.cluster_uuid = cluster_uuid;
	}
	
	public String getCluster_external_data_services_ipaddress() {
		return cluster_external_data_services_ipaddress;
	}

	public void setCluster_external_data_services_ipaddress(
			String cluster_external_data_services_ipaddress) {
		this.cluster_external_data_services_ipaddress = cluster_external_data_services_ipaddress;
	}

	public String getNcc_version() {
		return ncc_version;
	}

	public void setNcc_version(String ncc_version) {
		this.ncc_version = ncc_version;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCluster_uuid() {
		return cluster_uuid;
	}

	public void setCluster_uuid(String cluster_uuid) {
		this.cluster_uuid = cluster_uuid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCluster_external_ipaddress() {
		return cluster_external_ipaddress;
	}

	public void setCluster_external_ipaddress(String cluster_external_ipaddress) {
		this.cluster_external_ipaddress = cluster_external_ipaddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RackableUnits> getRackableUnits() {
		return rackableUnits;
	}

	public void setRackableUnits(List<RackableUnits> rackableUnits) {
		this.rackableUnits = rackableUnits;
	}
	
}
