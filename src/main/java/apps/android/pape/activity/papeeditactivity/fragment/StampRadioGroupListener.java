/*
 * When the checked button in the stamp group changes, asks StampPanelFragment to load the stamp
 * page for that selection, passing the fragment's current page.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import com.cf.widget.CheckedChangeListener;
import com.cf.widget.DeepRadioGroup;

class StampRadioGroupListener implements CheckedChangeListener {
	final StampPanelFragment fragment;

	StampRadioGroupListener(StampPanelFragment stampPanelFragment) {
		fragment = stampPanelFragment;
	}

	@Override
	public void onCheckedChanged(DeepRadioGroup group, int checkedId) {
		StampPanelFragment.requestLoadStampPage(fragment, group, checkedId, fragment.page);
	}
}
