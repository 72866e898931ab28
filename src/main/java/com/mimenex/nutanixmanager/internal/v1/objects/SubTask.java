/*
 * Holds one sub-task's progress as mapped from JSON by Jackson: component, message, status,
 * percentage, four timestamps, error code and tag. The class-level ignoreUnknown setting makes
 * deserialization skip keys that have no matching property instead of failing. Data enters through
 * the setters and leaves through the getters, with no logic between them.
 */
package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * POJO class for  SubTask entity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubTask {

    @JsonIgnoreProperties(ignoreUnknown=true)
    private String component;

    @JsonIgnoreProperties(ignoreUnknown=true)
    private String subTaskMessage;

    @JsonIgnoreProperties(ignoreUnknown=true)
    private String status;

    /**
     * Primitive int, so a missing percentage reads as 0 and cannot be told apart from a reported
     * zero.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    private int percentageCompleted;

    /**
     * The four Usecs timestamps are primitive longs that stay 0 when absent, so a difference such
     * as endTimeUsecs minus startTimeUsecs only means something when both values are non-zero.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    private long createTimeUsecs;

    @JsonIgnoreProperties(ignoreUnknown=true)
    private long startTimeUsecs;

    @JsonIgnoreProperties(ignoreUnknown=true)
    private long lastUpdateTimeUsecs;

    @JsonIgnoreProperties(ignoreUnknown=true)
    private long endTimeUsecs;

    /**
     * Also a primitive int, so an absent errorCode reads as 0.
     */
    @JsonIgnoreProperties(ignoreUnknown=true)
    private int errorCode;

    @JsonIgnoreProperties(ignoreUnknown=true)
    private String taskTag;

    // Setters
    public void setComponent(String component) {
        this.component = component;
    }

    public void setSubTaskMessage(String subTaskMessage) {
        this.subTaskMessage = subTaskMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The parameter is spelled differently, but Jackson takes the property name from the method,
     * so the JSON key percentageCompleted lands here.
     */
    public void setPercentageCompleted(int precentageCompleted) {
        this.percentageCompleted = precentageCompleted;
    }

    public void setCreateTimeUsecs(long createTimeUsecs) {
        this.createTimeUsecs = createTimeUsecs;
    }

    public void setStartTimeUsecs(long startTimeUsecs) {
        this.startTimeUsecs = startTimeUsecs;
    }

    public void setLastUpdateTimeUsecs(long lastUpdateTimeUsecs) {
        this.lastUpdateTimeUsecs = lastUpdateTimeUsecs;
    }

    public void setEndTimeUsecs(long endTimeUsecs) {
        this.endTimeUsecs = endTimeUsecs;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    // Getters
    public String getComponent() {
        return component;
    }


    public String getSubTaskMessage() {
        return subTaskMessage;
    }


    public String getStatus() {
        return status;
    }

    public int getPercentageCompleted() {
        return percentageCompleted;
    }

    public long getCreateTimeUsecs() {
        return createTimeUsecs;
    }

    public long getStartTimeUsecs() {
        return startTimeUsecs;
    }

    public long getLastUpdateTimeUsecs() {
        return lastUpdateTimeUsecs;
    }

    public long getEndTimeUsecs() {
        return endTimeUsecs;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getTaskTag() {
        return taskTag;
    }
}
