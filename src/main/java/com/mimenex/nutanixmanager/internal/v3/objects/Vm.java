package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The spec of VmIntentResponse; it has the same shape as VmSpec.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Vm extends VmSpec {
}
