package com.mimenex.nutanixmanager.internal.v2;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v2.objects.ClusterDTO;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.objects.Task_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfRestoreVmToSnapshot;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfVmNicCreate;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfATask;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfErrorV2;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfStorageContainersGet;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfVmsGet;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;

/**
 * Wraps Nutanix REST v2 calls over a shared connection. Every failure reaches the caller as a
 * ResponseException, and calls that start a cluster task block on waitTask before returning.
 */
public class NutanixApiV2 {

	private static Logger logger = Logger.getLogger(NutanixApiV2.class);
	
	private NutanixConnection connection = null;
	
	/*
	 * Gets a task through the given cluster. Status codes above 500 either return null or throw,
	 * depending on throwExcForError50X.
	 */
	public Task_Info getTaskFilterByClusterId(String task_uuid, String clusterId, boolean throwExcForError50X) {
		Task_Info result = null;
		try {
			Response response = connection.getWebTarget().path("tasks").path(task_uuid).queryParam("proxyClusterUuid", clusterId).request(MediaType.APPLICATION_JSON).get();
			// For this endpoint, both 200 and 201 count as success.
			if (response.getStatus() != 200 && response.getStatus() != 201) {
				// The check is strictly above 500, so a plain 500 does not take this branch. It is
				// parsed as an error body like any 4xx.
				if (response.getStatus() > 500) {
					// The caller chooses between treating a 501 or higher as "no task yet" (null)
					// and failing.
					if (throwExcForError50X == false) {
						response.close();
						return null;
					}
					
					// The status text is read before close, because it is needed for both the log
					// and the exception message.
					String responseStatus = getResponseStatus(response);
					response.close();
					logger.error(String.format("Throw Exception for failing to get task = %s. Response Status : %s", task_uuid,responseStatus));
					// This plain Exception is caught below and rewrapped as a ResponseException
					// with InternalServerException. The status text survives as the message.
					throw new Exception(responseStatus);
				}

				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get task = %s. on cluster =%s  \nError : %s",task_uuid,clusterId,error));
				response.close();
				ProcessApiException(error, "tasks" , task_uuid);
			}
			result = JacksonUtil.convertValue(response.readEntity(Task_Info.class), Task_Info.class);
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			// Failures to map the response body get their own error code. This lets callers tell a
			// malformed payload apart from a transport or server error.
			if(exception instanceof MessageBodyProcessingException)
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			throw new ResponseException(errorCode, exception.getMessage());
		}
		return result;
	}
	
