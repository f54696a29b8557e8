package com.ixmevan.reseller;

public class MyFavoriteList extends MenuActivity {
	// TODO(issue 8): the person's favourite merchants.
}
