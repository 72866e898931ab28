/*
 * v1 cluster summary read from JSON: the cluster name, its IP address list and whether it is
 * reachable.
 */
package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClusterInfo {

    @JsonProperty("clusterName")
    private String clusterName;

    /**
     * Null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @JsonProperty("ipAddresses")
    private List<String> ipAddresses;

    /**
     * A primitive boolean, so a response without the key reads as false rather than null.
     */
    @JsonProperty("reachable")
    private boolean reachable;

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    public boolean isReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

}
