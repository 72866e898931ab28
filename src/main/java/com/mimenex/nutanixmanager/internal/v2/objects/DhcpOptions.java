/*
 * Carries DHCP option values as five plain strings bound from snake_case JSON. The class can also
 * be written with Java serialization.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DhcpOptions implements Serializable {

	/**
	 * The fixed serialVersionUID keeps Java-serialized copies readable after compatible changes.
	 * Changing it makes existing serialized forms fail to load.
	 */
	private static final long serialVersionUID = 2044489527009136832L;

	@JsonProperty(value = "boot_file_name")
	private String boot_file_name;

	@JsonProperty(value = "domain_name")
	private String domain_name;

	/**
	 * domain_name_servers and domain_search are single strings, not lists. Nothing here splits or
	 * joins multiple values, so whoever builds the object decides how they are packed.
	 */
	@JsonProperty(value = "domain_name_servers")
	private String domain_name_servers;

	@JsonProperty(value = "domain_search")
	private String domain_search;

	@JsonProperty(value = "tftp_server_name")
	private String tftp_server_name;

	public String getBoot_file_name() {
		return boot_file_name;
	}

	public void setBoot_file_name(String boot_file_name) {
		this.boot_file_name = boot_file_name;
	}

	public String getDomain_name() {
		return domain_name;
	}

	public void setDomain_name(String domain_name) {
		this.domain_name = domain_name;
	}

	public String getDomain_name_servers() {
		return domain_name_servers;
	}

	public void setDomain_name_servers(String domain_name_servers) {
		this.domain_name_servers = domain_name_servers;
	}

	public String getDomain_search() {
		return domain_search;
	}

	public void setDomain_search(String domain_search) {
		this.domain_search = domain_search;
	}

	public String getTftp_server_name() {
		return tftp_server_name;
	}

	public void setTftp_server_name(String tftp_server_name) {
		this.tftp_server_name = tftp_server_name;
	}
}
