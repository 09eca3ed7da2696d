/*
 * Sends this device's push id to the Linno pin service together with ANDROID_ID, device model and
 * OS release, after setting the client's language from the current locale.
 */
package com.privinex.petapic;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cf.linno.android.DialogCallback;
import com.cf.linno.android.LocaleUtil;
import com.cf.linno.android.Linno;

public class RegistrationReporter
{

	public void report(Context ctx, String id) {
		// このdeviceのpin情報を登録する
		String unique = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The model and release strings become the device name and version arguments passed below.
		String devname = Build.MODEL;
		String devver = Build.VERSION.RELEASE;

		// linnoインスタンスの作成
		Linno inst = Linno.getInstance("YOUR_ACCESS_KEY", "YOUR_ACCESS_SECRET", ctx,
				new DialogCallback(ctx));

		inst.setLangCode(LocaleUtil.getLocaleCode(ctx));

		// コールバック部分にはReportCallbackクラスを用いる
		inst.createPinClient(new ReportCallback(this)).updatePushNotificationKey("PETAPIC", "1.4",
		unique,
		devname,
		id,
		"Android",
		devver,
		"enabled",
		"enabled",
		"enabled");
	}
}
