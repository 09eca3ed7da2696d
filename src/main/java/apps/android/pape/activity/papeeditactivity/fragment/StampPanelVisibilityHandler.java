/*
 * Manages the promotion panels when the stamp panel starts and stops. On start, if the package
 * tagged on the store panel is installed, the market panel is hidden. The store panel is then
 * shown unless the open flag for the app named by the market panel's tag is already set. On stop
 * the highlight background returns, the open flag for the id tagged inside the store panel is set,
 * and that panel is hidden.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import apps.android.pape.R.drawable;
import apps.android.pape.R.id;
import apps.android.pape.common.LifecycleListener;
import apps.android.pape.dao.newmark.KabusePrefs;

class StampPanelVisibilityHandler implements LifecycleListener {
	final StampPanelFragment fragment;

	StampPanelVisibilityHandler(StampPanelFragment stampPanelFragment) {
		fragment = stampPanelFragment;
	}

	@Override
	public void onStart(Context c) {
		RelativeLayout r = (RelativeLayout) fragment.stampFlipper.findViewById(id.stamp_marketfirst);
		LinearLayout l = (LinearLayout) fragment.stampFlipper.findViewById(id.mark_kabuse_appstore);
		// If either panel is missing from the flipper, there is nothing to manage, so start does
		// nothing.
		if (r == null || l == null) {
			return;
		}
		// When the package is not installed, start leaves both panels' visibility unchanged.
		if (fragment.isPackageInstalled(c, l.getTag().toString())) {
		    r.setVisibility(View.GONE);
		    KabusePrefs kp = new KabusePrefs(c);
		    if (r.getTag().toString().equals("com.privinex.decopic") && kp.isKabuseOpen()) {
				fragment.setHighlightBackground();
		    } else if (r.getTag().toString().equals("com.privinex.cunpic") && kp.isKabuseOpenCun()) {
		    	fragment.setHighlightBackground();
		    } else if (r.getTag().toString().equals("com.privinex.calendar") && kp.isKabuseOpenPetacal()) {
		    	fragment.setHighlightBackground();
		    } else if (r.getTag().toString().equals("jp.co.weltalin.android.ycalendar") && kp.isKabuseOpenKantan()) {
		    	fragment.setHighlightBackground();
		    } else if (r.getTag().toString().equals("com.privinex.coletto") && kp.isKabuseOpenColetto()) {
		    	fragment.setHighlightBackground();
		    } else {
		        // Reached when the app's open flag is still false, or when the tag is not one of
		        // the five recognised names.
		        l.setVisibility(View.VISIBLE);
		        // The tap handling matches the layout listener: on lift the panel clears, the
		        // bottom layout gets the setting background, the highlight returns and the panel
		        // hides. Every event is consumed.
		        l.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
		    			if (event.getAction() == MotionEvent.ACTION_UP) {
		    			    v.setBackgroundResource(drawable.clear);
		    				if (Build.VERSION.SDK_INT < 16) {
		    				    fragment.rootView.findViewById(id.bottom_layout).setBackgroundResource(drawable.setting_bg);
		    				} else {
		    				    fragment.rootView.findViewById(id.bottom_layout).setBackground(fragment.getResources().getDrawable(drawable.setting_bg));
		    				}
			    			fragment.setHighlightBackground();
		    			    v.setVisibility(View.GONE);
		    			}
		    	        return true;
					}

		        });
		    }
		}
	}

	@Override
	public void onStop(Context c) {
		// The highlight is restored before the null check, so it happens even when the store panel
		// is absent.
		fragment.setHighlightBackground();
	    LinearLayout l = (LinearLayout) fragment.stampFlipper.findViewById(id.mark_kabuse_appstore);
	    if (l == null) {
	    	return;
	    }

		// The id comes from a tagged child rather than the panel itself. An unrecognised id sets
		// no flag, but the panel is still hidden.
		String adid = l.findViewById(id.appIdTag).getTag().toString();

		KabusePrefs kp = new KabusePrefs(c);
		if (adid.equals("com.privinex.decopic")) {
			kp.setKabuseOpen(true);
		} else if (adid.equals("com.privinex.cunpic")) {
			kp.setKabuseOpenCun(true);
		} else if (adid.equals("com.privinex.calendar")) {
			kp.setKabuseOpenPetacal(true);
		} else if (adid.equals("jp.co.weltalin.android.ycalendar")) {
			kp.setKabuseOpenKantan(true);
		} else if (adid.equals("com.privinex.coletto")) {
			kp.setKabuseOpenColetto(true);
		}
		l.setVisibility(View.GONE);
	}
}
