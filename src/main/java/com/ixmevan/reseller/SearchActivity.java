package com.ixmevan.reseller;

public class SearchActivity extends MenuActivity {
	// TODO(issue 6): all search results for the "searchString" extra, page by page.
}
