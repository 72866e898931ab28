/*
 * Provides blocking wrappers over a cluster management REST API, one public method per operation
 * on VMs, disks, volume groups, snapshots, networks, images, hosts, clusters and tasks. Each call
 * gets a WebTarget from the shared NutanixConnection, sends or fetches JSON, checks for one
 * expected status, and converts the body with JacksonUtil. Most mutating calls get back only a
 * task id and then block in waitTask, which polls getTask (or getTaskFilterByClusterId when a
 * cluster id is given) and returns the entity id the finished task reports; most boolean results
 * just say whether such an id came back. Unexpected statuses have their error body read and turned
 * into a ResponseException, either by ProcessApiException or by an inline copy of its mapping,
 * while outer catch blocks rethrow ResponseException as it is and wrap anything else. The
 * connection and a static logger are the only state, and uploadIsoImage is the one call that
 * bypasses the WebTarget and uses a raw HttpURLConnection.
 */
package com.mimenex.nutanixmanager.internal.v2;

import com.mimenex.nutanixmanager.ErrorMessage;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v2.objects.HostInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkConfig;
import com.mimenex.nutanixmanager.internal.v2.objects.Snapshot_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfPowerOnVm;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfSnapshotCreate;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfUpdateVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfATask;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfErrorV2;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfHostsGet;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfNetworksGet;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfSnapshotsGet;
import com.mimenex.nutanixmanager.internal.v2.params.Snapshot_spec;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;
import static com.mimenex.nutanixmanager.ErrorType.InternalServerException;
import com.mimenex.nutanixmanager.internal.v2.objects.Create_config;
import com.mimenex.nutanixmanager.internal.v2.objects.VgInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.VolumeGroupDiskCreate;
import com.mimenex.nutanixmanager.internal.v2.params.Attached_clients;
import com.mimenex.nutanixmanager.internal.v2.params.Enabled_authentication;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAddDiskToVolGrp;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfCloneVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfCreateVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfModifyClient;
import java.util.HashMap;
import com.mimenex.nutanixmanager.internal.v2.objects.Clone_config;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_addressV2;
import com.mimenex.nutanixmanager.internal.v2.objects.Virtual_Disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfCloneDisktoVm;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfVirtualDisksGet;
import com.mimenex.nutanixmanager.StringUtil;
import com.mimenex.nutanixmanager.internal.v2.objects.Attached_Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Task_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Task_entity;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachToVolumeGroup;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfVmNicCreate;
import com.mimenex.nutanixmanager.internal.v2.objects.ClusterDTO;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfRestoreVmToSnapshot;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfStorageContainersGet;
import com.mimenex.nutanixmanager.internal.v2.params.ResponseOfVmsGet;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachDisks;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkId;
import com.mimenex.nutanixmanager.internal.v2.params.EntityOutput;
import com.mimenex.nutanixmanager.internal.v2.params.ImageInfo;
import com.mimenex.nutanixmanager.internal.v2.params.ImageSpec;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfDetachDisks;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.glassfish.jersey.internal.util.Base64;

/**
 * Instances keep nothing between calls but the connection, and most task-based methods block the
 * calling thread in waitTask, sleeping 5 seconds between polls for up to 30 minutes.
 */
public class NutanixApiV2
{
	/**
	 * One logger shared by every instance; all failures are logged here before they are rethrown
	 * or wrapped.
	 */
	private static Logger logger = Logger.getLogger(NutanixApiV2.class);
/**
 * Every REST call in the class starts from connection.getWebTarget(), and uploadIsoImage also
 * reads protocol, host, port, user name and password from it, so it must be set before any call.
 */
private NutanixConnection connection = null;
	/**
	 * Base path used only by uploadIsoImage, which builds its URL by hand as this path plus
	 * /images/<id>/upload/ instead of going through the WebTarget.
	 */
	private static final String apiPathLegacy = "/api/nutanix/v0.8";
	/**
	 * Initializes a new instance of <i>NutanixApiV2</i> with the given connection settings.
	 * @param connection The connection settings to the Nutanix API.
	 */
	public NutanixApiV2(NutanixConnection connection)
	{
		// The connection is kept as given and never replaced, so all later calls share its base
		// target and credentials.
		this.connection = connection;
	}
	
	/**
	 * Gets the Nutanix snapshots, limited to one virtual machine when its UUID is given.
	 * @param vmUuid The UUID of the virtual machine, or null or empty for all snapshots.
	 * @return List the list of Nutanix snapshots.
	 */

