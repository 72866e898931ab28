/*
 * Enumerates numeric error codes: 0 for success, the 1000 series for invalid identifiers and
 * cluster-side failures, and the 2000 series for request and image problems. getEnumType turns a
 * stored int back into a constant by linear search. getErrorMessage turns an int into an
 * ErrorMessage text and leaves any %s slot for the caller to format. Codes with no branch there
 * get the internal server exception text.
 */
package com.mimenex.nutanixmanager;

public enum ErrorType {
	Ok(0),
	InvalidNULLVMUUID(1000),
	InvalidVMUUID(1001),
	InvalidSnapshotUUID(1002),
	InvalidHostUUID(1003),
	InvalidNetworkUUID(1004),
	InvalidVolumeGroupUUID(1005),
	InvalidInputParameter(1006),
	InvalidVirtualDiskUUID(1007),
	InvalidTaskUUID(1008),
	InvalidStorageContainerUUID(1009),
	AuthenticationFailed(1010),
	PluginException(1011),
	InternalServerException(1012),
	InvalidCredentials(1013),
	ConnectionTimeOut(1014),
	ObjectNotFound(1015),
	DiskNotFound(1016),
	TaskFailed(1017),
	DataIpNotFound(1018),
	InvalidClusterUUID(1019),
	InsufficientPermissions(2001),
	INVALIDREQUEST(2002),
	INVALIDIMAGEID(2003), 
	INVALIDIMAGETYPE(2004),
	ERROR_PUT_FILE(2005),
	ERROR_NEED_RETRY(2006),
	SPEC_VERSION_MISMATCH(2007),
	ERROR_CONCURRENT_REQUEST_NOT_ALLOWED(2008),
	IMAGE_UPLOAD_NOT_SUPPORT(2009),
	ERROR_PROCESSING_RESPONSE_BODY(2010),
	ERROR_UPLOAD_IMAGE(2011);
	

	private int value;
	
	
	private ErrorType(int value) {
		this.value =value;	
	}
		
	public int getValue(){
		return this.value;
	}
	
	/**
	 * Returns the constant whose code equals value, or null when none does. For example, 1005
	 * yields InvalidVolumeGroupUUID and 1500 yields null.
	 */
	public static ErrorType getEnumType(int value){
		ErrorType type = null;
		// -1 marks an unknown code
		if (Constants.UNKNOWN == value){
			return type;
		}
		for (ErrorType type1 : ErrorType.values()) {
			// Integer.compare(...) == 0 is plain int equality. All codes are distinct, so at most
			// one constant matches.
			if (Integer.compare(type1.getValue(), value) == 0) {
				type = type1;
				break;
			}
		}
		return type;
	}

	/**
	 * Compares the code against each constant's value in turn and returns the matching text
	 * unformatted. Placeholder texts such as ERROR_INVALID_VMUUID therefore still contain [%s].
	 */
	public static String getErrorMessage(int errorcode) {
		String errormsg = null;
		if (errorcode == InvalidNULLVMUUID.getValue()){
			errormsg = ErrorMessage.ERROR_NULL_VMUUID;
		} else if (errorcode == InvalidVMUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_VMUUID;
		} else if (errorcode == InvalidSnapshotUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_SNAPSHOT_UUID;
		} else if (errorcode == InvalidHostUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_HOST_UUID;
		} else if (errorcode == InvalidVolumeGroupUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_VOLUME_GROUP_UUID;
		} else if (errorcode == InvalidNetworkUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_NETWORK_UUID;
		} else if (errorcode == InvalidInputParameter.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_PARAMETER;
		} else if (errorcode == InvalidVirtualDiskUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_VDISK_UUID;
		} else if (errorcode == InvalidTaskUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_TASK_UUID;
		} else if (errorcode == InvalidStorageContainerUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_STORAGE_CONTAINER_UUID;
		} else if (errorcode == AuthenticationFailed.getValue()) {
			errormsg = ErrorMessage.ERROR_AUTH_FAILED;
		} else if (errorcode == PluginException.getValue()) {
			errormsg = ErrorMessage.ERROR_PLUGIN_EXCEPTIONS;
		} else if (errorcode == InvalidCredentials.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_CREDENTIALS;
		} else if (errorcode == ConnectionTimeOut.getValue()) {
			errormsg = ErrorMessage.ERROR_CONNECTION_TIME_OUT;
		} else if (errorcode == ObjectNotFound.getValue()) {
			errormsg = ErrorMessage.ERROR_OBJECT_NOT_FOUND;
		} else if (errorcode == DiskNotFound.getValue()){
			errormsg = ErrorMessage.ERROR_DISK_NOT_FOUND;
		}else if (errorcode == InsufficientPermissions.getValue()){
			errormsg = ErrorMessage.ERROR_INSUFFICIENT_PERMISSIONS;
		}else if (errorcode == INVALIDREQUEST.getValue()){
			errormsg = ErrorMessage.ERROR_INVALID_REQUEST;
		}else if (errorcode == INVALIDIMAGEID.getValue()){
			errormsg = ErrorMessage.ERROR_INVALID_IMAGE_ID;
		}else if (errorcode == INVALIDIMAGETYPE.getValue()){
			errormsg = ErrorMessage.ERROR_INVALID_IMAGE_TYPE;
		}else if (errorcode == ERROR_PUT_FILE.getValue()){
			errormsg = ErrorMessage.ERROR_UPLOAD_IMAGE;
		}
		else if (errorcode == ERROR_CONCURRENT_REQUEST_NOT_ALLOWED.getValue()){
			errormsg = ErrorMessage.ERROR_CONCURRENT_REQUEST_NOT_ALLOWED;
		}
		else if (errorcode == DataIpNotFound.getValue()){
			errormsg = ErrorMessage.ERROR_ISCSI_DATA_SERVICES_IP_NOT_CONFIGURED;
		}else if (errorcode == IMAGE_UPLOAD_NOT_SUPPORT.getValue()) {
			errormsg = ErrorMessage.ERROR_IMAGE_UPLOAD_NOT_SUPPORT;
		}
		else if (errorcode == InvalidClusterUUID.getValue()) {
			errormsg = ErrorMessage.ERROR_INVALID_CLUSTER_UUID;
		} 
		else {
			errormsg = ErrorMessage.ERROR_INTERNAL_SERVER_EXCEPTION;
		}
		return errormsg;
	}
}
