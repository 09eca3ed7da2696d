/*
 * Supplies the shared launch dialog with its own constant title, message and thumbnail resources
 * and a constant URL for the positive button. Each getter is final.
 */
package apps.android.pape.activity.mainactivity.fragment;

public class LaunchDecoDialogFragment extends LaunchAppDialogFragment {
	@Override
	final public int getTitleResId() {
		return 2131296295;
	}

	@Override
	final public int getMessageResId() {
		return 2131296296;
	}

	@Override
	final public String getUrl() {
		return "http://click.adzcore.com/1.0.9641f10ce64839a01f9cea1253bb86fbc?pt_gid=137070";
	}

	@Override
	final public int getThumbResId() {
		return 2130838094;
	}
	
}
