/*
 * Jackson-mapped snapshot of one virtual machine as it appears in JSON: identity, host and cluster
 * placement, capacity, disks, network adapters, power state, protection settings, and nested
 * health, alert and guest-tool summaries. Deserialization goes through the annotated four-argument
 * constructor, which requires name, uuid, memory capacity and vCPU count. Jackson then fills the
 * other annotated properties and drops any JSON keys it does not recognise. The no-argument
 * constructor and the setters let code build or adjust an instance by hand, and the getters hand
 * back the stored references.
 */
package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * ignoreUnknown makes Jackson skip JSON keys that have no matching property here instead of
 * throwing, so a response carrying extra VM attributes still parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VM_V1 {

    /**
     * Each annotation string is the JSON key for its field. They match the field names throughout,
     * so keep the two in step when renaming either.
     */
    @JsonProperty("memoryReservedCapacityInBytes")
    private long memoryReservedCapacityInBytes;

    /**
     * Boolean flags are primitives, so a missing key reads back as false, the same as an explicit
     * false.
     */
    @JsonProperty("acropolisVm")
    private boolean acropolisVm;

    @JsonProperty("clusterUuid")
    private String clusterUuid;

    @JsonProperty("consistencyGroupName")
    private String consistencyGroupName;

    /**
     * List fields stay null when their key is absent. The setters store the caller's list
     * reference as given.
     */
    @JsonProperty("containerIds")
    private List<String> containerIds;

    @JsonProperty("containerUuids")
    private List<String> containerUuids;

    @JsonProperty("controlDomain")
    private boolean controlDomain;

    @JsonProperty("controllerVm")
    private boolean controllerVm;

    /**
     * Reservation and capacity values are primitive longs, so a key missing from the JSON leaves 0
     * rather than null and cannot be told apart from a real zero.
     */
    @JsonProperty("cpuReservedInHz")
    private long cpuReservedInHz;

    @JsonProperty("diskCapacityInBytes")
    private long diskCapacityInBytes;

    @JsonProperty("displayable")
    private boolean displayable;

    @JsonProperty("fingerPrintOnWrite")
    private String fingerPrintOnWrite;

    @JsonProperty("gpusInUse")
    private boolean gpusInUse;

    @JsonProperty("guestOperatingSystem")
    private String guestOperatingSystem;

    /**
     * healthSummary, alertSummary and nutanixGuestTools are JSON objects mapped into their own
     * types. Each stays null when its key is missing, so check for null before reading through
     * them.
     */
    @JsonProperty("healthSummary")
    private HealthSummary healthSummary;

    @JsonProperty("hostId")
    private String hostId;

    @JsonProperty("hostName")
    private String hostName;

    @JsonProperty("hostUuid")
    private String hostUuid;

    @JsonProperty("hypervisorType")
    private String hypervisorType;

    @JsonProperty("ipAddresses")
    private List<String> ipAddresses;

    /**
     * This is also one of the creator's required keys, so JSON without it fails to parse. The
     * setter below can still change it later without any check.
     */
    @JsonProperty("memoryCapacityInBytes")
    private long memoryCapacityInBytes;

    @JsonProperty("alertSummary")
    private AlertSummary alertSummary;

    @JsonProperty("nonNdfsDetails")
    private String nonNdfsDetails;

    /**
     * numNetworkAdapters is optional and defaults to 0, unlike numVCpus, which the creator
     * requires.
     */
    @JsonProperty("numNetworkAdapters")
    private long numNetworkAdapters;

    @JsonProperty("numVCpus")
    private long numVCpus;

    @JsonProperty("nutanixGuestTools")
    private NutanixGuestTools nutanixGuestTools;

    /**
     * The disk id, uuid, name and path lists, and likewise the virtual NIC id and uuid lists, are
     * independent. Nothing here keeps their lengths or order matched, so pairing entries by index
     * is not guaranteed.
     */
    @JsonProperty("nutanixVirtualDiskIds")
    private List<String> nutanixVirtualDiskIds;

    @JsonProperty("nutanixVirtualDiskUuids")
    private List<String> nutanixVirtualDiskUuids;

    @JsonProperty("nutanixVirtualDisks")
    private List<String> nutanixVirtualDisks;

    @JsonProperty("onDiskDedup")
    private String onDiskDedup;

    @JsonProperty("powerState")
    private String powerState;

    @JsonProperty("protectionDomainName")
    private String protectionDomainName;

    @JsonProperty("runningOnNdfs")
    private boolean runningOnNdfs;

    /**
     * Every stats value is held as a String, so numeric counters must be parsed by the caller. The
     * map is null when the key is absent.
     */
    @JsonProperty("stats")
    private Map<String, String> stats;

    /**
     * Same String-to-String shape as stats, but read from the separate usageStats key. Its
     * accessors sit at the end of the class.
     */
    @JsonProperty("usageStats")
    private Map<String, String> usageStats;

    /**
     * uuid is one of the four keys the creator requires, whereas vmId is optional and stays null
     * when absent. Nothing here links the two values.
     */
    @JsonProperty("uuid")
    private String uuid;

    @JsonProperty("vdiskFilePaths")
    private List<String> vdiskFilePaths;

    @JsonProperty("vdiskNames")
    private List<String> vdiskNames;

    @JsonProperty("virtualNicIds")
    private List<String> virtualNicIds;

    @JsonProperty("virtualNicUuids")
    private List<String> virtualNicUuids;

    /**
     * Keys are typed Object, so readers must cast them. The Boolean values are boxed and may be
     * null, so unboxing one directly can throw NullPointerException.
     */
    @JsonProperty("vmFeatures")
    private Map<Object, Boolean> vmFeatures;

    @JsonProperty("vmId")
    private String vmId;

    @JsonProperty("vmName")
    private String vmName;

    /**
     * Jackson builds each instance from JSON through this annotated constructor. required = true
     * makes parsing fail with an exception when vmName, uuid, memoryCapacityInBytes or numVCpus is
     * missing. The remaining properties are filled in only after construction.
     */
    @JsonCreator
    public VM_V1(@JsonProperty(required = true, value = "vmName") String vmName,
                 @JsonProperty(required = true, value = "uuid") String uuid,
                 @JsonProperty(required = true, value = "memoryCapacityInBytes") long memoryCapacityInBytes,
                 @JsonProperty(required = true, value = "numVCpus") long numVCpus) {
        this.vmName = vmName;
        this.uuid = uuid;
        this.memoryCapacityInBytes = memoryCapacityInBytes;
        this.numVCpus = numVCpus;
    }

    /**
     * Leaves every field at null, 0 or false, so an instance made here has no name or uuid until
     * the setters run. Jackson does not use it, because the annotated creator takes precedence.
     */
    public VM_V1() {
        
    }

    public long getMemoryReservedCapacityInBytes() {
        return memoryReservedCapacityInBytes;
    }

    public void setMemoryReservedCapacityInBytes(long memoryReservedCapacityInBytes) {
        this.memoryReservedCapacityInBytes = memoryReservedCapacityInBytes;
    }

    public boolean isAcropolisVm() {
        return acropolisVm;
    }

    public void setAcropolisVm(boolean acropolisVm) {
        this.acropolisVm = acropolisVm;
    }

    public String getClusterUuid() {
        return clusterUuid;
    }

    public void setClusterUuid(String clusterUuid) {
        this.clusterUuid = clusterUuid;
    }

    public String getConsistencyGroupName() {
        return consistencyGroupName;
    }

    public void setConsistencyGroupName(String consistencyGroupName) {
        this.consistencyGroupName = consistencyGroupName;
    }

    /**
     * Returns the stored list itself, not a copy, as do the other list and map getters below, so
     * edits through the result change this instance.
     */
    public List<String> getContainerIds() {
        return containerIds;
    }

    public void setContainerIds(List<String> containerIds) {
        this.containerIds = containerIds;
    }

    public List<String> getContainerUuids() {
        return containerUuids;
    }

    public void setContainerUuids(List<String> containerUuids) {
        this.containerUuids = containerUuids;
    }

    public boolean isControlDomain() {
        return controlDomain;
    }

    public void setControlDomain(boolean controlDomain) {
        this.controlDomain = controlDomain;
    }

    public boolean isControllerVm() {
        return controllerVm;
    }

    public void setControllerVm(boolean controllerVm) {
        this.controllerVm = controllerVm;
    }

    public long getCpuReservedInHz() {
        return cpuReservedInHz;
    }

    public void setCpuReservedInHz(long cpuReservedInHz) {
        this.cpuReservedInHz = cpuReservedInHz;
    }

    public long getDiskCapacityInBytes() {
        return diskCapacityInBytes;
    }

    public void setDiskCapacityInBytes(long diskCapacityInBytes) {
        this.diskCapacityInBytes = diskCapacityInBytes;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public String getFingerPrintOnWrite() {
        return fingerPrintOnWrite;
    }

    public void setFingerPrintOnWrite(String fingerPrintOnWrite) {
        this.fingerPrintOnWrite = fingerPrintOnWrite;
    }

    public boolean isGpusInUse() {
        return gpusInUse;
    }

    public void setGpusInUse(boolean gpusInUse) {
        this.gpusInUse = gpusInUse;
    }

    public String getGuestOperatingSystem() {
        return guestOperatingSystem;
    }

    public void setGuestOperatingSystem(String guestOperatingSystem) {
        this.guestOperatingSystem = guestOperatingSystem;
    }

    public HealthSummary getHealthSummary() {
        return healthSummary;
    }

    public void setHealthSummary(HealthSummary healthSummary) {
        this.healthSummary = healthSummary;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getHypervisorType() {
        return hypervisorType;
    }

    public void setHypervisorType(String hypervisorType) {
        this.hypervisorType = hypervisorType;
    }

    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    public long getMemoryCapacityInBytes() {
        return memoryCapacityInBytes;
    }

    public void setMemoryCapacityInBytes(long memoryCapacityInBytes) {
        this.memoryCapacityInBytes = memoryCapacityInBytes;
    }

    public AlertSummary getAlertSummary() {
        return alertSummary;
    }

    public void setAlertSummary(AlertSummary alertSummary) {
        this.alertSummary = alertSummary;
    }

    public String getNonNdfsDetails() {
        return nonNdfsDetails;
    }

    public void setNonNdfsDetails(String nonNdfsDetails) {
        this.nonNdfsDetails = nonNdfsDetails;
    }

    public long getNumNetworkAdapters() {
        return numNetworkAdapters;
    }

    public void setNumNetworkAdapters(long numNetworkAdapters) {
        this.numNetworkAdapters = numNetworkAdapters;
    }

    public long getNumVCpus() {
        return numVCpus;
    }

    public void setNumVCpus(long numVCpus) {
        this.numVCpus = numVCpus;
    }

    public NutanixGuestTools getNutanixGuestTools() {
        return nutanixGuestTools;
    }

    public void setNutanixGuestTools(NutanixGuestTools nutanixGuestTools) {
        this.nutanixGuestTools = nutanixGuestTools;
    }

    public List<String> getNutanixVirtualDiskIds() {
        return nutanixVirtualDiskIds;
    }

    public void setNutanixVirtualDiskIds(List<String> nutanixVirtualDiskIds) {
        this.nutanixVirtualDiskIds = nutanixVirtualDiskIds;
    }

    public List<String> getNutanixVirtualDiskUuids() {
        return nutanixVirtualDiskUuids;
    }

    public void setNutanixVirtualDiskUuids(List<String> nutanixVirtualDiskUuids) {
        this.nutanixVirtualDiskUuids = nutanixVirtualDiskUuids;
    }

    public List<String> getNutanixVirtualDisks() {
        return nutanixVirtualDisks;
    }

    public void setNutanixVirtualDisks(List<String> nutanixVirtualDisks) {
        this.nutanixVirtualDisks = nutanixVirtualDisks;
    }

    public String getOnDiskDedup() {
        return onDiskDedup;
    }

    public void setOnDiskDedup(String onDiskDedup) {
        this.onDiskDedup = onDiskDedup;
    }

    public String getPowerState() {
        return powerState;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }

    public String getProtectionDomainName() {
        return protectionDomainName;
    }

    public void setProtectionDomainName(String protectionDomainName) {
        this.protectionDomainName = protectionDomainName;
    }

    public boolean isRunningOnNdfs() {
        return runningOnNdfs;
    }

    public void setRunningOnNdfs(boolean runningOnNdfs) {
        this.runningOnNdfs = runningOnNdfs;
    }

    public Map<String, String> getStats() {
        return stats;
    }

    public void setStats(Map<String, String> stats) {
        this.stats = stats;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<String> getVdiskFilePaths() {
        return vdiskFilePaths;
    }

    public void setVdiskFilePaths(List<String> vdiskFilePaths) {
        this.vdiskFilePaths = vdiskFilePaths;
    }

    public List<String> getVdiskNames() {
        return vdiskNames;
    }

    public void setVdiskNames(List<String> vdiskNames) {
        this.vdiskNames = vdiskNames;
    }

    public List<String> getVirtualNicIds() {
        return virtualNicIds;
    }

    public void setVirtualNicIds(List<String> virtualNicIds) {
        this.virtualNicIds = virtualNicIds;
    }

    public List<String> getVirtualNicUuids() {
        return virtualNicUuids;
    }

    public void setVirtualNicUuids(List<String> virtualNicUuids) {
        this.virtualNicUuids = virtualNicUuids;
    }

    public Map<Object, Boolean> getVmFeatures() {
        return vmFeatures;
    }

    public void setVmFeatures(Map<Object, Boolean> vmFeatures) {
        this.vmFeatures = vmFeatures;
    }

    public String getVmId() {
        return vmId;
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    public String getVmName() {
        return vmName;
    }

    /**
     * Replaces the name the creator required, with no null check, so a VM parsed with a name can
     * still be given null here. setUuid behaves the same way.
     */
    public void setVmName(String vmName) {
        this.vmName = vmName;
    }

    /**
     * Returns the map stored under the usageStats key, or null when the JSON had none.
     */
    public Map<String, String> getUsageStats() {
        return usageStats;
    }

    public void setUsageStats(Map<String, String> usageStats) {
        this.usageStats = usageStats;
    }
}
