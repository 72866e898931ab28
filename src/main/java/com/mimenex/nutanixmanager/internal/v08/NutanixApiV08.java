/*
 * Sends VM, disk, NIC, image and network requests to a cluster's REST API through the web target
 * of a shared NutanixConnection, and turns the JSON replies into task ids, network ids, lists or
 * booleans. Most write calls wrap their payload in a one-element list of maps holding
 * "generic_dto" and "cluster_uuid", then POST or PUT it to a "fanout" path. On an unexpected
 * status they read the error body and pass it to ProcessApiException, which throws a
 * ResponseException. Methods with a retries argument decrement it after each request, and on
 * selected server errors sleep three seconds and call themselves again until the count runs out.
 * Other failures become a ResponseException carrying an internal-server or body-processing code,
 * except in deleteNetworkById and listNetworks, which log and return false or null.
 */
package com.mimenex.nutanixmanager.internal.v08;

import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v08.objects.DiskInfoV08;
import com.mimenex.nutanixmanager.internal.v08.objects.ImgDTO;
import com.mimenex.nutanixmanager.internal.v08.objects.NetworkId;
import com.mimenex.nutanixmanager.internal.v08.objects.TaskInfo;
import com.mimenex.nutanixmanager.internal.v08.params.ResponseOfErrorV08;
import com.mimenex.nutanixmanager.internal.v2.objects.Affinity;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkConfig;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfDetachDisks;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfVmNicCreate;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfNetworksGet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;

public class NutanixApiV08 {
	private static Logger logger = Logger.getLogger(NutanixApiV08.class);
	/**
	 * Supplies the base web target that every request here is built on; it is set once in the
	 * constructor and never replaced.
	 */
	private NutanixConnection connection = null;

	public NutanixApiV08(NutanixConnection connection) {
		this.connection = connection;
	}

