package com.mimenex.nutanixmanager.internal.v3.objects.img;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One attribute of an entity in a groups answer: its name and its values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {

    @JsonProperty("name")
    private String name;
    @JsonProperty("values")
    private List<Values> values;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValues(List<Values> values) {
        this.values = values;
    }

    public List<Values> getValues() {
        return values;
    }
}
