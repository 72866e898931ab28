/*
 * A map with String keys that keeps its keys in sorted order, since it extends TreeMap.
 */
package com.mimenex.nutanixmanager.helpers;

import java.util.TreeMap;

public class JSONObject extends TreeMap<String,Object>
{
	private static final long serialVersionUID = 4724390695644112798L;
	public static final String START_OBJECT = "{";
	public static final String END_OBJECT = "}";	
}
