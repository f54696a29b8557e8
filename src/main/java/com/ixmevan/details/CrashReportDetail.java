package com.ixmevan.details;

/**
 * The report of an uncaught exception (UnCaughtException), as CrashReportActivity sends it.
 */
public class CrashReportDetail extends AbstractDetail {

	private String report;

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}
}
