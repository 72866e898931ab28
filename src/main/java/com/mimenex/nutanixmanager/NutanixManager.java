/*
 * Declares the one contract callers use to drive a virtualization cluster: reading and changing
 * VMs, snapshots, volume groups, storage containers, networks, images, hosts and clusters, plus
 * helpers for files and UUIDs. Parameter and result types come from the v08, v1, v2 and v3 object
 * packages, so one task often has several variants; for example, getVMByUUID returns a VM_V1,
 * getVMByUUID_V2 returns a Vm and getVMByUUID_V3 returns a VmIntentResponse. Instances come from
 * NutanixManagerFactory.connect, which has already called connect on the implementation before
 * handing it out. Some methods declare ResponseException or plain Exception. Others declare no
 * checked exception and report only through their return value.
 */
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.v08.objects.DiskInfoV08;
import com.mimenex.nutanixmanager.internal.v1.objects.NutanixGuestTools;
import com.mimenex.nutanixmanager.internal.v1.objects.PrismClusterStatus;
import com.mimenex.nutanixmanager.internal.v1.objects.VM_V1;
import com.mimenex.nutanixmanager.internal.v2.objects.Affinity;
import com.mimenex.nutanixmanager.internal.v2.objects.ClusterDTO;
import com.mimenex.nutanixmanager.internal.v2.objects.HostInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.NetworkConfig;
import com.mimenex.nutanixmanager.internal.v2.objects.Snapshot_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.objects.VgInfo;
import com.mimenex.nutanixmanager.internal.v2.objects.Virtual_Disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_disk;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_diskV2;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm_nic;
import com.mimenex.nutanixmanager.internal.v2.params.ImageInfo;
import com.mimenex.nutanixmanager.internal.v2.params.ImageSpec;
import com.mimenex.nutanixmanager.internal.v2.params.RequestOfAttachDisks;
import com.mimenex.nutanixmanager.internal.v3.objects.ClusterIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.ImageIntentResponseList;
import com.mimenex.nutanixmanager.internal.v3.objects.NetworkInput;
import com.mimenex.nutanixmanager.internal.v3.objects.NetworkResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.VMIntentInput;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponse;
import com.mimenex.nutanixmanager.internal.v3.objects.VmIntentResponseV3;
import com.mimenex.nutanixmanager.internal.v3.objects.VmSnapshotDefStatusSnapshotFileList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface NutanixManager{

    /**
     * Overloaded further down by getVms(String), which returns a single Vm and declares no checked
     * exception.
     */
    public List<Vm> getVms() throws ResponseException;

    public VM_V1 getVmV1(String vmUuid) throws ResponseException;

    public Vm getVmDetails(String vmUuid) throws ResponseException;

    public List<VmSnapshotDefStatusSnapshotFileList> getSnapshotFileList(String snapshotUuid) throws ResponseException;

    public void disconnect();

    public String getUuidFromVmName(String vmName) throws ResponseException;

    /**
     * Declared without public, like several others here; interface methods are implicitly public,
     * so this changes nothing.
     */
    String createVolumeGrpClone(String vgUuid, String vgName, String newUuid) throws ResponseException;

    /**
     * Returns a String, while the matching detachVmToVolumeGrp returns a boolean, so callers check
     * the two results differently.
     */
    public String attachVmToVolumeGrp(String vmUuid, String vgUuid) throws ResponseException;

    public boolean detachVmToVolumeGrp(String vmUuid, String vgUuid) throws ResponseException;

    public List<String> createIdentifier(String identifier, int count) throws ResponseException;

    /**
     * Declares both ResponseException and plain Exception, so callers must be ready to catch
     * Exception in general, not just ResponseException.
     */
    public List<Snapshot_Info> getSnapshots(String vmUuid) throws ResponseException, Exception;

    public Snapshot_Info getSnapshot(String snapshotUuid) throws ResponseException;

    /**
     * list all the supported AHV VMs
     * @return  the list of AHV VMs
     * @throws ResponseException  if nutanix server handle request fails
     */
    public List<VM_V1> getAHVVMs() throws ResponseException;

    /**
     * Creates a snapshot for the specified virtual machine
     * @param vmUuid  the uuid of the virtual machine which will be used to create Snapshot_Info
     * @param snapshotName    the name of snapshot
     * @return  snapshot uuid, the type of snapshot uuid is string
     * @throws ResponseException  if nutanix server handle response fails
     *
     */
    public String createVmSnapshot(String vmUuid, String snapshotName) throws ResponseException;

    /**
     * Unlike createVmSnapshot, which returns a uuid string, this variant takes a quiesce flag and
     * returns a SnapErrorInfo. It also declares InterruptedException, which callers must handle or
     * propagate.
     */
    public SnapErrorInfo createVm_Snapshot(String vmUuid, String snapshotName, boolean quiesce) throws ResponseException, InterruptedException;

    /**
     * Delete Snapshot
     * @param uuid  Uuid of snapshot
     * @return  true for success, otherwise false
     * @throws ResponseException  if nutanix server handle response fails
     */
    public boolean deleteVm_Snapshot(String uuid) throws ResponseException;

    /**
     * Delete Snapshot
     * @param uuid  Uuid of snapshot
     * @return  true for success, otherwise false
     * @throws ResponseException  if nutanix server handle response fails
     */
    public boolean deleteSnapshot(String uuid) throws ResponseException;

    /**
     * Takes both the snapshot uuid and a name, unlike deleteSnapshot and deleteVm_Snapshot, which
     * take only a uuid.
     */
    public boolean deleteSnapshotByName(String snapshotUuid, String snapshotName) throws ResponseException;

    /**
     * list all the supported storage container info
     * @return  the list of Storage_container objects
     * @throws ResponseException   if nutanix server handle request fails
     */
    public List<Storage_container> getStorageContainers() throws ResponseException;

    /**
     * Declares no checked exception, unlike getStorageContainers, and takes no filter arguments;
     * getStorageContainersFilterByClusterId is the variant that accepts a filter pair.
     */
    public List<Storage_container> getStorageContainersByFilter();

    public Storage_container getStorageContainer(String containerUuid) throws ResponseException;

    /**
     * Declares plain Exception; the guest tools object is passed alongside the VM and a
     * destination path.
     */
    public boolean saveVMConfigInfo(Vm vmInfo,NutanixGuestTools ngt, String filePath) throws Exception;

    /**
     * The state is a free String rather than the PowerState enum, so the type does not limit which
     * values can be passed.
     */
    public boolean setPowerStateOfVm(String vmUuid, String state) throws ResponseException;

    /**
     * First of two overloads: this one takes the volume group uuid from the caller and returns a
     * boolean, while the next has no uuid parameter and returns a String instead.
     */
    public boolean createVolGrp2(String vgName, String vgUuid, List<Long> diskList, String containerUuid, String description) throws ResponseException;

    public String createVolGrp2(String vgName, List<Long> diskList, String containerUuid, String description) throws ResponseException;

    /**
     * VolumeGroupList and DeleteVolumeGroup start with capitals and must be called with that exact
     * case. DeleteVolumeGroup and deleteVolumeGroupByName declare no checked exception, while
     * getVolumeGroupConfiguration does.
     */
    public List<VgInfo> VolumeGroupList() throws ResponseException;

    public boolean deleteVolumeGroupByName(String name);

    public VgInfo getVolumeGroupConfiguration(String volumeGroupId) throws ResponseException;

    public boolean DeleteVolumeGroup(String volumegroupId);

    boolean cloneDiskstoVolumeGroup(String containerUuid, String volumeGroupId, String ndfsFilePath) throws ResponseException;

    /**
     * Unlike attachIsciClientToVolGrp, which takes only an address, this method also takes an auth
     * type and a password.
     */
    public boolean attachISCSIInitiator(String volumeGroupId, String initiatorAddress, String authType, String password) throws ResponseException;

    public Virtual_Disk getVirtual_DiskDetails(String diskUuid) throws ResponseException;

    /**
     * attachDisksToVm and getAttachedDisk share the same three parameters. AttachDisksToVm differs
     * only in letter case but is a separate method, since Java names are case-sensitive, and it
     * takes a RequestOfAttachDisks.
     */
    public boolean attachDisksToVm(List<String> diskPaths, String vmUuid, boolean isDiskUuid) throws ResponseException;

    public String[] getAttachedDisk(List<String> diskPaths, String vmUuid, boolean isDiskUuid) throws ResponseException;

    public boolean addNicToVm(String networkUuid, String vmUuid) throws ResponseException;

    /**
     * The size is a primitive long and the index an int, while the container and the group are
     * given as uuid strings.
     */
    public boolean addDiskToVolumeGroup(long size, String containerUuid, String volumeGroupUuid, int index) throws ResponseException;

    public boolean attachIsciClientToVolGrp(String volumeGroupId, String ipAddress) throws ResponseException;

    public boolean detachIsciClientToVolGrp(String volumeGroupId, String ipAddress) throws ResponseException;

    public boolean removeDiskFromVgByIndex(String volumeGroupId, int diskIndex) throws ResponseException;

    public String createVSBVm(Vm vmInfo) throws ResponseException;

    public boolean updateVSBVm(String vmUuid, Vm vmSpec) throws ResponseException;

    public boolean updateVolGrp2(String volumeGroupId, String description) throws ResponseException;

    public boolean deleteVM(String vmName, String vmUuid) throws ResponseException;

    /**
     * Takes a list of addresses but returns a single VM_V1, and declares no checked exception.
     */
    public VM_V1 getVMInfoByIP(List<String> ip);

    public boolean IsSnapshotExist(String snapshotid) throws ResponseException;

    public NetworkConfig getNetworkDetails(String network_uuid) throws ResponseException;

    public List<NetworkConfig> getNetworks() throws ResponseException;
    /**
     * getVMInfo and getVMInfoV3 take the same name and uuid pair and return the same VM_Info type,
     * with no checked exception.
     */
    public VM_Info getVMInfo(String vmName, String vmUuid);

    public VM_Info getVMInfoV3(String vmName, String vmUuid);

    /**
     * Paired with getVMInfoListPC; the PE and PC suffixes match two values of NutanixServerType,
     * although getServerType returns a String rather than that enum.
     */
    public List<VM_Info> getVMInfoListPE();

    public Map<String, String> getOSDetails(List<String> vmUuids, HashMap<String, String> osDetailMap, String postFix);

    /**
     * Declares plain Exception. It takes the VM name and uuid, a snapshot name, a file path and
     * the quiesce flag, and returns the same SnapErrorInfo type as createVm_Snapshot.
     */
    public SnapErrorInfo takeSnapShot(String vmName, String vmUuid, String snapshotName, String fullFilePath, boolean quiesce) throws Exception;

    String getAHVVersion() throws ResponseException;

    public String getClusterIP() throws ResponseException;

    public String getClusterDataIp() throws ResponseException;

    public boolean isHomogeneousCluster() throws ResponseException;

    public AHV_Disk_Info[] getVmSnapshotDisks();

    /**
     * Returns a boxed Boolean, so the type allows null, unlike the primitive boolean of methods
     * such as detachAllDisksFromVm.
     */
    public Boolean DetachSnapshotDisksFromProxy(String proxyVmId, List<String> snapshotDiskPaths);

    public String getVMUUIDByIPAddress(String IPAddress);

    public String[] getVgDiskUuids(String volumeGroupId);

    public boolean createNewDiskToProxy(String proxyVmId, Long diskSize, String containerUuid) throws ResponseException;

    /**
     * Takes an ArrayList specifically, not a List, returns an int and declares plain Exception.
     */
    public int setVMNetworkConfigInfo(ArrayList<Vm_nic> nics_info) throws Exception;

    /**
     * The five flags are boxed Boolean, so each one can be passed as null; the two disk lists are
     * plain List<String>.
     */
    public String createAHvVm(String serializedFilePath, List<String> orgDisks, List<String> restDisks, Boolean isRetainVmUuid,
                              String newVmName, Boolean isUseNewVmName, Boolean isCreateExcludedDisks, Boolean overwriteVm,
                              Boolean recoverToOriginal) throws Exception;

    boolean setNicToRestoedVm(String vmUuid);

    public boolean setInstanceUuid(String vmName, String vmUUID, String newUUID) throws ResponseException;

    /**
     * Shares its name with the no-argument getVms but returns one Vm for an instance uuid.
     */
    public Vm getVms(String vmInstUuid);

    public VM_V1 getVMByUUID(String vmId) throws ResponseException;

    public Vm getVMByUUID_V2(String vmId) throws ResponseException;

    public Vm getVmFromCluster(String vm, String cluster) throws ResponseException;

    public Vm getVmByName(String vmName) throws ResponseException;

    public AHV_Disk_Info[] getSnapShotDiskInfoByID(String vmName,  String vmUuid, String snapshotUuid) throws ResponseException;

    VmIntentResponse getVMByUUID_V3(String strVmId) throws ResponseException;

    /**
     * The end offset and block size are boxed Long, so null fits the type; the bitmap path is
     * separate from the two snapshot paths.
     */
    public Disk_Sector_Info getChangedRegions(String snapshotFilePath, String refSnapshotPath, Long endOffset, Long blockSize, String bitmapFilePath) throws ResponseException;

    public boolean createNewDisksToVm(List<Vm_diskV2> diskList, String vmUuid) throws ResponseException;

    public boolean detachDiskFromVM(String vmId, String ndfsFilePath) throws ResponseException;

    public boolean detachDiskFromProxy(String proxyId, Vm_disk disk) throws ResponseException;

    public HostInfo getHostDetails(String hostUuid) throws ResponseException;

    public List<HostInfo> getHosts() throws ResponseException;

    /**
     * Declared to return ArrayList rather than List and to throw plain Exception.
     */
    public ArrayList<Basic_Disk_Info> getDiskInfoForEdge_Ex(String vmName, String vmInstanceUuid) throws Exception;

    public List<Vm_disk> getVMDiskInfo(String vmSnapshotConfigInfoFilePath) throws Exception;

    /**
     * The caller supplies the ArrayList of Vm_nic together with the config file path; the int
     * result is separate from that list.
     */
    public int getVMNetworkConfigInfo(String vmSnapshotConfigInfoFilePath, ArrayList<Vm_nic> netinfo) throws Exception;

    public boolean AttachDisksToVm(String vmUuid, RequestOfAttachDisks requestOfAttachDisks) throws ResponseException;
    public boolean detachAllDisksFromVm(String proxyId);

    public boolean IsVmExistInAHV(String vmName, String vmUuid);

    /**
     * uploadV3Image and uploadV2Image both take the whole image as one byte array, so its size is
     * capped by memory and by the int range of Java array lengths.
     */
    public String uploadV3Image(String containerUuid,ImageIntentInput image,byte[] bytes);

    public boolean deleteImage(String imageId);

    public ImageIntentResponse getImageByImageId(String imageId);

    public List<NetworkResponse> getNetworksV3();

    public NetworkResponse getNetworkV3ById(String networkId);

    public boolean deleteNetworkById(String networkId);

    /**
     * Every method here with a V08 suffix except adddiskV08 takes a cluster id as its last
     * argument.
     */
    public boolean deleteNetworkByIdV08(String networkId,String clusterId);

    public List<ImageIntentResponseList> listImages();

    public boolean deleteSnapshotV2(String snapShotId);

    public boolean detachCdRomsFromProxy(String proxyId, List<Vm_disk> disks);

    String adddiskV08(String vmUuid,DiskInfoV08 diskInfo);
    /**
     * CreateVm_V3 and createVm_V1 both take a VMIntentInput and return a String; updateVm_V3 takes
     * the same input type but returns a VmIntentResponseV3.
     */
    public String CreateVm_V3(VMIntentInput input);

    VmIntentResponseV3 updateVm_V3(VMIntentInput input, String vmId);

    List<ImageInfo> listV2Images();

    boolean deleteV2Image(String id);

    public String uploadV2Image(String containerUuid, ImageSpec spec, byte[] data);

    public String createIvmVm_V2(Vm spec);

    boolean modifyIvmVm_V2(String vmUuId, Vm spec);

    boolean addNewVirtualNicToVm_V2(String vmUuId, String networkUuid, String macAddress, String nicModel);

    public String createNetwork(NetworkConfig networkConfig);
    String createNetworkV08(NetworkConfig networkConfig,String clusterID);

    public String generateUUID();

    /**
     * serializeObject and the two deserialize methods work on file paths and declare plain
     * Exception; the deserializers return Object, so callers must cast the result.
     */
    public boolean serializeObject(Object input, String filepath) throws Exception;
    public Object deserializeObject(String filepath) throws Exception;
    public Object deserializeSnapshotObject(String filepath) throws Exception;

    VmIntentResponseV3 getVmV3Id(String vmUUID) throws ResponseException;

    List<VmIntentResponseV3> getVmsV3() throws ResponseException;

    boolean deleteV3Vm(String vmId, String clusterId);

    boolean isPrismCentral();

    public boolean restoreVMToSnapshot(String snapshotUuid, String vmUuid,boolean restoreNetwork);

    public List<Virtual_Disk> getVirtual_disks();

    List<ClusterIntentResponse> getClustersV3();

    public String getImgVmDiskUuid(String imgUuid);

    public String getImgVmDiskUuidV2(String imgUuid,String clusterUuid);

    /**
     * waitTask and waitTaskV2 take the same task uuid and both return a String.
     */
    String waitTask(String taskUuid);

    String waitTaskV2(String taskUuid);
    String setPowerStateV08(String vmUuid,  String state,String clusterUuid);

    boolean isRegisteredToPC();

    String updateVmV08(String vmuuid, Affinity affinity,Vm vmSpec, String clusterUuid);
    List<ClusterDTO> getClustersV2();

    public String  addNicTORestoreVmV08(String vmuuid, String networkUuid,String mac,String model,String clusterId);

    public String detachdisksV08(List<Vm_disk> disks, String vmUuid,String clusterUuid);

    /**
     * Like getNetworksByFilterCriteria and getStorageContainersFilterByClusterId, this takes a
     * filter id and a filter name as a pair of strings.
     */
    List<HostInfo> getHostsFilterCriteria(String filterId, String filterName);

    String getServerType();

    void deleteNICFromVM(String vmUuid, String nicMac);

    List<VM_Info> getVMInfoListPC();
    List<NetworkResponse> getNetworksByFilterCriteria(String filterId,String filterName);
    public boolean addNICsToVM(String vmUuid, ArrayList<Vm_nic> nics);

    public String createNetworkV3(NetworkInput net, String clusterUuid);

    List<Storage_container> getStorageContainersFilterByClusterId(String filterId, String filterName);

    PrismClusterStatus getPrismClusterStatus();

    List<VmIntentResponseV3> getVmsFilterByVmName(String vmName);

    /**
     * Returns a primitive float for a cluster uuid and declares no checked exception.
     */
    float getMemoryInfo(String clusterUuid);

    public String createVm_V1(VMIntentInput input);

    String createVmPC(Vm vm, String clusterUuid);

    ClusterDTO getCluster();

     boolean checkIsSupportClusterVersion();

    List<ClusterDTO> getClustersFilterByClusterName(String clusterName,String filterName);

    List<NetworkConfig> listNetworksV08(String clusterUuid) throws ResponseException;
}
