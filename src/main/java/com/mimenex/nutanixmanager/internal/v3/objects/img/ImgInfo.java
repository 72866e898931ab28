/*
 * Maps the top-level result of a grouped entity query: the entity type, total and filtered counts
 * of groups and entities, and a list of GroupResults, each holding its own entities. Plain getters
 * and setters only; nothing here checks that the counts agree with the list sizes. Unknown JSON
 * keys are ignored on reading.
 */
package com.mimenex.nutanixmanager.internal.v3.objects.img;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImgInfo {
    @JsonProperty("entity_type")
    private String entity_type;
    /**
     * All four counts are primitive ints, so any count missing from the JSON reads as 0 rather
     * than null.
     */
    @JsonProperty("filtered_group_count")
    private int filtered_group_count;
    @JsonProperty("total_entity_count")
    private int total_entity_count;
    @JsonProperty("filtered_entity_count")
    private int filtered_entity_count;
    /**
     * Stays null when the JSON has no group_results key, so readers should expect null as well as
     * an empty list.
     */
    @JsonProperty("group_results")
    private List<GroupResults> group_results;
    @JsonProperty("total_group_count")
    private int total_group_count;

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setFiltered_group_count(int filtered_group_count) {
        this.filtered_group_count = filtered_group_count;
    }

    public int getFiltered_group_count() {
        return filtered_group_count;
    }

    public void setTotal_entity_count(int total_entity_count) {
        this.total_entity_count = total_entity_count;
    }

    public int getTotal_entity_count() {
        return total_entity_count;
    }

    public void setFiltered_entity_count(int filtered_entity_count) {
        this.filtered_entity_count = filtered_entity_count;
    }

    public int getFiltered_entity_count() {
        return filtered_entity_count;
    }

    public void setGroup_results(List<GroupResults> group_results) {
        this.group_results = group_results;
    }

    public List<GroupResults> getGroup_results() {
        return group_results;
    }

    public void setTotal_group_count(int total_group_count) {
        this.total_group_count = total_group_count;
    }

    public int getTotal_group_count() {
        return total_group_count;
    }
}
