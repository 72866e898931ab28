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

/**
 * Issues REST calls for snapshots, VMs, hosts, networks and volume groups through the given
 * connection. Every public method logs a failure and throws ResponseException. A non-success
 * status is passed to ProcessApiException with the resource name and the UUID.
 */
public class NutanixApiV2
{
	private static Logger logger = Logger.getLogger(NutanixApiV2.class);
private NutanixConnection connection = null;
	private static final String apiPathLegacy = "/api/nutanix/v0.8";
	/**
	 * Initializes a new instance of <i>NutanixApiV2</i> with the given connection settings.
	 * @param connection The connection settings to the Nutanix API.
	 */
	public NutanixApiV2(NutanixConnection connection)
	{
		this.connection = connection;
	}
	
	/**
	 * Gets the Nutanix snapshots, limited to one virtual machine when its UUID is given.
	 * @param vmUuid The UUID of the virtual machine, or null or empty for all snapshots.
	 * @return List the list of Nutanix snapshots.
	 */

	public List<Snapshot_Info> getSnapshots(String vmUuid)
	{ 
		// Stays null when the body converts to null, so callers can get null rather than an empty
		// list.
		List<Snapshot_Info> result = null;
		try
		{
			WebTarget webTarget = connection.getWebTarget();
			if(vmUuid != null && !vmUuid.isEmpty())
			{
				// WebTarget is immutable, so queryParam returns a new target that has to be
				// reassigned. With no UUID, the query parameter is left out and every snapshot is
				// listed.
				webTarget = webTarget.queryParam("vm_uuid", vmUuid);
			}
			Response response = webTarget.path("snapshots").request(MediaType.APPLICATION_JSON).get();
			
			if(response.getStatus() != 200)
			{
				logger.error(String.format("The response of getSnapshots request is %s",getResponseStatus(response)));
				// The error body must be read before close(), because a closed JAX-RS response can
				// no longer be read. Closing then releases the response before the error is handed
				// on.
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get snapshot of vm = %s. Error Details : (%s)", vmUuid, responseObject));
				response.close();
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
			logger.error(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		}
		catch(Exception exception)
		{
			// Any other failure becomes a ResponseException that keeps the original message. It
			// uses ERROR_PROCESSING_RESPONSE_BODY when Jersey could not process an entity body,
			// and InternalServerException otherwise.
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
	 * Gets one host by UUID. There is no UUID check: a null UUID makes path() throw
	 * NullPointerException, which is reported as InternalServerException.
	 */
	public HostInfo getHostDetails(String hostuuid)
	{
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
			// A null or empty UUID sends no request and returns null, unlike getNetworkDetails,
			// which throws for the same input.
			if(vmUuid != null && !vmUuid.isEmpty())
			{
	             // include_vm_disk_config=true asks the server to include disk configuration in
	             // the returned VM.
	             Response response = webTarget.path("vms").path(vmUuid).queryParam("include_vm_disk_config", "true").request(MediaType.APPLICATION_JSON).get();
	             if(response.getStatus() != 200)
	             {
	                logger.error(String.format("The response of getVmDetails request is %s",getResponseStatus(response)));
	                ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
	                logger.error(String.format("Failed to get snapshot of vm = %s. Error : %s", vmUuid, responseObject));
	                response.close();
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
			
			if (NWUuid != null && !NWUuid.isEmpty())
			{
				Response response = webTarget.path("networks").path(NWUuid).request(MediaType.APPLICATION_JSON).get();
				if (response.getStatus() != 200)
				{
					logger.error(String.format("The response of getNetworkDetails request is %s", getResponseStatus(response)));
					ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
					logger.error(String.format("Failed to get network details of NWUUID = %s. (%s)", NWUuid, responseObject));
					response.close();
					ProcessApiException(responseObject, "networks", NWUuid);
				}
				networkConfig = JacksonUtil.convertValue(response.readEntity(NetworkConfig.class), NetworkConfig.class);
			}
			else
			{
				// A missing UUID is rejected before any request is sent. The message is the
				// InvalidInputParameter template filled with REQ_GET_NETWORKS, and the
				// ResponseException handler below logs and rethrows it.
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
					// An empty UUID is reported because the whole collection was requested.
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
					logger.error(String.format("Failed to get hosts. (%s) Error : %s", getResponseStatus(response), responseObject));
					response.close();
					// An empty UUID is reported because the whole collection was requested.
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
			// The UUID is not checked here; a null value makes path() throw NullPointerException,
			// reported as InternalServerException.
			Response response = connection.getWebTarget().path("snapshots").path(snapshotUuid).request(MediaType.APPLICATION_JSON).get();
			if(response.getStatus() != 200)
			{
				logger.error(String.format("The response of getSnapshot request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to get snapshot = %s. Error : %s", snapshotUuid, responseObject));
				response.close();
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
	 * Formats the status for log messages as the numeric code followed by the status info. Returns
	 * null for a null response.
	 */
	protected String getResponseStatus(Response response)
	{
		String result = null;
		if(response != null)
		{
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
			
			// The create request takes a list of snapshot specs; this call always sends exactly
			// one.
			List<Snapshot_spec> list = new ArrayList<Snapshot_spec>();
			
			list.add(snapshot_spec);
			
			RequestOfSnapshotCreate requestObject = new RequestOfSnapshotCreate();
			requestObject.setSnapshot_specs(list);
			
			
			Response response = connection.getWebTarget().path("snapshots").request(MediaType.APPLICATION_JSON).post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// Creation is accepted with 201, not 200. The body then carries a task UUID, and the
			// method waits on that task before returning its result.
			if(response.getStatus() != 201)
			{
				logger.error(String.format("The response of createVMSnapshot request is %s",getResponseStatus(response)));
				ResponseOfErrorV2 responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV2.class), ResponseOfErrorV2.class);
				logger.error(String.format("Failed to create snapshot = %s for vm = %s\n Error :(%s)", snapshotName, vmUuid, responseObject));
				response.close();
				ProcessApiException(responseObject, "snapshots", vmUuid);
			}
			ResponseOfATask responseObject = JacksonUtil.convertValue(response.readEntity(ResponseOfATask.class), ResponseOfATask.class);			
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
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		return result;
	}
	
	/**
	 * Requests a power-state transition for a VM and waits for the resulting task. powerState is
	 * sent unchanged as the transition value. Returns true only when waitTask yields a non-null
	 * result.
	 */
	public boolean setPowerState(String vmUuid, String powerState)
	{
		String result = null;
		try
		{
			RequestOfPowerOnVm requestObject = new RequestOfPowerOnVm();
			requestObject.setUuid(vmUuid);
			requestObject.setTransition(powerState);
			Response response = connection.getWebTarget()
										  .path("vms").path(vmUuid).path("set_power_state")
										  .request(MediaType.APPLICATION_JSON)
										  .post(Entity.entity(requestObject, MediaType.APPLICATION_JSON));
			// The transition is accepted with 201 and answered with a task UUID.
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
		if(result != null)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Replaces the description of a volume group with a PUT whose body sets only the description.
	 * Returns true whenever no exception escapes.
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
			// As in createVMSnapshot, other failures get the generic InternalServerException
			// message rather than the original one.
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}
	
}
