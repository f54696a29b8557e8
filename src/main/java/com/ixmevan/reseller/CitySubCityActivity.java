package com.ixmevan.reseller;

public class CitySubCityActivity extends MenuActivity {
	// TODO(issue 6): choose a country and a city to list its merchants.
}
