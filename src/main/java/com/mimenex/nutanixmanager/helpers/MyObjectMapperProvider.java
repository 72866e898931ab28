/*
 * Jersey asks this provider for an ObjectMapper, and every type gets the one instance, so the
 * single setting covers all JSON it reads.
 */
package com.mimenex.nutanixmanager.helpers;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * ObjectMapper of the Jersey clients: unknown JSON keys are skipped.
 */
@Provider
public class MyObjectMapperProvider implements ContextResolver<ObjectMapper> {

	/**
	 * Built once per provider instance; a configured ObjectMapper can be shared across threads.
	 */
	private final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Override
	public ObjectMapper getContext(Class<?> type) {
		return mapper;
	}
}
