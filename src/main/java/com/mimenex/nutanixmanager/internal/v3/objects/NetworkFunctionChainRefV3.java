package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A reference to a network function chain; kind and uuid come from Reference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkFunctionChainRefV3 extends Reference {
}
