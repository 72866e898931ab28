package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The status of a subnet as listed or read; state and execution_context come from
 * SubnetCreateStatus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubnetStatus extends SubnetCreateStatus {
}
