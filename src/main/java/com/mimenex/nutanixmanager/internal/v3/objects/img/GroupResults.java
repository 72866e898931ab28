/*
 * Maps one group of an entity query result: the entities in the group, the value of the column it
 * was grouped by, its entity count and a summaries object. Unknown JSON keys are ignored on
 * reading.
 */
package com.mimenex.nutanixmanager.internal.v3.objects.img;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupResults {

    /**
     * No initializer, so this stays null when the JSON has no entity_results key.
     */
    @JsonProperty("entity_results")
    private List<EntityResults> entity_results;
    @JsonProperty("group_by_column_value")
    private String group_by_column_value;
    /**
     * Primitive int, so a missing key reads as 0 and cannot be told apart from an empty group.
     */
    @JsonProperty("total_entity_count")
    private int total_entity_count;
    @JsonProperty("group_summaries")
    private GroupSummaries group_summaries;

    public void setEntity_results(List<EntityResults> entity_results) {
        this.entity_results = entity_results;
    }

    public List<EntityResults> getEntity_results() {
        return entity_results;
    }

    public void setGroup_by_column_value(String group_by_column_value) {
        this.group_by_column_value = group_by_column_value;
    }

    public String getGroup_by_column_value() {
        return group_by_column_value;
    }

    public void setTotal_entity_count(int total_entity_count) {
        this.total_entity_count = total_entity_count;
    }

    public int getTotal_entity_count() {
        return total_entity_count;
    }

    public void setGroup_summaries(GroupSummaries group_summaries) {
        this.group_summaries = group_summaries;
    }

    public GroupSummaries getGroup_summaries() {
        return group_summaries;
    }
}
