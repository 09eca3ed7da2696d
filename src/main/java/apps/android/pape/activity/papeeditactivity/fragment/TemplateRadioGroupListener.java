/*
 * When the checked button in the template group changes, asks TemplateThumbListFragment to show
 * the adapter for the newly checked id. The group argument itself is not used.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import com.cf.widget.CheckedChangeListener;
import com.cf.widget.DeepRadioGroup;

class TemplateRadioGroupListener implements CheckedChangeListener {
	final TemplateThumbListFragment fragment;

	TemplateRadioGroupListener(TemplateThumbListFragment templateThumbListFragment) {
		fragment = templateThumbListFragment;
	}

	@Override
	public void onCheckedChanged(DeepRadioGroup group, int checkedId) {
        TemplateThumbListFragment.requestShowAdapter(fragment, checkedId);
	}
}
