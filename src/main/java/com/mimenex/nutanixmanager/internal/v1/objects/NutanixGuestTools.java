package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Unknown keys are skipped on read. The Boolean fields are boxed and stay null when their key is
 * missing; unboxing one straight into a boolean then throws NullPointerException.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NutanixGuestTools {

    /**
     * Each value is read as a Boolean and may be null, so Boolean.TRUE.equals is the null-proof
     * test. The map itself is null when the key is missing.
     */
    @JsonProperty("applications")
    private Map<String, Boolean> applications;

    @JsonProperty("communicationLinkActive")
    private Boolean communicationLinkActive;

    @JsonProperty("enabled")
    private Boolean enabled;

    @JsonProperty("toRemove")
    private Boolean toRemove;

    @JsonProperty("toolsMounted")
    private Boolean toolsMounted;

    /**
     * vmId, vmName and vmUuid are separate fields; nothing here fills one from another or keeps
     * them in step.
     */
    @JsonProperty("vmId")
    private String vmId;

    @JsonProperty("vmName")
    private String vmName;

    @JsonProperty("vmUuid")
    private String vmUuid;

    /**
     * @return the applications
     */
    public Map<String, Boolean> getApplications() {
        return applications;
    }

    /**
     * @param applications
     *            the applications to set
     */
    public void setApplications(Map<String, Boolean> applications) {
        this.applications = applications;
    }

    /**
     * @return the communicationLinkActive
     */
    public Boolean getCommunicationLinkActive() {
        return communicationLinkActive;
    }

    /**
     * @param communicationLinkActive
     *            the communicationLinkActive to set
     */
    public void setCommunicationLinkActive(Boolean communicationLinkActive) {
        this.communicationLinkActive = communicationLinkActive;
    }

    /**
     * @return the enabled
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * @param enabled
     *            the enabled to set
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the toRemove
     */
    public Boolean getToRemove() {
        return toRemove;
    }

    /**
     * @param toRemove
     *            the toRemove to set
     */
    public void setToRemove(Boolean toRemove) {
        this.toRemove = toRemove;
    }

    /**
     * @return the toolsMounted
     */
    public Boolean getToolsMounted() {
        return toolsMounted;
    }

    /**
     * @param toolsMounted
     *            the toolsMounted to set
     */
    public void setToolsMounted(Boolean toolsMounted) {
        this.toolsMounted = toolsMounted;
    }

    /**
     * @return the vmId
     */
    public String getVmId() {
        return vmId;
    }

    /**
     * @param vmId
     *            the vmId to set
     */
    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    /**
     * @return the vmName
     */
    public String getVmName() {
        return vmName;
    }

    /**
     * @param vmName
     *            the vmName to set
     */
    public void setVmName(String vmName) {
        this.vmName = vmName;
    }

    /**
     * @return the vmUuid
     */
    public String getVmUuid() {
        return vmUuid;
    }

    /**
     * @param vmUuid
     *            the vmUuid to set
     */
    public void setVmUuid(String vmUuid) {
        this.vmUuid = vmUuid;
    }

}
