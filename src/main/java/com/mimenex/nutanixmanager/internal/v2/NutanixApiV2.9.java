package com.mimenex.nutanixmanager.internal.v2;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.StringUtil;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v2.objects.ClusterDTO;
import com.mimenex.nutanixmanager.internal.v2.objects.HostInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.mimenex.nutanixmanager.internal.v2.params.EntityOutput;
import com.mimenex.nutanixmanager.internal.v2.params.ImageInfo;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfATask;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfErrorV2;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfHostsGet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;

/**
 * REST operations that query or change clusters, hosts, storage containers,
 * VMs, VM disks and images on a Nutanix cluster, along with their error
 * handling and retry logic.
 */
public class NutanixApiV2 {
	
    /**
     * Every method dereferences this connection, so it must be set before any request is made.
     */
    private static Logger logger = Logger.getLogger(NutanixApiV2.class);
    private NutanixConnection connection = null;

    /**
     * Lists all clusters reachable through the connection. Returns null when the body converts to
     * no entity, and wraps any failure other than a ResponseException into one.
     */
    public List<ClusterDTO> getClusters() {
        logger.info("Begining to get clusters that can be connected through " + connection.getHost());
        List<ClusterDTO> clusters = null;
        try {
            Response response = connection.getWebTarget().path("clusters").
                    request(new String[]{MediaType.APPLICATION_JSON}).get();

            // Any status but 200 is treated as failure. The error body is read as
            // ResponseOfErrorV2 before the response is closed, because an entity cannot be read
            // after close.
            if (response.getStatus() != 200) {
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get cluster list. Error : %s",error));
                response.close();
                ProcessApiException(error,"clusters", null);
            }

            // The body is read raw as EntityOutput, and convertResponseV2 then types its entities
            // as ClusterDTO.
            EntityOutput<ClusterDTO> entity = JacksonUtil
                    .convertResponseV2(response.readEntity(EntityOutput.class), ClusterDTO.class);
            if (entity!= null) {
                clusters=entity.getEntities();
            }
            return clusters;
        } catch (ResponseException resException) {
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            int errorCode = ErrorType.InternalServerException.getValue();
            // Failures to parse the body get their own error code, so callers can tell them apart
            // from other internal failures.
            if (exception instanceof MessageBodyProcessingException) {
                errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
            }
            throw new ResponseException(errorCode, exception.getMessage());
        }
    }

    /**
     * Lists hosts matching a single equality filter. The filter is built as filter_name==filterId
     * and sent as filter_criteria.
     */
    public List<HostInfo> getHostsWithFilterCriteria(String filterId, String filter_name) {

        List<HostInfo> hosts = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            Response response = webTarget.path("hosts").
                queryParam("filter_criteria", returnFilterInforamtion(filterId, filter_name)).
                request(new String[] { MediaType.APPLICATION_JSON }).get();

            if (response.getStatus() != 200) {
                logger.error(String.format("The response of geHosts request is %s", getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get hosts. (%s) Error : %s", getResponseStatus(response),error));
                response.close();
                ProcessApiException(error,"hosts","");
            }

            ResponseOfHostsGet responseObject = JacksonUtil
                .convertValue(response.readEntity(ResponseOfHostsGet.class), ResponseOfHostsGet.class);

            if (responseObject != null) {
                hosts = responseObject.getEntities();
            }
            return hosts;
        } catch(ResponseException resException) {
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
    }

    /**
     * Builds an equality expression for filter_criteria. For example, name "cluster_uuid" and id
     * "abc" give "cluster_uuid==abc". Null arguments are concatenated as the text "null".
     */
    private String returnFilterInforamtion(String filterId, String filter_name) {
        return filter_name + "==" + filterId;
    }

    /**
     * Unlike the other getters, this one returns after the try block. On success it yields the
     * entity list, or null if the body converts to no entity.
     */
    public List<Storage_container> getStorageContainersByClusterId(String filter_id, String filter_name) {
        List<Storage_container> result = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            Response response = webTarget.path("storage_containers").
                    queryParam("filter_criteria", returnFilterInforamtion(filter_id, filter_name)).
                    request(new String[]{ MediaType.APPLICATION_JSON}).get();

            if (response.getStatus() != 200) {
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class),ResponseOfErrorV2.class);

                logger.error(String.format("Failed to get storage_contianers. Error : %s", error));
                response.close();
                ProcessApiException(error,"storage_containers","");
            }

            EntityOutput<Storage_container> entity = JacksonUtil
                .convertResponseV2(response.readEntity(EntityOutput.class), Storage_container.class);
            if (entity != null) {
                result=entity.getEntities();
            }
        }  catch (ResponseException resException) {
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
        return result;
    }

