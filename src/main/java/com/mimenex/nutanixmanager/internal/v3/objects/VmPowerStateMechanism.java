/*
 * Holds the single mechanism string for a VM power state change, read from and written to the JSON
 * key mechanism; unknown JSON keys are skipped when reading.
 */
package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VmPowerStateMechanism {
    @JsonProperty("mechanism")
    private String mechanism = null;

    /**
     * Get mechanism.
     *
     * @return mechanism
     **/
    public String getMechanism() {
        return mechanism;
    }

    public void setMechanism(String mechanism) {
        this.mechanism = mechanism;
    }

}
