/*
 * Maps a cluster's network block, reading external_data_services_ip and external_ip as strings
 * into getter/setter pairs, and ignores unknown keys.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClusterNetwork {
    @JsonProperty("external_data_services_ip")
    private String externalDataServicesIp;

    @JsonProperty("external_ip")
    private String externalIp;

    public String getExternalDataServicesIp() {
        return externalDataServicesIp;
    }

    public void setExternalDataServicesIp(String externalDataServicesIp) {
        this.externalDataServicesIp = externalDataServicesIp;
    }

    public String getExternalIp() {
        return externalIp;
    }

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }


}
