/*
 * Maps the DHCP options of a subnet: boot file name, domain name, TFTP server name, and lists of
 * DNS servers and search domains, each with a getter and setter. Unknown keys are ignored.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class DhcpOptions {
	
	@JsonProperty("boot_file_name")
	private String bootFileName;
	@JsonProperty("domain_name")
	private String domainName;
	/**
	 * Both list fields start empty, so they read as empty rather than null when their keys are
	 * absent from the JSON.
	 */
	@JsonProperty("domain_name_server_list")
	private List<String> domainNameServerList = new ArrayList<String>();
	@JsonProperty("domain_search_list")
	private List<String> domainSearchList = new ArrayList<String>();
	@JsonProperty("tftp_server_name")
	private String tftpServerName;
	
	public String getBootFileName() {
		return bootFileName;
	}
	public void setBootFileName(String bootFileName) {
		this.bootFileName = bootFileName;
	}
	public String getDomainName() {
		return domainName;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public List<String> getDomainNameServerList() {
		return domainNameServerList;
	}
	/**
	 * Stores the caller's list reference as is, so later changes to that list show through this
	 * object.
	 */
	public void setDomainNameServerList(List<String> domainNameServerList) {
		this.domainNameServerList = domainNameServerList;
	}
	public List<String> getDomainSearchList() {
		return domainSearchList;
	}
	public void setDomainSearchList(List<String> domainSearchList) {
		this.domainSearchList = domainSearchList;
	}
	public String getTftpServerName() {
		return tftpServerName;
	}
	public void setTftpServerName(String tftpServerName) {
		this.tftpServerName = tftpServerName;
	}
	
	
}
