/*
 * Declares a public class with no fields and no methods beyond the default constructor.
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

public class NutanixConverter {

}
