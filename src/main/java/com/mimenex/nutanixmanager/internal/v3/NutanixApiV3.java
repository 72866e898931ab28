/*
 * Calls the Nutanix Prism v3 REST API through a shared NutanixConnection to manage VMs, VM
 * snapshots, images, subnets, clusters and tasks, and to query changed disk regions, mapping JSON
 * replies into the v3 object types with JacksonUtil. Most requests are built as nested HashMaps,
 * sent through connection.getWebTarget() and checked against one expected HTTP status. In most
 * methods any other status has its body read as ResponseOfErrorV3 and translated by
 * ProcessApiException into a thrown ResponseException with an ErrorType code. Many lookups and
 * deletes take a retries budget and call themselves again after 3 seconds on 500, 501, 502 or 503.
 * Asynchronous creates return a task id that waitTask polls, snapshot creation chains
 * generateUUID, IsSnapshotExist and getSnapshotInfo, and getChangedRegions pages through region
 * lists to write a block bitmap and an XML region file.
 */
package com.mimenex.nutanixmanager.internal.v3;

import com.mimenex.nutanixmanager.Constants;
import com.mimenex.nutanixmanager.Disk_Sector_Info;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.SnapErrorInfo;
import com.mimenex.nutanixmanager.StringUtil;
import com.mimenex.nutanixmanager.helpers.DtoToJsonConvertor;
import com.mimenex.nutanixmanager.helpers.JSONObject;
import com.mimenex.nutanixmanager.helpers.JacksonUtil;
import com.mimenex.nutanixmanager.helpers.XMLStreamingMarshal;
import com.mimenex.nutanixmanager.internal.NutanixConnection;
import com.mimenex.nutanixmanager.internal.v3.objects.ChangedRegions;
import com.mimenex.nutanixmanager.internal.v3.objects.ClusterIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.EntityOutputV3;
import com.mimenex.nutanixmanager.internal.v3.objects.IdempotenceIdentifiersResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentResponseCreate;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentResponseList;
import com.mimenex.nutanixmanager.internal.v3.objects.MessageList;
import com.mimenex.nutanixmanager.internal.v3.objects.NetworkInput;
import com.mimenex.nutanixmanager.internal.v3.objects.NetworkResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.Reference;
import com.mimenex.nutanixmanager.internal.v3.objects.Region;
import com.mimenex.nutanixmanager.internal.v3.objects.ResponseOfErrorV3;
import com.mimenex.nutanixmanager.internal.v3.objects.TaskResources;
import com.mimenex.nutanixmanager.internal.v3.objects.VMIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.VM_Nic_V3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDiskV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponseInfo;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponseV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSnapshotDefStatusSnapshotFileList;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSnapshotIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.img.Data;
import com.mimenex.nutanixmanager.internal.v3.objects.img.EntityResults;
import com.mimenex.nutanixmanager.internal.v3.objects.img.GroupResults;
import com.mimenex.nutanixmanager.internal.v3.objects.img.ImgInfo;
import com.mimenex.nutanixmanager.internal.v3.objects.img.Values;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;
import org.glassfish.jersey.internal.util.Base64;
import org.glassfish.jersey.message.internal.MessageBodyProcessingException;

public class NutanixApiV3 {
	private static Logger logger = Logger.getLogger(NutanixApiV3.class);
	/**
	 * Prefixed only to the hand-built URL in UploadIsoImage; every other request appends its path
	 * segments to connection.getWebTarget() instead.
	 */
	private static final String apiPath = "/api/nutanix/v3";
	/**
	 * Set once by the constructor and shared by every call: it supplies the JAX-RS target for JSON
	 * requests and the protocol, host, port and credentials that UploadIsoImage needs for its raw
	 * connection.
	 */
	private NutanixConnection connection = null;

	public NutanixApiV3(NutanixConnection connection) {
		this.connection = connection;
	}

	/**
	 * Builds the "code info" text that the log lines embed, from the status number and the string
	 * form of getStatusInfo(); a null response yields null, which String.format then prints as
	 * "null".
	 */
	protected String getResponseStatus(Response response) {
		String result = null;

		if (response != null) {
			result = String.format("%d %s", response.getStatus(), response.getStatusInfo());
		}

		return result;

	}

	/**
	 * Produces a 36-character random string in the textual layout of a UUID, which generateUUID
	 * sends as the client_identifier; a fresh java.util.Random is made per call and characters are
	 * drawn from upper-case letters and digits.
	 */
	private static String getSaltString() {
		String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		StringBuilder salt = new StringBuilder();
		Random rnd = new Random();
		for (int len = 0; len < 36; ++len) {
			// nextFloat() lies in [0, 1), so multiplying by the 36-character alphabet length and
			// truncating gives an index from 0 to 35.
			int index = (int) (rnd.nextFloat() * SALTCHARS.length());
			// Positions 8, 13, 18 and 23 become hyphens, so the result splits into groups of 8, 4,
			// 4, 4 and 12 characters, the grouping of a standard UUID string.
			if (len != 8 && len != 13 && len != 18 && len != 23)
				salt.append(SALTCHARS.charAt(index));
			else
				salt.append('-');
		}
		// Lower-casing turns the letters into a to z, so the final string holds lower-case
		// letters, digits and the four hyphens.
		return salt.toString().toLowerCase();

	}

