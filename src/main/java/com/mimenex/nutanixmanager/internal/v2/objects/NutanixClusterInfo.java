/*
 * Holds a cluster reference for JSON: a categories map, a fixed kind, a name, owner and project
 * references, a spec version and a uuid. Unknown keys are ignored on read.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NutanixClusterInfo {
	/**
	 * Starts as an empty HashMap, so getCategories() returns a usable map until setCategories
	 * replaces it, possibly with null.
	 */
	@JsonProperty("categories")
	private Map<String, String> categories = new HashMap<>();

	@JsonProperty("kind")
	private String kind = "cluster";

	@JsonProperty("name")
	private String name = null;

	/**
	 * These two keys are spelled in camelCase as shown, unlike the snake_case keys of the other
	 * objects in this package.
	 */
	@JsonProperty("ownerReference")
	private NutanixReference ownerReference = null;

	@JsonProperty("projectReference")
	private NutanixReference projectReference = null;

	@JsonProperty("specVersion")
	private Integer specVersion = null;

	@JsonProperty("uuid")
	private String uuid = null;

	////// GETERS AND SETERS ///////////////

	public Map<String, String> getCategories() {
		return categories;
	}

	public void setCategories(Map<String, String> categories) {
		this.categories = categories;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public NutanixReference getOwnerReference() {
		return ownerReference;
	}

	public void setOwnerReference(NutanixReference ownerReference) {
		this.ownerReference = ownerReference;
	}

	public NutanixReference getProjectReference() {
		return projectReference;
	}

	public void setProjectReference(NutanixReference projectReference) {
		this.projectReference = projectReference;
	}

	public Integer getSpecVersion() {
		return specVersion;
	}

	public void setSpecVersion(Integer specVersion) {
		this.specVersion = specVersion;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
