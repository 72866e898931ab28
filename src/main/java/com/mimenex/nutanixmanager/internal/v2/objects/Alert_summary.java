/*
 * Carries an alert summary: a count and an untyped map that Jackson fills with whatever nested
 * JSON sits under "alert_summaries".
 */
package com.mimenex.nutanixmanager.internal.v2.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Alert_summary implements Serializable {

	private static final long serialVersionUID = -2232795610327856838L;

	/**
	 * Values arrive as plain Java types (nested maps, lists, strings, numbers, booleans), so
	 * readers must cast them by hand.
	 */
	@JsonProperty(value = "alert_summaries")
	private Map<String, Object> alert_summaries;

	@JsonProperty(value = "count")
	private long count;

	public Map<String, Object> getAlert_summaries() {
		return alert_summaries;
	}

	public void setAlert_summaries(Map<String, Object> alert_summaries) {
		this.alert_summaries = alert_summaries;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
