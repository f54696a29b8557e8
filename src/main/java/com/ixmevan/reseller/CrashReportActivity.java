/*
 * Displays a crash report received as an intent extra and posts the same text to the crash report
 * service from onCreate, ignoring the reply.
 */
package com.ixmevan.reseller;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.CrashReportDetail;

import java.util.ArrayList;

/**
 * Opened by UnCaughtException after a crash: shows the "report" extra and sends it to the server.
 */
public class CrashReportActivity extends MenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderText("Crash report");
		mainLayout.removeAllViews();
		View contentView = getLayoutInflater().inflate(R.layout.activity_crash_report, mainLayout, false);
		mainLayout.addView(contentView);
		// The report's lines end in "<br>".
		((TextView) findViewById(R.id.crashReport)).setText(Html.fromHtml(getIntent().getStringExtra("report")));
		// Runs on every onCreate, so a recreated screen, after a rotation for instance, sends the
		// report again.
		sendReport(getIntent().getStringExtra("report"));
	}

	private void sendReport(String report) {
		CrashReportDetail crashReportDetail = new CrashReportDetail();
		crashReportDetail.setReport(report);
		// context comes from IcubeActivity; the empty callback means a successful send changes
		// nothing on screen.
		new RunApi(context).fireApiWithObject(ResellerDelegate.kDeviceCrashReport, crashReportDetail, new ApiCallback() {
			@Override
			public void onSuccess(ArrayList<Detail> list) {
			}
		});
	}
}
