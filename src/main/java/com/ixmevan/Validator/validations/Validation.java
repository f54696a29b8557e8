package com.ixmevan.Validator.validations;

/**
 * One rule a Field checks its text against, with the message the field shows when it fails.
 */
public abstract class Validation {

	private String errorMessage;

	protected Validation(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Whether the rule passes for the field's current text.
	 */
	public abstract boolean isValid(String text);
}
