/*
 * Wraps the nutanix_guest_tools block in a single field, which is null when the key is absent.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GuestToolSpec {
    @JsonProperty("nutanix_guest_tools")
    private NutanixGuestToolsSpec nutanix_guest_tools = null;

    public NutanixGuestToolsSpec getNutanix_guest_tools() {
        return nutanix_guest_tools;
    }

    public void setNutanix_guest_tools(NutanixGuestToolsSpec nutanix_guest_tools) {
        this.nutanix_guest_tools = nutanix_guest_tools;
    }
}
