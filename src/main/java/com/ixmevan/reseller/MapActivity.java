package com.ixmevan.reseller;

public class MapActivity extends MenuActivity {
	// TODO(issue 6): the merchants near the person on a map.
}
