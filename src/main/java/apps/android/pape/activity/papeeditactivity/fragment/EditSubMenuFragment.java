/*
 * Base for the edit screen's sub-menus, which share one fragment tag, so at most one is registered
 * at a time. showWithAnimation removes whatever holds the tag and adds this instance in the same
 * transaction. hide removes this instance and can animate it out. onAttach keeps the activity as a
 * StampProgressListener when it implements that interface.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public abstract class EditSubMenuFragment extends Fragment {

	public static final String TAG = "tag_name_EditSubMenu";

	public static EditSubMenuFragment findSubMenu(FragmentManager fm) {
		return (EditSubMenuFragment) fm.findFragmentByTag(TAG);
	}

	public static void removeSubMenu(FragmentManager fm) {
		Fragment fragment = fm.findFragmentByTag(TAG);
		if (fragment != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 予定のサブメニューが表示されているかを返す
	 */
	public static boolean isSubMenuShowing(FragmentManager fm,
			Class<?> submenuClass) {
		Fragment fragment = fm.findFragmentByTag(TAG);
		// isInstance also matches subclasses of submenuClass.
		if (fragment != null && submenuClass.isInstance(fragment)) {
			return true;
		}
		return false;
	}

	public void showIn(FragmentManager fm, int container) {
		showWithAnimation(fm, container, 0);
	}

	public void showWithAnimation(FragmentManager fm, int container,
			int enterAnim) {
		Fragment fragment = fm.findFragmentByTag(TAG);

		FragmentTransaction tran = fm.beginTransaction();
		if (fragment != null) {
			tran.remove(fragment);
		}

		if (enterAnim != 0) {
			// Only the enter animation is set; exit stays 0, so the removed sub-menu leaves
			// without animation.
			tran.setCustomAnimations(enterAnim, 0);
		}

		tran.add(container, this, TAG);
		// A plain commit throws IllegalStateException if the activity has already saved its state,
		// unlike the static helpers, which allow state loss.
		tran.commit();
	}

	public void hide(int exitAnim) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		if (exitAnim != 0) {
			tran.setCustomAnimations(0, exitAnim);
		}
		tran.remove(this);
		tran.commit();
	}

	StampProgressListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// If the activity is not a StampProgressListener, listener is left as it was, which is
		// null for a new instance.
		if (activity instanceof StampProgressListener) {
			listener = (StampProgressListener) activity;
		}

	}
}
