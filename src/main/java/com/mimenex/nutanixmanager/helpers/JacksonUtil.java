package com.mimenex.nutanixmanager.helpers;

import java.io.IOException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mimenex.nutanixmanager.internal.v2.params.EntityOutput;
import com.mimenex.nutanixmanager.internal.v3.objects.EntityOutputV3;

/**
 * Typed conversion of what Jersey read (maps for erased generics) or of a JSON string. Unknown keys are skipped.
 */
public class JacksonUtil {

	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * A String is parsed as JSON (unless T is String); anything else is converted. A bad input throws IllegalArgumentException.
	 */
	public static <T> T convertValue(Object fromValue, Class<T> toValueType) {
		if (fromValue instanceof String && toValueType != String.class) {
			try {
				return mapper.readValue((String) fromValue, toValueType);
			} catch (IOException e) {
				throw new IllegalArgumentException(e.getMessage(), e);
			}
		}
		return mapper.convertValue(fromValue, toValueType);
	}

	public static <T> EntityOutput<T> convertResponseV2(EntityOutput<?> output, Class<T> entityType) {
		return mapper.convertValue(output, mapper.getTypeFactory().constructParametricType(EntityOutput.class, entityType));
	}

	public static <T> EntityOutputV3<T> convertResponseV3(EntityOutputV3<?> output, Class<T> entityType) {
		return mapper.convertValue(output, mapper.getTypeFactory().constructParametricType(EntityOutputV3.class, entityType));
	}
}
