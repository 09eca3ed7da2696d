/*
 * Fills the shared launch dialog with one fixed set of title, message and thumbnail resources and
 * a fixed URL that the positive button opens. Every getter is final, so subclasses cannot change
 * them.
 */
package apps.android.pape.activity.mainactivity.fragment;

public class LaunchCunDialogFragment extends LaunchAppDialogFragment {
	
	@Override
	final public int getTitleResId() {
		return 2131296297;
	}

	@Override
	final public int getMessageResId() {
		return 2131296298;
	}

	@Override
	final public String getUrl() {
		return "http://click.adzcore.com/1.0.8cc1f82c2d370984a7a9bf9318abceadc?pt_gid=137137";
	}

	@Override
	final public int getThumbResId() {
		return 2130838058;
	}
	
}
