/*
 * Maps a disk address as an adapter type string and a device index, with unknown keys ignored.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskAddressV3 {
    @JsonProperty("adapter_type")
    private String adapterType = null;

    /**
     * A boxed Integer, so a missing device_index is null rather than 0.
     */
    @JsonProperty("device_index")
    private Integer deviceIndex = null;

    public String getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }

    public Integer getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(Integer deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

}
