package com.mimenex.nutanixmanager.internal.v3.objects.img;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One value entry of an attribute. The inner values are untyped, as Jackson reads them; callers
 * cast them (a uuid arrives as a String).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Values {

    @JsonProperty("values")
    private List<Object> values;

    public void setValues(List<Object> values) {
        this.values = values;
    }

    public List<Object> getValues() {
        return values;
    }
}
