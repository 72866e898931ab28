/*
 * Empty v2 serial port entry; all of its JSON keys are skipped.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Serial_port {

}
