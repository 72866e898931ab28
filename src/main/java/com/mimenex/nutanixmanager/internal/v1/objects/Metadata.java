package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The int fields read 0 when their key is missing, so absence and a reported zero cannot be told
 * apart.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Metadata {

    @JsonProperty("grandTotalEntities")
    private int grandTotalEntities;

    /**
     * Nothing here relates totalEntities to grandTotalEntities, and a value beyond int range fails
     * deserialization.
     */
    @JsonProperty("totalEntities")
    private int totalEntities;

    @JsonProperty("filterCriteria")
    private String filterCriteria;

    /**
     * @param grandTotalEntities
     *            the grandTotalEntities to set
     */
    public void setGrandTotalEntities(int grandTotalEntities) {
        this.grandTotalEntities = grandTotalEntities;
    }

    /**
     * @return the grandTotalEntities
     */
    public int getGrandTotalEntities() {
        return grandTotalEntities;
    }

    /**
     * @param totalEntities
     *            the totalEntities to set
     */
    public void setTotalEntities(int totalEntities) {
        this.totalEntities = totalEntities;
    }

    /**
     * @return the totalEntities
     */
    public int getTotalEntities() {
        return totalEntities;
    }

    /**
     * @param filterCriteria
     *            the filterCriteria to set
     */
    public void setFilterCriteria(String filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    /**
     * @return the filterCriteria
     */
    public String getFilterCriteria() {
        return filterCriteria;
    }

}
