/*
 * Three values: the server kinds PC and PE, plus errorFault.
 */
package com.mimenex.nutanixmanager;

public enum NutanixServerType {

    errorFault,
    PC,
    PE
}
