/*
 * Binds the JSON key "clusterUuid" to clusterId and "clusterDetails" to clusters, so the Java
 * names differ from the wire names. Unknown keys are ignored.
 */
package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY drops a null or empty-string clusterId and a null clusters from serialized output.
 */
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrismClusterDetails {
    @JsonProperty(value = "clusterUuid")
    private String clusterId;

    @JsonProperty(value = "clusterDetails")
    private ClusterInfo clusters;

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public ClusterInfo getClusters() {
        return clusters;
    }

    public void setClusters(ClusterInfo clusters) {
        this.clusters = clusters;
    }

}
