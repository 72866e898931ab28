/*
 * Paging and query data that accompanies a list response, read from JSON by Jackson and also
 * writable through setters. Counts and indexes are primitive longs and the criteria and cursors
 * are Strings, so absent keys give 0 or null.
 */
package com.mimenex.nutanixmanager.internal.v2.params;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties( ignoreUnknown = true )
public class Metadata
{
	/**
	 * grand_total_entities and total_entities are separate keys; nothing here relates them or
	 * checks one against the other or against count.
	 */
	@JsonProperty( "grand_total_entities" )
	private long grand_total_entities;

	@JsonProperty( "end_index" )
	private long end_index;

	@JsonProperty( "sort_criteria" )
	private String sort_criteria;

	@JsonProperty( "count" )
	private long count;

	@JsonProperty( "total_entities" )
	private long total_entities;

	@JsonProperty( "filter_criteria" )
	private String filter_criteria;

	/**
	 * page, start_index and end_index are stored as given; no check keeps start_index at or below
	 * end_index.
	 */
	@JsonProperty( "page" )
	private long page;

	/**
	 * next_cursor and previous_cursor stay null when the response has no such key, which callers
	 * can test before requesting another page.
	 */
	@JsonProperty( "next_cursor" )
	private String next_cursor;

	@JsonProperty( "search_string" )
	private String search_string;

	@JsonProperty( "start_index" )
	private long start_index;

	@JsonProperty( "previous_cursor" )
	private String previous_cursor;

	public long getCount()
	{
		return count;
	}

	public void setCount( long count )
	{
		this.count = count;
	}

	public long getEnd_index()
	{
		return end_index;
	}

	public void setEnd_index( long end_index )
	{
		this.end_index = end_index;
	}

	public String getFilter_criteria()
	{
		return filter_criteria;
	}

	public void setFilter_criteria( String filter_criteria )
	{
		this.filter_criteria = filter_criteria;
	}

	public long getGrand_total_entities()
	{
		return grand_total_entities;
	}

	public void setGrand_total_entities( long grand_total_entities )
	{
		this.grand_total_entities = grand_total_entities;
	}

	public String getNext_cursor()
	{
		return next_cursor;
	}

	public void setNext_cursor( String next_cursor )
	{
		this.next_cursor = next_cursor;
	}

	public long getPage()
	{
		return page;
	}

	public void setPage( long page )
	{
		this.page = page;
	}

	public String getPrevious_cursor()
	{
		return previous_cursor;
	}

	public void setPrevious_cursor( String previous_cursor )
	{
		this.previous_cursor = previous_cursor;
	}

	public String getSearch_string()
	{
		return search_string;
	}

	public void setSearch_string( String search_string )
	{
		this.search_string = search_string;
	}

	public String getSort_criteria()
	{
		return sort_criteria;
	}

	public void setSort_criteria( String sort_criteria )
	{
		this.sort_criteria = sort_criteria;
	}

	public long getStart_index()
	{
		return start_index;
	}

	public void setStart_index( long start_index )
	{
		this.start_index = start_index;
	}

	public long getTotal_entities()
	{
		return total_entities;
	}

	public void setTotal_entities( long total_entities )
	{
		this.total_entities = total_entities;
	}
}
