package com.ixmevan.Validator.validations;

import android.content.Context;

/**
 * Passes when the two values given to build are equal. The values are taken when the rule is
 * built, so the field's own text is not read: build the form again to check new input.
 */
public class IsEqual extends Validation {

	private String value;
	private String otherValue;

	private IsEqual(String value, String otherValue, String errorMessage) {
		super(errorMessage);
		this.value = value;
		this.otherValue = otherValue;
	}

	/**
	 * The context is not needed by this rule; callers pass their screen.
	 */
	public static Validation build(Context context, String value, String otherValue, String errorMessage) {
		return new IsEqual(value, otherValue, errorMessage);
	}

	@Override
	public boolean isValid(String text) {
		return value.equals(otherValue);
	}
}
