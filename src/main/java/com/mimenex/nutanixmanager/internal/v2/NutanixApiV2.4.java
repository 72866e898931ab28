package com.mimenex.nutanixmanager.internal.v2;

import com.mimenex.nutanixmanager.ErrorMessage;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.StringUtil;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v2.objects.Attached_Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Task_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Task_entity;
import com.mimenex.nutanixmanager.internal.v2.objects.VgInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachToVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfVmNicCreate;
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
 * Wraps calls to the v2 REST endpoints over a NutanixConnection. Every operation that changes
 * state posts a request, expects 201, and then waits on the returned task with waitTask.
 */
public class NutanixApiV2 
{
    private static Logger logger = Logger.getLogger(NutanixApiV2.class);
    private NutanixConnection connection = null;

    /**
     * Creates a new disk of diskSize in the given container and attaches it to the VM in one
     * request. It returns true only when the attach task completes with an entity id.
     */
    public boolean attachNewDiskToVm(String vmUuid, Long diskSize, String containerUuid){
        String result = null;
        try {
            HashMap<String,Object> requestBody = new HashMap<String,Object>();
            HashMap<String,Object> vm_disk_create = new HashMap<String,Object>();
            ArrayList<HashMap<String,Object>> vm_disks =  new ArrayList<HashMap<String,Object>>();
            vm_disk_create.put("size",diskSize);
            vm_disk_create.put("storage_container_uuid",containerUuid);
            HashMap<String,Object> disk_infomation =  new HashMap<String,Object>();
            disk_infomation.put("is_cdrom",false);
            disk_infomation.put("is_empty",false);
            disk_infomation.put("is_scsi_pass_through",true);
            disk_infomation.put("is_thin_provisioned",true);
            disk_infomation.put("vm_disk_create",vm_disk_create);
            vm_disks.add(disk_infomation);
            // The VM uuid is sent both in the URL path and in the body.
            requestBody.put("uuid", vmUuid);
            requestBody.put("vm_disks", vm_disks);

            Response response = connection.getWebTarget().path("vms").path(vmUuid).path("disks").path("attach").request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of attachNewDiskToVm request is %s",getResponseStatus(response)));
                // The error body has to be read before close, because readEntity needs the
                // response stream still open.
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to attach disks to vm = %s \nError : %s", vmUuid, error));
                response.close();
                ProcessApiException(error, "vms", vmUuid);
            }
            // Reached only on 201, or if ProcessApiException returned without throwing.
            ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),ResponseOfATask.class);
            result = waitTask(responseObject.getTask_uuid(), null);

        }catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
        }
        // True only when the task finished with an entity id. A timeout, or a task with no
        // entities, gives false instead of an exception.
        if (result!=null) {
            return true;
        }else {
            return false;
        }

    }

    /**
     * Identifies the disk to detach by its NDFS file path, which is placed under both disk_address
     * and source_disk_address.
     */
    public boolean  detachDiskFromVM(String vmuuid, String  ndfsFilePath){
        String result = null;

        try {
            HashMap<String,Object> requestBody = new HashMap<String,Object>();
            HashMap<String,Object> disk_address = new HashMap<String,Object>();
            ArrayList<HashMap<String,Object>> vm_disks =  new ArrayList<HashMap<String,Object>>();
            HashMap<String,Object> disk_infomation =  new HashMap<String,Object>();
            disk_infomation.put("disk_address",disk_address);
            disk_address.put("ndfs_filepath",ndfsFilePath);
            disk_infomation.put("source_disk_address",disk_address);
            disk_infomation.put("storage_container_uuid ","81231890-9995-4451-a1c9-38a5d8e4446b");
            vm_disks.add(disk_infomation);
            requestBody.put("uuid", vmuuid);
            requestBody.put("vm_disks", vm_disks);

            Response response = connection.getWebTarget().path("vms").path(vmuuid).path("disks").path("detach").request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of detachDiskFromVM request is %s",getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to attach disks to vm = %s \nError : %s", vmuuid, error));
                response.close();
                ProcessApiException(error, "vms", vmuuid);
            }
            ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),ResponseOfATask.class);
            result = waitTask(responseObject.getTask_uuid(), null);

        }catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
        }
        if (result!=null) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Attaches the VM to the volume group. It returns the id reported by the finished task, or
     * null when the wait gave none.
     */
    public String attachToVolumeGrp(String vmUuid, String vgUuid) {
        String result = null;
        try
        {
            RequestOfAttachToVolumeGroup requestObject = new RequestOfAttachToVolumeGroup();
            requestObject.setvm_uuid(vmUuid);
            String vgpath = "volume_groups/" + vgUuid +"/attach";
            Response response = connection.getWebTarget().path(vgpath).request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of attachToVolumeGrp request is %s",getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to attach vm = %s to volumegroup = %s. \nError : %s", vmUuid,vgUuid, error));
                response.close();

                int errorCode = error.getError_code().getCode();
                String errorMsg = error.getMessage();

                // This maps the v2 error code to this library's error types. 1103 becomes
                // InvalidInputParameter with a message naming this request, and 1100 becomes
                // AuthenticationFailed. Every other code becomes InternalServerException, and the
                // server's own message is dropped.
                if (errorCode == 1103){
                    errorCode = ErrorType.InvalidInputParameter.getValue();
                    errorMsg= String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()), ErrorMessage.REQ_ATTACH_VM_2_VG);
                } else if (errorCode ==1100){
                    errorCode = ErrorType.AuthenticationFailed.getValue();
                    errorMsg= ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
                } else {
                    errorCode = ErrorType.InternalServerException.getValue();
                    errorMsg= ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
                }
                // Thrown inside the try, so the ResponseException catch rethrows it without
                // remapping.
                throw new ResponseException(errorCode, errorMsg);
            }
            ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),ResponseOfATask.class);
            result= waitTask(responseObject.getTask_uuid(), null);

        }catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
        }
        // This is the entity id from the finished task, or null when waitTask gave none.
        return result;
    }

    /**
     * The first argument is the network uuid. Exactly one NIC on that network is requested for the
     * VM.
     */
    public boolean addNictoVm(String uuid, String vmUuid) {
        String result = null;
        try
        {
            RequestOfVmNicCreate requestObject = new RequestOfVmNicCreate();
            requestObject.setUuid(vmUuid);
            Vm_nic nic = new Vm_nic();
            nic.setNetwork_uuid(uuid);
            List<Vm_nic> spec_list = new ArrayList<Vm_nic>();
            spec_list.add(nic);

            requestObject.setSpec_list(spec_list);


            Response response = connection.getWebTarget().path("vms").path(vmUuid).path("nics").request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));

            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of addNictoVm request is %s",getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to add nics [%s] to vmuuid [%s]. \nError :%s", uuid, vmUuid,error));
                response.close();

                int errorCode = error.getError_code().getCode();
                String errorMsg = error.getMessage();

                if (errorCode == 1103){
                    errorCode = ErrorType.InvalidInputParameter.getValue();
                    errorMsg= String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()), ErrorMessage.REQ_ADD_NIC_2_VM);
                } else if (errorCode ==1100){
                    errorCode = ErrorType.AuthenticationFailed.getValue();
                    errorMsg= ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
                } else {
                    errorCode = ErrorType.InternalServerException.getValue();
                    errorMsg= ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
                }
                throw new ResponseException(errorCode, errorMsg);
            }
            ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),ResponseOfATask.class);
            result = waitTask(responseObject.getTask_uuid(), null);
        }catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
        }
        if (result!=null) {
            return true;
        }else {
            return false;
        }

    }

    /**
     * Detaching is skipped, with true returned, when the VM is not in the group's attached list.
     * Calling this for a VM that is not attached therefore succeeds without any request.
     */
    public boolean detachToVolumeGrp(String vmUuid, String vgUuid) {
        String result = null;
        try {
            VgInfo vg = VolumeGroupConfiguration(vgUuid);
            ArrayList<Attached_Vm> vmList = (ArrayList<Attached_Vm>) vg.getAttachedVmList();
            boolean vmAttached = false;
            for (Attached_Vm vm : vmList) {
                // VM uuids are compared without regard to case.
                if (vm.getVm_uuid().equalsIgnoreCase(vmUuid)) {
                    vmAttached = true;
                    break;
                }
            }

            // No detach request is sent in this case, and waitTask is never reached.
            if (!vmAttached) {
                logger.info(String.format("Volume group %s is not attached to the VM %s.", vgUuid, vmUuid));
                return true;
            }

            RequestOfAttachToVolumeGroup requestObject = new RequestOfAttachToVolumeGroup();
            requestObject.setvm_uuid(vmUuid);
            String vgpath = "volume_groups/" + vgUuid +"/detach";
            Response response = connection.getWebTarget().path(vgpath).request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));

            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of detachToVolumeGrp request is %s",getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to attach vm = %s to volumegroup = %s. \nError : %s", vmUuid,vgUuid, error));
                response.close();

                int errorCode = error.getError_code().getCode();
                String errorMsg = error.getMessage();

                // The same error mapping as attach, but with the detach message for invalid input.
                if (errorCode == 1103){
                    errorCode = ErrorType.InvalidInputParameter.getValue();
                    errorMsg= String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()), ErrorMessage.REQ_DETACH_VM_FROM_VG);
                } else if (errorCode ==1100){
                    errorCode = ErrorType.AuthenticationFailed.getValue();
                    errorMsg= ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
                } else {
                    errorCode = ErrorType.InternalServerException.getValue();
                    errorMsg= ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
                }
                throw new ResponseException(errorCode, errorMsg);
            }
            ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),ResponseOfATask.class);
            result = waitTask(responseObject.getTask_uuid(), null);

        }catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
        }

        if (result!=null) {
            return true;
        }else {
            return false;
        }

    }
    
    /**
     * Polls a task until it finishes and returns the id of an entity it produced. Returns null for
     * a null or empty task id, on timeout, or when the finished task names no entity. A failed
     * task throws ResponseException with TaskFailed.
     */
    public String waitTask(String task_uuid, String clusterId)
    {
    	logger.debug(String.format("Task id %s, cluster id %s",task_uuid, clusterId));
        String result = null;
        try
        {
            if(task_uuid == null || task_uuid.isEmpty())
            {
                logger.error("Empty task uuid");
                return result;
            }

            // The task is polled every 5000 ms. The retry budget of 6 counts only polls where
            // getTask returned null, and it is never reset after a good read, so it is shared
            // across the whole wait rather than being per stretch of failures.
            int retryCount = 6;
            int retry = 0;
            int interval = 5000;
            long start = System.currentTimeMillis();
            while (true)
            {
                Task_Info task_Info = null;
                if(!StringUtil.isEmptyOrNull(clusterId))
                { 
                	// Once the budget is used up, getTask is asked to throw on a 5xx instead of
                	// returning null. A server error that keeps happening then surfaces as a
                	// ResponseException rather than as a silent null. Every caller in this class
                	// passes a null clusterId, so they all take the getTask branch.
                	task_Info = getTaskFilterByClusterId(task_uuid, clusterId, retry >= retryCount);
                }
                else
                {
                	task_Info = getTask(task_uuid, retry >= retryCount);
                }
                
                if(task_Info != null)
                { 
                    long percentage = task_Info.getPercentage_complete();
                    String progress = task_Info.getProgress_status();
                    // A task counts as done only when it is at 100 percent and its status is
                    // exactly "Succeeded" or "Failed". At 100 percent with any other status, it
                    // falls through to the still-running branch and keeps being polled. A null
                    // progress status makes equals throw, which the outer catch turns into
                    // InternalServerException.
                    if (percentage == 100 && progress.equals("Succeeded"))
                    {
                        if (task_Info.getEntity_list() != null)
                        {
                            // Every branch assigns the same field, so the result is the id of the
                            // last entity in the list, whatever its type. An empty list leaves the
                            // result null.
                            for (Task_entity entity: task_Info.getEntity_list())
                            {
                                if ("Snapshot".equals(entity.getEntity_type()))
                                {
                                    result = entity.getEntity_id();
                                }
                                else if ("VolumeGroup".equals(entity.getEntity_type()))
                                {
                                    result = entity.getEntity_id();
                                }
                                else if ("VM".equals(entity.getEntity_type()))
                                {
                                    result = entity.getEntity_id();
                                }
                                else if ("Image".equals(entity.getEntity_type()))
                                {
                                    result = entity.getEntity_id();
                                }
                                else
                                {
                                    result = entity.getEntity_id();
                                }
                            }

                        }
                        else// no entity list: take the VM id from the first subtask
                        {
                            if(task_Info.getSubtask_uuid_list() != null && task_Info.getSubtask_uuid_list().size()>0 ) {
                                // Only the first subtask is read, and only its "VM" entities
                                // count. The call passes false, so a 5xx on the subtask leaves the
                                // result null instead of throwing. From here on task_Info refers
                                // to the subtask, so the log below reports the subtask's operation
                                // type and times.
                                task_Info = getTask(task_Info.getSubtask_uuid_list().get(0), false);
                                if (task_Info != null) {
                                    for (Task_entity entity : task_Info.getEntity_list()) {
                                            if ("VM".equals(entity.getEntity_type())) {
                                                result = entity.getEntity_id();
                                            }
                                    }
                                }
                            }
                        }
                        logger.info(String.format("Task succeeded. operation = %s, task_uuid = %s, elapsed time = %d milliseconds",
                                                  task_Info.getOperation_type(),
                                                  task_uuid,
                                                  (task_Info.getComplete_time_usecs() - task_Info.getStart_time_usecs()) / 1000));
                        return result;
                    }
                    else if (percentage == 100 && progress.equals("Failed"))
                    {
                        logger.error(String.format("Task failed. operation = %s, task_uuid = %s, error_details = %s, elapsed time = %d milliseconds",
                                                   task_Info.getOperation_type(),
                                                   task_uuid,
                                                   (task_Info.getMeta_response() != null) ? task_Info.getMeta_response().getError_detail():null,
                                                   (task_Info.getComplete_time_usecs() - task_Info.getStart_time_usecs()) / 1000));
                        // This TaskFailed exception is rethrown unchanged by the ResponseException
                        // catch below, so callers see the task's own error detail.
                        throw new ResponseException(ErrorType.TaskFailed.getValue(), (task_Info.getMeta_response() != null) ? task_Info.getMeta_response().getError_detail():null);
                    }
                    else  // give up and return null if the task is still running after 30 minutes
                    {
                        long end = System.currentTimeMillis();
                        // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes measured from the
                        // first poll. With a 5 s sleep that is roughly 360 polls. The timeout is
                        // checked only while the task is readable and still running. On timeout
                        // the method returns null; callers then report false, or attachToVolumeGrp
                        // returns null.
                        if (end - start > 1000 * 60 * 30)
                        {
                            logger.error(String.format("Task failed. operation = %s, task_uuid = %s, error_details = %s, elapsed time = %d milliseconds",
                                                        task_Info.getOperation_type(),
                                                        task_uuid,
                                                       (task_Info.getMeta_response() != null) ? task_Info.getMeta_response().getError_detail():null,
                                                        (task_Info.getComplete_time_usecs() - task_Info.getStart_time_usecs()) / 1000)) ;
                            logger.error(String.format("This task %s is still in runnig state. Wait task time out!", task_Info.getOperation_type()));
                            return null;
                        }
                    }

                    try {
                        // An interrupt is only logged and polling goes on. The wait ends only
                        // through success, failure, timeout or an exception.
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        logger.error(e);
                    }
                }
                else
                {
                    // the task could not be read: retry a limited number of times
                    if(retry >= retryCount)
                    {
                        logger.error(String.format("tried %d times, still failed to get the task_uuid = %s", retryCount, task_uuid));
                        break;
                    }else
                    {
                        retry++;
                        try {
                            Thread.sleep(interval);
                        } catch (InterruptedException e) {
                            logger.info(e);
                        }
                    }
                }
            }

        }catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
        }

        return result;
    }

    /**
     * Reads one task. 200 and 201 are both treated as success. On a 5xx the result depends on the
     * flag: when false it returns null so the caller can retry, and when true it throws. Any other
     * non-2xx status is parsed as a v2 error body and passed to ProcessApiException.
     */
    public Task_Info getTask(String task_uuid, boolean throwExceptionForError50X)
    {
        Task_Info result = null;
        try
        {
            Response response = connection.getWebTarget().path("tasks").path(task_uuid).request(MediaType.APPLICATION_JSON).get();
            if (response.getStatus() != 200 && response.getStatus() != 201)
            {
                String responseStatus = getResponseStatus(response);
                logger.error(String.format("Failed to get task = %s. Response Status : %s", task_uuid, responseStatus));

                if(response.getStatus() >= 500)
                {
                    if(throwExceptionForError50X == false)
                    {
                        response.close();
                        return result;
                    }

                    response.close();
                    logger.error(String.format("Throw Exception for failing to get task = %s. Response Status : %s", task_uuid, responseStatus));
                    // The generic catch turns this plain Exception into a ResponseException
                    // carrying the status text as its message.
                    throw new Exception(responseStatus);
                }

                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get task = %s. Error : %s", task_uuid, error));
                response.close();
                ProcessApiException(error, "tasks", task_uuid);
            }

            result = JacksonUtil.convertValue(response.readEntity(Task_Info.class), Task_Info.class);
        }catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            int errorCode = ErrorType.InternalServerException.getValue();
            // A body that cannot be read into Task_Info is reported with its own error type, so it
            // can be told apart from a server failure.
            if (exception instanceof MessageBodyProcessingException){
                errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
            }
            throw new ResponseException(errorCode, exception.getMessage());
        }
        return result;
    }     
}
