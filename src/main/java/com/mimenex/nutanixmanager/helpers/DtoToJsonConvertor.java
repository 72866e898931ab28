/*
 * Converts a DTO into a JSONObject map via JacksonUtil.convertValue; a null input yields an empty
 * map.
 */
package com.mimenex.nutanixmanager.helpers;

public class DtoToJsonConvertor
{
	public static JSONObject convertToJSONObject(Object dtoObject)
	{		
		JSONObject Json = new JSONObject();
		if (null == dtoObject)
			return Json;
		
		Json = JacksonUtil.convertValue(dtoObject, JSONObject.class);	
		
		return Json;
	}
}
