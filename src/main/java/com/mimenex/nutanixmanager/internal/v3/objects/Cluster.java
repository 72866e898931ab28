package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The spec of a v3 cluster; only its resources (network addresses) are kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cluster {

    @JsonProperty("resources")
    private ClusterResources resources = null;

    public ClusterResources getResources() {
        return resources;
    }

    public void setResources(ClusterResources resources) {
        this.resources = resources;
    }

}
