/*
 * Four states a VM can be reported in, including Unknown.
 */
package com.mimenex.nutanixmanager;

public enum PowerState {
    Unknown,
    poweredOn,
    poweredOff,
    suspended
}
