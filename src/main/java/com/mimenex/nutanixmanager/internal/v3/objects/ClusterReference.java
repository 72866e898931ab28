package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A reference to a cluster; kind and uuid come from Reference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClusterReference extends Reference {
}
