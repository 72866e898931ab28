/*
 * Plain bean for one cluster entry of the snapshot list; it has no annotations, so JAXB fills and
 * writes it through the public getter/setter pairs.
 */
package com.mimenex.nutanixmanager;

/**
 * One cluster of snapshotlist.xml (JAXB): its IP, user, RC4+Base64 password and snapshot uuids.
 */
public class CClusterSnapshotInfo 
{
	private String IP;
	private String UserName;
	private String Password;
	private CSnapshotIDs SnapshotUUIDs;

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	/**
	 * Takes the password in its stored RC4+Base64 form; nothing in this class encodes or decodes
	 * it.
	 */
	public void setPassword(String password) {
		Password = password;
	}

	public CSnapshotIDs getSnapshotUUIDs() {
		return SnapshotUUIDs;
	}

	public void setSnapshotUUIDs(CSnapshotIDs snapshotUUIDs) {
		SnapshotUUIDs = snapshotUUIDs;
	}
}
