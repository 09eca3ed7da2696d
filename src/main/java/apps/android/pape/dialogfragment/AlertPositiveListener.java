/*
 * Adapts a dialog button click into a call on the owning fragment's onPositiveClick, passing the
 * same dialog and button id through.
 */
package apps.android.pape.dialogfragment;

import android.content.DialogInterface;

class AlertPositiveListener implements DialogInterface.OnClickListener {
	final AbstractAlertDialogFragment dialogFragment;

	AlertPositiveListener(final AbstractAlertDialogFragment fragment) {
		super();
		this.dialogFragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		this.dialogFragment.onPositiveClick(dialog, which);
	}
}
