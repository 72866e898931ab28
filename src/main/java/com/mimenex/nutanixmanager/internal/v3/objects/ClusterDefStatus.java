package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The status of a v3 cluster; it carries the same resources as the spec.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClusterDefStatus extends Cluster {
}
