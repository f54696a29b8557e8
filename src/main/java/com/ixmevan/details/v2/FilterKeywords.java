/*
 * Wraps a single keyword string; unlike SortKeywords it extends no base class.
 */
package com.ixmevan.details.v2;

public class FilterKeywords {
	String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
}
