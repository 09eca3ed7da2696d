/*
 * Runs at each process start, before any activity: saves a time one day ahead in NewUserPrefs if
 * none is stored, starts a SmartBeat session and sets up YSSens only for Japanese. It then loads
 * the native library and starts copying the filter assets. The other overrides only log or defer
 * to the base class.
 */
package apps.android.pape.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import apps.android.pape.dao.newmark.NewUserPrefs;
import apps.android.pape.drawpicture.FilterEffects;
import apps.android.pape.drawpicture.NativeLibLoader;

import com.cf.linno.android.LocaleUtil;
import com.smrtbeat.SmartBeat;

import java.util.Calendar;
import java.util.Properties;

import jp.co.weltalin.android.yssens.g;

public class PapeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();  

		NewUserPrefs newUserPrefs = new NewUserPrefs(getApplicationContext());

		// A stored 0 means no time was ever saved, so only the first launch writes one and later
		// launches keep it; a launch at 10:00 stores 10:00 of the next day.
		if(0L == newUserPrefs.getNewUserTime()) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.add(Calendar.DAY_OF_MONTH, 1); // 1日後
			newUserPrefs.setNewUserTime(c.getTimeInMillis());
		}

		try {
			// Loads and initializes the AsyncTask class here on the main thread; a missing class
			// is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
		}

		Context context = getApplicationContext();
		SmartBeat.initAndStartSession(this, "YOUR_SMARTBEAT_API_KEY");

		// 日本語環境でのみ YSSens を初期化
		if (LocaleUtil.getLanguage(context).equals("ja") && !g.a().b()) {
			Properties properties = new Properties(); 
			properties.setProperty("CONFIG_KEY_APP_SPACEID", "YOUR_YSSENS_SPACE_ID");
			g yss = g.a();
			yss.a(this, properties);
			yss.a("service", "com.example.photoapp");
			yss.a("opttype", "smartphone");
		}

		NativeLibLoader.loadLibrary(context);

		FilterEffects.startCopyAssets(context);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(getClass().getName(), "OOM発生");
	}

	@Override  
	public void onTerminate() {
	}  

	@Override  
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);  
	}
}
