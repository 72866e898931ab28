/*
 * Placeholder for a v1 health summary: every JSON key is skipped.
 */
package com.mimenex.nutanixmanager.internal.v1.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HealthCheckSummary {

}
