/*
 * Implements NutanixManager on top of four API wrappers (v0.8, v1, v2, v3), each over its own
 * NutanixConnection. The connect method opens these connections and builds the wrappers, and any
 * method that uses a wrapper needs connect to have succeeded first. Most methods forward to one
 * wrapper. Others combine them, such as building a VM_Info from v1, v2 and v3 records, or taking a
 * v3 snapshot, saving the VM config as XML and caching disk descriptors. A NIC list and that disk
 * array persist between calls, so results depend on call order. Many methods rethrow a
 * ResponseException and wrap any other exception as a generic InternalServerException.
 */
package com.mimenex.nutanixmanager.internal;

import com.mimenex.nutanixmanager.AHVToolState;
import com.mimenex.nutanixmanager.AHV_Disk_Info;
import com.mimenex.nutanixmanager.AHV_NODE_TYPE;
import com.mimenex.nutanixmanager.Basic_Disk_Info;
import com.mimenex.nutanixmanager.CSnapshotDetails;
import com.mimenex.nutanixmanager.Constants;
import com.mimenex.nutanixmanager.Disk_Sector_Info;
import com.mimenex.nutanixmanager.ErrorMessage;
import com.mimenex.nutanixmanager.ErrorType;
import com.mimenex.nutanixmanager.NutanixManager;
import com.mimenex.nutanixmanager.PowerState;
import com.mimenex.nutanixmanager.ResponseBodyReader;
import com.mimenex.nutanixmanager.ResponseException;
import com.mimenex.nutanixmanager.SnapErrorInfo;
import com.mimenex.nutanixmanager.VMConfiguration;
import com.mimenex.nutanixmanager.VM_Info;
import com.mimenex.nutanixmanager.internal.v08.NutanixApiV08;
import com.mimenex.nutanixmanager.internal.v08.objects.DiskInfoV08;
import com.mimenex.nutanixmanager.internal.v1.NutanixApiV1;
import com.mimenex.nutanixmanager.internal.v1.objects.NutanixGuestTools;
import com.mimenex.nutanixmanager.internal.v1.objects.PrismClusterStatus;
import com.mimenex.nutanixmanager.internal.v1.objects.VM_V1;
import com.mimenex.nutanixmanager.internal.v2.NutanixApiV2;
import com.mimenex.nutanixmanager.internal.v2.objects.Affinity;
import com.mimenex.nutanixmanager.internal.v2.objects.Attached_Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Boot;
import com.mimenex.nutanixmanager.internal.v2.objects.ClusterDTO;
import com.mimenex.nutanixmanager.internal.v2.objects.Disk_address;
import com.mimenex.nutanixmanager.internal.v2.objects.HostInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkConfig;
import com.mimenex.nutanixmanager.internal.v2.objects.RackableUnits;
import com.mimenex.nutanixmanager.internal.v2.objects.Snapshot_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.objects.VgInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.Vg_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Virtual_Disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.ImageInfo;
import com.mimenex.nutanixmanager.internal.v2.params.ImageSpec;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachDisks;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfDetachDisks;
import com.mimenex.nutanixmanager.internal.v3.NutanixApiV3;
import com.mimenex.nutanixmanager.internal.v3.objects.ClusterIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.DiskAddressV3;
import com.mimenex.nutanixmanager.internal.v3.objects.GuestToolSpec;
import com.mimenex.nutanixmanager.internal.v3.objects.IPAddressV3;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentResponseList;
import com.mimenex.nutanixmanager.internal.v3.objects.NetworkInput;
import com.mimenex.nutanixmanager.internal.v3.objects.NetworkResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.NutanixGuestToolsSpec;
import com.mimenex.nutanixmanager.internal.v3.objects.SubnetRefV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VMIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.VM_Nic_V3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmBootConfig;
import com.mimenex.nutanixmanager.internal.v3.objects.VmDefStatusResources;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponseV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmResources;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSnapshotDefStatusSnapshotFileList;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;

public class NutanixManagerImpl implements NutanixManager {

	private static Logger log = Logger.getLogger(NutanixManagerImpl.class);

	/**
	 * Disk descriptors built by the last successful takeSnapShot. getVmSnapshotDisks hands back
	 * this same array. It stays null until a snapshot succeeds and is replaced by each later
	 * successful one.
	 */
	private   AHV_Disk_Info[] ahv_disk_Info  =  null;
	/**
	 * NIC list shared across calls on this instance. setVMNetworkConfigInfo refills it in place,
	 * and addNicTORestoreVmV08 and addNewVirtualNicToVm_V2 replace it with a one-NIC list.
	 * createAHvVm either applies it to the restored VM or fills it from the saved config, and
	 * setNicToRestoedVm sends it to a VM. Which NICs a restore gets therefore depends on the order
	 * of these calls.
	 */
	private ArrayList<Vm_nic> vmNetWorkConfigInfoList = new ArrayList<Vm_nic>();

	/**
	 * One connection per API wrapper. Each is opened in connect with a different trailing number,
	 * 0 to 3, in the same order as the field names.
	 */
	NutanixConnection connection_v08 = null;
	NutanixConnection connection_v1 = null;
	NutanixConnection connection_v2 = null;
	NutanixConnection connection_v3 = null;
	/**
	 * Server address given to connect. getVMInfo and getVMInfoListPE report it as the host of
	 * every VM they return.
	 */
	private String clusterIP = null;
	/**
	 * Built at the end of connect, only after all four connections have opened. Until a connect
	 * succeeds these are null, and any forwarding method that reaches one fails.
	 */
	NutanixApiV08 apiV08 = null;
	NutanixApiV1 apiV1 = null;
	NutanixApiV2 apiV2 = null;
	NutanixApiV3 apiV3 = null;

	//Base Connection

