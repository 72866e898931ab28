/*
 * Describes a VM's resources as one JSON object: guest tools, guest OS, boot settings, disks,
 * NICs, memory, CPU layout, power state and affinity. Each field is bound to its snake_case JSON
 * key and exposed by a plain getter and setter, with no checks or derived values. Unknown keys in
 * incoming JSON are skipped rather than failing the read, so extra server fields do not break
 * parsing.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.mimenex.nutanixmanager.internal.v2.objects.Affinity;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmResources {
    @JsonProperty("guest_tools")
    private GuestToolSpec guest_tools = null;

    @JsonProperty("guest_os_id")
    private String guestOsId = null;

    @JsonProperty("boot_config")
    private VmBootConfig bootConfig = null;

    /**
     * Starts as an empty list, so getDiskList returns a non-null list on a fresh instance and
     * stays empty if the JSON has no disk_list key; setDiskList or an explicit JSON null can still
     * make it null.
     */
    @JsonProperty("disk_list")
    private List<VmDiskV3> diskList = new ArrayList<VmDiskV3>();

    @JsonProperty("hardware_clock_timezone")
    private String hardwareClockTimezone = null;

    /**
     * Boxed Integer, so null stands for a size that was not given, unlike a primitive that would
     * read as 0.
     */
    @JsonProperty("memory_size_mib")
    private Integer memorySizeMib = null;

    /**
     * Same as diskList: an empty list by default, null only if a caller or the JSON sets it so.
     */
    @JsonProperty("nic_list")
    private List<VM_Nic_V3> nicList = new ArrayList<VM_Nic_V3>();

    /**
     * Socket count and per-socket count are stored separately; nothing here multiplies them or
     * checks that both are set.
     */
    @JsonProperty("num_sockets")
    private Integer numSockets = null;

    @JsonProperty("num_vcpus_per_socket")
    private Integer numVcpusPerSocket = null;

    /**
     * Free-form string; the class does not restrict it to any set of values.
     */
    @JsonProperty("power_state")
    private String powerState = null;

    @JsonProperty("power_state_mechanism")
    private VmPowerStateMechanism powerStateMechanism = null;

    /**
     * Affinity comes from the v2 objects package and, unlike the other fields, has no explicit
     * initializer, though it still defaults to null.
     */
    @JsonProperty("affinity")
    private Affinity affinity;

    /**
     * Get powerStateMechanism.
     *
     * @return powerStateMechanism
     **/
    public VmPowerStateMechanism getPowerStateMechanism() {
        return powerStateMechanism;
    }

    public void setPowerStateMechanism(VmPowerStateMechanism powerStateMechanism) {
        this.powerStateMechanism = powerStateMechanism;
    }

    /**
     * GuestToolSpec
     *
     * @return guest_tools
     */
    public GuestToolSpec getGuest_tools() {
        return guest_tools;
    }

    public void setGuest_tools(GuestToolSpec guest_tools) {
        this.guest_tools = guest_tools;
    }

    /**
     * Get guestOsId.
     *
     * @return guestOsId
     **/
    public String getGuestOsId() {
        return guestOsId;
    }

    public void setGuestOsId(String guestOsId) {
        this.guestOsId = guestOsId;
    }

    /**
     * VM boot config
     *
     * @return bootConfig
     **/
    public VmBootConfig getBootConfig() {
        return bootConfig;
    }

    public void setBootConfig(VmBootConfig bootConfig) {
        this.bootConfig = bootConfig;
    }

    /**
     * Get diskList.
     *
     * @return diskList
     **/
    public List<VmDiskV3> getDiskList() {
        // Returns the stored list itself, so adding to the result changes this object's disks.
        return diskList;
    }

    public void setDiskList(List<VmDiskV3> diskList) {
        this.diskList = diskList;
    }

    /**
     * Hardware clock timezone.
     *
     * @return hardwareClockTimezone
     **/
    public String getHardwareClockTimezone() {
        return hardwareClockTimezone;
    }

    public void setHardwareClockTimezone(String hardwareClockTimezone) {
        this.hardwareClockTimezone = hardwareClockTimezone;
    }

    /**
     * VM memory in MiB.
     *
     * @return memorySizeMib
     **/
    public Integer getMemorySizeMib() {
        return memorySizeMib;
    }

    public void setMemorySizeMib(Integer memorySizeMib) {
        this.memorySizeMib = memorySizeMib;
    }

    /**
     * Get nicList.
     *
     * @return nicList
     **/
    public List<VM_Nic_V3> getNicList() {
        // Returns the live list; changes made through it show up in this object.
        return nicList;
    }

    public void setNicList(List<VM_Nic_V3> nicList) {
        this.nicList = nicList;
    }

    /**
     * VM's desired number of virtual sockets.
     *
     * @return numSockets
     **/
    public Integer getNumSockets() {
        return numSockets;
    }

    public void setNumSockets(Integer numSockets) {
        this.numSockets = numSockets;
    }

    /**
     * VM's desired number of virtual processors cores per socket.
     *
     * @return numVcpusPerSocket
     **/
    public Integer getNumVcpusPerSocket() {
        return numVcpusPerSocket;
    }

    public void setNumVcpusPerSocket(Integer numVcpusPerSocket) {
        this.numVcpusPerSocket = numVcpusPerSocket;
    }

    /**
     * Power state of the VM.
     *
     * @return powerState
     **/
    public String getPowerState() {
        return powerState;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }

    public Affinity getAffinity() {
        return affinity;
    }

    public void setAffinity(Affinity affinity) {
        this.affinity = affinity;
    }
}
