/*
 * Empty v2 error info object; all of its JSON keys are ignored.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Error_info {

}
