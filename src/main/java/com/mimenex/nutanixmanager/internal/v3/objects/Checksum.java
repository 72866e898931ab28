package com.mimenex.nutanixmanager.internal.v3.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The image checksum object. No field of it is read, so its keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Checksum {
}
