package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A reference to a user; kind and uuid come from Reference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserReference extends Reference {
}
