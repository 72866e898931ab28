/*
 * Maps the JSON envelope of a cluster intent response, made of api_version, metadata, spec and
 * status, onto plain fields with getters and setters. Unknown keys are ignored, so extra server
 * fields do not fail the read.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClusterIntentResponse {
    @JsonProperty("api_version")
    private String apiVersion;

    /**
     * The JSON key "metadata" lands in a field named clusterMetadata, and its getter and setter
     * use that name.
     */
    @JsonProperty("metadata")
    private CommonMetadataResponse clusterMetadata = null;

    @JsonProperty("spec")
    private Cluster spec = null;

    @JsonProperty("status")
    private ClusterDefStatus status = null;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public CommonMetadataResponse getClusterMetadata() {
        return clusterMetadata;
    }

    public void setClusterMetadata(CommonMetadataResponse clusterMetadata) {
        this.clusterMetadata = clusterMetadata;
    }

    public Cluster getSpec() {
        return spec;
    }

    public void setSpec(Cluster spec) {
        this.spec = spec;
    }

    public ClusterDefStatus getStatus() {
        return status;
    }

    public void setStatus(ClusterDefStatus status) {
        this.status = status;
    }
}
