package com.ixmevan.details;

/**
 * Base shared by GiftSentFilterDetail and WalletFilterDetail: the page of a paged list.
 */
public class FilterDetail extends AbstractDetail {

	/** The page asked for (from 1) and its size, as the paged parameter services take them. */
	private String pageNumber, pageItemSize;

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getPageItemSize() {
		return pageItemSize;
	}

	public void setPageItemSize(String pageItemSize) {
		this.pageItemSize = pageItemSize;
	}
}
