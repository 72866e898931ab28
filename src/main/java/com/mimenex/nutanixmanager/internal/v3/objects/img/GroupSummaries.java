/*
 * Declares no fields or methods, so it carries no data itself.
 */
package com.mimenex.nutanixmanager.internal.v3.objects.img;

public class GroupSummaries {
}
