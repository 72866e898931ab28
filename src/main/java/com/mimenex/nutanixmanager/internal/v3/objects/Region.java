package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of ChangedRegions.region_list. It is also written to XML by JAXB through its
 * getter/setter pairs, so it keeps the implicit no-argument constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Region {
    @JsonProperty("offset")
    private Long offset = null;

    @JsonProperty("length")
    private Long length = null;

    /**
     * Region type as sent, e.g. REGULAR.
     */
    @JsonProperty("type")
    private String type = null;

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