	/*
	 * This function is used to delete a NIC from VM by vm Uuid
	 */
	public void deleteNICFromVM(String vmUUID,String nicID){
		try {
			// DELETE
			Response response = connection.getWebTarget().path("vms").path(vmUUID).path("nics").path(nicID).request(MediaType.APPLICATION_JSON).delete();
			// Success for this DELETE is 201 only, since the call returns a task to wait on rather
			// than an immediate result.
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of deleteNICFromVM request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create nic to vm with uuid = %s. \nError : %s", vmUUID, error));
				response.close();
				ProcessApiException(error, "vms" , vmUUID);
			}
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);
			// The result of waitTask is ignored, so this method reports nothing about the task's
			// outcome.
			waitTask(responseObject.getTask_uuid(),null);
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			// Unlike the GET methods, this wrapping uses the generic error message, so the
			// original exception text appears only in the log.
			throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}
	
	/*
	 * This function is used to get all exist Vms information of the Nutanix Cluster
	 */
	public List<Vm> getVMs() {
		List<Vm> result = null;
		try {
			// GET
			Response response = connection.getWebTarget().path("vms").queryParam("include_vm_disk_config", true)
					.queryParam("include_vm_nic_config", true).request(MediaType.APPLICATION_JSON).get();
			if (response.getStatus() != 200) {				
				logger.error(String.format("The response of getVMs request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get vms. \nError(%s)", error));
				response.close();
				ProcessApiException(error, "vms" , "");	
			}
			logger.info("Response of Request : " + response.toString());
			ResponseOfVmsGet responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfVmsGet.class),
					ResponseOfVmsGet.class);
			// If the body maps to null, the method returns null rather than an empty list.
			if(responseObject!=null)
				result = responseObject.getEntities();
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			throw new ResponseException(errorCode, exception.getMessage());
		}

		return result;
	}

	/*
	 * This function is used to restore the vm to the given snapshot.
	 */
	  
	public boolean restoreVMToSnapshot(String snapshotUUID, String vmUUID, boolean restoreNetwork) {
		String result = null;
  	
	  	try { 
	  		RequestOfRestoreVmToSnapshot requestObject = new RequestOfRestoreVmToSnapshot();
	  		// The VM uuid is sent both in the path and in the request body.
	  		requestObject.setRestoreNetwork(restoreNetwork);		  
	  		requestObject.setSnapshotUUID(snapshotUUID);		  
	  		requestObject.setVmUUID(vmUUID);		  
	  	  
	  	    Response response= connection.getWebTarget().path("vms").path(vmUUID).path("restore").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
				  	    
			if (response.getStatus() != 201) {
			logger.error(String.format("The response of restoreVMToSnapshot request is %s", getResponseStatus(response)));
			ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
			logger.error(String.format("Failed to restoreVMToSnapshot of vm = %s \n Error : %s ", vmUUID, error));
			response.close();
			ProcessApiException(error, "vms" , vmUUID);
			}

			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);
			// Only the uuid of the task created by the POST is tracked. The restore counts as done
			// when waitTask returns.
			result = waitTask(responseObject.getTask_uuid(), null);  	
	  	} catch (ResponseException resException) {
	  		logger.error(resException.getErrorMsg());
	  		logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
	  		throw resException;			
	  	}catch (Exception exception) {
	  		logger.error(exception.getMessage());
	  		logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
	  		throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
	  	}	  	
	  	// Any non-null task result counts as success, including an empty string. deleteSnapshot
	  	// and createNictoRestoredVm also reject an empty result.
	  	if(result!= null)
	  		return true;
	  	else
	  		return false;	  
  }
	  

	/*
	 * This function is used to get the vm information of the given vmUuid
	 */
	public Vm getVMByUUID(String vmUuid) {
		Vm vm = null;
		try {
			WebTarget webTarget = connection.getWebTarget();
			// A null or empty uuid is rejected before any request is made. The ResponseException
			// passes through the first catch unchanged, so it keeps the InvalidNULLVMUUID code.
			if (vmUuid == null || vmUuid.isEmpty())
				throw new ResponseException(
						ErrorType.InvalidNULLVMUUID.getValue(),
						ErrorType.getErrorMessage(ErrorType.InvalidNULLVMUUID.getValue()));
			// GET
			Response response = webTarget.path("vms").path(vmUuid).queryParam("include_vm_disk_config", true).queryParam("include_vm_nic_config", true)
					.request(MediaType.APPLICATION_JSON).get();
			// Only 200 is success for a single-VM GET.
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of getVMByUUID request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get vm info of vm = %s. \nError :(%s)", vmUuid, error));
				response.close();
				// The resource name passed here is "Vm", while the other VM calls pass "vms".
				ProcessApiException(error, "Vm" , vmUuid);
			}

			vm = JacksonUtil.convertValue(response.readEntity(Vm.class), Vm.class);
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}catch (Exception exception) {
				logger.error(exception.getMessage());
				logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
				int errorCode = ErrorType.InternalServerException.getValue();
				if(exception instanceof MessageBodyProcessingException)
					errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
				throw new ResponseException(errorCode, exception.getMessage());
		    }
		return vm;
	}

    /*
     * Gets the vm information through the given cluster, retrying after 501, 502 or 503
     * while retries remain.
     */
    public Vm getVmFromCluster(String vmUuid, String clusterUuid, int retries) {
        Vm vm = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            if (vmUuid == null || vmUuid.isEmpty())
                throw new ResponseException(
                        ErrorType.InvalidNULLVMUUID.getValue(),
                        ErrorType.getErrorMessage(ErrorType.InvalidNULLVMUUID.getValue()));
            // GET
            Response response = null;
            // With no cluster uuid the proxyClusterUuid parameter is left out, and the request
            // goes to the cluster the connection points at.
            if (clusterUuid != null) {
                response = webTarget.path("vms").path(vmUuid).queryParam("include_vm_disk_config", true).queryParam("include_vm_nic_config", true).queryParam("proxyClusterUuid", clusterUuid)
                        .request(MediaType.APPLICATION_JSON).get();
            } else {
                response = webTarget.path("vms").path(vmUuid).queryParam("include_vm_disk_config", true).queryParam("include_vm_nic_config", true)
                        .request(MediaType.APPLICATION_JSON).get();
            }
           // The count drops after every request, not only on a retry, so retries = 1 makes a
           // single attempt and retries = 3 allows at most two repeats. A value of zero or less
           // also gets exactly one attempt.
           retries--;
           
            if (response.getStatus() != 200) {
                logger.error(String.format("The response of getVmFromCluster request is %s", getResponseStatus(response)));

                  // Only 501, 502 and 503 are retried. A 500 or 504, or any other failure, goes
                  // straight to the error body and ProcessApiException.
                  if(response.getStatus() == Response.Status.NOT_IMPLEMENTED.getStatusCode() || response.getStatus() == Response.Status.BAD_GATEWAY.getStatusCode() || response.getStatus() == Response.Status.SERVICE_UNAVAILABLE.getStatusCode()){                
                      if(retries > 0) {
                          try {
                              // Waits three seconds between attempts. If the sleep is interrupted,
                              // the exception is logged and the retry still goes ahead.
                              Thread.sleep(3000);
                          } catch (Exception e) {
                              logger.error("Error occurred while sleeping thread!", e);
                          }
                          // The attempt number assumes the caller started with 10. For example,
                          // the first retry leaves retries at 9 and logs "Try it again! 1".
                          logger.warn("Try it again! " + (10-retries));
                         
                          // The body of a failed attempt is never read, so the response is closed
                          // before the recursive call opens a new one.
                          response.close();
                          // Each retry is a nested call, so the stack grows by one frame per
                          // attempt. The last attempt's result or exception is what the original
                          // caller receives.
                          return getVmFromCluster(vmUuid, clusterUuid, retries);
                      }
                  }
                
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get vm info of vm = %s. \nError :(%s)", vmUuid, error));
                response.close();
                ProcessApiException(error, "Vm" , vmUuid);
            }
            vm = JacksonUtil.convertValue(response.readEntity(Vm.class), Vm.class);
        } catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        }catch (Exception exception) {
                logger.error(exception.getMessage());
                logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
                int errorCode = ErrorType.InternalServerException.getValue();
                if(exception instanceof MessageBodyProcessingException)
                    errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
                throw new ResponseException(errorCode, exception.getMessage());
            }
        return vm;
    }


	/*
	 * This function is used to get cluster information
	 */
	public ClusterDTO getCluster() {
		ClusterDTO clusterDetails = null;
		try {
			WebTarget webTarget = connection.getWebTarget();
			// GET
            Response response = webTarget.path("cluster").request(MediaType.APPLICATION_JSON).get();
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of getCluster request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get cluster Details.\n Error : %s", error));			
				response.close();
				ProcessApiException(error, "cluster" , "");
			}
			clusterDetails = JacksonUtil.convertValue(response.readEntity(ClusterDTO.class), ClusterDTO.class);
		}  catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}catch (Exception exception) {
				logger.error(exception.getMessage());
				logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
				// All non-ResponseException failures, including body-mapping errors, become
				// InternalServerException with its stock message.
				throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		    }
		return clusterDetails;
	}

	/*
	 * This function is used to delete the snapshot!
	 */
	public boolean deleteSnapshot(String snapshotUuid) {
		boolean result = false;
		try {
			// DELETE
			Response response = connection.getWebTarget().path("snapshots").path(snapshotUuid).request(MediaType.APPLICATION_JSON).delete();
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of deleteSnapshot request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to delete snapshot = %s. \nError : %s", snapshotUuid, error));
				response.close();
				ProcessApiException(error, "snapshots" , snapshotUuid);
			}
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);
			String temp = waitTask(responseObject.getTask_uuid(),null);
			// True only when waitTask gives back a non-empty value. The snapshot task must be
			// tracked to completion before this returns.
			if(temp != null && !temp.isEmpty())
	    		result = true;
		} 
		catch (ResponseException resException) {
	  		logger.error(resException.getErrorMsg());
	  		logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
	  		throw resException;			
	  	}catch (Exception exception) {
	  		logger.error(exception.getMessage());
	  		logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
	  		throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
	  	}
		
		return result;
	}

	/*
	 * This function is used to get storage container information of the current cluster
	 */
	public List<Storage_container> getStorageContainers() {
		List<Storage_container> result = null;
		try {
			WebTarget webTarget = connection.getWebTarget();

			// GET
			Response response = webTarget.path("storage_containers").request(MediaType.APPLICATION_JSON).get();
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of getStorageContainers request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get storage_contianers. Error : %s", error));		
				response.close();
				ProcessApiException(error, "storage_containers" , "");
			}

			ResponseOfStorageContainersGet responseObject = JacksonUtil.convertValue(
					response.readEntity(ResponseOfStorageContainersGet.class), ResponseOfStorageContainersGet.class);
			// A null mapped body leaves the result null, not an empty list.
			if(responseObject!=null)
				result = responseObject.getEntities();
		} 
		catch (ResponseException resException) {
	  		logger.error(resException.getErrorMsg());
	  		logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
	  		throw resException;			
	  	}catch (Exception exception) {
	  		logger.error(exception.getMessage());
	  		logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));	  		
	  		int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			throw new ResponseException(errorCode, exception.getMessage());
	  	}
		return result;
	}

	/*
	 * This function is used to get storagecontainer with the given uuid
	 */
	public Storage_container getStorageContainer(String uuid) {
		Storage_container container = null;
		try {
			WebTarget webTarget = connection.getWebTarget();

			// GET
			Response response = webTarget.path("storage_containers").path(uuid).request(MediaType.APPLICATION_JSON).get();
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of getStorageContainer request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get storage_contianers. \nError : %s", error));
				response.close();
				ProcessApiException(error, "storage_containers" , uuid);
			}

			container = JacksonUtil.convertValue(response.readEntity(Storage_container.class), Storage_container.class);
		}
		catch (ResponseException resException) {
	  		logger.error(resException.getErrorMsg());
	  		logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
	  		throw resException;			
	  	}catch (Exception exception) {
	  		logger.error(exception.getMessage());
	  		logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
	  		// Unlike getStorageContainers, a body-mapping failure here is not given its own error
	  		// code.
	  		throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
	  	}	
		
		return container;
	}
	
	
	/*
	 * This function is used to create Nic to the Restored VM
	 */
	public boolean createNictoRestoredVm(String vmUuid, ArrayList<Vm_nic> vmNetWorkConfigInfoList) {		
		// The request is built outside the try, so it is not covered by the logging and wrapping
		// below.
		RequestOfVmNicCreate requestObject = new RequestOfVmNicCreate();
		// All NIC specs go out in one POST and are tracked as a single task, so they succeed or
		// fail together as far as this method reports.
		requestObject.setSpec_list(vmNetWorkConfigInfoList);
		boolean result = false;
		try {
			// POST
			Response response = connection.getWebTarget().path("vms").path(vmUuid).path("nics").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of createNictoRestoredVm request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create nic to vm with uuid = %s. \nError : %s", vmUuid, error));
				response.close();
				ProcessApiException(error, "vms" , vmUuid);
			}
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);
			String temp = waitTask(responseObject.getTask_uuid(),null);
    		// True only when the task wait yields a non-empty value. An empty result returns false
    		// without throwing.
    		if(temp != null && !temp.isEmpty())
    			result = true;
		} catch (ResponseException resException) {
  		logger.error(resException.getErrorMsg());
  		logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
  		throw resException;			
  	}catch (Exception exception) {
  		logger.error(exception.getMessage());
  		logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
  		throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
  	}
		
		return result;
	}
}
