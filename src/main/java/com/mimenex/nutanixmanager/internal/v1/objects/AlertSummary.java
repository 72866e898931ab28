/*
 * Holds an alert summary read by Jackson. The JSON keys "alertSummaries" and "count" fill the two
 * fields, and any other keys in the payload are dropped instead of failing the parse.
 */
package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertSummary {

    @JsonProperty("alertSummaries")
    private Map<String, Object> alertSummaries;

    /**
     * This is a primitive long, so a payload without "count" leaves it at 0 rather than null.
     */
    @JsonProperty("count")
    private long count;

    /**
     * @return the alertSummaries
     */
    public Map<String, Object> getAlert_summaries() {
        return alertSummaries;
    }

    /**
     * @param alertSummaries
     *            the alertSummaries to set
     */
    public void setAlert_summaries(Map<String, Object> alertSummaries) {
        this.alertSummaries = alertSummaries;
    }

    /**
     * @return the count
     */
    public long getCount() {
        return count;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(long count) {
        this.count = count;
    }

}
