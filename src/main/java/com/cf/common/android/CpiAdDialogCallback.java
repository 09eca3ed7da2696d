package com.cf.common.android;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Shows the promotion dialog: the app's image, then Install, Cancel and Close.
 */
class CpiAdDialogCallback implements Runnable {
	final CpiXmlLoadListener listener;
	private final CpiSetting setting;

	CpiAdDialogCallback(CpiXmlLoadListener listener, CpiSetting setting) {
		this.listener = listener;
		this.setting = setting;
	}

	@Override
	public void run() {
		CpiAdActivity activity = listener.cpiAdActivity;
		if (activity.activity == null) {
			return;
		}
		String pkg = setting.packageName;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(activity);
		image.setImageBitmap(setting.image);
		image.setOnClickListener(new CpiImageClickListener(this, pkg, setting.referrer));
		layout.addView(image);
		addButton(layout, "Install").setOnClickListener(new CpiInstallClickListener(this, pkg, setting.referrer));
		addButton(layout, "Cancel").setOnClickListener(new CpiCancelClickListener(this, pkg));
		addButton(layout, "Close").setOnClickListener(new CpiCloseClickListener(this, pkg));

		activity.dialog = new AlertDialog.Builder(activity).setView(layout).create();
		activity.dialog.show();
		if (activity.appId != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("FLURRY_EVENT_PARAM_PKGNAME", pkg);
			FlurryAgent.logEvent("EVENT_CPI_DIALOG_SHOW", params);
		}
	}

	private static Button addButton(LinearLayout layout, String label) {
		Button button = new Button(layout.getContext());
		button.setText(label);
		layout.addView(button);
		return button;
	}
}
