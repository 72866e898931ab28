package com.mimenex.nutanixmanager.internal.v3.objects.img;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One entity of a groups answer: its id and the attribute values asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityResults {

    @JsonProperty("entity_id")
    private String entity_id;
    /**
     * Null, not empty, when the key is absent.
     */
    @JsonProperty("data")
    private List<Data> data;

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }
}
