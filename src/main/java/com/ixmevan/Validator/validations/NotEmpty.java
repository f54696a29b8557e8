package com.ixmevan.Validator.validations;

import android.content.Context;
import android.text.TextUtils;

/**
 * Passes when the field holds any text at all; spaces count as text.
 */
public class NotEmpty extends Validation {

	private NotEmpty(String errorMessage) {
		super(errorMessage);
	}

	/**
	 * The context is not needed by this rule; callers pass their screen.
	 */
	public static Validation build(Context context, String errorMessage) {
		return new NotEmpty(errorMessage);
	}

	@Override
	public boolean isValid(String text) {
		return !TextUtils.isEmpty(text);
	}
}
