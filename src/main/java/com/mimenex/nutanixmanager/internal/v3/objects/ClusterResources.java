/*
 * Maps a cluster's resources block: a nested ClusterNetwork and a list of runtime status strings,
 * with unknown keys ignored.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClusterResources {
    @JsonProperty("network")
    private ClusterNetwork network = null;

    /**
     * Starts as an empty list, so it stays empty rather than null when the runtime_status_list key
     * is absent.
     */
    @JsonProperty("runtime_status_list")
    private List<String> runtimeStatusList = new ArrayList<String>();

    public ClusterNetwork getNetwork() {
        return network;
    }

    public void setNetwork(ClusterNetwork network) {
        this.network = network;
    }

    public List<String> getRuntimeStatusList() {
        return runtimeStatusList;
    }

    public void setRuntimeStatusList(List<String> runtimeStatusList) {
        this.runtimeStatusList = runtimeStatusList;
    }

}