    /**
     * Fetches a single cluster by id. Any non-ResponseException failure is reported with the fixed
     * InternalServerException message, and parsing errors are not given their own code here.
     */
    public ClusterDTO getClusterById(String clusterId) {
        ClusterDTO clusterDetails = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            Response response = webTarget.path("clusters").path(clusterId).
                    request(new String[]{MediaType.APPLICATION_JSON}).get();

            if (response.getStatus() != 200) {
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get cluster Details.\n Error : %s" , error));
                response.close();
                ProcessApiException(error,"cluster","");
            }

            clusterDetails = JacksonUtil.convertValue(response.readEntity(ClusterDTO.class), ClusterDTO.class);
            return clusterDetails;
        } catch(ResponseException resException) {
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
     * Attaches new disks to a VM and waits for the resulting task. Returns true only when waitTask
     * yields a non-null result. A null list fails with a NullPointerException, which is wrapped as
     * a ResponseException. An empty list sends an empty vm_disks array.
     */
    public boolean addDisksToVirtualMachine(List<Vm_diskV2> vmDisks, String vmuuid){
        String result = null;
        try {
            HashMap<String, Object> requestBody = new HashMap<>();
            ArrayList<HashMap<String,Object>> vm_disks = new ArrayList<>();

            for (Vm_diskV2 disk : vmDisks){
                HashMap<String, Object> vm_disk_create = new HashMap<>();
                // Only size and storage container are taken from the create config. Bus and index
                // come from the disk address.
                vm_disk_create.put("size", disk.getCreate_config().getSize());
                vm_disk_create.put("storage_container_uuid", disk.getCreate_config().getStorage_container_uuid());

                HashMap<String, Object> diskAddress = new HashMap<>();
                diskAddress.put("device_bus",disk.getDisk_address().getDevice_bus());
                diskAddress.put("device_index",disk.getDisk_address().getDevice_index());

                HashMap<String, Object> disk_infomation = new HashMap<>();
                // Each disk is always requested as an empty, thin-provisioned, non-CD-ROM disk
                // without SCSI pass-through, whatever the input disk carries.
                disk_infomation.put("is_cdrom", false);
                disk_infomation.put("disk_address", diskAddress);
                disk_infomation.put("is_empty", true);
                disk_infomation.put("is_scsi_pass_through", false);
                disk_infomation.put("is_thin_provisioned", true);
                disk_infomation.put("vm_disk_create", vm_disk_create);

                vm_disks.add(disk_infomation);
            }

            // The VM uuid is sent both in the path and in the body.
            requestBody.put("uuid", vmuuid);
            requestBody.put("vm_disks", vm_disks);

            Response response = connection.getWebTarget().path("vms").path(vmuuid).path("disks").
                    path("attach").
                    request(new String[]{ MediaType.APPLICATION_JSON }).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));

            // The attach call counts as accepted only on 201, since it returns a task to wait on
            // rather than the final result.
            if (response.getStatus() !=201) {
                logger.error(String.format("The response of attachDisksToVm request is %s", getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to attach disks to vm = %s \nError : %s", vmuuid, error));
                response.close();
                ProcessApiException(error,"vms", vmuuid);
            }

            ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);
            result = waitTask(responseObject.getTask_uuid(), null);

        }  catch(ResponseException resException) {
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
        } else{
            return false;
        }
    }

    /**
     * Same as getClusters, but restricted by a filter_name==filterId expression.
     */
    public List<ClusterDTO> getClustersFilterClusterName(String filterId, String filter_name) {
        List<ClusterDTO> clusters = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            Response response = webTarget.path("clusters").
               queryParam("filter_criteria", returnFilterInforamtion(filterId, filter_name)).
               request(new String[]{ MediaType.APPLICATION_JSON}).get();

            if (response.getStatus() != 200) {
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get clusters. (%s) Error : %s", getResponseStatus(response), error));
                response.close();
                ProcessApiException(error,"clusters", filterId);
            }
            EntityOutput<ClusterDTO> entity = JacksonUtil
                .convertResponseV2(response.readEntity(EntityOutput.class),ClusterDTO.class);
            if (entity != null) {
                clusters=entity.getEntities();
            }
            return clusters;
        }  catch (ResponseException resException) {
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
    }

