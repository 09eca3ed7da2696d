/*
 * Inflates the stamp panel layout and drives its StampViewFlipper through every page of stamp
 * groups 0 to 2, with each group's page count taken from StampDao. For every loaded page it counts
 * the leaf views tagged stamp_ and requires at least one, each naming an existing drawable. A
 * listener copies the group, page and first/end flags of each page display into the last array.
 * The paging checks at the end read that array.
 */
package apps.android.pape.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apps.android.pape.R;
import apps.android.pape.dao.json.StampDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StampViewFlipperTest {

	/**
	 * Latest listener values in the order group, page, first flag, end flag, the two flags stored
	 * as 1 or 0.
	 */
	private final int[] last = new int[4];

	/** Each page of each group inflates and its stamps name drawables; paging stops at both ends. */
	@Test
	public void pagesInflateAndPageWithinTheirGroup() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View panel = View.inflate(activity, R.layout.fragment_stamp_panel, null);
		StampViewFlipper flipper = (StampViewFlipper) panel.findViewById(R.id.pape_edit_stamp_view_flipper);
		flipper.setOnPageDisplayedListener(new LayoutChangeListener() {
			@Override
			public void onLayoutChanged(int group, int page, boolean first, boolean end, Context c) {
				last[0] = group;
				last[1] = page;
				last[2] = first ? 1 : 0;
				last[3] = end ? 1 : 0;
			}
		});
		StampDao dao = new StampDao(activity);
		for (int group = 0; group < 3; group++) {
			for (int page = 0; page < dao.getGroupSize(group); page++) {
				flipper.loadStampPageData(group, page);
				int stamps = countStamps(activity, (ViewGroup) flipper.getCurrentView());
				assertTrue("group " + group + " page " + page, stamps > 0);
			}
		}
		// Paging stops at both ends of a group: nothing past the first or last page loads.
		flipper.loadStampPageData(2, 0);
		// Loading page 0 of group 2 must report it as the first page.
		assertEquals(1, last[2]);
		// Stepping back from the first page must leave the reported page at 0.
		flipper.setDisplayedChild(-1);
		assertEquals(0, last[1]);
		flipper.loadStampPageData(2, dao.getGroupSize(2) - 1);
		// Loading the last page of group 2 must report it as the end.
		assertEquals(1, last[3]);
		// Stepping forward from the last page must leave the reported page at the last index.
		flipper.setDisplayedChild(1);
		assertEquals(dao.getGroupSize(2) - 1, last[1]);
	}

	/**
	 * Recurses into every ViewGroup and counts only leaf views whose tag starts with stamp_,
	 * asserting that each tag names a drawable; untagged and other leaves add nothing.
	 */
	private int countStamps(Activity activity, ViewGroup group) {
		int count = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				count += countStamps(activity, (ViewGroup) child);
			} else if (child.getTag() != null && child.getTag().toString().startsWith("stamp_")) {
				assertNotEquals(0, activity.getResources().getIdentifier(child.getTag().toString(), "drawable", activity.getPackageName()));
				count++;
			}
		}
		return count;
	}
}
