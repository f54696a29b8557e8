package com.ixmevan.Validator;

import android.content.Context;

import java.util.ArrayList;

/**
 * A set of fields that is valid when every field's rules pass.
 */
public class Form {

	private ArrayList<Field> fields = new ArrayList<Field>();

	/**
	 * The context is not needed by the form; callers pass their screen.
	 */
	public Form(Context context) {
	}

	public void addField(Field field) {
		fields.add(field);
	}

	/**
	 * Checks every field, so each failing one shows its message, not only the first.
	 */
	public boolean isValid() {
		boolean valid = true;
		for (Field field : fields) {
			if (!field.isValid()) {
				valid = false;
			}
		}
		return valid;
	}
}
