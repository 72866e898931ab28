/*
 * Null-tolerant emptiness checks: null and "" both count as empty, but whitespace does not.
 */
package com.mimenex.nutanixmanager;

public class StringUtil {

	public static boolean isEmptyOrNull(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNotEmpty(String value) {
		return !isEmptyOrNull(value);
	}
}