	/**
	 * Sends a power transition such as the caller's powerstate string for one VM and returns the
	 * task uuid from the reply. It returns null when the body parses to no TaskInfo. Both 200 and
	 * 201 count as success.
	 */
	public String updateVMPowerStatus(String vmUuid, String powerstate, String clusterUuid) {
		TaskInfo taskInfo = null;
		String result = null;

		HashMap<String, Object> genericDto = new HashMap<String, Object>();
		genericDto.put("transition", powerstate);
		genericDto.put("uuid", vmUuid);

		HashMap<String, Object> generic = new HashMap<String, Object>();
		generic.put("generic_dto", genericDto);
		generic.put("cluster_uuid", clusterUuid);

		ArrayList<HashMap<String, Object>> dtos = new ArrayList<HashMap<String, Object>>();
		dtos.add(generic);

		try {
			Response res = connection.getWebTarget()
					.path("vms/set_power_state/fanout").request("application/json").post(Entity.entity(dtos, MediaType.APPLICATION_JSON));

			// ProcessApiException always throws, so a failed call never reaches the TaskInfo read
			// below on the closed response.
			if (res.getStatus() != 200 && res.getStatus() != 201) {
				logger.error("Response Code: " + res.getStatus());
				// The error body must be read before close(), because JAX-RS does not allow
				// reading an entity from a closed response.
				ResponseOfErrorV08 error = JacksonUtil.convertValue(res.readEntity(ResponseOfErrorV08.class),ResponseOfErrorV08.class);
				logger.error(String.format("Failed to update vm = %s. \nError : %s", vmUuid, error));
				res.close();

				ProcessApiException(error, "Vm", vmUuid);
			}

			taskInfo = JacksonUtil.convertValue(res.readEntity(TaskInfo.class), TaskInfo.class);

			if (taskInfo != null) {
				result = taskInfo.getTaskUuid();
			}

			return result;

		} catch (ResponseException e) {
			// Rethrown unchanged so that codes set by ProcessApiException, such as InvalidVMUUID,
			// are not overwritten by the generic handler below.
			throw e;
		} catch (Exception exception) {
			logger.error("fail to power on/off the vm ");

			// The default is InternalServerException. It is switched to
			// ERROR_PROCESSING_RESPONSE_BODY only when Jersey failed to read or write a message
			// body.
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}

			throw new ResponseException(errorCode, exception.getMessage());
		}
	}

	/**
	 * PUTs the VM's description, memory, vCPU and cores per vCPU settings, with optional boot and
	 * affinity data, and returns the task uuid. Only status 200 counts as success here, so a 201
	 * is handled as an error. vmInput must be non-null because its fields are read straight away.
	 */
	public String updateVmById(String vmUuid, Affinity aff, Vm vmInput, String clusterId) {
		TaskInfo taskInfo = null;
		String result = null;

		HashMap<String, Object> genericDto = new HashMap<String, Object>();
		genericDto.put("uuid", vmUuid);
		// A missing description is sent as an empty string rather than as null.
		genericDto.put("description", null != vmInput.getDescription() ? vmInput.getDescription() : "");
		genericDto.put("memory_mb", vmInput.getMemory_mb());
		genericDto.put("num_cores_per_vcpu", vmInput.getNum_cores_per_vcpu());
		genericDto.put("num_vcpus", vmInput.getNum_vcpus());

		// The boot block is sent only when a boot config exists. In that case its disk address
		// must also be non-null, because three of its fields are read without a check.
		if (null != vmInput && null != vmInput.getBoot()) {
			// To make boot infomation ok
			HashMap<String, Object> boot_infomation = new HashMap<String, Object>();
			boot_infomation.put("boot_device_type", vmInput.getBoot().getBoot_device_type());
			HashMap<String, Object> disk_address = new HashMap<String, Object>();
			disk_address.put("device_bus", vmInput.getBoot().getDisk_address().getDevice_bus());
			disk_address.put("device_index", vmInput.getBoot().getDisk_address().getDevice_index());
			disk_address.put("is_cdrom", vmInput.getBoot().getDisk_address().isIs_cdrom());
			boot_infomation.put("disk_address", disk_address);
			genericDto.put("boot", boot_infomation);
		}

		//To add vm_features to genericDto
		HashMap<String, Object> vmFeatures = new HashMap<String, Object>();
		// Both feature flags are sent as false on every update, whatever the VM had before.
		vmFeatures.put("AGENT_VM", false);
		vmFeatures.put("FLASH_MODE", false);
		genericDto.put("vm_features", vmFeatures);

		// Affinity is included only when there are host uuids. Otherwise the key is left out of
		// the payload entirely.
		if(aff != null && aff.getHost_uuids() != null){
			//To add affinity to genericDto
			HashMap<String, Object> affinity = new HashMap<String, Object>();
			affinity.put("policy", aff.getPolicy());
			affinity.put("host_uuids", aff.getHost_uuids());
			genericDto.put("affinity", affinity);
		}

		HashMap<String, Object> generic = new HashMap<String, Object>();
		generic.put("generic_dto", genericDto);
		generic.put("cluster_uuid", clusterId);

		ArrayList<HashMap<String, Object>> dtos = new ArrayList<HashMap<String, Object>>();
		dtos.add(generic);
		try {
			Response res = connection.getWebTarget()
					.path("vms/fanout").request("application/json").put(Entity.entity(dtos, MediaType.APPLICATION_JSON));

			if (res.getStatus() != 200) {
				logger.error("Response Code: " + res.getStatus());
				ResponseOfErrorV08 error = JacksonUtil.convertValue(res.readEntity(ResponseOfErrorV08.class),ResponseOfErrorV08.class);
				logger.error(String.format("Failed to update vm = %s. \nError : %s", vmUuid, error));
				res.close();
				ProcessApiException(error, "Vm", vmUuid);
			}

			taskInfo = JacksonUtil.convertValue(res.readEntity(TaskInfo.class), TaskInfo.class);

			if (taskInfo != null) {
				result = taskInfo.getTaskUuid();
			}

			return result;

		} catch (ResponseException e) {
			throw e;
		} catch (Exception exception) {
			logger.error("Fail to update the  vm ");

			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}

			throw new ResponseException(errorCode, exception.getMessage());
		}
	}
	
	/**
	 * Adds one disk to a VM and returns the task uuid. The payload is built before the try block,
	 * so a null field in diskInfo throws directly here instead of being wrapped in a
	 * ResponseException.
	 */
	public String addDisk(String vmUuid, DiskInfoV08 diskInfo) {
		TaskInfo taskInfo = null;
		String result = null;

		HashMap<String, Object> diskAddress = new HashMap<String, Object>();
		// The bus name is lowercased before it is sent, so for example "SCSI" becomes "scsi".
		diskAddress.put("device_bus",diskInfo.getDiskBus().toLowerCase());
		diskAddress.put("device_index", diskInfo.getDeviceIndex());		
		
		HashMap<String, Object> vmDisk = new HashMap<String, Object>();
		// The match is exact and case-sensitive. "CDROM" builds a clone of the disk named by
		// getVmDiskUuid, sized with minimum_size. "DISK" creates a new disk of the given size in
		// the storage container. Any other type adds neither block, and only is_cdrom and
		// disk_address are sent.
		if(diskInfo.getDeviceType().equals("CDROM")){			
			// To add vm_disk -> vm_disk_clone
			// disk_address.vmdisk_uuid is the source disk to clone
			HashMap<String, String> cloneDiskAddress = new HashMap<String, String>();
			cloneDiskAddress.put("vmdisk_uuid", diskInfo.getVmDiskUuid());
			
			HashMap<String, Object> diskClone = new HashMap<String, Object>();
			diskClone.put("disk_address", cloneDiskAddress);
			diskClone.put("minimum_size", diskInfo.getDiskSize());
			
			vmDisk.put("vm_disk_clone", diskClone);
			vmDisk.put("is_empty", diskInfo.isEmpty());
		}else if(diskInfo.getDeviceType().equals("DISK")){		
			// To add vm_disk -> vm_disk_create			
			HashMap<String,Object> diskCreate = new HashMap<String,Object>();
			diskCreate.put("storage_container_uuid", diskInfo.getStoragecontainerId());
			diskCreate.put("size", diskInfo.getDiskSize());
			
			vmDisk.put("vm_disk_create", diskCreate);					
		}
		
		vmDisk.put("is_cdrom", diskInfo.isCdRom());
		vmDisk.put("disk_address", diskAddress);
		
		ArrayList<HashMap<String, Object>> vmDisks = new ArrayList<HashMap<String, Object>>();
		vmDisks.add(vmDisk);

		HashMap<String, Object> genericDto = new HashMap<String, Object>();
		genericDto.put("vm_disks", vmDisks);
		genericDto.put("uuid", vmUuid);

		HashMap<String, Object> generic = new HashMap<String, Object>();
		generic.put("generic_dto", genericDto);
		// The target cluster comes from diskInfo, not from a separate argument.
		generic.put("cluster_uuid", diskInfo.getClusterId());

		ArrayList<HashMap<String, Object>> dtos = new ArrayList<HashMap<String, Object>>();
		dtos.add(generic);

		try {
			Response res = connection.getWebTarget()
					.path("vms/disks/fanout").request("application/json")
					.post(Entity.entity(dtos, MediaType.APPLICATION_JSON));

			if (res.getStatus() != 200 && res.getStatus() != 201) {
				logger.error("Response Code: " + res.getStatus());
				ResponseOfErrorV08 error = JacksonUtil.convertValue(res.readEntity(ResponseOfErrorV08.class), ResponseOfErrorV08.class);
				logger.error(String.format("Failed to add disk for vm = %s. \nError : %s", vmUuid, error));
				res.close();
				ProcessApiException(error, "Vm", vmUuid);
			}

			taskInfo = JacksonUtil.convertValue(res.readEntity(TaskInfo.class), TaskInfo.class);

			if (taskInfo != null) {
				result = taskInfo.getTaskUuid();
			}

			return result;

		} catch (ResponseException e) {
			throw e;
		} catch (Exception exception) {
			logger.error("fail to add disk to the restore vm");

			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}

			throw new ResponseException(errorCode, exception.getMessage());
		}
	}
	
	/**
	 * Maps the server's error message to an ErrorType code and always ends by throwing. For
	 * example, a message containing both "vm with specified uuid" and "does not exist" gives
	 * InvalidVMUUID, with entityId filled into its message template. An exact match on the
	 * authentication text gives AuthenticationFailed. Anything else gives InternalServerException
	 * and keeps the server's own message.
	 */
	private void ProcessApiException(ResponseOfErrorV08 error, String entityType, String entityId) {
		int errorCode = 0;
		String errorMsg = error.getMessage();

		if (errorMsg.contains("vm with specified uuid") && errorMsg.contains("does not exist")) {
			errorCode = ErrorType.InvalidVMUUID.getValue();
			errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidVMUUID.getValue()), entityId);
		} else if (errorMsg.equals("An Authentication object was not found in the SecurityContext")) {
			errorCode = ErrorType.AuthenticationFailed.getValue();
			errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
		} else {
			errorCode = ErrorType.InternalServerException.getValue();
		}

		throw new ResponseException(errorCode, errorMsg);
	}		
	
	//fanout
	public String createNictoRestoredVm(String vmUuid, ArrayList<Vm_nic> nics,String clusterId,int retries){		
		// Attaches NICs to a VM and returns the task uuid. spec_list is set only for a non-empty
		// list, so a null or empty nics list sends just the VM uuid.
		RequestOfVmNicCreate requestObject = new RequestOfVmNicCreate();
		if(null != nics && !nics.isEmpty()){
			requestObject.setSpec_list(nics);
		}				
		requestObject.setUuid(vmUuid);
		
		TaskInfo taskInfo = null;
		String result = null;
		
		HashMap<String,Object> generic = new HashMap<String,Object>();
		generic.put("generic_dto", requestObject);
		generic.put("cluster_uuid", clusterId);
		
		ArrayList<HashMap<String,Object>> dtos = new ArrayList<HashMap<String,Object>>();
		dtos.add(generic);	
		
		try {
			Response res = connection.getWebTarget()
					.path("vms/nics/fanout").request("application/json")
					.post(Entity.entity(dtos, MediaType.APPLICATION_JSON));
			// The count is decremented once per request. Starting at 10, at most ten requests are
			// made, and the warning prints 1 after the first failure (10 - 9). A start of 1, 0 or
			// a negative number allows only one request.
			retries--;
			
			if (res.getStatus() != 200 && res.getStatus() != 201) {
				logger.error("Response Code: " + res.getStatus());
				// Only statuses 500 to 503 are retried, and only while retries is still above
				// zero. Any other failure, or the last failed attempt, goes to error parsing and
				// ProcessApiException.
				if((res.getStatus() == 500 ||res.getStatus() == 501||res.getStatus() == 502||res.getStatus() == 503)&&retries>0){
					try {
						int managerRetryInterval = 3000;
						// If the sleep is interrupted, that is logged and the retry still goes
						// ahead without the full wait.
						Thread.sleep(managerRetryInterval);
					} catch (Exception e) {
						logger.error("Error occurred while sleeping thread!", e);
					}
					logger.warn("Try it again! " + (10 - retries));
					// The response is closed before the recursive call, so the abandoned
					// connection is released. The depth of the recursion is bounded by retries.
					res.close();
					return createNictoRestoredVm(vmUuid, nics, clusterId, retries);
				}				
				ResponseOfErrorV08 error = JacksonUtil.convertValue(res.readEntity(ResponseOfErrorV08.class), ResponseOfErrorV08.class);
				logger.error(String.format("Failed to add nic for restore vm = %s. \nError : %s", vmUuid, error));
				res.close();
				ProcessApiException(error, "Vm", vmUuid);
			}
			
			taskInfo = JacksonUtil.convertValue(res.readEntity(TaskInfo.class), TaskInfo.class);

			if (taskInfo != null) {
				result = taskInfo.getTaskUuid();
			}

			return result;

		} catch (ResponseException e) {
			throw e;
		} catch (Exception exception) {
			logger.error("fail to add nic to  the restore vm");
			
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			
			throw new ResponseException(errorCode, exception.getMessage());
		}
	}
	
	/**
	 * Detaches the given disks from a VM in one request and returns the task uuid. No retries are
	 * made. A null or empty list leaves vmDisks unset and sends only the VM uuid.
	 */
	public String detachDisks(List<Vm_disk> disks,String vmUuid,String clusterId){				
		RequestOfDetachDisks requestObject = new RequestOfDetachDisks();
		if(null != disks && !disks.isEmpty()){
			requestObject.setVmDisks(disks);
		}				
		requestObject.setUuid(vmUuid);
		
		TaskInfo taskInfo = null;
		String result = null;
		
		HashMap<String,Object> generic = new HashMap<String,Object>();
		generic.put("generic_dto", requestObject);
		generic.put("cluster_uuid", clusterId);
		
		ArrayList<HashMap<String,Object>> dtos = new ArrayList<HashMap<String,Object>>();
		dtos.add(generic);	
		
		try {
			Response res = connection.getWebTarget()
					.path("vms/disks/delete/fanout").request("application/json")
					.post(Entity.entity(dtos, MediaType.APPLICATION_JSON));
			
			if (res.getStatus() != 200 && res.getStatus() != 201) {
				logger.error("Response Code: " + res.getStatus());			
				ResponseOfErrorV08 error = JacksonUtil.convertValue(res.readEntity(ResponseOfErrorV08.class), ResponseOfErrorV08.class);
				logger.error(String.format("Failed to detach disks from restore vm = %s. \nError : %s", vmUuid, error));
				res.close();
				ProcessApiException(error, "Vm", vmUuid);
			}			
			taskInfo = JacksonUtil.convertValue(res.readEntity(TaskInfo.class), TaskInfo.class);

			if (taskInfo != null) {
				result = taskInfo.getTaskUuid();
			}
			return result;
		} catch (ResponseException e) {
			throw e;
		} catch (Exception exception) {
			logger.error("fail to detach disks from restore vm ");
			
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}

			throw new ResponseException(errorCode, exception.getMessage());
		}
	}

	/**
	 * POSTs the NetworkConfig object itself, not a fanout wrapper, to the networks path. The
	 * target cluster is passed as the proxyClusterUuid query parameter. Returns the new network
	 * uuid, or null when the body parses to nothing.
	 */
	public String createNetwork(NetworkConfig nc,String clusterId,int retries) {
		logger.info(String.format("Start to create Network[ %s ] on nutanix cluster [ %s ]",nc.getName(),clusterId));
		String result = null;
		NetworkId network = null;
		try{
			Response response = connection.getWebTarget()
					.path("networks").queryParam("proxyClusterUuid", clusterId)
					.request("application/json").post(Entity.entity(nc, MediaType.APPLICATION_JSON));
			retries--;
			if (response.getStatus() != 200 && response.getStatus() != 201) {
				// The test is for any status above 500. A 503 or 504 is retried while retries
				// remain, but a 500 goes straight to ProcessApiException.
				if(response.getStatus() > 500 && retries >0){
					try {
						Thread.sleep(3000L);
					} catch (Exception e) {
						logger.error("Error occured while sleeping the thread",e);
					}
					logger.warn("Try it again! " + (10 - retries));
					response.close();
					return createNetwork(nc, clusterId, retries);
				}
				
				ResponseOfErrorV08 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV08.class), ResponseOfErrorV08.class);
				logger.error(String.format("Failed to Create Network Error : %s", error));
				response.close();
				// A network failure has no VM id, so null is passed as entityId. The InvalidVMUUID
				// branch would then format that null into its message.
				ProcessApiException(error, "Network", null);
			}			
			network = JacksonUtil.convertValue(response.readEntity(NetworkId.class),NetworkId.class);
		}
		catch(ResponseException resException){
			throw resException;
		}
		catch(Exception exception){
			logger.error(exception.getMessage());
			// The exception's stack frames are logged as text before it is mapped to a
			// ResponseException.
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			
			throw new ResponseException(errorCode, exception.getMessage());
		}
		
		if(network!=null){
			logger.info("Successfully created a network with id: "+network.getNetworkUuid());
			result = network.getNetworkUuid();
		}
		return result;
	}
	
	/**
	 * Returns true on 200 or 204. It retries on 500 to 503 while retries remain and otherwise
	 * returns false. It never throws: any exception, including a failure to read the error body,
	 * is logged and turned into false.
	 */
	public boolean deleteNetworkById(String networkId,String clusterId,int retries) {	
		logger.info("Start to delete Network: "+networkId);
		try {
			Response response = connection.getWebTarget().path("networks")
					.path(networkId).queryParam("proxyClusterUuid", clusterId)
					.request("application/json").delete();	
			retries--;
			if (response.getStatus() != 200 && response.getStatus() != 204) {
				logger.error("Response code: " + response.getStatus());
				if ((response.getStatus() == 500 || response.getStatus() == 501 ||
						response.getStatus() == 502 || response.getStatus() == 503) && retries>0) {
					try {
						Thread.sleep(3000L);
					} catch (Exception e) {
						logger.error("Error occurred while sleeping thread!", e);
					}
					logger.warn("Try it again! " + (10 - retries));
					response.close();
					return deleteNetworkById(networkId, clusterId, retries);
				}
				
				ResponseOfErrorV08 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV08.class), ResponseOfErrorV08.class);
				// The message hints at address assignments, because the network cannot be deleted
				// while they exist, but the actual reason is in the server's error text that is
				// appended.
				logger.error(String.format("Failed to delete Network [ %s ] on nutanix cluster [ %s ]. Check if the network has address assignments!", networkId, clusterId)+"\n"+error.getMessage());
				response.close();
				return false;
			}
			
			logger.info(String.format("Sucessfully deleted Network [ %s ] on nutanix cluster [ %s ]", networkId, clusterId));
			return true;
		}catch(Exception exception){
			logger.error("Failed to delete Network! Check if the network has address assignments.");
			logger.error(String.format("Failed to delete Network [ %s ] on nutanix cluster [ %s ]", networkId, clusterId),exception);
			return false;
		}
	}
	
	/**
	 * Looks up an image, asking for disk sizes as well, and returns the id of its VM disk. Any
	 * status other than 200 or 500 to 503 gives null. When retries run out on 500 to 503, the last
	 * branch also returns null. Any thrown exception becomes a ResponseException.
	 */
	public String getImgVmDiskUuid(String imgId,String clusterId,int retries){
		try{
			Response resp = connection.getWebTarget().path("images").path(imgId)
					.queryParam("includeVmDiskSizes", true).queryParam("proxyClusterUuid", clusterId)
					.request("application/json").get();
			retries--;
			logger.info("Response code: "+resp.getStatus());
			// A 200 whose body parses to null is not treated as final. It waits and asks again
			// while retries are left, the same as a server error does, and then gives null.
			if(resp.getStatus() == 200){
				ImgDTO imgInfo = JacksonUtil.convertValue(resp.readEntity(ImgDTO.class),ImgDTO.class);
				if( imgInfo!= null){
					return imgInfo.getVmDiskId();
				}
				if (retries <= 0) {
					return null;
				}
				try {
					int managerRetryInterval = 3000;
					Thread.sleep(managerRetryInterval);
				} catch (Exception e) {
					logger.error("Error occurred while sleeping thread!", e);
				}
				logger.warn("Try it again! " + (10 - retries));
				resp.close();
				return getImgVmDiskUuid(imgId, clusterId, retries);
			}else if((resp.getStatus() == 500 ||resp.getStatus() == 501||resp.getStatus() == 502||resp.getStatus() == 503)&&retries>0){
				try {
					int managerRetryInterval = 3000;
					Thread.sleep(managerRetryInterval);
				} catch (Exception e) {
					logger.error("Error occurred while sleeping thread!", e);
				}
				logger.warn("Try it again! " + (10 - retries));
				resp.close();
				return getImgVmDiskUuid(imgId, clusterId, retries);
			}else{
				// Logs the status code and its status info through getResponseStatus before giving
				// up with null.
				logger.error(String.format("The response of getImgVmDiskUuid request is %s",getResponseStatus(resp)));
				resp.close();
				return null;
			}
		}catch(Exception exception){
			logger.error("Failed to get image vmdisk information.");
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
	}
	
	/**
	 * Returns the network entities of the cluster, or null. Unlike getImgVmDiskUuid, a 200 whose
	 * body parses to null is not retried and falls through to return null. Every exception is
	 * logged and swallowed as null.
	 */
	public List<NetworkConfig> listNetworks(String clusterId,int retries){
		try{
			Response resp = connection.getWebTarget().path("networks").queryParam("proxyClusterUuid", clusterId)
					.request("application/json").get();
			retries--;
			logger.info("Response code: "+resp.getStatus());
			if(resp.getStatus() == 200){
				ResponseOfNetworksGet responseObject = JacksonUtil.convertValue(resp.readEntity(ResponseOfNetworksGet.class),ResponseOfNetworksGet.class);
				if( responseObject!= null){
					return responseObject.getEntities();
				}
			}else if((resp.getStatus() == 500 ||resp.getStatus() == 501||resp.getStatus() == 502||resp.getStatus() == 503)&&retries>0){
				try {
					int managerRetryInterval = 3000;
					Thread.sleep(managerRetryInterval);
				} catch (Exception e) {
					logger.error("Exception occurred while sleeping thread!", e);
				}
				logger.warn("Try it again! " + (10 - retries));
				resp.close();
				return listNetworks(clusterId,retries);
			}else{
				logger.error(String.format("The response of listNetworks request is %s",getResponseStatus(resp)));
			}
			
			// Reached after a 200 with no parsed body, and after a status that cannot be retried
			// or has used up its retries.
			resp.close();
			return null;
		}catch(Exception e){
			logger.error(String.format("Failed to list networks on cluster %s !", clusterId));
			return null;
		}
	}
	
	/**
	 * A null or empty VM or cluster id returns null before any request is sent. Otherwise it POSTs
	 * one delete DTO and returns the task uuid. Only 200 counts as success.
	 */
	public String deleteVmById(String vmUuid, String clusterId,int retries) {
		try{
			if(vmUuid == null || vmUuid.isEmpty() || clusterId== null ||clusterId.isEmpty()){
				return null;
			}
			List<HashMap<String,Object>> dtos = new ArrayList<HashMap<String,Object>>();
			HashMap<String,Object> reqBody = new HashMap<String,Object>();
			HashMap<String,Object> dto = new HashMap<String,Object>();
			dto.put("uuid", vmUuid);
			reqBody.put("generic_dto", dto);
			reqBody.put("cluster_uuid", clusterId);
			dtos.add(reqBody);
			
			Response resp = connection.getWebTarget().path("vms/delete/fanout")
					.request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(dtos, MediaType.APPLICATION_JSON));
			retries--;
			logger.info("Response code: "+resp.getStatus());
			if(resp.getStatus() == 200){
				TaskInfo task = JacksonUtil.convertValue(resp.readEntity(TaskInfo.class),TaskInfo.class);
				// A 200 with no parsed TaskInfo falls through to the close below and returns null.
				if(task!=null)return task.getTaskUuid();
			}else if((resp.getStatus() == 500 ||resp.getStatus() == 501||resp.getStatus() == 502||resp.getStatus() == 503)&&retries>0){
				try {
					int managerRetryInterval = 3000;
					Thread.sleep(managerRetryInterval);
				} catch (Exception e) {
					logger.error("Error occurred while sleeping thread!", e);
				}
				logger.warn("Try it again! " + (10 - retries));
				resp.close();
				return deleteVmById(vmUuid, clusterId, retries);
			}else{
				logger.error(String.format("The response of deleteVmById request is %s",getResponseStatus(resp)));
			}
			resp.close();
			return null;
		}catch(Exception exception){
			logger.error(String.format("Failed to delete vm[ %s ] on Cluster[ %s ].", vmUuid, clusterId));
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
	}

	/**
	 * Formats the status code followed by the response's status info. For example, a 404 gives
	 * "404 " followed by that status info's text. A null response gives null.
	 */
	protected String getResponseStatus(Response response) {
		String result = null;
		if (response != null) {
			result = String.format("%d %s", response.getStatus(), response.getStatusInfo());
		}
		return result;
	}
}
