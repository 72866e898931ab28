/*
 * Models one node in a tree of infrastructure entities, with a name, id, entity type, optional
 * VM_Info, parent link and child list. setChildren does not set the child's parent, so callers
 * must call setParent too to keep both directions consistent.
 */
package com.mimenex.nutanixmanager;

import java.util.ArrayList;

public class NutanixInfrastructureInfo {

	private String name;

	private String id;

	private String entityType;
	
	/**
	 * Starts empty and is returned directly by getChildren, so callers can change it in place.
	 */
	private ArrayList<NutanixInfrastructureInfo> children = new ArrayList<NutanixInfrastructureInfo>();

	private NutanixInfrastructureInfo parent;
	
	private VM_Info vmInfo;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public ArrayList<NutanixInfrastructureInfo> getChildren() {
		return children;
	}

	/**
	 * Appends one child per call and keeps duplicates.
	 */
	public void setChildren(NutanixInfrastructureInfo entityInfo) {
		this.children.add(entityInfo);
	}
	
	public NutanixInfrastructureInfo getParent() {
		return parent;
	}

	public void setParent(NutanixInfrastructureInfo parent) {
		this.parent = parent;
	}
	
	
	public VM_Info getVmInfo() {
		return vmInfo;
	}

	public void setVmInfo(VM_Info vmInfo) {
		this.vmInfo = vmInfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