	public void connect(String server, String protocol, int port, String username, String password) throws Exception {
		log.debug("Connecting to Nutanix Server: " + server + ". Port: " + port + ". Protocol: " + protocol + ". UserName: "
				+ username + ".");
		// Stored before any connection is attempted, so clusterIP holds the new server even when a
		// later connection step throws.
		clusterIP = server;
		try {
			// An existing connection object is closed and then reconnected rather than replaced,
			// so repeated connect calls reuse the same objects; the first call creates them.
			if(connection_v08 != null) {
				connection_v08.disconnect();
			} else {
				connection_v08 = new NutanixConnection();
			}			
			connection_v08. connect(server, protocol, port, username, password, 0);

			if(connection_v1 != null) {
				connection_v1.disconnect();
			} else {
				connection_v1 = new NutanixConnection();
			}			
			connection_v1. connect(server, protocol, port, username, password, 1);

			if(connection_v2 != null) {
				connection_v2.disconnect();
			} else {
				connection_v2 = new NutanixConnection();
			}
			connection_v2. connect(server, protocol, port, username, password, 2);

			if(connection_v3 != null) {
				connection_v3 = new NutanixConnection();
			} else {
				connection_v3 = new NutanixConnection();
			}
			connection_v3. connect(server, protocol, port, username, password, 3);

			log.debug("Connection is successful.");
			// The wrappers are rebuilt on every successful connect. If any connection step throws
			// first, the wrappers from an earlier call stay in place.
			apiV1 = new NutanixApiV1(connection_v1);
			apiV2 = new NutanixApiV2(connection_v2);
			apiV3 = new NutanixApiV3(connection_v3);
			apiV08 = new NutanixApiV08(connection_v08);
		} catch (ResponseException resException) {
			// Only ResponseException is caught here; it is logged and rethrown unchanged, while
			// other exception types propagate without logging.
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		}

	}
	/**
	 * Closes the v0.8, v1 and v2 connections in that order and clears each field; the api wrapper
	 * fields keep their references. A ResponseException is rethrown as is, and any other exception
	 * becomes a generic InternalServerException ResponseException.
	 */
	@Override
	public void disconnect() {
		try {
			if(connection_v08 != null) {
				connection_v08.disconnect();
				connection_v08 = null;
			}

			if(connection_v1 != null) {
				connection_v1.disconnect();
				connection_v1 = null;
			}
			if(connection_v2 != null) {
				connection_v2.disconnect();
				connection_v2 = null;
			}
			if(connection_v3 != null) {
				connection_v3 = null;
			}
		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}
	

	
	/* <--- Prism Central API Section ---> */
	@Override
	public List<ClusterIntentResponse> getClustersV3() {

		return apiV3.getClusters();
	}


	@Override
	public String getImgVmDiskUuid(String imgUuid) {
		// The trailing 10 is passed through unchanged to the wrapper, as in the other calls in
		// this class that end in 10.
		return apiV3.getImgVmDiskUuid(imgUuid, 10);
	}
	
	@Override
	public String getImgVmDiskUuidV2(String imgUuid,String clusterUuid) {
		return apiV2.getImgVmDiskUuid(imgUuid,clusterUuid,10);
	}

	// set VM power status
	@Override
	public String setPowerStateV08(String vmUuid, String powerState, String clusterUuid) {

		return apiV08.updateVMPowerStatus(vmUuid, powerState, clusterUuid);
	}

	// update VM via V08
	@Override
	public String updateVmV08(String vmUuid, Affinity aff, Vm vmInput, String clusterId) {

		return apiV08.updateVmById(vmUuid,aff,vmInput,clusterId);
	}

	@Override
	public List<ClusterDTO> getClustersV2()
	{
		return apiV2.getClusters();
	}
	// add disk
	@Override
	public String adddiskV08(String vmUuid, DiskInfoV08 diskInfo) {

		return apiV08.addDisk(vmUuid, diskInfo);
	}

	@Override
	public boolean removeDiskFromVgByIndex(String vguuid, int index) throws ResponseException
	{
		return apiV2.removeDiskFromVgByIndex(vguuid,index);
	}
	// add NIC to restore Vm
	@Override
	public String addNicTORestoreVmV08(String vmUuid, String networkUuid, String mac, String model, String clusterId) {

		// Builds a single NIC from the arguments. The shared list is then replaced with a list
		// holding only this NIC, so any NICs stored earlier by setVMNetworkConfigInfo are dropped.
		// A later setNicToRestoedVm call sends just this one.
		Vm_nic nic = new Vm_nic();
		nic.setNetwork_uuid(networkUuid);
		nic.setMac_address(mac);
		nic.setModel(model);
		vmNetWorkConfigInfoList = new ArrayList < Vm_nic > ();
		vmNetWorkConfigInfoList.add(nic);
		return apiV08.createNictoRestoredVm(vmUuid, vmNetWorkConfigInfoList, clusterId, 10);
	}
	// detach disks v08
	@Override
	public String detachdisksV08(List<Vm_disk> disks, String vmUuid, String clusterId) {

		return apiV08.detachDisks(disks,vmUuid,clusterId);
	}
	
	// Host 
	@Override
	public List<HostInfo> getHostsFilterCriteria(String filter_id, String filter_name) {
		return apiV2.getHostsWithFilterCriteria(filter_id,filter_name);
	}
	
	// get server type
	@Override
	public String getServerType()
	{
		try {
			// Asks the first non-null connection in the order v1, v2, v3. If all three are null
			// the v3 call throws, and the catch below turns that, like any other failure, into a
			// null result.
			return  (null != connection_v1) ? connection_v1.getServerType() : (null != connection_v2) ? connection_v2.getServerType() : connection_v3.getServerType();

		} catch (Exception e) {
			log.info("Failed to get the server Type");
			return null;
		}
	}
	
	@Override
	public List<NetworkResponse> getNetworksByFilterCriteria(String filterId,String filterName)
	{
		return apiV3.ListNetworks(filterId,filterName);
	}
	
	@Override
	public String createNetworkV3(NetworkInput nc, String clusterUuid)
	{
		return apiV3.createNetwork(nc, clusterUuid);
	}

	@Override
	public List<Storage_container> getStorageContainersFilterByClusterId(String filterId,String filterName) {

		return apiV2.getStorageContainersByClusterId(filterId,filterName);
	}

	//Cluster stats

	@Override
	public PrismClusterStatus getPrismClusterStatus()
	{
		return apiV1.getPrismClusterStatus();
	}

	@Override
	public List<VmIntentResponseV3> getVmsFilterByVmName(String vmName)
	{
		return apiV3.getVmsFilterByVmName(vmName);
	}
	@Override
	public float getMemoryInfo(String clusterUuid)
	{
		// Returns 0.0 when the string from v3 is not a valid float; for example "512000.5" parses
		// to 512000.5f, while "abc" logs and gives 0.0.
		float memoryUsage = 0.0f;
		try
		{
			String memoryUsagePpm = apiV3.getMemoryInfo(clusterUuid);
			memoryUsage = Float.parseFloat(memoryUsagePpm);
		}catch(NumberFormatException e)
		{
			log.info("Failed to get nutanix host memory usage ppm!");
		}
		return memoryUsage;
	}
	@Override
	public ClusterDTO getCluster()
	{
		return apiV2.getCluster(); 
	}
	
	
	@Override
	public boolean checkIsSupportClusterVersion() {
		// Starts as true, so a cluster with no rackable units, or any exception while reading or
		// parsing the version (such as a non-numeric part), counts as supported. Only the two
		// explicit version checks below set false.
		boolean checkVersion = true;
		try {
			ClusterDTO details = apiV2.getCluster(); 
			if(null!= details && null!= details.getRackableUnits() && details.getRackableUnits().size() > 0) {
				log.error("The version of the Nutanix Server :"+details.getVersion() );
				RackableUnits unit = details.getRackableUnits().get(0);
				// For non-community models, a version with 2 to 4 dot-separated parts is
				// unsupported when its first part is below 5, or is 5 with a second part below 10.
				// Example: "5.9.2" splits to [5, 9, 2] and gives false; "5.10" and "6.1" give
				// true. A single-part version is never checked.
				if(null!= unit && !details.getVersion().isEmpty() && !unit.getModelName().isEmpty() && null!= unit.getModelName() && !(unit.getModelName().toLowerCase().equals("communityedition")) && null!= details.getVersion() ) {
					String[] values = details.getVersion().split("\\.");
					if((values.length>1 && values.length<=4) && (Integer.parseInt(values[0])<5 || Integer.parseInt(values[0]) == 5 && Integer.parseInt(values[1])<10)) {
						checkVersion = false;     
					}
				}
				else if(null!= unit && !details.getVersion().isEmpty() && !unit.getModelName().isEmpty() && null!= unit.getModelName() && (unit.getModelName().toLowerCase().equals("communityedition")) && null!= details.getVersion() ) { 
					// A model named communityedition, ignoring case, uses year-style versions.
					// With 2 or 3 parts, a first part below 2018, or 2018 with a second part below
					// 6, is unsupported. "2018.05.01" gives false because "05" parses to 5, while
					// "2018.6" and "2019.1" give true. A 4-part version is not checked and stays
					// supported.
					String[] values = details.getVersion().split("\\.");
					if((values.length>1 && values.length<=3) && (Integer.parseInt(values[0])<2018 || Integer.parseInt(values[0]) == 2018 && Integer.parseInt(values[1])<6)) {
						checkVersion = false;     
					}								
				}
			}

		} catch (Exception e) {
			log.error("Failed to get the cluster version "+e.getMessage());
		}
		return checkVersion;
	}

	@Override
	public Vm getVmDetails(String vmUuid) throws ResponseException {
		return apiV2.getVmDetails(vmUuid);
	}

	//get snap Disks
	@Override
	public List<Snapshot_Info> getSnapshots(String vmUuid) throws ResponseException {
		return apiV2.getSnapshots(vmUuid);
	}
	@Override
	public String createVmSnapshot(String vmUuid, String snapshotName) throws ResponseException {
		return apiV2.createVMSnapshot(vmUuid,snapshotName);
	}
	@Override
	public List<Vm> getVms() throws ResponseException {
		return apiV2.getVMs();
	}
	@Override
	public List<VM_V1> getAHVVMs() throws ResponseException {
		return apiV1.getAHVVMs();
	}
	@Override
	public boolean detachDiskFromProxy(String vmUUID, Vm_disk disk) throws ResponseException {
		return apiV2.detechDisksFromVM(vmUUID, disk);

	}

	@Override
	public HostInfo getHostDetails(String hostUUID) throws ResponseException {

		return apiV2.getHostDetails(hostUUID);
	}

	@Override
	public String getUuidFromVmName(String name) throws ResponseException {
		// Scans every VM returned by v2 and returns the UUID of the first whose name equals the
		// argument ignoring case, or null when none does. The reference test only short-cuts
		// identical strings; equalsIgnoreCase decides the match.
		List<Vm> Vms = apiV2.getVMs();
		for (Vm vm : Vms) {
			if (vm.getName() == name || vm.getName().equalsIgnoreCase(name)) {
				return vm.getUuid();
			}
		}
		return null;
	}
	@Override
	public Snapshot_Info getSnapshot(String snapshotUuid) throws ResponseException {
		return apiV2.getSnapshot(snapshotUuid);
	}


	@Override
	public boolean deleteSnapshotByName(String snapuuid, String snapName) throws ResponseException {
		return apiV3.deleteVm_SnapshotByName(snapuuid,snapName);
	}

	@Override
	public boolean deleteSnapshot(String snapshotUuid) throws ResponseException {
		return apiV3.deleteVm_Snapshot(snapshotUuid);
	}

	@Override
	public List<Storage_container> getStorageContainers() throws ResponseException {
		return apiV2.getStorageContainers();
	}

	@Override
	public List<Storage_container> getStorageContainersByFilter(){
		try{
			// Matches are collected first and removed afterwards, because removing from the list
			// inside the for-each would throw ConcurrentModificationException. The name test is
			// exact and case-sensitive.
			List<Storage_container> containerList = getStorageContainers();
			List<Storage_container> to_be_removedList = new ArrayList<Storage_container>();
			for (Storage_container sc : containerList) {	        	 
				if(sc.getName().equals("NutanixManagementShare")) { 
					to_be_removedList.add(sc); 
				}	        	   
			}
			// removeAll returns false when nothing matched, so a cluster without a container of
			// that name logs this error but still returns the full list.
			boolean isRemoved = containerList.removeAll(to_be_removedList);	        
			if(!isRemoved){
				log.error("failed to filter NutanixManagementShare container from the list");
			}
			return containerList;

		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}

	//---v3

	@Override
	public List<String> createIdentifier(String uuid, int count) throws ResponseException
	{
		return apiV3.createIdentifier(uuid,count);
	}
	@Override
	public SnapErrorInfo createVm_Snapshot(String Vmuuid, String snapshotName,boolean quiesce) throws ResponseException, InterruptedException{
		return apiV3.createVm_Snapshot(Vmuuid, snapshotName,quiesce);

	}


	@Override
	public boolean deleteVm_Snapshot(String suuid) throws ResponseException {
		return apiV3.deleteVm_Snapshot(suuid);
	}

	//---v2---->Volume

	@Override
	public String createVolGrp2(String vgname,List<Long> disksizes, String container, String description) throws ResponseException {
		return apiV2.createVolGrp2( vgname,disksizes,container,description);
	}
	@Override
	public boolean createVolGrp2(String vgname, String VGUUID,List<Long> disksizes, String container, String description) throws ResponseException {
		return apiV2.createVolGrp2( vgname,VGUUID,disksizes,container,description);
	}
	@Override
	public boolean setPowerStateOfVm(String vmUuid,String powerState) throws ResponseException {
		return apiV2.setPowerState( vmUuid,powerState);
	}
	@Override
	public VgInfo getVolumeGroupConfiguration(String uuid)  throws ResponseException
	{
		return apiV2.VolumeGroupConfiguration(uuid);

	}
	@Override
	public List<VgInfo> VolumeGroupList()  throws ResponseException
	{
		return apiV2.VolumeGroupList();
	}

	@Override
	public String createVolumeGrpClone(String vgUuid, String vgName,String newUuid) throws ResponseException
	{
		return apiV2.cloneVolumeGrp(vgUuid, vgName,newUuid);
	}

	@Override
	public String attachVmToVolumeGrp(String vmUuid, String vgUuid) throws ResponseException {
		return apiV2.attachToVolumeGrp(vmUuid, vgUuid);
	}

	@Override
	public boolean detachVmToVolumeGrp(String vmUuid, String vgUuid) throws ResponseException {
		return apiV2.detachToVolumeGrp(vmUuid, vgUuid);
	}

	@Override
	public boolean addDiskToVolumeGroup(long diskSize,String containerUuid,String vgUuid,int index)
			throws ResponseException
	{
		return apiV2.addDiskstoVolumeGroup(diskSize,containerUuid,vgUuid,index);
	}

	@Override
	public Virtual_Disk getVirtual_DiskDetails(String uuid) throws  ResponseException
	{
		return apiV2.getVirtual_disk(uuid);
	}

	@Override
	public boolean attachIsciClientToVolGrp(String vguuid,String ipAddress) throws ResponseException {
		return apiV2.addIsciClientToVolGrp(vguuid,ipAddress);
	}

	@Override
	public boolean detachIsciClientToVolGrp(String vguuid,String ipAddress) throws ResponseException {
		return apiV2.detachIsciClientToVolGrp(vguuid,ipAddress);
	}

	@Override
	public List<VmSnapshotDefStatusSnapshotFileList> getSnapshotFileList(String snapshotUUID) throws ResponseException {

		return apiV3.getSnapshotFileList(snapshotUUID);

	}


	@Override
	public String[] getVgDiskUuids(String vguuid) {


		log.info("Start getVgDiskUuids() with VGUUID : " + vguuid);

		// Returns null, not an empty array, when the volume group is missing or has no disks.
		// Otherwise the array holds one vmdisk UUID per disk, in disk-list order. A null disk list
		// throws inside the try and surfaces as an InternalServerException ResponseException.
		String[] diskUuids = null;

		try {
			VgInfo vg = getVolumeGroupConfiguration(vguuid);
			if (vg == null || (vg.getDisk_list()).size() == 0)
			{
				log.info("Unable to get Disk Info for VGUUID : " + vguuid);
				return diskUuids;
			}

			diskUuids = new String[(vg.getDisk_list()).size()];
			int i = 0;

			for (Vg_disk disk: vg.getDisk_list())
			{
				diskUuids[i] = disk.getVmdisk_uuid();
				i++;
			}

		} catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}

		log.info("End getVgDiskUuids()...");
		return diskUuids;

	}


	//Restore //ProxyManager
	@Override
	public boolean attachDisksToVm(List<String> diskPath, String vmuuid,boolean isDiskUUID) throws ResponseException {
		return apiV2.cloneDiskToVm(diskPath,vmuuid, isDiskUUID);
	}


	@Override
	public String[] getAttachedDisk(List<String> diskPath, String vmuuid, boolean isDiskUUID) throws ResponseException {

		// Records the vmdisk UUIDs of the non-empty disks present before the attach. After
		// cloneDiskToVm, disks whose UUIDs are not in this set are taken to be the newly attached
		// ones.
		Map<String, Boolean> existingDisks = new HashMap<>();

		List<Vm_disk> vmDisks = apiV2.getVMByUUID(vmuuid).getVm_disk_info();

		for (Vm_disk disk : vmDisks)
		{
			if (!disk.isIs_empty())
				existingDisks.put(disk.getDisk_address().getVmdisk_uuid(), true);
		}


		boolean isAttached = apiV2.cloneDiskToVm(diskPath, vmuuid, isDiskUUID);

		String[] attachedDisks = null;

		if (isAttached)
		{
			Vm vmAfter = apiV2.getVMByUUID(vmuuid);
			List<Vm_disk> vmDisksAfter = vmAfter.getVm_disk_info();
			// The result array is sized by the number of requested paths, and new disks fill it
			// from index 0 in the order the refreshed VM lists them. Example: 2 paths, disks [a,
			// b] before and [a, b, c, d] after, gives [c, d]. Slots that no new disk fills stay
			// null.
			attachedDisks = new String[diskPath.size()];

			int i = 0;

			for (Vm_disk disk : vmDisksAfter)
			{
				if (!disk.isIs_empty())
				{
					String searchDiskUUID = disk.getDisk_address().getVmdisk_uuid();

					if (!disk.isIs_empty() && !existingDisks.containsKey(searchDiskUUID))
					{
						attachedDisks[i] = searchDiskUUID;
						i++;
					}
				}
			}
		} 
		else
		{
			// When the attach reports failure, the method returns null instead of throwing.
			log.error("Unable to attach the disk to VM : " + vmuuid);
		}
		return attachedDisks;
	}

	@Override
	public boolean createNewDisksToVm(List<Vm_diskV2> disks, String vmuuid) throws ResponseException
	{
		return apiV2.addDisksToVirtualMachine(disks, vmuuid);
	}

	@Override
	public boolean createNewDiskToProxy(String vmUuid,Long diskSize,String containerUuid) throws ResponseException
	{
		return apiV2.attachNewDiskToVm(vmUuid,diskSize,containerUuid);
	}

	//Detach disk from proxy
	@Override
	public boolean detachDiskFromVM(String vmuuid, String ndfsFilePath) throws ResponseException {

		return apiV2.detachDiskFromVM(vmuuid, ndfsFilePath);
	}
	//addNicToVm
	@Override
	public boolean addNicToVm(String uuid,String vmuuid) throws ResponseException {
		return apiV2.addNictoVm(uuid,vmuuid);
	}
	//Migrate

	@Override
	public VM_V1 getVMInfoByIP(List<String> vmIPDAddress) {

		log.info("Start getVMInfoByIP()...");
		try {
			// The outer loop walks the requested addresses in order, so the first address that any
			// VM reports decides the result. Example: addresses [x, y], where VM A holds y and VM
			// B holds x, returns B. Matching ignores case, and the method returns null when no
			// address matches.
			List<VM_V1> vmInf = apiV1.getVMs();
			for (int j =0 ; j < vmIPDAddress.size(); j++) {
				for (int i = 0; i < vmInf.size(); i++) {

					VM_V1 vm_Info = vmInf.get(i);
					List<String> vmIps = vm_Info.getIpAddresses();

					for (int k = 0; k < vmIps.size(); k++) {
						if(vmIps.get(k).equalsIgnoreCase(vmIPDAddress.get(j))) {

							log.info("VM with given IP Found...");
							return vm_Info;
						}
					}

				}
			}			
		} catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		log.info("End getVMInfoByIP(). No VM found for matching IPs");
		return null;
	}
	@Override
	public Vm getVms(String UUID)  {
		log.info("Start getVms() with VMUUID : " + UUID);
		try {
			// Linear search over every v2 VM, matching the UUID ignoring case; returns null when
			// no VM matches.
			List<Vm> Vms = apiV2.getVMs();
			for (Vm vm : Vms) {
				if (vm.getUuid() == UUID || vm.getUuid().equalsIgnoreCase(UUID)) {
					return vm;
				}
			}
		}catch (ResponseException resException) {

			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		log.info("End getVms(). No VM found with UUID : " + UUID);
		return null;
	}
	@Override
	public VM_V1 getVMByUUID(String VmUUID)  throws ResponseException{

		return apiV1.getVMByUUID(VmUUID);
	}
	@Override
	public Vm getVMByUUID_V2(String VmUUID)  throws ResponseException
	{
		return apiV2.getVMByUUID(VmUUID);
	}
	
	@Override
	public VmIntentResponse getVMByUUID_V3(String vmUuid)  throws ResponseException
	{
		return apiV3.getVMByUUID(vmUuid);
	}	

	@Override
	public Vm getVmFromCluster(String vmUuid, String clusterUuid  )
	{
		return  apiV2.getVmFromCluster(vmUuid,clusterUuid,10);
	}

	@Override
	public boolean cloneDiskstoVolumeGroup(String containerUuid,String vgUuid,String ndfs_filepath) throws ResponseException
	{
		return apiV2.cloneDiskstoVolumeGroup(containerUuid,vgUuid,ndfs_filepath);
	}
	@Override
	public boolean deleteVolumeGroupByName(String VGName)  {

		boolean isDeleted = false;
		try
		{
			// Every group whose name matches ignoring case is deleted, and groups with a null UUID
			// are skipped. The result reflects only the last deletion attempted; it stays false
			// when nothing matches.
			List<VgInfo> vgInfoList = VolumeGroupList();
			for(VgInfo vginfo : vgInfoList)
			{
				String VGUUID = vginfo.getUuid();
				if(VGUUID!= null && (vginfo.getName()).equalsIgnoreCase(VGName))
					isDeleted = DeleteVolumeGroup(VGUUID);
			}
		}catch (ResponseException resException) {

			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		return isDeleted;
	}
	@Override
	public boolean DeleteVolumeGroup(String vgUUid) 
	{
		log.info("Start DeleteVolumeGroup() with vgUUID : " + vgUUid);
		try {
			// A missing group gives false without a delete call. Otherwise every attachment is
			// detached before the group itself is deleted, and the result of the final v2 delete
			// is returned.
			VgInfo vg = getVolumeGroupConfiguration(vgUUid);
			if (vg == null)
			{
				log.error("No Volume Group exist with given UUID :" + vgUUid);
				return false;
			}

			// A null or empty attachment list skips straight to the delete.
			if(!(vg.getAttachment_list() == null || vg.getAttachment_list().size() == 0))
			{
				// Each attachment is detached by initiator IP when present, else by iSCSI
				// initiator name, else as a VM attachment by its VM UUID. The result of each
				// detach is not used.
				for (int i = 0; i < vg.getAttachment_list().size(); i++) {			
					if (vg.getAttachment_list().get(i).getInitiator_ip_address() != null) 
						detachIsciClientToVolGrp(vgUUid, vg.getAttachment_list().get(i).getInitiator_ip_address());
					else if (vg.getAttachment_list().get(i).getIscsi_initiator_name() != null) 
						detachIsciClientToVolGrp(vgUUid, vg.getAttachment_list().get(i).getIscsi_initiator_name());
					else 
						detachVmToVolumeGrp(vg.getAttachment_list().get(i).getVm_uuid(), vgUUid);
				}
			}

			log.info("End DeleteVolumeGroup()...");
			return apiV2.DeleteVolumeGroup(vgUUid);
		} catch (ResponseException resException) {

			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}

	@Override
	public boolean attachISCSIInitiator(String VGUUID, String InitiatorAddress, String auth_type,
			String password) throws ResponseException
			{
		return apiV2.attachISCSIInitiator(VGUUID,InitiatorAddress,auth_type,password);
			}

	@Override
	public VM_V1 getVmV1(String UUID) throws ResponseException {
		log.info("Start getVmV1.. UUID : "+UUID);
		// Same case-insensitive linear search as getVms(String), but over the v1 VM list; returns
		// null when no UUID matches.
		List<VM_V1> Vms = apiV1.getVMs();
		for (VM_V1 vm : Vms) {
			if (vm.getUuid() == UUID || vm.getUuid().equalsIgnoreCase(UUID)) {
				return vm;
			}
		}
		return null;
	}

	@Override
	public Vm getVmByName(String name) throws ResponseException{
		log.info("Start getVmByName.. Name : "+name);
		List<Vm> Vms = apiV2.getVMs();
		for (Vm vm : Vms) {
			if (vm.getName() == name || vm.getName().equalsIgnoreCase(name)) {
				return vm;
			}
		}
		log.info("Unable to get VM with given name : "+name);
		return null;
	}

	@Override
	public AHV_Disk_Info[] getSnapShotDiskInfoByID(String vmName,String vmUUID, String snapshotUuid)  throws ResponseException
	{
		log.info("Start getSnapShotDiskInfoByID.. vmUUID : "+vmUUID);
		log.info("snapshotUuid : "+snapshotUuid);
		ArrayList<AHV_Disk_Info> dskInfo = null;
		AHV_Disk_Info[] diskInf = null;
		vmUUID = getUuidFromVmName(vmName);
		if(dskInfo ==null)
			return diskInf;
		diskInf = new AHV_Disk_Info[dskInfo.size()];
		for (int i =0 ; i < dskInfo.size(); i++) {
			diskInf[i] = dskInfo.get(i);
		}

		log.info("End getSnapShotDiskInfoByID.. ");
		return diskInf;
	}
	@Override
	public Disk_Sector_Info getChangedRegions(String snap_file_path,String ref_snap_path,Long end_offset,Long blockSize,String bitmapFilePath ) throws ResponseException{
		return apiV3.getChangedRegions(snap_file_path,ref_snap_path,end_offset,blockSize,bitmapFilePath);
	}
	@Override
	public boolean IsSnapshotExist(String snapUuid) throws ResponseException{
		return apiV3.IsSnapshotExist(snapUuid);
	}
	@Override
	public NetworkConfig getNetworkDetails(String NWUuid) throws ResponseException{
		return apiV2.getNetworkDetails(NWUuid);
	}

	@Override
	public boolean saveVMConfigInfo(Vm vmInfo, NutanixGuestTools ngt,String filePath) throws Exception
	{
		log.info("Starting saveVMConfigInfo()... FilePath :"+filePath);
		// Returns false without writing when the path is null or empty or vmInfo is null.
		// Otherwise it wraps the VM, plus the guest tools record when present, in a
		// VMConfiguration and returns the result of serializeObject.
		boolean result = false;
		if (filePath == null || filePath.isEmpty())
		{
			log.error("Invalid File Path");
		}
		else
		{
			if (vmInfo == null)
			{
				log.error("vmInfo is null");
			}
			else
			{
				VMConfiguration vmconfig = new VMConfiguration();
				vmconfig.setVm(vmInfo);
				if (ngt != null)
					vmconfig.setNutanixGuestTools(ngt);
				result = serializeObject(vmconfig, filePath);
				log.info(String.format("Successfully saved vmconfig to file path = %s", filePath));
			}
		}
		return result;
	}

	@Override
	public boolean serializeObject(Object obj, String filePath)throws Exception {

		try {
			// With a String argument, JAXB.marshal treats it as an absolute URI or, failing that,
			// a file path. Any exception is logged and reported as false instead of propagating.
			JAXB.marshal(obj, filePath);
			return true;
		} catch (Exception e) {

			log.error("Exception occured while serializing the object. " + e.getLocalizedMessage());
			log.error(e.getMessage());
			log.error(e.getStackTrace());
		}

		return false;
	}

	@Override
	public Object deserializeObject(String filePath) throws Exception {
		try
		{
			// First tries to read the file as XML into a VMConfiguration. If the XML read fails
			// with an invalid UTF-8 byte message, the file is read as a Java-serialized object
			// through openConfigInputStream instead. Any other failure returns null.
			return JAXB.unmarshal(filePath, VMConfiguration.class);
		}catch(Exception e)
		{
			// A Java serialization stream starts with binary header bytes that the XML parser
			// rejects as UTF-8, which produces this message.
			if (e.getLocalizedMessage().contains("Invalid byte 1 of 1-byte UTF-8 sequence")) {
				FileInputStream fis = new FileInputStream(filePath);
				ObjectInputStream ois = null;

				try {
					ois = openConfigInputStream(fis);
					// The returned object is whatever the stream holds. Callers such as
					// getVMDiskInfo cast it to VMConfiguration, so any other allowed class fails
					// at the cast.
					return ois.readObject();
				} finally {
					// If openConfigInputStream threw, ois is still null; the close then fails,
					// that failure is logged here, and the original exception continues to the
					// caller.
					try {
						ois.close();
					} catch (Exception e1) {
						log.error(e1.getMessage());
						log.error(e1.getStackTrace());
					}
				}
			}
		}
		return null;
	}

	@Override
	public Object deserializeSnapshotObject(String filePath) throws Exception {
		try
		{
			// Same two-step read as deserializeObject, except that the XML target is
			// CSnapshotDetails.
			return JAXB.unmarshal(filePath, CSnapshotDetails.class);
		}catch(Exception e)
		{
			if (e.getLocalizedMessage().contains("Invalid byte 1 of 1-byte UTF-8 sequence")) {
				FileInputStream fis = new FileInputStream(filePath);
				ObjectInputStream ois = null;

				try {
					ois = openConfigInputStream(fis);
					return ois.readObject();
				} finally {
					try {
						ois.close();
					} catch (Exception e1) {
						log.error(e1.getMessage());
						log.error(e1.getStackTrace());
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds an ObjectInputStream that checks each class descriptor before its class is loaded.
	 * Names rejected by isAllowedConfigClass, and any dynamic proxy class, throw
	 * InvalidClassException, which aborts readObject.
	 */
	private static ObjectInputStream openConfigInputStream(FileInputStream fis) throws IOException {
		return new ObjectInputStream(fis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!isAllowedConfigClass(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in configuration file");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Proxy classes are not supported in configuration file");
			}
		};
	}

	/**
	 * Decides by the class name from the stream descriptor. For an array, all leading '[' are
	 * stripped; a single remaining letter is a primitive element type and is accepted, and an
	 * 'L...;' wrapper is removed. Example: "[[Ljava.lang.String;" is checked as
	 * "java.lang.String", while "[I" is accepted at once.
	 */
	private static boolean isAllowedConfigClass(String className) {
		String name = className;
		boolean isArray = name.startsWith("[");
		while (name.startsWith("[")) {
			name = name.substring(1);
		}
		if (isArray) {
			if (name.length() == 1) {
				return true;
			}
			if (name.startsWith("L") && name.endsWith(";")) {
				name = name.substring(1, name.length() - 1);
			}
		}
		// Anything under the com.mimenex.nutanixmanager package tree is accepted, including
		// nested packages.
		if (name.startsWith("com.mimenex.nutanixmanager.")) {
			return true;
		}
		// Other names pass only when everything before the last dot is exactly java.lang,
		// java.util or java.math. Subpackages such as java.util.concurrent fail, and a name with
		// no dot gets an empty package and is rejected.
		int lastDot = name.lastIndexOf('.');
		String pkg = lastDot < 0 ? "" : name.substring(0, lastDot);
		return pkg.equals("java.lang") || pkg.equals("java.util") || pkg.equals("java.math");
	}

	@Override
	public int setVMNetworkConfigInfo(ArrayList<Vm_nic> arrayVMNetworkConfigInfo) throws Exception
	{
		// Copies the given NICs into the shared list rather than keeping the caller's list, so
		// later changes to the argument do not reach it. A null or empty argument leaves the
		// shared list empty. Always returns 0.
		if(vmNetWorkConfigInfoList!=null)
			vmNetWorkConfigInfoList.clear();
		else 
			vmNetWorkConfigInfoList =new ArrayList<Vm_nic>();
		if (arrayVMNetworkConfigInfo != null && !arrayVMNetworkConfigInfo.isEmpty())
			vmNetWorkConfigInfoList.addAll(arrayVMNetworkConfigInfo);
		log.debug("setVMNetworkConfigInfo: vmNetWorkConfigInfoList.size = " + vmNetWorkConfigInfoList.size());
		return 0;
	}

	@Override
	public VM_Info getVMInfo(String vmName,String vmUUId){
		log.debug("Start getVMInfo....");
		log.debug("Attempting to get vm info of vm with uuid " + vmUUId);
		if(vmName == null)
			log.debug("The name of vm is null");
		else if(vmName.equals(""))
			log.debug("The name of vm is empty");
		VM_Info vmInfo = new VM_Info();
		try {
			// Fetches the same VM through v1, v2 and v3, and all three must be non-null or the
			// UUID is reported as invalid. Name, IPs, power, tools, cluster, memory and hypervisor
			// come from v1; boot info and CPU counts come from v2; the guest OS string comes from
			// v3.
			VM_V1 vm_v1 = getVMByUUID(vmUUId); 
			Vm vm_v2= getVMByUUID_V2(vmUUId); 
			VmIntentResponse vm_v3= getVMByUUID_V3(vmUUId);
			if(vm_v1 == null || vm_v2 == null || vm_v3 == null) {
				log.error("Unable to get the VM Details..");
				throw new ResponseException(ErrorType.InvalidVMUUID.getValue(), String.format(ErrorType.getErrorMessage(ErrorType.InvalidVMUUID.getValue()), vmUUId));
			}
			// An empty v1 name is reported as object not found. A null name instead throws on
			// equals and surfaces as InternalServerException.
			if(vm_v1.getVmName().equals("")){
				log.debug("VM Name is Null or empty. ");
				throw new ResponseException(ErrorType.ObjectNotFound.getValue(), ErrorType.getErrorMessage(ErrorType.ObjectNotFound.getValue()));
			}else{
				vmInfo.initialize();
				vmInfo.setVMName(vm_v1.getVmName() != null? vm_v1.getVmName() : "");
				vmInfo.setVMUUID(vm_v1.getUuid() != null ? vm_v1.getUuid() : "");
				// The first reported IP address is used as the host name, or an empty string when
				// there is none.
				vmInfo.setVMHostName(vm_v1.getIpAddresses() != null && vm_v1.getIpAddresses().size() > 0 ? vm_v1.getIpAddresses().get(0) : "");
				vmInfo.setvmEsxHost(vm_v1.getHostName() !=null ? vm_v1.getHostName() : "");
				String OSname =null;
				if(vm_v3.getStatus().getResources()!=null && vm_v3.getStatus().getResources().getGuest_tools()!=null 
						&& vm_v3.getStatus().getResources().getGuest_tools().getNutanix_guest_tools()!=null ) {
					OSname = vm_v3.getStatus().getResources().getGuest_tools().getNutanix_guest_tools().getGuest_os_version();
				}
				vmInfo.setvmGuestOS(OSname != null ? OSname : ""); 

				// Power strings other than on, off or pause, matched ignoring case, leave whatever
				// initialize set.
				if(vm_v1.getPowerState().equalsIgnoreCase("on"))
					vmInfo.setPowerState(PowerState.poweredOn.ordinal());
				else if(vm_v1.getPowerState().equalsIgnoreCase("off"))
					vmInfo.setPowerState(PowerState.poweredOff.ordinal());
				else if(vm_v1.getPowerState().equalsIgnoreCase("pause"))
					vmInfo.setPowerState(PowerState.suspended.ordinal());


				// Tool state becomes ENABLED when guest tools are enabled, and is raised to
				// RUNNING when their communication link is also active. Absent or disabled tools
				// give NOT_RUNNING.
				if(vm_v1.getNutanixGuestTools() != null && vm_v1.getNutanixGuestTools().getEnabled()) {

					vmInfo.setToolState(AHVToolState.AHV_GUEST_TOOLS_ENABLED.ordinal());

					if(vm_v1.getNutanixGuestTools().getCommunicationLinkActive()) {
						vmInfo.setToolState(AHVToolState.AHV_GUEST_TOOLS_RUNNING.ordinal());
					}
				}else{
					vmInfo.setToolState(AHVToolState.AHV_GUEST_TOOLS_NOT_RUNNING.ordinal());
				}
				vmInfo.setIpAddresses(vm_v1.getIpAddresses());
				vmInfo.setVmCluster(vm_v1.getClusterUuid()!=null? vm_v1.getClusterUuid() : "");
				long meminBytes = vm_v1.getMemoryCapacityInBytes();
				// Converts bytes to MiB by integer division: 4294967296 bytes gives 4096, and any
				// remainder below 1 MiB is dropped.
				meminBytes = meminBytes /(1024*1024);
				vmInfo.setMemoryMB((int )meminBytes);
				vmInfo.setBootInfo(vm_v2.getBoot());
				vmInfo.setNum_vcpus(vm_v2.getNum_vcpus());
				vmInfo.setNum_cores_per_vcpu(vm_v2.getNum_cores_per_vcpu());
				// Overwrites the host set from v1 above, so this path always reports the address
				// passed to connect.
				vmInfo.setvmEsxHost(clusterIP);

				// kKvm and AHV map to AHV, esx to ESX and HyperV to HYPERV, all ignoring case. Any
				// other non-null value leaves the node type as initialize set it, and null gives
				// Unknown.
				String nodeType = vm_v1.getHypervisorType();	
				if(nodeType != null)
				{
					if(nodeType.equalsIgnoreCase("kKvm") ||nodeType.equalsIgnoreCase("AHV"))
					{
						vmInfo.setNodeType(AHV_NODE_TYPE.AHV.ordinal());
					}
					else if(nodeType.equalsIgnoreCase("esx"))
					{
						vmInfo.setNodeType(AHV_NODE_TYPE.ESX.ordinal());
					}
					else if(nodeType.equalsIgnoreCase("HyperV"))
					{
						vmInfo.setNodeType(AHV_NODE_TYPE.HYPERV.ordinal());
					}

				}
				else
				{
					vmInfo.setNodeType(AHV_NODE_TYPE.Unknown.ordinal());
				}
			}
		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		log.debug("Ending getVMInfo....");
		return vmInfo;
	}

	@Override
	public VM_Info getVMInfoV3(String vmName,String vmUUId){
		log.debug("Start getVMInfo....");
		log.debug("Attempting to get vm info of vm with uuid " + vmUUId);
		if(vmName == null)
			log.debug("The name of vm is null");
		else if(vmName.equals(""))
			log.debug("The name of vm is empty");
		VM_Info vmInfo = new VM_Info();
		try {
			
			// Reads the VM only through v3. Clusters are listed so that the VM's host can be shown
			// as the external IP of its own cluster.
			VmIntentResponseV3 vm = getVmV3Id(vmUUId);
			if(vm == null) {
				log.error("Unable to get the VM Details..");
				throw new ResponseException(ErrorType.InvalidVMUUID.getValue(), "Invalid VM UUID");
			}
			if(vm.getSpec().getName() == null || vm.getSpec().getName().equals("")){
				log.debug("VM Name is Null or empty. ");
				throw new ResponseException(ErrorType.ObjectNotFound.getValue(), "The Vm with id doesn't exists");
			}else{
				
				Map<String,String> map = new HashMap<String,String>();
				List<ClusterIntentResponse> response = apiV3.getClusters();
				if(null!=response && response.size()>0) {
					// Maps each cluster UUID to its external IP, or to an empty string when the
					// cluster has no network section or external IP. A VM whose cluster UUID is
					// not in the map gets null from map.get below.
					response.stream().forEach(cluster -> map.put(cluster.getClusterMetadata().getUuid(), null!=cluster.getSpec().getResources().getNetwork()&&null!=cluster.getSpec().getResources().getNetwork().getExternalIp()?
							cluster.getSpec().getResources().getNetwork().getExternalIp():""));
				}
				
				vmInfo.initialize();
				if(null!=vm.getSpec() && null!=vm.getSpec().getResources() &&null!=vm.getMetadata()) {
				vmInfo.setVMName(null!=vm.getSpec().getName()? vm.getSpec().getName() : "");
				vmInfo.setVMUUID(null!=vm.getMetadata().getUuid() ? vm.getMetadata().getUuid() : "");
				vmInfo.setvmEsxHost(null!=vm.getSpec().getClusterReference().getUuid() ? map.get(vm.getSpec().getClusterReference().getUuid()   ) : "");
				
				if(null!=vm.getSpec().getResources().getBootConfig()) {	
				VmBootConfig vmBootConfig = vm.getSpec().getResources().getBootConfig();
				Boot bootInfo = new Boot();
				// Boot order is copied only when present, and the MAC becomes empty when absent. A
				// boot disk address is copied as bus (from the adapter type) plus device index.
				if(null!= vmBootConfig.getBootDeviceOrderList() && vmBootConfig.getBootDeviceOrderList().size()>0) {
					bootInfo.setBootOrder(vmBootConfig.getBootDeviceOrderList().toArray(new String[vmBootConfig.getBootDeviceOrderList().size()]));
				}
				bootInfo.setMac_addr(vmBootConfig.getBootDevice().getMacAddress() != null ? vmBootConfig.getBootDevice().getMacAddress() : "");
				DiskAddressV3 disk_address = vmBootConfig.getBootDevice().getDiskAddress();
				if(disk_address != null)
				{
					bootInfo.setDisk_address(new Disk_address());
					bootInfo.getDisk_address().setDevice_bus(disk_address.getAdapterType());
					bootInfo.getDisk_address().setDevice_index(disk_address.getDeviceIndex());
				}
				vmInfo.setBootInfo(bootInfo);
				}
				
				
				
				// Power strings are matched exactly and case-sensitively: ON, OFF and PAUSED map
				// to on, off and suspended, and anything else maps to Unknown.
				vmInfo.setPowerState(vm.getSpec().getResources().getPowerState().equals("ON") ? PowerState.poweredOn.ordinal() : vm.getSpec().getResources().getPowerState().equals("OFF") ? PowerState.poweredOff.ordinal() : vm.getSpec().getResources().getPowerState().equals("PAUSED") ? PowerState.suspended.ordinal():PowerState.Unknown.ordinal());
				
				long memorySizeMib = vm.getSpec().getResources().getMemorySizeMib();
	
				// The v3 size is already in MiB, so no byte division is needed as on the v1 path;
				// the cast to int keeps the value exact up to Integer.MAX_VALUE.
				vmInfo.setMemoryMB((int )memorySizeMib);
				// Sockets are reported as the vCPU count and vCPUs per socket as cores per vCPU.
				vmInfo.setNum_vcpus(vm.getSpec().getResources().getNumSockets());
				vmInfo.setNum_cores_per_vcpu(vm.getSpec().getResources().getNumVcpusPerSocket());
				}
				vmInfo.setVmCluster((null!= vm.getSpec() && null!= vm.getSpec().getClusterReference()  && null!= vm.getSpec().getClusterReference().getUuid() )?vm.getSpec().getClusterReference().getUuid():"");
				if(null!= vm.getStatus() && null!= vm.getStatus().getResources() ) {
				List<VM_Nic_V3> vm_nics = vm.getStatus().getResources().getNicList();
				List<String> ips = new ArrayList<String>();
				if(null!= vm_nics && vm_nics.size()>0) {
				// The host name is the first IP of the first NIC. The IP list collects every
				// address of every NIC that reports any, in NIC order, and is set even when empty.
				vmInfo.setVMHostName(null!= vm_nics.get(0).getIpAddresses() && vm_nics.get(0).getIpAddresses().size()>0 ?  vm_nics.get(0).getIpAddresses().get(0).getIpAddress() : "");
				vm_nics.stream().filter(nic -> nic.getIpAddresses() != null).forEach(nic -> nic.getIpAddresses().stream().forEach(ip -> ips.add(ip.getIpAddress())));
			
				}
				vmInfo.setIpAddresses(ips);

				String osName = null;

				if(vm.getStatus().getResources().getGuest_tools()!=null && vm.getStatus().getResources().getGuest_tools().getNutanix_guest_tools() != null) {
					NutanixGuestToolsSpec guestTools = vm.getStatus().getResources().getGuest_tools().getNutanix_guest_tools();
					// Tools count as running only when the state is exactly ENABLED and the tools
					// are reachable. Any other case, including no tools record at all, gives
					// NOT_RUNNING.
					vmInfo.setToolState( (guestTools.getState().equals("ENABLED") && guestTools.isIs_reachable() ) ? AHVToolState.AHV_GUEST_TOOLS_RUNNING.ordinal():AHVToolState.AHV_GUEST_TOOLS_NOT_RUNNING.ordinal() );
					osName = guestTools.getGuest_os_version();
				}else{
					vmInfo.setToolState(AHVToolState.AHV_GUEST_TOOLS_NOT_RUNNING.ordinal());
				}

				vmInfo.setvmGuestOS(osName != null ? osName : "");
				String nodeType = vm.getStatus().getResources().getHypervisorType();	
				if(nodeType != null)
				{
					if(nodeType.equalsIgnoreCase("kKvm") ||nodeType.equalsIgnoreCase("AHV"))
					{
						vmInfo.setNodeType(AHV_NODE_TYPE.AHV.ordinal());
					}
					else if(nodeType.equalsIgnoreCase("esx"))
					{
						vmInfo.setNodeType(AHV_NODE_TYPE.ESX.ordinal());
					}
					else if(nodeType.equalsIgnoreCase("HyperV"))
					{
						vmInfo.setNodeType(AHV_NODE_TYPE.HYPERV.ordinal());
					}

				}
				else
				{
					vmInfo.setNodeType(AHV_NODE_TYPE.Unknown.ordinal());
				}
				}
			}
		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			// Unlike most methods here, the wrapper exception carries the original exception's
			// message instead of the generic one.
			throw new ResponseException(ErrorType.InternalServerException.getValue(), exception.getMessage());
		}
		log.debug("Ending getVMInfo....");
		return vmInfo;
	}

	@Override
	public Map<String,String> getOSDetails(List<String> vmUUIDs,HashMap<String,String> osDetailMap,String postFix){
		try {
		
		// Fetches each VM's v3 record on a pool of 10 threads and writes its guest OS version
		// under the key UUID + postFix. A VM without tools data gets an empty string. A VM that
		// fails to load, or has no status, gets no entry and only a warning.
		ExecutorService executor = Executors.newFixedThreadPool(10);
		for(String UUID: vmUUIDs) { 
			executor.execute(new Runnable() {
				@Override
				public void run() {
					 try{
						VmIntentResponse vm_v3 = getVMByUUID_V3(UUID);
					
					if(vm_v3!=null && vm_v3.getStatus()!=null) {
						String OSname ="";
						VmDefStatusResources res = vm_v3.getStatus().getResources();
						if(res != null) {
						GuestToolSpec guestTool = res.getGuest_tools();
						if(guestTool != null)
						 {
						 NutanixGuestToolsSpec ngt = guestTool.getNutanix_guest_tools();
						 if(ngt != null) {
						  OSname = ngt.getGuest_os_version();
						 }
					   }
					 }
						// Writes are synchronized on the map because HashMap is not thread-safe
						// and up to 10 tasks write at once.
						synchronized (osDetailMap) {
							osDetailMap.put(UUID+postFix, OSname);
						}
					}
					 }catch(Exception ex) {
						 ex.printStackTrace();
						 log.warn("Unable to get OS Details for UUID :"+UUID);
					 }
				}
			});
		}
		executor.shutdown();
		// shutdown lets queued tasks run but accepts no new ones. The empty loop then polls until
		// every task has finished, so the map is complete when it is returned.
		while (!executor.isTerminated()) { 
		 }
		
		return osDetailMap;
		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}
	
	@Override
	public List<VM_Info> getVMInfoListPC(){

		List<VM_Info> listVMInfo = new ArrayList<VM_Info>();
		try {
			Map<String,String> map = new HashMap<String,String>();
			// The cluster UUID to external IP map comes from v2 here, while the VMs themselves
			// come from v3.
			List<ClusterDTO> response = apiV2.getClusters();
			if(null!=response && response.size()>0) {
				response.stream().forEach(cluster -> map.put(cluster.getCluster_uuid(),cluster.getCluster_external_ipaddress()));
			}
			List<VmIntentResponseV3> vmResponse = apiV3.getVms();
			if(vmResponse != null && !vmResponse.isEmpty()){
				vmResponse.stream().forEach(vm -> {
					VM_Info vmInfo = new VM_Info();
					// A VM missing spec, resources or metadata is still added to the list. It
					// holds only what its status block supplies, on a VM_Info that initialize was
					// never called on.
					if(null!=vm.getSpec() && null!=vm.getSpec().getResources() &&null!=vm.getMetadata()) {
					vmInfo.initialize();		
					vmInfo.setVMName(null!=vm.getSpec().getName() ? vm.getSpec().getName() : "");
					vmInfo.setVMUUID(null!=vm.getMetadata().getUuid() ? vm.getMetadata().getUuid() : "");
					vmInfo.setvmEsxHost(null!=vm.getSpec().getClusterReference() && null!= vm.getSpec().getClusterReference().getUuid() ? map.get(vm.getSpec().getClusterReference().getUuid()) : "");
					vmInfo.setPowerState(vm.getSpec().getResources().getPowerState().equals("ON") ? PowerState.poweredOn.ordinal() : vm.getSpec().getResources().getPowerState().equals("OFF") ? PowerState.poweredOff.ordinal() : vm.getSpec().getResources().getPowerState().equals("PAUSED") ? PowerState.suspended.ordinal():PowerState.Unknown.ordinal());
					long memorySizeMib = vm.getSpec().getResources().getMemorySizeMib();
					vmInfo.setMemoryMB((int )memorySizeMib);
					vmInfo.setNum_vcpus(vm.getSpec().getResources().getNumSockets());
					vmInfo.setNum_cores_per_vcpu(vm.getSpec().getResources().getNumVcpusPerSocket());
					vmInfo.setVmCluster((null!= vm.getSpec().getClusterReference() && null!= vm.getSpec().getClusterReference().getUuid())?vm.getSpec().getClusterReference().getUuid():"");
					}
					if(null!=vm.getStatus() && null!=vm.getStatus().getResources()) {
						List<VM_Nic_V3> vm_nics = vm.getStatus().getResources().getNicList();
						List<String> ips = new ArrayList<String>();
						if(null!= vm_nics && vm_nics.size()>0) {
					    vmInfo.setVMHostName(null!=vm_nics.get(0).getIpAddresses() && vm_nics.get(0).getIpAddresses().size()>0 ?vm_nics.get(0).getIpAddresses().get(0).getIpAddress():"");
					    vm_nics.stream().filter(nic -> nic.getIpAddresses() != null).forEach(nic -> nic.getIpAddresses().stream().forEach(ip -> ips.add(ip.getIpAddress())));
						
						  }
						vmInfo.setIpAddresses(ips);
					    
						String nodeType = vm.getStatus().getResources().getHypervisorType();	
						if(nodeType != null)
						{
							if(nodeType.equalsIgnoreCase("kKvm") ||nodeType.equalsIgnoreCase("AHV"))
							{
								vmInfo.setNodeType(AHV_NODE_TYPE.AHV.ordinal());
							}
							else if(nodeType.equalsIgnoreCase("esx"))
							{
								vmInfo.setNodeType(AHV_NODE_TYPE.ESX.ordinal());
							}
							else if(nodeType.equalsIgnoreCase("HyperV"))
							{
								vmInfo.setNodeType(AHV_NODE_TYPE.HYPERV.ordinal());
							}
	
						}
						else
						{
							vmInfo.setNodeType(AHV_NODE_TYPE.Unknown.ordinal());
						}
					}
		
					// The stream is sequential, so the result follows the order of v3's VM list.
					listVMInfo.add(vmInfo);
							
				});
			}
		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(ResponseBodyReader.getExceptionStackMessage(resException.getStackTrace()));
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(ResponseBodyReader.getExceptionStackMessage(exception.getStackTrace()));
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		log.debug("Ending getVMInfoList....");
		return listVMInfo;
	}
	@Override
	public List<VM_Info> getVMInfoListPE(){
		log.debug("Start getVMInfo....");
		List<VM_Info> listVMInfo = new ArrayList<VM_Info>();
		try {
			List<VM_V1> listVMV1 = apiV1.getVMs(); 
			if(listVMV1 != null && !listVMV1.isEmpty()){
				for(VM_V1 vm : listVMV1){
					// Controller VMs are left out; every other v1 VM becomes one VM_Info.
					if(vm.isControllerVm() == false){
						VM_Info vmInfo = new VM_Info();
						vmInfo.initialize();		
						vmInfo.setVMName(vm.getVmName() != null? vm.getVmName() : "");
						vmInfo.setVMUUID(vm.getUuid() != null ? vm.getUuid() : "");
						vmInfo.setvmEsxHost(clusterIP);
						vmInfo.setVMHostName(vm.getIpAddresses() != null && vm.getIpAddresses().size() > 0 ? vm.getIpAddresses().get(0) : "");

						if(vm.getPowerState().equalsIgnoreCase("on"))
							vmInfo.setPowerState(PowerState.poweredOn.ordinal());
						else if(vm.getPowerState().equalsIgnoreCase("off"))
							vmInfo.setPowerState(PowerState.poweredOff.ordinal());
						else if(vm.getPowerState().equalsIgnoreCase("pause"))
							vmInfo.setPowerState(PowerState.suspended.ordinal());

						// Tools count as running only when they are enabled and the link is
						// active. Unlike getVMInfo, there is no separate ENABLED state.
						vmInfo.setToolState( vm.getNutanixGuestTools() != null && vm.getNutanixGuestTools().getEnabled()&& vm.getNutanixGuestTools().getCommunicationLinkActive() ? AHVToolState.AHV_GUEST_TOOLS_RUNNING.ordinal() : AHVToolState.AHV_GUEST_TOOLS_NOT_RUNNING.ordinal());
						vmInfo.setIpAddresses(vm.getIpAddresses());
						vmInfo.setVmCluster(vm.getClusterUuid()!=null? vm.getClusterUuid() : "");
						long meminBytes = vm.getMemoryCapacityInBytes();
						meminBytes = meminBytes /(1024*1024);
						vmInfo.setMemoryMB((int )meminBytes);
						// Only the vCPU count is set on this path; cores per vCPU and boot info
						// stay as initialize left them.
						vmInfo.setNum_vcpus(vm.getNumVCpus());
						String nodeType = vm.getHypervisorType();	
						if(nodeType != null)
						{
							if(nodeType.equalsIgnoreCase("kKvm") ||nodeType.equalsIgnoreCase("AHV"))
							{
								vmInfo.setNodeType(AHV_NODE_TYPE.AHV.ordinal());
							}
							else if(nodeType.equalsIgnoreCase("esx"))
							{
								vmInfo.setNodeType(AHV_NODE_TYPE.ESX.ordinal());
							}
							else if(nodeType.equalsIgnoreCase("HyperV"))
							{
								vmInfo.setNodeType(AHV_NODE_TYPE.HYPERV.ordinal());
							}

						}
						else
						{
							vmInfo.setNodeType(AHV_NODE_TYPE.Unknown.ordinal());
						}

						listVMInfo.add(vmInfo);
					}
				}
			}			
		} catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), exception.getMessage());
		}
		log.debug("Ending getVMInfoList....");
		return listVMInfo;
	}


	@Override
	public String getAHVVersion() throws ResponseException {
		// Each call fetches the full cluster record from v2 again, and the next two methods do the
		// same; nothing is cached.
		return apiV2.getCluster().getVersion();
	}

	@Override
	public String getClusterIP() throws ResponseException {
		return apiV2.getCluster().getCluster_external_ipaddress();
	}

	@Override
	public String getClusterDataIp() throws ResponseException {
		String dataIP = apiV2.getCluster().getCluster_external_data_services_ipaddress();
		// A missing data-services IP is reported as an error rather than returned as null.
		if(dataIP == null)
		{
			throw new ResponseException(ErrorType.DataIpNotFound.getValue(), ErrorType.getErrorMessage(ErrorType.DataIpNotFound.getValue()));
		}
		return dataIP;
	}

	@Override
	public boolean isHomogeneousCluster() throws ResponseException {
		// True only when every host reports kkvm or AHV, ignoring case. An empty host list counts
		// as homogeneous, and the scan stops at the first host of another type.
		boolean isHomogeneous = true;
		List<HostInfo> hosts = getHosts();

		for (HostInfo host : hosts)
		{
			String hypervisorType = host.getHypervisor_type();
			if (!(hypervisorType.equalsIgnoreCase("kkvm") || hypervisorType.equalsIgnoreCase("AHV")))
			{
				isHomogeneous = false;
				break;
			}
		}

		return isHomogeneous;
	}

	@Override
	public SnapErrorInfo takeSnapShot(String vmName, String vmUUID, String snapShotName, String fullFilePath,boolean quiesce) throws Exception {
		log.info("Start takeSnapShot... ");
		SnapErrorInfo snapInfo = null;
		try {
			// Needs the VM from both v2 (for the saved config and its disks) and v1 (for its guest
			// tools record). If either is missing, the method returns error code 2 instead of
			// throwing.
			Vm vmInfo = getVMByUUID_V2(vmUUID);
			VM_V1 vmInfoV1 = getVMByUUID(vmUUID);
			if (vmInfoV1 == null || vmInfo == null)
			{
				snapInfo = new SnapErrorInfo();
				snapInfo.setErrorCode(2);
				snapInfo.setErrorString(ErrorMessage.ERROR_VM_UUID_NOT_FOUND);
				log.error("The vm with uuid :"+vmUUID +" and name: " + vmName + " does not exist or unable to get vm details. Hence snapshot creation failed");
				return snapInfo;
			}

			NutanixGuestTools ngt = vmInfoV1.getNutanixGuestTools();
			snapInfo = createVm_Snapshot(vmUUID, snapShotName,quiesce);
			// Only a non-null result whose code equals Constants.SUCCEEDED writes the config file
			// and refreshes the cached disk descriptors. A null result or any other code becomes
			// InternalServerException.
			if (snapInfo != null &&  snapInfo.getErrorCode() == Constants.SUCCEEDED) {
				saveVMConfigInfo(vmInfo, ngt,fullFilePath);
				// The value from getSnapURL is what getAHVDiskInfo uses as the snapshot UUID when
				// it lists the snapshot files.
				ahv_disk_Info = getAHVDiskInfo(vmInfo, snapInfo.getSnapURL());
			}else 
				throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));

		} catch (ResponseException resException) {

			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		log.info("End takeSnapShot... ");
		return snapInfo;
	}

	/**
	 * Builds one descriptor for each VM disk that is neither a CD-ROM nor part of a volume group.
	 * Each descriptor is then paired with its snapshot files by matching the last path segment of
	 * each file path to the disk's vmdisk UUID.
	 */
	private AHV_Disk_Info[] getAHVDiskInfo(Vm vm, String snapshotUuid) {
		log.info("Start getAHVDiskInfo... ");
		ArrayList<AHV_Disk_Info> diskInf = new ArrayList<AHV_Disk_Info>();
		AHV_Disk_Info[] diskInfArray = null;
		try {
			List<Vm_disk> vm_disk = vm.getVm_disk_info();
			for (Vm_disk disk : vm_disk) {
				if (disk.isIs_cdrom() != true) {
					if ( disk.getDisk_address().getVolume_group_uuid() == null) {
					AHV_Disk_Info aDisk = new AHV_Disk_Info();						

					aDisk.setVmDiskUuid(disk.getDisk_address().getVmdisk_uuid());
					// Size is divided by 1024 with integer division, so 10737418240 becomes
					// 10485760.
					aDisk.setSizeinKB(disk.getSize() / 1024);
					String deviceBus = disk.getDisk_address().getDevice_bus();
					// At most one bus flag is set. A bus other than IDE, SATA, SCSI or PCI sets
					// none, though the raw bus string is still stored below.
					if (deviceBus.equalsIgnoreCase("IDE")) {
						aDisk.setbIsIDEDisk(true);
					} else if (deviceBus.equalsIgnoreCase("SATA")) {
						aDisk.setbIsSATADisk(true);
					} else if (deviceBus.equalsIgnoreCase("SCSI")) {
						aDisk.setbIsSCSIDisk(true);
					} else if (deviceBus.equalsIgnoreCase("PCI")) {
						aDisk.setbIsPCIDisk(true);
					}
					aDisk.setDatastoreUuid(disk.getStorage_container_uuid());
					aDisk.setDisk_bus(disk.getDisk_address().getDevice_bus());
					aDisk.setDisk_index(disk.getDisk_address().getDevice_index());
					diskInf.add(aDisk);
				}
				}
			}
			// get vmdisk path
			// Get snapshot file list
			if (snapshotUuid != null) {
				List<VmSnapshotDefStatusSnapshotFileList> snapShotFileList = getSnapshotFileList(snapshotUuid);
				if (!snapShotFileList.isEmpty()) {
					for (int i = 0; i < snapShotFileList.size(); i++) {
						// Example: a file path "/a/b/abc" gives "abc", which is compared with
						// every descriptor's vmdisk UUID. Matching descriptors get both the file
						// path and the snapshot file path.
						int idx = snapShotFileList.get(i).getFile_path().lastIndexOf('/')+1;
						String diskid = snapShotFileList.get(i).getFile_path().substring(idx);
						for(AHV_Disk_Info disk: diskInf) {
							if(diskid.equals(disk.getVmDiskUuid())) {
								disk.setVmDisk(snapShotFileList.get(i).getFile_path());
								disk.setVmDiskSnapshotPath(snapShotFileList.get(i).getSnapshot_file_path());
							}
						}

					}
				}
			}
			diskInfArray = new AHV_Disk_Info[diskInf.size()];
			for (int i =0 ; i < diskInf.size(); i++) {
				diskInfArray[i] = diskInf.get(i);
			}
		} catch (ResponseException resException) {

			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		log.info("End getAHVDiskInfo... ");
		return diskInfArray;
	}
	@Override
	public AHV_Disk_Info[] getVmSnapshotDisks() {
		return ahv_disk_Info;

	}

	@Override 
	public String getVMUUIDByIPAddress(String proxyIpAddress) {
		String VMUUID = null;

		try {
			// An empty address returns null at once, while a null address throws inside the try
			// and becomes InternalServerException.
			if(proxyIpAddress.isEmpty()) {
				log.error("Unable to get VMUUID as Proxy IP address is empty");
				return VMUUID;
			}
			List<Vm> vms = getVms();
			for(Vm vm: vms) {
				List<Vm_nic> Nics = vm.getVm_nics();
				for(Vm_nic nic: Nics) {
					// The first VM with a NIC whose requested IP equals the address exactly
					// decides the result; null when none matches.
					if(proxyIpAddress.equals(nic.getRequested_ip_address())) {
						return vm.getUuid();
					}
				}				
			} 
		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}

		return VMUUID;
	}

	@Override 
	public  Boolean DetachSnapshotDisksFromProxy(String proxyUUID, List<String> snapshotDiskPaths) {
		log.debug("Start DetachSnapshotDisksFromProxy... ");

		// An empty path list returns true at once, before any server call.
		if(snapshotDiskPaths.size() == 0)
			return true;

		Boolean isDetached = false;

		try
		{
			Vm vm = getVmDetails(proxyUUID);
			log.info("Successfully got the VM informatipn");
			List<Vm_disk> vm_disk = vm.getVm_disk_info();
			log.info("Size of VM disk list is "+vm_disk.size());
			for (Vm_disk disk : vm_disk) {
				// Disks cloned from a snapshot carry a source disk address, and those whose source
				// path is in the list are detached one at a time. The result is true if at least
				// one detach succeeded, even when others failed, and false when nothing matched.
				if (disk.getSource_disk_address() != null) {
					String srcDiskAddress =  disk.getSource_disk_address().getNdfs_filepath();
					if(snapshotDiskPaths.contains(srcDiskAddress)) {
						// Send detach disk
						if(detachDiskFromProxy(proxyUUID,disk)) {
							log.error("Successfully detached the disk with snapshot path "+srcDiskAddress);
							isDetached = true;
						}
						else {
							log.info("Failed to detach the disk with snapshot path "+srcDiskAddress);
						}
					}
				}
			}
		}catch (ResponseException resException) {
			System.out.println(resException.getErrorMsg());
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			exception.printStackTrace();
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}

		return isDetached;
	}

	@Override
	public ArrayList<Basic_Disk_Info> getDiskInfoForEdge_Ex(String vmName, String vmInstanceUUID)  throws Exception {

		Vm vm = null;
		try {
			vm = getVmDetails(vmInstanceUUID);
			// A null vmName skips the name check; a different name, compared ignoring case,
			// returns null.
			if(vmName!= null && !vmName.equalsIgnoreCase(vm.getName())) {
				log.error("The vm is not found with name "+vmName +"and InstanceUuid "+vmInstanceUUID);
				return null ;
			}
			List<Vm_disk> vm_disk = vm.getVm_disk_info();
			ArrayList<Basic_Disk_Info> diskList = new ArrayList<Basic_Disk_Info>();
			for (Vm_disk disk : vm_disk) {
				if (disk.isIs_cdrom() != true) {
					Basic_Disk_Info diskInfo = new Basic_Disk_Info();
					diskInfo.setVmDisk(disk.getDisk_address().getVmdisk_uuid());
					diskInfo.setSize(disk.getSize()/ 1024);
					diskInfo.setDisk_label(disk.getDisk_address().getDisk_label());
					// One storage-container lookup is made per non-CD-ROM disk, to report the
					// container name.
					Storage_container container = getStorageContainer(disk.getStorage_container_uuid());
					diskInfo.setDatastoreName(container.getName());
					diskList.add(diskInfo);
				}
			}
			return diskList;
		} catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}
	
	@Override
	public List<Vm_disk> getVMDiskInfo(String vmSnapshotConfigInfoFilePath) throws Exception {
		log.debug("getVMNetworkConfigInfo: vmSnapshotConfigInfoFilePath = " + vmSnapshotConfigInfoFilePath);
		try {
			if (vmSnapshotConfigInfoFilePath == null || vmSnapshotConfigInfoFilePath.isEmpty()) {
				String error = "Invalid parameters";
				log.error(error);
				throw new Exception(error);				
			}
			// A path that does not end with the config file name, ignoring case, is treated as a
			// folder: a backslash is added if missing, then the file name is appended. Example:
			// "C:\bk\vm1" becomes "C:\bk\vm1\VMSnapshotConfigInfo.vsci".
			if (!vmSnapshotConfigInfoFilePath.toLowerCase().endsWith("vmsnapshotconfiginfo.vsci")) {
				if (!vmSnapshotConfigInfoFilePath.endsWith("\\"))
					vmSnapshotConfigInfoFilePath += "\\";
				vmSnapshotConfigInfoFilePath += "VMSnapshotConfigInfo.vsci";
			}
			// The plain Exceptions thrown for bad input or an unreadable file, and a failed cast,
			// are caught below and reported as InternalServerException.
			VMConfiguration vmConfiguration = (VMConfiguration)this.deserializeObject(vmSnapshotConfigInfoFilePath);
			if (vmConfiguration == null) {
				String error = "Cannot load VirtualMachineConfigInfo";
				log.error(error);
				throw new Exception(error);				
			}
			return vmConfiguration.getVm().getVm_disk_info();
		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}

	@Override
	public int getVMNetworkConfigInfo(String vmSnapshotConfigInfoFilePath, ArrayList<Vm_nic> arrayVMNetworkConfigInfo) throws Exception {

		log.debug("getVMNetworkConfigInfo: vmSnapshotConfigInfoFilePath = " + vmSnapshotConfigInfoFilePath);
		try {
			// Returns -1 for bad arguments and -2 when the file cannot be loaded; the file path is
			// completed as in getVMDiskInfo.
			if (vmSnapshotConfigInfoFilePath == null || vmSnapshotConfigInfoFilePath.isEmpty() ||
					arrayVMNetworkConfigInfo == null) {
				log.error("getVMNetworkConfigInfo: Invalid parameters");
				return -1;
			}
			if (!vmSnapshotConfigInfoFilePath.toLowerCase().endsWith("vmsnapshotconfiginfo.vsci")) {
				if (!vmSnapshotConfigInfoFilePath.endsWith("\\"))
					vmSnapshotConfigInfoFilePath += "\\";
				vmSnapshotConfigInfoFilePath += "VMSnapshotConfigInfo.vsci";
			}

			VMConfiguration vmConfiguration = (VMConfiguration)this.deserializeObject(vmSnapshotConfigInfoFilePath);
			if (vmConfiguration == null) {
				log.error("getVMNetworkConfigInfo: Cannot load VirtualMachineConfigInfo");
				return -2;
			}
			// The saved NICs are appended to the caller's list without clearing it first, so
			// repeated calls accumulate entries.
			arrayVMNetworkConfigInfo.addAll(vmConfiguration.getVm().getVm_nics());
		}catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
		return 0;
	}


	@Override
	public String createAHvVm(String serializedFilePath,List<String> orgDisks,List<String> restDisks,Boolean isretainVmUuid,String newVmName,Boolean isUseNewVmName,Boolean isCreateExcludedDisks,Boolean overwritevm,Boolean recoverTooriginal) throws Exception {
		try {

			// Loads the saved VM and, unless the UUID is to be kept, clears it so that the create
			// call is sent without one. NICs are then chosen from the shared list, and the name is
			// optionally replaced.
			VMConfiguration vmConfiguration = (VMConfiguration)this.deserializeObject(serializedFilePath);
			log.error("serialized path :"+serializedFilePath);
			if (vmConfiguration == null) {
				log.error("vmConfigInfo is null");
				throw new ResponseException(ErrorType.ObjectNotFound.getValue(), ErrorType.getErrorMessage(ErrorType.ObjectNotFound.getValue()));
			}

			Vm vmConfigInfo = vmConfiguration.getVm();
			if (vmConfigInfo == null) {
				log.error("vmConfigInfo is null");
				return null;
			}else {
				if(!isretainVmUuid) {
					vmConfigInfo.setUuid(null);
				}
				// A non-empty shared list, as stored by setVMNetworkConfigInfo, replaces the saved
				// NICs. An empty one is filled from the saved NICs instead, so a later
				// setNicToRestoedVm sends those.
				if(vmNetWorkConfigInfoList.size()!=0) {
					vmConfigInfo.setVm_nics(vmNetWorkConfigInfoList);
				}else {
					vmNetWorkConfigInfoList.addAll(vmConfigInfo.getVm_nics());
				}

				if(isUseNewVmName) {vmConfigInfo.setName(newVmName);
				}

				// UUIDs of VMs bearing the target name, compared exactly, are collected before and
				// after the create. Those that appear only afterwards identify the new VM: before
				// [u1] and after [u1, u2] gives u2.
				List<Vm> vms = getVms();
				ArrayList<String> puuidsWithsameName = new ArrayList<String>();
				for(Vm vm: vms) {
					if(vm.getName().equals(vmConfigInfo.getName())) {
						puuidsWithsameName.add(vm.getUuid());
					}			
				}
				log.error("the vm uuid is :"+vmConfigInfo.getUuid());
				boolean isCreated = apiV2.createRestVm(vmConfigInfo, orgDisks,restDisks,isCreateExcludedDisks,recoverTooriginal );
				if(!isCreated) return null; 

				vms = getVms();
				ArrayList<String> cuuidsWithsameName = new ArrayList<String>();
				for(Vm vm: vms) {
					if(vm.getName().equals(vmConfigInfo.getName())) {
						cuuidsWithsameName.add(vm.getUuid());
					}			
				}
				cuuidsWithsameName.removeAll(puuidsWithsameName);
				// If no new UUID appears, get(0) throws and the caller sees
				// InternalServerException. If several appear, the first listed is returned.
				return cuuidsWithsameName.get(0);		
			}	
		} catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}

	}

	/**
	 * Sends the NICs of the shared NIC list, as setVMNetworkConfigInfo stored them, to the VM.
	 */
	@Override
	public boolean setNicToRestoedVm(String vmUuid)
	{
		try
		{
			return apiV2.createNictoRestoredVm(vmUuid, vmNetWorkConfigInfoList);
		} catch (ResponseException resException) {
			log.error(resException.getErrorMsg());
			log.error(resException.getStackTrace());
			throw resException;
		} catch (Exception exception) {
			log.error(exception.getMessage());
			log.error(exception.getStackTrace());
			throw new ResponseException(ErrorType.InternalServerException.getValue(), ErrorType.getErrorMessage(ErrorType.InternalServerException.getValue()));
		}
	}

	@Override
	public boolean restoreVMToSnapshot(String snapshotUUID, String vmUUID, boolean restoreNetwork)
	{
		return apiV2.restoreVMToSnapshot(snapshotUUID, vmUUID, restoreNetwork);
	}

	@Override
	public boolean setInstanceUuid(String vmName, String vmUUID, String newUUID) throws ResponseException
	{
		Vm vm = getVMByUUID_V2(vmUUID);
		// Clones only when the VM exists and its name matches exactly. Returns false otherwise, or
		// when the clone fails.
		if(vm!= null && vm.getName().equals(vmName))
		{
			boolean isCloned = apiV2.clonevm(vm, vmUUID, newUUID);
			if(isCloned == false)
				return isCloned;
		}else
			return false;
		return true;
	}
	@Override
	public boolean deleteVM(String vmName, String vmUuid) throws ResponseException
	{
		Vm vm = getVMByUUID_V2(vmUuid);
		// A VM that cannot be found counts as already deleted and gives true; vmName is not used.
		if(vm == null)
		{
			log.info("The vm with uuid : "+vmUuid+" is not found for deleting");
			return true;
		}

		return apiV2.deleteVM(vmUuid);
	}
	@Override
	public List<NetworkConfig> getNetworks() throws ResponseException
	{
		return apiV2.getNetworks();
	}
	@Override
	public List<HostInfo> getHosts() throws ResponseException
	{
		return apiV2.getHosts();
	}
	@Override
	public Storage_container getStorageContainer(String uuid) throws ResponseException
	{
		return apiV2.getStorageContainer(uuid);
	}
	@Override
	public String createVSBVm(Vm vmConfigInfo)throws ResponseException
	{
		// Shares apiV2.createVirtualMachine with createIvmVm_V2, which passes true as the second
		// argument instead of false.
		return apiV2.createVirtualMachine(vmConfigInfo, false);
	}
	@Override
	public boolean updateVSBVm(String uuid,Vm vmConfigInfo)throws ResponseException
	{
		return apiV2.updateVSBVm(uuid,vmConfigInfo);
	}

	@Override
	public boolean updateVolGrp2(String vgUuid,String description ) throws ResponseException {
		return apiV2.updateVolGrp2(vgUuid,description);
	}
	@Override
	public boolean AttachDisksToVm(String uuid,RequestOfAttachDisks requestOfAttachDisks)throws ResponseException
	{
		return apiV2.AttachDisksToVm(uuid, requestOfAttachDisks);
	}
	@Override
	public boolean detachAllDisksFromVm(String uuid)throws ResponseException
	{
		Vm vm = apiV2.getVMByUUID(uuid);
		RequestOfDetachDisks requestOfDetachDisks = new RequestOfDetachDisks();
		requestOfDetachDisks.setUuid(uuid);
		// Removes only the first CD-ROM from the fetched disk list, since the loop breaks after
		// one removal; any later CD-ROMs stay in the request.
		for (Iterator<Vm_disk> iter = vm.getVm_disk_info().iterator(); iter.hasNext();) {
		    Vm_disk d = iter.next();
		    if (d.isIs_cdrom()) {
		        iter.remove();
		        break;
		    }
		}
		// With no disks left there is nothing to detach, so true is returned without a call.
		if(vm.getVm_disk_info().size()==0)
			return true;
		requestOfDetachDisks.setVmDisks(vm.getVm_disk_info());
		return apiV2.detachAllDisksFromVm(uuid, requestOfDetachDisks);
	}
	@Override
	public boolean IsVmExistInAHV(String VmName, String VmUUID) throws ResponseException
	{
		boolean isVMExist = false;
		Vm vm = getVmDetails(VmUUID);
		if(vm!= null)
		{
			// Exact, case-sensitive name comparison: a VM with the UUID but a different name
			// counts as absent.
			if(VmName.equals(vm.getName()))
				isVMExist = true;
		}
		return isVMExist;
	}
	
	@Override
	public String uploadV3Image(String containerUuid,ImageIntentInput img,byte[] readAllBytes) throws ResponseException
	{
		String entity_id = null;
		// Up to 20 attempts of a two-step upload. Each first creates the image entity and waits
		// for its task to give the entity id, then uploads the bytes and waits again; the second
		// task must report the same id.
		int retries = 20;
		while (retries-- > 0) {
			log.info("Start to create image[ " + img.getSpec().getName() + " ]. Container [" + containerUuid + " ].");
			try {
				String taskId = apiV3.createIsoImage(containerUuid,img,readAllBytes);
				if (null == taskId || taskId.isEmpty()) {
					throw new ResponseException(ErrorType.ERROR_UPLOAD_IMAGE.getValue(),
							"Failed to upload image[ " + img.getSpec().getName() + " ].");
				}
				entity_id = apiV2.waitTask(taskId,null);
				if (entity_id == null || entity_id.isEmpty())
				{
					// An empty entity id starts the next attempt at once, without the pause used
					// after exceptions. If every attempt ends this way, the last null or empty id
					// is returned instead of an error.
					continue;
				}
				
				log.info("Successfully created an image[ " + img.getSpec().getName() + " ]. Container [ " + containerUuid + " ].");
				// step 2. upload image file.
				log.info("Start to upload image file: " + img.getSpec().getName());
			    taskId = apiV3.UploadIsoImage(entity_id, containerUuid,readAllBytes);
				if (taskId == null || taskId.isEmpty()) {
					throw new ResponseException(ErrorType.ERROR_UPLOAD_IMAGE.getValue(),
							"Failed to upload image[ " + img.getSpec().getName() + " ].");
						}
				
				String ret  = apiV2.waitTask(taskId,null);
				if (!entity_id.equals(ret)) {
					throw new ResponseException(ErrorType.ERROR_UPLOAD_IMAGE.getValue(),
							"Failed to upload image[ " + img.getSpec().getName() + " ].");
				}
				log.info("Successfully uploaded image file: " + img.getSpec().getName());
				try {
					// Fixed 30-second pause after a successful upload before returning the id.
					Thread.sleep(30 * 1000);
				} catch (InterruptedException e) {
					log.error("Error occurred while sleeping thread!", e);
				}
				break;
			} catch (Exception e) {
				// After a failure, an entity created earlier is deleted before the retry, so the
				// next attempt creates a fresh image.
				if (entity_id != null && !entity_id.isEmpty()) {
					deleteImage(entity_id);
				}

				if (retries > 0) {
					try {
						Thread.sleep(Constants.sleepTimeInMillisecs);
					} catch (InterruptedException e1) {
						log.error("Error occurred while sleeping thread!", e1);
					}
					// The logged number is the attempt that just failed: after the first failure
					// retries is 19, so it prints 1.
					log.warn(String.format("Upload image failed. Try it again! %s",
							20 - retries));
					continue;
				}
				// Once the last attempt has failed and retries is 0, the error is thrown instead
				// of retried.
				throw new ResponseException(ErrorType.ERROR_UPLOAD_IMAGE.getValue(),
						"Failed to upload image[ " + img.getSpec().getName() + " ].");
			}
		}
		return entity_id;
	}
	@Override
	public boolean deleteImage(String ImageId) throws ResponseException
	{
		return apiV3.deleteImage(ImageId,10);
	}
	@Override
	public ImageIntentResponse getImageByImageId(String imageId )throws ResponseException
	{
		return apiV3.getImageById(imageId,10);
	}
	@Override
	public List<NetworkResponse> getNetworksV3() throws ResponseException
	{
		// Same v3 call as getNetworksByFilterCriteria, with both the id and the name filter null.
		return apiV3.ListNetworks(null,null);
	}
	@Override
	public List<NetworkConfig> listNetworksV08(String clusterId)
	{
		return apiV08.listNetworks(clusterId, 10);
	}
	@Override
	public NetworkResponse getNetworkV3ById(String networkId)throws ResponseException
	{
		return apiV3.getNetworkById(networkId,10);
	}
	@Override
	public boolean deleteNetworkById(String networkId)throws ResponseException
	{
		return apiV3.deleteNetworkById(networkId, 10);
	}
	@Override
	public List<ImageIntentResponseList> listImages()throws ResponseException
	{
		return apiV3.listImages();
	}
	@Override
	public boolean deleteSnapshotV2(String snapshotUUID) throws ResponseException
	{
		return apiV2.deleteSnapshot(snapshotUUID);
	}
	@Override
	public String createNetwork(NetworkConfig nc) throws ResponseException
	{
		return apiV2.createNetwork(nc);
	}
	
	@Override
	public String createNetworkV08(NetworkConfig nc, String clusterId)
	{
		return apiV08.createNetwork(nc, clusterId, 10);
	}
	
	@Override
	public boolean deleteNetworkByIdV08(String networkId, String clusterId)
	{
		// Lists all VMs in one page of length Integer.MAX_VALUE and logs a warning for each VM
		// whose first NIC is on the network. These warnings never stop the delete, and a failure
		// in the listing is logged while the delete still goes ahead.
		HashMap<String, Object> vmInformation = new HashMap<String, Object>();
		vmInformation.put("kind", "vm");
		vmInformation.put("length", Integer.MAX_VALUE);
		List<VmIntentResponseV3> vms;
		try {
			List<VmIntentResponseV3> list = new ArrayList<VmIntentResponseV3>();
		
			 vms = apiV3.listVms(vmInformation);
			for(VmIntentResponseV3 vm : vms)
			{
				VmResources res = vm.getSpec().getResources();
				if(res!=null && null!= res.getNicList() && res.getNicList().size()>0)
				{
					SubnetRefV3 net = res.getNicList().get(0).getSubnetRef();
					// Only each VM's first NIC is checked, so a VM using the network on a later
					// NIC is not reported.
					if( net != null && networkId.equals(net.getUuid()))
					{
						list.add(vm);
					}
				}
			}
			
			if(!list.isEmpty())
			{
				for(VmIntentResponseV3 vm : list)
				{
					VmResources res = vm.getSpec().getResources();
					if(res!=null && null!= res.getNicList() && res.getNicList().size()>0)
					{
						SubnetRefV3 net = res.getNicList().get(0).getSubnetRef();
						if(net != null )
						{
							String netName = net.getName();
							String netUuid = net.getUuid();
							log.warn(vm.getSpec().getName() + " = " + vm.getMetadata().getUuid() + ", " + netName + " = " + netUuid
									+ "==>Network occupied!");
						}
					}
				}
			}
			vms = null;
			list = null;
		} catch (Exception e) {
			log.error(String.format("Failed to get vms using the specified network[ %s ]", networkId), e);
		}
		// The delete is synchronized on the static logger, so concurrent calls from any instance
		// run it one at a time.
		synchronized (log) {
			return apiV08.deleteNetworkById(networkId,clusterId, 10);
		}
	}
	@Override
	public String CreateVm_V3(VMIntentInput vmConfigInfo) throws ResponseException
	{
		return apiV3.createVM(vmConfigInfo);
	}
	@Override
	public String createVm_V1(VMIntentInput vmConfig) throws ResponseException
	{
		return apiV1.createVM(vmConfig);
	}
	@Override
	public boolean detachCdRomsFromProxy(String vmUuid, List<Vm_disk> cdRoms) throws ResponseException
	{
		// Unlike detachAllDisksFromVm, the request carries only the disks passed in and its UUID
		// field is not set.
		RequestOfDetachDisks requestOfDetachDisks = new RequestOfDetachDisks();
		requestOfDetachDisks.setVmDisks(cdRoms);
		return apiV2.detachAllDisksFromVm(vmUuid, requestOfDetachDisks);
	}

	@Override
	public VmIntentResponseV3 updateVm_V3(VMIntentInput vmConfigInfo, String vmUUid) throws ResponseException
	{
		return apiV3.updateVM(vmConfigInfo, vmUUid);
	}
	@Override
	public List<ImageInfo> listV2Images() throws ResponseException
	{
		return apiV2.getImages();
	}
	@Override
	public boolean deleteV2Image(String ImageId) throws ResponseException
	{
		return apiV2.deleteImage(ImageId);
	}
	@Override
	public String uploadV2Image(String containerUuid, ImageSpec img, byte[] readAllBytes) throws ResponseException {

		// The bytes are uploaded only when the image entity was created, and the entity id is
		// returned either way.
		String entity_id = apiV2.createIsoImage(containerUuid,img);
		if(entity_id !=null)
			apiV2.uploadIsoImage(entity_id, containerUuid,readAllBytes);
		return entity_id;
	}

	@Override
	public String createIvmVm_V2(Vm vm) throws ResponseException
	{
		return apiV2.createVirtualMachine(vm, true);
	}
	@Override
	public boolean modifyIvmVm_V2(String vmUuid,Vm vm) throws ResponseException
	{
		return apiV2.updateVSBVm(vmUuid, vm);
	}
	
	@Override
	public boolean addNICsToVM(String vmUuid, ArrayList<Vm_nic> vmNetWorkConfigInfoList)
	{
		// The parameter shadows the shared field of the same name, so the list passed in is sent
		// and the shared list is left as it was.
		return apiV2.createNictoRestoredVm(vmUuid, vmNetWorkConfigInfoList);
	}
	
	@Override
	public boolean addNewVirtualNicToVm_V2(String vmUuid, String networkUuid, String  mac, String model)
			throws ResponseException
	{
		Vm_nic nic = new Vm_nic();
		nic.setNetwork_uuid(networkUuid);
		nic.setMac_address(mac);
		nic.setModel(model);
		// Replaces the shared NIC list with this single NIC, as addNicTORestoreVmV08 does, so
		// later setNicToRestoedVm calls send only this NIC.
		vmNetWorkConfigInfoList = new ArrayList < Vm_nic > ();
		vmNetWorkConfigInfoList.add(nic);
		return apiV2.createNictoRestoredVm(vmUuid, vmNetWorkConfigInfoList);
	}
	@Override
	public String generateUUID() throws ResponseException
	{
		return apiV3.generateUUID();
	}
	@Override
	public void deleteNICFromVM(String vmUUID, String nicID) {
		apiV2.deleteNICFromVM(vmUUID,nicID);		
	}
	@Override
	public VmIntentResponseV3 getVmV3Id(String vmUuid ) throws ResponseException
	{
		return apiV3.getVMV3Id(vmUuid,10);
	}
	@Override
	public List<Virtual_Disk> getVirtual_disks()
	{
		return apiV2.getVirtual_disks();
	}
	@Override
	public List<VmIntentResponseV3> getVmsV3()  throws ResponseException
	{
		return apiV3.getVms();
	}
	@Override
	public boolean deleteV3Vm(String vmUuid, String clusterId)
	{
		// The delete goes through the v2 wrapper with the cluster id, even though the method name
		// says V3.
		return apiV2.deleteVmByClusterId(vmUuid,clusterId, 10);
	}

	@Override
	public boolean isPrismCentral()
	{
		// Reads from the v1 connection only, so it needs a prior successful connect.
		return connection_v1.isPrismCentral();
	}
	@Override
	public boolean isRegisteredToPC()
	{
		boolean result = false;
		try {
			// Fetches the cluster status twice, once for the null check and once for the flag. Any
			// failure gives false.
			if(null!= getPrismClusterStatus()) {
				result = getPrismClusterStatus().isRegisteredToPc();
			}

		} catch (Exception e) {
			log.info("Failed to get the status"+e.getMessage());
		}
		return result;
	}

	@Override
	public String waitTask(String task_uuid)
	{
		return apiV3.waitTask(task_uuid);
	}
	
	@Override
	public String waitTaskV2(String task_uuid)
	{
		// Passes null as the second argument of the v2 wait, as uploadV3Image also does.
		return apiV2.waitTask(task_uuid,null);
	}
	
	@Override
	public String createVmPC(Vm vmInput, String clusterId) {
		return apiV1.createVmPC(vmInput,clusterId,10);
	}
	
	@Override
	public List<ClusterDTO> getClustersFilterByClusterName(String clusterName, String filterName) {
		return apiV2.getClustersFilterClusterName(clusterName,filterName);
	}
}
