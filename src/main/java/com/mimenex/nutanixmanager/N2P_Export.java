/*
 * Wraps a NutanixManager connection so that callers get each cluster operation back as an
 * ErrorResponse instead of an exception. A constructor, or getNutanixManagerConnection, has to run
 * first: it may configure log4j2, connects through NutanixManagerFactory, and records a numeric
 * status in connected and connectionResponse. Most public methods then forward a single call to
 * nm, set the result and call markOK. They send a ResponseException through
 * updateErrorForException and any other exception through updateException. A few methods combine
 * several calls, such as createNewDiskToProxy comparing disk lists, getNutanixTreeRootEntity
 * building an entity tree from the cached vmInfo, and deleteToBeDeletedSnapshot opening one
 * connection per recorded cluster.
 */
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.v1.objects.VM_V1;
import com.mimenex.nutanixmanager.internal.v2.objects.Clone_config;
import com.mimenex.nutanixmanager.internal.v2.objects.ClusterDTO;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_addressV2;
import com.mimenex.nutanixmanager.internal.v2.objects.HostInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkConfig;
import com.mimenex.nutanixmanager.internal.v2.objects.Snapshot_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.objects.VgInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.Vg_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Virtual_Disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachDisks;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.log4j.Logger;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

public class N2P_Export {

    /**
     * Status code written only through setConnected. The connecting constructors store 0 after a
     * non-null connection, 3 for a ResponseException, 2 when an exception's text contains
     * "ConnectException", and 4 for any other exception. It also stays 0 when the factory returns
     * null without throwing, because that path sets nothing.
     */
    private int connected;

    /**
     * Registry install path captured by checkPEEnvironment. initLog reads it only after that call,
     * in the branch that prefixes the log file property with this path plus "BIN\".
     */
    private String agentInstallPath = null;

    /**
     * Target of every delegating call. It stays null after the no-argument constructor or a failed
     * connect; each wrapper's call on it then throws NullPointerException, which the catch-all
     * branch reports with the PluginException error ID.
     */
    private NutanixManager nm = null;


    /**
     * Static, so every instance shares it. initLog and the flag-taking constructor reassign it,
     * which also changes the logger used by instances created earlier.
     */
    private static Logger log = Logger.getLogger(N2P_Export.class);

    /**
     * Outcome of the constructor's connect attempt. It is marked OK only on the success path, and
     * getNutanixManagerConnection reads its message when the status is nonzero.
     */
    private ErrorResponse<Integer> connectionResponse = null;


    /**
     * VM list cached when getNutanixTreeRootEntity builds a root node: the Prism Central list or
     * the Prism Element list, depending on the root type. Later calls that expand host nodes read
     * it again, so they show the VMs as of the last root build.
     */
    private List<VM_Info> vmInfo = new ArrayList<VM_Info>();
    /**
     * Address and credentials kept from the constructor so that registerEntry and deregisterEntry
     * can pass them to CDeleteSnapshot with each snapshot entry.
     */
    private String m_strUsername = null;
    private String m_strPassword = null;
    private String m_strIP = null;

    /**
     * Leaves nm, connectionResponse and the credentials null and makes no connection. Delegating
     * calls therefore fail as described for nm, and getConnectionResponse returns null.
     */
    public N2P_Export() {
    }

    /**
     * Per-instance guard, so initLog configures logging at most once per object. Each new
     * N2P_Export created with logging enabled runs the configuration again.
     */
    private boolean m_bInitLog = true;

    /**
     * Picks a log file location depending on whether an install path is found in the registry,
     * sets the NutanixLogFile system property, and points the shared log4j2 LoggerContext at the
     * configuration file. Any exception, including one from the registry lookup or from file
     * creation, propagates to the calling constructor, which then records status 4.
     */
    private void initLog() throws Exception {

        if (m_bInitLog == false) {
            return;
        }

        // Cleared before any work is done, so a failure part way through is not retried on this
        // instance.
        m_bInitLog = false;

        String log4jFile = "log4j2-NutanixManager.xml";
        // Resource lookup relative to this class's package. The stream is only tested for null,
        // and only in the non-PE branch; that branch does nothing when the resource is absent.
        InputStream input = getClass().getResourceAsStream(log4jFile);
        // checkPEEnvironment also fills agentInstallPath, so it has to run before the else branch
        // reads that field.
        if (checkPEEnvironment()) {
            String logFilePath = null;
            // Looks for a "log" resource on the class loader path. When it is missing, the method
            // only refreshes the logger and leaves the log4j2 configuration untouched.
            URL url = getClass().getClassLoader().getResource("log");
            if (url != null) {
                logFilePath = url.getPath();
                log.info("Log File Path : " + logFilePath);
                // Builds a Windows-style path by appending a backslash and the file name to the
                // URL path. For example, a resource path "/opt/app/log" becomes
                // "/opt/app/log\NutanixManager.log".
                logFilePath = logFilePath + "\\NutanixManager.log";

                File logFile = new File(logFilePath);
                if (!logFile.exists()) {
                    // createNewFile creates only the file itself. If the parent directory is
                    // missing it throws IOException, which ends initLog and gives status 4 in the
                    // constructor.
                    logFile.createNewFile();
                }

                // Set before setConfigLocation, so the value is already in place when log4j2 loads
                // the configuration.
                System.setProperty("NutanixLogFile", logFilePath);

                // Configure Loggers here
                LoggerContext context = (LoggerContext) LogManager.getContext(false);
                // Unlike the other branch, this resolves the configuration file name against the
                // process working directory rather than the classpath.
                File file = new File(log4jFile);

                context.setConfigLocation(file.toURI());

            } else {
                log = Logger.getLogger(N2P_Export.class);
            }
        } else {

            // Reconfigures only when the bundled configuration resource exists. Otherwise logging
            // keeps whatever configuration is already active.
            if (null != input) {

                LogUtils.updatePid();

                // Example: agentInstallPath "C:\Agent" becomes "C:\Agent\BIN\", and the current
                // NutanixLogFile property value is appended to it as it stands.
                String workingDir = agentInstallPath;
                if (workingDir != null && workingDir.isEmpty() == false) {
                    if (workingDir.endsWith("\\") == false) {
                        workingDir += "\\";
                    }
                    workingDir += "BIN\\";

                    String temp = System.getProperty("NutanixLogFile");
                    System.setProperty("NutanixLogFile", workingDir + temp);
                }

                // Configure Loggers here
                LoggerContext context = (LoggerContext) LogManager.getContext(false);
                // Here the configuration is the classpath resource whose stream was checked above,
                // and its URI is handed to the context directly.
                context.setConfigLocation(getClass().getResource(log4jFile).toURI());

                // Fetched again after reconfiguration, so the static logger comes from the newly
                // configured context.
                log = Logger.getLogger(N2P_Export.class);

            }
        }
        // Written through whichever logger was assigned last.
        log.debug("Initialized Logs....");
    }

    /**
     * Reads the Path value of the install-path registry key through RegUtils and treats a null or
     * empty value as the PE environment. The handle is closed right after the read. An exception
     * from openKey or getValue skips closeKey and propagates to initLog's caller.
     */
    private boolean checkPEEnvironment() throws Exception {
        RegUtils registry = new RegUtils();
        boolean winPE = false;

        int handle = 0;
        String installPath = "";

        handle = registry.openKey("SOFTWARE\\Mimenex\\Unified Data Protection\\Engine\\InstallPath");
        installPath = registry.getValue(handle, "Path");
        registry.closeKey(handle);

        // Null and "" both count as missing; for example, a key that exists with an empty Path
        // still returns true.
        if (null == installPath || installPath.length() == 0) {
            winPE = true;
        }

        // initLog relies on this side effect. The value is stored even when it is empty.
        agentInstallPath = installPath;

        return winPE;
    }

    /**
     * Connects with logging always initialised. The outcome is recorded in connected and
     * connectionResponse rather than thrown, so callers must check isConnected or
     * getConnectionResponse before using other methods.
     */
    public N2P_Export(String server, String userName, String password, String protocol, Integer Port) {
        connectionResponse = new ErrorResponse<Integer>();
        try {

            // Called inside the try, so a logging failure is classified like any other failure
            // (status 4), and the connection is then never attempted.
            initLog();
            // Stored before connecting, so they are kept even when the connection fails.
            m_strUsername = userName;
            m_strPassword = password;
            m_strIP = server;

            nm = NutanixManagerFactory.connect(server, protocol, Port, userName, password);
            // When the factory returns null without throwing, neither the status nor the response
            // changes: connected stays 0 and markOK is never called.
            if (nm != null) {
                setConnected(0);
                connectionResponse.setResult(0);
                connectionResponse.markOK();
            }
        } catch (ResponseException e) {
            log.error("Invalid Credentials : " + e);
            log.error(e.getStackTrace());
            setConnected(3);
            connectionResponse.setResult(3);
            updateErrorForException(e, connectionResponse.getErrorVal());
        } catch (Exception e) {
            // Classified by searching the exception's text. Any exception whose toString mentions
            // ConnectException, including one that carries it in its message, counts as a
            // connection timeout with status 2.
            if (e.toString().contains("ConnectException")) {
                setConnected(2);
                log.error(e.getStackTrace());
                connectionResponse.setResult(2);
                // Both the ID and the message come from ErrorType.ConnectionTimeOut rather than
                // from the exception.
                connectionResponse.getErrorVal().setErrorID(ErrorType.ConnectionTimeOut.getValue());
                connectionResponse.getErrorVal().setErrorMsg(ErrorType.getErrorMessage(ErrorType.ConnectionTimeOut.getValue()));
            } else {
                setConnected(4);
                log.error(e.getStackTrace());
                connectionResponse.setResult(4);
                updateException(e, connectionResponse.getErrorVal());
            }
            log.error(e);
        }
    }

    /**
     * Same connection logic as the five-argument constructor, but initLog runs only when
     * bLogFileToBeCreated is 1; any other value just fetches a logger. A null flag fails on
     * intValue with NullPointerException, which the catch-all records as status 4 before any
     * connect.
     */
    public N2P_Export(String server, String userName, String password, String protocol, Integer Port,
                      Integer bLogFileToBeCreated) {
        connectionResponse = new ErrorResponse<Integer>();
        try {

            if (bLogFileToBeCreated.intValue() == 1) {
                initLog();
            } else {
                log = Logger.getLogger(N2P_Export.class);
            }
            m_strUsername = userName;
            m_strPassword = password;
            m_strIP = server;

            nm = NutanixManagerFactory.connect(server, protocol, Port, userName, password);
            if (nm != null) {
                setConnected(0);
                connectionResponse.setResult(0);
                connectionResponse.markOK();
            }
        } catch (ResponseException e) {
            log.error("Invalid Credentials : " + e);
            log.error(e.getStackTrace());
            setConnected(3);
            connectionResponse.setResult(3);
            updateErrorForException(e, connectionResponse.getErrorVal());
        } catch (Exception e) {
            if (e.toString().contains("ConnectException")) {
                setConnected(2);
                log.error(e.getStackTrace());
                connectionResponse.setResult(2);
                connectionResponse.getErrorVal().setErrorID(ErrorType.ConnectionTimeOut.getValue());
                connectionResponse.getErrorVal().setErrorMsg(ErrorType.getErrorMessage(ErrorType.ConnectionTimeOut.getValue()));
            } else {
                setConnected(4);
                log.error(e.getStackTrace());
                connectionResponse.setResult(4);
                updateException(e, connectionResponse.getErrorVal());
            }
            log.error(e);
        }
    }

