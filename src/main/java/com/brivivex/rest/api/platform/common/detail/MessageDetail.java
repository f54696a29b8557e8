package com.brivivex.rest.api.platform.common.detail;

/**
 * A server reply that carries a message instead of data: "errorMessage" or "successMessage".
 */
public class MessageDetail extends Detail {

	private String errorMessage;
	private String successMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}
}
