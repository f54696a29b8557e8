package com.ixmevan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field; layouts inflate it through the (Context, AttributeSet) constructor.
 */
public class IcubeEditTextView extends EditText {

	public IcubeEditTextView(Context context) {
		super(context);
	}

	public IcubeEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
