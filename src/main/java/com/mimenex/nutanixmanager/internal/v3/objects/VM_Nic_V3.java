/*
 * Describes one network interface for JSON: its type, uuid, model, IP endpoint list, network
 * function chain and subnet references, and MAC address. Two fields start with fixed defaults, and
 * the rest stay null until set or read.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VM_Nic_V3 {

	/**
	 * Defaults to "NORMAL_NIC", and when reading, JSON that omits "nic_type" keeps this value
	 * because Jackson sets only keys that are present.
	 */
	@JsonProperty("nic_type")
	private String nicType = "NORMAL_NIC";

	@JsonProperty("uuid")
	private String uuid;

	/**
	 * Likewise defaults to "INGRESS". This class sets no inclusion rule, so both defaults are
	 * written out unless they are replaced.
	 */
	@JsonProperty("network_function_nic_type")
	private String networkFunctionNicType = "INGRESS";

	@JsonProperty("model")
	private String model;

	/**
	 * The Java name differs from the key "ip_endpoint_list", and the concrete ArrayList type means
	 * setters and Jackson must supply an ArrayList, not any List.
	 */
	@JsonProperty("ip_endpoint_list")
	private ArrayList<IPAddressV3> ipAddresses;

	@JsonProperty("network_function_chain_reference")
	private NetworkFunctionChainRefV3 networkFunctionChainRef;

	@JsonProperty("subnet_reference")
	private SubnetRefV3 subnetRef;

	@JsonProperty("mac_address")
	private String macAddress;

	public String getNicType() {
		return nicType;
	}

	public void setNicType(String nicType) {
		this.nicType = nicType;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getNetworkFunctionNicType() {
		return networkFunctionNicType;
	}

	public void setNetworkFunctionNicType(String networkFunctionNicType) {
		this.networkFunctionNicType = networkFunctionNicType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this object; it is null when nothing
	 * was set or read.
	 */
	public ArrayList<IPAddressV3> getIpAddresses() {
		return ipAddresses;
	}

	public void setIpAddresses(ArrayList<IPAddressV3> ipAddresses) {
		this.ipAddresses = ipAddresses;
	}

	public NetworkFunctionChainRefV3 getNetworkFunctionChainRef() {
		return networkFunctionChainRef;
	}

	public void setNetworkFunctionChainRef(NetworkFunctionChainRefV3 networkFunctionChainRef) {
		this.networkFunctionChainRef = networkFunctionChainRef;
	}

	public SubnetRefV3 getSubnetRef() {
		return subnetRef;
	}

	public void setSubnetRef(SubnetRefV3 subnetRef) {
		this.subnetRef = subnetRef;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

}