    /**
     * Builds a connection and turns a nonzero status into an exception that carries the stored
     * error message. The exception is logged with server, port, protocol and user name, but not
     * the password, and then rethrown.
     */
    public static N2P_Export getNutanixManagerConnection(String server, String userName, String password,
                                                         String protocol, Integer port) throws Exception {
        N2P_Export nutanixManagerConn = null;
        try {
            // connect to nutanix server
            nutanixManagerConn = new N2P_Export(server, userName, password, protocol, port);
            // Only the status code is tested. When it is nonzero and a response exists, that
            // response's message becomes the text of the thrown exception.
            if (nutanixManagerConn.isConnected() != 0) {
                ErrorResponse<Integer> errorRes = nutanixManagerConn.getConnectionResponse();
                if (errorRes != null) {
                    throw new Exception(errorRes.getErrorVal().getErrorMsg());
                }
            }

            return nutanixManagerConn;
        } catch (Exception e) {
            log.error("Unable to connect to Nutanix Server: " + server + ". Port: " +
                    port + ". Protocol: " + protocol + ". UserName: " + userName + ".", e);
            throw e;
        }

    }

    /**
     * Pattern shared by most wrappers below. The result is set first, and markOK follows only if
     * nm returned normally. On any exception the response comes back unmarked, with its error
     * filled in by updateErrorForException or updateException.
     */
    public ErrorResponse<Boolean> isPrismCentral() {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.isPrismCentral());

            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    public ErrorResponse<Integer> getConnectionResponse() {
        return connectionResponse;
    }

