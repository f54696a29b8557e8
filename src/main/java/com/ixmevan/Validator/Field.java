package com.ixmevan.Validator;

import android.widget.TextView;

import com.ixmevan.Validator.validations.Validation;

import java.util.ArrayList;

/**
 * A text field with the rules its text must pass, checked in the order they were added.
 */
public class Field {

	private TextView view;
	private ArrayList<Validation> validations = new ArrayList<Validation>();

	private Field(TextView view) {
		this.view = view;
	}

	public static Field using(TextView view) {
		return new Field(view);
	}

	public Field validate(Validation validation) {
		validations.add(validation);
		return this;
	}

	/**
	 * Shows the message of the first rule that fails on the view; when all pass, clears the
	 * view's error.
	 */
	public boolean isValid() {
		String text = view.getText().toString();
		for (Validation validation : validations) {
			if (!validation.isValid(text)) {
				view.setError(validation.getErrorMessage());
				return false;
			}
		}
		view.setError(null);
		return true;
	}
}
