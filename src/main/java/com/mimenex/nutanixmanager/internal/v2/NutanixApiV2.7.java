package com.mimenex.nutanixmanager.internal.v2;

import com.mimenex.nutanixmanager.ErrorMessage;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachDisks;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfATask;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfErrorV2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;

/**
 * Wraps the v2 REST calls on the VMs resource. Every call goes through the connection's web
 * target, and failures are rethrown as ResponseException with codes from ErrorType.
 */
public class NutanixApiV2 {
	private static Logger logger = Logger.getLogger(NutanixApiV2.class);
	
	private NutanixConnection connection = null;

	/**
	 * This method to create VM based on the VM config information.
	 * 
	 * @param vmConfigInfo
	 *            The source VM config information object.
	 * @param isCreateExcludedDisks
	 *            To specify whether to create the excluded disks.
	 * 
	 * @return true, if VM created successfully.
	 */
	public boolean createRestVm(Vm vmConfigInfo, List<String> orgDisks, List<String> restDisks, Boolean isCreateExcludedDisks, Boolean recoverTooriginal) {
		boolean result = false;
		HashMap<String, Object> requestBody = new HashMap<String, Object>();

		try {
			// The null check comes first, so a null recoverTooriginal throws on unboxing only when
			// an affinity exists.
			if(vmConfigInfo.getAffinity()!=null && recoverTooriginal){
				requestBody.put("affinity", vmConfigInfo.getAffinity());
			}
			if(vmConfigInfo.getDescription()!= null )
			requestBody.put("description", vmConfigInfo.getDescription());  
			if(vmConfigInfo.getGuest_os()!= null ){
				requestBody.put("guest_os", vmConfigInfo.getGuest_os()); 
			}
			requestBody.put("ha_priority", vmConfigInfo.getHa_priority()); 
			requestBody.put("memory_mb", vmConfigInfo.getMemory_mb()); 
			requestBody.put("memory_reservation_mb", vmConfigInfo.getMemory_reservation_mb()); 
			requestBody.put("name", vmConfigInfo.getName()); 
			requestBody.put("num_cores_per_vcpu", vmConfigInfo.getNum_cores_per_vcpu());
			requestBody.put("num_vcpus", vmConfigInfo.getNum_vcpus()); 
			if(vmConfigInfo.getStorage_container_uuid()!=null)
				requestBody.put("storage_container_uuid", vmConfigInfo.getStorage_container_uuid());
			requestBody.put("timezone", vmConfigInfo.getTimezone()); 
			requestBody.put("vcpu_reservation_hz", vmConfigInfo.getVcpu_reservation_hz()); 
			if(vmConfigInfo.getVm_customization_config()!= null){
				requestBody.put("vm_customization_config", vmConfigInfo.getVm_customization_config()); 
			}
			
			if (vmConfigInfo.getVm_features() != null)
				requestBody.put("vm_features", vmConfigInfo.getVm_features());    
			if (vmConfigInfo.getVm_gpus() != null)
				requestBody.put("vm_gpus", vmConfigInfo.getVm_gpus());
			if(vmConfigInfo.getVm_nics()!=null){
				ArrayList<HashMap<String, Object>> vm_nics=new ArrayList();
				int i=0;
				for( i=0; i<vmConfigInfo.getVm_nics().size(); i++){	
					HashMap<String, Object> nic_infomation = new HashMap<String, Object>();	
					nic_infomation.put("network_uuid", vmConfigInfo.getVm_nics().get(i).getNetwork_uuid());
					if(vmConfigInfo.getVm_nics().get(i).getAdapter_type()!=null){
						nic_infomation.put("adapter_type", vmConfigInfo.getVm_nics().get(i).getAdapter_type());
					}
					// An empty model string is treated as absent and is not sent.
					if(vmConfigInfo.getVm_nics().get(i).getModel()!=null && !vmConfigInfo.getVm_nics().get(i).getModel().equals("")){
						nic_infomation.put("model", vmConfigInfo.getVm_nics().get(i).getModel());
					}
					if(vmConfigInfo.getVm_nics().get(i).getPort_id()!=null){
						nic_infomation.put("port_id", vmConfigInfo.getVm_nics().get(i).getPort_id());	
					}
					// The requested address and the request_ip flag are sent only together, and
					// only when the source NIC asked for a fixed IP.
					if(vmConfigInfo.getVm_nics().get(i).isRequest_ip() == true){
						logger.error("Setting the nic information");
						nic_infomation.put("requested_ip_address", vmConfigInfo.getVm_nics().get(i).getRequested_ip_address());
						nic_infomation.put("request_ip", true);
					}
					vm_nics.add(nic_infomation);
				}
				requestBody.put("vm_nics", vm_nics);
			}
			
			//To create the excluded disk info
			ArrayList<Vm_disk> disks = (ArrayList<Vm_disk>) vmConfigInfo.getVm_disk_info();
			if(disks.size()==0){
				return false;
			}
			// This clears the disk list on the caller's Vm object before the request is sent, so
			// the caller sees it cleared even if creation later fails. The local disks list keeps
			// the entries used below.
			vmConfigInfo.setVm_disk_info(null);
			@SuppressWarnings("unused")
			ArrayList<HashMap<String, String>> clonedisk_infos=new ArrayList<HashMap<String, String>>();
			
			HashMap<String, String> diskmap=new HashMap<String, String>();
			// orgDisks and restDisks are paired by position, so restDisks needs at least as many
			// entries as orgDisks. If an original UUID repeats, its last pairing wins.
			int i=0;
			for(i=0; i<orgDisks.size(); i++){ 
				diskmap.put(orgDisks.get(i), restDisks.get(i));
			}
			
			
			ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();

			// Each source disk becomes one of three things. A disk with a restored counterpart is
			// cloned from it. A CD-ROM without one is sent empty. Any other unmatched disk is
			// created fresh at its old size, but only when both isCreateExcludedDisks and
			// recoverTooriginal are true. Otherwise the disk is left out.
			for (Vm_disk disk : disks) {
				String clonediskUuid=diskmap.get(disk.getDisk_address().getVmdisk_uuid());
				if(clonediskUuid!=null){
					HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
					HashMap<String, Object> clonedisk_address=new HashMap<String, Object>();
					HashMap<String, Object> vm_disk_clone=new HashMap<String, Object>();

					clonedisk_address.put("vmdisk_uuid", clonediskUuid);
					vm_disk_clone.put("disk_address",clonedisk_address);

					HashMap<String, Object> disk_address=new HashMap<String, Object>();
					disk_address.put("device_bus", disk.getDisk_address().getDevice_bus());
					disk_address.put("device_index", disk.getDisk_address().getDevice_index());
					disk_infomation.put("disk_address", disk_address);

					disk_infomation.put("is_cdrom", disk.isIs_cdrom());
					disk_infomation.put("is_empty", disk.isIs_empty());
					disk_infomation.put("is_scsi_pass_through", disk.isIs_scsi_passthrough());
					disk_infomation.put("is_thin_provisioned", disk.isIs_thin_provisioned());
					disk_infomation.put("vm_disk_clone", vm_disk_clone);
					vm_disks.add(disk_infomation);
				
				}
				else if (disk.isIs_cdrom() == true) {//CDRom
					HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
					HashMap<String, Object> disk_address=new HashMap<String, Object>();
					disk_address.put("device_bus", disk.getDisk_address().getDevice_bus());
					disk_address.put("device_index", disk.getDisk_address().getDevice_index());
					disk_infomation.put("disk_address", disk_address);

					disk_infomation.put("is_cdrom", disk.isIs_cdrom());
					disk_infomation.put("is_empty", true);
					disk_infomation.put("is_scsi_pass_through", disk.isIs_scsi_passthrough());
					disk_infomation.put("is_thin_provisioned", disk.isIs_thin_provisioned());
					vm_disks.add(disk_infomation);
				}
				else if(clonediskUuid==null && isCreateExcludedDisks && recoverTooriginal == true){
					HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
					HashMap<String, Object> vm_disk_create=new HashMap<String, Object>();
					HashMap<String, Object> disk_address=new HashMap<String, Object>();
					disk_address.put("device_bus", disk.getDisk_address().getDevice_bus());
					disk_address.put("device_index", disk.getDisk_address().getDevice_index());
					disk_infomation.put("disk_address", disk_address);

					disk_infomation.put("is_cdrom", disk.isIs_cdrom());
					disk_infomation.put("is_empty", disk.isIs_empty());
					disk_infomation.put("is_scsi_pass_through", disk.isIs_scsi_passthrough());
					disk_infomation.put("is_thin_provisioned", disk.isIs_thin_provisioned());
					// Set value to vm_disk_create parameter.
					if(disk.isIs_cdrom() != true){
						vm_disk_create.put("size", disk.getSize());
						vm_disk_create.put("storage_container_uuid", disk.getStorage_container_uuid());
						disk_infomation.put("vm_disk_create", vm_disk_create);
					}
					vm_disks.add(disk_infomation);
				}
			}
			requestBody.put("vm_disks", vm_disks);
			
			//Set the boot device information
			if (vmConfigInfo.getBoot() != null){

				HashMap<String, Object> boot_infomation = new HashMap<String, Object>();
				boolean bSendBootInformation = false;

				String ahvVersion = this.getCluster().getVersion();
				logger.info("Destination AHV Version is :"+ ahvVersion.toString());
				
				// The version string must hold at least two dot-separated integers. A value like
				// "5" or a non-numeric part throws, and the outer catch turns that into
				// InternalServerException. For example, "5.11" and "6.0" send uefi_boot, "5.10"
				// does not, and "20190916.1" gives a major of 20190916, which is 2000 or more, so
				// it is not sent either.
				if(!ahvVersion.isEmpty()){
					String[] versions = ahvVersion.split("\\.");
					int majorVersion = Integer.parseInt(versions[0]);
					int minorVersion = Integer.parseInt(versions[1]);
					
				if((majorVersion > 5 && majorVersion < 2000) || (majorVersion == 5 && minorVersion >= 11)){
					logger.info("Check and fetch the UEFI_BOOT value from VM Configuration.");	
					logger.info("RestoreVM - UEFI boot : "+vmConfigInfo.getBoot().getBoot_uefi_boot());
					bSendBootInformation = true;
					boot_infomation.put("uefi_boot", vmConfigInfo.getBoot().getBoot_uefi_boot());
				 }
				 else{
					 logger.info("RestoreVM - UEFI boot is enabled : "+vmConfigInfo.getBoot().getBoot_uefi_boot());
					 logger.info("The UEFI Boot VM is not supported on this Nuatanix AHV version.");
				 	}
				}
				// When the boot entry names a disk, the whole boot block, including any uefi_boot,
				// is sent only if some entry in vm_disks has the same bus and index. If the boot
				// disk was dropped from vm_disks, no boot block is sent at all.
				if( vmConfigInfo.getBoot().getDisk_address()!= null){
					String device_bus = vmConfigInfo.getBoot().getDisk_address().getDevice_bus();
					long device_index = vmConfigInfo.getBoot().getDisk_address().getDevice_index();
					boot_infomation.put("boot_device_type", vmConfigInfo.getBoot().getBoot_device_type());
					HashMap<String, Object> disk_address = new HashMap<String, Object>();
					disk_address.put("device_bus", device_bus);
					disk_address.put("device_index", device_index);
					boot_infomation.put("disk_address", disk_address);

					for(i=0; i<vm_disks.size(); i++){
						@SuppressWarnings("unchecked")
						HashMap<String, Object> diskAddress = (HashMap<String, Object>) vm_disks.get(i).get("disk_address");
						if(device_bus.equals(diskAddress.get("device_bus").toString()) &&
								device_index == (long)diskAddress.get("device_index")){
							requestBody.put("boot", boot_infomation);
							break;
						}
					}
				}
				else if (vmConfigInfo.getBoot().getDisk_address()==null){
					logger.info("vmConfigInfo.getBoot.getDisk_address is NULL");
					if(bSendBootInformation)
					requestBody.put("boot", boot_infomation);
				}
			}

			Response response = connection.getWebTarget().path("vms").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			// Any status other than 201 counts as failure. The error body is read before the
			// response is closed, and the server's own message is always replaced by one of the
			// mapped messages below.
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of createRestVm request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create vm = %s. \nError : %s", vmConfigInfo.getName(), error));
				response.close();
				
				int errorCode = error.getError_code().getCode();
				String errorMsg = error.getMessage();
				
				// 1103 maps to InvalidInputParameter and 1100 maps to AuthenticationFailed. Every
				// other code becomes InternalServerException.
				if (errorCode == 1103) 
				{
					errorCode = ErrorType.InvalidInputParameter.getValue();					
					errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()), ErrorMessage.REQ_CREATE_VM);
				}
				else if (errorCode == 1100) 
				{
					errorCode = ErrorType.AuthenticationFailed.getValue();					
					errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
				}
				else {
					errorCode = ErrorType.InternalServerException.getValue();					
					errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
				}
				
