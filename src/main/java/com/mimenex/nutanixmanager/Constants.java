/*
 * Holds shared static settings: task status codes, a retry count and sleep intervals, and plain
 * error texts with no format placeholders. The fields are public and not final, so any code can
 * reassign them.
 */
package com.mimenex.nutanixmanager;

public class Constants {

	//Task status
	public static int UNKNOWN = -1;
	public static int SUCCEEDED = 0;
	public static int FAILED =1;
	
	
	//retry mechanism
	public static int retryCount = 3;
	/**
	 * 30 * 1000 gives 30,000 ms, that is 30 seconds.
	 */
	public static long sleepTimeInMillisecs =30*1000;	
	public static long sleepTimeinMsGetStatus = 2 * 1000;
	
	//errors
	public static String ERROR_VM_UUID_NOT_FOUND = "VM with UUID is not found.";
	public static String ERROR_SNAPSHOT_UUID_NOT_FOUND = "Snapshot with UUID is not found.";
	public static String ERROR_VG_UUID_NOT_FOUND = "Volume Group with UUID is not found.";
	public static String ERROR_OBJECT_NULL = "Null Object";
	
	
}