	public List<Snapshot_Info> getSnapshots(String vmUuid)
	{ 
		// Stays null when the converted reply is null, so callers must handle a null list as well
		// as an empty one.
		List<Snapshot_Info> result = null;
		try
		{
			WebTarget webTarget = connection.getWebTarget();
			// With a null or empty UUID the filter is left off and the request covers all
			// snapshots; queryParam returns a new WebTarget, which is why the result is assigned
			// back before path is called.
			if(vmUuid != null && !vmUuid.isEmpty())
			{
				webTarget = webTarget.queryParam("vm_uuid", vmUuid);
			}
			Response response = webTarget.path("snapshots").request(MediaType.APPLICATION_JSON).get();
			
			// Any status but 200 counts as failure: the error body is read before the response is
			// closed, and ProcessApiException always throws, so the parsing below runs only for a
			// 200 reply.
			if(response.getStatus() != 200)
			{
				logger.error(String.format("The response of getSnapshots request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get snapshot of vm = %s. Error Details : (%s)", vmUuid, responseObject));
				response.close();
				// With the "snapshots" type, server code 1103 becomes InvalidVMUUID and 1202
				// becomes InvalidSnapshotUUID, each message formatted with vmUuid, which may be
				// null or empty when all snapshots were asked for.
				ProcessApiException(responseObject, "snapshots", vmUuid);
			}
			ResponseOfSnapshotsGet responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfSnapshotsGet.class), ResponseOfSnapshotsGet.class);
			if(responseObject != null)
			{
				result = responseObject.getEntities();
			}
		}
		catch(ResponseException resException)
		{
			// A ResponseException already carries a mapped code, so it is only logged and
			// rethrown; without this catch the broader one below would rewrap it as
			// InternalServerException and lose that code.
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch(Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			// Jersey raises MessageBodyProcessingException when a body cannot be read into the
			// requested type, so such failures get ERROR_PROCESSING_RESPONSE_BODY; any other
			// exception, such as a connection failure, keeps InternalServerException, and both
			// carry the exception's own message.
			if(exception instanceof MessageBodyProcessingException)
			{
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		return result;
	}
	
	/**
	 * Fetches one host record by UUID from hosts/<uuid>; on success the returned object is
	 * whatever the 200 body converts to, and every failure ends in a ResponseException.
	 */
	public HostInfo getHostDetails(String hostuuid)
	{
		// The empty HostInfo is only a starting value: it is replaced on success, and on failure
		// the method throws before returning it.
		HostInfo nodeInfo = new HostInfo();
		try
		{
			Response response = connection.getWebTarget().path("hosts").path(hostuuid).request(MediaType.APPLICATION_JSON).get();
			if(response.getStatus() != 200)
			{
				logger.error(String.format("The response of getHostDetails request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get host details for Host UUID (%s) Error : %s", hostuuid, responseObject));
				response.close();
				// With the "hosts" type, server code 1202 becomes InvalidHostUUID formatted with
				// hostuuid; codes the mapping does not cover keep the server's number.
				ProcessApiException(responseObject, "hosts", hostuuid);
			}
			nodeInfo = JacksonUtil.convertValue(response.readEntity(HostInfo.class), HostInfo.class);
		}
		catch(ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch(Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
			{
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		return nodeInfo;
	}

	
	/**
	 * Gets the details, including disk configuration, of a Nutanix virtual machine.
	 * @param vmUuid The UUID of the virtual machine.
	 * @return Vm The virtual machine, or null when no UUID is given.
	 */

	public Vm getVmDetails(String vmUuid)
	{
		Vm vm = null;
		try
		{
			WebTarget webTarget = connection.getWebTarget();
			// A null or empty UUID skips the request and returns null without any error, whereas
			// getVMByUUID throws InvalidNULLVMUUID for the same input.
			if(vmUuid != null && !vmUuid.isEmpty())
			{
	             // include_vm_disk_config=true asks for the disk configuration inside the VM
	             // record; NIC configuration is not requested here, unlike getVMByUUID and getVMs.
	             Response response = webTarget.path("vms").path(vmUuid).queryParam("include_vm_disk_config", "true").request(MediaType.APPLICATION_JSON).get();
	             if(response.getStatus() != 200)
	             {
	                logger.error(String.format("The response of getVmDetails request is %s",getResponseStatus(response)));
	                ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
	                logger.error(String.format("Failed to get snapshot of vm = %s. Error : %s", vmUuid, responseObject));
	                response.close();
	                // With the "vms" type, both 1202 and 1300 map to InvalidVMUUID formatted with
	                // vmUuid.
	                ProcessApiException(responseObject, "vms", vmUuid);
	             }
	             vm = JacksonUtil.convertValue(response.readEntity(Vm.class), Vm.class);
			}
		}
		catch(ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch(Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
			{
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		return vm;
	}
	
	
	/**
	 * Gets the details about a particular Nutanix network UUID.
	 * @param NWUuid The UUID of the network.
	 * @return NetworkConfig The network information.
	 */
	public NetworkConfig getNetworkDetails(String NWUuid)
	{
		NetworkConfig networkConfig = null;
		try
		{
			WebTarget webTarget = connection.getWebTarget();
			
			// An empty or null UUID is rejected before any request, so the error is raised locally
			// rather than coming from the server.
			if (NWUuid != null && !NWUuid.isEmpty())
			{
				Response response = webTarget.path("networks").path(NWUuid).request(MediaType.APPLICATION_JSON).get();
				if (response.getStatus() != 200)
				{
					logger.error(String.format("The response of getNetworkDetails request is %s", getResponseStatus(response)));
					ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
					logger.error(String.format("Failed to get network details of NWUUID = %s. (%s)", NWUuid, responseObject));
					response.close();
					// With the "networks" type, 1202 becomes InvalidNetworkUUID formatted with
					// NWUuid.
					ProcessApiException(responseObject, "networks", NWUuid);
				}
				networkConfig = JacksonUtil.convertValue(response.readEntity(NetworkConfig.class), NetworkConfig.class);
			}
			else
			{
				// The InvalidInputParameter text is a format string; REQ_GET_NETWORKS fills its
				// placeholder, and the ResponseException catch below rethrows the result
				// unchanged.
				String strErrorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidInputParameter.getValue()), ErrorMessage.REQ_GET_NETWORKS);

				throw new ResponseException(ErrorType.InvalidInputParameter.getValue(), strErrorMsg); 
				
			}
			
		}
		catch (ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch (Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
			{
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		return networkConfig;
	}

	
	/**
	 * Gets the list of Nutanix networks that exist within the cluster.
	 * @return List The list of Nutanix networks.
	 */
	
	public List<NetworkConfig> getNetworks()
	{
		List<NetworkConfig> networks = null;
		try
		{
			WebTarget webTarget = connection.getWebTarget();
			Response response = webTarget.path("networks").request(MediaType.APPLICATION_JSON).get();
				if(response.getStatus() != 200)
				{
					ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
					logger.error(String.format("Failed to get networks. \n %s.   %s", getResponseStatus(response),
							responseObject.toString()));
					response.close();
					// An empty entity is passed because no single network is involved, so a
					// formatted message such as InvalidNetworkUUID carries an empty identifier.
					ProcessApiException(responseObject, "networks", "");
				}
				ResponseOfNetworksGet responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfNetworksGet.class), ResponseOfNetworksGet.class);
				if (responseObject != null)
				{
					networks = responseObject.getEntities();
				}
			
		}
		catch (ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch (Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
			{
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		return networks;
	}
	
	/**
	 * Gets the list of Nutanix nodes that exist within the cluster.
	 * @return List The list of Nutanix nodes.
	 */
	
	public List<HostInfo> getHosts()
	{
		List<HostInfo> hosts = null;
		try
		{
			WebTarget webTarget = connection.getWebTarget();
			Response response = webTarget.path("hosts").request(MediaType.APPLICATION_JSON).get();
				if(response.getStatus() != 200)
				{
					logger.error(String.format("The response of geHosts request is %s", getResponseStatus(response)));
					ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
					// getResponseStatus reads only the status code and status info, so it still
					// works after the body has been consumed by readEntity.
					logger.error(String.format("Failed to get hosts. (%s) Error : %s", getResponseStatus(response), responseObject));
					response.close();
					ProcessApiException(responseObject, "hosts", "");
				}
				ResponseOfHostsGet responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfHostsGet.class), ResponseOfHostsGet.class);
				if (responseObject != null)
				{
					hosts = responseObject.getEntities();
				}
			
		}
		catch (ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch (Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
			{
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		return hosts;
	}

	
	/**
	 * Gets the details about a particular Nutanix snapshot.
	 * @param snapshotUuid The UUID of the snapshot.
	 * @return Snapshot_Info The snapshot information.
	 */
	
	public Snapshot_Info getSnapshot(String snapshotUuid)
	{
		Snapshot_Info result = null;
		try
		{
			// snapshotUuid becomes the last path segment, giving snapshots/<uuid>.
			Response response = connection.getWebTarget().path("snapshots").path(snapshotUuid).request(MediaType.APPLICATION_JSON).get();
			if(response.getStatus() != 200)
			{
				logger.error(String.format("The response of getSnapshot request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get snapshot = %s. Error : %s", snapshotUuid, responseObject));
				response.close();
				// For "snapshots", 1202 becomes InvalidSnapshotUUID and 1103 becomes
				// InvalidVMUUID, both formatted with snapshotUuid.
				ProcessApiException(responseObject, "snapshots", snapshotUuid);
			}
			result = JacksonUtil.convertValue(response.readEntity(Snapshot_Info.class), Snapshot_Info.class);
		}
		catch(ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch(Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
			{
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		return result;
	}

	/**
	 * Builds the status text used in log lines: the numeric code, a space, then the string form of
	 * the status info, so a 404 reply starts with "404 ".
	 */
	protected String getResponseStatus(Response response)
	{
		String result = null;
		if(response != null)
		{
			// A null response yields null, which String.format in the callers prints as "null".
			result = String.format("%d %s",response.getStatus(),response.getStatusInfo());
		}
		return result;
	}
	
	
	/**
	 * Creates a snapshot of a virtual machine and waits for the creating task.
	 * @param vmUuid The UUID of the virtual machine whose snapshot is created.
	 * @param snapshotName The name of the snapshot.
	 * @return the result of waiting for the creating task
	 */
	public String createVMSnapshot(String vmUuid, String snapshotName)
	{
		String result = null;
		try
		{			
			Snapshot_spec snapshot_spec = new Snapshot_spec();
			snapshot_spec.setVm_uuid(vmUuid);
			snapshot_spec.setSnapshot_name(snapshotName);
			
			// The endpoint takes a list of snapshot specs, and this method always sends a list of
			// exactly one spec for the given VM.
			List<Snapshot_spec> list = new ArrayList<Snapshot_spec>();
			
			list.add(snapshot_spec);
			
			RequestOfSnapshotCreate requestObject = new RequestOfSnapshotCreate();
			requestObject.setSnapshot_specs(list);
			
			
			Response response = connection.getWebTarget().path("snapshots").request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// Snapshot creation is accepted with 201 rather than 200; the reply holds only a task
			// id, and the snapshot exists once waitTask sees that task succeed.
			if(response.getStatus() != 201)
			{
				logger.error(String.format("The response of createVMSnapshot request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create snapshot = %s for vm = %s\n Error :(%s)", snapshotName, vmUuid, responseObject));
				response.close();
				ProcessApiException(responseObject, "snapshots", vmUuid);
			}
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);			
			// The result is the entity id waitTask takes from the finished task, or null when the
			// task timed out, had no usable entity, or could not be read.
			result	= waitTask(responseObject.getTask_uuid(), null);
		
		}
		catch(ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch(Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			// Unlike the read methods, every unexpected exception here is wrapped with
			// InternalServerException and its standard message, without a separate code for body
			// parsing errors.
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		return result;
	}
	
	/**
	 * Posts a power-state transition to vms/<uuid>/set_power_state and waits for its task; true
	 * means waitTask returned an entity id, false means it returned null, and failures throw.
	 */
	public boolean setPowerState(String vmUuid, String powerState)
	{
		String result = null;
		try
		{
			RequestOfPowerOnVm requestObject = new RequestOfPowerOnVm();
			requestObject.setUuid(vmUuid);
			// powerState is sent as the transition value exactly as given; nothing here checks
			// which values the server accepts.
			requestObject.setTransition(powerState);
			Response response = connection.getWebTarget()
										  .path("vms").path(vmUuid).path("set_power_state")
										  .request(MediaType.APPLICATION_JSON)
										  .post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// The transition is accepted with 201; any other status is mapped through
			// ProcessApiException with the "vms" type.
			if(response.getStatus() != 201)
			{
				logger.error(String.format("The response of setPowerState request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to change state of vm = %s to %s \n Error : %s ",vmUuid,powerState,responseObject));
				response.close();
				ProcessApiException(responseObject, "vms", vmUuid);
			}
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);
			result=waitTask(responseObject.getTask_uuid(),null);
		}
		catch(ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch(Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			if(exception instanceof MessageBodyProcessingException)
			{
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}
		// result is the task's entity id, so false covers a timeout or a task read that gave no
		// id, not a rejected request.
		if(result != null)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Updates only the description of a volume group with a PUT and checks for 200; it does not
	 * wait for any task, so it returns true or throws.
	 */
	public boolean updateVolGrp2(String vgUuid, String description)
	{
		try
		{
			RequestOfUpdateVolumeGroup requestObject = new RequestOfUpdateVolumeGroup();
			requestObject.setDescription(description);
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid)
					.request(MediaType.APPLICATION_JSON)
					.put(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
					
			// ProcessApiException throws in every case, so the only way to return from this method
			// is with true after a 200 reply.
			if(response.getStatus() != 200)
			{
				logger.error(String.format("The response of updateVolGrp2 request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to update Volume Group = %s, Error : %s",vgUuid, responseObject));
				response.close();
				ProcessApiException(responseObject, "volume_groups", vgUuid);
				return true;
			}
			else
			{
				return true;
			}
			
			
		}
		catch(ResponseException resException)
		{
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch(Exception exception)
		{
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}
	


	/**
	 * Creates a volume group with a caller-chosen UUID and new disks sized from the list, all in
	 * one storage container, then waits for the create task; it returns true only when waitTask
	 * yields an id.
	 */
	public boolean createVolGrp2(String vgname, String VGUUID, List<Long> disks, String containerUuid,String description) {
		String result = null;
		try {
			RequestOfCreateVolumeGroup requestObject = new RequestOfCreateVolumeGroup();
			requestObject.setName(vgname);
			List<VolumeGroupDiskCreate> Vgdisks = new ArrayList<VolumeGroupDiskCreate>();
			int index = 0;

			// A null list sends an empty disk_list rather than leaving the field out.
			if (disks != null) {
				for (Long disk : disks) {
					VolumeGroupDiskCreate vgdisk = new VolumeGroupDiskCreate();
					Create_config cg = new Create_config();
					cg.setSize(disk);
					System.out.println(disk.intValue());
					cg.setStorage_container_uuid(containerUuid);
					vgdisk.setCreate_config(cg);
					// Indexes follow list order from 0, so sizes [10, 20] become disk 0 of size 10
					// and disk 1 of size 20, each also tagged with VGUUID.
					vgdisk.setIndex(index);
					vgdisk.setVolume_group_uuid(VGUUID);
					index++;
					Vgdisks.add(vgdisk);
				}
				
			}
			requestObject.setUuid(VGUUID);
			requestObject.setDisk_list(Vgdisks);
			// Groups created here are never marked shared.
			requestObject.setIs_shared(false);
			requestObject.setDescription(description);

			Response response = connection.getWebTarget().path("volume_groups").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// Unlike the overload below, a non-201 reply is only logged and closed; no exception
			// is raised and the method returns false.
			if (response.getStatus() != 201) {
				logger.error(String.format("Failed to create Volume Group = %s Status : %s", vgname,
						getResponseStatus(response)));
				response.close();
			} else {
				ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class),
						ResponseOfATask.class);

				// The task id is read only on 201, and the group counts as created only when
				// waitTask reports an id.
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
	 * Creates a volume group without sending a UUID, so the only id the caller gets is the one
	 * waitTask takes from the finished task.
	 */
	public String createVolGrp2(String vgname, List<Long> disks, String containerUuid,String description) {
		// Starts as an empty string; it is also the entity ProcessApiException formats into its
		// message on failure, since no id is known yet at that point.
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
				vgdisk.setIndex(index);
				index++;
				Vgdisks.add(vgdisk);
			}}
			// Disks get indexes 0, 1, 2 in list order as in the overload above, but no volume
			// group UUID is set on them.
			requestObject.setDisk_list(Vgdisks);
			requestObject.setIs_shared(false);
			requestObject.setDescription(description);

			Response response = connection.getWebTarget().path("volume_groups").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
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

			// The group id comes only from the task's entity list; a timeout or unreadable task
			// gives null here, which is returned as is.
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
	 * Attaches one iSCSI client to a volume group by PUT-ing a group update that holds a single
	 * client entry with one authentication setting; true means the 200 body converted to a
	 * non-null object.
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
			// The client list always has one entry, carrying InitiatorAddress plus an
			// authentication entry built from auth_type and password.
			requestObject.setAttached_clients(listAC);
			requestObject.setUuid(VGUUID);

			Response response = connection.getWebTarget().path("volume_groups").path(VGUUID)
					.request(MediaType.APPLICATION_JSON).put(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// The update is synchronous and accepted with 200; no task is waited on here.
			if (response.getStatus() != 200) {
				logger.error(
						String.format("The response of attachISCSIInitiator request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to attach iscsi initiator = %s \nError : %s", InitiatorAddress, error));
				response.close();
				// With the "volume_groups" type, 1103 becomes InvalidVolumeGroupUUID formatted
				// with VGUUID.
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
		if (responseObject != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads one volume group from volume_groups/<uuid>; on 200 it returns the converted body and
	 * otherwise throws, so it never returns from the error branch.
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
			// detachToVolumeGrp relies on this object to find which VMs are attached before it
			// sends a detach.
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
	 * Lists all volume groups; a null converted reply gives a null list, not an empty one.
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
			// The list reply is bound to RequestOfVolumeGroup and its entities are returned as
			// they are.
			RequestOfVolumeGroup responseObject = JacksonUtil.convertValue(response.readEntity(RequestOfVolumeGroup.class),
					RequestOfVolumeGroup.class);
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
	 * Deletes a volume group and waits for the delete task; true only when waitTask reports an
	 * entity id.
	 */
	public boolean DeleteVolumeGroup(String uuid) {
		String result = null;
		try {

			Response response = connection.getWebTarget().path("volume_groups").path(uuid)
					.request(MediaType.APPLICATION_JSON).delete();
			// Deletion is accepted with 201 here; anything else goes to ProcessApiException with
			// the "volume_groups" type.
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
	 * Clones a volume group under a new name and a caller-chosen UUID, returning the entity id
	 * reported by the clone task, or null when none comes back.
	 */
	public String cloneVolumeGrp(String vgUuid, String vgCloneName, String newUuid) {
		String result = null;
		String password = null;
		try {
			RequestOfCloneVolumeGroup requestObject = new RequestOfCloneVolumeGroup();
			if (password != null) {
				Enabled_authentication authentication_spec = new Enabled_authentication();
				authentication_spec.setPassword(password);
				List<Enabled_authentication> list = new ArrayList<>();
				list.add(authentication_spec);
				requestObject.setAuthentication_spec(list);

			}
			requestObject.setName(vgCloneName);
			requestObject.setUuid(newUuid);
			// The path is joined as one string and passed to a single path call, giving
			// volume_groups/<vgUuid>/clone under the base target.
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
			// The returned value is whatever entity id waitTask takes last from the task's entity
			// list.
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
	 * Adds one new disk of diskSize bytes at the given index in the volume group's storage
	 * container and waits for the task; true only when an entity id comes back.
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
			
			// The JSON sent is the nested map {create_config: {size, storage_container_uuid},
			// volume_group_uuid, index}, with size kept as the long diskSize.
			HashMap<String, Object> requestBody = new HashMap<>();
			HashMap<String, Object> disk = new HashMap<>();
			disk.put("size",diskSize);
			disk.put("storage_container_uuid",containerUuid);
			requestBody.put("create_config", disk);
			requestBody.put("volume_group_uuid", vgUuid);
			requestBody.put("index", index);
			
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid).path("disks")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			// Disk creation is accepted with 201; other statuses map with the "volume_groups"
			// type.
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
	 * Removes the disk at one index from a volume group and waits for the task; unlike the group
	 * delete, this endpoint is checked for 200.
	 */
	public boolean removeDiskFromVgByIndex(String vguuid, int index) {
		String result = null;
		try {
			Response response = connection.getWebTarget().path("volume_groups").path(vguuid).path("disks")
					.path(index + "").request(MediaType.APPLICATION_JSON).delete();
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
		if (result != null) {
			return true;
		} else {
			return false;
		}

	}

	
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
			
			// The JSON sent is {clone_config: {disk_address: {ndfs_filepath}}, volume_group_uuid},
			// so the new disk is cloned from the file at ndfs_filepath.
			HashMap<String, Object> requestBody = new HashMap<String, Object>();
			HashMap<String, Object> diskAddress = new HashMap<String, Object>();
			diskAddress.put("ndfs_filepath", ndfs_filepath);	
			HashMap<String, Object> disk = new HashMap<String, Object>();
			disk.put("disk_address", diskAddress);
			requestBody.put("clone_config", disk);
			requestBody.put("volume_group_uuid", vgUuid);
			
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid).path("disks")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			
			// Accepted with 201; the reply is a task, and success is judged from waitTask's
			// result.
			if (response.getStatus() != 201){
				logger.error(String.format("The response of cloneDiskstoVolumeGroup request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create a disk of size %d to Volume Group = %s \nError : %s ", 
						7, vgUuid, error));
				response.close();
				ProcessApiException(error,"volume_groups", vgUuid);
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
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		if (result != null){
			return true;
		}else{
			return false;
		}
	}
    /**
     * Attaches an iSCSI client by address through the volume group's open action; there is no task
     * to wait for, so it returns true or throws.
     */
    public boolean addIsciClientToVolGrp(String vgUuid, String ipAddress){
    	try{
			HashMap<String, Object> requestBody = new HashMap<String, Object>();			
			HashMap<String, Object> iscsiClient = new HashMap<String, Object>();		
			// The JSON sent is {iscsi_client: {client_address}, operation: "ATTACH"}.
			iscsiClient.put("client_address", ipAddress);
			requestBody.put("iscsi_client",iscsiClient);
			requestBody.put("operation","ATTACH");
			
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid).path("open")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));		
	
			// Success is 201; on failure the error code is read after close, which works because
			// the entity was already read into the error object.
			if (response.getStatus() != 201){
				logger.error(String.format("The response of addIsciClientToVolGrp request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to attach iqn %s to Volume Group = %s \n Error : %s", ipAddress, vgUuid, error));
				response.close();			
				// Every branch replaces the server's message: 1103 becomes InvalidInputParameter
				// formatted with REQ_ATTACH_CLIENT_VOLUME_GROUP, 1100 becomes
				// AuthenticationFailed, and any other code InternalServerException.
				int errorCode = error.getError_code().getCode();
				String errorMsg = error.getMessage();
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
				throw new ResponseException(errorCode, errorMsg);
			}
    	}catch(ResponseException resException){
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
     * Returns true or throws, like the attach call. Only the path segment and the operation differ
     * from the attach request.
     */
    public boolean detachIsciClientToVolGrp(String vgUuid, String ipAddress){
    	try{
			HashMap<String, Object> requestBody = new HashMap<String, Object>();
			HashMap<String, Object> iscsiClient = new HashMap<String, Object>();		
			iscsiClient.put("client_address", ipAddress);
			requestBody.put("iscsi_client", iscsiClient);
			requestBody.put("operation","DETACH");
			Response response = connection.getWebTarget().path("volume_groups").path(vgUuid).path("close")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));					
			if (response.getStatus() != 201){
				logger.error(String.format("The response of detachIsciClientToVolGrp request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to attach ip[%s] to Volume Group = %s \nError : %s", ipAddress,vgUuid, error));
				response.close();			
				int errorCode = error.getError_code().getCode();
				String errorMsg = error.getMessage();
				// Unlike the attach call, a code other than 1103 or 1100 is thrown with the
				// server's own number and message instead of InternalServerException.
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
     * Lists virtual disks with projection BASIC_INFO; a null converted reply gives a null list.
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
			// Unexpected exceptions here always become InternalServerException with its standard
			// message.
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
    	return result;
    }
    
    /**
     * Reads one virtual disk from virtual_disks/<uuid>.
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
				// With the "virtual_disks" type, 1202 becomes InvalidVirtualDiskUUID formatted
				// with uuid.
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
     * Attaches new disks to a VM, each cloned from an existing disk named in diskPaths, and waits
     * for the task; true only when an entity id comes back.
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
			// Each entry becomes {is_cdrom: false, is_empty: false, is_scsi_pass_through: false,
			// is_thin_provisioned: true, vm_disk_clone: {disk_address}} and this map list is the
			// body sent.
			for(String disk : diskPaths){
				HashMap<String, Object> disk_address = new HashMap<String, Object>();
				HashMap<String, Object> vm_disk_clone = new HashMap<String, Object>();
				// isDiskUUID applies to the whole call: every entry is addressed by vmdisk_uuid
				// when it is true and by ndfs_filepath when it is false.
				if (isDiskUUID) {
					disk_address.put("vmdisk_uuid", disk);
				} else {				
					disk_address.put("ndfs_filepath", disk);					
				}
				vm_disk_clone.put("disk_address", disk_address);				
				HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
				disk_infomation.put("is_cdrom", false);
				disk_infomation.put("is_empty", false);
				disk_infomation.put("is_scsi_pass_through", false);
				disk_infomation.put("is_thin_provisioned", true);						
				disk_infomation.put("vm_disk_clone", vm_disk_clone);	
				vm_disks.add(disk_infomation);
			}
			requestBody.put("uuid", vmuuid);
			requestBody.put("vm_disks", vm_disks);
				
			// The attach action is accepted with 201; failures map with the "vms" type.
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
     * Creates new disks on a VM from each entry's create config and waits for the task; no
     * disk_address is sent, so bus and index are not chosen here.
     */
    public boolean attachDisksToVm(List<Vm_diskV2> vmDisks, String vmuuid) {
        String result = null;
        try{		
			HashMap<String, Object> requestBody = new HashMap<String, Object>();
			ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
			for (Vm_diskV2 disk : vmDisks) {
				HashMap<String, Object> vm_disk_create = new HashMap<String, Object>();
				// Every entry needs a non-null create config; its size and storage container go
				// into vm_disk_create.
				vm_disk_create.put("size", disk.getCreate_config().getSize());
				vm_disk_create.put("storage_container_uuid", disk.getCreate_config().getStorage_container_uuid());
				HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
				disk_infomation.put("is_cdrom", false);
				// is_empty is sent as true for these created disks, unlike attachNewDiskToVm,
				// which sends false.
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
     * Detaches one disk identified by bus, index and vmdisk UUID and waits for the task; returns
     * true only when an entity id comes back.
     */
    public boolean detechDisksFromVM(String vmUUID,Vm_disk disk){
    	String result = null;
    	HashMap<String, Object> requestBody = new HashMap<String, Object>();
		HashMap<String, Object> disk_address = new HashMap<String, Object>();		
		ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
	
		// disk and its disk address must be non-null: the body is built before the try, so an
		// exception here reaches the caller without being turned into a ResponseException.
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
				// The inline mapping turns 1103 into InvalidInputParameter formatted with
				// REQ_VM_DISKS_DETACH, 1100 into AuthenticationFailed and everything else into
				// InternalServerException, dropping the server's message in each case.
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
    

    /**
     * Creates one new disk of diskSize in containerUuid and attaches it to the VM in a single
     * request, then waits for the task.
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
            // These flags differ from attachDisksToVm: the disk is sent as not empty and with SCSI
            // pass-through on.
            disk_infomation.put("is_scsi_pass_through",true);
            disk_infomation.put("is_thin_provisioned",true);
            disk_infomation.put("vm_disk_create",vm_disk_create);
            vm_disks.add(disk_infomation);
            requestBody.put("uuid", vmUuid);
            requestBody.put("vm_disks", vm_disks);

            Response response = connection.getWebTarget().path("vms").path(vmUuid).path("disks").path("attach").request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of attachNewDiskToVm request is %s",getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to attach disks to vm = %s \nError : %s", vmUuid, error));
                response.close();
                ProcessApiException(error, "vms", vmUuid);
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
     * Detaches a disk addressed by its file path and waits for the task; true only when an entity
     * id comes back.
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
            // The same disk_address map object is stored under both disk_address and
            // source_disk_address, so both keys serialize with the same ndfs_filepath.
            disk_infomation.put("source_disk_address",disk_address);
            disk_infomation.put("storage_container_uuid ","81231890-9995-4451-a1c9-38a5d8e4446b");
            vm_disks.add(disk_infomation);
            requestBody.put("uuid", vmuuid);
            requestBody.put("vm_disks", vm_disks);

            // Accepted with 201; other statuses map with the "vms" type and vmuuid.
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
     * Attaches a VM to a volume group through the attach action and returns the entity id from the
     * finished task, or null when none comes back.
     */
    public String attachToVolumeGrp(String vmUuid, String vgUuid) {
        String result = null;
        try
        {
            RequestOfAttachToVolumeGroup requestObject = new RequestOfAttachToVolumeGroup();
            requestObject.setvm_uuid(vmUuid);
            // Gives volume_groups/<vgUuid>/attach under the base target, with the VM UUID in the
            // body.
            String vgpath = "volume_groups/" + vgUuid +"/attach";
            Response response = connection.getWebTarget().path(vgpath).request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of attachToVolumeGrp request is %s",getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to attach vm = %s to volumegroup = %s. \nError : %s", vmUuid,vgUuid, error));
                response.close();

                // 1103 becomes InvalidInputParameter formatted with REQ_ATTACH_VM_2_VG, 1100
                // becomes AuthenticationFailed, and any other code InternalServerException.
                int errorCode = error.getError_code().getCode();
                String errorMsg = error.getMessage();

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
        return result;
    }

    /**
     * Adds a single NIC on the given network to the VM and waits for the task; true only when an
     * entity id comes back.
     */
    public boolean addNictoVm(String networkUuid, String vmUuid) {
        String result = null;
        try
        {
            RequestOfVmNicCreate requestObject = new RequestOfVmNicCreate();
            // The VM UUID goes in both the path and the body, and the spec list always holds one
            // NIC.
            requestObject.setUuid(vmUuid);
            Vm_nic nic = new Vm_nic();
            nic.setNetwork_uuid(networkUuid);
            List<Vm_nic> spec_list = new ArrayList<Vm_nic>();
            spec_list.add(nic);

            requestObject.setSpec_list(spec_list);


            Response response = connection.getWebTarget().path("vms").path(vmUuid).path("nics").request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));

            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of addNictoVm request is %s",getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to add nics [%s] to vmuuid [%s]. \nError :%s", networkUuid, vmUuid,error));
                response.close();

                // 1103 becomes InvalidInputParameter formatted with REQ_ADD_NIC_2_VM; other codes
                // follow the same pattern as the attach calls above.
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
     * Detaches a VM from a volume group, first reading the group so that a VM that is not attached
     * returns true without sending a detach.
     */
    public boolean detachToVolumeGrp(String vmUuid, String vgUuid) {
        String result = null;
        try {
            // This extra read throws on any failure, so a missing group stops the detach before
            // the attachment check.
            VgInfo vg = VolumeGroupConfiguration(vgUuid);
            // The attached list must be non-null and an ArrayList; otherwise the cast or the loop
            // throws and the error is wrapped as InternalServerException.
            ArrayList<Attached_Vm> vmList = (ArrayList<Attached_Vm>) vg.getAttachedVmList();
            boolean vmAttached = false;
            for (Attached_Vm vm : vmList) {
                // UUIDs are compared without regard to case, so "ABC" and "abc" name the same VM.
                if (vmUuid.equalsIgnoreCase(vm.getVm_uuid())) {
                    vmAttached = true;
                    break;
                }
            }

            // Returning true here treats "already detached" as success, which keeps repeated
            // detach calls from failing.
            if (!vmAttached) {
                logger.info(String.format("Volume group %s is not attached to the VM %s.", vgUuid, vmUuid));
                return true;
            }

            RequestOfAttachToVolumeGroup requestObject = new RequestOfAttachToVolumeGroup();
            requestObject.setvm_uuid(vmUuid);
            // Gives volume_groups/<vgUuid>/detach, with the VM UUID in the body.
            String vgpath = "volume_groups/" + vgUuid +"/detach";
            Response response = connection.getWebTarget().path(vgpath).request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));

            if (response.getStatus() != 201)
            {
                logger.error(String.format("The response of detachToVolumeGrp request is %s",getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to attach vm = %s to volumegroup = %s. \nError : %s", vmUuid,vgUuid, error));
                response.close();

                // 1103 becomes InvalidInputParameter formatted with REQ_DETACH_VM_FROM_VG; 1100
                // and other codes map as in the attach call.
                int errorCode = error.getError_code().getCode();
                String errorMsg = error.getMessage();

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
     * Polls one task until it finishes, returning the id of an entity it reports, throwing
     * TaskFailed when it fails, and returning null after a timeout or when the task cannot be
     * read; clusterId picks how the task is read.
     */
    public String waitTask(String task_uuid, String clusterId)
    {
    	logger.debug(String.format("Task id %s, cluster id %s",task_uuid, clusterId));
        String result = null;
        try
        {
            // A missing task id returns null at once, which the boolean callers report as false.
            if(task_uuid == null || task_uuid.isEmpty())
            {
                logger.error("Empty task uuid");
                return result;
            }

            // retryCount caps unreadable polls at six; retry is never reset after a good read, so
            // the six are counted over the whole wait, not in a row.
            int retryCount = 6;
            int retry = 0;
            // Every poll, readable or not, is followed by a 5000 ms sleep.
            int interval = 5000;
            // The timeout is measured from here, before the first poll.
            long start = System.currentTimeMillis();
            while (true)
            {
                Task_Info task_Info = null;
                // Once retry reaches 6 the flag passed down becomes true, so from then on a 5xx
                // reply throws instead of giving null.
                if(!StringUtil.isEmptyOrNull(clusterId))
                { 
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
                    // Success needs both 100 percent and the text "Succeeded"; a readable task
                    // must carry a non-null progress status, since equals is called on it.
                    if (percentage == 100 && progress.equals("Succeeded"))
                    {
                        if (task_Info.getEntity_list() != null)
                        {
                            // Every branch stores the entity id, so after the loop result is the
                            // id of the last entity in the list whatever its type; entities [VM a,
                            // Snapshot b] give b.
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
                            // With no entity list, only the first subtask is read, with 5xx giving
                            // null, and the id of the last VM entity found there is used; with no
                            // subtasks the result stays null even though the task succeeded.
                            if(task_Info.getSubtask_uuid_list() != null && task_Info.getSubtask_uuid_list().size()>0 ) {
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
                        // Elapsed time turns microseconds into milliseconds, so a start of
                        // 2,000,000 and a completion of 9,500,000 log 7500; after the subtask
                        // lookup these fields come from the subtask.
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
                        // A finished task with status "Failed" throws TaskFailed carrying the meta
                        // response's error detail, or null when there is no meta response; the
                        // catch below rethrows it unchanged.
                        throw new ResponseException(ErrorType.TaskFailed.getValue(), (task_Info.getMeta_response() != null) ? task_Info.getMeta_response().getError_detail():null);
                    }
                    else  // give up and return null if the task is still running after 30 minutes
                    {
                        long end = System.currentTimeMillis();
                        // 1000 * 60 * 30 is 1,800,000 ms; the deadline is checked only after a
                        // readable, unfinished poll, and reaching it returns null rather than
                        // throwing.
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
                        // An interrupt during the sleep is only logged, and polling continues with
                        // the next read.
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
                        // Reached only when a read still gives null after six unreadable polls;
                        // breaking out returns the null result.
                        logger.error(String.format("tried %d times, still failed to get the task_uuid = %s", retryCount, task_uuid));
                        break;
                    }else
                    {
                        // Under steady 5xx replies, reads 1 to 6 each return null and add a 5 s
                        // sleep, so the seventh read, made with the flag set, throws about 30 s
                        // after the first.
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
            // ResponseExceptions here come from getTask, getTaskFilterByClusterId or the
            // TaskFailed throw above, and keep their codes.
            logger.error(resException.getErrorMsg());
            logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
            throw resException;
        } catch (Exception exception) {
            // Anything else, such as a NullPointerException from a partial task record, becomes
            // InternalServerException with its standard message.
            logger.error(exception.getMessage());
            logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
            throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
        }

        return result;
    }

    /**
     * Reads one task from tasks/<uuid>; 200 and 201 are both accepted, a 5xx gives null or throws
     * depending on the flag, and other statuses go through ProcessApiException.
     */
    public Task_Info getTask(String task_uuid, boolean throwExceptionForError50X)
    {
        Task_Info result = null;
        try
        {
            Response response = connection.getWebTarget().path("tasks").path(task_uuid).request(MediaType.APPLICATION_JSON).get();
            // 201 is accepted as well as 200 for task reads.
            if (response.getStatus() != 200 && response.getStatus() != 201)
            {
                String responseStatus = getResponseStatus(response);
                logger.error(String.format("Failed to get task = %s. Response Status : %s", task_uuid, responseStatus));

                // The >= 500 test includes 500 itself, unlike getTaskFilterByClusterId, where 500
                // goes to the error-body path.
                if(response.getStatus() >= 500)
                {
                    if(throwExceptionForError50X == false)
                    {
                        response.close();
                        return result;
                    }

                    response.close();
                    logger.error(String.format("Throw Exception for failing to get task = %s. Response Status : %s", task_uuid, responseStatus));
                    // The plain Exception is caught below and becomes a ResponseException with
                    // InternalServerException and the getResponseStatus text as its message.
                    throw new Exception(responseStatus);
                }

                ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get task = %s. Error : %s", task_uuid, error));
                response.close();
                // No case in ProcessApiException matches "tasks", so a 1202 reply keeps the raw
                // code 1202 with an empty message.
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
            if (exception instanceof MessageBodyProcessingException){
                errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
            }
            throw new ResponseException(errorCode, exception.getMessage());
        }
        return result;
    }     

	
	
	/*
	 * Gets a task through the given cluster. Status codes above 500 either return null or throw,
	 * depending on throwExcForError50X.
	 */
	public Task_Info getTaskFilterByClusterId(String task_uuid, String clusterId, boolean throwExcForError50X) {
		Task_Info result = null;
		try {
			// proxyClusterUuid is added as a query parameter; this is the only difference in the
			// request from getTask.
			Response response = connection.getWebTarget().path("tasks").path(task_uuid).queryParam("proxyClusterUuid", clusterId).request(MediaType.APPLICATION_JSON).get();
			if (response.getStatus() != 200 && response.getStatus() != 201) {
				// Exactly 500 is not above 500, so it is parsed as an error body and mapped by
				// ProcessApiException, which throws whatever the flag says.
				if (response.getStatus() > 500) {
					if (throwExcForError50X == false) {
						response.close();
						return null;
					}
					
					String responseStatus = getResponseStatus(response);
					response.close();
					logger.error(String.format("Throw Exception for failing to get task = %s. Response Status : %s", task_uuid,responseStatus));
					throw new Exception(responseStatus);
				}

				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get task = %s. on cluster =%s  \nError : %s",task_uuid,clusterId,error));
				response.close();
				// As in getTask, "tasks" matches no mapping case, so 1103 and 1202 keep their raw
				// codes with empty messages.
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
		// The task's result is discarded, so a timeout or unreadable task still returns normally;
		// only a rejected request or a failed task throws.
		try {
			// DELETE
			Response response = connection.getWebTarget().path("vms").path(vmUUID).path("nics").path(nicID).request(MediaType.APPLICATION_JSON).delete();
			// NIC deletion is accepted with 201; other statuses map with the "vms" type and the VM
			// UUID.
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of deleteNICFromVM request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create nic to vm with uuid = %s. \nError : %s", vmUUID, error));
				response.close();
				ProcessApiException(error, "vms" , vmUUID);
			}
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);
			waitTask(responseObject.getTask_uuid(),null);
		} catch (ResponseException resException) {
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}
	
	/*
	 * This function is used to get all exist Vms information of the Nutanix Cluster
	 */
	public List<Vm> getVMs() {
		// Lists every VM with both disk and NIC configuration included; a null converted reply
		// gives a null list.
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
			// This logs the Response object's string form, not its body.
			logger.info("Response of Request : " + response.toString());
			ResponseOfVmsGet responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfVmsGet.class),
					ResponseOfVmsGet.class);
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
		// Holds the task's entity id; true is returned only when it is non-null.
		String result = null;
  	
	  	try { 
	  		RequestOfRestoreVmToSnapshot requestObject = new RequestOfRestoreVmToSnapshot();
	  		// restoreNetwork is passed to the server as given, together with the snapshot and VM
	  		// UUIDs.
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
			// The restore runs as a task, so this call blocks until it finishes, fails or times
			// out.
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
			// A null or empty UUID throws InvalidNULLVMUUID before any request, and the
			// ResponseException catch rethrows it unchanged.
			if (vmUuid == null || vmUuid.isEmpty())
				throw new ResponseException(
						ErrorType.InvalidNULLVMUUID.getValue(),
						ErrorType.getErrorMessage(ErrorType.InvalidNULLVMUUID.getValue()));
			// GET
			Response response = webTarget.path("vms").path(vmUuid).queryParam("include_vm_disk_config", true).queryParam("include_vm_nic_config", true)
					.request(MediaType.APPLICATION_JSON).get();
			if (response.getStatus() != 200) {
				logger.error(String.format("The response of getVMByUUID request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get vm info of vm = %s. \nError :(%s)", vmUuid, error));
				response.close();
				// "Vm" is lower-cased to "vm", so a 1202 reply becomes InvalidVMUUID formatted
				// with vmUuid.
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
        // Reads one VM, optionally through another cluster, retrying 501, 502 and 503 replies with
        // a 3 s pause while the retry budget lasts.
        Vm vm = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            if (vmUuid == null || vmUuid.isEmpty())
                throw new ResponseException(
                        ErrorType.InvalidNULLVMUUID.getValue(),
                        ErrorType.getErrorMessage(ErrorType.InvalidNULLVMUUID.getValue()));
            // GET
            Response response = null;
            // A null cluster id sends the same request without proxyClusterUuid.
            if (clusterUuid != null) {
                response = webTarget.path("vms").path(vmUuid).queryParam("include_vm_disk_config", true).queryParam("include_vm_nic_config", true).queryParam("proxyClusterUuid", clusterUuid)
                        .request(MediaType.APPLICATION_JSON).get();
            } else {
                response = webTarget.path("vms").path(vmUuid).queryParam("include_vm_disk_config", true).queryParam("include_vm_nic_config", true)
                        .request(MediaType.APPLICATION_JSON).get();
            }
           // retries counts requests: starting from 3 gives at most three requests, since the
           // third leaves 0 and no retry follows.
           retries--;
           
            if (response.getStatus() != 200) {
                logger.error(String.format("The response of getVmFromCluster request is %s", getResponseStatus(response)));

                  // Only 501, 502 and 503 are retried; a 500 or any other status goes straight to
                  // the error mapping below.
                  if(response.getStatus() == Response.Status.NOT_IMPLEMENTED.getStatusCode() || response.getStatus() == Response.Status.BAD_GATEWAY.getStatusCode() || response.getStatus() == Response.Status.SERVICE_UNAVAILABLE.getStatusCode()){                
                      if(retries > 0) {
                          try {
                              Thread.sleep(3000);
                          } catch (Exception e) {
                              logger.error("Error occurred while sleeping thread!", e);
                          }
                          // With a starting budget of 10, the number logged is how many requests
                          // have failed so far, e.g. 1 after the first.
                          logger.warn("Try it again! " + (10-retries));
                         
                          response.close();
                          // The response is closed before the recursive call, and the recursion
                          // depth is bounded by the starting retry count.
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
		// Reads the record of the cluster behind the connection; updateVSBVm and createRestVm call
		// this to get the version string.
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
				// With the "cluster" type, 1202 becomes InvalidClusterUUID formatted with an empty
				// identifier.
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
				throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		    }
		return clusterDetails;
	}

	/*
	 * This function is used to delete the snapshot!
	 */
	public boolean deleteSnapshot(String snapshotUuid) {
		// Stays false unless the delete task reports a non-empty entity id.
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
			// Both null and empty ids count as failure here, a stricter test than the methods that
			// only check for null.
			String entityId = waitTask(responseObject.getTask_uuid(),null);
			if(entityId != null && !entityId.isEmpty())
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
		// A null converted reply gives a null list.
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
				// With the "storage_containers" type, 1202 becomes InvalidStorageContainerUUID
				// formatted with an empty identifier.
				ProcessApiException(error, "storage_containers" , "");
			}

			ResponseOfStorageContainersGet responseObject = JacksonUtil.convertValue(
					response.readEntity(ResponseOfStorageContainersGet.class), ResponseOfStorageContainersGet.class);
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
		// Reads one storage container by UUID; a 1202 reply becomes InvalidStorageContainerUUID
		// formatted with that UUID.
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
	  		throw new ResponseException(ErrorType.InternalServerException.getValue(),ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
	  	}	
		
		return container;
	}
	
	
	/*
	 * This function is used to create Nic to the Restored VM
	 */
	public boolean createNictoRestoredVm(String vmUuid, ArrayList<Vm_nic> vmNetWorkConfigInfoList) {		
		// The given list becomes the spec list as it is, and unlike addNictoVm no VM UUID is set
		// in the body, only in the path.
		RequestOfVmNicCreate requestObject = new RequestOfVmNicCreate();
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
			// True only when the task reports a non-empty entity id.
			String entityId = waitTask(responseObject.getTask_uuid(),null);
    		if(entityId != null && !entityId.isEmpty())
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

	/**
	 * Create VM in Nutanix Server.
	 * 
	 * @param vmConfigInfo
	 * @return vm uuid.
	 */
	public String createVirtualMachine(Vm vmConfigInfo, boolean isRestoreTypeIvm) {
		// Built as nested maps so that only chosen keys reach the JSON body.
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		String uuid = null;
		Response response = null;
		try {
			// Optional fields are added only when non-null, leaving them out of the body; the
			// scalar fields after them are always sent.
			if (vmConfigInfo.getBoot() != null) {
				requestBody.put("boot", vmConfigInfo.getBoot());
			}
			if (vmConfigInfo.getDescription() != null) {
				requestBody.put("description", vmConfigInfo.getDescription());
			}
			if (vmConfigInfo.getGuest_os() != null) {
				requestBody.put("guest_os", vmConfigInfo.getGuest_os());
			}

			// ha_priority may be overwritten further down by HashMap.put when affinity is set for
			// a lower version.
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
				// Each NIC always carries network_uuid; adapter_type and port_id only when
				// non-null, and model only when non-empty.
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
						nic_infomation.put("port_id", vmConfigInfo.getVm_nics().get(i).getPort_id());
					}
					// When isRequest_ip is true, request_ip is sent as true with the requested
					// address, even if that address is null.
					if (vmConfigInfo.getVm_nics().get(i).isRequest_ip()) {
						logger.error("Setting the nic information");
						nic_infomation.put("requested_ip_address", vmConfigInfo.getVm_nics().get(i).getRequested_ip_address());
						nic_infomation.put("request_ip", true);
					}
					vm_nics.add(nic_infomation);
				}
				requestBody.put("vm_nics", vm_nics);

			}

			ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> disk_infomation = new HashMap<String, Object>();
			HashMap<String, Object> disk_address = new HashMap<String, Object>();

			// An empty IDE cdrom is always added to the new VM
			disk_address.put("device_bus", "IDE");
			disk_address.put("device_index", 0L);
			disk_infomation.put("disk_address", disk_address);
			disk_infomation.put("is_cdrom", true);
			disk_infomation.put("is_empty", true);
			disk_infomation.put("is_scsi_pass_through", false);
			disk_infomation.put("is_thin_provisioned", true);
			vm_disks.add(disk_infomation);
			// Source disks are copied only when isRestoreTypeIvm is true; otherwise the new VM
			// gets just the empty cdrom.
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

					// Non-cdrom disks get vm_disk_create with the source size and container, so
					// they are new disks; cdroms carry only their address and flags.
					if (!disk.isIs_cdrom()) {
						vm_disk_create.put("size", disk.getSize());
						vm_disk_create.put("storage_container_uuid", disk.getStorage_container_uuid());
						disk_infomation.put("vm_disk_create", vm_disk_create);
					}

					vm_disks.add(disk_infomation);
				}

			}

			requestBody.put("vm_disks", vm_disks);

			// Affinity is sent only with a host UUID list, and the log below reads its first
			// entry, so that list must not be empty.
			if (vmConfigInfo.getAffinity() != null && vmConfigInfo.getAffinity().getHost_uuids() != null) {
				HashMap<String, Object> affinity = new HashMap<String, Object>();
				affinity.put("policy", vmConfigInfo.getAffinity().getPolicy());
				affinity.put("host_uuids", vmConfigInfo.getAffinity().getHost_uuids());
				requestBody.put("affinity", affinity);
				logger.info("createVm: assigning a host uuid[" + vmConfigInfo.getAffinity().getHost_uuids().get(0) + "] for vm["
						+ vmConfigInfo.getName() + "]");
				// For lower AHV versions, ha_priority is set to -1 in the vm create api
				if(vmConfigInfo.isLowerVersion()){
					// HashMap.put replaces the ha_priority stored earlier, so -1 is what gets sent
					// in this case.
					requestBody.put("ha_priority", -1);
				}
			}

			response = connection.getWebTarget().path("vms").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			String entityId;
			// Creation is accepted only with 201; the task id is read directly from the entity
			// without JacksonUtil.
			if (response.getStatus() == 201) {
				ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
				entityId = waitTask(responseObject.getTask_uuid(), null);
				// uuid stays null when the task reports no id, so callers get null rather than an
				// exception in that case.
				if (entityId != null && !entityId.isEmpty()) {
					uuid = entityId;
				}
			} else {
				logger.error(String.format("The response of createVSBVm request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create vm = %s. \nError : %s", "vmname", error));
				response.close();
				int errorCode;
				String errorMsg;
				// 1103 becomes InvalidInputParameter formatted with REQ_CREATE_VM, 1100 becomes
				// AuthenticationFailed, and every other code InternalServerException.
				errorCode = error.getError_code().getCode();
				errorMsg = error.getMessage();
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
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}

		return uuid;
	}

	/**
	 * Sends a full PUT of VM settings to vms/<uuid> and waits for its task; there is no try block,
	 * so exceptions from getCluster, parsing or the request reach the caller as they are.
	 */
	public boolean updateVSBVm(String uuid, Vm vmConfigInfo) {
		HashMap<String, Object> requestBody = new HashMap<String, Object>();

		boolean status = false;
		Response response = null;

		// The boot block is rebuilt as a map, not sent as the object.
		if (vmConfigInfo.getBoot() != null) {
			HashMap<String, Object> boot_infomation = new HashMap<String, Object>();
			boot_infomation.put("boot_device_type", vmConfigInfo.getBoot().getBoot_device_type());
			// The version is read once per call with a boot config; getCluster throws on failure,
			// and a null version would fail on the next line.
			String ahvVersion = getCluster().getVersion();
			logger.info("Destination AHV Version is :" + ahvVersion.toString());
			if (! ahvVersion.isEmpty()) {
				// The version is split on dots and the first two parts parsed as ints, so a
				// version with fewer than two numeric parts throws.
				String[] versions = ahvVersion.split("\\.");
				int majorVersion = Integer.parseInt(versions[0]);
				int minorVersion = Integer.parseInt(versions[1]);
				// "5.11.2" gives major 5 and minor 11, so uefi_boot is sent; "5.10" gives minor 10
				// and it is not; majors 6 to 1999 always qualify, and 2000 or above never does.
				if ((majorVersion > 5 && majorVersion < 2000) || ((majorVersion == 5) && (minorVersion >= 11))) {
					boot_infomation.put("uefi_boot", vmConfigInfo.getBoot().getBoot_uefi_boot());
					logger.info("Check For VSB VM, uefi is : " + vmConfigInfo.getBoot().getBoot_uefi_boot());
				}
			}
			if (null != vmConfigInfo.getBoot().getDisk_address()) {
				HashMap<String, Object> disk_address = new HashMap<String, Object>();
				disk_address.put("device_bus", vmConfigInfo.getBoot().getDisk_address().getDevice_bus());
				// The index and cdrom flag are boxed as Long and Boolean before going into the
				// map.
				disk_address.put("device_index", new Long(vmConfigInfo.getBoot().getDisk_address().getDevice_index()));
				disk_address.put("is_cdrom", new Boolean(vmConfigInfo.getBoot().getDisk_address().isIs_cdrom()));
				boot_infomation.put("disk_address", disk_address);
			}
			requestBody.put("boot", boot_infomation);
		}

		// A null uuid leaves the key out of the body, but the same uuid is still used as a path
		// segment below.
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
					nic_infomation.put("port_id", vmConfigInfo.getVm_nics().get(i).getPort_id());
				}
				if (vmConfigInfo.getVm_nics().get(i).isRequest_ip()) {
					logger.error("Setting the nic information");
					nic_infomation.put("requested_ip_address", vmConfigInfo.getVm_nics().get(i).getRequested_ip_address());
					// Unlike createVirtualMachine, request_ip is sent only when the requested
					// address is non-empty, though the address itself is always sent once
					// isRequest_ip is true.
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
				// A missing address or empty bus falls back to IDE; a missing address leaves the
				// index to the server. A present address needs a non-null bus.
				if (disk.getDisk_address() != null && !disk.getDisk_address().getDevice_bus().isEmpty()) {
					disk_address.put("device_bus", disk.getDisk_address().getDevice_bus());
				} else {
					disk_address.put("device_bus", "IDE");
				}
				// Without a disk address, no device_index key is written for that disk.
				if (disk.getDisk_address() != null) {
					disk_address.put("device_index", new Long(disk.getDisk_address().getDevice_index()));
				}

				// vmdisk_uuid goes on the disk entry itself, not inside disk_address.
				if (disk.getDisk_address() != null && disk.getDisk_address().getVmdisk_uuid() != null
						&& !disk.getDisk_address().getVmdisk_uuid().isEmpty()) {
					disk_infomation.put("vmdisk_uuid", disk.getDisk_address().getVmdisk_uuid());
				}

				disk_infomation.put("disk_address", disk_address);
				// Flags, including flash_mode_enabled, are copied from each disk as boxed
				// Booleans.
				disk_infomation.put("is_cdrom", new Boolean(disk.isIs_cdrom()));
				disk_infomation.put("is_empty", new Boolean(disk.isIs_empty()));
				disk_infomation.put("is_scsi_pass_through", new Boolean(disk.isIs_scsi_passthrough()));
				disk_infomation.put("is_thin_provisioned", new Boolean(disk.isIs_thin_provisioned()));
				disk_infomation.put("flash_mode_enabled", new Boolean(disk.isFlash_mode_enabled()));

				// Disks with a source disk are cloned from that disk
				if (disk.getSource_disk_address() != null && disk.getSource_disk_address().getVmdisk_uuid() != null
						&& !disk.getSource_disk_address().getVmdisk_uuid().isEmpty()) {
					HashMap<String, Object> source_disk_address = new HashMap<String, Object>();
					source_disk_address.put("vmdisk_uuid", disk.getSource_disk_address().getVmdisk_uuid());
					disk_infomation.put("source_disk_address", source_disk_address);

					// The storage container and disk label are sent only for disks that carry a
					// source disk.
					if (disk.getStorage_container_uuid() != null && !disk.getStorage_container_uuid().isEmpty()) {
						disk_infomation.put("storage_container_uuid", disk.getStorage_container_uuid());
					}
					if (disk.getDisk_address() != null && disk.getDisk_address().getDisk_label() != null && !disk.getDisk_address().getDisk_label().isEmpty()) {
						disk_infomation.put("disk_label", disk.getDisk_address().getDisk_label());
					}
				}
				vm_disks.add(disk_infomation);
			}

			requestBody.put("vm_disks", vm_disks);
		}

		response = connection.getWebTarget().path("vms").path(uuid).request(MediaType.APPLICATION_JSON)
				.put(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
		String entityId;
		// Updates are accepted with 200, not the 201 of the create calls, and status turns true
		// only with a non-empty entity id.
		if (response.getStatus() == 200) {
			ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
			entityId = waitTask(responseObject.getTask_uuid(), null);
			if (entityId != null && !entityId.isEmpty())
				status = true;
		} else {
			logger.error(String.format("The response of updateVSBVm request is %s", getResponseStatus(response)));
			ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
					ResponseOfErrorV2.class);
			logger.error(String.format("Failed to update vm = %s. \nError : %s", "vmname", error));
			response.close();
			int errorCode;
			String errorMsg;
			// 1103 becomes InvalidInputParameter formatted with REQ_UPDATE_VM; the other codes map
			// as in createVirtualMachine.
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
		// Becomes true only when the create task reports a non-empty entity id.
		boolean result = false;
		HashMap<String, Object> requestBody = new HashMap<String, Object>();

		try {
			// recoverTooriginal and isCreateExcludedDisks are unboxed, so both must be non-null;
			// affinity is sent as the object itself and only when restoring to the original place.
			if(vmConfigInfo.getAffinity()!=null && recoverTooriginal){
				requestBody.put("affinity", vmConfigInfo.getAffinity());
			}
			// The source UUID is sent when present, so the new VM is asked to take that UUID.
			if(vmConfigInfo.getUuid()!= null )
				requestBody.put("uuid", vmConfigInfo.getUuid());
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
					if(vmConfigInfo.getVm_nics().get(i).getModel()!=null && !vmConfigInfo.getVm_nics().get(i).getModel().equals("")){
						nic_infomation.put("model", vmConfigInfo.getVm_nics().get(i).getModel());
					}
					if(vmConfigInfo.getVm_nics().get(i).getPort_id()!=null){
						nic_infomation.put("port_id", vmConfigInfo.getVm_nics().get(i).getPort_id());	
					}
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
			// This clears the disk list on the caller's Vm object, even when the request later
			// fails.
			vmConfigInfo.setVm_disk_info(null);
			@SuppressWarnings("unused")
			ArrayList<HashMap<String, String>> clonedisk_infos=new ArrayList<HashMap<String, String>>();
			
			// Pairs orgDisks[i] with restDisks[i], so restDisks must be at least as long as
			// orgDisks; org [a, b] and rest [x, y] clone a from x and b from y, and a repeated
			// original keeps its last pairing.
			HashMap<String, String> diskmap=new HashMap<String, String>();
			int i=0;
			for(i=0; i<orgDisks.size(); i++){ 
				diskmap.put(orgDisks.get(i), restDisks.get(i));
			}
			
			
			ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<HashMap<String, Object>>();

			// Each source disk takes the first matching case: mapped disks are cloned, unmapped
			// cdroms are re-added empty, unmapped disks are created only when both flags are true,
			// and any other disk is left out.
			for (Vm_disk disk : disks) {
				// Every source disk needs a non-null disk address, since its vmdisk UUID is the
				// map key.
				String clonediskUuid=diskmap.get(disk.getDisk_address().getVmdisk_uuid());
				// A mapped disk is cloned from its restored disk even when it is a cdrom, keeping
				// its source bus and index.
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
					// An unmapped cdrom is always re-added at its old bus and index, and always
					// sent as empty.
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
					// Excluded disks are recreated as new disks of the source size only when both
					// isCreateExcludedDisks and recoverTooriginal are true.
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
			// Disks that matched no case are simply absent from this list, which the boot check
			// below depends on.
			requestBody.put("vm_disks", vm_disks);
			
			//Set the boot device information
			if (vmConfigInfo.getBoot() != null){

				HashMap<String, Object> boot_infomation = new HashMap<String, Object>();
				boolean bSendBootInformation = false;

				// The same version rule as updateVSBVm decides whether uefi_boot is sent; a null
				// version fails here.
				String ahvVersion = this.getCluster().getVersion();
				logger.info("Destination AHV Version is :"+ ahvVersion.toString());
				
				if(!ahvVersion.isEmpty()){
					// The version must have at least two numeric parts, or parsing throws and the
					// call ends as InternalServerException.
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
				// With a boot disk address, boot is sent only if some disk in vm_disks has the
				// same bus and index, so a boot disk left out above drops boot, uefi_boot
				// included.
				if( vmConfigInfo.getBoot().getDisk_address()!= null){
					String device_bus = vmConfigInfo.getBoot().getDisk_address().getDevice_bus();
					long device_index = vmConfigInfo.getBoot().getDisk_address().getDevice_index();
					boot_infomation.put("boot_device_type", vmConfigInfo.getBoot().getBoot_device_type());
					HashMap<String, Object> disk_address = new HashMap<String, Object>();
					disk_address.put("device_bus", device_bus);
					disk_address.put("device_index", device_index);
					boot_infomation.put("disk_address", disk_address);

					// Reuses i from the pairing loop; it is reset to 0 here, so the earlier value
					// does not matter.
					for(i=0; i<vm_disks.size(); i++){
						@SuppressWarnings("unchecked")
						HashMap<String, Object> diskAddress = (HashMap<String, Object>) vm_disks.get(i).get("disk_address");
						// The cast unboxes the stored device_index, so it works only when the map
						// holds a Long; the bus comparison uses the string form.
						if(device_bus.equals(diskAddress.get("device_bus").toString()) &&
								device_index == (long)diskAddress.get("device_index")){
							requestBody.put("boot", boot_infomation);
							break;
						}
					}
				}
				else if (vmConfigInfo.getBoot().getDisk_address()==null){
					// Without a boot address, boot, which then holds only uefi_boot, is sent only
					// when the version check passed.
					logger.info("vmConfigInfo.getBoot.getDisk_address is NULL");
					if(bSendBootInformation)
					requestBody.put("boot", boot_infomation);
				}
			}

			Response response = connection.getWebTarget().path("vms").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			// 1103 becomes InvalidInputParameter formatted with REQ_CREATE_VM; 1100 and other
			// codes map as in createVirtualMachine.
			if (response.getStatus() != 201) {
				logger.error(String.format("The response of createRestVm request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create vm = %s. \nError : %s", vmConfigInfo.getName(), error));
				response.close();
				
				int errorCode = error.getError_code().getCode();
				String errorMsg = error.getMessage();
				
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

			// The task id is read directly from the entity, and the method returns from inside the
			// try on both outcomes.
			ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
			String entityId = waitTask(responseObject.getTask_uuid(), null);
			if (entityId != null && !entityId.isEmpty()) {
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
		// True only when the clone task reports a non-empty entity id.
		boolean result = false;
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> spec_list=new ArrayList<HashMap<String, Object>>();

		try {
			// The spec list always holds one spec: the new UUID, name, CPU and memory taken from
			// vm.
			HashMap<String, Object> spec=new HashMap<String, Object>();
			spec.put("uuid", newUUID); 
			spec.put("num_vcpus", vm.getNum_vcpus()); 
			spec.put("num_cores_per_vcpu", vm.getNum_cores_per_vcpu());
			spec.put("memory_mb", vm.getMemory_mb()); 
			spec.put("name", vm.getName()); 
			// clone_affinity is always sent as true.
			spec.put("clone_affinity", true ); 
			spec_list.add(spec);

			requestBody.put("spec_list", spec_list);
			// The source UUID appears in both the path and the body.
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
				
				// Here 1202 maps to InvalidVMUUID formatted with the source UUID, while any code
				// other than 1202 or 1100 becomes InternalServerException.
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
			String entityId = waitTask(responseObject.getTask_uuid(), null);
			if (entityId != null && !entityId.isEmpty()) {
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
		// Holds the delete task's entity id; a null value gives false.
		String result = null;

		try {
			// delete_snapshots=true is always sent, so the VM's snapshots are asked to be removed
			// with it.
			Response response = connection.getWebTarget().path("vms").path(uuid)
					.queryParam("delete_snapshots", "true")
					.request(MediaType.APPLICATION_JSON).delete();

			if (response.getStatus() != 201) {
				logger.error(String.format("The response of deleteVM request is %s", getResponseStatus(response)));
				ResponseOfErrorV2 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class),
						ResponseOfErrorV2.class);
				logger.error(String.format("Failed to Delete Vm. \nError : %s", error));
				response.close();
				
				// "Vm" lower-cases to "vm", so 1202 becomes InvalidVMUUID formatted with uuid.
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
				// The request object is sent as the caller built it, with no checks here.
				String result = null;

				try {
					// Accepted with 201 and followed by a task wait; true only when an entity id
					// comes back.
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
						
						// Here 1100 becomes AuthenticationFailed, 1103 InvalidInputParameter
						// formatted with VM_DISKS_ATTACH, 1202 InsufficientPermissions, and any
						// other code InternalServerException.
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
	


    /**
     * Sends the caller's detach request unchanged; which disks are detached depends only on that
     * request object.
     */
    public boolean detachAllDisksFromVm(String uuid,
            RequestOfDetachDisks requestOfDetachDisks) {

        String result = null;
        Response response = null;

        try {
            // HTTP_CREATED is 201, the status the other detach calls also check.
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

                // The code and message are taken from the error object before the response is
                // closed; every branch then replaces the message.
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

    /**
     * Deletes an image and waits for the task; a ResponseException passes through here without
     * being logged.
     */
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

                // "Image" lower-cases to "image", so 1202 becomes INVALIDIMAGEID and 1103
                // INVALIDIMAGETYPE, both formatted with imageId.
                ProcessApiException(error, "Image", imageId);
            }

            ResponseOfATask responseObject = JacksonUtil.convertValue(
                    response.readEntity(ResponseOfATask.class),
                    ResponseOfATask.class);

            result = waitTask(responseObject.getTask_uuid(), null);
        } catch (ResponseException resException) {
            // uploadIsoImage calls this after a failed upload, so errors from here surface through
            // that method too.
            throw resException;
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
        // A null converted reply gives a null list.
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

                // The entity is null here, so a formatted message would read "null" where an
                // identifier goes.
                ProcessApiException(error, "Image", null);
            }
            // The list envelope is read as a raw EntityOutput, and convertResponseV2 is given
            // ImageInfo as the element type.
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

    /**
     * Deletes a network synchronously with a single request and no task; it returns true or
     * throws.
     */
    public boolean deleteNetwork(String networkId) {

        logger.info("Deleting network: " + networkId);

        Response response = null;

        try {
            response = connection.getWebTarget()
                    .path("networks").path(networkId)
                    .request(MediaType.APPLICATION_JSON).delete();

            // Network deletion is accepted with 200 here, not 201.
            if (response.getStatus() != HttpURLConnection.HTTP_OK) {
                logger.error("Failed to delete the Network :" + networkId);

                ResponseOfErrorV2 error = JacksonUtil.convertValue(response
                        .readEntity(ResponseOfErrorV2.class),
                        ResponseOfErrorV2.class);

                response.close();

                ProcessApiException(error, "Network", networkId);
            }
            // This is always true: a non-200 reply has already thrown in ProcessApiException.
            return (response.getStatus() == HttpURLConnection.HTTP_OK) ? true
                    : false;
        } catch (ResponseException resException) {
            // ResponseExceptions pass through here without being logged.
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
     * Creates an image record from the spec and waits for the task, returning the entity id or
     * null; the image content itself is not sent here.
     */
    public String createIsoImage(String containerUuid, ImageSpec img) {
        logger.debug("create Iso image with name [" + img.getName()
                + "] begins ");
        String result = null;
        Response response = null;

        try {

            HashMap<String, Object> ImageInformation = new HashMap<String, Object>();
			// Both nested specs start as null and stay null when the spec has none.
			HashMap<String, Object> image_import_spec = null;
            HashMap<String, Object> vm_disk_clone = null;

            // The annotation is added only when not empty.
            if (StringUtil.isNotEmpty(img.getAnnotation())) {
                ImageInformation.put("annotation", img.getAnnotation());
            }

            ImageInformation.put("image_type", img.getImage_type());
            ImageInformation.put("name", img.getName());
            // uuid is always put, so a null uuid is sent as a key with a null value.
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
            // The key is put even when the value is null, so the body carries image_import_spec
            // either way.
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
            // As with the import spec, vm_disk_clone_spec is always present as a key.
            ImageInformation.put("vm_disk_clone_spec", vm_disk_clone);

            // Create the image
            response = null;

            // The map is the body sent; creation is accepted with 201.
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

                // The image type is the entity in the message, so a 1103 reply reads as
                // INVALIDIMAGETYPE formatted with that type.
                ProcessApiException(error, "Image", img.getImage_type());
            }

            ResponseOfATask responseObject = JacksonUtil.convertValue(
                    response.readEntity(ResponseOfATask.class),
                    ResponseOfATask.class);

            // A null converted task object leaves result null instead of calling waitTask.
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

    /**
     * Uploads raw image bytes with a hand-made HTTP PUT to the legacy images/<id>/upload/ path,
     * then waits for the returned task and returns its entity id; a failed upload deletes the
     * image entity before throwing.
     */
    public String uploadIsoImage(String entityId, String containerUuid,
            byte[] content) {
        ResponseOfATask responseObject = null;
        String result = null;
        HttpURLConnection conn = null;

        try {

            // These headers name the body as raw bytes and tell the server which container
            // receives them.
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/octet-stream");
            headers.put("X-Nutanix-Destination-Container", containerUuid);

            // The URL takes protocol, host and port from the connection and joins the legacy base
            // path with /images/<entityId>/upload/.
            URL target = new URL(connection.getProtocol(),
                    connection.getHost(), connection.getPort(),
                    apiPathLegacy
                            + String.format("/images/%s/upload/", entityId));

            // The connection is opened per call and closed in the finally block.
            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod("PUT");
			conn.setRequestProperty("Accept", "application/json");
			// Basic authentication: the UTF-8 bytes of "username:password" are base64-encoded, so
			// user a with password b sends the encoding of "a:b".
			conn.setRequestProperty("Authorization", "Basic "
					+ new String(Base64.encode(String.format("%s:%s",
							connection.getUsername(),
							connection.getPassword()).getBytes("UTF-8"))));

            // headers is always non-null here, and its entries are applied after Accept and
            // Authorization.
            if (headers != null) {
                for (Map.Entry<String, String> item : headers.entrySet()) {
                    conn.setRequestProperty(item.getKey(), item.getValue());
                }
            }

            // With content, Content-Length is the byte count and the whole array is written in one
            // go; an empty or null array connects without sending a body.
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

            // 201, 200 and 204 all count as a successful upload.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_CREATED
                    && conn.getResponseCode() != HttpURLConnection.HTTP_OK
                    && conn.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT) {

                logger.error("Failed to upload the image :"
                        + conn.getResponseCode());

				// The error body is kept as the ResponseException message.
				String responseData = new String(ResponseBodyReader
						.getConnOutput(conn), StandardCharsets.UTF_8);

                // If this cleanup throws, its ResponseException replaces ERROR_PUT_FILE and is
                // rethrown by the first catch.
                deleteImage(entityId);

                throw new ResponseException(ErrorType.ERROR_PUT_FILE.getValue(),
                        responseData);
            }

            logger.debug("Successfully put file. status code : "
                    + conn.getResponseCode());

			// The success body is read as UTF-8 text and converted to a task object.
			String responseData = new String(ResponseBodyReader
					.getConnOutput(conn), StandardCharsets.UTF_8);

            responseObject = JacksonUtil.convertValue(responseData,
                    ResponseOfATask.class);

            result = waitTask(responseObject.getTask_uuid(), null);

            return (result != null) ? result : null;

        } catch (ResponseException resException){
            throw resException;
        } catch (IOException e) {
            // IOException covers URL, connection and stream failures and maps to ERROR_PUT_FILE
            // with the exception's message.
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
            // disconnect runs on every path, and any failure inside it is only printed.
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

        // Posts the network configuration as given and returns the new network's UUID from the
        // reply, with no task wait.
        logger.info("Creating network {} :" + nc.getName());
        String result = null;
        Response response = null;
        NetworkId network = null;

        try {
            response = connection.getWebTarget()
                    .path("networks")
                    .request(MediaType.APPLICATION_JSON)
                    .post(Entity.entity(nc, MediaType.APPLICATION_JSON));

            // Creation is accepted with 201; any other status throws through ProcessApiException.
            if (response.getStatus() != HttpURLConnection.HTTP_CREATED) {
                ResponseOfErrorV2 error = JacksonUtil.convertValue(response
                        .readEntity(ResponseOfErrorV2.class),
                        ResponseOfErrorV2.class);

                logger.error(String.format("Failed to Create Network Error : %s", error));

                response.close();

                // "Network" lower-cases to "network", so 1202 becomes InvalidNetworkUUID formatted
                // with null, which prints as "null".
                ProcessApiException(error, "Network", null);
            }

            network = JacksonUtil.convertValue(
                    response.readEntity(NetworkId.class), NetworkId.class);
        } catch (ResponseException resException) {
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

        // A null converted reply returns null instead of throwing.
        if (network != null) {
            logger.info("Sucessfully created the network with id :"
                    + network.getNetwork_uuid());
            result = network.getNetwork_uuid();
        }
        return result;
    }

    /**
     * Turns a server error body into a ResponseException and always throws; error and its error
     * code must be non-null, or a NullPointerException is raised instead, which most callers wrap
     * as InternalServerException.
     */
    private void ProcessApiException(ResponseOfErrorV2 error,
            String entityType, String entity) {
        // The server's number is kept as the fallback code whenever no case below replaces it.
        int errorCode = error.getError_code().getCode();
        // Lower-casing lets callers pass "Vm", "Image" or "Network" and still match the lower-case
        // cases.
        entityType = entityType.toLowerCase();

        String errorMsg = "";
        // 1100 and 1101 map to the same error type for every entity type, while 1103, 1202 and
        // 1300 depend on the entity type.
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
        // For 1103 only vm, image, volume_groups and snapshots are mapped; "vms", for example,
        // keeps code 1103 with an empty message.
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
            // Unmatched types leave errorMsg as the empty string it started with, not the server's
            // message.
            default:
                break;
            }
            break;
        // For 1202 an unmatched type, such as "tasks" or "clusters", keeps code 1202 and an empty
        // message, since this switch has no default case.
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
        // For 1300 only "vms" is mapped; "Vm", which lower-cases to "vm", keeps code 1300 with the
        // server's message.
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
        // Any other server code is thrown as it is, with the server's message.
        default:
            errorMsg = error.getMessage();
            break;
        }
        // Reached for every input, so callers can rely on control never coming back from this
        // call.
        throw new ResponseException(errorCode, errorMsg);
    }

	

    /**
     * Lists the clusters reachable through the connected endpoint; a null converted reply gives a
     * null list.
     */
    public List<ClusterDTO> getClusters() {
        logger.info("Begining to get clusters that can be connected through " + connection.getHost());
        List<ClusterDTO> clusters = null;
        try {
            Response response = connection.getWebTarget().path("clusters").
                    request(MediaType.APPLICATION_JSON).get();

            if (response.getStatus() != 200) {
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get cluster list. Error : %s",error));
                response.close();
                // "clusters" matches no mapping case, so 1103 and 1202 keep their raw codes with
                // empty messages.
                ProcessApiException(error,"clusters", null);
            }

            // The list envelope is read as a raw EntityOutput and converted with ClusterDTO as the
            // element type.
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
            if (exception instanceof MessageBodyProcessingException) {
                errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
            }
            throw new ResponseException(errorCode, exception.getMessage());
        }
    }

    /**
     * Lists hosts that match one filter_criteria expression built from the two arguments.
     */
    public List<HostInfo> getHostsWithFilterCriteria(String filterId, String filter_name) {

        List<HostInfo> hosts = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            // The filter value is "<filter_name>==<filterId>"; filterId "abc" and filter_name "x"
            // give "x==abc".
            Response response = webTarget.path("hosts").
                queryParam("filter_criteria", returnFilterInforamtion(filterId, filter_name)).
                request(MediaType.APPLICATION_JSON).get();

            if (response.getStatus() != 200) {
                logger.error(String.format("The response of geHosts request is %s", getResponseStatus(response)));
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get hosts. (%s) Error : %s", getResponseStatus(response),error));
                response.close();
                // An empty entity is passed, so a 1202 InvalidHostUUID message carries no
                // identifier.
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
     * Builds name==value with no escaping; a null part is written as "null", e.g. a null name
     * gives "null==abc".
     */
    private String returnFilterInforamtion(String filterId, String filter_name) {
        return filter_name + "==" + filterId;
    }

    /**
     * Lists storage containers filtered with filter_name==filter_id; a null converted reply gives
     * a null list.
     */
    public List<Storage_container> getStorageContainersByClusterId(String filter_id, String filter_name) {
        List<Storage_container> result = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            // Any filter name can be passed, despite the method name; only the expression decides
            // which containers come back.
            Response response = webTarget.path("storage_containers").
                    queryParam("filter_criteria", returnFilterInforamtion(filter_id, filter_name)).
                    request(MediaType.APPLICATION_JSON).get();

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
     * Reads one cluster by id from clusters/<id>, returning the converted body on 200 and
     * otherwise throwing.
     */
    public ClusterDTO getClusterById(String clusterId) {
        ClusterDTO clusterDetails = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            Response response = webTarget.path("clusters").path(clusterId).
                    request(MediaType.APPLICATION_JSON).get();

            if (response.getStatus() != 200) {
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get cluster Details.\n Error : %s" , error));
                response.close();
                // "cluster" maps 1202 to InvalidClusterUUID, but the identifier formatted in is
                // empty, not clusterId.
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
     * Creates and attaches new empty disks at given bus and index positions, then waits for the
     * task; true only when an entity id comes back.
     */
    public boolean addDisksToVirtualMachine(List<Vm_diskV2> vmDisks, String vmuuid){
        String result = null;
        try {
            HashMap<String, Object> requestBody = new HashMap<>();
            ArrayList<HashMap<String,Object>> vm_disks = new ArrayList<>();

            // Every entry needs a non-null create config and disk address, since size, container,
            // bus and index are all read from them.
            for (Vm_diskV2 disk : vmDisks){
                HashMap<String, Object> vm_disk_create = new HashMap<>();
                vm_disk_create.put("size", disk.getCreate_config().getSize());
                vm_disk_create.put("storage_container_uuid", disk.getCreate_config().getStorage_container_uuid());

                HashMap<String, Object> diskAddress = new HashMap<>();
                // Unlike attachDisksToVm, each disk's bus and index are sent, so the caller
                // chooses where each disk goes.
                diskAddress.put("device_bus",disk.getDisk_address().getDevice_bus());
                diskAddress.put("device_index",disk.getDisk_address().getDevice_index());

                HashMap<String, Object> disk_infomation = new HashMap<>();
                disk_infomation.put("is_cdrom", false);
                disk_infomation.put("disk_address", diskAddress);
                disk_infomation.put("is_empty", true);
                disk_infomation.put("is_scsi_pass_through", false);
                disk_infomation.put("is_thin_provisioned", true);
                disk_infomation.put("vm_disk_create", vm_disk_create);

                vm_disks.add(disk_infomation);
            }

            requestBody.put("uuid", vmuuid);
            requestBody.put("vm_disks", vm_disks);

            Response response = connection.getWebTarget().path("vms").path(vmuuid).path("disks").
                    path("attach").
                    request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));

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
     * Lists clusters matching filter_name==filterId; a null converted reply gives a null list.
     */
    public List<ClusterDTO> getClustersFilterClusterName(String filterId, String filter_name) {
        List<ClusterDTO> clusters = null;
        try {
            WebTarget webTarget = connection.getWebTarget();
            Response response = webTarget.path("clusters").
               queryParam("filter_criteria", returnFilterInforamtion(filterId, filter_name)).
               request(MediaType.APPLICATION_JSON).get();

            if (response.getStatus() != 200) {
                ResponseOfErrorV2 error = JacksonUtil
                    .convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
                logger.error(String.format("Failed to get clusters. (%s) Error : %s", getResponseStatus(response), error));
                response.close();
                // "clusters" matches no mapping case, so filterId does not appear in the thrown
                // message.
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
     * Polls an image through a cluster until its vm_disk_id appears, returning that id, or null
     * when retries run out or the reply is not retried.
     */
    public String getImgVmDiskUuid(String imgId, String clusterId, int retries) {
        try {
            Response resp = connection.getWebTarget().path("images").path(imgId).
                queryParam("includeVmDiskSizes", true).
                queryParam("proxyClusterUuid", clusterId).
                request(MediaType.APPLICATION_JSON).
                get();
            // retries counts requests made: starting from 2, the first request leaves 1 and may
            // retry once, and the second leaves 0 and stops.
            retries--;
            logger.info("Response code: " + resp.getStatus());
            // A 200 reply with an empty vm_disk_id is retried after a 9 s pause, since the id may
            // not be filled in yet.
            if (resp.getStatus() == 200) {//success
                ImageInfo imgInfo = JacksonUtil.convertValue(resp.readEntity(ImageInfo.class), ImageInfo.class);
                // The id is returned only when present and non-empty; otherwise the retry budget
                // decides.
                if (imgInfo != null && StringUtil.isNotEmpty(imgInfo.getVm_disk_id())) {
                    return imgInfo.getVm_disk_id();
                }
                else if (retries > 0) {
                    try {
                        Thread.sleep(9000);
                    } catch (Exception e) {
                        logger.error("Error occurred while sleeping thread!", e);
                    }
                    logger.warn("Try it again! " + (10 - retries));
                    resp.close();
                    return getImgVmDiskUuid(imgId, clusterId, retries);
                }
            } else {
                // Only 500 to 503 are retried, after a 3 s pause; any other status is logged and
                // null is returned.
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
                // Failures here are logged but not thrown, so callers see them only as a null
                // return.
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
        // Reached after a 200 without an id once retries are used up, or after a status that is
        // not retried.
        return null;
    }

    /**
     * Deletes a VM and its snapshots through another cluster, retrying replies above 500 with a
     * 2.5 s pause, then polls the delete task through the same cluster.
     */
    public boolean deleteVmByClusterId(String uuid, String clusterId, int retries) {
        String result = null;
        try {
            Response response = connection.getWebTarget().path("vms").path(uuid).
                    queryParam("delete_snapshots", "true").
                    queryParam("proxyClusterUuid", clusterId).
                    request(MediaType.APPLICATION_JSON).delete();
            // retries counts requests, so a starting value of 1 sends one request and never
            // retries.
            retries--;
            if (response.getStatus() != 201) {
                // Only statuses above 500 are retried; a 500 itself is parsed and mapped with the
                // "Vm" type.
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

            ResponseOfATask responseObject = response.readEntity(ResponseOfATask.class);
            // Passing clusterId makes waitTask read the task with getTaskFilterByClusterId,
            // through the same cluster as the delete.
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
