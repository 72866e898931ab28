/*
 * Empty v2 node position placeholder; its JSON keys are skipped, and it is Java-serializable with
 * a fixed id.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NodePositionDTO implements Serializable {

	private static final long serialVersionUID = -4379435596820154568L;

}