				throw new ResponseException(errorCode, errorMsg);
			}

			ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
			String temp = waitTask(responseObject.getTask_uuid(), null);
			// Success requires waitTask to return a non-empty string. A null or empty result
			// returns false instead of throwing.
			if (temp != null && !temp.isEmpty()) {
				result = true;
			}
			return result;
			
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));

			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}

	/**
	 * This method to clone a VM with config and restore disk information.
	 * 
	 * @param vm
	 *            The source VM config information object.
	 * @param vmUUID
	 *            The source VM UUID.
	 * @param newUUID
	 *            The target VM UUID.
	 * 
	 * @return true, if VM created successfully.
	 */
	public boolean clonevm(Vm vm, String vmUUID, String newUUID) {
		boolean result = false;
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> spec_list=new ArrayList<HashMap<String, Object>>();

		// The clone spec carries only the new UUID, CPU, cores, memory and name, and it always
		// keeps the source affinity. The source UUID appears in both the path and the body.
		try {
			HashMap<String, Object> spec=new HashMap<String, Object>();
			spec.put("uuid", newUUID); 
			spec.put("num_vcpus", vm.getNum_vcpus()); 
			spec.put("num_cores_per_vcpu", vm.getNum_cores_per_vcpu());
			spec.put("memory_mb", vm.getMemory_mb()); 
			spec.put("name", vm.getName()); 
			spec.put("clone_affinity", true ); 
			spec_list.add(spec);

			requestBody.put("spec_list", spec_list);
			requestBody.put("uuid", vmUUID);

			//deal exception of vm not exist or other reason
			Response response = connection.getWebTarget().path("vms").path(vmUUID).path("clone").request(
					MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of clonevm request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to clone vm = %s. \nError : %s",vmUUID, error));
				response.close();
				
				int errorCode = error.getError_code().getCode();
				String errorMsg = error.getMessage();
				
				// In this call 1202 maps to InvalidVMUUID, with the source UUID in the message.
				if (errorCode == 1202) 
				{
					errorCode = ErrorType.InvalidVMUUID.getValue();					
					errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidVMUUID.getValue()), vmUUID);
				}
				else if (errorCode == 1100) 
				{
					errorCode = ErrorType.AuthenticationFailed.getValue();					
					errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
				}
				else {
					errorCode = ErrorType.InternalServerException.getValue();					
					errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
				}
				
				throw new ResponseException(errorCode, errorMsg);
			}

			ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
			String temp = waitTask(responseObject.getTask_uuid(), null);
			if (temp != null && !temp.isEmpty()) {
				result = true;
			}
			
			return result;
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));

			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}

	/**
	 * This method to delete one Vm record.
	 * 
	 * @param uuid
	 *            The UUID of the VM to delete.
	 * 
	 * @return true, if VM deleted successfully.
	 */
	public boolean deleteVM(String uuid) {
		String result = null;

		try {
			// delete_snapshots=true removes the VM's snapshots along with it.
			Response response = connection.getWebTarget().path("vms").path(uuid)
					.queryParam("delete_snapshots", "true")
					.request(MediaType.APPLICATION_JSON).delete();

			if (response.getStatus() != 201) {
				logger.error(String.format("The response of deleteVM request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to Delete Vm. \nError : %s", error));
				response.close();
				
				// Error mapping for this call is delegated to ProcessApiException.
				ProcessApiException(error, "Vm", uuid);
			}
						
			ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
			result = waitTask(responseObject.getTask_uuid(), null);
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}	
	
			throw new ResponseException(errorCode, exception.getMessage());
		}

		// Here any non-null waitTask result counts as success, including an empty string.
		if (result != null) {
			return true;
		}

		return false;
	}
	
	/**
	 * To attach disks to VM 
	 * @param uuid
	 *            the uuid of vm.
	 * @param requestOfAttachDisks
	 *            the info of attach disks.
	 * 
	 * @return true, disks attach successfully.
	 */
	public boolean AttachDisksToVm(String uuid, RequestOfAttachDisks requestOfAttachDisks) {
				String result = null;

				try {
					Response response = connection.getWebTarget().path("vms").path(uuid).path("disks").path("attach")
							.request(MediaType.APPLICATION_JSON)
							.post(Entity.entity(requestOfAttachDisks, MediaType.APPLICATION_JSON));

					if (response.getStatus() != 201) {
						logger.error(String.format("The response of AttachDisksToVm request is %s", getResponseStatus(response)));
						ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
								ResponseOfErrorV2.class);
						logger.error(String.format("Failed to attach cd Rom to VM = %s \nError : %s", uuid, error));
						response.close();
						
						int errorCode = error.getError_code().getCode();
						String errorMsg = error.getMessage();
						
						if (errorCode == 1100) 
						{
							errorCode = ErrorType.AuthenticationFailed.getValue();					
							errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
						}
						else if (errorCode == 1103) 
						{
							errorCode = ErrorType.InvalidInputParameter.getValue();					
							errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()), ErrorMessage.VM_DISKS_ATTACH);
						}
						else if (errorCode == 1202) 
						{
							errorCode = ErrorType.InsufficientPermissions.getValue();					
							errorMsg = ErrorType.getErrorMessage(ErrorType.InsufficientPermissions.getValue());
						}
						else {
							errorCode = ErrorType.InternalServerException.getValue();					
							errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
						}
						
						throw new ResponseException(errorCode, errorMsg);
					}
								
					// The task response is read and then passed through JacksonUtil.convertValue
					// before its task UUID is used.
					ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),
							ResponseOfATask.class);
					result = waitTask(responseObject.getTask_uuid(), null);
				} catch (ResponseException resException) {
					logger.error(resException.getErrorMsg());
					logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
					throw resException;
				} catch (Exception exception) {
					logger.error(exception.getMessage());
					logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
					
					int errorCode = ErrorType.InternalServerException.getValue();
					if (exception instanceof MessageBodyProcessingException) {
						errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
					}	
			
					throw new ResponseException(errorCode, exception.getMessage());
				}

				if (result != null) {
					return true;
				}

				return false;
	}
	
}
