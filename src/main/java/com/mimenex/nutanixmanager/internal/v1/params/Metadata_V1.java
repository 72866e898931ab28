/*
 * Holds the paging block of a list reply, bound by Jackson from camelCase JSON keys such as
 * "grandTotalEntities" and "nextCursor". Each field has a plain getter and setter.
 */
package com.mimenex.nutanixmanager.internal.v1.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys not declared here are skipped, so extra paging fields in a reply do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Metadata_V1 {

	/**
	 * page, count, the two indexes and both totals are primitive longs. A key missing from the
	 * JSON leaves 0, so a caller cannot tell a missing value from a real zero.
	 */
	@JsonProperty(value = "page")
	private long page;

	@JsonProperty(value = "count")
	private long count;

	/**
	 * The string fields (filterCriteria, both cursors, searchString, sortCriteria) stay null when
	 * their key is missing, unlike the numeric fields.
	 */
	@JsonProperty(value = "filterCriteria")
	private String filterCriteria;

	@JsonProperty(value = "grandTotalEntities")
	private long grandTotalEntities;

	/**
	 * The cursors are kept as opaque strings; nothing here parses, checks or compares them.
	 */
	@JsonProperty(value = "nextCursor")
	private String nextCursor;

	@JsonProperty(value = "endIndex")
	private long endIndex;

	@JsonProperty(value = "previousCursor")
	private String previousCursor;

	@JsonProperty(value = "searchString")
	private String searchString;

	@JsonProperty(value = "sortCriteria")
	private String sortCriteria;

	/**
	 * startIndex, endIndex and the totals are stored as given. No setter checks that startIndex
	 * stays below endIndex or that totalEntities fits within grandTotalEntities.
	 */
	@JsonProperty(value = "startIndex")
	private long startIndex;

	@JsonProperty(value = "totalEntities")
	private long totalEntities;

	public long getPage() {
		return page;
	}
	public void setPage(long page) {
		this.page = page;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public String getFilterCriteria() {
		return filterCriteria;
	}
	public void setFilterCriteria(String filterCriteria) {
		this.filterCriteria = filterCriteria;
	}
	public long getGrandTotalEntities() {
		return grandTotalEntities;
	}
	public void setGrandTotalEntities(long grandTotalEntities) {
		this.grandTotalEntities = grandTotalEntities;
	}
	public String getNextCursor() {
		return nextCursor;
	}
	public void setNextCursor(String nextCursor) {
		this.nextCursor = nextCursor;
	}
	public long getEndIndex() {
		return endIndex;
	}
	public void setEndIndex(long endIndex) {
		this.endIndex = endIndex;
	}
	public String getPreviousCursor() {
		return previousCursor;
	}
	public void setPreviousCursor(String previousCursor) {
		this.previousCursor = previousCursor;
	}
	public String getSearchString() {
		return searchString;
	}
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	public String getSortCriteria() {
		return sortCriteria;
	}
	public void setSortCriteria(String sortCriteria) {
		this.sortCriteria = sortCriteria;
	}
	public long getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(long startIndex) {
		this.startIndex = startIndex;
	}
	public long getTotalEntities() {
		return totalEntities;
	}

	public void setTotalEntities(long totalEntities) {
		this.totalEntities = totalEntities;
	}
}
