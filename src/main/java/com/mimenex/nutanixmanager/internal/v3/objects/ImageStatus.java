/*
 * Maps an image status of state, description, message list and resources read as
 * ImageResourcesDefStatus. ImageIntentResponseList uses it directly, and ImageDefStatus and
 * ImageDefStatusV3 extend it with an execution context.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageStatus {
    @JsonProperty("state")
    private String state;
    /**
     * Typed as ImageResourcesDefStatus, so the status form of resources, with retrieval URIs and
     * size, is what gets read.
     */
    @JsonProperty("resources")
    private ImageResourcesDefStatus imageResources = null;
    @JsonIgnoreProperties("name")
    private String name;
    @JsonProperty("description")
    private String description;
    /**
     * Has no default list, so it is null, not empty, when message_list is absent.
     */
    @JsonProperty("message_list")
    private List<MessageList> message_list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ImageResourcesDefStatus getImageResources() {
        return imageResources;
    }

    public void setImageResources(ImageResourcesDefStatus imageResources) {
        this.imageResources = imageResources;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<MessageList> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(List<MessageList> message_list) {
        this.message_list = message_list;
    }
}
