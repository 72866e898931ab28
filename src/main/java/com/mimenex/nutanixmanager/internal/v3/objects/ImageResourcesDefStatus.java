/*
 * Extends the image resources mapping with the fields found only in status: a list of retrieval
 * URIs and the image size in bytes.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageResourcesDefStatus extends ImageResources {

    /**
     * Starts empty, so a status without retrieval_uri_list reads as an empty list.
     */
    @JsonProperty("retrieval_uri_list")
    private List<String> retrievalUriList = new ArrayList<>();

    /**
     * A primitive long, so a missing size_bytes reads as 0 and cannot be told apart from a real
     * size of zero.
     */
    @JsonProperty("size_bytes")
    private long sizeBytes;

    /**
     * Retrieval URIs of the image.
     *
     * @return retrievalUriList
     */

    public List<String> getRetrievalUriList() {
        return retrievalUriList;
    }

    public void setRetrievalUriList(List<String> retrievalUriList) {
        this.retrievalUriList = retrievalUriList;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }
}
