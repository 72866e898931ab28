/*
 * Calls the v1 Nutanix REST endpoints through the base WebTarget of a shared NutanixConnection. It
 * lists VMs, filters them to AHV, fetches one VM by UUID, reads a cluster's external state, and
 * creates VMs by posting to "vms/fanout". Every request goes through the same pattern. A 200 body
 * is converted with JacksonUtil. Any other status has its body read as ResponseOfErrorV1 and
 * becomes a ResponseException. Other exceptions are logged and turned into an
 * InternalServerException ResponseException. The two create methods build a one-element list of
 * nested maps (generic_dto plus cluster_uuid) and cut a fixed-width wrapper off the reply to
 * return the task id.
 */
package com.mimenex.nutanixmanager.internal.v1;

import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v1.objects.PrismClusterDetails;
import com.mimenex.nutanixmanager.internal.v1.objects.PrismClusterStatus;
import com.mimenex.nutanixmanager.internal.v1.objects.VM_V1;
import com.mimenex.nutanixmanager.internal.v1.params.ResponseOfErrorV1;
import com.mimenex.nutanixmanager.internal.v1.params.ResponseOfGetVms_V1;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v3.objects.VMIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.VmResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

public class NutanixApiV1 {

	/**
	 * A single static logger is shared by every instance.
	 */
	private static Logger logger = Logger.getLogger(NutanixApiV1.class);
	/**
	 * Every request path is appended to this connection's WebTarget. If the connection is null,
	 * each call fails inside its try block and surfaces as an InternalServerException.
	 */
	private NutanixConnection connection = null;
	
