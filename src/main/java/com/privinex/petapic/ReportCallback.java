/*
 * Status callback for the registration request: it keeps its reporter but ignores every result.
 */
package com.privinex.petapic;

import com.cf.linno.android.StatusCallback;

public class ReportCallback implements StatusCallback
{
	final RegistrationReporter reporter;

	public ReportCallback(RegistrationReporter reporter_) {
		reporter = reporter_;
	}

	public void onStatus(boolean ok, String message, Object data) {}
}
