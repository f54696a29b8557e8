package com.ixmevan.reseller;

public class CrashReportActivity extends MenuActivity {
	// TODO(issue 11): show the "report" extra and send it.
}
