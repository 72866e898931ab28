package com.mimenex.nutanixmanager.internal.v2;
import static com.mimenex.nutanixmanager.ErrorType.InternalServerException;

import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v2.objects.Create_config;
import com.mimenex.nutanixmanager.internal.v2.objects.VgInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.VolumeGroupDiskCreate;
import com.mimenex.nutanixmanager.internal.v2.params.Attached_clients;
import com.mimenex.nutanixmanager.internal.v2.params.Enabled_authentication;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAddDiskToVolGrp;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfCloneVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfCreateVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfATask;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfErrorV2;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfModifyClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

/**
 * Client for the v2 volume group endpoints, issuing every call through the web target of the held
 * connection. Most calls expect a task reference in the response and block in waitTask until it
 * completes.
 */
public class NutanixApiV2 {
	private NutanixConnection connection = null;

	private static Logger logger = Logger.getLogger(NutanixApiV2.class);

	/**
	 * Creates a volume group under the caller-chosen VGUUID and waits for the creation task. A
	 * non-201 status is logged and returns false instead of throwing. True means only that
	 * waitTask returned a non-null result.
	 */
	public boolean createVolGrp2(String vgname, String VGUUID, List<Long> disks, String containerUuid,String description) {
		String result = null;
		try {
			RequestOfCreateVolumeGroup requestObject = new RequestOfCreateVolumeGroup();
			requestObject.setName(vgname);
			List<VolumeGroupDiskCreate> Vgdisks = new ArrayList<VolumeGroupDiskCreate>();
			int index = 0;

			// A null disks list sends an empty disk_list, so the group is created with no disks.
			if (disks != null) {
				for (Long disk : disks) {
					VolumeGroupDiskCreate vgdisk = new VolumeGroupDiskCreate();
					Create_config cg = new Create_config();
					cg.setSize(disk);
					System.out.println(disk.intValue());
					cg.setStorage_container_uuid(containerUuid);
					vgdisk.setCreate_config(cg);
					// Disk indices follow list order from 0, so sizes [a, b, c] get indices 0, 1
					// and 2. Every disk uses the same storage container.
					vgdisk.setIndex(index);
					// Each disk carries the caller's VGUUID, which matches the uuid set on the
					// request below.
					vgdisk.setVolume_group_uuid(VGUUID);
					index++;
					Vgdisks.add(vgdisk);
				}
				
			}
			requestObject.setUuid(VGUUID);
			requestObject.setDisk_list(Vgdisks);
			// Groups created here are never shared.
			requestObject.setIs_shared(false);
			requestObject.setDescription(description);

			Response response = connection.getWebTarget().path("volume_groups").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// Only 201 counts as accepted. Any other status ends the call without reading a task.
			if (response.getStatus() != 201) {
				logger.error(String.format("Failed to create Volume Group = %s Status : %s", vgname,
						getResponseStatus(response)));
				response.close();
			} else {
				ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),
						ResponseOfATask.class);

				result = waitTask(responseObject.getTask_uuid(), null);
			}

		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}
		if (result != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Overload that sets no uuid on the request or on its disks. The group's identifier comes back
	 * as the result of the creation task. The return value is whatever waitTask yields.
	 */
	public String createVolGrp2(String vgname, List<Long> disks, String containerUuid,String description) {
		String vgUuid = "";
		try {
			RequestOfCreateVolumeGroup requestObject = new RequestOfCreateVolumeGroup();
			requestObject.setName(vgname);
			List<VolumeGroupDiskCreate> Vgdisks = new ArrayList<VolumeGroupDiskCreate>();
			int index = 0;

			if (disks != null) {
			for (Long disk : disks) {
				VolumeGroupDiskCreate vgdisk = new VolumeGroupDiskCreate();
				Create_config cg = new Create_config();
				cg.setSize(disk);
				System.out.println(disk.intValue());
				cg.setStorage_container_uuid(containerUuid);
				vgdisk.setCreate_config(cg);
				// Indices start at 0 and follow list order, as in the other overload.
				vgdisk.setIndex(index);
				index++;
				Vgdisks.add(vgdisk);
			}}
			requestObject.setDisk_list(Vgdisks);
			requestObject.setIs_shared(false);
			requestObject.setDescription(description);

			Response response = connection.getWebTarget().path("volume_groups").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// A non-201 status parses the body as a ResponseOfErrorV2 and passes it to
			// ProcessApiException along with the resource name.
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of createVolGrp2 request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to crete Volume Group = %s Error : %s", vgname, error));
				response.close();
				ProcessApiException(error, "volume_groups", vgUuid);

			}

			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),
					ResponseOfATask.class);

			vgUuid = waitTask(responseObject.getTask_uuid(), null);

		} catch (ResponseException resException) {
			System.out.println(resException.getErrorMsg()); 
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			exception.printStackTrace();
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}
		if (vgUuid != null) {
			return vgUuid;
		} else {
			return vgUuid;
		}
	}

	/**
	 * Replaces the attached clients of group VGUUID with a single initiator that has one
	 * authentication entry, sent as a PUT. auth_type and password go into that entry as given.
	 */
	public boolean attachISCSIInitiator(String VGUUID, String InitiatorAddress, String auth_type, String password) {
		ResponseOfModifyClient responseObject = null;
		try {
			RequestOfCreateVolumeGroup requestObject = new RequestOfCreateVolumeGroup();
			Attached_clients ac = new Attached_clients();
			ac.setCLientAddress(InitiatorAddress);
			Enabled_authentication ea = new Enabled_authentication();
			ea.setAuth_type(auth_type);
			ea.setPassword(password);
			List<Enabled_authentication> listEA = new ArrayList<Enabled_authentication>();
			listEA.add(ea);
			ac.setEnabled_Authentications(listEA);
			List<Attached_clients> listAC = new ArrayList<Attached_clients>();
			listAC.add(ac);
			// Only attached_clients and uuid are set here. The remaining fields of the request
			// object stay at their defaults in the PUT body.
			requestObject.setAttached_clients(listAC);
			requestObject.setUuid(VGUUID);

			Response response = connection.getWebTarget().path("volume_groups").path(VGUUID)
					.request(MediaType.APPLICATION_JSON).put(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// This call completes synchronously: success is a 200 whose body is a
			// ResponseOfModifyClient, and no task is awaited.
			if (response.getStatus() != 200) {
				logger.error(
						String.format("The response of attachISCSIInitiator request is " + "%s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to attach iscsi initiator = %s \nError : %s", InitiatorAddress, error));
				response.close();
				ProcessApiException(error, "volume_groups", VGUUID);

			}
			responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfModifyClient.class),
					ResponseOfModifyClient.class);

		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}
		// True only when the 200 body parsed to a non-null object.
		if (responseObject != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fetches the configuration of one group by uuid. Only a 200 is treated as success.
	 */
	public   VgInfo VolumeGroupConfiguration(String uuid) {
		VgInfo responseObject = null;
		try {

			Response response = connection.getWebTarget().path("volume_groups").path(uuid)
					.request(MediaType.APPLICATION_JSON).get();
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of VolumeGroupConfiguration request is %s",
						getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get volume group configuration. (%s) Error : ", error));
				response.close();
				ProcessApiException(error, "volume_groups", uuid);

			}
			responseObject = JacksonUtil.convertValue(response.readEntity(VgInfo.class), VgInfo.class);
			return responseObject;

		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}
	}

	/**
	 * Lists all volume groups. The list body is read into RequestOfVolumeGroup, and its entities
	 * are returned.
	 */
	public List<VgInfo> VolumeGroupList() {
		List<VgInfo> result = null;
		try {
			Response response = connection.getWebTarget().path("volume_groups").request(MediaType.APPLICATION_JSON).get();
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of VolumeGroupList request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get VG. \n Error : %s", error));
				response.close();
				ProcessApiException(error, "volume_groups", "");
			}
			RequestOfVolumeGroup responseObject = JacksonUtil.convertValue(response.readEntity(RequestOfVolumeGroup.class),
					RequestOfVolumeGroup.class);
			// A body that parses to null yields a null result rather than an empty list.
			if(responseObject != null)
				result = responseObject.getEntities();
			return result;
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}
	}

	/**
	 * Deletes a group and waits for the deletion task.
	 */
	public boolean DeleteVolumeGroup(String uuid) {
		String result = null;
		try {

			Response response = connection.getWebTarget().path("volume_groups").path(uuid)
					.request(MediaType.APPLICATION_JSON).delete();
			// This endpoint's success status here is 201 with a task body, not 200.
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of DeleteVolumeGroup request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to Delete Volume Group. \nError : %s", error));
				response.close();
				ProcessApiException(error, "volume_groups", uuid);
			}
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
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}
		if (result != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clones group vgUuid into a new group named vgCloneName with uuid newUuid. Returns whatever
	 * waitTask yields for the clone task.
	 */
	public String cloneVolumeGrp(String vgUuid, String vgCloneName, String newUuid) {
		String result = null;
		String password = null;
		try {
			RequestOfCloneVolumeGroup requestObject = new RequestOfCloneVolumeGroup();
			// The authentication spec is added only when a password is present.
			if (password != null) {
				Enabled_authentication authentication_spec = new Enabled_authentication();
				authentication_spec.setPassword(password);
				List<Enabled_authentication> list = new ArrayList<>();
				list.add(authentication_spec);
				requestObject.setAuthentication_spec(list);

			}
			requestObject.setName(vgCloneName);
			requestObject.setUuid(newUuid);
			// The whole relative path is passed as one string, e.g. volume_groups/<vgUuid>/clone.
			String vgpath = "volume_groups/"+vgUuid+"/clone";
			Response response = connection.getWebTarget().path(vgpath)
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of cloneVolumeGrp request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to clone Volume Group = %s for volumegroup = %s. \n Error : %s",
						vgCloneName, vgUuid, error));
				response.close();
				ProcessApiException(error, "volume_groups", vgUuid);
			}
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
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}
		return result;
	}

	/**
	 * Adds one disk of diskSize to group vgUuid at the given index in the given container, then
	 * waits for the task.
	 */
	public boolean addDiskstoVolumeGroup(long diskSize,String containerUuid, String vgUuid, int index) {
		String result = null;
		try {

			RequestOfAddDiskToVolGrp requestObject = new RequestOfAddDiskToVolGrp();
			Create_config create_disk = new Create_config();
			create_disk.setSize((int)diskSize);
			create_disk.setStorage_container_uuid(containerUuid);
			requestObject.setCreate_config(create_disk);
			requestObject.setVolume_group_uuid(vgUuid);
			requestObject.setIndex(index);
			
			// This map is the body that is actually posted. Its keys are the JSON field names the
			// endpoint reads.
			HashMap<String, Object> requestBody = new HashMap<>();
			HashMap<String, Object> disk = new HashMap<>();
			// The size is stored as a long, so the body carries diskSize at full width.
			disk.put("size",diskSize);
			disk.put("storage_container_uuid",containerUuid);
			requestBody.put("create_config", disk);
			requestBody.put("volume_group_uuid", vgUuid);
			requestBody.put("index", index);
			
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid).path("disks")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			// Only 201 is accepted for disk creation.
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of addDiskstoVolumeGroup request is %s",
						getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create a disk of size %d to Volume Group = %s \nError : %s",
						diskSize, vgUuid, error));
				response.close();
				ProcessApiException(error, "volume_groups", vgUuid);
			}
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
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}

		if (result != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes the disk at the given index from group vguuid. The index becomes a path segment, so
	 * index 2 targets volume_groups/<vguuid>/disks/2.
	 */
	public boolean removeDiskFromVgByIndex(String vguuid, int index) {
		String result = null;
		try {
			Response response = connection.getWebTarget().path("volume_groups").path(vguuid).path("disks")
					.path(index + "").request(MediaType.APPLICATION_JSON).delete();
			// Unlike creation, success for disk removal is a 200 that still carries a task to wait
			// on.
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of removeDiskFromVgByIndex request is %s",
						getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to delete a disk from Volume Group = %s \nError : %s", vguuid, error));
				response.close();
				ProcessApiException(error, "volume_groups", vguuid);
			}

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
			throw new ResponseException(InternalServerException.getValue(),
					ErrorType.getErrorMessage(InternalServerException.getValue()));
		}
		// True only when the removal task returned a non-null result.
		if (result != null) {
			return true;
		} else {
			return false;
		}

	}

}
