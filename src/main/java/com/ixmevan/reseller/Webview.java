package com.ixmevan.reseller;

public class Webview extends MenuActivity {
	// TODO(issue 7): show the "url" extra under the "header" extra.
}
