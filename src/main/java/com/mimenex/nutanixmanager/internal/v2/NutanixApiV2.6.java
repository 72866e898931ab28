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
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfATask;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfErrorV2;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;

/**
 * Builds version 2 VM create and update requests as plain maps, which are serialised to JSON, so a
 * key that is never put is left out of the body entirely.
 */
public class NutanixApiV2 {
	private static Logger logger = Logger.getLogger(NutanixApiV2.class);
	/**
	 * Both methods dereference this, so it must be set before either is called.
	 */
	private NutanixConnection connection = null;

	/**
	 * Create VM in Nutanix Server.
	 * 
	 * @param vmConfigInfo
	 * @return vm uuid.
	 */
	public String createVirtualMachine(Vm vmConfigInfo, boolean isRestoreTypeIvm) {
		// Optional fields are only put when non-null, while name, memory, CPU, timezone and
		// reservation values are always sent, even when null. isRestoreTypeIvm decides whether the
		// caller's disks are created along with the VM.
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		String uuid = null;
		Response response = null;
		try {
			if (vmConfigInfo.getBoot() != null) {
				requestBody.put("boot", vmConfigInfo.getBoot());
			}
			if (vmConfigInfo.getDescription() != null) {
				requestBody.put("description", vmConfigInfo.getDescription());
			}
			if (vmConfigInfo.getGuest_os() != null) {
				requestBody.put("guest_os", vmConfigInfo.getGuest_os());
			}

			// This is put before the affinity block so that the lower-version override further
			// down can replace it.
			requestBody.put("ha_priority", vmConfigInfo.getHa_priority());
			requestBody.put("memory_mb", vmConfigInfo.getMemory_mb());
			requestBody.put("memory_reservation_mb", vmConfigInfo.getMemory_reservation_mb());
			requestBody.put("name", vmConfigInfo.getName());
			requestBody.put("num_cores_per_vcpu", vmConfigInfo.getNum_cores_per_vcpu());

			requestBody.put("num_vcpus", vmConfigInfo.getNum_vcpus());
			if (vmConfigInfo.getStorage_container_uuid() != null) {
				requestBody.put("storage_container_uuid", vmConfigInfo.getStorage_container_uuid());
			}
			requestBody.put("timezone", vmConfigInfo.getTimezone());
			requestBody.put("vcpu_reservation_hz", vmConfigInfo.getVcpu_reservation_hz());

			if (vmConfigInfo.getVm_customization_config() != null) {
				requestBody.put("vm_customization_config", vmConfigInfo.getVm_customization_config());
			}

			if (vmConfigInfo.getVm_features() != null) {
				requestBody.put("vm_features", vmConfigInfo.getVm_features());
			}

			if (vmConfigInfo.getVm_gpus() != null) {
				requestBody.put("vm_gpus", vmConfigInfo.getVm_gpus());
			}

			if (vmConfigInfo.getVm_nics() != null) {
				ArrayList<HashMap<String, Object>> vm_nics = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < vmConfigInfo.getVm_nics().size(); i++) {
					HashMap<String, Object> nic_infomation = new HashMap<String, Object>();
					nic_infomation.put("network_uuid", vmConfigInfo.getVm_nics().get(i).getNetwork_uuid());
					if (vmConfigInfo.getVm_nics().get(i).getAdapter_type() != null) {
						nic_infomation.put("adapter_type", vmConfigInfo.getVm_nics().get(i).getAdapter_type());
					}
					if (vmConfigInfo.getVm_nics().get(i).getModel() != null
							&& !vmConfigInfo.getVm_nics().get(i).getModel().equals("")) {
						nic_infomation.put("model", vmConfigInfo.getVm_nics().get(i).getModel());
					}
					if (vmConfigInfo.getVm_nics().get(i).getPort_id() != null) {
						nic_infomation.put("port_id ", vmConfigInfo.getVm_nics().get(i).getPort_id());
					}
					if (vmConfigInfo.getVm_nics().get(i).isRequest_ip()) {
						logger.error("Setting the nic information");
						nic_infomation.put("requested_ip_address", vmConfigInfo.getVm_nics().get(i).getRequested_ip_address());
						nic_infomation.put("request_ip", true);
					}
					vm_nics.add(nic_infomation);
				}
				requestBody.put("vm_nics", vm_nics);

			}

			// The disk list is never empty: the empty CD-ROM below always comes first, so any
			// caller disks start at the second position.
			ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
			HashMap<String, Object> disk_address = new HashMap<String, Object>();

			// An empty IDE cdrom is always added to the new VM
			disk_address.put("device_bus", "IDE");
			// A Long rather than an int, matching the type used for caller disks.
			disk_address.put("device_index", 0L);
			disk_infomation.put("disk_address", disk_address);
			disk_infomation.put("is_cdrom", true);
			disk_infomation.put("is_empty", true);
			disk_infomation.put("is_scsi_pass_through", false);
			disk_infomation.put("is_thin_provisioned", true);
			vm_disks.add(disk_infomation);
			// Without an IVM restore, the caller's disks are ignored and the VM gets only the
			// CD-ROM.
			if (isRestoreTypeIvm && null != vmConfigInfo.getVm_disk_info()) {
				for (Vm_disk disk : vmConfigInfo.getVm_disk_info()) {
					disk_infomation = new HashMap<String, Object>();
					disk_address = new HashMap<String, Object>();
					HashMap<String, Object> vm_disk_create = new HashMap<String, Object>();
					disk_address.put("device_bus", disk.getDisk_address().getDevice_bus());
					disk_address.put("device_index", disk.getDisk_address().getDevice_index());
					disk_infomation.put("disk_address", disk_address);
					disk_infomation.put("is_cdrom", disk.isIs_cdrom());
					disk_infomation.put("is_empty", disk.isIs_empty());
					disk_infomation.put("is_scsi_pass_through", disk.isIs_scsi_passthrough());
					disk_infomation.put("is_thin_provisioned", disk.isIs_thin_provisioned());

					// Only non-CD-ROM disks get a create block with size and container. A CD-ROM
					// entry carries just its address and flags.
					if (!disk.isIs_cdrom()) {
						vm_disk_create.put("size", disk.getSize());
						vm_disk_create.put("storage_container_uuid", disk.getStorage_container_uuid());
						disk_infomation.put("vm_disk_create", vm_disk_create);
					}

					vm_disks.add(disk_infomation);
				}

			}

			requestBody.put("vm_disks", vm_disks);

			// Affinity is sent only when host_uuids is present. The log below reads its first
			// entry, so an empty list throws here and ends up as InternalServerException.
			if (vmConfigInfo.getAffinity() != null && vmConfigInfo.getAffinity().getHost_uuids() != null) {
				HashMap<String, Object> affinity = new HashMap<String, Object>();
				affinity.put("policy", vmConfigInfo.getAffinity().getPolicy());
				affinity.put("host_uuids", vmConfigInfo.getAffinity().getHost_uuids());
				requestBody.put("affinity", affinity);
				logger.info("createVm: assigning a host uuid[" + vmConfigInfo.getAffinity().getHost_uuids().get(0) + "] for vm["
						+ vmConfigInfo.getName() + "]");
				// For lower AHV versions, ha_priority is set to -1 in the vm create api
				if(vmConfigInfo.isLowerVersion()){
					// This replaces the value put earlier, but only when affinity is also being
					// sent.
					requestBody.put("ha_priority", -1);
				}
			}

			response = connection.getWebTarget().path("vms").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			String temp;
			// Only 201 counts as accepted. The VM uuid comes from the finished task, and uuid
			// stays null if waitTask returns null or an empty string.
			if (response.getStatus() == 201) {
				ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
				temp = waitTask(responseObject.getTask_uuid(), null);
				if (temp != null && !temp.isEmpty()) {
					uuid = temp;
				}
			} else {
				logger.error(String.format("The response of createVSBVm request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create vm = %s. \nError : %s", "vmname", error));
				response.close();
				int errorCode;
				String errorMsg;
				errorCode = error.getError_code().getCode();
				errorMsg = error.getMessage();
				// Server codes 1103 and 1100 map to invalid-input and authentication errors. Every
				// other code becomes InternalServerException with the generic message.
				if (errorCode == 1103) {
					errorCode = ErrorType.InvalidInputParameter.getValue();
					errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()),
							ErrorMessage.REQ_CREATE_VM);
				} else if (errorCode == 1100) {
					errorCode = ErrorType.AuthenticationFailed.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
				} else {
					errorCode = ErrorType.InternalServerException.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
				}
				// This is thrown inside the try, so the first catch logs it and rethrows it
				// unchanged instead of wrapping it.
				throw new ResponseException(errorCode, errorMsg);
			}
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			// Failure to read a response body gets its own code, and every other unexpected
			// exception is reported as InternalServerException.
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}

		return uuid;
	}

	/**
	 * Updates VM uuid in place and returns true only when the update task yields a non-empty
	 * result. There is no try block here, so unexpected runtime exceptions reach the caller
	 * unwrapped. uuid is always used in the request path, so it must be non-null.
	 */
	public boolean updateVSBVm(String uuid, Vm vmConfigInfo) {
		HashMap<String, Object> requestBody = new HashMap<String, Object>();

		boolean status = false;
		Response response = null;

		if (vmConfigInfo.getBoot() != null) {
			HashMap<String, Object> boot_infomation = new HashMap<String, Object>();
			boot_infomation.put("boot_device_type", vmConfigInfo.getBoot().getBoot_device_type());
			// The destination cluster is queried on every update that has boot settings.
			String ahvVersion = getCluster().getVersion();
			logger.info("Destination AHV Version is :" + ahvVersion.toString());
			if (! ahvVersion.isEmpty()) {
				// This expects at least major.minor with numeric leading parts; for example,
				// 5.11.2 gives major 5 and minor 11. An empty version skips the check, and
				// uefi_boot is then not sent.
				String[] versions = ahvVersion.split("\\.");
				int majorVersion = Integer.parseInt(versions[0]);
				int minorVersion = Integer.parseInt(versions[1]);
				// uefi_boot is sent for 5.11 and later 5.x, and for majors 6 through 1999. Majors
				// of 2000 or more, and anything below 5.11, leave it out.
				if ((majorVersion > 5 && majorVersion < 2000) || ((majorVersion == 5) && (minorVersion >= 11))) {
					boot_infomation.put("uefi_boot", vmConfigInfo.getBoot().getBoot_uefi_boot());
					logger.info("Check For VSB VM, uefi is : " + vmConfigInfo.getBoot().getBoot_uefi_boot());
				}
			}
			if (null != vmConfigInfo.getBoot().getDisk_address()) {
				HashMap<String, Object> disk_address = new HashMap<String, Object>();
				disk_address.put("device_bus", vmConfigInfo.getBoot().getDisk_address().getDevice_bus());
				disk_address.put("device_index", new Long(vmConfigInfo.getBoot().getDisk_address().getDevice_index()));
				disk_address.put("is_cdrom", new Boolean(vmConfigInfo.getBoot().getDisk_address().isIs_cdrom()));
				boot_infomation.put("disk_address", disk_address);
			}
			requestBody.put("boot", boot_infomation);
		}

		// The body carries the uuid only when it is non-null, but the path below always uses it.
		if (uuid != null) {
			requestBody.put("uuid", uuid);
		}
		if (vmConfigInfo.getDescription() != null) {
			requestBody.put("description", vmConfigInfo.getDescription());
		}
		if (vmConfigInfo.getGuest_os() != null) {
			requestBody.put("guest_os", vmConfigInfo.getGuest_os());
		}
		requestBody.put("ha_priority", vmConfigInfo.getHa_priority());
		requestBody.put("memory_mb", vmConfigInfo.getMemory_mb());
		requestBody.put("memory_reservation_mb", vmConfigInfo.getMemory_reservation_mb());

		requestBody.put("name", vmConfigInfo.getName());
		requestBody.put("num_cores_per_vcpu", vmConfigInfo.getNum_cores_per_vcpu());

		requestBody.put("num_vcpus", vmConfigInfo.getNum_vcpus());
		if (vmConfigInfo.getStorage_container_uuid() != null) {
			requestBody.put("storage_container_uuid", vmConfigInfo.getStorage_container_uuid());
		}
		requestBody.put("timezone", vmConfigInfo.getTimezone());
		requestBody.put("vcpu_reservation_hz", vmConfigInfo.getVcpu_reservation_hz());

		if (vmConfigInfo.getVm_customization_config() != null) {
			requestBody.put("vm_customization_config", vmConfigInfo.getVm_customization_config());
		}

		if (vmConfigInfo.getVm_features() != null) {
			requestBody.put("vm_features", vmConfigInfo.getVm_features());
		}

		if (vmConfigInfo.getVm_gpus() != null) {
			requestBody.put("vm_gpus", vmConfigInfo.getVm_gpus());
		}

		if (vmConfigInfo.getVm_nics() != null) {
			ArrayList<HashMap<String, Object>> vm_nics = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < vmConfigInfo.getVm_nics().size(); i++) {
				HashMap<String, Object> nic_infomation = new HashMap<String, Object>();
				nic_infomation.put("network_uuid", vmConfigInfo.getVm_nics().get(i).getNetwork_uuid());
				if (vmConfigInfo.getVm_nics().get(i).getAdapter_type() != null) {
					nic_infomation.put("adapter_type", vmConfigInfo.getVm_nics().get(i).getAdapter_type());
				}
				if (vmConfigInfo.getVm_nics().get(i).getModel() != null
						&& !vmConfigInfo.getVm_nics().get(i).getModel().equals("")) {
					nic_infomation.put("model", vmConfigInfo.getVm_nics().get(i).getModel());
				}
				if (vmConfigInfo.getVm_nics().get(i).getPort_id() != null) {
					nic_infomation.put("port_id ", vmConfigInfo.getVm_nics().get(i).getPort_id());
				}
				if (vmConfigInfo.getVm_nics().get(i).isRequest_ip()) {
					logger.error("Setting the nic information");
					nic_infomation.put("requested_ip_address", vmConfigInfo.getVm_nics().get(i).getRequested_ip_address());
					// Unlike create, request_ip is set only when an address is present. With
					// request_ip on and no address, requested_ip_address is still sent, as null.
					if (vmConfigInfo.getVm_nics().get(i).getRequested_ip_address() != null && !vmConfigInfo.getVm_nics().get(i).getRequested_ip_address().isEmpty())
					{
						nic_infomation.put("request_ip", Boolean.TRUE);
					}
					
				}
				vm_nics.add(nic_infomation);
			}
			requestBody.put("vm_nics", vm_nics);
		}

		if (vmConfigInfo.getAffinity() != null && vmConfigInfo.getAffinity().getHost_uuids() != null) {
			HashMap<String, Object> affinity = new HashMap<String, Object>();
			affinity.put("policy", vmConfigInfo.getAffinity().getPolicy());
			affinity.put("host_uuids", vmConfigInfo.getAffinity().getHost_uuids());

			requestBody.put("affinity", affinity);
			logger.info("updateVSBVm: assigning a host uuid[" + vmConfigInfo.getAffinity().getHost_uuids().get(0) + "] for vm["
					+ uuid + "]");
		}

		// A null or empty disk list leaves vm_disks out of the body entirely.
		if (vmConfigInfo.getVm_disk_info() != null && vmConfigInfo.getVm_disk_info().size() > 0) {
			ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
			for (Vm_disk disk : vmConfigInfo.getVm_disk_info()) {
				HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
				HashMap<String, Object> disk_address = new HashMap<String, Object>();
				// A missing address or empty bus falls back to IDE. The next line still reads the
				// address's index, though, so every disk needs a non-null disk address, and a
				// present address needs a non-null bus.
				if (disk.getDisk_address() != null && !disk.getDisk_address().getDevice_bus().isEmpty()) {
					disk_address.put("device_bus", disk.getDisk_address().getDevice_bus());
				} else {
					disk_address.put("device_bus", "IDE");
				}
				disk_address.put("device_index", new Long(disk.getDisk_address().getDevice_index()));

				// An existing disk is identified by its vmdisk_uuid, which is sent only when it is
				// non-empty.
				if (disk.getDisk_address() != null && disk.getDisk_address().getVmdisk_uuid() != null
						&& !disk.getDisk_address().getVmdisk_uuid().isEmpty()) {
					disk_infomation.put("vmdisk_uuid", disk.getDisk_address().getVmdisk_uuid());
				}

				disk_infomation.put("disk_address", disk_address);
				disk_infomation.put("is_cdrom", new Boolean(disk.isIs_cdrom()));
				disk_infomation.put("is_empty", new Boolean(disk.isIs_empty()));
				disk_infomation.put("is_scsi_pass_through", new Boolean(disk.isIs_scsi_passthrough()));
				disk_infomation.put("is_thin_provisioned", new Boolean(disk.isIs_thin_provisioned()));
				disk_infomation.put("flash_mode_enabled", new Boolean(disk.isFlash_mode_enabled()));

				// Disks with a source disk are cloned from that disk
				if (disk.getSource_disk_address() != null && disk.getSource_disk_address().getVmdisk_uuid() != null
						&& !disk.getSource_disk_address().getVmdisk_uuid().isEmpty()) {
					HashMap<String, Object> vmdisk_uuid = new HashMap<String, Object>();
					vmdisk_uuid.put("vmdisk_uuid", disk.getSource_disk_address().getVmdisk_uuid());
					disk_infomation.put("source_disk_address", vmdisk_uuid);

					// The container and label are sent only for cloned disks, and the label is
					// read from the target disk address, not the source.
					if (disk.getStorage_container_uuid() != null && !disk.getStorage_container_uuid().isEmpty()) {
						disk_infomation.put("storage_container_uuid", disk.getStorage_container_uuid());
					}
					if (disk.getDisk_address().getDisk_label() != null && !disk.getDisk_address().getDisk_label().isEmpty()) {
						disk_infomation.put("disk_label", disk.getDisk_address().getDisk_label());
					}
				}
				vm_disks.add(disk_infomation);
			}

			requestBody.put("vm_disks", vm_disks);
		}

		response = connection.getWebTarget().path("vms").path(uuid).request(MediaType.APPLICATION_JSON)
				.put(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
		String temp;
		// Update expects 200, whereas create expects 201. Any other status is mapped to a
		// ResponseException, the same way as in create.
		if (response.getStatus() == 200) {
			ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
			temp = waitTask(responseObject.getTask_uuid(), null);
			if (temp != null && !temp.isEmpty())
				status = true;
		} else {
			logger.error(String.format("The response of updateVSBVm request is %s", getResponseStatus(response)));
			ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
					ResponseOfErrorV2.class);
			logger.error(String.format("Failed to update vm = %s. \nError : %s", "vmname", error));
			response.close();
			int errorCode;
			String errorMsg;
			errorCode = error.getError_code().getCode();
			errorMsg = error.getMessage();
			if (errorCode == 1103) {
				errorCode = ErrorType.InvalidInputParameter.getValue();
				errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()),
						ErrorMessage.REQ_UPDATE_VM);
			} else if (errorCode == 1100) {
				errorCode = ErrorType.AuthenticationFailed.getValue();
				errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
			} else {
				errorCode = ErrorType.InternalServerException.getValue();
				errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
			}
			throw new ResponseException(errorCode, errorMsg);
		}
		return status;
	}

}