	/**
	 * Obtains one server-issued UUID by asking the idempotence_identifiers endpoint for a single
	 * identifier under a fresh random client identifier; createVm_Snapshot uses the result as the
	 * metadata uuid of a new snapshot.
	 */
	public String generateUUID() {
		String suuid = null;
		
		try {
			String clientIdentifier = getSaltString();
			List<String> uuids = createIdentifier(clientIdentifier, 1);
			// A null list from createIdentifier is reported as a null UUID instead of an
			// exception, so callers must expect null.
			if (uuids == null) {
				logger.debug("There are no uuids returned");
				return suuid;
			}
	
			// The loop keeps the last element; with a count of 1 requested that is the single
			// identifier returned, and an empty list leaves the result null.
			for (String uuid : uuids) {
				logger.info("Generated UUID : " + uuid);
				suuid = uuid;
	
			}
			return suuid;
	
		} catch(ResponseException resException) {
			// ResponseException is rethrown unchanged so the code chosen deeper down survives; any
			// other exception becomes a generic InternalServerException.
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));

		}
	}

	/**
	 * Fetches one VM with GET vms/{uuid} and maps it to VmIntentResponse; a null or empty UUID
	 * returns null without contacting the server.
	 */
	public VmIntentResponse getVMByUUID(String vmUuid) {
		VmIntentResponse vm = null;

		try {
			WebTarget webTarget = connection.getWebTarget();
			if (vmUuid != null && !vmUuid.isEmpty()) {
				Response response = webTarget.path("vms").path(vmUuid)
						.request(MediaType.APPLICATION_JSON).get();
				// Errors are handled inline here rather than through ProcessApiException, with a
				// different mapping: INVALID_UUID becomes InvalidVMUUID with the UUID formatted
				// into the message, AUTHENTICATION_REQUIRED becomes AuthenticationFailed, and
				// every other reason becomes InternalServerException.
				if (response.getStatus() != HttpServletResponse.SC_OK) {
					logger.error(String.format("The response of getVMByUUID request is %s", getResponseStatus(response)));
					ResponseOfErrorV3 error = JacksonUtil
							.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
					logger.error(String.format("Failed to get vm info of vm = %s. \nError : %s", vmUuid, error));
					response.close();
					int errorCode = error.getCode();
					// Only the first entry of message_list is consulted, so the error body must
					// contain at least one message.
					String errorMsg = error.getMessage_list().get(0).getMessage();
					if(error.getMessage_list().get(0).getReason().equals("INVALID_UUID")) {
						errorCode = ErrorType.InvalidVMUUID.getValue();
						errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidVMUUID.getValue()), vmUuid);
					}else if(error.getMessage_list().get(0).getReason().equals("AUTHENTICATION_REQUIRED")) {
						errorCode = ErrorType.AuthenticationFailed.getValue();
						errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
					}else {
						errorCode = ErrorType.InternalServerException.getValue();
						errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
					}
					// This exception is caught by the first catch below and rethrown as is,
					// keeping the mapped code.
					throw new ResponseException(errorCode, errorMsg);
				}
				vm = JacksonUtil.convertValue(response.readEntity(VmIntentResponse.class),
						VmIntentResponse.class);

			}

		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			exception.printStackTrace();
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			int errorCode = ErrorType.InternalServerException.getValue();
			// A MessageBodyProcessingException means the reply body could not be turned into the
			// requested type and gets the ERROR_PROCESSING_RESPONSE_BODY code; other failures
			// carry InternalServerException with the original message.
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());

		}

		return vm;

	}

	/**
	 * Returns the files backing a snapshot, or null when the snapshot cannot be read or has not
	 * reached COMPLETE; it builds on getVmSnapshotInfo, which turns every non-200 reply into null.
	 */
	public List<VmSnapshotDefStatusSnapshotFileList> getSnapshotFileList(String snapshotUUID) {
		List<VmSnapshotDefStatusSnapshotFileList> snapFileList = null;
		try {
			VmSnapshotIntentResponse result = getVmSnapshotInfo(snapshotUUID);
			if (result == null) {
				logger.info("Unable to find the snapshot files as Snapshot is unavailable for UUID: " + snapshotUUID);
				return snapFileList;
			}
			// A snapshot in any other state, such as one still being created or in ERROR, yields
			// null rather than a partial list.
			if (result.getStatus().getState().equals("COMPLETE")) {
				snapFileList = result.getStatus().getSnapshot_file_list();
			}
			return snapFileList;
			
		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));

		}

	}

	
	/**
	 * Asks the server for count idempotence UUIDs tied to the given client identifier by POSTing
	 * {client_identifier, count} to idempotence_identifiers, and returns the list from the reply.
	 */
	public List<String> createIdentifier(String uuid, int count) {
		List<String> uuids = null;

		try {
			HashMap<String, Object> requestBody = new HashMap<String, Object>();
			requestBody.put("client_identifier", uuid);
			requestBody.put("count", count);
			IdempotenceIdentifiersResponse result = null;
			Response response = connection.getWebTarget().path("idempotence_identifiers")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			// ProcessApiException ends by throwing, so the mapping after this block runs only for
			// a 200 reply.
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				logger.error(String.format("The response of createIdentifier request is %s", getResponseStatus(response)));
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				logger.error(String.format("Failed to get vms. \nError : %s", error));
				response.close();
				// The "Identifier" entity type matches none of the entity-specific cases, so an
				// INVALID_UUID reply keeps the server's own code and message.
				ProcessApiException(error, "Identifier", uuid);
			}
			result = JacksonUtil
					.convertValue(response.readEntity(IdempotenceIdentifiersResponse.class), IdempotenceIdentifiersResponse.class);
			uuids = result.getUuidList();
			
		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));

		}

		return uuids;
	}

	//This method will return null in case the snapshot cannot be retrieved
	public VmSnapshotIntentResponse getVmSnapshotInfo(String uuid) {
		VmSnapshotIntentResponse responseObject = null;

		try {
			// Looks the snapshot up with GET vm_snapshots/{uuid}.
			Response	response = connection.getWebTarget().path("vm_snapshots").path(uuid)
						.request(MediaType.APPLICATION_JSON).get();
			// Every non-200 status, not just a missing snapshot, returns null here;
			// IsSnapshotExist, getSnapshotInfo and deleteVm_SnapshotByName read that null as "no
			// such snapshot".
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				logger.info(String.format("No Snapshot exists with UUID : " + uuid));
				logger.info(String.format("The response of createIdentifier request is %s", getResponseStatus(response)));
				response.close();
				return null;
			}
			responseObject = JacksonUtil
					.convertValue(response.readEntity(VmSnapshotIntentResponse.class), VmSnapshotIntentResponse.class);
			
			// Closing after readEntity releases the connection once the body has been mapped.
			if(response !=null) {
				response.close();
			}
			
		} catch(ResponseException resException) {
			resException.printStackTrace();
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			exception.printStackTrace();
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			// Unlike most methods here, unexpected failures are reported with Constants.UNKNOWN as
			// the code and the original exception message.
			throw new ResponseException(Constants.UNKNOWN, exception.getMessage());

		}

		return responseObject;
	}

	/**
	 * Creates a VM snapshot and waits for it: each attempt obtains a new server-issued UUID not
	 * yet used by a snapshot, POSTs the snapshot spec under that UUID, and on acceptance hands the
	 * UUID to getSnapshotInfo, which polls until the snapshot completes or fails.
	 */
	public SnapErrorInfo createVm_Snapshot(String vmUuid, String snapshotName, boolean quiesce) throws InterruptedException {
		logger.info("createVm_Snapshot() Started...");
		SnapErrorInfo snapInfo = null;
		ResponseOfErrorV3 responseObj = null;
		int currentRetryCount = 0;

		try {
			// Attempts are bounded by Constants.retryCount; a 503 and a 400 each use one attempt,
			// and if every attempt is used up the loop exits and the method returns null.
			while (currentRetryCount < Constants.retryCount) {
				String suuid = "";
				// The flag is re-created as false on every pass, so every attempt, including one
				// after a 400, starts with a new UUID.
				boolean bUuidGenerated = false;
				if (!bUuidGenerated) {
					// generateUUID is called again while IsSnapshotExist reports a snapshot under
					// the candidate, so a UUID that already names a snapshot is not sent.
					do {
						suuid = generateUUID();
						logger.info(" Generated UUID is : " + suuid);
					} while (IsSnapshotExist(suuid));
					
					bUuidGenerated = true;
				}

				logger.info("Taking the snapshot with Quiisce: " + quiesce);

				HashMap<String, Object> resource = new HashMap<String, Object>();
				resource.put("entity_uuid", vmUuid);

				HashMap<String, Object> specs = new HashMap<String, Object>();
				specs.put("resources", resource);
				// quiesce selects APPLICATION_CONSISTENT, otherwise CRASH_CONSISTENT;
				// getSnapshotInfo later compares this requested type with the type the server
				// reports.
				if (quiesce) {
					specs.put("snapshot_type", "APPLICATION_CONSISTENT");
					logger.info("requested snapshot type : APPLICATION_CONSISTENT");
				} else {
					specs.put("snapshot_type", "CRASH_CONSISTENT");
					logger.info("requested snapshot type : CRASH_CONSISTENT");
				}

				specs.put("name", snapshotName);

				HashMap<String, Object> metadata = new HashMap<String, Object>();
				// The client chooses the snapshot UUID here, which lets getSnapshotInfo poll
				// vm_snapshots/{uuid} with the same value afterwards without parsing the reply.
				metadata.put("uuid", suuid);
				metadata.put("kind", "vm_snapshot");

				HashMap<String, Object> requestBody = new HashMap<String, Object>();
				requestBody.put("api_version", "3.0");
				requestBody.put("metadata", metadata);
				requestBody.put("spec", specs);

				logger.info("Dumping the snapshot request body for checking the snapshot type");
				logger.info("START");
				logger.info(requestBody.toString());
				logger.info("END");

				logger.info("Taking snapshot of VM[" + vmUuid + "] with UUID " + suuid);

				Response response = connection.getWebTarget().path("vm_snapshots")
						.request(MediaType.APPLICATION_JSON).post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));

				// A null response becomes a ResponseException, which the first catch rethrows,
				// ending all retries.
				if (response == null) {
					throw new ResponseException(Constants.UNKNOWN, Constants.ERROR_OBJECT_NULL);
				}
				logger.info(String.format("The response of createVm_Snapshot request is %s", getResponseStatus(response)));

				// The reply body is read as ResponseOfErrorV3 whatever the HTTP status, and only
				// its code field steers the loop: 503 retries after a pause, 400 retries with a
				// new UUID, and any other code, including what a success body maps to, leads to
				// polling.
				responseObj = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV3.class),
						ResponseOfErrorV3.class);
				if (responseObj.getCode() == HttpServletResponse.SC_SERVICE_UNAVAILABLE) {
					currentRetryCount++;

					logger.warn("Creation os snapshot reported server unavailable, so retrying. retry count " + currentRetryCount);
					// Waits Constants.sleepTimeInMillisecs before the next attempt so the server
					// has time to become available again.
					Thread.sleep(Constants.sleepTimeInMillisecs);
					continue;
				}
				if (responseObj.getCode() != HttpServletResponse.SC_BAD_REQUEST) {
					// getSnapshotInfo blocks until the snapshot reaches COMPLETE or ERROR, and its
					// SnapErrorInfo becomes the result.
					snapInfo = getSnapshotInfo(suuid);
					break;
				} else {
					// A 400 is treated as an identical-request conflict; its first message and
					// reason are logged, so message_list must not be empty.
					bUuidGenerated = false;
					currentRetryCount++;
					logger.warn("Error Message " + responseObj.getMessage_list().get(0).getMessage());
					logger.warn("Reason: " + responseObj.getMessage_list().get(0).getReason());
					logger.warn("Creation os snapshot reported issuing an identical request or retrying, so retrying: retry count " + currentRetryCount);

				}

			}

		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			
			// When a reply has already been parsed, its code and first message become the thrown
			// error; an InterruptedException from the retry pause also lands in this catch and is
			// converted the same way.
			if(responseObj != null) {
				throw new ResponseException(responseObj.getCode(), responseObj.getMessage_list().get(0).getMessage());
			} else {
				throw new ResponseException(Constants.UNKNOWN, Constants.ERROR_OBJECT_NULL);
			}
		}
		logger.info("createVm_Snapshot() Ended...");
		return snapInfo;
	}

	/**
	 * Polls vm_snapshots/{uuid} through getVmSnapshotInfo until the snapshot is COMPLETE or in
	 * ERROR, and records the outcome in a SnapErrorInfo whose snap URL is the snapshot UUID on
	 * success and empty otherwise.
	 */
	private SnapErrorInfo getSnapshotInfo(String suuid) {
		logger.info("getSnapshotInfo() Started...");
		SnapErrorInfo snapInfo = new SnapErrorInfo();
		boolean completed = false;

		try {
			// The loop has no attempt limit: it ends only on COMPLETE, ERROR, an unreadable
			// snapshot or an exception.
			while (!completed) {
				VmSnapshotIntentResponse intentResponse = getVmSnapshotInfo(suuid);
				// A snapshot that can no longer be read ends polling with FAILED and
				// ERROR_OBJECT_NULL; the snap URL is set to the UUID and then cleared, so it ends
				// empty.
				if (intentResponse == null) {
					logger.error("Unable to get the details of snapshot with UUID : " + suuid);
					snapInfo.setSnapURL(suuid);
					snapInfo.setErrorCode(Constants.FAILED);
					snapInfo.setErrorString(Constants.ERROR_OBJECT_NULL);
					snapInfo.setSnapURL("");
					break;
				}

				logger.info("Snapshot creation current status : " + intentResponse.getStatus().getState());
				if (intentResponse.getStatus().getState().equals("COMPLETE")) {
					completed = true;
					snapInfo.setErrorCode(Constants.SUCCEEDED);
					snapInfo.setErrorString("Success");
					snapInfo.setSnapURL(suuid);
					// isAppConsistent is set only when both the requested spec type and the type
					// reported in status are APPLICATION_CONSISTENT, so a request the server did
					// not honour as application-consistent stays false.
					if (intentResponse.getSpec().getSnapshot_type().equalsIgnoreCase("APPLICATION_CONSISTENT")
							&& intentResponse.getStatus().getSnapshot_type().equalsIgnoreCase("APPLICATION_CONSISTENT")) {
						snapInfo.setIsAppConsistent(true);
					}

					String message = "";
					// The message entries are concatenated through their string form for the log;
					// an empty list gives an empty string.
					for (int i = 0; i < intentResponse.getStatus().getMessage_list().size(); i++) {
						message += intentResponse.getStatus().getMessage_list().get(i);
					}
					logger.info("snapshot created successfully with snap uuid" + suuid + " status: " + message);
					logger.info(" Resulted snapshot type " + intentResponse.getStatus().getSnapshot_type());
					logger.info("UUID : " + suuid);
					logger.info("Snap URL : " + snapInfo.getSnapURL());
					logger.info("Filepath :" + intentResponse.getStatus().getSnapshot_file_list());
					break;
				} else if (intentResponse.getStatus().getState().equals("ERROR")) {
					completed = true;
					String error = "";
					// On ERROR the concatenated messages become the error string returned to
					// createVm_Snapshot.
					for (int i = 0; i < intentResponse.getStatus().getMessage_list().size(); i++) {
						error += intentResponse.getStatus().getMessage_list().get(i);
					}
					snapInfo.setErrorCode(Constants.FAILED);
					snapInfo.setErrorString(error);
					snapInfo.setSnapURL("");
					logger.error("snapshot creation failed with error : " + error);
					break;
				}

				// Waits Constants.sleepTimeinMsGetStatus between polls while the snapshot is in
				// any other state.
				Thread.sleep(Constants.sleepTimeinMsGetStatus);

			}
		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			System.out.println(exception.toString());
			logger.error(exception.toString());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			// The rethrown error carries whatever code and text snapInfo holds at the moment of
			// failure.
			throw new ResponseException(snapInfo.getErrorCode(), snapInfo.getErrorString());
		}

		logger.info("getSnapshotInfo() Ended...");
		return snapInfo;
	}

	/**
	 * Deletes a snapshot only when its stored name matches snapName ignoring case, so a snapshot
	 * under that UUID with a different name is left alone; a missing snapshot and a name mismatch
	 * both return true.
	 */
	public boolean deleteVm_SnapshotByName(String suuid, String snapName) {
		boolean result = false;
		logger.info("deleteVm_SnapshotByName  suuid:" + suuid + " snapsName : " + snapName);

		VmSnapshotIntentResponse snapInfo = null;
		try {
			snapInfo = getVmSnapshotInfo(suuid);
			// Absence is reported as success, so calling this again after a completed delete still
			// returns true.
			if (snapInfo == null) {
				logger.error("Snapshot with Uuid [" + suuid + "] does not exists.");
				return true;
			}

			logger.debug(" snapshot name retrieved from uuid is " + snapInfo.getSpec().getName());

			if (snapName.equalsIgnoreCase(snapInfo.getSpec().getName())) {

				Response response = connection.getWebTarget().path("vm_snapshots").path(suuid)
						.request(MediaType.APPLICATION_JSON).delete();
				// The delete is asynchronous and the server answers 202; any other status is
				// translated by ProcessApiException, which throws, so reaching result = true means
				// the delete was accepted.
				if (response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
					logger.error(String.format("The response of deleteVm_Snapshot request is %s", getResponseStatus(response)));
					ResponseOfErrorV3 error = JacksonUtil
							.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
					logger.error(String.format("Failed to delete snapshot = %s. \nError : %s", suuid, error));
					response.close();
					ProcessApiException(error, "Vm_snapshot", suuid);
				}

				logger.info("snapshot deleted");
				result = true;
			} else {
				logger.info(" Snapshot does not created by our application, so not deleting");
				result = true;
			}
			return result;
			
		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}

	
	/**
	 * Deletes a snapshot by UUID without a name check; it returns false when IsSnapshotExist finds
	 * no snapshot and true when the delete was accepted with 202, while other statuses throw
	 * through ProcessApiException.
	 */
	public boolean deleteVm_Snapshot(String suuid) {
		boolean result = false;
		try {
			
			if (IsSnapshotExist(suuid)) {
				Response response = connection.getWebTarget().path("vm_snapshots").path(suuid)
						.request(MediaType.APPLICATION_JSON).delete();
				if (response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
					logger.error(String.format("The response of deleteVm_Snapshot request is %s", getResponseStatus(response)));
					ResponseOfErrorV3 error = JacksonUtil
							.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
					logger.error(String.format("Failed to delete snapshot = %s. \nError : %s", suuid, error));
					response.close();
					ProcessApiException(error, "Vm_snapshot", suuid);
				}

				result = true;
			}
			return result;
			
		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}

	
	/**
	 * Sends one page request to data/changed_regions and returns the parsed ChangedRegions;
	 * getChangedRegions calls it for the first page and for each next_offset page, and its retry
	 * loops catch the exceptions thrown here.
	 */
	ChangedRegions createDatachangedRegions(HashMap<String, Object> requestBody) {
		ChangedRegions changedRegions = null;
		logger.info("Dumping the chaged regions request for checking changed region consistency");
		logger.info("START");
		logger.info(requestBody.toString());
		logger.info("END");
		try {
			Response response = connection.getWebTarget().path("data")
					.path("changed_regions").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(requestBody, MediaType.APPLICATION_JSON));
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				logger.error(String.format("The response of createDatachangedRegions request is %s", getResponseStatus(response)));
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				logger.error(String.format("Failed to get changed regions. \nError : %s", error));
				response.close();
				// With entity type "dataregions" no entity-specific INVALID_UUID message applies,
				// so a null id is enough and the server's code and message are kept.
				ProcessApiException(error, "DataRegions", null);
			}
			changedRegions = JacksonUtil.convertValue(response.readEntity(ChangedRegions.class),
					ChangedRegions.class);

		} catch(ResponseException resException) {
			resException.printStackTrace();
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			exception.printStackTrace();
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}

		return changedRegions;
	}

	
	/**
	 * Pages through the changed regions between offset 0 and lDiskSize, marks each block touched
	 * by a REGULAR region in a one-bit-per-block bitmap written to bitmapFilePath, writes the
	 * regions as XML to ChangedRegions.ncrt in the same folder, and returns total and used block
	 * counts.
	 */
	public Disk_Sector_Info getChangedRegions(String snap_file_path, String ref_snap_path, Long lDiskSize, Long lBlocksize, String bitmapFilePath) {
		boolean bValid = false;

		logger.debug("getChangedRegions() Started for snapshot path : [" + snap_file_path + "] reference snapshot path [" + ref_snap_path + "] "
				+ "disk size [" + lDiskSize + "] blocksize [" + lBlocksize + "].");

		Long start_offset = new Long(0);
		ChangedRegions changedRegions = null;
		int retry = 0;

		// For the purpose of sending number of sectors details from data layer
		Disk_Sector_Info diskSectorInfo = new Disk_Sector_Info();

		// start_offset begins at 0 and is replaced by next_offset for later pages; end_offset
		// stays at the caller's disk size for all pages.
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		requestBody.put("start_offset", start_offset);
		requestBody.put("end_offset", lDiskSize);
		// An empty path leaves its key out of the request rather than sending an empty string; a
		// null path throws here before any request.
		if (!snap_file_path.isEmpty()) {
			requestBody.put("snapshot_file_path", snap_file_path);
		}
		if (!ref_snap_path.isEmpty()) {
			requestBody.put("reference_snapshot_file_path", ref_snap_path);
		}
		// First-page fetch: up to Constants.retryCount attempts with
		// Constants.sleepTimeInMillisecs between them, then an InternalServerException carrying
		// the last failure's message.
		while (true) {
			try {
				changedRegions = createDatachangedRegions(requestBody);
				break;
				
			} catch (Exception e) {
				e.printStackTrace();
				retry++;
				if (retry < Constants.retryCount) {
					logger.info("Retrying .... ");
					try {
						Thread.sleep(Constants.sleepTimeInMillisecs);
						
					} catch (Exception ex) {
						logger.error(ex);
					}

				} else {
					logger.error("Failed to get changed regions. Exiting.... ");
					try {
						Thread.sleep(Constants.sleepTimeInMillisecs);
						
					} catch (Exception ex) {
						logger.error(ex);
						continue;
					}
					throw new ResponseException(ErrorType.InternalServerException.getValue(), e.getMessage());
				}
			}

		}

		int totalNumSectors = 0;
		// The bitmap is sized from the file_size the server reports, while the total sector count
		// set later uses the caller's lDiskSize.
		Long diskSize = changedRegions.getFile_size();
		// bValid feeds only the console line printed after paging ends; it does not change the
		// result.
		if (lDiskSize != changedRegions.getFile_size()) {
			bValid = true;
		}

		// one bit per block, a partial last block included
		Long arraysize = (((diskSize + lBlocksize - 1) / lBlocksize) + 7) / 8;
		// For a file_size of 1,000,000 bytes and a block size of 65,536: (1,000,000 + 65,535) /
		// 65,536 = 16 blocks, and (16 + 7) / 8 = 2 bytes.
		byte[] bitmap = new byte[arraysize.intValue()];
		for (int i = 0; i < arraysize.intValue(); i++) {
			bitmap[i] = 0;
		}
		
		// The region file goes in the bitmap file's folder, found by the last backslash:
		// C:\data\disk.bmp gives C:\data\ChangedRegions.ncrt, and a path without a backslash makes
		// substring throw before any file is opened.
		String changedRegionsFilePath = bitmapFilePath.substring(0, bitmapFilePath.lastIndexOf("\\"));
		changedRegionsFilePath = changedRegionsFilePath + "\\ChangedRegions.ncrt";
		
		try {
			@SuppressWarnings("resource")
			FileOutputStream fo = new FileOutputStream(bitmapFilePath);
			XMLStreamingMarshal<Region> xmlStream = new XMLStreamingMarshal<Region>(Region.class);
	
			xmlStream.open(changedRegionsFilePath);
	
			long usedBytes = 0;
			Long nextOffset = null;
	
			do {
				List<Region> regionList = changedRegions.getRegion_list();
				for (Region reg : regionList) {
					// Only REGULAR regions set bits and add to usedBytes; regions of other types
					// are still written to the XML file below.
					if (reg.getType().equals("REGULAR")) {
	
						long offset = reg.getOffset();
						long length = reg.getLength();
	
						// The block range [startPos, endPos) covers each block the region
						// overlaps: offset 100,000 and length 70,000 with 65,536-byte blocks give
						// startPos 100,000 / 65,536 = 1 and endPos (170,000 + 65,535) / 65,536 =
						// 3, so blocks 1 and 2 are marked.
						long startPos = offset / lBlocksize;
						long endPos = (offset + length + (lBlocksize - 1)) / lBlocksize;
	
						usedBytes += length;
	
						for (long i = startPos; i < endPos; i++) {
							// Block i maps to bit i % 8 of byte i / 8, least significant bit
							// first; block 10 is bit 2 of byte 1.
							int byteIndex = (int) i / 8;
							int bitIndex = (int) i % 8;
							// A block counts toward totalNumSectors only while its bit is still
							// clear, so blocks shared by overlapping or adjacent regions, even
							// across pages, are counted once.
							if ((bitmap[byteIndex] & (1 << bitIndex)) == 0) {
								totalNumSectors++;
							}
							bitmap[byteIndex] |= (1 << bitIndex);
						}
					}
	
					xmlStream.writeElement(reg);
				}
	
				Long filesize = changedRegions.getFile_size();
				logger.info("File size returned " + filesize);
	
				// A non-null next_offset means more regions remain; it becomes the next
				// start_offset, and a null one ends the do-while after this page.
				nextOffset = changedRegions.getNext_offset();
				if (nextOffset != null) {
					logger.info("Next offset" + nextOffset);
					requestBody.put("start_offset", nextOffset);
					// The retry counter is reset for every page, so each page gets its own
					// Constants.retryCount attempts.
					retry = 0;
					if (nextOffset > filesize) {
						logger.info(" next offset " + nextOffset + "is greater than actual disk size " + nextOffset);
						bValid = true;
					}
					
					while (true) {
						try {
							changedRegions = createDatachangedRegions(requestBody);
							break;
							
						} catch (Exception e) {
							e.printStackTrace();
							// Pre-increment makes the attempts per page equal
							// Constants.retryCount, matching the first-page loop; here the final
							// failure waits sleepTimeinMsGetStatus before throwing.
							if (++retry < Constants.retryCount) {
								logger.info("Retrying .... ");
								try {
									Thread.sleep(Constants.sleepTimeInMillisecs);
									
								} catch (Exception ex) {
									logger.error(ex);
								}
		
								continue;
								
							} else {
								logger.info("Failed to get changed regions. Exiting.... ");
								try {
									Thread.sleep(Constants.sleepTimeinMsGetStatus);
									
								} catch (Exception ex) {
									logger.error(ex);
								}
								throw new ResponseException(ErrorType.InternalServerException.getValue(), e.getMessage());
							}
		
						}
					}
				}
	
			} while (nextOffset != null);
			System.out.println("Is Valid changed regions: " + bValid);
	
			// Total sectors are the caller's disk size in blocks, rounded up: 1,000,000 bytes with
			// 65,536-byte blocks gives 16.
			diskSectorInfo.setDiskTotalNumSectors(((lDiskSize + lBlocksize - 1) / lBlocksize));
			// Used sectors are the distinct blocks whose bits were set across all pages.
			diskSectorInfo.setDiskUsedNumSectors(totalNumSectors);
	
			logger.info("usedBytes: " + usedBytes);
			// The bitmap is written in one piece after the last page, so a failure during paging
			// leaves the bitmap file empty.
			fo.write(bitmap);
			fo.close();
	
			xmlStream.close();
			
		} catch(ResponseException resException) {
			System.out.println(resException.getErrorMsg());
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			exception.printStackTrace();
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
			
		}
		logger.debug("getChangedRegions() Finished .... ");
		return diskSectorInfo;

	}

	
	/**
	 * Reports whether GET vm_snapshots/{uuid} returns 200; any other status counts as absent
	 * because getVmSnapshotInfo returns null for it, while transport or parse failures are
	 * rethrown as ResponseException.
	 */
	public boolean IsSnapshotExist(String snapUuid) {
		
		try {
			VmSnapshotIntentResponse intentResponse = getVmSnapshotInfo(snapUuid);
			if (intentResponse == null) {
				return false;
			
			}
			return true;
			
		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
			throw resException;
			
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			logger.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		
	}

	
	
	/**
	 * Writes obj as XML with JAXB.marshal to the given location and reports success as true; a
	 * marshalling failure is logged and returned as false rather than rethrown.
	 */
	boolean serializeObject(Object obj, String filePath) throws Exception {

		try {
			JAXB.marshal(obj, filePath);
			
		} catch (Exception e) {
			logger.error(e.getMessage());
			logger.error(e.getStackTrace());
			logger.error("Exception occured while serializing the object. " +e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Creates an image entity by POSTing its kind, type, name, optional description and
	 * api_version to images, and returns the task id from the reply's execution context, or null
	 * when the reply has none.
	 */
	public String createIsoImage(String containerUuid, ImageIntentInput img, byte[] content) {
		logger.debug("Start to create image[ " + img.getSpec().getName() + " ] on container[ " + containerUuid + " ].");
		String taskId = null;
		ImageIntentResponseCreate imgResponse = null;
		try {
			HashMap<String, Object> imageInput = new HashMap<String, Object>();
			HashMap<String, Object> spec = new HashMap<String, Object>();
			HashMap<String, Object> resources = new HashMap<String, Object>();
			HashMap<String, Object> metadata = new HashMap<String, Object>();

			metadata.put("kind", "image");
			resources.put("image_type", img.getSpec().getResources().getImageType());
			spec.put("name", img.getSpec().getName());
			// The description key is included only when StringUtil.isNotEmpty accepts it.
			if (StringUtil.isNotEmpty(img.getSpec().getDescription())) {
				spec.put("description", img.getSpec().getDescription());
			}
			spec.put("resources", resources);
			imageInput.put("api_version", img.getApiVersion());
			imageInput.put("spec", spec);
			imageInput.put("metadata", metadata);

			Response response = connection.getWebTarget().path("images").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(imageInput, MediaType.APPLICATION_JSON));
			
			logger.error("Reponse Code: "+response.getStatus());
			// 200, 201 and 202 all count as success; other statuses are translated and thrown by
			// ProcessApiException.
			if (response.getStatus() != HttpServletResponse.SC_OK && response.getStatus() != HttpServletResponse.SC_CREATED 
					&& response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
				
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				logger.error(String.format("Failed to upload image[ %s ] to container[ %s ]. \n %s", img.getSpec().getName(), containerUuid, error));
				response.close();

				ProcessApiException(error, "Image", null);
				
			} else {
				
				imgResponse = JacksonUtil
						.convertValue(response.readEntity(ImageIntentResponseCreate.class), ImageIntentResponseCreate.class);
				
			}
			
			// Each link of status, execution context and task id is checked, so a reply without
			// them yields a null task id instead of an exception.
			if (imgResponse != null && null != imgResponse.getStatus() && null != imgResponse.getStatus().getExcecutionContext()) {
				taskId = imgResponse.getStatus().getExcecutionContext().getTaskId();
				
			}
			

		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getMessage());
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

		return taskId;
	}

	
	/**
	 * Streams image bytes with a raw HttpURLConnection PUT to images/{image_id}/file, naming the
	 * destination container in a header, and returns the first task id that a follow-up
	 * getImageById reports for the image.
	 */
	public String UploadIsoImage(String image_id, String containerUuid, byte[] content) {
		HttpURLConnection conn = null;
		try {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/octet-stream");
			headers.put("X-Nutanix-Destination-Container", containerUuid);

			// The URL is assembled from the connection's protocol, host and port plus apiPath,
			// outside the JAX-RS client, so authentication and headers are set by hand below.
			URL target = new URL(connection.getProtocol(), connection.getHost(), connection.getPort(),
					apiPath + String.format("/images/%s/file", image_id));
			conn = (HttpURLConnection) target.openConnection();
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Accept", "application/json");
			// Basic authentication: username and password joined by a colon, encoded as UTF-8 and
			// then Base64.
			conn.setRequestProperty("Authorization", "Basic "
					+ new String(Base64.encode(String.format("%s:%s", connection.getUsername(), connection.getPassword()).getBytes("UTF-8"))));
			if (headers != null) {
				for (Map.Entry<String, String> item : headers.entrySet()) {
					conn.setRequestProperty(item.getKey(), item.getValue());
				}

			}

			// A non-empty body sets Content-Length and output mode before connecting and is
			// written and closed in one go; a null or empty array connects without a body.
			if (null != content && content.length > 0) {
				conn.setRequestProperty("Content-Length", content.length + "");
				conn.setDoOutput(true);
				conn.connect();
				conn.getOutputStream().write(content);
				conn.getOutputStream().flush();
				conn.getOutputStream().close();
			} else {
				conn.connect();
			}

			// getResponseCode completes the exchange and returns the HTTP status.
			int statusCode = conn.getResponseCode();
			logger.info("Response code: " + statusCode);
			// The image is looked up with up to 10 attempts before the upload status is checked,
			// so a failing lookup throws its own ResponseException whatever the upload status was.
			ImageIntentResponse res = getImageById(image_id, 10);
			if (res != null && res.getMetadata() != null && res.getSpec() != null) {
				logger.info(
						"Image info: " + res.getMetadata().getUuid() + " = " + res.getSpec().getName());
			}
			// Only 200 counts as success; otherwise the reply body, read with
			// ResponseBodyReader.getConnOutput, is appended to an ERROR_PUT_FILE error.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				String responseObject = new String(ResponseBodyReader.getConnOutput(conn), StandardCharsets.UTF_8);
				logger.error(String.format("Failed to upload image [ %s ] to container[ %s ]. %s", image_id,  containerUuid,
						responseObject));
				throw new ResponseException(ErrorType.ERROR_PUT_FILE.getValue(), "Failed to upload image." + responseObject);
				
			} else {
				// On success the first task id of the image's execution context is returned; if
				// the lookup gave no task ids, the method falls through to return null.
				if (res != null && null != res.getStatus() && null != res.getStatus().getExcecutionContext() 
						&& null != res.getStatus().getExcecutionContext().getTaskIds()) {
					return res.getStatus().getExcecutionContext().getTaskIds().get(0);
					
				}
			}
		} catch(ResponseException re) {
			throw re;
			
		} catch (IOException e) {
			logger.error("Failed to read both inputstream and errorstream" + e.getMessage());
			throw new ResponseException(ErrorType.ERROR_PUT_FILE.getValue(), e.getMessage());
			
		} catch (Exception e) {
			logger.error("Failed to upload the image" + e.getMessage());
			if (e instanceof MessageBodyProcessingException) {
				throw new ResponseException(ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue(), e.getMessage());
				
			}
			throw new ResponseException(ErrorType.ERROR_PUT_FILE.getValue(), e.getMessage());
			
		} finally {
			// The connection is released in finally on every path, including thrown errors.
			if (null != conn) {
				try {
					conn.disconnect();
					
				} catch (Exception e) {
					logger.error("Failed to disconnect HttpURLConnection for upload!", e);
				}
			}
		}

		return null;
	}

	
	/**
	 * Deletes an image with DELETE images/{id}, retrying transient server errors, and returns true
	 * when the server accepts the delete with 202; other failures are thrown.
	 */
	public boolean deleteImage(String imageId, int retries) {
		logger.info(String.format("Start to delete image[ %s ]", imageId));
		boolean result = false;
		try {
			Response response = connection.getWebTarget().path("images").path(imageId)
					.request(MediaType.APPLICATION_JSON).delete();
			// One unit of the budget is spent per request, so a starting value of 10 allows at
			// most 10 requests: the tenth brings it to 0 and the retry test fails. A value of 1 or
			// less allows one request.
			retries--;
			if (response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
				logger.error("Response code: " + response.getStatus());
				// Only 500, 501, 502 and 503 are retried, after a fixed 3-second pause; other
				// statuses go straight to ProcessApiException.
				if ((response.getStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR || response.getStatus() == HttpServletResponse.SC_NOT_IMPLEMENTED
						|| response.getStatus() == HttpServletResponse.SC_BAD_GATEWAY || response.getStatus() == HttpServletResponse.SC_SERVICE_UNAVAILABLE)
						&& retries > 0) {
					try {
						Thread.sleep(3000);
						
					} catch (Exception e) {
						logger.error("Error occurred while sleeping thread!", e);
					}
					// The attempt number in this log assumes the caller started with a budget of
					// 10.
					logger.warn("Try it again! " + (10 - retries));
					response.close();
					
					// Retrying is done by recursion with the reduced budget, so the call depth is
					// at most the budget.
					return deleteImage(imageId, retries);
				}
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				logger.error(String.format("Failed to delete image. \nError(%s)", error));
				response.close();
				// ProcessApiException ends by throwing, so a non-202 reply never reaches the
				// return below.
				ProcessApiException(error, "Image", imageId);
			} else if (response.getStatus() == HttpServletResponse.SC_ACCEPTED) {
				logger.info(String.format("Successfully deleted image[ %s ]", imageId));
				result = true;
			}
			return result;
			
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
	}

	
	/**
	 * Fetches one image with GET images/{id}, retrying 500, 501, 502 and 503 after 3 seconds while
	 * the budget lasts, the same scheme as deleteImage; any other non-200 status is thrown through
	 * ProcessApiException.
	 */
	public ImageIntentResponse getImageById(String imageId, int retries) {
		ImageIntentResponse imageIntentResponse = null;
		try {
			Response response = connection.getWebTarget().path("images").path(imageId)
					.request(MediaType.APPLICATION_JSON).get();
			
			logger.error("Response code: " + response.getStatus());
			retries--;
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				
				if ((response.getStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR || response.getStatus() == HttpServletResponse.SC_NOT_IMPLEMENTED
						|| response.getStatus() == HttpServletResponse.SC_BAD_GATEWAY || response.getStatus() == HttpServletResponse.SC_SERVICE_UNAVAILABLE)
						&& retries > 0) {
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
						logger.error("Error occurred while sleeping thread!", e);
					}
					logger.warn("Try it again! " + (10 - retries));
					response.close();
					
					return getImageById(imageId, retries);
				}
				logger.error(String.format("Failed to get image = %s (%s)", imageId, getResponseStatus(response)));
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				response.close();
				ProcessApiException(error, "Image", imageId);
			}
			imageIntentResponse = JacksonUtil
					.convertValue(response.readEntity(ImageIntentResponse.class), ImageIntentResponse.class);
			
		} catch(ResponseException resException) {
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

		return imageIntentResponse;
	}

	/**
	 * Lists subnets with one POST to subnets/list, asking for up to Integer.MAX_VALUE entries in a
	 * single request.
	 */
	public List<NetworkResponse> ListNetworks(String filterId, String filterName) {
		List<NetworkResponse> networks = null;
		try {
			HashMap<String, Object> subnetInformation = new HashMap<>();
			subnetInformation.put("kind", "subnet");
			subnetInformation.put("length", Integer.MAX_VALUE);
			// A filter is sent only when both arguments are non-empty; ListNetworks("vlan10",
			// "name") sends the filter name==vlan10.
			if (null != filterId && !filterId.isEmpty() && null != filterName && !filterName.isEmpty()) {
				subnetInformation.put("filter", returnFilterInforamtion(filterId, filterName));
				
			}

			Response response = connection.getWebTarget().path("subnets").path("list")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(subnetInformation, MediaType.APPLICATION_JSON));
			
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				logger.error("Response code: " + response.getStatus());

				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				
				logger.error(String.format("Failed to get Networks . \nError : %s", error));
				response.close();
				ProcessApiException(error, "Network", null);
			}
			// convertResponseV3 maps the generic list reply's entities to NetworkResponse; a null
			// result leaves the returned list null.
			EntityOutputV3<NetworkResponse> responseObject = JacksonUtil.convertResponseV3(response.readEntity(EntityOutputV3.class), NetworkResponse.class);
			if (responseObject != null) {
				networks = responseObject.getEntities();
			}
			return networks;

		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getMessage());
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
	 * Fetches one subnet with GET subnets/{id}, using the same budget and 3-second pause for 500,
	 * 501, 502 and 503 as deleteImage; other non-200 statuses throw through ProcessApiException.
	 */
	public NetworkResponse getNetworkById(String networkId, int retries) {
		NetworkResponse networkInformation = null;
		
		try {
			Response response = connection.getWebTarget().path("subnets").path(networkId)
					.request(MediaType.APPLICATION_JSON).get();
			retries--;
			logger.info(String.format("The response of getNetworkById request is %s", getResponseStatus(response)));
			
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				logger.error("Response code: " + response.getStatus());
				
				if ((response.getStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR || response.getStatus() == HttpServletResponse.SC_NOT_IMPLEMENTED
						|| response.getStatus() == HttpServletResponse.SC_BAD_GATEWAY || response.getStatus() == HttpServletResponse.SC_SERVICE_UNAVAILABLE)
						&& retries > 0) {
					try {
						Thread.sleep(3000);
						
					} catch (Exception e) {
						logger.error("Error occurred while sleeping thread!", e);
					}
					
					logger.warn("Try it again! " + (10 - retries));
					response.close();
					return getNetworkById(networkId, retries);
					
				}
				
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				
				logger.error(String.format("Failed to get Networks by id: %s  \nError: %s",networkId, error));
				response.close();
				ProcessApiException(error, "Network", networkId);
				
			}
			logger.error("The value of the Response is :" + response.getEntity().toString());
			
			networkInformation = JacksonUtil
					.convertValue(response.readEntity(NetworkResponse.class), NetworkResponse.class);
			
		} catch(ResponseException resException) {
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
		return networkInformation;
	}
	
	/**
	 * Deletes one subnet, retrying 500, 501, 502 and 503 like deleteImage, and returns true when
	 * the server answers 202.
	 */
	public boolean deleteNetworkById(String networkId, int retries) {
		logger.debug("Delete network ["+networkId+"] began");
		boolean result = false;
		try {
			Response response = connection.getWebTarget().path("subnets").path(networkId)
					.request(MediaType.APPLICATION_JSON).delete();
			retries--;
			if (response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
				logger.error("Response code: " + response.getStatus());
				if ((response.getStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR || response.getStatus() == HttpServletResponse.SC_NOT_IMPLEMENTED
						|| response.getStatus() == HttpServletResponse.SC_BAD_GATEWAY || response.getStatus() == HttpServletResponse.SC_SERVICE_UNAVAILABLE)
						&& retries > 0) {
					try {
						Thread.sleep(3000);
						
					} catch (Exception e) {
						logger.error("Error occurred while sleeping thread!", e);
					}
					logger.warn("Try it again! " + (10 - retries));
					response.close();
					
					return deleteNetworkById(networkId, retries);
				}
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				logger.error(String.format("Failed to delete Networks by id :%s  \nError : %s",networkId, error));
				response.close();
				ProcessApiException(error, "Network", networkId);
			}
			
			// Only a 202 gets here, since other statuses either retry by recursion or throw, so
			// result is true whenever this line runs.
			result = (response.getStatus() == HttpServletResponse.SC_ACCEPTED);
			
			if(result == true) {
				logger.info("Successfully deleted the network with id ["+networkId+"]");
			}
			
			return result;
			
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

	}
	

	/**
	 * Lists images with one POST to images/list for up to Integer.MAX_VALUE entries; errors are
	 * translated through ProcessApiException with entity type "Image".
	 */
	public List<ImageIntentResponseList> listImages() {
		List<ImageIntentResponseList> imageIntentResponse = null;
		try {
			HashMap<String, Object> ImageInformation = new HashMap<>();
			ImageInformation.put("kind", "image");
			ImageInformation.put("length", Integer.MAX_VALUE);
			Response response = connection.getWebTarget().path("images").path("list")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(ImageInformation, MediaType.APPLICATION_JSON));
			
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				logger.error("Response code: " + response.getStatus());
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				
				logger.error(String.format("Failed to get images (%s)", getResponseStatus(response)));
				response.close();
				ProcessApiException(error, "Image", null);
			}
			
			EntityOutputV3<ImageIntentResponseList> responseObject = JacksonUtil.convertResponseV3(response.readEntity(EntityOutputV3.class), ImageIntentResponseList.class);
			if (responseObject != null) {
				imageIntentResponse = responseObject.getEntities();
			}
			
		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getStackTrace());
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
		return imageIntentResponse;

	}

	/**
	 * Builds a VM create request from VMIntentInput as nested maps, POSTs it to vms, waits for the
	 * returned task with waitTask, and returns what waitTask reports: the entity UUID on success,
	 * the text FAILED for a plain task failure, or null.
	 */
	public String createVM(VMIntentInput vmConfig) {
		String uuid = null;
		VmIntentResponseInfo vmResponseInfo = null;
		try {
			HashMap<String, Object> vmInformation = new HashMap<>();

			// Only kind = vm is sent as metadata; the other metadata fields of the input are not
			// copied.
			if (vmConfig.getMetadata() != null) {
				HashMap<String, Object> metadata = new HashMap<>();
				metadata.put("kind", "vm");

				vmInformation.put("metadata", metadata);
			}
			HashMap<String, Object> vmSpec = null;
			if (vmConfig.getSpec() != null) {
				vmSpec = new HashMap<>();
				HashMap<String, Object> resources = null;

				if (vmConfig.getSpec().getDescription() != null) {
					vmSpec.put("description", vmConfig.getSpec().getDescription());
				}

				if (vmConfig.getSpec().getName() != null) {
					vmSpec.put("name", vmConfig.getSpec().getName());
				}

				// getClusterReference() is dereferenced without a null check, so the spec must
				// carry a cluster reference object; cluster_reference is sent only when its uuid
				// is set.
				if (vmConfig.getSpec().getClusterReference().getUuid() != null) {
					HashMap<String, Object> info = new HashMap<>();
					info.put("kind", vmConfig.getSpec().getClusterReference().getKind());
					info.put("uuid", vmConfig.getSpec().getClusterReference().getUuid());

					vmSpec.put("cluster_reference", info);

				}

				if (vmConfig.getSpec().getResources() != null) {
					resources = new HashMap<>();

					// A boot config requires a boot device object; its disk address and MAC
					// address are each included only when present.
					if (vmConfig.getSpec().getResources().getBootConfig() != null) {
						HashMap<String, Object> bootConfig = new HashMap<>();
						HashMap<String, Object> bootDevice = new HashMap<>();
						if (vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getDiskAddress() != null) {
							HashMap<String, Object> diskAddress = new HashMap<>();

							diskAddress.put("adapter_type",
									vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getDiskAddress().getAdapterType());
							diskAddress.put("device_index",
									vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getDiskAddress().getDeviceIndex());

							bootDevice.put("disk_address", diskAddress);
						}

						if (vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getMacAddress() != null) {
							bootDevice.put("mac_address",
									vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getMacAddress());
						}

						bootConfig.put("boot_device", bootDevice);
						resources.put("boot_config", bootConfig);

					}

					// Sockets, vCPUs per socket and memory are put even when they are null, unlike
					// the optional fields around them.
					resources.put("num_sockets", vmConfig.getSpec().getResources().getNumSockets());

					resources.put("num_vcpus_per_socket", vmConfig.getSpec().getResources().getNumVcpusPerSocket());

					resources.put("memory_size_mib", vmConfig.getSpec().getResources().getMemorySizeMib());

					if (vmConfig.getSpec().getResources().getHardwareClockTimezone() != null) {
						resources.put("hardware_clock_timezone", vmConfig.getSpec().getResources().getHardwareClockTimezone());
					}

					if (vmConfig.getSpec().getResources().getGuestOsId() != null) {
						resources.put("guest_os_id", vmConfig.getSpec().getResources().getGuestOsId());
					}

					if (vmConfig.getSpec().getResources().getPowerState() != null) {
						resources.put("power_state", vmConfig.getSpec().getResources().getPowerState());
					}

					// disk_list is sent only for a non-empty list; an empty or null list omits the
					// key.
					if (vmConfig.getSpec().getResources().getDiskList() != null
							&& vmConfig.getSpec().getResources().getDiskList().size() > 0) {

						ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<>();
						for (int i = 0; i < vmConfig.getSpec().getResources().getDiskList().size(); i++) {
							HashMap<String, Object> disk_information = new HashMap<>();
							HashMap<String, Object> devicePropeties = new HashMap<>();

							// The device type must equal CDROM exactly; CDROM entries carry no
							// disk_size_mib, and every other type, including a lower-case cdrom,
							// is sent as DISK with its size.
							if (vmConfig.getSpec().getResources().getDiskList().get(i).getDeviceProperties().getDeviceType()
									.equals("CDROM")) {
								devicePropeties.put("device_type", "CDROM");
							} else {
								disk_information.put("disk_size_mib",
										vmConfig.getSpec().getResources().getDiskList().get(i).getDiskSizeMib());
								devicePropeties.put("device_type", "DISK");
							}
							// data_source_reference carries the kind and uuid of the source entity
							// and is omitted when the disk has none.
							if (vmConfig.getSpec().getResources().getDiskList().get(i).getDataSourceReference() != null) {
								HashMap<String, Object> dataSourceRefrence = new HashMap<>();
								dataSourceRefrence.put("kind",
										vmConfig.getSpec().getResources().getDiskList().get(i).getDataSourceReference().getKind());
								dataSourceRefrence.put("uuid",
										vmConfig.getSpec().getResources().getDiskList().get(i).getDataSourceReference().getUuid());

								disk_information.put("data_source_reference", dataSourceRefrence);

							}
							// disk_address is always built, so every disk entry needs device
							// properties with a disk address.
							HashMap<String, Object> diskaddress = new HashMap<>();

							diskaddress.put("adapter_type", vmConfig.getSpec().getResources().getDiskList().get(i).getDeviceProperties()
									.getDiskAddress().getAdapterType());
							diskaddress.put("device_index", vmConfig.getSpec().getResources().getDiskList().get(i).getDeviceProperties()
									.getDiskAddress().getDeviceIndex());

							devicePropeties.put("disk_address", diskaddress);
							disk_information.put("device_properties", devicePropeties);
							vm_disks.add(disk_information);
						}
						resources.put("disk_list", vm_disks);
					}

					if (vmConfig.getSpec().getResources().getNicList() != null
							&& vmConfig.getSpec().getResources().getNicList().size() > 0) {
						ArrayList<HashMap<String, Object>> vm_nics = new ArrayList<>();
						for (int i = 0; i < vmConfig.getSpec().getResources().getNicList().size(); i++) {
							HashMap<String, Object> nic_infomation = new HashMap<>();
							// A missing NIC type defaults to NORMAL_NIC.
							if (vmConfig.getSpec().getResources().getNicList().get(i).getNicType() != null) {
								nic_infomation.put("nic_type", vmConfig.getSpec().getResources().getNicList().get(i).getNicType());
							} else {
								nic_infomation.put("nic_type", "NORMAL_NIC");
							}
							// mac_address is put even when null.
							nic_infomation.put("mac_address", vmConfig.getSpec().getResources().getNicList().get(i).getMacAddress());
							HashMap<String, Object> subnetReference = null;
							if (vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef() != null) {
								subnetReference = new HashMap<>();
								subnetReference.put("kind",
										vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef().getKind());
								if (vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef().getName() != null) {
									subnetReference.put("name",
											vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef().getName());
								}

								subnetReference.put("uuid",
										vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef().getUuid());
							}
							// subnet_reference is present in every NIC entry and holds null when
							// the NIC has no subnet reference.
							nic_infomation.put("subnet_reference", subnetReference);
							if (vmConfig.getSpec().getResources().getNicList().get(i).getModel() != null) {
								nic_infomation.put("model", vmConfig.getSpec().getResources().getNicList().get(i).getModel());
							}
							vm_nics.add(nic_infomation);
						}
						resources.put("nic_list", vm_nics);
					}

				}
				// The resources key is set even when the spec has no resources, carrying null.
				vmSpec.put("resources", resources);

			}
			// The spec key is likewise always present and is null when the input has no spec.
			vmInformation.put("spec", vmSpec);
			Response response = connection.getWebTarget().path("vms").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(vmInformation, MediaType.APPLICATION_JSON));

			// Creation is asynchronous and accepted with 202; any other status throws through
			// ProcessApiException.
			if (response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
				logger.error(String.format("The response of createVm request is %s", getResponseStatus(response)));
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				
				response.close();
				ProcessApiException(error, "Vm", null);
			}
			vmResponseInfo = JacksonUtil
					.convertValue(response.readEntity(VmIntentResponseInfo.class), VmIntentResponseInfo.class);

			if (vmResponseInfo != null) {
				// The reply's execution context must hold a task id; waitTask polls that task for
				// up to six checks.
				String result = waitTask(vmResponseInfo.getStatus().getExcecutionContext().getTaskId());
				// A non-empty waitTask result becomes the return value as is, so it may be a UUID
				// or FAILED; a null or empty result leaves it null.
				if (result != null && !result.isEmpty()) {
					logger.info("Successfully created a vm through the Nutanix Prism");
					uuid = result;
				}
			}
		
		} catch(ResponseException resException) {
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
	 * Replaces a VM's spec with PUT vms/{uuid}, built much like createVM, waits for the task, then
	 * reloads the VM through getVMV3Id with up to 10 attempts.
	 */
	public VmIntentResponseV3 updateVM(VMIntentInput vmConfig, String vmUuid) {
		VmIntentResponseV3 responseObject = null;
		VmIntentResponseInfo vmResponseInfo = null;
		try {
			HashMap<String, Object> vmInformation = new HashMap<>();
			if (vmConfig.getMetadata() != null) {
				// The caller's metadata object is changed to carry vmUuid, and kind, uuid and
				// spec_version are all sent; ProcessApiException gives a SPEC_VERSION_MISMATCH
				// reply its own code.
				vmConfig.getMetadata().setUuid(vmUuid);
				HashMap<String, Object> metadata = new HashMap<>();
				metadata.put("kind", vmConfig.getMetadata().getKind());
				metadata.put("uuid",vmConfig.getMetadata().getUuid());
				metadata.put("spec_version",vmConfig.getMetadata().getSpecVersion());
				
				vmInformation.put("metadata", metadata);
			}

			HashMap<String, Object> vmSpec = null;
			if (vmConfig.getSpec() != null) {
				vmSpec = new HashMap<>();
				HashMap<String, Object> resources = null;

				if (vmConfig.getSpec().getDescription() != null) {
					vmSpec.put("description", vmConfig.getSpec().getDescription());
				}

				if (vmConfig.getSpec().getName() != null) {
					vmSpec.put("name", vmConfig.getSpec().getName());
				}

				if (vmConfig.getSpec().getClusterReference().getUuid() != null) {
					HashMap<String, Object> info = new HashMap<>();
					info.put("kind", vmConfig.getSpec().getClusterReference().getKind());
					info.put("uuid", vmConfig.getSpec().getClusterReference().getUuid());
					vmSpec.put("cluster_reference", info);
				}

				if (vmConfig.getSpec().getResources() != null) {
					resources = new HashMap<>();
					if (vmConfig.getSpec().getResources().getBootConfig() != null) {
						HashMap<String, Object> bootConfig = new HashMap<>();
						HashMap<String, Object> bootDevice = new HashMap<>();
						if (vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getDiskAddress() != null) {
							HashMap<String, Object> diskAddress = new HashMap<>();
							diskAddress.put("adapter_type",
									vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getDiskAddress().getAdapterType());
							diskAddress.put("device_index",
									vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getDiskAddress().getDeviceIndex());
							bootDevice.put("disk_address", diskAddress);
						}
						if (vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getMacAddress() != null) {
							bootDevice.put("mac_address",
									vmConfig.getSpec().getResources().getBootConfig().getBootDevice().getMacAddress());
						}
						bootConfig.put("boot_device", bootDevice);
						resources.put("boot_config", bootConfig);
					}
					resources.put("num_sockets", vmConfig.getSpec().getResources().getNumSockets());
					resources.put("num_vcpus_per_socket", vmConfig.getSpec().getResources().getNumVcpusPerSocket());
					resources.put("memory_size_mib", vmConfig.getSpec().getResources().getMemorySizeMib());

					if (vmConfig.getSpec().getResources().getHardwareClockTimezone() != null) {
						resources.put("hardware_clock_timezone", vmConfig.getSpec().getResources().getHardwareClockTimezone());
					}

					if (vmConfig.getSpec().getResources().getGuestOsId() != null) {
						resources.put("guest_os_id", vmConfig.getSpec().getResources().getGuestOsId());
					}

					if (vmConfig.getSpec().getResources().getPowerState() != null) {
						resources.put("power_state", vmConfig.getSpec().getResources().getPowerState());
					}
					// Unlike createVM, disk_list is sent whenever the list is non-null, so an
					// empty list goes out as an empty array.
					if (vmConfig.getSpec().getResources().getDiskList() != null) {
						ArrayList<HashMap<String, Object>> vm_disks = new ArrayList<>();
						
						for (int i = 0; i < vmConfig.getSpec().getResources().getDiskList().size() ; i++) {
							HashMap<String, Object> disk_information = new HashMap<>();
							HashMap<String, Object> devicePropeties = new HashMap<>();
							
								if (vmConfig.getSpec().getResources().getDiskList().get(i).getDeviceProperties().getDeviceType()
										.equals("CDROM"))
								{
									devicePropeties.put("device_type", "CDROM");
								}
								else
								{
									disk_information.put("disk_size_mib",
										vmConfig.getSpec().getResources().getDiskList().get(i).getDiskSizeMib());
									devicePropeties.put("device_type", "DISK");
								}
								if (vmConfig.getSpec().getResources().getDiskList().get(i).getDataSourceReference() != null) {
									HashMap<String, Object> dataSourceRefrence = new HashMap<>();
									dataSourceRefrence.put("kind",
											vmConfig.getSpec().getResources().getDiskList().get(i).getDataSourceReference().getKind());
									dataSourceRefrence.put("uuid",
											vmConfig.getSpec().getResources().getDiskList().get(i).getDataSourceReference().getUuid());
									
									disk_information.put("data_source_reference", dataSourceRefrence);
								
								}
								HashMap<String, Object> diskaddress = new HashMap<>();
								diskaddress.put("adapter_type",
										vmConfig.getSpec().getResources().getDiskList().get(i).getDeviceProperties().getDiskAddress().getAdapterType());
								diskaddress.put("device_index",
										vmConfig.getSpec().getResources().getDiskList().get(i).getDeviceProperties().getDiskAddress().getDeviceIndex());
								devicePropeties.put("disk_address", diskaddress);
								disk_information.put("device_properties", devicePropeties);
								vm_disks.add(disk_information);
						}
						resources.put("disk_list", vm_disks);
					}
					// NIC entries follow createVM's rules: NORMAL_NIC by default, mac_address
					// always present, subnet_reference null when absent.
					if (vmConfig.getSpec().getResources().getNicList() != null
							&& vmConfig.getSpec().getResources().getNicList().size() > 0) {
						ArrayList<HashMap<String, Object>> vm_nics = new ArrayList<>();
						for (int i =0; i< vmConfig.getSpec().getResources().getNicList().size();i++) {
							HashMap<String, Object> nic_infomation = new HashMap<>();
							if(vmConfig.getSpec().getResources().getNicList().get(i).getNicType() !=null)
							{
								nic_infomation.put("nic_type",
										vmConfig.getSpec().getResources().getNicList().get(i).getNicType());
							}
							else
							{
								nic_infomation.put("nic_type",
										"NORMAL_NIC");
							}
							nic_infomation.put("mac_address", vmConfig.getSpec().getResources().getNicList().get(i).getMacAddress());
							HashMap<String, Object> subnetReference = null;
							if(vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef() !=null)
							{
								subnetReference = new HashMap<>();
							subnetReference.put("kind",
									vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef().getKind());
							if(vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef().getName() !=null)
							{
							subnetReference.put("name",
									vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef().getName());
							}
							
							subnetReference.put("uuid",
									vmConfig.getSpec().getResources().getNicList().get(i).getSubnetRef().getUuid());
							}
							nic_infomation.put("subnet_reference",subnetReference);
							if(vmConfig.getSpec().getResources().getNicList().get(i).getModel() !=null)
							{
								nic_infomation.put("model", vmConfig.getSpec().getResources().getNicList().get(i).getModel());
							}
							vm_nics.add(nic_infomation);
						}
						resources.put("nic_list", vm_nics);
					}	
				}
				vmSpec.put("resources", resources);
			}
			vmInformation.put("spec", vmSpec);
			Response response = connection.getWebTarget().path("vms").path(vmUuid)
					.request(MediaType.APPLICATION_JSON).put(Entity.entity(vmInformation, MediaType.APPLICATION_JSON));
			
			logger.info(String.format("The response of updateVm request is %s", getResponseStatus(response)));
			
			// The update is accepted with 202; other statuses throw through ProcessApiException
			// with the VM UUID.
			if (response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
				logger.error(String.format("The response of updateVm request is %s", getResponseStatus(response)));
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);

				response.close();
				ProcessApiException(error, "Vm", vmUuid);
			}
			vmResponseInfo = JacksonUtil
					.convertValue(response.readEntity(VmIntentResponseInfo.class), VmIntentResponseInfo.class);

			if (vmResponseInfo != null) {
				// waitTask's result is used as the UUID of the VM to reload; a null result makes
				// getVMV3Id return null without a request.
				String result = waitTask(vmResponseInfo.getStatus().getExcecutionContext().getTaskId());
				responseObject = getVMV3Id(result, 10);
			}
			
		} catch(ResponseException resException) {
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

		return responseObject;

	}
	
	/**
	 * Lists every VM through listVms, asking for up to Integer.MAX_VALUE entries.
	 */
	public List<VmIntentResponseV3> getVms() {
		HashMap<String, Object> vmInformation = new HashMap<>();
		vmInformation.put("kind", "vm");
		vmInformation.put("length", Integer.MAX_VALUE);
		
		return listVms(vmInformation);
	}
	
	/**
	 * For the name web01 the filter sent is vm_name==web01; a null name sends no filter and lists
	 * all VMs.
	 */
	public List<VmIntentResponseV3> getVmsFilterByVmName(String vmName) {
		HashMap<String, Object> vmInformation = new HashMap<>();
		vmInformation.put("kind", "vm");
		vmInformation.put("length", Integer.MAX_VALUE);
		if(null != vmName) {
			vmInformation.put("filter", returnFilterInforamtion(vmName, "vm_name"));
		}
		
		return listVms(vmInformation);
	}
	
	/***
	 * 
	 * @param retries the max times to retry get vm information if got failed
	 */
	public VmIntentResponseV3 getVMV3Id(String vmUuid, int retries) {
		// A null or empty UUID returns null without a request; 500, 501, 502 and 503 are retried
		// after 3 seconds while the budget lasts, as in deleteImage.
		VmIntentResponseV3 vm = null;

		try {
			WebTarget webTarget = connection.getWebTarget();
			if (vmUuid != null && !vmUuid.isEmpty()) {
				Response response = webTarget.path("vms").path(vmUuid).request(MediaType.APPLICATION_JSON)
						.get();
				retries--;
				if (response.getStatus() != HttpServletResponse.SC_OK) {
					logger.error("Response code: " + response.getStatus());
					if((response.getStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR || response.getStatus() == HttpServletResponse.SC_NOT_IMPLEMENTED 
							|| response.getStatus() == HttpServletResponse.SC_BAD_GATEWAY || response.getStatus() == HttpServletResponse.SC_SERVICE_UNAVAILABLE) && retries > 0) {
							try {
								Thread.sleep(3000);
							}catch(Exception e) {
								logger.error("Error occurred while sleeping thread!", e);
							}
							logger.warn("Try it again! " +(10-retries));
							response.close();
							return getVMV3Id(vmUuid, retries);
					}
					ResponseOfErrorV3 error = JacksonUtil
							.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
					logger.error(String.format("Failed to get vm info for vm   %s. \n Error:  %s", vmUuid, error));
					response.close();
					// Other statuses are translated with entity type "Vm", so an INVALID_UUID
					// reply becomes InvalidHostUUID here, unlike getVMByUUID.
					ProcessApiException(error, "Vm", vmUuid);
				}
				
				vm = JacksonUtil.convertValue(response.readEntity(VmIntentResponseV3.class),
						VmIntentResponseV3.class);
			}

			return vm;
			
		} catch(ResponseException resException) {
			logger.error(resException.getMessage());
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
	 * Reads one task with GET tasks/{id}, with the same budget and 3-second pause for 500, 501,
	 * 502 and 503 as deleteImage; a null or empty id returns null without a request.
	 */
	public TaskResources getTaskById(String taskId, int retries) {
		TaskResources taskInfo = null;
		try {
			WebTarget webTarget = connection.getWebTarget();
			if (taskId != null && !taskId.isEmpty()) {
				Response response = webTarget.path("tasks").path(taskId).request(MediaType.APPLICATION_JSON)
						.get();
				retries--;
				if (response.getStatus() != HttpServletResponse.SC_OK) {
					logger.error("Response code: " + response.getStatus());
					if((response.getStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR || response.getStatus() == HttpServletResponse.SC_NOT_IMPLEMENTED 
							|| response.getStatus() == HttpServletResponse.SC_BAD_GATEWAY || response.getStatus() == HttpServletResponse.SC_SERVICE_UNAVAILABLE) && retries > 0) {
							try {
								Thread.sleep(3000);
							}catch(Exception e) {
								logger.error("Error occurred while sleeping thread!", e);
							}
							logger.warn("Try it again! " +(10-retries));
							response.close();
							return getTaskById(taskId, retries);
					}
					ResponseOfErrorV3 error = JacksonUtil
							.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
					logger.error(String.format("Failed to get task[ %s ] \nError: %s", taskId, error));
					response.close();
					ProcessApiException(error, "Task", taskId);
				}
				
				taskInfo = JacksonUtil.convertValue(response.readEntity(TaskResources.class),
						TaskResources.class);
			}

		} catch(ResponseException resException) {
			logger.error(resException.getMessage());
			throw resException;
			
		} catch (Exception exception) {
			logger.error(exception.getMessage());
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
			
		} 
		return taskInfo;
	}

	
	/**
	 * Polls a task until it ends and returns the UUID of the entity it reports on success, the
	 * text FAILED on an ordinary failure, or null when the task has not finished after the last
	 * poll.
	 */
	public String waitTask(String task_uuid) {
		String result = null;

		// A null or empty id is only logged; getTaskById then returns null on each poll, and since
		// the pause happens only for a running task, the six polls finish at once and null is
		// returned.
		if (task_uuid == null || task_uuid.isEmpty()) {
			logger.error("empty task uuid");
		}

		try {

			int tries = 6;
			// Polls the task status every 5 seconds, up to 6 times, until it succeeds or fails.
			while (tries-- > 0) {

				// Each poll gets its own budget of 10 attempts for transient server errors.
				TaskResources taskInfo = getTaskById(task_uuid, 10);

				if (taskInfo != null) {
					// An end state needs 100 percent together with SUCCEEDED or FAILED; any other
					// combination is treated as still running.
					long percentage = taskInfo.getPercentageComplete();
					String status = taskInfo.getStatus();
					// Task succeeded
					if (percentage == 100 && status.equals("SUCCEEDED")) {

						// Each entity reference with a kind overwrites result, so the last such
						// reference wins; with none, result stays null.
						if (null != taskInfo.getEntityReferenceList() && !taskInfo.getEntityReferenceList().isEmpty()) {
							for (Reference entity : taskInfo.getEntityReferenceList()) {
								if (entity.getKind() != null) {
									result = entity.getUuid();
								}
							}
						}
						// Elapsed time is the difference of the two timestamps converted by
						// dateFormat; a timestamp that fails to parse counts as 0.
						logger.info(String.format(
								"Task succeeded. percentage= %s, operation = %s, task_uuid = %s, elapsed time = %d milliseconds, entity_id =%s",
								taskInfo.getPercentageComplete(), taskInfo.getOperationType(), task_uuid, 
								(int)dateFormat(taskInfo.getCompletionTime()) - (int)dateFormat(taskInfo.getStartTime()), result));

						return result;
						// If the task is failed
					} else if (percentage == 100 && status.equals("FAILED")) {
						// CONCURRENT_REQUESTS_NOT_ALLOWED means we need to
						// retry this request instead of thrown out directly
						if (taskInfo.getErrorDetail().contains("CONCURRENT_REQUESTS_NOT_ALLOWED")
								|| taskInfo.getErrorDetail().contains("Task execution failed")) {
							// A failure detail containing "Task execution failed" is raised with
							// the same ERROR_NEED_RETRY code, so callers can repeat the whole
							// request.
							throw new ResponseException(ErrorType.ERROR_NEED_RETRY.getValue(), taskInfo.getErrorDetail());
						} else {
							logger.error(String.format(
									"Task failed. operation = %s, task_uuid = %s, error_details = %s, elapsed time = %d milliseconds",
									taskInfo.getOperationType(), task_uuid, taskInfo.getErrorDetail(), (int)dateFormat(taskInfo.getCompletionTime()) - (int)dateFormat(taskInfo.getStartTime())));
							// Other failures are returned as the text FAILED rather than thrown.
							result = "FAILED";
							return result;
							
						}

					} else {
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							logger.info(e);
						}
						continue;
						
					}

				}

			}
			
		} catch(ResponseException resException) {
			logger.error(resException.getMessage());
			throw resException;
			
		} catch (Exception exception) {
			// Unexpected exceptions are logged and the method falls through to return result.
			logger.error(exception.getMessage());
		}

		// After the last poll without a finished task, result is still null.
		return result;
	}

	/**
	 * Turns a timestamp of the form yyyy-MM-dd'T'HH:mm:ss'Z' into epoch milliseconds; it returns 0
	 * when parsing fails, for example for a null value or one with fractional seconds.
	 */
	public long dateFormat(String time) {
		long ms = 0;
		try {
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
			DateTimeFormatter fm = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			// The trailing Z is matched as literal text, and the reformatted value is parsed by
			// SimpleDateFormat in the JVM's default time zone, so the result is shifted by that
			// zone; waitTask subtracts two such values, which cancels the shift when both fall
			// under the same offset.
			LocalDateTime ldt = LocalDateTime.parse(time, formatter);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = dateFormat.parse(fm.format(ldt));
			ms = date.getTime();
			
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return ms;

	}

	
	/**
	 * By default, do deletion will remove all snapshots too
	 */
	public boolean deleteVm(String vmUuid, int retries) {
		logger.debug("Delete VM ["+vmUuid+"] action begins");
		try {
			// delete_snapshots=true is sent as a query parameter on the DELETE.
			Response response = connection.getWebTarget().path("vms").path(vmUuid).queryParam("delete_snapshots", "true").request(MediaType.APPLICATION_JSON)
					.delete();
			retries--;
			// Non-202 replies follow deleteImage's scheme: 500, 501, 502 and 503 are retried after
			// 3 seconds while the budget lasts, others throw through ProcessApiException.
			if (response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
				logger.error("Response code: " + response.getStatus());
				if ((response.getStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR || response.getStatus() == HttpServletResponse.SC_NOT_IMPLEMENTED
						|| response.getStatus() == HttpServletResponse.SC_BAD_GATEWAY || response.getStatus() == HttpServletResponse.SC_SERVICE_UNAVAILABLE)
						&& retries > 0) {
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
						logger.error("Error occurred while sleeping thread!", e);
					}
					logger.warn("Try it again! " + (10 - retries));
					response.close();
					return deleteVm(vmUuid, retries);
				}

				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				
				logger.error(String.format("Failed to Delete Vm. \nError : %s", error));
				response.close();
				ProcessApiException(error, "Vm", vmUuid);
			}
			return (response.getStatus() == HttpServletResponse.SC_ACCEPTED);
			
		} catch(ResponseException resException) {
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
	 * Lists clusters with one POST to clusters/list for up to Integer.MAX_VALUE entries and
	 * returns the mapped entities, or null when no list object could be built from the reply.
	 */
	public List<ClusterIntentResponse> getClusters() {
		List<ClusterIntentResponse> clusters = null;
		try {
			HashMap<String, Object> clusterInformation = new HashMap<>();
			clusterInformation.put("kind", "cluster");
			clusterInformation.put("length", Integer.MAX_VALUE);
			Response response = connection.getWebTarget().path("clusters").path("list")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(clusterInformation, MediaType.APPLICATION_JSON));
			
			logger.info(String.format("The response of getClusters request is %s", getResponseStatus(response)));
			
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				logger.error("Response code: " + response.getStatus());
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				
				logger.error(String.format("Failed to get clusters . \nError : %s", error));
				response.close();
				ProcessApiException(error, "Clusters", null);
			}
			
			EntityOutputV3<ClusterIntentResponse> responseObject = JacksonUtil.convertResponseV3(response.readEntity(EntityOutputV3.class), ClusterIntentResponse.class);
			if(responseObject != null) {
				clusters = responseObject.getEntities();
			}
			return clusters;
			
		} catch(ResponseException resException) {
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
	 * Translate received error object from Nutanix Prism into error code defined in this extension.
	 */
	private void ProcessApiException(ResponseOfErrorV3 error, String entityType, String entityId) {
		// Starts from the server's code and first message; the cases below replace them with
		// ErrorType codes, and reasons or entity types without a case keep the server's values.
		int errorCode = error.getCode();
		// Callers pass mixed-case names such as "Vm_snapshot", "Clusters" and "DataRegions";
		// lower-casing lets them match the cases below.
		entityType = entityType.toLowerCase();
		String errorMsg = error.getMessage_list().get(0).getMessage();
		
		logger.info("The value of the error code is "+errorCode);
		logger.info("The value of the error Message is "+errorMsg);
		
		// The switch uses the reason of the first message only; an empty message_list or a null
		// reason throws instead of mapping.
		switch(error.getMessage_list().get(0).getReason()) {
		// INVALID_UUID is mapped per entity type: vm gives InvalidHostUUID, image gives
		// INVALIDIMAGEID and network gives InvalidNetworkUUID, each formatted with the entity id;
		// vm_snapshot, clusters, dataregions and unlisted types keep the server's code and
		// message.
		case "INVALID_UUID": {
			
			switch(entityType) {
			
			case "vm_snapshot": {
				break;
			}
			case "vm": {
				errorCode = ErrorType.InvalidHostUUID.getValue();
				errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidHostUUID.getValue()), entityId);
				
				break;
			}
			case "image": {
				errorCode = ErrorType.INVALIDIMAGEID.getValue();
				errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.INVALIDIMAGEID.getValue()), entityId);
			
				break;
			}
			case "network": {
				errorCode = ErrorType.InvalidNetworkUUID.getValue();
				errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidNetworkUUID.getValue()), entityId);
				
				break;
				
			}
			case "clusters": {
				
				break;
			}
			case "dataregions": {
				
				break;
			}
			}
			
			break;
		}
		
		case "ENTITY_NOT_FOUND": {
			// ENTITY_NOT_FOUND maps to ObjectNotFound for every entity type; a null entity id is
			// formatted as the text null.
			errorCode = ErrorType.ObjectNotFound.getValue();
			errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.ObjectNotFound.getValue()), entityId);
		
			break;
		}
		
		case "ACCESS_DENIED": {
			// ACCESS_DENIED becomes IMAGE_UPLOAD_NOT_SUPPORT, with the server message embedded,
			// only for images; other types keep the server's values.
			switch(entityType) {
			case "image":{
				errorCode = ErrorType.IMAGE_UPLOAD_NOT_SUPPORT.getValue();
				errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.IMAGE_UPLOAD_NOT_SUPPORT.getValue()), errorMsg);
				
				break;
			}
			}
			
			break;
		}
		
		case "INVALID_REQUEST": {
			// There is an Incorrect Body information
			errorCode = ErrorType.INVALIDREQUEST.getValue();
			errorMsg = String.format(ErrorType.getErrorMessage(ErrorType.INVALIDREQUEST.getValue()), errorMsg);
			
			break;
		}
		
		case "SPEC_VERSION_MISMATCH":
			// The code changes but the server's message is kept.
			errorCode = ErrorType.SPEC_VERSION_MISMATCH.getValue();
			
			break;
		case "AUTHENTICATION_REQUIRED":
		{
			errorCode = ErrorType.AuthenticationFailed.getValue();
			errorMsg = ErrorType.getErrorMessage(ErrorType.AuthenticationFailed.getValue());
			
			break;
		}
		case "CONCURRENT_REQUESTS_NOT_ALLOWED":
			// The code tells callers to retry, while the message comes from
			// ERROR_CONCURRENT_REQUEST_NOT_ALLOWED.
			errorCode = ErrorType.ERROR_NEED_RETRY.getValue();
			errorMsg = ErrorType.getErrorMessage(ErrorType.ERROR_CONCURRENT_REQUEST_NOT_ALLOWED.getValue());
			
			break;
		
		
		default:
			// Any reason not listed above becomes InternalServerException with its standard
			// message.
			errorCode = ErrorType.InternalServerException.getValue();
			errorMsg = ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue());
			
			break;
		}
		
		// The method ends by throwing on every path, which callers rely on to skip their success
		// path after calling it.
		throw new ResponseException(errorCode, errorMsg);
	}

	/**
	 * Get correponding VM disk UUID of image using image UUID.
	 */
	public String getImgVmDiskUuid(String imgUuid, int retries) {
		// Finds the VM disk UUID behind an image by querying groups for image_info entities with
		// their name and vmdisk_uuid attributes and picking the entry whose entity id equals
		// imgUuid; it returns null when the image or attribute is absent or the query fails with a
		// non-retryable status.
		ImgInfo imgInfo = null;
		HashMap<String, String> attrName = new HashMap<>();
		HashMap<String, String> attrVmDiskUuid = new HashMap<>();
		attrName.put("attribute", "name");
		attrVmDiskUuid.put("attribute", "vmdisk_uuid");

		ArrayList<HashMap<String, String>> groupAttr = new ArrayList<>();
		groupAttr.add(attrName);
		groupAttr.add(attrVmDiskUuid);

		HashMap<String, Object> img = new HashMap<>();
		img.put("entity_type", "image_info");
		img.put("group_member_attributes", groupAttr);

		try {

			Response resp = connection.getWebTarget().path("groups").request(MediaType.APPLICATION_JSON)
					.post(Entity.entity(img, MediaType.APPLICATION_JSON));
			retries--;
			
			// Only the first group's entity results are searched.
			if (resp.getStatus() == HttpServletResponse.SC_OK) {
				imgInfo = JacksonUtil.convertValue(resp.readEntity(ImgInfo.class),
						ImgInfo.class);
				if (imgInfo != null) {
					if ((imgInfo.getGroup_results() != null) && (imgInfo.getGroup_results().size() > 0)) {
						if ((imgInfo.getGroup_results().get(0).getEntity_results() != null)
								&& (imgInfo.getGroup_results().get(0).getEntity_results()
										.size() > 0)) {
							for (EntityResults en : imgInfo.getGroup_results().get(0)
									.getEntity_results()) {
								if (imgUuid.equals(en.getEntity_id())) {
									List<Data> datas = en.getData();
									for (int i = 0; i < datas.size(); i++) {
										// The attribute name is matched ignoring case, and the
										// first value of the first values entry is returned.
										if ("vmdisk_uuid".equalsIgnoreCase(datas.get(i).getName())) {
											if (datas.get(i) != null) {
												if ((datas.get(i).getValues() != null)
														&& (datas.get(i).getValues().size() > 0)) {
													Values values = datas.get(i).getValues().get(0);
													if (values != null) {
														if ((values.getValues() != null)
																&& (values.getValues().size() > 0)) {
															return (String) values
																	.getValues().get(0);
															
														}
													}
												}
											}
										}
									}

								}

							}

						}

					}

				}
			} else {
				logger.error("Response code: " + resp.getStatus());
				// 500, 501, 502 and 503 are retried after 3 seconds while the budget lasts; other
				// statuses are logged and yield null, with no exception.
				if ((resp.getStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR || resp.getStatus() == HttpServletResponse.SC_NOT_IMPLEMENTED
						|| resp.getStatus() == HttpServletResponse.SC_BAD_GATEWAY || resp.getStatus() == HttpServletResponse.SC_SERVICE_UNAVAILABLE)
						&& retries > 0) {
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
						logger.error("Error occurred while sleeping thread!", e);
					}
					logger.warn("Try it again! " + (10 - retries));
					resp.close();
					
					return getImgVmDiskUuid(imgUuid, retries);
				}
				logger.error(String.format("The response of getImgVmDiskUuid request is %s", getResponseStatus(resp)));
				resp.close();
			}
			
		} catch (Exception exception) {
			// Every exception lands here, including a ResponseException from a nested retry, and
			// is rethrown as a new ResponseException: ERROR_PROCESSING_RESPONSE_BODY for body
			// mapping failures, InternalServerException otherwise.
			logger.error("fail to get image information.");
			int errorCode = ErrorType.InternalServerException.getValue();
			if (exception instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, exception.getMessage());
		}

		return null;
	}
	
	/**
	 * Joins the attribute name and value as name==value; the value is inserted as given, without
	 * escaping.
	 */
	private String returnFilterInforamtion(String filterId, String filter_name) {
		StringBuilder builder = new StringBuilder();
		
		builder.append(filter_name).append("==").append(filterId);
		
		return builder.toString();
	}
	
	/**
	 * Creates a subnet by POSTing the NetworkInput converted to JSON by DtoToJsonConvertor, and
	 * returns the task id from the reply, or null when the reply has none.
	 */
	public String createNetwork(NetworkInput nc, String clusterUuid) {
		logger.info(String.format("Start to create network[ %s ]", nc.getSpec().getName()));
		String result = null;
		NetworkInput network = null;
		try {
			JSONObject networkInput = DtoToJsonConvertor.convertToJSONObject(nc);
			
			Response response = connection.getWebTarget().path("subnets")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(networkInput, MediaType.APPLICATION_JSON));
			
			logger.error("Response Code: "+response.getStatus());
			// Creation is accepted with 202; other statuses throw through ProcessApiException.
			if (response.getStatus() != HttpServletResponse.SC_ACCEPTED) {
				ResponseOfErrorV3 error = JacksonUtil.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				logger.error(String.format("Failed to create network. Error: %s", error));
				response.close();
				ProcessApiException(error, "network", null);
			} 
			network = JacksonUtil.convertValue(response.readEntity(NetworkInput.class), NetworkInput.class);
			if(null == network || null == network.getStatus() || null == network.getStatus().getExcecutionContext() || null == network.getStatus().getExcecutionContext().getTaskId()) {
				return result;
			}
			try {
				// A fixed 10-second pause follows a successful request before the task id is
				// returned; the task itself is not polled here.
				Thread.sleep(10000);
			} catch (Exception e) {
				logger.error("Error occurred while sleeping thread!", e);
			}			
			return network.getStatus().getExcecutionContext().getTaskId();
			
		}catch (ResponseException resException) {
			throw resException;
		}catch (Exception exception) {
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
	 * Posts the caller's map unchanged to vms/list, so kind, length and any filter come from
	 * getVms or getVmsFilterByVmName, and maps the reply's entities to VmIntentResponseV3.
	 */
	public List<VmIntentResponseV3> listVms(HashMap<String, Object> vmInformation) {
		List<VmIntentResponseV3> vms = null;
		try {
			Response response = connection.getWebTarget().path("vms").path("list")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(vmInformation, MediaType.APPLICATION_JSON));
			
			if (response.getStatus() != HttpServletResponse.SC_OK) {
				logger.error("Response code: " + response.getStatus());

				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				
				logger.error(String.format("Failed to get vms . \nError : %s", error));
				response.close();
				ProcessApiException(error, "Vm", null);
			}
			EntityOutputV3<VmIntentResponseV3> responseObject = JacksonUtil.convertResponseV3(response.readEntity(EntityOutputV3.class), VmIntentResponseV3.class);
			if (responseObject != null) {
				vms = responseObject.getEntities();
			}
			return vms;

		} catch(ResponseException resException) {
			logger.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			logger.error(resException.getMessage());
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
	 * Reads the hypervisor_memory_usage_ppm attribute of one cluster through the groups endpoint
	 * and returns its first value as text, or null when the reply does not mention the attribute.
	 */
	public String getMemoryInfo(String clusterUuid) {
		Response response = null;
		try {
			// 360 serves both as the window length in seconds and as downsampling_interval; the
			// window runs from now minus 360 * 1000 = 360,000 ms up to now.
			int interval = 360;
			long currentTimeMills = System.currentTimeMillis();
			List<String> clusters = new ArrayList<>();
			clusters.add(clusterUuid);
			List<Object> attributes = new ArrayList<>();
			Map<String, String> att = new HashMap<>();
			att.put("attribute", "hypervisor_memory_usage_ppm");
			attributes.add(att);
			
			HashMap<String, Object> group = new HashMap<>();
			group.put("entity_type", "cluster");
			group.put("entity_ids", clusters);
			group.put("grouping_attribute", "cluster");
			group.put("group_member_attributes", attributes);
			group.put("interval_start_ms", currentTimeMills - interval * 1000);
			group.put("interval_end_ms", currentTimeMills);
			group.put("downsampling_interval", interval);

			response = connection.getWebTarget().path("groups")
					.request(MediaType.APPLICATION_JSON).post(Entity.entity(group, MediaType.APPLICATION_JSON));
			if(response.getStatus() != HttpServletResponse.SC_OK) {
				logger.error("Response code: " + response.getStatus());
				ResponseOfErrorV3 error = JacksonUtil
						.convertValue(response.readEntity(ResponseOfErrorV3.class), ResponseOfErrorV3.class);
				
				logger.error(String.format("Failed to get nutanix host memory info. \nError: %s", error));
				response.close();
				// Thrown inside the try, so the catch below replaces it with a ResponseException
				// carrying the InternalServerException code.
				throw new ResponseException(0, "Failed to get nutanix host memory info!");
			}
			
			// The body is read as raw text and searched by getMemory instead of being mapped to an
			// object.
			String json = response.readEntity(String.class);
			
			if(json == null || !json.contains("hypervisor_memory_usage_ppm")) {
				return null;
			}
			return getMemory(json);
			
		} catch (Exception e) {
			// Every failure, including a substring error from getMemory, is rethrown as
			// ResponseException.
			logger.error(e);
			int errorCode = ErrorType.InternalServerException.getValue();
			if (e instanceof MessageBodyProcessingException) {
				errorCode = ErrorType.ERROR_PROCESSING_RESPONSE_BODY.getValue();
			}
			throw new ResponseException(errorCode, e.getMessage());
		} 
	}
	
	/**
	 * Extracts the first value of the memory attribute by text search, so it depends on the exact
	 * spacing and key order of the JSON reply; it returns null when a marker is not found.
	 */
	private String getMemory(String json) {
		String mem = null;
		int dataIndex = json.indexOf("\"data\": [{\"values\":");
		int nameIndex = json.indexOf("\"name\": \"hypervisor_memory_usage_ppm\"");
		// nameIndex > 2 keeps nameIndex - 2 non-negative; if the name marker comes too soon after
		// the data marker, substring throws and getMemoryInfo rewraps the error.
		if(dataIndex != -1 && nameIndex != -1 && nameIndex > 2) {
			// 19 and 14 are the lengths of the two markers searched for, and nameIndex - 2 drops
			// the comma and space before the name key. For "data": [{"values": [{"values":
			// ["123456"], "time": 1}], "name": ... the slice is [{"values": ["123456"], "time":
			// 1}] and the result is 123456.
			String mems = json.substring(dataIndex + 19, nameIndex - 2);
			if(mems != null && mems.contains("[{\"values\": [\"")) {
				int left = mems.indexOf("[{\"values\": [\"");
				// right is the first closing quote-and-bracket in the slice, which ends the first
				// value.
				int right = mems.indexOf("\"]");
				if(left != -1 && right != -1) {
					mem = mems.substring(left + 14, right);
				}
			}
		}
		
		return mem;
	}
}
