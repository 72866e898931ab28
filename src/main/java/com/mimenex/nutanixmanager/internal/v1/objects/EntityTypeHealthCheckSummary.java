package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Unknown keys are dropped on read. Each map and string field stays null when its key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityTypeHealthCheckSummary {

    /**
     * Map values are untyped, so nested JSON objects arrive as LinkedHashMap and arrays as
     * ArrayList; check the type before casting.
     */
    @JsonProperty("checksInError")
    private Map<String, Object> checksInError = null;

    @JsonProperty("detailedCheckSummary")
    private Map<String, Object> detailedCheckSummary = null;

    @JsonProperty("entityType")
    private String entityType;

    @JsonProperty("filterCriteria")
    private String filterCriteria;

    /**
     * JSON object keys are always text, so the Object keys here hold String values. Each value
     * must fit a long; a larger number fails deserialization, and a JSON null is kept as a null
     * entry.
     */
    @JsonProperty("healthSummary")
    private Map<Object, Long> healthSummary = null;

    /**
     * @return the checksInError
     */
    public Map<String, Object> getChecksInError() {
        return checksInError;
    }

    /**
     * @param checksInError
     *            the checksInError to set
     */
    public void setChecksInError(Map<String, Object> checksInError) {
        this.checksInError = checksInError;
    }

    /**
     * @return the detailedCheckSummary
     */
    public Map<String, Object> getDetailedCheckSummary() {
        return detailedCheckSummary;
    }

    /**
     * @param detailedCheckSummary
     *            the detailedCheckSummary to set
     */
    public void setDetailedCheckSummary(Map<String, Object> detailedCheckSummary) {
        this.detailedCheckSummary = detailedCheckSummary;
    }

    /**
     * @return the entityType
     */
    public String getEntityType() {
        return entityType;
    }

    /**
     * @param entityType
     *            the entityType to set
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * @return the filterCriteria
     */
    public String getFilterCriteria() {
        return filterCriteria;
    }

    /**
     * @param filterCriteria
     *            the filterCriteria to set
     */
    public void setFilterCriteria(String filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    /**
     * @return the healthSummary
     */
    public Map<Object, Long> getHealthSummary() {
        return healthSummary;
    }

    /**
     * @param healthSummary
     *            the healthSummary to set
     */
    public void setHealthSummary(Map<Object, Long> healthSummary) {
        this.healthSummary = healthSummary;
    }

}
