/*
 * Builds the edit screen's background picker: a horizontal list of background thumbnails backed by
 * the activity's BackgroundTableDao, plus a slot that shows either a tab menu or a color palette.
 * onCreateView starts a thumbnail download for each stored background without one, and wires item
 * clicks to move the adapter's selection and hand the chosen BackgroundInfo to the activity. It
 * then posts a scroll runnable. The adapter is created in onCreateView and closed in
 * onDestroyView, so each view gets its own. Both sub-menus use one fragment tag, so showing one
 * replaces the other, and clearSubMenu removes whichever is present.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import apps.android.common.util.BackgroundInfo;
import apps.android.pape.R;
import apps.android.pape.activity.PapeEditActivity;
import apps.android.pape.activity.papeeditactivity.widget.ColorPalette;
import apps.android.pape.adapter.BackgroundListAdapter;
import apps.android.pape.common.HorizontalListView;
import apps.android.pape.dao.BackgroundTableDao;

public class BackgroundThumbListFragment extends EditSubMenuFragment {

	BackgroundListAdapter adapter = null;

	BackgroundTableDao backgroundStore = null;

	HorizontalListView thumbList = null;

	int thumbSize = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final PapeEditActivity activity = (PapeEditActivity) getActivity();

		thumbSize = activity.getResources().getDimensionPixelSize(
				R.dimen.background_item_size);

		View v = inflater.inflate(R.layout.fragment_background_list, container,
				false);

		thumbList = (HorizontalListView) v
				.findViewById(R.id.theme_user_horizontalListView);

		backgroundStore = activity.getBackgroundTableDao();

		adapter = new BackgroundListAdapter(activity, backgroundStore,
				activity.getScreenDensityDpi());

		// backgrounds from the server list show once their thumbnails are here
		for (BackgroundInfo info : backgroundStore.getBackgroundsWithoutThumb()) {
			// Each download gets its own ThumbDownloader bound to the store and that entry, and
			// the file goes to the app's private files directory under the entry's thumbFileName.
			activity.getPapeView().createLoginClient(new ThumbDownloader(backgroundStore, info))
					.downloadFile(info.thumbFileName, activity.getFilesDir().getPath(), null, null);
		}

		thumbList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final PapeEditActivity activity = (PapeEditActivity) getActivity();

						// Tapping the entry that is already selected does nothing, so the activity
						// is not asked to apply the same background again.
						if (position != adapter.getCurrentSelectedPosition()) {

							BackgroundInfo backgroundInfo = adapter
									.getBackgroundInfo(position);

							// An entry whose path is the literal "peta:photo" clears the highlight
							// (-1) instead of selecting itself, yet it is still passed to
							// applyBackgroundInfo below.
							if ("peta:photo".equals(backgroundInfo.localBackgroundFilePath)) {
								adapter.setCurrentSelectedPosition(-1);
							} else {
								adapter.setCurrentSelectedPosition(position);
							}

							// Clears the stored new flag for this name the first time the entry is
							// picked.
							if (backgroundInfo.isNew) {
								backgroundStore.setNewDevice(backgroundInfo.name,
										false);
							}

							// Redraws the rows so the highlight follows the new selected position
							// before the background is applied.
							adapter.notifyDataSetChanged();

							activity.applyBackgroundInfo(backgroundInfo);
						}

					}
				});

		thumbList.setAdapter(adapter);

		// Posted rather than run directly, so it executes on the UI thread after onCreateView has
		// returned and the list is attached.
		thumbList.post(new ScrollToPositionRunnable(this));

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter.close();
	}

	public static class TabMenuFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View v = inflater.inflate(R.layout.fragment_background_tabmenu,
					container, false);

			return v;
		}

	}

	public static class ColorPaletteFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			ColorPalette palette = new ColorPalette(getActivity());

			palette.addColorChip(getActivity().getResources().getIntArray(
					R.array.default_color_ints));

			palette.setOnClickColorItemListener(new BackgroundColorClickListener(
					this));

			return palette;
		}
	}

	public void showTabMenu() {
		TabMenuFragment tabMenuFragment = new TabMenuFragment();

		FragmentTransaction tran = getFragmentManager().beginTransaction();
		tran.replace(R.id.background_submenu_container, tabMenuFragment,
				"edit_submenu_bg_thumblist_submenu");

		// commitAllowingStateLoss lets this run even after the host has saved its state, but a
		// change made then is not restored later.
		tran.commitAllowingStateLoss();
	}

	public void clearSubMenu() {
		Fragment fragment = getFragmentManager().findFragmentByTag(
				"edit_submenu_bg_thumblist_submenu");

		if (fragment != null) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	public void showColorPalette() {
		ColorPaletteFragment colorPaletteFragment = new ColorPaletteFragment();

		FragmentTransaction tran = getFragmentManager().beginTransaction();
		tran.replace(R.id.background_submenu_container, colorPaletteFragment,
				"edit_submenu_bg_thumblist_submenu");

		tran.commitAllowingStateLoss();
	}
}