    /**
     * True when nm returns a container for this UUID and false when it returns null. An exception
     * from the lookup produces an error response instead of false.
     */
    public ErrorResponse<Boolean> isContainerExistsInCluster(String strContainerUUID) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getStorageContainer(strContainerUUID) != null);
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns nm's container as it is, so a null result can still be marked OK.
     */
    public ErrorResponse<Storage_container> getStorageContainer(String strContainerUUID) {

        ErrorResponse<Storage_container> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getStorageContainer(strContainerUUID));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }


    /**
     * The throws clause is never used here, because both exception kinds are caught and folded
     * into the response.
     */
    public ErrorResponse<List<Vm>> getVms() throws ResponseException {

        ErrorResponse<List<Vm>> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getVms());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Both identifiers are passed straight to nm.getVMInfo. createAhvVm reuses this method to
     * build its own response and passes null for the name when the new name is not used.
     */
    public ErrorResponse<VM_Info> getVMInfo(String vmName, String vmUUId) {

        ErrorResponse<VM_Info> response = new ErrorResponse<>();
        try {
            response.setResult(nm.getVMInfo(vmName, vmUUId));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The Boolean from nm's homogeneity check is stored unchanged and marked OK.
     */
    public ErrorResponse<Boolean> isHomogeneousCluster() {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.isHomogeneousCluster());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }


    public ErrorResponse<Boolean> isRegisteredToPC() {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            // The Prism cluster status is fetched once for the null test and again to read the
            // flag, so two lookups are made. A null status gives false, which is still marked OK.
            response.setResult(null != nm.getPrismClusterStatus() ? nm.getPrismClusterStatus().isRegisteredToPc() : false);
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The result is nm's verdict on whether the cluster version is supported.
     */
    public ErrorResponse<Boolean> checkClusterVersion() {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.checkIsSupportClusterVersion());

            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Reports which device buses a VM's disks use. The VM is fetched with the v2 call. When it
     * does not exist, a ResponseException with InvalidVMUUID and the UUID in its message is thrown
     * and caught below, so the response carries that code.
     */
    public ErrorResponse<DiskTypeInfo> getDiskTypes(String vmuuid) {
        ErrorResponse<DiskTypeInfo> response = new ErrorResponse<>();
        try {

            DiskTypeInfo diskTypeInfo = null;

            Vm vm = nm.getVMByUUID_V2(vmuuid);
            if (vm == null) {
                String strErrorMsg = String.format(ErrorType.getErrorMessage(ErrorType.InvalidVMUUID.getValue()), vmuuid);
                throw new ResponseException(ErrorType.InvalidVMUUID.getValue(), strErrorMsg);
            }

            List<Vm_disk> disks = vm.getVm_disk_info();

            // Check for SCSI/SATA/IDE/PCI
            diskTypeInfo = new DiskTypeInfo();

            // Each bus name is compared case-insensitively. Empty CD-ROM drives on IDE or SATA are
            // skipped, while PCI and SCSI devices always count. Example: an empty IDE CD-ROM plus
            // one SCSI disk sets only bSCSI; a non-empty IDE CD-ROM would also set bIDE.
            for (Vm_disk disk : disks) {
                if (disk.getDisk_address().getDevice_bus().equalsIgnoreCase("IDE")) {
                    // continue skips the remaining checks, which could not match anyway because
                    // this disk's bus is IDE.
                    if (disk.isIs_cdrom() && disk.isIs_empty()) {
                        continue;
                    } else {
                        diskTypeInfo.setbIDE(true);
                    }
                }
                if (disk.getDisk_address().getDevice_bus().equalsIgnoreCase("PCI")) {
                    diskTypeInfo.setbPCI(true);
                }
                if (disk.getDisk_address().getDevice_bus().equalsIgnoreCase("SCSI")) {
                    diskTypeInfo.setbSCSI(true);
                }
                if (disk.getDisk_address().getDevice_bus().equalsIgnoreCase("SATA")) {
                    if (disk.isIs_cdrom() && disk.isIs_empty()) {
                        continue;
                    } else {
                        diskTypeInfo.setbSATA(true);
                    }
                }

            }

            response.setResult(diskTypeInfo);

            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns nm's configuration for the given network UUID unchanged.
     */
    public ErrorResponse<NetworkConfig> getNetworkDetails(String NWUuid) {

        ErrorResponse<NetworkConfig> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getNetworkDetails(NWUuid));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns the network list. vsbApiTestFramework takes the first entry's UUID for its NIC.
     */
    public ErrorResponse<List<NetworkConfig>> getNetworks() {

        ErrorResponse<List<NetworkConfig>> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getNetworks());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * A single clone request: one NDFS file path into the given volume group within the given
     * container. CloneSnapshotDisksToVolumeGroup repeats it for each disk.
     */
    public ErrorResponse<Boolean> cloneDiskstoVolumeGroup(String containerUuid, String vgUuid, String ndfs_filepath) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.cloneDiskstoVolumeGroup(containerUuid, vgUuid, ndfs_filepath));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Deletes by UUID. The Boolean from nm is returned even when it is false, and the response is
     * still marked OK.
     */
    public ErrorResponse<Boolean> DeleteVolumeGroup(String uuid) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.DeleteVolumeGroup(uuid));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns 1 on a clean disconnect. A SOAPFaultException whose fault code contains
     * "ServerFaultCode" gets an extra log line but is otherwise reported like any other exception,
     * as PluginException. The throws clause is never used because everything is caught.
     */
    public ErrorResponse<Integer> disconnectAHV() throws Exception {

        log.debug("Disconnecting from the AHV Server.");
        ErrorResponse<Integer> response = new ErrorResponse<>();
        try {

            nm.disconnect();
            response.setResult(1);
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            if (true == (e instanceof SOAPFaultException)) {
                if (((SOAPFaultException) e).getFault().getFaultCode().contains("ServerFaultCode")) {
                    log.error("Caught ServerFaultCode fault while disconnecting");
                }
            }
            updateException(e, response.getErrorVal());
            log.error("Throwing Exception while disconnecting... ");
            log.error(e.getStackTrace());
        }

        return response;
    }

    /**
     * Besides logging, this also prints stack traces to standard error. The SnapErrorInfo result
     * carries the snapshot identifier, which FrameworkTestAPI reads through getSnapURL.
     */
    public ErrorResponse<SnapErrorInfo> takeSnapShot(String vmName, String vmUUID, String snapShotName,
                                                     String fullFilePath, boolean quiesce) {

        ErrorResponse<SnapErrorInfo> response = new ErrorResponse<SnapErrorInfo>();
        try {

            response.setResult(nm.takeSnapShot(vmName, vmUUID, snapShotName, fullFilePath, quiesce));
            response.markOK();

        } catch (ResponseException e) {
            e.printStackTrace();
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The result is the snapshot identifier string from nm; vsbApiTestFramework treats a null
     * result as failure.
     */
    public ErrorResponse<String> createVMSanpshot(String vmUUID, String snapShotName) {

        ErrorResponse<String> response = new ErrorResponse<>();
        try {
            response.setResult(nm.createVmSnapshot(vmUUID, snapShotName));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns nm's snapshot disk array. FrameworkTestAPI calls the NutanixManager method directly
     * and uses each entry's snapshot path, datastore UUID, disk UUID and size.
     */
    public ErrorResponse<AHV_Disk_Info[]> getVmSnapshotDisks() {

        ErrorResponse<AHV_Disk_Info[]> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getVmSnapshotDisks());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Uses the Prism Element list when nm is not Prism Central and the Prism Central list
     * otherwise, then logs the elapsed wall time in seconds even when the call failed. Example:
     * start 1000 ms and stop 3500 ms give 2500 / 1000 = 2.5 seconds.
     */
    public ErrorResponse<List<VM_Info>> getVMInfoList() {
        double startTime = System.currentTimeMillis();
        ErrorResponse<List<VM_Info>> response = new ErrorResponse<>();
        try {
            response.setResult(!nm.isPrismCentral() ? nm.getVMInfoListPE() : nm.getVMInfoListPC());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        double stopTime = System.currentTimeMillis();
        double elapsedTime = stopTime - startTime;
        log.info("NutanixManager plugin took a total of " + elapsedTime / 1000 + " seconds to get VMs.");

        return response;
    }

    /**
     * The result is the num_vcpus value of the v2 VM record. A missing VM causes a
     * NullPointerException, which is reported as PluginException.
     */
    public ErrorResponse<Long> getNumSocketsPerVm(String vmUuid) {
        ErrorResponse<Long> response = new ErrorResponse<>();
        try {
            response.setResult(nm.getVMByUUID_V2(vmUuid).getNum_vcpus());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The result is preset to false, so the response carries false rather than null when nm
     * throws.
     */
    public ErrorResponse<Boolean> DetachSnapshotDisksFromProxy(String proxyUUID, List<String> snapshotDiskPaths) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        response.setResult(false);
        try {

            response.setResult(nm.DetachSnapshotDisksFromProxy(proxyUUID, snapshotDiskPaths));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Same preset-false pattern. The VM is updated from the given configuration object.
     */
    public ErrorResponse<Boolean> updateVSBVM(String uuid, Vm vmConfigInfo) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        response.setResult(false);
        try {
            response.setResult(nm.updateVSBVm(uuid, vmConfigInfo));
            response.markOK();
        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * After logging, copies the exception's own error code and message into the caller's error
     * value. The callers have usually logged the same exception already.
     */
    private void updateErrorForException(ResponseException e, CErrorValue response) {
        log.error(e);
        log.error(e.getStackTrace());
        response.setErrorID(e.getErrorCode());
        response.setErrorMsg(e.getErrorMsg());
    }

    /**
     * Used for every exception that is not a ResponseException. The error ID is always
     * PluginException, and the message is the exception's toString, so both the class name and the
     * message appear.
     */
    private void updateException(Exception e, CErrorValue response) {
        log.error(e);
        log.error(e.getStackTrace());
        response.setErrorID(ErrorType.PluginException.getValue());
        response.setErrorMsg(e.toString());
    }

    /**
     * Takes the iSCSI target from the volume group configuration. When nm returns null, the
     * response comes back without markOK and without an error being set.
     */
    public ErrorResponse<String> getIQNofVolumeGroup(String vgUUID) {
        ErrorResponse<String> response = new ErrorResponse<>();

        try {

            VgInfo vgInfo = nm.getVolumeGroupConfiguration(vgUUID);
            if (vgInfo != null) {
                response.setResult(vgInfo.getIscsi_target());
                response.markOK();
            }

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }


    /**
     * Same null rule as getIQNofVolumeGroup: only a non-null configuration is stored and marked
     * OK.
     */
    public ErrorResponse<VgInfo> getVolumeGroupConfiguration(String vgUUID) {

        ErrorResponse<VgInfo> response = new ErrorResponse<>();
        try {

            VgInfo vgInfo = nm.getVolumeGroupConfiguration(vgUUID);
            if (vgInfo != null) {
                response.setResult(vgInfo);
                response.markOK();
            }

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }


    /**
     * Follows the VM's host_uuid to the host record and returns its hypervisor type. A VM with no
     * host UUID, or whose host lookup returns null, is still marked OK with a null result. Only a
     * missing VM leaves the response unmarked.
     */
    public ErrorResponse<String> getNodeType(String vmUUID) {
        ErrorResponse<String> response = new ErrorResponse<>();
        String nodetype = null;
        try {

            Vm vm = nm.getVmDetails(vmUUID);
            if (vm != null) {
                String hostUUID = vm.getHost_uuid();
                if (hostUUID != null) {
                    HostInfo hostInfo = nm.getHostDetails(hostUUID);
                    if (hostInfo != null) {
                        nodetype = hostInfo.getHypervisor_type();
                        log.info("VmUUID : " + vmUUID + "NodeType: " + nodetype);
                    }
                }
                response.setResult(nodetype);
                response.markOK();
            }

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }


    /**
     * Adds up num_cpu_sockets over all hosts, skipping hosts that report no value. Example: hosts
     * reporting 2, null and 2 give 4. An empty host list gives 0, marked OK.
     */
    public ErrorResponse<Integer> getNumCpuSockets() {

        ErrorResponse<Integer> response = new ErrorResponse<>();
        int numCpuSockets = 0;
        try {
            List<HostInfo> hostEntities = nm.getHosts();
            for (HostInfo host : hostEntities) {
                if (host.getNum_cpu_sockets() != null) {
                    numCpuSockets = numCpuSockets + host.getNum_cpu_sockets().intValue();
                }

            }

            response.setResult(numCpuSockets);
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;

    }

    /**
     * Returns the string from nm.getAHVVersion unchanged.
     */
    public ErrorResponse<String> getAHVVersion(String clusterUUID) {

        ErrorResponse<String> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getAHVVersion());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Creates a volume group from a name only, passing null for the other three arguments of
     * createVolGrp2. markOK is called even when no UUID comes back; in that case the result is
     * left unset.
     */
    public ErrorResponse<String> createVolumeGroup(String VGName) {

        ErrorResponse<String> response = new ErrorResponse<>();
        try {

            String vgUuid = nm.createVolGrp2(VGName, null, null, null);
            if (vgUuid != null) {

                response.setResult(vgUuid);
            }
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Overload that forwards name, preset UUID, disk sizes, container UUID and description, and
     * stores the Boolean from createVolGrp2. vsbApiTestFramework supplies a UUID generated with
     * UUID.randomUUID so that later steps can address the group.
     */
    public ErrorResponse<Boolean> createVolumeGroup(String vgname, String VGUUID, List<Long> disks, String container,
                                                    String description) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.createVolGrp2(vgname, VGUUID, disks, container, description));

            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns nm's list of volume groups unchanged.
     */
    public ErrorResponse<List<VgInfo>> getVolumeGroupList() {
        ErrorResponse<List<VgInfo>> response = new ErrorResponse<>();
        try {

            response.setResult(nm.VolumeGroupList());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Forwards the initiator address, auth type and password for the volume group to nm and stores
     * its Boolean.
     */
    public ErrorResponse<Boolean> attachISCSIInitiator(String VGUUID, String InitiatorAddress, String auth_type,
                                                       String password) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            response
                    .setResult(nm.attachISCSIInitiator(VGUUID, InitiatorAddress, auth_type, password));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * The result is whatever UUID nm finds for the given address, including null, and it is still
     * marked OK.
     */
    public ErrorResponse<String> getVMUUIDByIPAddress(String proxyIpAddress) {
        ErrorResponse<String> response = new ErrorResponse<>();
        try {
            response.setResult(nm.getVMUUIDByIPAddress(proxyIpAddress));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Deletes using both the snapshot UUID and the name, as given.
     */
    public ErrorResponse<Boolean> deleteSnapshotByName(String snapUuid, String snapName) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            response.setResult(nm.deleteSnapshotByName(snapUuid, snapName));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Uses nm.deleteSnapshot. deleteToBeDeletedSnapshot relies on this method and treats any
     * result other than Boolean.TRUE as a failed deletion.
     */
    public ErrorResponse<Boolean> deleteSnapshotByUuid(String snapUuid) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            response.setResult(nm.deleteSnapshot(snapUuid));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The result is the UUID string of the created VM, which vsbApiTestFramework uses for every
     * later step.
     */
    public ErrorResponse<String> createVSBVM(Vm vmConfig) {

        ErrorResponse<String> response = new ErrorResponse<>();
        try {
            response.setResult(nm.createVSBVm(vmConfig));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Same as deleteSnapshotByUuid, but goes through nm.deleteSnapshotV2.
     */
    public ErrorResponse<Boolean> deleteSnapshotByUuidV2(String snapUuid) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            response.setResult(nm.deleteSnapshotV2(snapUuid));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Detaches every disk nm finds on the VM and returns nm's Boolean.
     */
    public ErrorResponse<Boolean> detachAllDisksFromVm(String vmUUID) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.detachAllDisksFromVm(vmUUID));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Detaches the VM from the volume group; it is the counterpart of attachVmToVolumeGrp.
     */
    public ErrorResponse<Boolean> detachVmToVolumeGrp(String vmUUID, String volumeGroupUUID) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.detachVmToVolumeGrp(vmUUID, volumeGroupUUID));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }


    /**
     * Returns nm's snapshot list for one VM, which may be marked OK even when empty or null.
     */
    public ErrorResponse<List<Snapshot_Info>> getSnapshots(String vmUUID) {

        ErrorResponse<List<Snapshot_Info>> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getSnapshots(vmUUID));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns a single snapshot record looked up by UUID.
     */
    public ErrorResponse<Snapshot_Info> getSnapshot(String snapshotUUID) {

        ErrorResponse<Snapshot_Info> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getSnapshot(snapshotUUID));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Deletes the volume group found by name and stores nm's Boolean.
     */
    public ErrorResponse<Boolean> deleteVolumeGroupByName(String VGName) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.deleteVolumeGroupByName(VGName));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Parameter order differs here: nm.getChangedRegions receives the current snapshot path before
     * the previous one. FrameworkTestAPI passes an empty previous path with a 64 KiB block size
     * (64 * 1024 = 65536). A null result is logged and still marked OK, with no result set.
     */
    public ErrorResponse<Disk_Sector_Info> getUsedDiskBlocks(String wsPreviousSnapshotPath,
                                                             String wsCurrentSnapshotPath, Long diskSize, Long blockSize, String wsBitmapFilePath) {
        ErrorResponse<Disk_Sector_Info> response = new ErrorResponse<>();
        try {
            Disk_Sector_Info ret = nm.getChangedRegions(wsCurrentSnapshotPath, wsPreviousSnapshotPath, diskSize,
                    blockSize, wsBitmapFilePath);
            if (ret != null) {
                log.debug("Returning Disk_Sector_Info from getUsedDiskBlocks");
                log.debug("Disk_Sector_Info DiskTotalNumSectors " + ret.getDiskTotalNumSectors());
                log.debug("Disk_Sector_Info DiskUsedNumSectors " + ret.getDiskUsedNumSectors());
                response.setResult(ret);
            } else
                log.debug("Returning NULL Disk_Sector_Info from getUsedDiskBlocks");

            response.markOK();
        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * The result tells whether nm finds the snapshot. FrameworkTestAPI computes changed blocks
     * only when this is true.
     */
    public ErrorResponse<Boolean> IsSnapshotExist(String snapUuid) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.IsSnapshotExist(snapUuid));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Attaches the client given in the Iqn argument to the volume group. FrameworkTestAPI passes
     * the cluster data IP here.
     */
    public ErrorResponse<Boolean> attachIsciClientToVolGrp(String vgUuid, String Iqn) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.attachIsciClientToVolGrp(vgUuid, Iqn));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Reverse of attachIsciClientToVolGrp, taking the same two arguments.
     */
    public ErrorResponse<Boolean> detachIsciClientToVolGrp(String vgUuid, String Iqn) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.detachIsciClientToVolGrp(vgUuid, Iqn));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Wraps the single path in a one-element list for nm.attachDisksToVm and passes false as its
     * third argument.
     */
    public ErrorResponse<Boolean> attachDiskToProxy(String vmUuid, String diskPath) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();

        // create list
        List<String> disks = new ArrayList<String>();
        disks.add(diskPath);
        try {

            response.setResult(nm.attachDisksToVm(disks, vmUuid, false));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Same one-element list and false flag as attachDiskToProxy, but returns nm's string array
     * instead of a Boolean.
     */
    public ErrorResponse<String[]> getAttachedDisk(String vmUuid, String diskPath) {
        ErrorResponse<String[]> response = new ErrorResponse<>();

        // create list
        List<String> disks = new ArrayList<String>();
        disks.add(diskPath);
        try {
            response.setResult(nm.getAttachedDisk(disks, vmUuid, false));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Sends the prepared request unchanged. vsbApiTestFramework builds it from volume group disks
     * as SCSI passthrough clone entries.
     */
    public ErrorResponse<Boolean> attachDisksToVm(String vmUuid, RequestOfAttachDisks requestOfAttachDisks) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();

        try
        {

            response.setResult(nm.AttachDisksToVm(vmUuid, requestOfAttachDisks));
            response.markOK();

        }
        catch (ResponseException e)
        {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        }
        catch (Exception e)
        {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The result is the string nm's createVolumeGrpClone returns for the new group.
     */
    public ErrorResponse<String> cloneVolumeGroup(String sourceVolumeGroupUUID, String newVolumeGroupName,
                                                  String newVolumeGroupUUID) {

        ErrorResponse<String> response = new ErrorResponse<>();
        try {

            response.setResult(nm.createVolumeGrpClone(sourceVolumeGroupUUID, newVolumeGroupName, newVolumeGroupUUID));

            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Changes only the description of the given volume group.
     */
    public ErrorResponse<Boolean> updateVolumeGroup(String volumeGroupUUID, String description) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.updateVolGrp2(volumeGroupUUID, description));

            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The result is the string returned by nm's attach call.
     */
    public ErrorResponse<String> attachVmToVolumeGrp(String vmUUID, String volumeGroupUUID) {
        ErrorResponse<String> response = new ErrorResponse<>();

        try
        {

            response.setResult(nm.attachVmToVolumeGrp(vmUUID, volumeGroupUUID));
            response.markOK();

        }
        catch (ResponseException e)
        {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        }
        catch (Exception e)
        {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The result is nm.getClusterDataIp(). FrameworkTestAPI passes it as the iSCSI client to
     * attach and detach.
     */
    public ErrorResponse<String> getClusterDataIp() {
        ErrorResponse<String> response = new ErrorResponse<>();

        try
        {
            response.setResult(nm.getClusterDataIp());
            response.markOK();

        }
        catch (ResponseException e)
        {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        }
        catch (Exception e)
        {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The result is nm.getClusterIP(), stored unchanged.
     */
    public ErrorResponse<String> getClusterIp() {
        ErrorResponse<String> response = new ErrorResponse<>();

        try
        {
            response.setResult(nm.getClusterIP());
            response.markOK();

        }
        catch (ResponseException e)
        {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        }
        catch (Exception e)
        {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Looks the VM up by the given address list through the v1 object and returns its UUID. A null
     * VM leaves the response unmarked with no error set.
     */
    public ErrorResponse<String> getVmUuidByIP(List<String> vmIPDAddress)
    {
        String uuid = null;
        ErrorResponse<String> response = new ErrorResponse<>();
        try
        {
            VM_V1 vm = nm.getVMInfoByIP(vmIPDAddress);
            if (null != vm) {
                uuid = vm.getUuid();
                response.setResult(uuid);
                response.markOK();
            }
        }

        catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Adds one new disk per entry of containerList, so diskSizes must have at least as many
     * entries. Each size is multiplied by 1024 before use, for example 1048576 becomes 1073741824,
     * and the loop index is passed as the disk index. The loop stops at the first false.
     */
    public ErrorResponse<Boolean> createNewDisksToVg(String vgUuid, Long diskSizes[], String[] containerList)
    {
        ErrorResponse<Boolean> response = new ErrorResponse<>();

        Boolean isCreated = true;
        try
        {
            for (int i = 0; i < containerList.length; i++)
            {
                if (false == nm.addDiskToVolumeGroup(diskSizes[i] * 1024, containerList[i], vgUuid, i))
                {
                    // Logged only when adding the disk returned false.
                    log.debug("Creating the restore disk for disk with size :" + (diskSizes[i] * 1024) + " in container with uuid:" + containerList[i]);
                    isCreated = false;
                    break;
                }
            }
            response.setResult(isCreated);

            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        // Also runs after either catch block, so an exception still leaves a result: the flag's
        // value at that moment, which is true unless an earlier disk had already failed.
        response.setResult(isCreated);
        return response;
    }

    /**
     * Unlike createNewDisksToVg, the size is passed without the 1024 scaling, so the caller
     * supplies it in the unit nm expects.
     */
    public ErrorResponse<Boolean> addNewDiskToVgByIndex(String vgUuid, long diskSize, String container, int index)
    {
        ErrorResponse<Boolean> response = new ErrorResponse<>();

        Boolean isCreated = true;
        try
        {
            isCreated = nm.addDiskToVolumeGroup(diskSize, container, vgUuid, index);
            log.debug("Creating the restore disk for disk with size :" + diskSize  + " in container with uuid:" + container);
            response.setResult(isCreated);
            response.markOK();
        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        // Written after the catch blocks, as in createNewDisksToVg. On an exception the value
        // stays true, because the assignment inside the try never completed.
        response.setResult(isCreated);
        return response;
    }

    /**
     * Removes the disk at the given index. The result is also written after the catch blocks, so
     * an exception leaves true as the result.
     */
    public ErrorResponse<Boolean> removeDiskFromVgByIndex(String vgUuid, int index)
    {
        ErrorResponse<Boolean> response = new ErrorResponse<>();

        Boolean isRemoved = true;
        try
        {
            isRemoved = nm.removeDiskFromVgByIndex(vgUuid, index);
            log.debug("Delete disk from volume group " + vgUuid + ", index is " + index);
            response.setResult(isRemoved);
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        response.setResult(isRemoved);
        return response;
    }

    /**
     * Returns the virtual disk UUIDs of the volume group as nm lists them.
     */
    public ErrorResponse<String[]> getDiskUuidsOfVg(String vgUuid)
    {
        ErrorResponse<String[]> response = new ErrorResponse<>();
        try
        {
            response.setResult(nm.getVgDiskUuids(vgUuid));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }

    /**
     * Finds the UUID of the disk it creates by comparing the VM's disk list before and after
     * creation. The early returns (VM not found, creation returned false, VM not found afterwards)
     * leave the response unmarked with no error set. The size argument is scaled by 1024 before
     * both creation and comparison; for example, 20971520 becomes 21474836480.
     */
    public ErrorResponse<String> createNewDiskToProxy(String vmUuid, Long diskSize, String containerUuid)
    {
        String diskUuid = null;

        ErrorResponse<String> response = new ErrorResponse<>();
        try
        {
            Vm prevVm = nm.getVmDetails(vmUuid);
            if (prevVm == null)
            {
                log.error("Unable to getVMDetails for PrevVM with UUID : " + vmUuid);
                return response;
            }

            diskSize = diskSize * 1024;
            if (false == nm.createNewDiskToProxy(vmUuid, diskSize, containerUuid))
            {
                log.error("Unable to createNewDiskToProxy... ");
                return response;
            }

            Vm newVm = nm.getVmDetails(vmUuid);
            if (newVm == null)
            {
                log.error("Unable to getVMDetails for NewVM with UUID : " + vmUuid);
                return response;
            }

            // Compare disks...
            ArrayList<Vm_disk> prevVmdisk = (ArrayList<Vm_disk>) prevVm.getVm_disk_info();
            // Both lists are cast to ArrayList, so the getter must return that type. Otherwise a
            // ClassCastException is reported as PluginException.
            ArrayList<Vm_disk> newVmdisk = (ArrayList<Vm_disk>) newVm.getVm_disk_info();

            // removeAll matches with Vm_disk.equals, so what remains are the disks unequal to
            // every earlier one. When nothing new remains, diskUuid stays null and the response is
            // still marked OK.
            newVmdisk.removeAll(prevVmdisk);

            if (newVmdisk.size() == 1)
            {
                diskUuid = newVmdisk.get(0).getDisk_address().getVmdisk_uuid();
            }
            else if (newVmdisk.size()>1)
            {
                // When several disks are new, the candidates are those whose size equals the
                // scaled request and whose bus is SCSI, compared case-insensitively.
                ArrayList<Vm_disk> disks = new ArrayList<>();
                for(Vm_disk disk: newVmdisk)
                {
                    if (diskSize.longValue() == disk.getSize() && (disk.getDisk_address().getDevice_bus().equalsIgnoreCase("scsi")))
                    {
                        disks.add(disk);
                    }
                }

                // With no matching candidate the created disk cannot be identified, so
                // ObjectNotFound is thrown with the VM UUID in its message.
                if (disks.size() == 0)
                {
                    diskUuid = null;
                    String strErrorMsg = String.format(ErrorType.getErrorMessage(ErrorType.ObjectNotFound.getValue()), vmUuid);
                    throw new ResponseException(ErrorType.ObjectNotFound.getValue(), strErrorMsg);
                }
                else if (disks.size() == 1)
                {
                    diskUuid = disks.get(0).getDisk_address().getVmdisk_uuid();
                }
                else
                {
                    // Detach and destroy the first disk of the filtered size
                    nm.detachDiskFromProxy(vmUuid, disks.get(0));

                    // With more than one candidate the match is ambiguous. The first candidate has
                    // already been detached from the VM when ObjectNotFound is thrown, so the
                    // caller gets an error and no UUID.
                    String strErrorMsg = String.format(ErrorType.getErrorMessage(ErrorType.ObjectNotFound.getValue()), vmUuid);
                    throw new ResponseException(ErrorType.ObjectNotFound.getValue(), strErrorMsg);
                }
            }

            response.setResult(diskUuid);
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Clones each NDFS path into the volume group using the container UUID at the same index, so
     * containerUuids must be at least as long as ndfsPaths. It stops at the first clone that
     * returns false and reports false, still marked OK.
     */
    public ErrorResponse<Boolean> CloneSnapshotDisksToVolumeGroup(String vguuid, List<String> ndfsPaths, List<String> containerUuids)
    {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        boolean isCloned = true;
        try
        {
            for(int i=0;i<ndfsPaths.size(); i++)
            {
                if (false == nm.cloneDiskstoVolumeGroup(containerUuids.get(i), vguuid, ndfsPaths.get(i)))
                {
                    isCloned = false;
                    break;
                }
            }

            response.setResult(isCloned);
            response.markOK();

            return response;

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /*
    **  @brief:         setConnected
    **  @Parameters:    Int
    **  @RetVal:        void
    **  @description:   Connected intialized
    */
    public void setConnected(int iconnected)
    {
        // The values used are 0, 2, 3 and 4, and only the connecting constructors assign them.
        connected = iconnected;
    }

    /*
    **  @brief:         int isConnected()
    **  @Parameters:    void
    **  @RetVal:        int
    **  @description:   get Connected status
    */
    public int isConnected()
    {
        // Returns the stored status code, not a boolean. 0 covers both a successful connect and a
        // connect that returned null without an exception.
        return connected;
    }
    /**
     * The throws clause is never used, because both exception kinds are caught.
     */
    public ErrorResponse<ArrayList<Basic_Disk_Info>> getDiskInfoForEdge_Ex(String vmName, String vmInstanceUUID) throws Exception {
        ErrorResponse<ArrayList<Basic_Disk_Info>> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getDiskInfoForEdge_Ex(vmName, vmInstanceUUID));

            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * The power state string is forwarded as given; FrameworkTestAPI passes "ON".
     */
    public ErrorResponse<Boolean> setPowerStateOfVm(String vmUUID, String powerState) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.setPowerStateOfVm(vmUUID, powerState));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Forwards both the name and the UUID to nm's existence check.
     */
    public ErrorResponse<Boolean> IsVmExistInAHV(String VmName, String VmUUID) {

        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {

            response.setResult(nm.IsVmExistInAHV(VmName, VmUUID));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Creates a VM from the configuration file and the two disk lists, then returns the VM_Info
     * built by getVMInfo. isRemoveExcludedDisks is negated before it is passed to nm.createAHvVm.
     * A null UUID from nm returns an unmarked response with no error. Unboxing any null Boolean
     * argument throws NullPointerException, which is reported as PluginException.
     */
    public ErrorResponse<VM_Info> createAhvVm(String configFilePath, List<String> orgDisks,
                                              List<String> restDisks, Boolean isretainVmUuid, String newVmName, Boolean isUseNewVmName, Boolean isRemoveExcludedDisks, Boolean overwritevm, Boolean recoverToOriginal) {
        ErrorResponse<VM_Info> response = new ErrorResponse<>();
        try {
            String vmuuid = nm.createAHvVm(configFilePath, orgDisks, restDisks, isretainVmUuid, newVmName,
                    isUseNewVmName, !isRemoveExcludedDisks, overwritevm, recoverToOriginal);

            if (vmuuid == null)
                return response; // Return response that is not marked OK

            // The whole response is replaced by getVMInfo's, so its markOK state and error come
            // from that lookup. Without a new name, only the UUID identifies the VM.
            if (isUseNewVmName)
                response = getVMInfo(newVmName, vmuuid);
            else
                response = getVMInfo(null, vmuuid);

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Applies the NIC list and stores nm's integer result.
     */
    public ErrorResponse<Integer> setVMNetworkConfigInfo(ArrayList<Vm_nic> nics) {
        ErrorResponse<Integer> response = new ErrorResponse<>();
        try {

            response.setResult(nm.setVMNetworkConfigInfo(nics));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Sets a new instance UUID and, when that succeeds, deletes the VM identified by the old name
     * and UUID. A false delete returns the response unmarked and without a result. A failed set
     * gives false, marked OK.
     */
    public ErrorResponse<Boolean> setInstanceUuid(String vmName, String vmUUID, String newUUID) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        boolean isInstanceUUIDSet = false;
        try {

            if (nm.setInstanceUuid(vmName, vmUUID, newUUID)) {
                isInstanceUUIDSet = true;
                // delete old VM
                Boolean isDeleted = nm.deleteVM(vmName, vmUUID);
                // Comparing with false unboxes isDeleted, so a null return throws
                // NullPointerException, which is reported as PluginException.
                if (false == isDeleted) {
                    return response;
                }

                isInstanceUUIDSet = true;

            } else {
                isInstanceUUIDSet = false;
            }

            response.setResult(isInstanceUUIDSet);
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Unlike the other wrappers, returns a plain map. On any exception it prints the stack trace
     * and returns null.
     */
    public Map<String, String> getOSDetails(List<String> vmUUIDs, HashMap<String, String> osDetailMap, String postFix){

        Map<String, String> osDetails = null;
        try {

            osDetails = nm.getOSDetails(vmUUIDs, osDetailMap, postFix);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return osDetails;
    }


    /**
     * Deletes the VM identified by both name and UUID and stores nm's Boolean.
     */
    public ErrorResponse<Boolean> deleteVM(String vmName, String vmUUID) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            response.setResult(nm.deleteVM(vmName, vmUUID));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Detaches each listed disk UUID from the proxy VM. UUIDs not present on the VM are logged and
     * skipped, and a failed detach is logged while the loop continues. The result is true only if
     * every UUID was found and detached; for example, three UUIDs with one missing detach two
     * disks and return false.
     */
    public ErrorResponse<Boolean> DetachDisksByUuidFromVm(String proxyUUID, List<String> restoredisks)
    {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try
        {
            boolean areDetached = true;
            Vm vm = nm.getVmDetails(proxyUUID);
            if (vm == null)
            {
                // A missing VM returns the response unmarked and without an error.
                return response;
            }

            // Get the UUIDs of all disks of this VM in a map
            List<Vm_disk> vm_disk = vm.getVm_disk_info();
            // Disks are indexed by vmdisk UUID. If two disks share a UUID, the later one in the
            // VM's list replaces the earlier one in the map.
            HashMap<String, Vm_disk> diskMap = new HashMap<String, Vm_disk>();
            for (Vm_disk disk : vm_disk)
            {
                diskMap.put(disk.getDisk_address().getVmdisk_uuid(), disk);
            }
            for (int i=0; i < restoredisks.size(); i++)
            {
                if (diskMap.get(restoredisks.get(i)) == null)
                {
                    log.error("The disk of uuid " + restoredisks.get(i) + " is not found in proxy");
                    areDetached = false;
                    continue;
                }
                if (!nm.detachDiskFromProxy(proxyUUID, diskMap.get(restoredisks.get(i))))
                {
                    areDetached = false;
                    log.error("The disk of uuid " + restoredisks.get(i) + " is not detached from proxy");
                }
            }

            response.setResult(areDetached);
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }
    /**
     * Returns nm's v3 intent response for the VM unchanged.
     */
    public ErrorResponse<VmIntentResponse> getVMByUUID_V3(String vmUuid) {

        ErrorResponse<VmIntentResponse> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getVMByUUID_V3(vmUuid));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Reverts the VM to the snapshot, forwarding restoreNetwork as given.
     */
    public ErrorResponse<Boolean> restoreVmToSnapshot(String snapshotUUID, String vmUUID, boolean restoreNetwork) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            response.setResult(nm.restoreVMToSnapshot(snapshotUUID, vmUUID, restoreNetwork));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns the v2 VM record. A null record is still marked OK, unlike the null check inside
     * getDiskTypes.
     */
    public ErrorResponse<Vm> getVMByUUID_V2(String vmUuid) {

        ErrorResponse<Vm> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getVMByUUID_V2(vmUuid));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns nm's full virtual disk list unchanged.
     */
    public ErrorResponse<List<Virtual_Disk>> getVirtualDisks() {

        ErrorResponse<List<Virtual_Disk>> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getVirtual_disks());
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns the details of one virtual disk, looked up by UUID.
     */
    public ErrorResponse<Virtual_Disk> getVirtualDisk(String diskUUID) {

        ErrorResponse<Virtual_Disk> response = new ErrorResponse<>();
        try {

            response.setResult(nm.getVirtual_DiskDetails(diskUUID));
            response.markOK();

        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }

    /**
     * Returns nm's generated UUID. If that call throws, it prints to standard output and returns
     * null.
     */
    public String generateUUID() {
        try
        {
            return nm.generateUUID();
        }
        catch (Exception ex)
        {
            System.out.println("Exception occurred");
            System.out.println(ex.getStackTrace());
        }
        return null;
    }

    /**
     * Gives callers direct access to the connection. The test methods use it to call
     * NutanixManager methods that have no wrapper here.
     */
    public NutanixManager getNm()
    {
        return nm;
    }

    /**
     * Not wrapped: anything nm throws reaches the caller directly.
     */
    public void deleteNICFromVM(String vmUUID, String nicID) {
        nm.deleteNICFromVM(vmUUID, nicID);
    }

    /**
     * A false result is not marked OK; it gets a new error value with the InternalServerException
     * ID and no message. A true result is marked OK.
     */
    public ErrorResponse<Boolean> addNICsToVM(String vmUUID, ArrayList<Vm_nic> nics) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            boolean result = nm.addNICsToVM(vmUUID, nics);
            response.setResult(result);
            if(result)
                response.markOK();
            else
            {
                CErrorValue errVal = new CErrorValue();
                errVal.setErrorID(ErrorType.InternalServerException.getValue());
                response.setErrorVal(errVal);
            }
        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }

        return response;
    }


    /**
     * Builds or expands one level of a cluster, host and VM tree, or the whole subtree when
     * recursive is set. With current null, a root of type moreType is created: "PrismCentral" gets
     * cluster children, and any other type gets host children and the cluster UUID as its id. Both
     * root types refresh vmInfo. Exceptions are logged and the partly built tree is returned.
     */
    public NutanixInfrastructureInfo getNutanixTreeRootEntity(NutanixInfrastructureInfo current, String serverName,boolean recursive,String moreType) {
        List<ClusterDTO> clusters = null;
        List<HostInfo> hosts = null;
        boolean computeVms=false;
        try {


            if (current == null) {
                current = new NutanixInfrastructureInfo();
                current.setEntityType(moreType);
                if(moreType.equals("PrismCentral"))
                {
                    current.setParent(null);
                    current.setName(serverName);
                    clusters = nm.getClustersV2();
                    vmInfo = nm.getVMInfoListPC();
                }
                else {
                    current.setId(nm.getCluster().getCluster_uuid());
                    current.setName(serverName);
                    hosts = nm.getHosts();
                    vmInfo = nm.getVMInfoListPE();
                }
            } else {
                // A "cluster" node gets the hosts filtered by its cluster UUID, and a "hostsystem"
                // node gets VM children. Nodes of any other type gain no children.
                if(current.getEntityType().equals("cluster"))
                    hosts = nm.getHostsFilterCriteria(current.getId(), "cluster_uuid");
                if(current.getEntityType().equals("hostsystem"))
                    computeVms=true;
            }
            if (clusters != null) {
                for (ClusterDTO cluster:clusters)
                {
                    NutanixInfrastructureInfo temp = new NutanixInfrastructureInfo();
                    temp.setEntityType("cluster");
                    temp.setId(cluster.getCluster_uuid());
                    // The display name is the cluster name followed by its external IP address in
                    // parentheses.
                    temp.setName(cluster.getName() + "(" + cluster.getCluster_external_ipaddress() + ")");
                    temp.setParent(current);
                    current.setChildren(temp);
                }
            }
            if (hosts != null) {
                for (HostInfo host:hosts)
                {
                    NutanixInfrastructureInfo temp = new NutanixInfrastructureInfo();
                    temp.setEntityType("hostsystem");
                    temp.setId(host.getUuid());
                    temp.setName(host.getName());
                    temp.setParent(current);
                    current.setChildren(temp);

                }
            }
            if (computeVms) {
                if(null != vmInfo && !vmInfo.isEmpty()) {
                for (VM_Info info:vmInfo)
                {
                    // VMs are matched by comparing each VM's cluster with the host node's parent
                    // id, so every host under one cluster receives the same VM children. Under a
                    // Prism Element root, that parent id is the cluster UUID set on the root.
                    if(info.getVmCluster().equals(current.getParent().getId())) {
                        NutanixInfrastructureInfo temp = new NutanixInfrastructureInfo();
                        temp.setEntityType("virtualmachine");
                        temp.setId(info.getVMUUID());
                        temp.setVmInfo(info);
                        temp.setParent(current);
                        current.setChildren(temp);

                    }
                }

                }
            }
            // Recursion stops at virtual machines. Child calls pass a null server name and the
            // child's own type, and since the node is not null they take the expansion branch, not
            // the root branch.
            if (recursive) {
                for (NutanixInfrastructureInfo temp : current.getChildren()) {
                    if(!temp.getEntityType().equals("virtualmachine"))
                        getNutanixTreeRootEntity(temp, null, recursive,temp.getEntityType());
                }
            }

        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
        }

        return current;
    }


    /**
     * Smoke test that runs create, snapshot, volume group, attach and detach, network, NIC and
     * delete calls in sequence on a new connection created without log initialisation, printing
     * progress. Each step checks the error ID and returns at the first nonzero one, leaving
     * anything already created in place.
     */
    public void vsbApiTestFramework(String IP, String userName, String password, Integer port) {

        System.out.println("Nutanix Wrapper Testing Started.....");


        System.out.println("Connect to Nutanix...");
        N2P_Export nutanixMgr = new N2P_Export(IP, userName, password, "https", port, 0);
        // A nonzero connection error ID ends the run. Only the password length is printed, never
        // the password.
        if(nutanixMgr.getConnectionResponse().getErrorVal().getErrorID()!=0){
            System.out.println("IP : " + IP);
            System.out.println("Username : " + userName);
            System.out.println("Password Length: " + password.length());
            System.out.println("Connection Failure with Error "+nutanixMgr.getConnectionResponse().getErrorVal().getErrorMsg());
            return;
        }

        System.out.println("Connect success.");

        // Create a VM
        System.out.println("Create a VM.");
        Vm vmConfig = new Vm();
        vmConfig.setName("Test Nutanix API VM");
        vmConfig.setMemory_mb(2048L);
        vmConfig.setNum_cores_per_vcpu(1L);
        vmConfig.setNum_vcpus(1L);
        // Minimal VM: 2048 MB of memory and one vCPU with one core.
        ErrorResponse<String> responseStr =  nutanixMgr.createVSBVM(vmConfig);
        if(responseStr.getErrorVal().getErrorID()!=0){
            System.out.println("createVSBVM() Failure with Error "+responseStr.getErrorVal().getErrorMsg());
            return;
        }
        String vmUUID = responseStr.getResult();
        System.out.println("Create VM suuccessfully");

        // Take snapshot
        System.out.println("Take snapshot.");
        responseStr =nutanixMgr.createVMSanpshot(vmUUID, "Test Snapshot");
        String snapUuid = responseStr.getResult();
        // This step checks for a null snapshot identifier instead of the error ID.
        if(snapUuid == null){
            System.out.println("createVMSanpshot() Failure with Error "+responseStr.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Take snapshot successfully.");

        // Get storage container
        System.out.println("Get storage container.");
        // Calls NutanixManager directly. The first container in the list receives the volume group
        // disk.
        List<Storage_container> containers = nutanixMgr.nm.getStorageContainers();
        if(containers.size()==0){
            System.out.println("getStorageContainers() Failure with size 0.");
            return;
        }
        System.out.println("Get storage container successfully.");

        // Create volume group
        System.out.println("Create volume group.");
        String volumeGroupUUID = UUID.randomUUID().toString();
        ArrayList<Long> diskSizeList = new ArrayList<>();
        // 40*1024*1024 is computed in int (41943040) and then multiplied by 1024L as a long,
        // giving 42949672960, so the int range is never exceeded.
        diskSizeList.add(40*1024*1024*1024L);
        ErrorResponse<Boolean> responseB =nutanixMgr.createVolumeGroup("Test Nutanix API VG", volumeGroupUUID, diskSizeList,containers.get(0).getStorage_container_uuid(),"");
        if(responseB.getErrorVal().getErrorID()!=0){
            System.out.println("createVolumeGroup() Failure with Error "+responseB.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Create volume group successfully.");

        // Attach volume group to VM
        System.out.println("Attach volume group to VM.");
        responseStr =nutanixMgr.attachVmToVolumeGrp(vmUUID, volumeGroupUUID);
        if(responseStr.getErrorVal().getErrorID()!=0){
            System.out.println("attachVmToVolumeGrp() Failure with Error "+responseStr.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Attach volume group to VM successfully.");

        // Detach volume group to VM
        System.out.println("Detach volume group to VM.");
        responseB =nutanixMgr.detachVmToVolumeGrp(vmUUID, volumeGroupUUID);
        if(responseB.getErrorVal().getErrorID()!=0){
            System.out.println("attachVmToVolumeGrp() Failure with Error "+responseB.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Detach volume group to VM successfully.");

        // Get volume group configuration
        System.out.println("Get volume group configuration.");
        ErrorResponse<VgInfo> responseVgInfo =nutanixMgr.getVolumeGroupConfiguration(volumeGroupUUID);
        if(responseVgInfo.getErrorVal().getErrorID()!=0){
            System.out.println("getVolumeGroupConfiguration() Failure with Error "+responseVgInfo.getErrorVal().getErrorMsg());
            return;
        }
        VgInfo vgInfo = responseVgInfo.getResult();
        System.out.println("Get volume group configuration successfully.");

        // Attach disks to VM
        System.out.println("Attach disks to VM.");
        RequestOfAttachDisks requestOfAttachDisks = new RequestOfAttachDisks();
        requestOfAttachDisks.setUuid(vmUUID);
        ArrayList<Vm_diskV2> disks = new ArrayList<>();
        // Each volume group disk becomes a SCSI passthrough, thin-provisioned entry that clones
        // from the group's vmdisk UUID, with no create configuration.
        for(Vg_disk d: vgInfo.getDisk_list()){
            Vm_diskV2  disk = new Vm_diskV2();
            disk.setIs_cdrom(false);
            disk.setIs_empty(false);
            disk.setIs_scsi_passthrough(true);
            disk.setIs_thin_provisioned(true);
            disk.setCreate_config(null);
            Disk_addressV2 addr = new Disk_addressV2();
            addr.setVolume_group_uuid(volumeGroupUUID);
            addr.setDevice_bus("SCSI");
            addr.setVmdisk_uuid(d.getVmdisk_uuid());
            Clone_config clone = new Clone_config();
            clone.setDisk_address(addr);
            disk.setClone_config(clone);
            disks.add(disk);
        }
        requestOfAttachDisks.setVmDisks(disks);
        responseB = nutanixMgr.attachDisksToVm(vmUUID, requestOfAttachDisks);
        if(responseB.getErrorVal().getErrorID()!=0){
            System.out.println("attachDisksToVm() Failure with Error "+responseB.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Attach disks to VM successfully.");

        // Detach disks to VM
        System.out.println("Detach disks to VM.");
        // Detaches everything from the VM, including the disks attached in the previous step.
        responseB = nutanixMgr.detachAllDisksFromVm(vmUUID);
        if(responseB.getErrorVal().getErrorID()!=0){
            System.out.println("detachAllDisksFromVm() Failure with Error "+responseB.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Detach disks to VM successfully.");

        // Get networks
        System.out.println("Get networks");
        ErrorResponse<List<NetworkConfig>> responseNetworks = nutanixMgr.getNetworks();
        if(responseNetworks.getErrorVal().getErrorID()!=0){
            System.out.println("detachAllDisksFromVm() Failure with Error "+responseNetworks.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Get networks successfully");
        // The first network in the returned list supplies the NIC's network UUID.
        String networkUUID =responseNetworks.getResult().get(0).getUuid();

        // Add a NIC card
        System.out.println("Add a NIC card");
        Vm_nic nic = new Vm_nic();
        ArrayList<Vm_nic> nics = new ArrayList<>();
        nic.setNetwork_uuid(networkUUID);
        // request_ip is set to true on the NIC before it is added.
        nic.setRequest_ip(true);
        nics.add(nic);
        responseB = nutanixMgr.addNICsToVM(vmUUID, nics);
        if(responseB.getErrorVal().getErrorID()!=0){
            System.out.println("addNICsToVM() Failure with Error "+responseB.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Add a NIC card successfully");

        // Delete VM
        System.out.println("Delete VM");
        // Deletes the VM using the same name given at creation; the volume group is deleted after
        // it.
        responseB = nutanixMgr.deleteVM("Test Nutanix API VM", vmUUID);
        if(responseB.getErrorVal().getErrorID()!=0){
            System.out.println("deleteVM() Failure with Error "+responseB.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Delete VM successfully.");

        // Delete volume group
        System.out.println("Delete volume group");
        responseB = nutanixMgr.DeleteVolumeGroup(volumeGroupUUID);
        if(responseB.getErrorVal().getErrorID()!=0){
            System.out.println("DeleteVolumeGroup() Failure with Error "+responseB.getErrorVal().getErrorMsg());
            return;
        }
        System.out.println("Delete volume group successfully.");

        System.out.println("Test API finish.");
    }

    /**
     * Longer end-to-end test on a connection with logging initialised. It snapshots the first
     * listed VM with quiescing, attaches the snapshot disks to that same VM, computes changed
     * blocks for the first disk, and exercises the volume group and iSCSI calls. It then deletes
     * the snapshot, creates new disks and a volume group, creates a recovered VM through
     * NutanixManager, powers it on, changes its instance UUID and deletes it. The early checks
     * return at the first error, while the last NutanixManager calls each run in their own try
     * block, which prints the error and continues.
     */
    public void FrameworkTestAPI(String IP, String userName, String password, Integer port) {

        System.out.println("Nutanix Wrapper Testing Started.....");
        // Fixed paths on drive C. The first is passed to takeSnapShot as its file path and later
        // to createAHvVm as the configuration file; the second is the prefix of the .cbt bitmap
        // file.
        String configFile = "c:\\" + "VMConfig.xml";
        String cbtFile = "c:\\" + "testsnapshot" + "_";

        N2P_Export nutanixMgr = new N2P_Export(IP, userName, password, "https", port, 1);
        if(nutanixMgr.getConnectionResponse().getErrorVal().getErrorID()!=0){
            System.out.println("IP : " + IP);
            System.out.println("Username : " + userName);
            System.out.println("Password Length: " + password.length());
            System.out.println("Connection Failure with Error "+nutanixMgr.getConnectionResponse().getErrorVal().getErrorMsg());
            return;
        }

        NutanixManager objNutanixManager = nutanixMgr.getNm();

        ErrorResponse<List<VM_Info>> vmListResponse = nutanixMgr.getVMInfoList();
        if(vmListResponse.getErrorVal().getErrorID()!=0){
            System.out.println("getVMInfoList() Failure with Error "+vmListResponse.getErrorVal().getErrorMsg());
            return;
        }

        List<String> availableIPs = new ArrayList<>();
        List<VM_Info> vmList = vmListResponse.getResult();
        // Collects only the first VM whose first IP address is non-empty, then stops. VMs without
        // addresses are skipped.
        for(int i=0; i < vmList.size(); i++){
            if(vmList.get(i).getIpAddresses() != null && vmList.get(i).getIpAddresses().size() > 0){
                if(!vmList.get(i).getIpAddresses().get(0).isEmpty()){
                    availableIPs.add(vmList.get(i).getIpAddresses().get(0));
                    break;
                }
            }
        }

        // Checked after the loop, which simply does not run for an empty list.
        if(vmListResponse.getResult().isEmpty()) {
            System.out.println("No VM Found on the cluster");
            return;
        }

        ErrorResponse<String> getVmUuidByIPInfo = nutanixMgr.getVmUuidByIP(availableIPs);
        if(getVmUuidByIPInfo.getErrorVal().getErrorID()!=0){
            System.out.println("getVmUuidByIP() Failure with Error "+getVmUuidByIPInfo.getErrorVal().getErrorMsg());
            return;
        }

        // The source VM is the first VM in the list, which need not be the VM whose IP was used
        // above.
        ErrorResponse<VM_Info> vmInfoResponse = nutanixMgr.getVMInfo(vmListResponse.getResult().get(0).getVMName(),
                vmListResponse.getResult().get(0).getVMUUID());
        if(vmInfoResponse.getErrorVal().getErrorID()!=0){
            System.out.println("getVMInfo() Failure with Error "+vmInfoResponse.getErrorVal().getErrorMsg());
            return;
        }

        String sourceVMName = vmInfoResponse.getResult().getVMName();
        String sourceVMUUID = vmInfoResponse.getResult().getVMUUID();
        System.out.println("Source VM : " + sourceVMName + " UUID : " + sourceVMUUID);

        ErrorResponse<SnapErrorInfo> snapShotInfo = nutanixMgr.takeSnapShot(sourceVMName, sourceVMUUID, "Mimenex TestSnapshot", configFile, true);
        if(snapShotInfo.getErrorVal().getErrorID()!=0){
            System.out.println("takeSnapShot() Failure with Error "+snapShotInfo.getErrorVal().getErrorMsg());
            return;
        }

        System.out.println("Snapshot UUID : " + snapShotInfo.getResult().getSnapURL());

        ErrorResponse<Boolean> isSnspaExistsInfo =nutanixMgr.IsSnapshotExist(snapShotInfo.getResult().getSnapURL());
        if(isSnspaExistsInfo.getErrorVal().getErrorID()!=0){
            System.out.println("IsSnapshotExist() Failure with Error "+isSnspaExistsInfo.getErrorVal().getErrorMsg());
            return;
        }

        List<String> snapDiskContainerUuids = new ArrayList<>();
        List<String> originalDiskUUIDs = new ArrayList<>();
        // Reads the snapshot disks from NutanixManager directly. This array drives the attachment,
        // cloning and restore-disk creation below.
        AHV_Disk_Info[] disks = objNutanixManager.getVmSnapshotDisks();
        System.out.println("Source VM has " + disks.length + "  Disks");

        List<String> snapshotDiskPaths = new ArrayList<>();
        originalDiskUUIDs.clear();
        // Each snapshot disk is attached to the source VM. Its path, container and original disk
        // UUID are recorded at the same index for later steps, and the attach response is not
        // examined.
        for (int i = 0; i < disks.length; i++) {

            String snapshotPath = disks[i].getVmDiskSnapshotPath();
            nutanixMgr.attachDiskToProxy(vmInfoResponse.getResult().getVMUUID(), snapshotPath);
            snapshotDiskPaths.add(snapshotPath);
            snapDiskContainerUuids.add(disks[i].getDatastoreUuid());
            originalDiskUUIDs.add(disks[i].getVmDiskUuid());
        }

        /////////// Get CBT
        if (isSnspaExistsInfo.getResult().booleanValue()){
            // Empty previous path and the first disk's current path. The size is
            // getSizeinKB()*1024 and the block size is 65536.
            ErrorResponse<Disk_Sector_Info> getUsedBlocksInfo = nutanixMgr.getUsedDiskBlocks(
                    "", disks[0].getVmDiskSnapshotPath(),
                    disks[0].getSizeinKB()*1024,
                    64 * 1024L,
                    cbtFile + vmInfoResponse.getResult().getVMName() + ".cbt");
            if(getUsedBlocksInfo.getErrorVal().getErrorID()!=0){
                System.out.println("getUsedDiskBlocks() Failure with Error "+getUsedBlocksInfo.getErrorVal().getErrorMsg());
                return;
            }
        }

        // Detaches the snapshot paths attached above from the source VM.
        ErrorResponse<Boolean> detachSnapshotDisksInfo =nutanixMgr.DetachSnapshotDisksFromProxy(vmInfoResponse.getResult().getVMUUID(), snapshotDiskPaths);
        if(detachSnapshotDisksInfo.getErrorVal().getErrorID()!=0){
            System.out.println("DetachSnapshotDisksFromProxy() Failure with Error "+detachSnapshotDisksInfo.getErrorVal().getErrorMsg());
            return;
        }

        ErrorResponse<String> clusterDataIPInfo =nutanixMgr.getClusterDataIp();
        if(clusterDataIPInfo.getErrorVal().getErrorID()!=0){
            System.out.println("getClusterDataIp() Failure with Error "+clusterDataIPInfo.getErrorVal().getErrorMsg());
            return;
        }

        // The name is a fixed prefix plus the source VM UUID. The same name is used again for the
        // create and delete-by-name pair below.
        ErrorResponse<String> resCreateVG = nutanixMgr.createVolumeGroup("FrameworkTestAPI_VGTest_" + vmInfoResponse.getResult().getVMUUID());
        if(resCreateVG.getErrorVal().getErrorID()!=0){
            System.out.println("createVolumeGroup(VGName) Failure with Error "+resCreateVG.getErrorVal().getErrorMsg());
            return;
        }

        String vgUUID = resCreateVG.getResult();

        ErrorResponse<String> getIqnInfo = nutanixMgr.getIQNofVolumeGroup(vgUUID);
        if(getIqnInfo.getErrorVal().getErrorID()!=0){
            System.out.println("getIQNofVolumeGroup(vgUUID) Failure with Error "+getIqnInfo.getErrorVal().getErrorMsg());
            return;
        }

        String iSCSIClientIp = clusterDataIPInfo.getResult();
        ErrorResponse<Boolean> attachClient2VG =nutanixMgr.attachIsciClientToVolGrp(vgUUID, iSCSIClientIp);
        if(attachClient2VG.getErrorVal().getErrorID()!=0){
            System.out.println("attachIsciClientToVolGrp(vgUUID, iSCSIClientIp) Failure with Error "+attachClient2VG.getErrorVal().getErrorMsg());
            return;
        }

        ErrorResponse<Boolean> detachClientFromVGInfo =nutanixMgr.detachIsciClientToVolGrp(vgUUID, iSCSIClientIp);
        if(detachClientFromVGInfo.getErrorVal().getErrorID()!=0){
            System.out.println("detachIsciClientToVolGrp(vgUUID, iSCSIClientIp) Failure with Error "+detachClientFromVGInfo.getErrorVal().getErrorMsg());
            return;
        }

        // Clones each snapshot path into the new group using the container recorded at the same
        // index.
        ErrorResponse<Boolean> cloneSnapDisk2VGInfo =nutanixMgr.CloneSnapshotDisksToVolumeGroup(vgUUID,snapshotDiskPaths,snapDiskContainerUuids);
        if(cloneSnapDisk2VGInfo.getErrorVal().getErrorID()!=0){
            System.out.println("CloneSnapshotDisksToVolumeGroup Failure with Error "+cloneSnapDisk2VGInfo.getErrorVal().getErrorMsg());
            return;
        }

        ErrorResponse<Boolean> responseDeleteVolumeGroup =nutanixMgr.DeleteVolumeGroup(vgUUID);
        if(responseDeleteVolumeGroup.getErrorVal().getErrorID()!=0){
            System.out.println("DeleteVolumeGroup(vgUUID) Failure with Error "+responseDeleteVolumeGroup.getErrorVal().getErrorMsg());
            return;
        }

        String strVGName = "FrameworkTestAPI_VGTest_" + vmInfoResponse.getResult().getVMUUID();
        ErrorResponse<String> resCreateVGInfo = nutanixMgr.createVolumeGroup(strVGName);
        if(resCreateVGInfo.getErrorVal().getErrorID()!=0){
            System.out.println("createVolumeGroup(VGName) Failure with Error "+resCreateVGInfo.getErrorVal().getErrorMsg());
            return;
        }

        ErrorResponse<Boolean> deleteVGbyNameInfo = nutanixMgr.deleteVolumeGroupByName(strVGName);
        if(deleteVGbyNameInfo.getErrorVal().getErrorID()!=0){
            System.out.println("deleteVolumeGroupByName(VGName) Failure with Error "+deleteVGbyNameInfo.getErrorVal().getErrorMsg());
            return;
        }

        ErrorResponse<Boolean> snapshotDeleteInfo = nutanixMgr.deleteSnapshotByUuid(snapShotInfo.getResult().getSnapURL());
        if(snapshotDeleteInfo.getErrorVal().getErrorID()!=0){
            System.out.println("deleteSnapshotByUuid() Failure with Error "+snapshotDeleteInfo.getErrorVal().getErrorMsg());
            return;
        }

        // A false result is printed as a failed delete even though the call itself returned
        // without error.
        if(snapshotDeleteInfo.getResult() == false)
            System.out.println("Delete Snapshot Failed For UUID :" + snapShotInfo.getResult().getSnapURL());
        else
            System.out.println("Delete Snapshot Sucessful For UUID :" + snapShotInfo.getResult().getSnapURL());

        //Checking whether the VM is existing or not on AHV
        try {
            // The result is ignored; only an exception is printed.
            objNutanixManager.IsVmExistInAHV(vmInfoResponse.getResult().getVMName(),
                    vmInfoResponse.getResult().getVMUUID());
        } catch (Exception ex) {
            System.out.println("Getting some exception while IsVmExistInAHV" + ex.getMessage());
        }

        /////////// Create new disks from the original disks
        List<String> restoreDiskUUIDs = new ArrayList<>();
        restoreDiskUUIDs.clear();
        // Creates one new disk per snapshot disk in that disk's datastore, sized from getSizeinKB;
        // createNewDiskToProxy scales that size by 1024. The returned UUIDs form the restore disk
        // list.
        for (int i = 0; i < disks.length; i++) {
            ErrorResponse<String> createNewDisk2ProxyInfo = nutanixMgr.createNewDiskToProxy(vmInfoResponse.getResult().getVMUUID(),
                    disks[i].getSizeinKB(), disks[i].getDatastoreUuid());
            if(createNewDisk2ProxyInfo.getErrorVal().getErrorID()!=0){
                System.out.println("createNewDiskToProxy(VGName) Failure with Error "+createNewDisk2ProxyInfo.getErrorVal().getErrorMsg());
                return;
            }


            restoreDiskUUIDs.add(createNewDisk2ProxyInfo.getResult());
        }

        strVGName = "FrameworkTestAPI_RecoverVM_" + vmInfoResponse.getResult().getVMUUID();
        ErrorResponse<String> createVGInfo = nutanixMgr.createVolumeGroup(strVGName);
        if(createVGInfo.getErrorVal().getErrorID()!=0){
            System.out.println("createVolumeGroup(VGName) Failure with Error "+createVGInfo.getErrorVal().getErrorMsg());
            return;
        }

        vgUUID = createVGInfo.getResult();

        // Single-entry arrays holding the first disk's size and the first recorded container.
        Long diskSizes[] = new Long[1];
        diskSizes[0] = disks[0].getSizeinKB();

        String containers[] = new String[1];
        containers[0] = snapDiskContainerUuids.get(0);

        ErrorResponse<Boolean> createnewDisks2VGInfo = nutanixMgr.createNewDisksToVg(vgUUID,diskSizes,containers);
        if(createnewDisks2VGInfo.getErrorVal().getErrorID()!=0){
            System.out.println("createNewDisksToVg(vgUUID,diskSizes, containers) Failure with Error "+createnewDisks2VGInfo.getErrorVal().getErrorMsg());
            return;
        }

        try {
            objNutanixManager.getVgDiskUuids(vgUUID);
        } catch (Exception ex) {
            System.out.println("Exception at getVgDiskUuids" + ex.getMessage());
        }

        /////////// create VM
        VM_Info vminfo = null;
        try {
            // Arguments in order: configuration file, original and restore disk UUID lists, keep
            // UUID false, new name, use new name true, true, overwrite false, recover to original
            // true.
            String vmuuid = objNutanixManager.createAHvVm(configFile,
                    originalDiskUUIDs,
                    restoreDiskUUIDs,
                    false, "Framework_TEst_RecoverVM",
                    true, true, false, true);
            if (vmuuid == null) {
                throw new Exception("Unable to create VM");
            }

            // Looked up by the new name and UUID. A null record ends the test.
            vminfo = objNutanixManager.getVMInfo("Framework_TEst_RecoverVM", vmuuid);
            if (vminfo == null) {
                System.out.println("vminfo object is null");
                return;
            }

        } catch (Exception ex) {
            System.out.println("Exception in above api" + ex.getMessage());
        }

        // Detaches the restore disks created earlier from the source VM.
        ErrorResponse<Boolean> detachDiskByUUIDInfo =nutanixMgr.DetachDisksByUuidFromVm(vmInfoResponse.getResult().getVMUUID(), restoreDiskUUIDs);
        if(detachDiskByUUIDInfo.getErrorVal().getErrorID()!=0){
            System.out.println("DetachDisksByUuidFromVm(vmInfoResponse.getResult().getVMUUID(),restoreDisks) Failure with Error "+detachDiskByUUIDInfo.getErrorVal().getErrorMsg());
            return;
        }

        // set power state
        try {
            // If VM creation failed above, vminfo is null and this line throws
            // NullPointerException, which is printed before the test continues.
            objNutanixManager.setPowerStateOfVm(vminfo.getVMUUID(), "ON");
        }catch(Exception ex){
            System.out.println("Some exception in setPowerStateOfVm() with msg : " + ex.getMessage());
            System.out.println("Continuing for next API.....");
        }

        // setInstanceUuid
        String newUUID = nutanixMgr.generateUUID();
        // newUUID comes from generateUUID, which returns null if its call throws. The
        // NutanixManager method is called directly rather than the wrapper.
        try {
            objNutanixManager.setInstanceUuid(vminfo.getVMName(),
                    vminfo.getVMUUID(),
                    newUUID);
            System.out.println("Old UUID : " + vminfo.getVMUUID());
            System.out.println("New UUID : " + newUUID);
        }catch(Exception ex){
            System.out.println("Some exception in setInstanceUuid() with msg : " + ex.getMessage());
            System.out.println("Continuing for next API.....");
        }

        // deleteVM
        try {
            // Deletes the recovered VM by its name and the newly assigned UUID.
            objNutanixManager.deleteVM(vminfo.getVMName(),
                    newUUID);
        }catch(Exception ex){
            System.out.println("Some exception in deleteVM() with msg : " + ex.getMessage());
            System.out.println("Continuing for next API.....");
        }
        System.out.println("Nutanix Wrapper Testing Finished successfully.....");
    }



    /**
     * Records the snapshot UUID, this connection's IP, user name and password, and the toBeDeleted
     * flag through a CDeleteSnapshot built on nm. A true result means only that the call returned
     * normally.
     */
    public ErrorResponse<Boolean> registerEntry(String snapshotUUID, Integer toBeDeleted) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            CDeleteSnapshot objCDeleteSnapshot = new CDeleteSnapshot(nm);
            objCDeleteSnapshot.addEntry(m_strIP, m_strUsername, m_strPassword, snapshotUUID, toBeDeleted);
            response.setResult(true);
            response.markOK();
        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }


    /**
     * Counterpart of registerEntry: calls deleteEntry with the same connection details and flag.
     */
    public ErrorResponse<Boolean> deregisterEntry(String snapshotUUID, Integer toBeDeleted) {
        ErrorResponse<Boolean> response = new ErrorResponse<>();
        try {
            CDeleteSnapshot objCDeleteSnapshot = new CDeleteSnapshot(nm);
            objCDeleteSnapshot.deleteEntry(m_strIP, m_strUsername, m_strPassword, snapshotUUID, toBeDeleted);

            response.setResult(true);
            response.markOK();
        } catch (ResponseException e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateErrorForException(e, response.getErrorVal());
        } catch (Exception e) {
            log.error(e.toString());
            log.error(e.getStackTrace());
            updateException(e, response.getErrorVal());
        }
        return response;
    }


    // Returns 0 when nothing is registered, 1 when some snapshots are left over, 2 when all were deleted, -1 on error
    public int deleteToBeDeletedSnapshot() {

        // Processes every cluster record returned by CDeleteSnapshot. Each record's password goes
        // through RC4Cryption.base64DecodeAndDecrypt, and a new https connection on port 9440 is
        // opened. Each listed snapshot is then deleted; a failure registers the UUID again with
        // flag 0, and every UUID is then deregistered with flag 1. Any exception ends the run with
        // -1.
        boolean isLeftOver = false;
        try {
            CDeleteSnapshot objCDeleteSnapshot = new CDeleteSnapshot(nm);
            List<CClusterSnapshotInfo> objListCClusterSnapshotInfo = objCDeleteSnapshot.deleteToBeDeletedSnapshot();
            // A null list returns 0. An empty list skips the loop and returns 2.
            if (objListCClusterSnapshotInfo == null) {
                System.out.println("No snapshots found under ToBeDeleted Tag");
                return 0;
            }

            Iterator<CClusterSnapshotInfo> listIterator = objListCClusterSnapshotInfo.listIterator();

            while (listIterator.hasNext()) {
                CClusterSnapshotInfo clusterSnapInfo = listIterator.next();
                String username = clusterSnapInfo.getUserName();
                String ip = clusterSnapInfo.getIP();

                String password = RC4Cryption.base64DecodeAndDecrypt(clusterSnapInfo.getPassword());

                // The constructor never throws. A failed connection makes each
                // deleteSnapshotByUuid return a response without a true result, so the snapshot
                // counts as left over.
                N2P_Export clusterConnection = new N2P_Export(ip, username, password, "https", 9440);
                Iterator<String> listStrIterator = clusterSnapInfo.getSnapshotUUIDs().getListSnapshotIDs().listIterator();
                while (listStrIterator.hasNext()) {
                    String snapUUID = listStrIterator.next();
                    Boolean isDeleteSnapShot = clusterConnection.deleteSnapshotByUuid(snapUUID).getResult();
                    // Boolean.TRUE.equals also covers a null result from a failed response.
                    if (Boolean.TRUE.equals(isDeleteSnapShot)) {
                        log.info("Deleted Successfully.Snapshot UUID : " + snapUUID);
                        System.out.println("Deleted Successfully.Snapshot UUID : " + snapUUID);
                    }
                    else {
                        log.error("Deletion Failed.Snapshot UUID : " + snapUUID);
                        System.out.println("Deletion Failed.Snapshot UUID : " + snapUUID);
                        // Registered before the deregistration with flag 1, using the credentials
                        // stored in this cluster connection rather than this object's.
                        clusterConnection.registerEntry(snapUUID, 0);
                        isLeftOver = true;
                    }
                    // Runs for every snapshot, whether or not its deletion succeeded.
                    clusterConnection.deregisterEntry(snapUUID, 1);
                }
            }

        } catch (IOException e) {
            log.error("deleteToBeDeletedSnapshot() is failing with Exception :" + e.getMessage());
            return -1;
        }
        catch (Exception e) {
            log.error("deleteToBeDeletedSnapshot() is failing with Exception :" + e.getMessage());
            return -1;
        }

        return (isLeftOver == true) ? 1 : 2;
    }

    /**
     * Prints two progress lines and assigns connection settings to locals. Any exception is
     * ignored by the empty catch.
     */
    public static void main(String[] args) {

        System.out.println("Inside N2P_Export::Main()");

        try {

            String IP = "10.57.13.216";
            String userName = "admin";
            String password = "<PASSWORD>";
            String iSCSIClientIp = "10.60.20.138";
            Integer port = 9440;

            System.out.println("Finished");
            System.out.println("rar");
        } catch (Exception e) {

        }
    }
}
