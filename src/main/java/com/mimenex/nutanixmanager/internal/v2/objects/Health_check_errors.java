/*
 * Empty v2 placeholder: every JSON key is skipped, and it is Java-serializable with a fixed
 * serialVersionUID.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Health_check_errors implements Serializable {

	private static final long serialVersionUID = 1187008749807695018L;

}
