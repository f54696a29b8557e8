package com.ixmevan.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A dialog in the given theme that shows one line of text while work goes on.
 */
public class IcubeProgressDialog extends Dialog {

	public IcubeProgressDialog(Context context, int themeResId, String message) {
		super(context, themeResId);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		setContentView(messageView);
	}
}
