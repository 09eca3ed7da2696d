/*
 * A screen-less relay activity: it saves the intent's fromlocal flag, starts either the activity
 * named by kickclass or the splash activity unless the app's task already holds several
 * activities, and then always finishes itself.
 */
package com.privinex.petapic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import apps.android.pape.dao.newmark.PushPrefs;

public class DummyActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

        PushPrefs pushPrefs = new PushPrefs(getApplicationContext());
		Intent kickintent = getIntent();
		
		// A missing extra defaults to false, and it is saved before any branch, so every launch
		// overwrites the stored value.
		boolean fromlocal = kickintent.getBooleanExtra("fromlocal", false);
		pushPrefs.setFromLocal(fromlocal);
		String kickclass = kickintent.getStringExtra("kickclass");
		
		final Context context = getApplicationContext();
		boolean istask = isAppTaskStacked(context);
		if (!istask) {	
			Intent jumpintent = new Intent();
			// kickclass is used only when present and isCheck() is true; otherwise the splash
			// activity is launched.
			if(kickclass != null && pushPrefs.isCheck()){
	
				jumpintent.setClassName(getApplicationContext(), kickclass);
				startActivity(jumpintent);	
			}
			else{
				jumpintent.setClassName(getApplicationContext(), "apps.android.pape.activity.SplashActivity");
				startActivity(jumpintent);
			}
		}
		finish();
	}

	// only the first task of this package is checked
	private boolean isAppTaskStacked(Context context) {
	    ActivityManager am = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(30);
	    if (null != tasks) {
	        for (ActivityManager.RunningTaskInfo info : tasks) {
	            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
	                // With two or more activities in the first matching task, it reports true;
	                // with exactly one, it reports false.
	                if (1 < info.numActivities) {
	                    return true;
	                }
	                return false;
	            }
	        }
	    }
	    return false;
	}
}
