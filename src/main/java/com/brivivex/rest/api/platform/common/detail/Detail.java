package com.brivivex.rest.api.platform.common.detail;

/**
 * Base of every bean the API layer sends and receives. The XML paths read a public
 * "detailName" field by reflection where a subclass declares one.
 */
public class Detail {

	private String statusCode;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
