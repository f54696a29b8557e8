package com.ixmevan.reseller;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra (a gift preview, or the payment page at checkout) under the
 * "header" extra.
 */
public class Webview extends MenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderText(getIntent().getStringExtra("header"));
		WebView webView = new WebView(this);
		// Links, such as the payment page's, open in this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		mainLayout.removeAllViews();
		mainLayout.addView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
