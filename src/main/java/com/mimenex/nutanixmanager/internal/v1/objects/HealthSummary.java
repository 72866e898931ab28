/*
 * Maps a health summary JSON object onto three fields: a list of per-entity-type summaries, a map
 * of HealthCheckSummary values keyed by string, and a status string. Jackson binds each one by the
 * key on its field annotation and ignores unknown keys.
 */
package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HealthSummary {

    /**
     * The explicit null means a missing key leaves null here, not an empty list, so callers must
     * check for null before iterating. Each element is bound as an EntityTypeHealthCheckSummary.
     */
    @JsonProperty("entityTypeSummaries")
    private List<EntityTypeHealthCheckSummary> entityTypeSummaries = null;

    /**
     * Each key is a field name of the nested JSON object and each value is bound as a
     * HealthCheckSummary. The field stays null when the key is absent.
     */
    @JsonProperty("healthCheckSummaries")
    private Map<String, HealthCheckSummary> healthCheckSummaries = null;

    /**
     * The status is stored as a raw string, so any value the payload sends is accepted unchecked.
     */
    @JsonProperty("healthStatus")
    private String healthStatus;

    /**
     * @return the entityTypeSummaries
     */
    public List<EntityTypeHealthCheckSummary> getEntityTypeSummaries() {
        // Returns the stored list itself, so a caller's changes to it show up here.
        return entityTypeSummaries;
    }

    /**
     * @param entityTypeSummaries
     *            the entityTypeSummaries to set
     */
    public void setEntityTypeSummaries(List<EntityTypeHealthCheckSummary> entityTypeSummaries) {
        this.entityTypeSummaries = entityTypeSummaries;
    }

    /**
     * @return the healthCheckSummaries
     */
    public Map<String, HealthCheckSummary> getHealthCheckSummaries() {
        return healthCheckSummaries;
    }

    /**
     * @param healthCheckSummaries
     *            the healthCheckSummaries to set
     */
    public void setHealthCheckSummaries(Map<String, HealthCheckSummary> healthCheckSummaries) {
        this.healthCheckSummaries = healthCheckSummaries;
    }

    /**
     * @return the healthStatus
     */
    public String getHealthStatus() {
        return healthStatus;
    }

    /**
     * @param healthStatus
     *            the healthStatus to set
     */
    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

}