    /**
     * Looks up the VM disk id backing an image, retrying through recursion. Each call spends one
     * retry before inspecting the status. Even with retries at 0 or below, one request is still
     * made. Returns null once retries run out or on a status that is not retried.
     */
    public String getImgVmDiskUuid(String imgId, String clusterId, int retries) {
        try {
            Response resp = connection.getWebTarget().path("images").path(imgId).
                queryParam("includeVmDiskSizes", true).
                queryParam("proxyClusterUuid", clusterId).
                request(new String[]{ MediaType.APPLICATION_JSON }).
                get();
            retries--;
            logger.info("Response code: " + resp.getStatus());
            // A 200 response can still lack the disk id, for example while the image is not ready
            // yet. In that case it waits 9 seconds and asks again.
            if (resp.getStatus() == 200) {//success
                ImageInfo imgInfo = JacksonUtil.convertValue(resp.readEntity(ImageInfo.class), ImageInfo.class);
                if (imgInfo != null && StringUtil.isNotEmpty(imgInfo.getVm_disk_id())) {
                    return imgInfo.getVm_disk_id();
                }
                else if (retries > 0) {
                    try {
                        Thread.sleep(9000);
                    } catch (Exception e) {
                        logger.error("Error occurred while sleeping thread!", e);
                    }
                    // The attempt number assumes the caller started at 10 retries. For example,
                    // retries 10 becomes 9 after the first call, so the log shows 1.
                    logger.warn("Try it again! " + (10 - retries));
                    resp.close();
                    return getImgVmDiskUuid(imgId, clusterId, retries);
                }
            } else {
                // Only 500 to 503 are retried, after 3 seconds. Any other error status is logged
                // and ends in null.
                if ((resp.getStatus() == 500 || resp.getStatus() == 501
                    || resp.getStatus() == 502 || resp.getStatus() == 503)
                    && retries > 0) {
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        logger.error("Error occurred while sleeping thread!", e);
                    }
                    logger.warn("Try it again! " + (10 - retries));
                    resp.close();
                    return getImgVmDiskUuid(imgId, clusterId, retries);
                }
                logger.error(String.format("The response of getImgVmDiskUuid request is %s", getResponseStatus(resp)));
            }
            resp.close();
        } catch (Exception exception) {
            logger.error("Failed to get image vmdisk information.");
            int errorCode = ErrorType.InternalServerException.getValue();
            if (exception instanceof MessageBodyProcessingException) {
                errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
            }
            throw new ResponseException(errorCode, exception.getMessage());
        }
        return null;
    }

    /**
     * Deletes a VM together with its snapshots and waits for the delete task. Returns true only
     * when waitTask yields a non-null result. Retries are counted the same way as in
     * getImgVmDiskUuid.
     */
    public boolean deleteVmByClusterId(String uuid, String clusterId, int retries) {
        String result = null;
        try {
            Response response = connection.getWebTarget().path("vms").path(uuid).
                    queryParam("delete_snapshots", "true").
                    queryParam("proxyClusterUuid", clusterId).
                    request(new String[]{ MediaType.APPLICATION_JSON }).delete();
            retries--;
            if (response.getStatus() != 201) {
                // Only statuses above 500 are retried, after 2.5 seconds. A 500 or any 4xx goes
                // straight to error handling.
                if (response.getStatus() > 500 && retries > 0) {
                    try {
                        Thread.sleep(2500);
                    } catch (Exception e) {
                        logger.error("Error occurred while sleeping thread!", e);
                    }
                    logger.warn("Try it again! " + (10 - retries));
                    response.close();
                    return deleteVmByClusterId(uuid, clusterId, retries);
                }

                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class),ResponseOfErrorV2.class);
                logger.error(String.format("Failed to Delete Vm. \nError : %s", error));
                response.close();
                ProcessApiException(error,"Vm", uuid);
            }

            // The delete task is waited on with clusterId, whereas the disk attach above passes
            // null.
            ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
            result = waitTask(responseObject.getTask_uuid(), clusterId);
        }  catch (ResponseException resException) {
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
        else {
            return false;
        }
    }

}