	public NutanixApiV1(NutanixConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * Builds "code info" from the status code and the string form of its status info, for use in
	 * log lines. A null response gives null, which String.format prints as "null".
	 */
	protected String getResponseStatus(Response response) {
		String result = null;
		
		if (response != null) {
			result = String.format("%d %s", response.getStatus(), response.getStatusInfo());
		}
		return result;
	}
	
	/**
	 * Issues GET vms and returns the entities of the parsed list. It returns null if the converted
	 * body is null. Non-200 results map to AuthenticationFailed or InternalServerException, and
	 * the raw HTTP status is not kept.
	 */
	public List<VM_V1> getVMs() {
		List<VM_V1> result = null;
		
		try {
			// Times are taken in milliseconds and divided by 1000 for the log, so 1500 ms elapsed
			// logs 1.5 seconds.
			double startTime = System.currentTimeMillis();
			Response response = connection.getWebTarget().path("vms").request(MediaType.APPLICATION_JSON).get();
            double stopTime = System.currentTimeMillis();
            double elapsedTime = stopTime - startTime;
            logger.info("Nutanix API v1 took " + (elapsedTime / 1000) + " seconds to get VMs.");
            
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of getVMs request is %s", getResponseStatus(response)));
				// The error body must be read before the response is closed a few lines below,
				// because a closed response no longer yields its entity.
				ResponseOfErrorV1 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV1.class), ResponseOfErrorV1.class);
				logger.error(String.format("Failed to get vms. \nError : %s", error));

				// This initial status value is overwritten in both branches that follow.
				int errorCode = response.getStatus();
				String errorMsg = error.getMessage();
				response.close();
							
				// Only this exact server message counts as an authentication failure, and any
				// other wording becomes InternalServerException. A null error or null message
				// throws inside the try, and the generic catch also reports it as
				// InternalServerException.
				if (errorMsg.equals("An Authentication object was not found in the SecurityContext")) {
					errorCode = ErrorType.AuthenticationFailed.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
				}
				else {
					errorCode = ErrorType.InternalServerException.getValue();
					errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
				}
				
				throw new ResponseException(errorCode, errorMsg);
			}
			else {				
				ResponseOfGetVms_V1 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfGetVms_V1.class), ResponseOfGetVms_V1.class);

				if (responseObject != null) {
					result = responseObject.getEntities();
				}
			}
		}
		catch (ResponseException resException) {
			logger.error(resException.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		
		return result;
	}
	
	/**
	 * Keeps only VMs whose hypervisor type is exactly "kKvm". VMs with a null type are skipped,
	 * and a new list is returned, which is empty when nothing matches.
	 */
	public List<VM_V1> getAHVVMs() {

		List<VM_V1> result = new ArrayList<>();
		try {
			// getVMs already logs its own failures, so errors passing through here are logged a
			// second time. A null list from getVMs makes the loop throw, and that ends as
			// InternalServerException.
			List<VM_V1> vms =  getVMs();
			for(VM_V1 vm: vms) {
				if(vm.getHypervisorType() != null &&  vm.getHypervisorType().equals("kKvm")) {
					result.add(vm);
				}
			}
		} catch (ResponseException resException) {
			logger.error(resException.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		return result;
	}
	/**
	 * A null or empty UUID skips the request entirely and returns null. Otherwise the method
	 * issues GET vms/{uuid} and maps failures to InvalidVMUUID, AuthenticationFailed or
	 * InternalServerException.
	 */
	public VM_V1 getVMByUUID(String vmUuid) {
		VM_V1 vm = null;
		
		try {
    		WebTarget webTarget = connection.getWebTarget();
 		        
    		if (vmUuid != null && !vmUuid.isEmpty()) {
    		
    			Response response = webTarget.path("vms").path(vmUuid).request(MediaType.APPLICATION_JSON).get();
    			if (response.getStatus() != 200) {
    				logger.error(String.format("The response of getVMByUUID request is %s", getResponseStatus(response)));
    				ResponseOfErrorV1 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV1.class), ResponseOfErrorV1.class);
    				logger.error(String.format("Failed to get snapshot of vm = %s. \nError : %s", vmUuid, error));
    				response.close();

    				int errorCode = response.getStatus();
    				String errorMsg = error.getMessage();
    				
    				// Both substrings must appear for the not-found case. The InvalidVMUUID
    				// message template is then formatted with the requested UUID.
    				if (errorMsg.contains("vm with specified uuid") && errorMsg.contains("does not exist")) {
    					// vm not found
    					errorCode = ErrorType.InvalidVMUUID.getValue();
    					errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidVMUUID.getValue()), vmUuid);
    				}
    				else if (errorMsg.equals("An Authentication object was not found in the SecurityContext")) {
    					errorCode = ErrorType.AuthenticationFailed.getValue();
    					errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
    				}
    				else {
    					errorCode = ErrorType.InternalServerException.getValue();
    					errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
    				}
    				
    				throw new ResponseException(errorCode, errorMsg);
    			}
    
    
    			// Reached only on status 200, and converts the body directly into VM_V1.
    			vm = JacksonUtil.convertValue(response.readEntity(VM_V1.class), VM_V1.class);
    		}
		}
		catch (ResponseException resException) {
			// Besides the logger, the stack trace is also printed to standard error.
			resException.printStackTrace();
			logger.error(resException.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch (Exception exception) {
			exception.printStackTrace();
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		
		return vm;
	}

	
	/**
	 * Issues GET multicluster/cluster_external_state. On a 200 response it always returns a new
	 * status object, whose fields are filled only as far as the header and body allow.
	 */
	public PrismClusterStatus getPrismClusterStatus() {
		PrismClusterStatus status = null;
		try {
			PrismClusterDetails prismDetails = null;
			WebTarget webTarget = connection.getWebTarget();
			Response response = webTarget.path("multicluster/cluster_external_state").request(MediaType.APPLICATION_JSON).get();

			if (response.getStatus() != 200) {
				logger.error("Response code: " + response.getStatus());
				ResponseOfErrorV1 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV1.class),
						ResponseOfErrorV1.class);
				response.close();

				// Unlike the VM methods, this path throws with the raw HTTP status and the
				// server's own message rather than an ErrorType code.
				throw new ResponseException(response.getStatus(), error.getMessage());
			}
			status = new PrismClusterStatus();
			String serverType = null;
			// The header value is taken from a MultivaluedMap, so get returns a list. Its toString
			// gives the bracketed form, for example a single value PC becomes "[PC]".
			if (null != response.getHeaders()) {
				MultivaluedMap<String, Object> data = response.getHeaders();
				if (data.get("x-ntnx-env") != null) {
					serverType = (data.get("x-ntnx-env")).toString();
				}
				status.setClusterType(serverType);
			}
			// The body is parsed only when the header is present, non-empty and not "[PC]". In the
			// other cases the status carries just the cluster type, which is null when the header
			// is absent.
			if (null != serverType && !serverType.isEmpty() && !serverType.equals("[PC]")) {
				List<PrismClusterDetails> list = response.readEntity(new GenericType<List<PrismClusterDetails>>() {
				});

				// Only the first element of the returned list is used.
				if (null != list && !list.isEmpty()) {
					prismDetails = JacksonUtil.convertValue(list.get(0), PrismClusterDetails.class);

					// The cluster name is set only when the cluster id, the clusters object and
					// its IP addresses are all non-null. The fields below are set regardless of
					// that check.
					if (null != prismDetails.getClusterId() && null != prismDetails.getClusters()
							&& null != prismDetails.getClusters().getIpAddresses()) {
						status.setClusterName(prismDetails.getClusters().getClusterName());
					}
					status.setClusterId(prismDetails.getClusterId());
					// Reachability is false whenever the clusters object is null.
					status.setIsReachable(null != prismDetails.getClusters() && prismDetails.getClusters().isReachable());
					// Registration is marked true whenever the list had at least one entry.
					status.setRegisteredToPc(true);
					// The IP addresses are stored as the string form of the returned value, or
					// null when clusters or addresses are missing.
					status.setIpAddress(null != prismDetails.getClusters() && null != prismDetails.getClusters().getIpAddresses()
							? prismDetails.getClusters().getIpAddresses().toString() : null);
				}
			}
			response.close();

		} catch (ResponseException resException) {
			logger.error(resException.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(),
					ErrorType.getErrorMessage(
							ErrorType.InternalServerException.getValue()));
		}

		return status;
	}

	/**
	 * Translates a v3 intent spec into the v1 fanout payload and returns the created task id. If
	 * the spec is null, the list stays null and a null entity is posted.
	 */
	public String createVM(VMIntentInput vmConfig) {
		try {

			HashMap<String, Object> vm = null;
			List<HashMap<String, Object>> dtos = null;
			if (vmConfig.getSpec() != null) {

				dtos = new ArrayList<>();
				vm = new HashMap<>();

				HashMap<String, Object> dto = new HashMap<>();
				if (vmConfig.getSpec().getDescription() != null) {
					dto.put("description", vmConfig.getSpec().getDescription());
				}
				if (vmConfig.getSpec().getName() != null) {
					dto.put("name", vmConfig.getSpec().getName());

				}
				if (vmConfig.getSpec().getResources() != null) {
					VmResources res = vmConfig.getSpec().getResources();
					if (res != null) {
						dto.put("memory_mb", res.getMemorySizeMib());
						// The v3 socket count fills num_vcpus and the vCPUs-per-socket value fills
						// num_cores_per_vcpu.
						dto.put("num_vcpus", res.getNumSockets());
						dto.put("num_cores_per_vcpu", res.getNumVcpusPerSocket());

						if (res.getAffinity() != null) {
							dto.put("affinity", res.getAffinity());
						}
					}
				}
				vm.put("generic_dto", dto);
				// cluster_uuid is added only for a non-null, non-empty UUID, otherwise the key is
				// omitted.
				if (vmConfig.getSpec().getClusterReference() != null
						&& vmConfig.getSpec().getClusterReference().getUuid() != null
						&& !vmConfig.getSpec().getClusterReference().getUuid().isEmpty()) {
					vm.put("cluster_uuid", vmConfig.getSpec().getClusterReference().getUuid());
				}
	
				dtos.add(vm);
			}

			WebTarget webTarget = connection.getWebTarget();
			Response response = webTarget.path("vms/fanout").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(dtos, MediaType.APPLICATION_JSON));

			if (response.getStatus() != 200) {
				logger.error("Response code: " + response.getStatus());
				ResponseOfErrorV1 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV1.class),
						ResponseOfErrorV1.class);
				response.close();
				throw new ResponseException(response.getStatus(), error.getMessage());
			} else {
				// The success body is read as raw text rather than converted to an object.
				String json = response.readEntity(String.class);
				// The length check keeps the substring bounds valid. For example, a 20-character
				// body containing "taskUuid" returns characters 13 to 17, five in all.
				if (json != null && json.contains("taskUuid") && json.length() > 15) {
					// json is of fixed length of prefix = 13 and suffix = 2.
					// So removing them and getting the clean task id/json
					return json.substring(13, json.length() - 2);
				}

			}
		} catch (ResponseException resException) {
			logger.error(resException.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(),
					ErrorType.getErrorMessage(
							ErrorType.InternalServerException.getValue()));
		}
		// Reached when a 200 body lacks "taskUuid" or is 15 characters or shorter.
		return null;
	}
	/**
	 * Builds a v1 fanout payload from a v2 Vm for the given cluster and posts it. Statuses 500 to
	 * 503 are retried recursively until the retry budget is used up.
	 */
	public String createVmPC(Vm vmConfig,String clusterId,int retries) {
		logger.info("Started to create a vm on the pc using version one api");
		try {

			HashMap<String, Object> vm = null;
			List<HashMap<String, Object>> dtos = null;
			if (vmConfig != null) {

				dtos = new ArrayList<>();
				vm = new HashMap<>();

				HashMap<String, Object> dto = new HashMap<>();
				dto.put("description", vmConfig.getDescription());
				dto.put("name", vmConfig.getName());
				dto.put("memory_mb", vmConfig.getMemory_mb());
				dto.put("num_vcpus", vmConfig.getNum_vcpus());
				dto.put("num_cores_per_vcpu", vmConfig.getNum_cores_per_vcpu());
				if (vmConfig.getAffinity() != null) {
					dto.put("affinity", vmConfig.getAffinity());
					// ha_priority -1 is sent only when an affinity is set and the VM is flagged as
					// lower version.
					if(vmConfig.isLowerVersion()) {
						dto.put("ha_priority",-1);
					}
				}
				if(vmConfig.getVm_nics() !=null) {
					ArrayList<HashMap<String, Object>> vm_nics = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < vmConfig.getVm_nics().size(); i++) {
							HashMap<String, Object> nic_infomation = new HashMap<String, Object>();
							nic_infomation.put("network_uuid", vmConfig.getVm_nics().get(i).getNetwork_uuid());
							if(vmConfig.getVm_nics().get(i).getAdapter_type() !=null) {
								nic_infomation.put("adapter_type", vmConfig.getVm_nics().get(i).getAdapter_type());
							}
							// An empty model string is treated the same as a missing one.
							if(vmConfig.getVm_nics().get(i).getModel() !=null && !vmConfig.getVm_nics().get(i).getModel().equals("")) {
								nic_infomation.put("model", vmConfig.getVm_nics().get(i).getModel());
							}
							if(vmConfig.getVm_nics().get(i).getPort_id() !=null) {
								nic_infomation.put("port_id", vmConfig.getVm_nics().get(i).getPort_id());
							}
							// The requested IP and request_ip flag are sent only when the NIC asks
							// for a specific address.
							if(vmConfig.getVm_nics().get(i).isRequest_ip()) {
								logger.error("Setting the nic information");
								nic_infomation.put("requested_ip_address", vmConfig.getVm_nics().get(i).getRequested_ip_address());
								nic_infomation.put("request_ip", true);

							}
							vm_nics.add(nic_infomation);
					}
					dto.put("vm_nics", vm_nics);
				}
				// An empty IDE CD-ROM at device index 0 is always placed first in the disk list,
				// ahead of any configured disks.
				ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> disk_infomation =new HashMap<String, Object>();
				HashMap<String, Object> disk_address =new HashMap<String, Object>();
				disk_address.put("device_bus","IDE");

				disk_address.put("device_index",0L);
				disk_infomation.put("disk_address",disk_address);
				disk_infomation.put("is_cdrom",true);
				disk_infomation.put("is_empty",true);
				disk_infomation.put("is_scsi_pass_through",false);
				disk_infomation.put("is_thin_provisioned",true);
				vm_disks.add(disk_infomation);
				if(null != vmConfig.getVm_disk_info()) {
					for (Vm_disk disk :vmConfig.getVm_disk_info()) {
						disk_infomation =new HashMap<String, Object>();
						disk_address =new HashMap<String, Object>();
						HashMap<String, Object> vm_disk_create =new HashMap<String, Object>();
						disk_address.put("device_bus", disk.getDisk_address().getDevice_bus());
						disk_address.put("device_index", disk.getDisk_address().getDevice_index());
						disk_infomation.put("disk_address",disk_address);
						disk_infomation.put("is_cdrom",disk.isIs_cdrom());
						disk_infomation.put("is_empty",disk.isIs_empty());
						disk_infomation.put("is_scsi_pass_through",disk.isIs_scsi_passthrough());
						disk_infomation.put("is_thin_provisioned",disk.isIs_thin_provisioned());
						// Only non-CD-ROM disks get a vm_disk_create block with size and storage
						// container, so CD-ROMs carry just their address and flags.
						if(!disk.isIs_cdrom()) {
							vm_disk_create.put("size",disk.getSize());
							vm_disk_create.put("storage_container_uuid",disk.getStorage_container_uuid());
							disk_infomation.put("vm_disk_create",vm_disk_create);
							
						}
						vm_disks.add(disk_infomation);
						
					}
					
				}
				dto.put("vm_disks", vm_disks);

				vm.put("generic_dto", dto);

				// The cluster id parameter is used as given, even when it is null.
				vm.put("cluster_uuid", clusterId);
	
				dtos.add(vm);
			}

			WebTarget webTarget = connection.getWebTarget();
			Response response = webTarget.path("vms/fanout").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(dtos, MediaType.APPLICATION_JSON));
			// The budget is decremented after each POST, so retries=3 allows up to three POSTs and
			// retries=1 allows a single one.
			retries--;
			if (response.getStatus() != 200) {
				logger.error("Response Code: " + response.getStatus());
				// Only these four server-error codes are retried, and any other non-200 status
				// goes straight to the error path.
				if(response.getStatus() == 500 || response.getStatus() == 501 ||
				   response.getStatus() == 502 || response.getStatus() == 503) {
					if(retries > 0) {
						try {
                              // wait 2s before retrying
                              Thread.sleep(2000);
                          } catch (Exception e) {
                              // An interrupted sleep is only logged, and the retry still proceeds.
                              logger.error("Error occurred while sleeping thread!", e);
                          }
						// The attempt number shown is 10 minus the remaining budget. It matches
						// the real count only when the first call passed 10, in which case the
						// first retry logs 1.
						logger.warn("Try it again! " +(10 -retries));
						response.close();
						// The recursive call's result is returned directly. Exceptions it throws
						// pass through this level's catch blocks as well, so they are logged once
						// per recursion level.
						return createVmPC(vmConfig, clusterId ,retries);
					}
				}
				// Reached when the status is not retryable or the budget is exhausted. The error
				// is then thrown with the raw HTTP status and the server message.
				ResponseOfErrorV1 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV1.class),
						ResponseOfErrorV1.class);
				response.close();
				throw new ResponseException(response.getStatus(), error.getMessage());
			} else {
				// The success body is handled exactly as in createVM, stripping 13 leading and 2
				// trailing characters to return the task id.
				String json = response.readEntity(String.class);
				if (json != null && json.contains("taskUuid") && json.length() > 15) {
					// json is of fixed length of prefix = 13 and suffix = 2.
					// So removing them and getting the clean task id/json
					return json.substring(13, json.length() - 2);
				}

			}
		} catch (ResponseException resException) {
			logger.error(resException.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(),
					ErrorType.getErrorMessage(
							ErrorType.InternalServerException.getValue()));
		}
		// Returns null when a 200 body lacks "taskUuid" or is too short to strip.
		return null;
	}
}
