/*
 * Updates the stamp panel after each layout change. It reports the size to the fragment's
 * listener, shows each arrow only when its side is not yet visible, and then decides which
 * app-promotion panel in the stamp flipper to show. That choice depends on the app language,
 * whether the tagged package is installed, and per-app flags in KabusePrefs. The two private
 * helpers set those flags and report changes as events. Tapping a shown panel hides it and
 * restores the highlight background.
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
import apps.android.pape.common.LayoutChangeListener;
import apps.android.pape.dao.newmark.KabusePrefs;

import com.cf.linno.android.LocaleUtil;

import java.util.HashMap;
import java.util.Map;

class StampPanelLayoutListener implements LayoutChangeListener {
	final StampPanelFragment fragment;

	StampPanelLayoutListener(StampPanelFragment stampPanelFragment) {
		fragment = stampPanelFragment;
	}

	@Override
	public void onLayoutChanged(int width, int height, boolean visibleLeft,
			boolean visibleRight, Context c) {

		// The listener is optional; when it is null no size is reported, and the helpers log no
		// events either.
		if (fragment.listener != null) {
            fragment.listener.onProgress(width, height);
        }

        // An arrow is hidden when its side is already visible, so visibleLeft true hides the left
        // arrow.
        if (visibleLeft) {
            fragment.rootView.findViewById(id.arrowleft).setVisibility(View.GONE);
        } else {
            fragment.rootView.findViewById(id.arrowleft).setVisibility(View.VISIBLE);
        }
        if (visibleRight) {
            fragment.rootView.findViewById(id.arrowright).setVisibility(View.GONE);
        } else {
            fragment.rootView.findViewById(id.arrowright).setVisibility(View.VISIBLE);
        }

        RelativeLayout r = (RelativeLayout) fragment.stampFlipper.findViewById(id.stamp_marketfirst);
        LinearLayout l = (LinearLayout)fragment.stampFlipper.findViewById(id.mark_kabuse_appstore);
        // If either panel is missing from the current flipper content, nothing is promoted and the
        // highlight background is used.
        if (r == null || l == null) {
            fragment.setHighlightBackground();
        } else {
            // The app name comes from a child's tag. The panel's own tag is the value checked for
            // installation and logged as "app".
            String appname = r.findViewById(2131558961).getTag().toString();
            KabusePrefs kp = new KabusePrefs(c);
            // First case: the language is "ja" and the tagged package is not installed. The
            // install state is recorded and reported before the market panel is shown over a
            // normal background.
            if ("ja".equals(LocaleUtil.getLanguage(fragment.appContext))
                    && !fragment.isPackageInstalled(c, r.getTag().toString())) {
                reportInstallState(kp, appname, r.getTag().toString());
                fragment.setNormalBackground();
                r.setVisibility(View.VISIBLE);
                // On finger lift the panel clears its background, the bottom layout gets the
                // setting background, the highlight returns and the panel hides. Returning true
                // consumes every event, so touches never reach views beneath the panel.
                r.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setBackgroundResource(drawable.clear);
                            // View.setBackground exists only from API level 16, so older devices
                            // use setBackgroundResource with the same drawable.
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
            } else if ("ja".equals(LocaleUtil.getLanguage(fragment.appContext))
                    && ensureInstalled(kp, appname, r.getTag().toString())) {
                fragment.setNormalBackground();
                l.setVisibility(View.VISIBLE);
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
            } else {
                // Reached for any other language, or when ensureInstalled returns false; the
                // highlight background stays.
                fragment.setHighlightBackground();
            }
        }

    }

	// Returns true when the app-store panel for the installed app has not been opened yet
	private boolean ensureInstalled(KabusePrefs kp, String appname, String adid) {
		// Each of the five recognised app names has its own pair of KabusePrefs entries: an open
		// flag, and a preinstalled state where -1 means not yet recorded. For an unrecognised name
		// nothing is stored and false is returned.
		boolean shown = false;
		boolean evt = false;

		if (appname.equals("com.privinex.decopic")) {
		    if (!kp.isKabuseOpen()) {
		        // The first time an app is seen installed, its state moves from -1 to 1 and an
		        // event is flagged. Later calls find 1, so they neither change it nor log again.
		        if (kp.getPreinstalled() == -1) {
		            kp.setPreinstalled(1);
		            evt = true;
		        }
		        shown = true;
		    }
		} else if (appname.equals("com.privinex.cunpic")) {
		    if (!kp.isKabuseOpenCun()) {
		        if (kp.getPreinstalledCun() == -1) {
		            kp.setPreinstalledCun(1);
		            evt = true;
		        }
		        shown = true;
		    }
		} else if (appname.equals("com.privinex.calendar")) {
		    if (!kp.isKabuseOpenPetacal()) {
		        if (kp.getPreinstalledPetacal() == -1) {
		            kp.setPreinstalledPetacal(1);
		            evt = true;
		        }
		        shown = true;
		    }
		} else if (appname.equals("jp.co.weltalin.android.ycalendar")) {
		    if (!kp.isKabuseOpenKantan()) {
		        if (kp.getPreinstalledKantan() == -1) {
		            kp.setPreinstalledKantan(1);
		            evt = true;
		        }
		        shown = true;
		    }
		} else if (appname.equals("com.privinex.coletto")) {
		    if (!kp.isKabuseOpenColetto()) {
		        if (kp.getPreinstalledColetto() == -1) {
		            kp.setPreinstalledColetto(1);
		            evt = true;
		        }
		        shown = true;
		    }
		}

		// The event carries the panel tag under "app". It is skipped when no listener is set, even
		// though the new state has already been stored.
		if (evt == true && fragment.listener != null) {
		    Map<String, String> value = new HashMap<String, String>();
		    value.put("app", adid);
		    fragment.listener.logEvent("AppInstalledPalet_Installed", value);
		}
		return shown;
	}

	private void reportInstallState(KabusePrefs kp, String appname, String adid) {
		// Mirrors ensureInstalled for a missing package: a state of -1 becomes 0 and is reported
		// once as not installed.
		boolean first = false;
		boolean show  = false;

	    if (appname.equals("com.privinex.decopic")) {
	        if (kp.getPreinstalled() == -1) {
	            kp.setPreinstalled(0);
	            first = true;
	        }
	        // An open flag that is already set while the package is absent is reported as an
	        // uninstall. Unlike the first-time event, this one is sent on every call where the
	        // condition holds.
	        if (kp.isKabuseOpen()) {
	            show      = true;
	        }
	    } else if (appname.equals("com.privinex.cunpic")) {
	        if (kp.getPreinstalledCun() == -1) {
	            kp.setPreinstalledCun(0);
	            first = true;
	        }
	        if (kp.isKabuseOpenCun()) {
	            show      = true;
	        }
	    } else if (appname.equals("com.privinex.calendar")) {
	        if (kp.getPreinstalledPetacal() == -1) {
	            kp.setPreinstalledPetacal(0);
	            first = true;
	        }
	        if (kp.isKabuseOpenPetacal()) {
	            show      = true;
	        }
	    } else if (appname.equals("jp.co.weltalin.android.ycalendar")) {
	        if (kp.getPreinstalledKantan() == -1) {
	            kp.setPreinstalledKantan(0);
	            first = true;
	        }
	        if (kp.isKabuseOpenKantan()) {
	            show      = true;
	        }
	    } else if (appname.equals("com.privinex.coletto")) {
	        if (kp.getPreinstalledColetto() == -1) {
	            kp.setPreinstalledColetto(0);
	            first = true;
	        }
	        if (kp.isKabuseOpenColetto()) {
	            show      = true;
	        }
	    }

		// Both events can be logged in one call, each with its own map holding the tag under
		// "app".
		if (first == true && fragment.listener != null) {
	        Map<String, String> value = new HashMap<String, String>();
	        value.put("app", adid);
	        fragment.listener.logEvent("AppInstalledPalet_NotInstalled", value);
		}

	    if (show && fragment.listener != null) {
	        Map<String, String> value = new HashMap<String, String>();
	        value.put("app", adid);
	        fragment.listener.logEvent("AppInstalledPalet_UnInstall", value);
	    }
	}
}
