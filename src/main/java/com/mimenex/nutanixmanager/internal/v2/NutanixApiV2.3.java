package com.mimenex.nutanixmanager.internal.v2;

import com.mimenex.nutanixmanager.ErrorMessage;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v2.objects.Clone_config;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_addressV2;
import com.mimenex.nutanixmanager.internal.v2.objects.Virtual_Disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAddDiskToVolGrp;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfCloneDisktoVm;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfATask;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfErrorV2;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfVirtualDisksGet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;

/**
 * Wraps the v2 REST endpoints reached through the connection's web target. Every call treats any
 * status other than the single expected one (201 for POSTs, 200 for GETs) as a failure and reports
 * it as a ResponseException.
 */
public class NutanixApiV2 {
    private static Logger logger = Logger.getLogger(NutanixApiV2.class);
    /**
     * Must be set before any call. A null connection fails inside each try block and surfaces as
     * an InternalServerException.
     */
    private NutanixConnection connection = null;
	
    /**
	 * Clone a disk into a volume group.
	 * 
	 * @param containerUuid
	 * @param vgUuid
	 * @param ndfs_filepath
	 * @return boolean : true if success,false if fail.
	 */
	public boolean cloneDiskstoVolumeGroup(String containerUuid, String vgUuid, String ndfs_filepath) {
	    
		String result = null;
		try{		
			RequestOfAddDiskToVolGrp requestObject = new RequestOfAddDiskToVolGrp();
			Clone_config cloneConfig = new Clone_config();
			Disk_addressV2 da = new Disk_addressV2();
			da.setNdfs_filepath(ndfs_filepath);
			cloneConfig.setDisk_address(da);
			requestObject.setClone_config(cloneConfig);			
			requestObject.setVolume_group_uuid(vgUuid);
			
			HashMap<String, Object> requestBody = new HashMap<String, Object>();
			HashMap<String, Object> diskAddress = new HashMap<String, Object>();
			diskAddress.put("ndfs_filepath", ndfs_filepath);	
			HashMap<String, Object> disk = new HashMap<String, Object>();
			disk.put("disk_address", diskAddress);
			requestBody.put("clone_config", disk);
			requestBody.put("volume_group_uuid", vgUuid);
			
			// The volume group uuid is used both as a path segment and in the body, so the two
			// always match.
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid).path("disks")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			
			// Only 201 counts as success. Any other status, including another 2xx, takes the error
			// path.
			if (response.getStatus() != 201){
				logger.error(String.format("The response of cloneDiskstoVolumeGroup request is %s",getResponseStatus(response)));
				// The error body is read before close(), because the entity cannot be read after
				// the response is closed.
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create a disk of size %d to Volume Group = %s \nError : %s ", 
						Integer.valueOf(7), vgUuid, error));
				response.close();
				ProcessApiException(error,"volume_groups", vgUuid);
			}
			
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),
					ResponseOfATask.class);
			// The POST only starts a server task. Success here means waitTask returned a non-null
			// result for that task's uuid.
			result = waitTask(responseObject.getTask_uuid(), null);			
		}catch(ResponseException resException){
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}catch(Exception exception){
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		if (result != null){
			return true;
		}else{
			return false;
		}
	}
    /**
     * Returns true or throws; it never returns false. No task is awaited, so true means only that
     * the server answered 201.
     */
    public boolean addIsciClientToVolGrp(String vgUuid, String ipAddress){
    	try{
			HashMap<String, Object> requestBody = new HashMap<String, Object>();			
			HashMap<String, Object> iscsiClient = new HashMap<String, Object>();		
			iscsiClient.put("client_address", ipAddress);
			requestBody.put("iscsi_client",iscsiClient);
			requestBody.put("operation","ATTACH");
			
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid).path("open")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));		
	
			if (response.getStatus() != 201){
				logger.error(String.format("The response of addIsciClientToVolGrp request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to attach iqn %s to Volume Group = %s \n Error : %s", ipAddress, vgUuid, error));
				response.close();			
				int errorCode = error.getError_code().getCode();
				String errorMsg = error.getMessage();
				// Server code 1103 maps to InvalidInputParameter with a request-specific message.
				// Code 1100 maps to AuthenticationFailed. Every other code maps to
				// InternalServerException.
				if (errorCode == 1103) {
					errorCode = ErrorType.InvalidInputParameter.getValue();
					errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()),ErrorMessage.REQ_ATTACH_CLIENT_VOLUME_GROUP);
				} else if (errorCode == 1100) {
					errorCode = ErrorType.AuthenticationFailed.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
				} else {
					errorCode = ErrorType.InternalServerException.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
				}
				// Thrown inside the try, this is caught by the ResponseException handler below and
				// rethrown unchanged.
				throw new ResponseException(errorCode, errorMsg);
			}
    	}catch(ResponseException resException){
    		// This goes to standard output in addition to the logger.
    		System.out.println(resException.getErrorMsg());
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
    	}catch(Exception exception){
    		exception.printStackTrace();
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));    		
    	}
    	return true;
    }
    
    /**
     * Returns true or throws, like the attach call. Only the path segment differs from the attach
     * request.
     */
    public boolean detachIsciClientToVolGrp(String vgUuid, String ipAddress){
    	try{
			HashMap<String, Object> requestBody = new HashMap<String, Object>();
			HashMap<String, Object> iscsiClient = new HashMap<String, Object>();		
			iscsiClient.put("client_address", ipAddress);
			requestBody.put("iscsi_client", iscsiClient);
			requestBody.put("operation","ATTACH");
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid).path("close")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));					
			if (response.getStatus() != 201){
				logger.error(String.format("The response of detachIsciClientToVolGrp request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to attach ip[%s] to Volume Group = %s \nError : %s", ipAddress,vgUuid, error));
				response.close();			
				int errorCode = error.getError_code().getCode();
				String errorMsg = error.getMessage();
				// There is no final else here. Codes other than 1103 and 1100 propagate with the
				// server's own code and message instead of InternalServerException.
				if (errorCode == 1103) {
					errorCode = ErrorType.InvalidInputParameter.getValue();
					errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()),ErrorMessage.REQ_DETACH_CLIENT_VOLUME_GROUP);
				} else if (errorCode == 1100) {
					errorCode = ErrorType.AuthenticationFailed.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
				}
				throw new ResponseException(errorCode, errorMsg);
			}
    	}catch(ResponseException resException){
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
    	}catch(Exception exception){
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
    	return true;
    }
    
    /**
     * Returns null when the body deserializes to null. Otherwise it returns the entity list
     * exactly as the server sent it.
     */
    public List<Virtual_Disk> getVirtual_disks(){
    	List<Virtual_Disk> result = null;
    	try{
    		Response response = connection.getWebTarget().path("virtual_disks").
    				queryParam("projection","BASIC_INFO").
    				request(MediaType.APPLICATION_JSON).get();
    		if (response.getStatus() != 200){
				logger.error(String.format("The response of getVirtual_disk request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get virtual disks. \nError : (%s)",error));
				response.close();
				// The empty string stands in for the resource id, because this is a collection
				// request.
				ProcessApiException(error,"virtual_disks","");
    		}
    		ResponseOfVirtualDisksGet responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfVirtualDisksGet.class), ResponseOfVirtualDisksGet.class);
    		if(responseObject != null){
    			result = responseObject.getEntities();
    		}
    	}catch(ResponseException resException){
			logger.error(resException.getErrorMsg());
			logger.error(resException.getStackTrace());
			throw resException;
		}catch(Exception exception){
			logger.error(exception.getMessage());
			logger.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
    	return result;
    }
    
    /**
     * The uuid is appended as a single path segment. A null uuid fails and is reported as
     * InternalServerException.
     */
    public Virtual_Disk getVirtual_disk(String uuid){
    	Virtual_Disk responseObject = null;
    	try{
    		Response response = connection.getWebTarget().path("virtual_disks").path(uuid)
    			    .request(MediaType.APPLICATION_JSON).get();	
    		if (response.getStatus() != 200){
				logger.error(String.format("The response of getVirtual_disk request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get virtual disks. \nError : (%s)",error));
				response.close();
				ProcessApiException(error,"virtual_disks",uuid);
    		}
    		responseObject = JacksonUtil.convertValue(response.readEntity(Virtual_Disk.class),Virtual_Disk.class);			
    	}catch(ResponseException resException){
    		logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}catch(Exception exception){
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
    	return responseObject;
    }
    
    /**
     * With isDiskUUID true, each entry in diskPaths is sent as a vmdisk_uuid. Otherwise each entry
     * is sent as an ndfs_filepath. One flag applies to the whole list, so mixed kinds cannot be
     * sent in one call.
     */
    public boolean cloneDiskToVm(List<String> diskPaths,String vmuuid,boolean isDiskUUID){
		String result = null;
		try{		
			RequestOfCloneDisktoVm requestObject = new RequestOfCloneDisktoVm();
			requestObject.setUuid(vmuuid);
			List<Vm_diskV2> diskList = new ArrayList<Vm_diskV2>();
			for(String diskPath : diskPaths){
				Vm_diskV2 disk = new Vm_diskV2();
				disk.setIs_cdrom(false);
				disk.setIs_empty(false);
				disk.setIs_scsi_passthrough(true);
				disk.setIs_thin_provisioned(true);
				Clone_config clone_config = new Clone_config();
				Disk_addressV2 da = new Disk_addressV2();
				da.setNdfs_filepath(diskPath);
				clone_config.setDisk_address(da);
				disk.setClone_config(clone_config);
				diskList.add(disk);
			}
			requestObject.setDiskList(diskList);
			
			HashMap<String, Object> requestBody = new HashMap<String, Object>();
			ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
			// One vm_disk_clone entry is sent per input string, in input order. An empty list
			// sends an empty vm_disks array. A null list fails and becomes
			// InternalServerException.
			for(String disk : diskPaths){
				HashMap<String, Object> disk_address = new HashMap<String, Object>();
				HashMap<String, Object> vm_disk_clone = new HashMap<String, Object>();
				if (isDiskUUID) {
					disk_address.put("vmdisk_uuid", disk);
				} else {				
					disk_address.put("ndfs_filepath", disk);					
				}
				vm_disk_clone.put("disk_address", disk_address);				
				HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
				disk_infomation.put("is_cdrom", false);
				disk_infomation.put("is_empty", false);
				// These flags describe the clone sent to the server. The Vm_diskV2 objects built
				// above are not part of the request body.
				disk_infomation.put("is_scsi_pass_through", false);
				disk_infomation.put("is_thin_provisioned", true);						
				disk_infomation.put("vm_disk_clone", vm_disk_clone);	
				vm_disks.add(disk_infomation);
			}
			requestBody.put("uuid", vmuuid);
			requestBody.put("vm_disks", vm_disks);
				
			Response response = connection.getWebTarget().path("vms").path(vmuuid).path("disks").path("attach")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			
			if (response.getStatus() != 201){
				logger.error(String.format("The response of cloneDiskToVm request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to attach disks to vm = %s \nError : (%s)", vmuuid, error));
				response.close();
				ProcessApiException(error,"vms",vmuuid);
			}
			
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),
					ResponseOfATask.class);
			// As with the other task calls, true means only that waitTask returned non-null.
			result = waitTask(responseObject.getTask_uuid(), null);			
		}catch(ResponseException resException){
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}catch(Exception exception){
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		if (result != null){
			return true;
		}else{
			return false;
		}    	
    }
    
    /**
     * Creates new empty disks rather than clones. Every element must have a non-null create_config
     * carrying the size and storage container uuid. A null config fails inside the try and is
     * reported like the other exceptions below.
     */
    public boolean attachDisksToVm(List<Vm_diskV2> vmDisks, String vmuuid) {
        String result = null;
        try{		
			HashMap<String, Object> requestBody = new HashMap<String, Object>();
			ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
			for (Vm_diskV2 disk : vmDisks) {
				HashMap<String, Object> vm_disk_create = new HashMap<String, Object>();
				vm_disk_create.put("size", disk.getCreate_config().getSize());
				vm_disk_create.put("storage_container_uuid", disk.getCreate_config().getStorage_container_uuid());
				HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
				disk_infomation.put("is_cdrom", false);
				// is_empty is true because the disk is created blank from vm_disk_create, not
				// cloned from a source.
				disk_infomation.put("is_empty", true);
				disk_infomation.put("is_scsi_pass_through", false);
				disk_infomation.put("is_thin_provisioned", true);
				disk_infomation.put("vm_disk_create", vm_disk_create);
				vm_disks.add(disk_infomation);
			}
			requestBody.put("uuid", vmuuid);
			requestBody.put("vm_disks", vm_disks);
					
			Response response = connection.getWebTarget().path("vms").path(vmuuid).path("disks").path("attach")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));		

			if (response.getStatus() != 201){
				logger.error(String.format("The response of attachDisksToVm request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to attach disks to vm = %s \nError : %s", vmuuid, error));
				response.close();
				ProcessApiException(error,"vms",vmuuid);
			}
			
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),
					ResponseOfATask.class);
			result = waitTask(responseObject.getTask_uuid(), null);			
		}catch(ResponseException resException){
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}catch(Exception exception){
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			// Unlike the other calls, this path keeps the exception's own message. A
			// body-processing failure gets its own ERROR_PROCESSING_RESPONSE_BODY code, so a bad
			// response body can be told apart from other internal errors.
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException){
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		if (result != null){
			return true;
		}else{
			return false;
		}     
    }
    
    /**
     * Detaches exactly one disk per call. The device bus, index and vmdisk uuid are copied from
     * the disk's address.
     */
    public boolean detechDisksFromVM(String vmUUID,Vm_disk disk){
    	String result = null;
    	HashMap<String, Object> requestBody = new HashMap<String, Object>();
		HashMap<String, Object> disk_address = new HashMap<String, Object>();		
		ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
	
		// The body is built before the try. A null disk or disk address therefore escapes as a raw
		// NullPointerException, not a ResponseException.
		disk_address.put("device_bus", disk.getDisk_address().getDevice_bus());	
		disk_address.put("device_index", disk.getDisk_address().getDevice_index());
		disk_address.put("vmdisk_uuid", disk.getDisk_address().getVmdisk_uuid());
		
		disk_infomation.put("disk_address", disk_address);
		vm_disks.add(disk_infomation);
		requestBody.put("uuid", vmUUID);
		requestBody.put("vm_disks", vm_disks);
				
		try{
			Response response = connection.getWebTarget().path("vms").path(vmUUID).path("disks").path("detach")		
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of detechDisksFromVM request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to detach disk with uuid %s from vm = %s . \nError : %s",disk.getDisk_address().getVmdisk_uuid(), vmUUID, error));
				response.close();
				// A missing error_code in the body fails here. That failure is caught below and
				// reported as InternalServerException.
				int errorCode = error.getError_code().getCode();
				String errorMsg = error.getMessage();
				if (errorCode == 1103) {
					errorCode = ErrorType.InvalidInputParameter.getValue();
					errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()),ErrorMessage.REQ_VM_DISKS_DETACH);
				} else if (errorCode == 1100) {
					errorCode = ErrorType.AuthenticationFailed.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
				} else {
					errorCode = ErrorType.InternalServerException.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
				}
				throw new ResponseException(errorCode, errorMsg);
			}
			
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),
					ResponseOfATask.class);
			// Only a non-null task result counts as a successful detach.
			result = waitTask(responseObject.getTask_uuid(), null);
		}catch(ResponseException resException){
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}catch(Exception exception){
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}		
		if (result != null) {
			return true;
		} else {
			return false;
		}    	
    }
    
}
