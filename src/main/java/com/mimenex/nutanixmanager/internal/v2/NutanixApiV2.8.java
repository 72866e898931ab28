package com.mimenex.nutanixmanager.internal.v2;

import com.mimenex.nutanixmanager.ErrorMessage;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.StringUtil;
import com.mimenex.nutanixmanager.TrustAllTrustManagers;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkConfig;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkId;
import com.mimenex.nutanixmanager.internal.v2.params.EntityOutput;
import com.mimenex.nutanixmanager.internal.v2.params.ImageInfo;
import com.mimenex.nutanixmanager.internal.v2.params.ImageSpec;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfDetachDisks;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfATask;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfErrorV2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.internal.util.Base64;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;

/**
 * Calls the Nutanix v2 REST API to manage VM disks, images, and networks,
 * and maps API error responses to local error codes.
 */
public class NutanixApiV2 {
    private static Logger logger = Logger.getLogger(NutanixApiV2.class);

    private NutanixConnection connection = null;

    public boolean detachAllDisksFromVm(String uuid,
            RequestOfDetachDisks requestOfDetachDisks) {

        String result = null;
        Response response = null;

        try {
            response = connection
                    .getWebTarget()
                    .path("vms")
                    .path(uuid)
                    .path("disks")
                    .path("detach")
                    .request(MediaType.APPLICATION_JSON)
                    .post(Entity.entity(requestOfDetachDisks,
                            MediaType.APPLICATION_JSON));

            if (response.getStatus() != HttpURLConnection.HTTP_CREATED) {
                logger.error(String.format(
                        "The response of detachAllDisksFromVm request is %s",
                        getResponseStatus(response)));

                ResponseOfErrorV2 error = JacksonUtil.convertValue(response
                        .readEntity(ResponseOfErrorV2.class),
                        ResponseOfErrorV2.class);

                int errorCode = error.getError_code().getCode();
                String errorMsg = error.getMessage();
                response.close();

                if (errorCode == 1100) {
                    errorCode = ErrorType.AuthenticationFailed.getValue();
                    errorMsg = ErrorType.getErrorMessage(ErrorType
                            .AuthenticationFailed.getValue());
                } else if (errorCode == 1103) {
                    errorCode = ErrorType.InvalidInputParameter.getValue();
                    errorMsg = String.format(
                            ErrorType.getErrorMessage(ErrorType
                                    .InvalidInputParameter.getValue()),
                            ErrorMessage.REQ_VM_DISKS_DETACH);
                } else {
                    errorCode = ErrorType.InternalServerException.getValue();
                    errorMsg = ErrorType.getErrorMessage(ErrorType
                            .InternalServerException.getValue());
                }

                throw new ResponseException(errorCode, errorMsg);
            }

            ResponseOfATask responseObject = JacksonUtil.convertValue(
                    response.readEntity(ResponseOfATask.class),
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

    public boolean deleteImage(String imageId) {

        String result = null;
        Response response = null;

        try {
            response = connection.getWebTarget().path("images")
                    .path(imageId).request(MediaType.APPLICATION_JSON).delete();

            if (response.getStatus() != HttpURLConnection.HTTP_CREATED) {
                logger.error(String.format("Failed to delete image = %s (%s)",
                        imageId, getResponseStatus(response)));

                ResponseOfErrorV2 error = JacksonUtil.convertValue(response
                        .readEntity(ResponseOfErrorV2.class),
                        ResponseOfErrorV2.class);

                response.close();

                ProcessApiException(error, "Image", imageId);
            }

            ResponseOfATask responseObject = JacksonUtil.convertValue(
                    response.readEntity(ResponseOfATask.class),
                    ResponseOfATask.class);

            result = waitTask(responseObject.getTask_uuid(), null);
        } catch (Exception exception) {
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

    public List<ImageInfo> getImages() {
        List<ImageInfo> result = null;
        Response response = null;

        try {

            response = connection.getWebTarget().path("images")
                    .request(MediaType.APPLICATION_JSON).get();

            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                logger.error(String.format("Failed to get images =(%s)",
                        getResponseStatus(response)));

                ResponseOfErrorV2 error = JacksonUtil.convertValue(response
                        .readEntity(ResponseOfErrorV2.class),
                        ResponseOfErrorV2.class);

                response.close();

                ProcessApiException(error, "Image", null);
            }
            EntityOutput<ImageInfo> entity = JacksonUtil
                    .convertResponseV2(response.readEntity(EntityOutput.class),
                            ImageInfo.class);

            if (entity != null) {
                result = entity.getEntities();
            }
            return result;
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

    }

    public boolean deleteNetwork(String networkId) {

        logger.info("Deleting network: " + networkId);

        Response response = null;

        try {
            response = connection.getWebTarget()
                    .path("networks").path(networkId)
                    .request(MediaType.APPLICATION_JSON).delete();

            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                logger.error("Failed to delete the Network :" + networkId);

                ResponseOfErrorV2 error = JacksonUtil.convertValue(response
                        .readEntity(ResponseOfErrorV2.class),
                        ResponseOfErrorV2.class);

                response.close();

                ProcessApiException(error, "Network", networkId);
            }
            return (response.getStatus() == HttpURLConnection.HTTP_OK) ? true
                    : false;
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

    public String createIsoImage(String containerUuid, ImageSpec img) {
        logger.debug("create Iso image with name [" + img.getName()
                + "] begins ");
        String result = null;
        Response response = null;

        try {

            HashMap<String, Object> ImageInformation = new HashMap<String, Object>();
			HashMap<String, Object> image_import_spec = null;
            HashMap<String, Object> vm_disk_clone = null;

            if (StringUtil.isNotEmpty(img.getAnnotation())) {
                ImageInformation.put("annotation", img.getAnnotation());
            }

            ImageInformation.put("image_type", img.getImage_type());
            ImageInformation.put("name", img.getName());
            ImageInformation.put("uuid", img.getUuid());

            // Condition to check if the image url data is empty in ImageSpec
            if  (img.getImage_import_spec() != null){
			image_import_spec = new HashMap<>();
            image_import_spec.put("checksum", img.getImage_import_spec().getChecksum());
            image_import_spec.put("checksum_type", img.getImage_import_spec().getChecksum_type());
            image_import_spec.put("storage_container_id", img.getImage_import_spec().getStorage_container_id());
            image_import_spec.put("storage_container_name", img.getImage_import_spec().getStorage_container_name());
            image_import_spec.put("storage_container_uuid", img.getImage_import_spec().getStorage_container_uuid());
            image_import_spec.put("url", img.getImage_import_spec().getUrl());
            }
            ImageInformation.put("image_import_spec", image_import_spec);

            // Condition to check if the image disk clone data is empty in ImageSpec
            if  (img.getVm_disk_clone_spec() != null){
            vm_disk_clone = new HashMap<String, Object>();
            vm_disk_clone.put("minimum_size", img.getVm_disk_clone_spec().getMinimum_size());
            vm_disk_clone.put("snapshot_group_uuid", img.getVm_disk_clone_spec().getSnapshot_group_uuid());
            vm_disk_clone.put("storage_container_uuid", img.getVm_disk_clone_spec().getStorage_container_uuid());
            if  (img.getVm_disk_clone_spec().getDisk_address() != null){
            HashMap<String,Object> disk_address = new HashMap<String,Object>();
            disk_address.put("device_bus", img.getVm_disk_clone_spec().getDisk_address().getDevice_bus());
            disk_address.put("device_index", img.getVm_disk_clone_spec().getDisk_address().getDevice_index());
            disk_address.put("ndfs_filepath", img.getVm_disk_clone_spec().getDisk_address().getNdfs_filepath());
            disk_address.put("vmdisk_uuid", img.getVm_disk_clone_spec().getDisk_address().getVmdisk_uuid());
            disk_address.put("volume_group_uuid", img.getVm_disk_clone_spec().getDisk_address().getVolume_group_uuid());
            vm_disk_clone.put("disk_address", disk_address);
            }
            }
            ImageInformation.put("vm_disk_clone_spec", vm_disk_clone);

            // Create the image
            response = null;

            response = connection.getWebTarget().path("images")
                    .request(MediaType.APPLICATION_JSON)
                    .post(Entity.entity(ImageInformation, MediaType.APPLICATION_JSON));

            if (response.getStatus() != HttpURLConnection.HTTP_CREATED) {
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response
                        .readEntity(ResponseOfErrorV2.class),
                        ResponseOfErrorV2.class);

                logger.error(String.format(
                        "Failed to Upload image \nError(%s)", error));

                response.close();

                ProcessApiException(error, "Image", img.getImage_type());
            }

            ResponseOfATask responseObject = JacksonUtil.convertValue(
                    response.readEntity(ResponseOfATask.class),
                    ResponseOfATask.class);

            if (responseObject != null) {
                result = waitTask(responseObject.getTask_uuid(), null);
            }

        } catch (ResponseException resException){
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
        return (result != null) ? result : null;
    }

    public String uploadIsoImage(String entityId, String containerUuid,
            byte[] content) {
        ResponseOfATask responseObject = null;
        String result = null;
        HttpURLConnection conn = null;

        try {

            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/octet-stream");
            headers.put("X-Nutanix-Destination-Container", containerUuid);

            TrustAllTrustManagers trustmanager = new TrustAllTrustManagers();
            trustmanager.registerAllCerts();

            URL target = new URL(connection.getProtocol(),
                    connection.getHost(), connection.getPort(),
                    "/api/nutanix/v0.8"
                            + String.format("/images/%s/upload/", entityId));

            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod("PUT");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Authorization", "Basic "
					+ new String(Base64.encode(String.format("%s:%s",
							connection.getUsername(),
							connection.getPassword()).getBytes("UTF-8"))));

            if (headers != null) {
                for (Map.Entry<String, String> item : headers.entrySet()) {
                    conn.setRequestProperty(item.getKey(), item.getValue());
                }
            }

            if (content != null && content.length > 0) {
                conn.setRequestProperty("Content-Length",
                        content.length + "");
                conn.setDoOutput(true);
                conn.connect();

                conn.getOutputStream().write(content);
                conn.getOutputStream().flush();
                conn.getOutputStream().close();

            } else {
                conn.connect();
            }

            if (conn.getResponseCode() != HttpURLConnection.HTTP_CREATED
                    && conn.getResponseCode() != HttpURLConnection.HTTP_OK
                    && conn.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT) {

                logger.error("Failed to upload the image :"
                        + conn.getResponseCode());

				String responseData = new String(ResponseBodyReader
						.getConnOutput(conn), StandardCharsets.UTF_8);

                deleteImage(entityId);

                throw new ResponseException(ErrorType.ERROR_PUT_FILE.getValue(),
                        responseData);
            }

            logger.debug("Successfully put file. status code : "
                    + conn.getResponseCode());

			String responseData = new String(ResponseBodyReader
					.getConnOutput(conn), StandardCharsets.UTF_8);

            responseObject = JacksonUtil.convertValue(responseData,
                    ResponseOfATask.class);

            result = waitTask(responseObject.getTask_uuid(), null);

            return (result != null) ? result : null;

        } catch (ResponseException resException){
            throw resException;
        } catch (IOException e) {
            logger.error("Error while reading the input stream"
                    + e.getMessage());
            throw new ResponseException(ErrorType.ERROR_PUT_FILE.getValue(),
                    e.getMessage());
        } catch (Exception e) {
            logger.error("Error while uploading the ISO IMAGE. "
                    + e.getMessage());

            int errorCode = ErrorType.InternalServerException.getValue();
            if (e instanceof MessageBodyProcessingException) {
                errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
            }
            throw new ResponseException(errorCode, e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Create Network with the input of network configuration
     * 
     * @param nc network configuration
     * @return Network Id.
     */
    public String createNetwork(NetworkConfig nc) {

        logger.info("Creating network {} :" + nc.getName());
        String result = null;
        Response response = null;
        NetworkId network = null;

        try {
            response = connection.getWebTarget()
                    .path("networks")
                    .request(MediaType.APPLICATION_JSON)
                    .post(Entity.entity(nc, MediaType.APPLICATION_JSON));

            if (response.getStatus() != HttpURLConnection.HTTP_CREATED) {
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response
                        .readEntity(ResponseOfErrorV2.class),
                        ResponseOfErrorV2.class);

                logger.error(String.format("Failed to Create Network Error : %s", error));

                response.close();

                ProcessApiException(error, "Network", null);
            }

            network = JacksonUtil.convertValue(
                    response.readEntity(NetworkId.class), NetworkId.class);
        } catch (Exception exception) {
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            int errorCode = ErrorType.InternalServerException.getValue();

            if (exception instanceof MessageBodyProcessingException) {
                errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
            }

            throw new ResponseException(errorCode, exception.getMessage());
        }

        if (network != null) {
            logger.info("Sucessfully created the network with id :"
                    + network.getNetwork_uuid());
            result = network.getNetwork_uuid();
        }
        return result;
    }

    private void ProcessApiException(ResponseOfErrorV2 error,
            String entityType, String entity) {
        int errorCode = error.getError_code().getCode();
        entityType = entityType.toLowerCase();

        String errorMsg = "";
        switch (errorCode) {
        case 1100:
            // Authentication Failed
            errorCode = ErrorType.AuthenticationFailed.getValue();
            errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed
                    .getValue());
            break;
        case 1101:
            // Need Retry
            errorCode = ErrorType.ERROR_NEED_RETRY.getValue();
            errorMsg = ErrorType.getErrorMessage(ErrorType.ERROR_NEED_RETRY
                    .getValue());
            break;
        case 1103:
            // Invalid input parameter
            switch (entityType) {
            case "vm":
                errorCode = ErrorType.InvalidHostUUID.getValue();
                errorMsg = String.format(
                        ErrorType.getErrorMessage(ErrorType.InvalidHostUUID
                                .getValue()), entity);
                break;
            case "image":
                errorCode = ErrorType.INVALIDIMAGETYPE.getValue();
                errorMsg = String.format(ErrorType
                        .getErrorMessage(ErrorType.INVALIDIMAGETYPE.getValue()),
                        entity);
                break;
            case "volume_groups":
                errorCode = ErrorType.InvalidVolumeGroupUUID.getValue();
                errorMsg = String.format(ErrorType
                        .getErrorMessage(ErrorType.InvalidVolumeGroupUUID
                                .getValue()), entity);
                break;
            case "snapshots":
                errorCode = ErrorType.InvalidVMUUID.getValue();
                errorMsg = String.format(
                        ErrorType.getErrorMessage(ErrorType.InvalidVMUUID
                                .getValue()), entity);
                break;
            default:
                break;
            }
            break;
        case 1202:
            // Entity is not found.
            switch (entityType) {
            case "networks":
            case "network":
                errorCode = ErrorType.InvalidNetworkUUID.getValue();
                errorMsg = String.format(ErrorType
                        .getErrorMessage(ErrorType.InvalidNetworkUUID
                                .getValue()), entity);
                break;
            case "snapshots":
                errorCode = ErrorType.InvalidSnapshotUUID.getValue();
                errorMsg = String.format(ErrorType
                        .getErrorMessage(ErrorType.InvalidSnapshotUUID
                                .getValue()), entity);
                break;
            case "hosts":
                errorCode = ErrorType.InvalidHostUUID.getValue();
                errorMsg = String.format(
                        ErrorType.getErrorMessage(ErrorType.InvalidHostUUID
                                .getValue()), entity);
                break;
            case "cluster":
                errorCode = ErrorType.InvalidClusterUUID.getValue();
                errorMsg = String.format(ErrorType
                        .getErrorMessage(ErrorType.InvalidClusterUUID
                                .getValue()), entity);
                break;
            case "storage_containers":
                errorCode = ErrorType.InvalidStorageContainerUUID.getValue();
                errorMsg = String.format(ErrorType
                        .getErrorMessage(ErrorType.InvalidStorageContainerUUID
                                .getValue()), entity);
                break;
            case "image":
                errorCode = ErrorType.INVALIDIMAGEID.getValue();
                errorMsg = String.format(ErrorType
                        .getErrorMessage(ErrorType.INVALIDIMAGEID.getValue()),
                        entity);
                break;
            case "virtual_disks":
                errorCode = ErrorType.InvalidVirtualDiskUUID.getValue();
                errorMsg = String.format(ErrorType
                        .getErrorMessage(ErrorType.InvalidVirtualDiskUUID
                                .getValue()), entity);
                break;
            case "vm":
            case "vms":
                errorCode = ErrorType.InvalidVMUUID.getValue();
                errorMsg = String.format(
                        ErrorType.getErrorMessage(ErrorType.InvalidVMUUID
                                .getValue()), entity);
                break;
            }
            break;
        case 1300:
            // Entity is not found.
            switch (entityType) {
            case "vms":
                errorCode = ErrorType.InvalidVMUUID.getValue();
                errorMsg = String.format(
                        ErrorType.getErrorMessage(ErrorType.InvalidVMUUID
                                .getValue()), entity);
                break;
            default:
                errorMsg = error.getMessage();
                break;
            }
            break;
        default:
            errorMsg = error.getMessage();
            break;
        }
        throw new ResponseException(errorCode, errorMsg);
    }

}
