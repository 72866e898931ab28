/*
 * Holds static strings in two groups: labels naming REST requests, and error texts, several with a
 * %s slot for String.format. ErrorType.getErrorMessage picks texts from this class by numeric
 * code. The fields are public and not final, so any code can reassign them.
 */
package com.mimenex.nutanixmanager;

public  class ErrorMessage {	
	
	//REST API request string
	public static String REQ_GET_NETWORKS = "Get-Networks";
	public static String REQ_ATTACH_CLIENT_VOLUME_GROUP = "Open-VolumeGroup";
	public static String REQ_DETACH_CLIENT_VOLUME_GROUP = "Close-VolumeGroup";
	public static String REQ_DETACH_VM_FROM_VG ="volume_groups_detach";
	public static String REQ_VM_DISKS_DETACH ="VMs-Disks-Detach";
	public static String REQ_ATTACH_VM_2_VG ="volume_groups-vm-attach";
	public static String REQ_ADD_NIC_2_VM = "vms-nics-add";
	public static String REQ_CREATE_VM = "create-Vms";
	public static String REQ_UPDATE_VM = "update-VMs";
	public static String VM_DISKS_ATTACH ="Vms-disks-attach";
	
	
	//Errors 
	public static String ERROR_OK = "Success";
	/**
	 * Texts that contain [%s] expect one argument, usually a UUID. ErrorType.getErrorMessage
	 * returns them unformatted, so the caller fills the slot, for example
	 * String.format(ERROR_INVALID_VMUUID, id).
	 */
	public static String ERROR_VM_UUID_NOT_FOUND = "VM with UUID [%s] is not found.";
	public static String ERROR_SNAPSHOT_UUID_NOT_FOUND = "Snapshot with UUID [%s] is not found.";
	public static String ERROR_VG_UUID_NOT_FOUND = "Volume Group with UUID [%s] is not found.";
	public static String ERROR_OBJECT_NULL = "Null Object";
	public static String ERROR_NULL_VMUUID="The vm uuid input is null.";
	public static String ERROR_INVALID_VMUUID="Invalid virtual machine uuid : [%s] or the Virtual machine does not exsit";
	public static String ERROR_INVALID_SNAPSHOT_UUID="Invalid snapshot uuid : [%s]";
	public static String ERROR_INVALID_HOST_UUID="Invalid  host uuid : [%s]";
	public static String ERROR_INVALID_NETWORK_UUID="Invalid network uuid : [%s]";
	public static String ERROR_INVALID_VOLUME_GROUP_UUID="Invalid volume group uuid : [%s]";
	/**
	 * Here %s takes the name of what was being queried, not a UUID.
	 */
	public static String ERROR_INVALID_PARAMETER="Invalid Input Parameter while querying for %s.";
	public static String ERROR_INVALID_VDISK_UUID="Invalid virtual disk uuid : [%s]";
	public static String ERROR_INVALID_TASK_UUID="Invalid task uuid : [%s]";
	public static String ERROR_INVALID_STORAGE_CONTAINER_UUID="Invalid storage container uuid : [%s]";
	public static String ERROR_AUTH_FAILED="Authentication Failure";
	public static String ERROR_PLUGIN_EXCEPTIONS="Java Exceptions";
	/**
	 * ErrorType.getErrorMessage falls back to this text for every code it does not match,
	 * including Ok (0).
	 */
	public static String ERROR_INTERNAL_SERVER_EXCEPTION="Unknown Exception from Nutanix Cluster Side";
	public static String ERROR_INVALID_CREDENTIALS="Invalid Credentials";
	public static String ERROR_CONNECTION_TIME_OUT="Connection time out(Unable to reach server)";
	public static String ERROR_OBJECT_NOT_FOUND = "Object not found, uuid : [%s]";
	public static String ERROR_DISK_NOT_FOUND = "Disk Not Found";
	public static String ERROR_INSUFFICIENT_PERMISSIONS = "user doesnot have sufficient previliges";
	/**
	 * Here %s takes a message text, not a UUID.
	 */
	public static String ERROR_INVALID_REQUEST = "Cannot process the request due to message : %s";
	public static String ERROR_INVALID_IMAGE_ID="Invalid image uuid : [%s]";
	/**
	 * For example, formatting with "VHD" gives "The type of image :VHD is invalid ,The valid image
	 * Types are [ISO_IMAGE ,DISK_IMAGE]".
	 */
	public static String ERROR_INVALID_IMAGE_TYPE="The type of image :%s is invalid ,The valid image Types are [ISO_IMAGE ,DISK_IMAGE]";
	/**
	 * ErrorType maps the ERROR_PUT_FILE code (2005) to this text. The ERROR_UPLOAD_IMAGE code
	 * (2011) falls through to the internal server text instead.
	 */
	public static String ERROR_UPLOAD_IMAGE="Error in uploading the image uuid : [%s]";
	/**
	 * No branch of ErrorType.getErrorMessage returns this text, so code 2006 yields
	 * ERROR_INTERNAL_SERVER_EXCEPTION.
	 */
	public static String ERROR_NEED_RETRY ="Prism Central does not support v1 and v2 versions retrying with v3";
	public static String ERROR_CONCURRENT_REQUEST_NOT_ALLOWED ="Concurrent request is not allowed please retry";
	public static String ERROR_ISCSI_DATA_SERVICES_IP_NOT_CONFIGURED = "The iscsi data services ip is not configured in the cluster";
	/**
	 * A newline separates the fixed text from the error detail that %s receives.
	 */
	public static String ERROR_IMAGE_UPLOAD_NOT_SUPPORT = "Cannot upload image(s) to the current nutanix node, since it has been registered to a Prism Central node.\n Error:%s";
	public static String ERROR_AFFINITY_POLICY_VIOLATION="NoHostResources: Requested VM operation failed, because it violates affinity policies. Modify affinity policy setting or power off VMs.";
	public static String ERROR_INVALID_CLUSTER_UUID = "Invalid  Cluster uuid : [%s]";



}
