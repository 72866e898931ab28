/*
 * Lists the two network model values, E1000 and VIRTIO, as enum constants.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

public enum NetworkModelType {
	E1000,VIRTIO;
}
