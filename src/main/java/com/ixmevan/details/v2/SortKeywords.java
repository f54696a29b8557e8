/*
 * Pairs a keyword with an int weightage; the weightage defaults to 0 and is stored with no bounds.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;

public class SortKeywords extends AbstractDetail {
	String keyword;
	int weightage;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getWeightage() {
		return weightage;
	}

	public void setWeightage(int weightage) {
		this.weightage = weightage;
	}

	
}
