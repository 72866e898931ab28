/*
 * Mutable holder for one cluster's status: address, name, id, type and two flags for registration
 * and reachability. Each value is kept in its own field and read or written through a plain
 * accessor pair, with no validation.
 */
package com.mimenex.nutanixmanager.internal.v1.objects;

/**
 * POJO class for saving status information for a cluster
 *
 */
public class PrismClusterStatus {

    private String ipAddress;
    /**
     * Starts false, so a status whose setter is never called reports the cluster as not
     * registered.
     */
    private boolean isRegisteredToPc = false;
    private String clusterName;
    private String clusterId;
    /**
     * Starts false. Its accessors are getIsReachable and setIsReachable, so bean-style tools name
     * the property isReachable, not reachable.
     */
    private boolean isReachable = false;
    private String clusterType;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public boolean isRegisteredToPc() {
        return isRegisteredToPc;
    }

    public void setRegisteredToPc(boolean isRegisteredToPc) {
        this.isRegisteredToPc = isRegisteredToPc;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public boolean getIsReachable() {
        return isReachable;
    }

    public void setIsReachable(boolean isReachable) {
        this.isReachable = isReachable;
    }

    public String getClusterType() {
        return clusterType;
    }

    public void setClusterType(String clusterType) {
        this.clusterType = clusterType;
    }
}
