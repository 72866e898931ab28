package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * Keys not declared below are dropped silently rather than failing deserialization. A value the
 * caller needs must have a field here, or it is lost on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cluster {

    /**
     * Declared as Object, so Jackson fills it with whatever shape the JSON has: a LinkedHashMap
     * for an object, an ArrayList for an array, or a String, Number or Boolean for a scalar.
     * Callers must check the type before casting.
     */
    @JsonProperty("hypervisorSecurityComplianceConfig")
    private Object hypervisorSecurityComplianceConfig;

    /**
     * Also untyped: nothing here binds it to the AlertSummary class in this package, so a JSON
     * object under this key arrives as a map, not as an AlertSummary.
     */
    @JsonProperty("alertSummary")
    private Object alertSummary;

    /**
     * Every list field is null, not empty, when its key is missing or JSON null; only an empty
     * JSON array gives an empty list.
     */
    @JsonProperty("blockSerials")
    private List<String> blockSerials;

    /**
     * Boxed Boolean fields keep three states: true, false, or null when the key is missing.
     * Unboxing a null one into a boolean throws NullPointerException.
     */
    @JsonProperty("cloudcluster")
    private Boolean cloudcluster;

    /**
     * Untyped in the same way as hypervisorSecurityComplianceConfig.
     */
    @JsonProperty("clusterDataState")
    private Object clusterDataState;

    /**
     * Address and subnet fields are kept as the raw text received; no parsing or format check is
     * made here.
     */
    @JsonProperty("clusterExternalDataServicesIPAddress")
    private String clusterExternalDataServicesIPAddress;

    @JsonProperty("clusterExternalIPAddress")
    private String clusterExternalIPAddress;

    @JsonProperty("clusterGpus")
    private List<String> clusterGpus;

    /**
     * A JSON number beyond 2147483647 cannot fit this Integer and fails deserialization instead of
     * wrapping. Null when the key is missing.
     */
    @JsonProperty("clusterIncarnationId")
    private Integer clusterIncarnationId;

    @JsonProperty("clusterRedundancyState")
    private Object clusterRedundancyState;

    /**
     * clusterUuid, uuid and id are three independent fields. Nothing here fills one from another
     * or keeps them equal.
     */
    @JsonProperty("clusterUuid")
    private String clusterUuid;

    @JsonProperty("commonCriteriaMode")
    private Boolean commonCriteriaMode;

    /**
     * Untyped; whatever the response holds under this key is kept in memory as received.
     */
    @JsonProperty("credential")
    private Object credential;

    @JsonProperty("disableDegradedNodeMonitoring")
    private Boolean disableDegradedNodeMonitoring;

    @JsonProperty("domain")
    private String domain;

    @JsonProperty("enableLockDown")
    private Boolean enableLockDown;

    @JsonProperty("enableOnDiskDedup")
    private Boolean enableOnDiskDedup;

    @JsonProperty("enablePasswordRemoteLoginToCluster")
    private Boolean enablePasswordRemoteLoginToCluster;

    @JsonProperty("enableShadowClones")
    private Boolean enableShadowClones;

    @JsonProperty("enforceRackableUnitAwarePlacement")
    private Boolean enforceRackableUnitAwarePlacement;

    @JsonProperty("externalSubnet")
    private String externalSubnet;

    /**
     * Stored as reported; no 0 to 100 range check is made here despite the name.
     */
    @JsonProperty("fingerprintContentCachePercentage")
    private Integer fingerprintContentCachePercentage;

    @JsonProperty("fullVersion")
    private String fullVersion;

    @JsonProperty("globalNfsWhiteList")
    private List<String> globalNfsWhiteList;

    @JsonProperty("hasSelfEncryptingDrive")
    Boolean hasSelfEncryptingDrive;

    @JsonProperty("healthSummary")
    private Object healthSummary;

    /**
     * Elements are untyped, so each JSON object in the array becomes a LinkedHashMap. The same
     * holds for the other List<Object> fields.
     */
    @JsonProperty("httpProxies")
    private List<Object> httpProxies;

    @JsonProperty("allHypervNodesInFailoverCluster")
    private Boolean allHypervNodesInFailoverCluster;

    @JsonProperty("hypervisorTypes")
    private List<String> hypervisorTypes;

    @JsonProperty("id")
    private String id;

    @JsonProperty("internalSubnet")
    private String internalSubnet;

    /**
     * The getter name getIsUpgradeInProgress yields the same property name as this annotation, so
     * Jackson joins field, getter and setter into one property. Renaming only one side would split
     * them into two JSON keys.
     */
    @JsonProperty("isUpgradeInProgress")
    private Boolean isUpgradeInProgress;

    @JsonProperty("iscsiConfig")
    private Object iscsiConfig;

    @JsonProperty("managementServers")
    private List<Object> managementServers;

    @JsonProperty("multicluster")
    private Boolean multicluster;

    @JsonProperty("name")
    private String name;

    @JsonProperty("nameServers")
    private List<String> nameServers;

    @JsonProperty("nccVersion")
    private String nccVersion;

    @JsonProperty("nosClusterAndHostsDomainJoined")
    private Boolean nosClusterAndHostsDomainJoined;

    @JsonProperty("ntpServers")
    private List<String> ntpServers;

    /**
     * Integer rather than int, so null means the key was missing, while 0 means a reported zero.
     */
    @JsonProperty("numNodes")
    private Integer numNodes;

    @JsonProperty("operationMode")
    private String operationMode;

    @JsonProperty("publicKeys")
    private List<Object> publicKeys;

    @JsonProperty("rackableUnits")
    private List<Object> rackableUnits;

    @JsonProperty("securityComplianceConfig")
    private Object securityComplianceConfig;

    @JsonProperty("serviceCenters")
    private List<Object> serviceCenters;

    @JsonProperty("smtpServer")
    private Object smtpServer;

    /**
     * Stored as reported, with no range check on the percentage.
     */
    @JsonProperty("ssdPinningPercentageLimit")
    private Integer ssdPinningPercentageLimit;

    /**
     * Values are bound as String, so JSON numbers and booleans are coerced to their text; for
     * example 42 becomes "42". A nested object or array as a value fails deserialization.
     */
    @JsonProperty("stats")
    private Map<String, String> stats;

    @JsonProperty("storageType")
    private String storageType;

    @JsonProperty("supportVerbosityType")
    private String supportVerbosityType;

    @JsonProperty("timezone")
    private String timezone;

    /**
     * Same String-valued binding as stats, so a nested value fails the whole read.
     */
    @JsonProperty("usageStats")
    private Map<String, String> usageStats;

    @JsonProperty("uuid")
    private String uuid;

    @JsonProperty("version")
    private String version;

    /**
     * @return the hypervisorSecurityComplianceConfig
     */
    public Object getHypervisorSecurityComplianceConfig() {
        return hypervisorSecurityComplianceConfig;
    }

    /**
     * @param hypervisorSecurityComplianceConfig
     *            the hypervisorSecurityComplianceConfig to set
     */
    public void setHypervisorSecurityComplianceConfig(Object hypervisorSecurityComplianceConfig) {
        this.hypervisorSecurityComplianceConfig = hypervisorSecurityComplianceConfig;
    }

    /**
     * @return the alertSummary
     */
    public Object getAlertSummary() {
        return alertSummary;
    }

    /**
     * @param alertSummary
     *            the alertSummary to set
     */
    public void setAlertSummary(Object alertSummary) {
        this.alertSummary = alertSummary;
    }

    /**
     * @return the blockSerials
     */
    public List<String> getBlockSerials() {
        // Returns the stored reference, not a copy; changes made through it alter this object.
        return blockSerials;
    }

    /**
     * @param blockSerials
     *            the blockSerials to set
     */
    public void setBlockSerials(List<String> blockSerials) {
        // Stores the caller's list itself, so later changes to that list show through the getter.
        // All collection and map setters here do the same.
        this.blockSerials = blockSerials;
    }

    /**
     * @return the cloudcluster
     */
    public Boolean getCloudcluster() {
        return cloudcluster;
    }

    /**
     * @param cloudcluster
     *            the cloudcluster to set
     */
    public void setCloudcluster(Boolean cloudcluster) {
        this.cloudcluster = cloudcluster;
    }

    /**
     * @return the clusterDataState
     */
    public Object getClusterDataState() {
        return clusterDataState;
    }

    /**
     * @param clusterDataState
     *            the clusterDataState to set
     */
    public void setClusterDataState(Object clusterDataState) {
        this.clusterDataState = clusterDataState;
    }

    /**
     * @return the clusterExternalDataServicesIPAddress
     */
    public String getClusterExternalDataServicesIPAddress() {
        return clusterExternalDataServicesIPAddress;
    }

    /**
     * @param clusterExternalDataServicesIPAddress
     *            the clusterExternalDataServicesIPAddress to set
     */
    public void setClusterExternalDataServicesIPAddress(String clusterExternalDataServicesIPAddress) {
        this.clusterExternalDataServicesIPAddress = clusterExternalDataServicesIPAddress;
    }

    /**
     * @return the clusterExternalIPAddress
     */
    public String getClusterExternalIPAddress() {
        return clusterExternalIPAddress;
    }

    /**
     * @param clusterExternalIPAddress
     *            the clusterExternalIPAddress to set
     */
    public void setClusterExternalIPAddress(String clusterExternalIPAddress) {
        this.clusterExternalIPAddress = clusterExternalIPAddress;
    }

    /**
     * @return the clusterGpus
     */
    public List<String> getClusterGpus() {
        return clusterGpus;
    }

    /**
     * @param clusterGpus
     *            the clusterGpus to set
     */
    public void setClusterGpus(List<String> clusterGpus) {
        this.clusterGpus = clusterGpus;
    }

    /**
     * @return the clusterIncarnationId
     */
    public Integer getClusterIncarnationId() {
        return clusterIncarnationId;
    }

    /**
     * @param clusterIncarnationId
     *            the clusterIncarnationId to set
     */
    public void setClusterIncarnationId(Integer clusterIncarnationId) {
        this.clusterIncarnationId = clusterIncarnationId;
    }

    /**
     * @return the clusterRedundancyState
     */
    public Object getClusterRedundancyState() {
        return clusterRedundancyState;
    }

    /**
     * @param clusterRedundancyState
     *            the clusterRedundancyState to set
     */
    public void setClusterRedundancyState(Object clusterRedundancyState) {
        this.clusterRedundancyState = clusterRedundancyState;
    }

    /**
     * @return the clusterUuid
     */
    public String getClusterUuid() {
        return clusterUuid;
    }

    /**
     * @param clusterUuid
     *            the clusterUuid to set
     */
    public void setClusterUuid(String clusterUuid) {
        this.clusterUuid = clusterUuid;
    }

    /**
     * @return the commonCriteriaMode
     */
    public Boolean getCommonCriteriaMode() {
        return commonCriteriaMode;
    }

    /**
     * @param commonCriteriaMode
     *            the commonCriteriaMode to set
     */
    public void setCommonCriteriaMode(Boolean commonCriteriaMode) {
        this.commonCriteriaMode = commonCriteriaMode;
    }

    /**
     * @return the credential
     */
    public Object getCredential() {
        return credential;
    }

    /**
     * @param credential
     *            the credential to set
     */
    public void setCredential(Object credential) {
        this.credential = credential;
    }

    /**
     * @return the disableDegradedNodeMonitoring
     */
    public Boolean getDisableDegradedNodeMonitoring() {
        return disableDegradedNodeMonitoring;
    }

    /**
     * @param disableDegradedNodeMonitoring
     *            the disableDegradedNodeMonitoring to set
     */
    public void setDisableDegradedNodeMonitoring(Boolean disableDegradedNodeMonitoring) {
        this.disableDegradedNodeMonitoring = disableDegradedNodeMonitoring;
    }

    /**
     * @return the domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain
     *            the domain to set
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return the enableLockDown
     */
    public Boolean getEnableLockDown() {
        return enableLockDown;
    }

    /**
     * @param enableLockDown
     *            the enableLockDown to set
     */
    public void setEnableLockDown(Boolean enableLockDown) {
        this.enableLockDown = enableLockDown;
    }

    /**
     * @return the enableOnDiskDedup
     */
    public Boolean getEnableOnDiskDedup() {
        return enableOnDiskDedup;
    }

    /**
     * @param enableOnDiskDedup
     *            the enableOnDiskDedup to set
     */
    public void setEnableOnDiskDedup(Boolean enableOnDiskDedup) {
        this.enableOnDiskDedup = enableOnDiskDedup;
    }

    /**
     * @return the enablePasswordRemoteLoginToCluster
     */
    public Boolean getEnablePasswordRemoteLoginToCluster() {
        return enablePasswordRemoteLoginToCluster;
    }

    /**
     * @param enablePasswordRemoteLoginToCluster
     *            the enablePasswordRemoteLoginToCluster to set
     */
    public void setEnablePasswordRemoteLoginToCluster(Boolean enablePasswordRemoteLoginToCluster) {
        this.enablePasswordRemoteLoginToCluster = enablePasswordRemoteLoginToCluster;
    }

    /**
     * @return the enableShadowClones
     */
    public Boolean getEnableShadowClones() {
        return enableShadowClones;
    }

    /**
     * @param enableShadowClones
     *            the enableShadowClones to set
     */
    public void setEnableShadowClones(Boolean enableShadowClones) {
        this.enableShadowClones = enableShadowClones;
    }

    /**
     * @return the enforceRackableUnitAwarePlacement
     */
    public Boolean getEnforceRackableUnitAwarePlacement() {
        return enforceRackableUnitAwarePlacement;
    }

    /**
     * @param enforceRackableUnitAwarePlacement
     *            the enforceRackableUnitAwarePlacement to set
     */
    public void setEnforceRackableUnitAwarePlacement(Boolean enforceRackableUnitAwarePlacement) {
        this.enforceRackableUnitAwarePlacement = enforceRackableUnitAwarePlacement;
    }

    /**
     * @return the externalSubnet
     */
    public String getExternalSubnet() {
        return externalSubnet;
    }

    /**
     * @param externalSubnet
     *            the externalSubnet to set
     */
    public void setExternalSubnet(String externalSubnet) {
        this.externalSubnet = externalSubnet;
    }

    /**
     * @return the fingerprintContentCachePercentage
     */
    public Integer getFingerprintContentCachePercentage() {
        return fingerprintContentCachePercentage;
    }

    /**
     * @param fingerprintContentCachePercentage
     *            the fingerprintContentCachePercentage to set
     */
    public void setFingerprintContentCachePercentage(Integer fingerprintContentCachePercentage) {
        this.fingerprintContentCachePercentage = fingerprintContentCachePercentage;
    }

    /**
     * @return the fullVersion
     */
    public String getFullVersion() {
        return fullVersion;
    }

    /**
     * @param fullVersion
     *            the fullVersion to set
     */
    public void setFullVersion(String fullVersion) {
        this.fullVersion = fullVersion;
    }

    /**
     * @return the globalNfsWhiteList
     */
    public List<String> getGlobalNfsWhiteList() {
        return globalNfsWhiteList;
    }

    /**
     * @param globalNfsWhiteList
     *            the globalNfsWhiteList to set
     */
    public void setGlobalNfsWhiteList(List<String> globalNfsWhiteList) {
        this.globalNfsWhiteList = globalNfsWhiteList;
    }

    /**
     * @return the hasSelfEncryptingDrive
     */
    public Boolean getHasSelfEncryptingDrive() {
        return hasSelfEncryptingDrive;
    }

    /**
     * @param hasSelfEncryptingDrive
     *            the hasSelfEncryptingDrive to set
     */
    public void setHasSelfEncryptingDrive(Boolean hasSelfEncryptingDrive) {
        this.hasSelfEncryptingDrive = hasSelfEncryptingDrive;
    }

    /**
     * @return the healthSummary
     */
    public Object getHealthSummary() {
        return healthSummary;
    }

    /**
     * @param healthSummary
     *            the healthSummary to set
     */
    public void setHealthSummary(Object healthSummary) {
        this.healthSummary = healthSummary;
    }

    /**
     * @return the httpProxies
     */
    public List<Object> getHttpProxies() {
        return httpProxies;
    }

    /**
     * @param httpProxies
     *            the httpProxies to set
     */
    public void setHttpProxies(List<Object> httpProxies) {
        this.httpProxies = httpProxies;
    }

    /**
     * @return the allHypervNodesInFailoverCluster
     */
    public Boolean getAllHypervNodesInFailoverCluster() {
        return allHypervNodesInFailoverCluster;
    }

    /**
     * @param allHypervNodesInFailoverCluster
     *            the allHypervNodesInFailoverCluster to set
     */
    public void setAllHypervNodesInFailoverCluster(Boolean allHypervNodesInFailoverCluster) {
        this.allHypervNodesInFailoverCluster = allHypervNodesInFailoverCluster;
    }

    /**
     * @return the hypervisorTypes
     */
    public List<String> getHypervisorTypes() {
        return hypervisorTypes;
    }

    /**
     * @param hypervisorTypes
     *            the hypervisorTypes to set
     */
    public void setHypervisorTypes(List<String> hypervisorTypes) {
        this.hypervisorTypes = hypervisorTypes;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the internalSubnet
     */
    public String getInternalSubnet() {
        return internalSubnet;
    }

    /**
     * @param internalSubnet
     *            the internalSubnet to set
     */
    public void setInternalSubnet(String internalSubnet) {
        this.internalSubnet = internalSubnet;
    }

    /**
     * @return the isUpgradeInProgress
     */
    public Boolean getIsUpgradeInProgress() {
        return isUpgradeInProgress;
    }

    /**
     * @param isUpgradeInProgress
     *            the isUpgradeInProgress to set
     */
    public void setIsUpgradeInProgress(Boolean isUpgradeInProgress) {
        this.isUpgradeInProgress = isUpgradeInProgress;
    }

    /**
     * @return the iscsiConfig
     */
    public Object getIscsiConfig() {
        return iscsiConfig;
    }

    /**
     * @param iscsiConfig
     *            the iscsiConfig to set
     */
    public void setIscsiConfig(Object iscsiConfig) {
        this.iscsiConfig = iscsiConfig;
    }

    /**
     * @return the managementServers
     */
    public List<Object> getManagementServers() {
        return managementServers;
    }

    /**
     * @param managementServers
     *            the managementServers to set
     */
    public void setManagementServers(List<Object> managementServers) {
        this.managementServers = managementServers;
    }

    /**
     * @return the multicluster
     */
    public Boolean getMulticluster() {
        return multicluster;
    }

    /**
     * @param multicluster
     *            the multicluster to set
     */
    public void setMulticluster(Boolean multicluster) {
        this.multicluster = multicluster;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the nameServers
     */
    public List<String> getNameServers() {
        return nameServers;
    }

    /**
     * @param nameServers
     *            the nameServers to set
     */
    public void setNameServers(List<String> nameServers) {
        this.nameServers = nameServers;
    }

    /**
     * @return the nccVersion
     */
    public String getNccVersion() {
        return nccVersion;
    }

    /**
     * @param nccVersion
     *            the nccVersion to set
     */
    public void setNccVersion(String nccVersion) {
        this.nccVersion = nccVersion;
    }

    /**
     * @return the nosClusterAndHostsDomainJoined
     */
    public Boolean getNosClusterAndHostsDomainJoined() {
        return nosClusterAndHostsDomainJoined;
    }

    /**
     * @param nosClusterAndHostsDomainJoined
     *            the nosClusterAndHostsDomainJoined to set
     */
    public void setNosClusterAndHostsDomainJoined(Boolean nosClusterAndHostsDomainJoined) {
        this.nosClusterAndHostsDomainJoined = nosClusterAndHostsDomainJoined;
    }

    /**
     * @return the ntpServers
     */
    public List<String> getNtpServers() {
        return ntpServers;
    }

    /**
     * @param ntpServers
     *            the ntpServers to set
     */
    public void setNtpServers(List<String> ntpServers) {
        this.ntpServers = ntpServers;
    }

    /**
     * @return the numNodes
     */
    public Integer getNumNodes() {
        return numNodes;
    }

    /**
     * @param numNodes
     *            the numNodes to set
     */
    public void setNumNodes(Integer numNodes) {
        this.numNodes = numNodes;
    }

    /**
     * @return the operationMode
     */
    public String getOperationMode() {
        return operationMode;
    }

    /**
     * @param operationMode
     *            the operationMode to set
     */
    public void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    /**
     * @return the publicKeys
     */
    public List<Object> getPublicKeys() {
        return publicKeys;
    }

    /**
     * @param publicKeys
     *            the publicKeys to set
     */
    public void setPublicKeys(List<Object> publicKeys) {
        this.publicKeys = publicKeys;
    }

    /**
     * @return the rackableUnits
     */
    public List<Object> getRackableUnits() {
        return rackableUnits;
    }

    /**
     * @param rackableUnits
     *            the rackableUnits to set
     */
    public void setRackableUnits(List<Object> rackableUnits) {
        this.rackableUnits = rackableUnits;
    }

    /**
     * @return the securityComplianceConfig
     */
    public Object getSecurityComplianceConfig() {
        return securityComplianceConfig;
    }

    /**
     * @param securityComplianceConfig
     *            the securityComplianceConfig to set
     */
    public void setSecurityComplianceConfig(Object securityComplianceConfig) {
        this.securityComplianceConfig = securityComplianceConfig;
    }

    /**
     * @return the serviceCenters
     */
    public List<Object> getServiceCenters() {
        return serviceCenters;
    }

    /**
     * @param serviceCenters
     *            the serviceCenters to set
     */
    public void setServiceCenters(List<Object> serviceCenters) {
        this.serviceCenters = serviceCenters;
    }

    /**
     * @return the smtpServer
     */
    public Object getSmtpServer() {
        return smtpServer;
    }

    /**
     * @param smtpServer
     *            the smtpServer to set
     */
    public void setSmtpServer(Object smtpServer) {
        this.smtpServer = smtpServer;
    }

    /**
     * @return the ssdPinningPercentageLimit
     */
    public Integer getSsdPinningPercentageLimit() {
        return ssdPinningPercentageLimit;
    }

    /**
     * @param ssdPinningPercentageLimit
     *            the ssdPinningPercentageLimit to set
     */
    public void setSsdPinningPercentageLimit(Integer ssdPinningPercentageLimit) {
        this.ssdPinningPercentageLimit = ssdPinningPercentageLimit;
    }

    /**
     * @return the stats
     */
    public Map<String, String> getStats() {
        return stats;
    }

    /**
     * @param stats
     *            the stats to set
     */
    public void setStats(Map<String, String> stats) {
        this.stats = stats;
    }

    /**
     * @return the storageType
     */
    public String getStorageType() {
        return storageType;
    }

    /**
     * @param storageType
     *            the storageType to set
     */
    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    /**
     * @return the supportVerbosityType
     */
    public String getSupportVerbosityType() {
        return supportVerbosityType;
    }

    /**
     * @param supportVerbosityType
     *            the supportVerbosityType to set
     */
    public void setSupportVerbosityType(String supportVerbosityType) {
        this.supportVerbosityType = supportVerbosityType;
    }

    /**
     * @return the timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * @param timezone
     *            the timezone to set
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * @return the usageStats
     */
    public Map<String, String> getUsageStats() {
        return usageStats;
    }

    /**
     * @param usageStats
     *            the usageStats to set
     */
    public void setUsageStats(Map<String, String> usageStats) {
        this.usageStats = usageStats;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid
     *            the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

}
