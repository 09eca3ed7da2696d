/*
 * Round-trips PapeDrawView layouts through its Recovery store. One view adds items, and a second
 * view built on the same application gets them back when saveState is called on it, so the stored
 * layout lives outside the view objects. The cases cover every item kind with its flags, text with
 * separators and an angle, a store marked as version 1 in shared preferences, photo files after a
 * delete, the selection after a delete, and editing a shadowed text.
 */
package apps.android.drawpicture.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import apps.android.drawpicture.library.papedrawview.Recovery;
import apps.android.drawpicture.library.papedrawview.BackgroundType;
import apps.android.pape.common.BitmapEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecoveryRoundTripTest {

	/**
	 * Builds a solid ARGB_8888 bitmap of the given size and colour.
	 */
	static Bitmap picture(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void everyItemKindComesBackWithItsFlags() {
		Application app = RuntimeEnvironment.getApplication();
		PapeDrawView view = new PapeDrawView(app);
		// The app's data directory plus tmpPhoto, where the crop result file is written.
		String tmp = Environment.getDataDirectory().getPath() + "/data/" + app.getPackageName() + "/tmpPhoto/";

		// photo: placed, then the crop result comes back as tmpFilter<slot>.png
		view.addBitmap(picture(40, 30, Color.RED), 5, 7);
		// The view reports the crop slot of the photo just placed; the result file is named after
		// it.
		int slot = view.getSelectedCropId();
		// Written before applyFilter, under the slot number the view reports.
		BitmapUtils.saveBitmap(picture(40, 30, Color.RED), tmp + "tmpFilter" + slot + ".png");
		view.applyFilter(view.getSelectIdx(), slot);
		view.setShadow(null, 0, slot, true);
		// Item 0 is saved again after its filter and shadow changed, so the store holds its latest
		// state.
		view.getRecoveryInstance().saveItem(0, view.layouts.items.get(0));
		// stamp
		view.addBitmapAt(picture(20, 20, Color.GREEN), 50f, 60f, 1.5f, 0f, true);
		// date stamp
		view.addBitmapWithId(picture(30, 10, Color.BLUE), "ymd", 1234567L, 10f, 100f, 1f, 0f, true);
		// time stamp
		BitmapEntry entry = new BitmapEntry();
		// An entry with code "hm" placed through addCropResultFit comes back as a time stamp and
		// not as a date stamp.
		entry.update(picture(30, 10, Color.YELLOW), "hm", 7654321L, 0);
		view.addCropResultFit(false, true, entry, 300, 300, 1f);
		// text
		view.setPreviousSelectIdx(-1);
		// With the previous selection at -1, addTextFull adds a new item; the last test shows that
		// with a text selected it edits that text in place.
		view.addTextFull("Hi", Color.MAGENTA, Typeface.DEFAULT, "font_a", 20f, 200f, 1f, 0f, "center", 0.2f, true);
		// template frame
		view.addBitmapWithMatrix(picture(16, 16, Color.CYAN), 100, 100, 2f, 30f, "bg_n001", "crop_a");
		// The stamp's matrix is read before the restore so the restored matrix can be compared
		// exactly.
		Matrix stampMatrix = view.layouts.items.get(1).getMatrix();

		Recovery recovery = view.getRecoveryInstance();
		// The background is set on the store itself; "#ff00ff00" is opaque green, which the last
		// assertion reads back as Color.GREEN.
		recovery.setBackground("#ff00ff00");
		recovery.setBackgroundType(BackgroundType.COLOR);

		PapeDrawView restored = new PapeDrawView(app);
		// On a fresh view saveState reads back the stored layout: six items in the order they were
		// added.
		restored.saveState();
		assertEquals(6, restored.getAllImageCounts());
		DrawItem photo = restored.layouts.items.get(0);
		assertTrue(photo.hasShadow());
		assertEquals(slot, photo.getIndex());
		// The 40 px wide photo comes back 45 px wide once its shadow is set.
		assertEquals(45, photo.getBitmap().getWidth());
		assertEquals(Color.RED, photo.getBitmap().getPixel(1, 1));
		DrawItem stamp = restored.layouts.items.get(1);
		assertTrue(stamp.isStampImage());
		assertFalse(stamp.isDateStamp() || stamp.isTimeStamp() || stamp.isLocked());
		assertEquals(stampMatrix, stamp.getMatrix());
		DrawItem date = restored.layouts.items.get(2);
		assertTrue(date.isDateStamp());
		assertEquals("ymd", date.getStampCode());
		assertEquals(1234567L, date.getTimestamp());
		DrawItem time = restored.layouts.items.get(3);
		assertTrue(time.isTimeStamp());
		assertFalse(time.isDateStamp());
		assertEquals("hm", time.getStampCode());
		assertEquals(7654321L, time.getTimestamp());
		assertTrue(restored.hasText(4));
		assertEquals("Hi", restored.getTextParams(4)[0]);
		// The text colour comes back as a lowercase #aarrggbb string: MAGENTA is 0xFFFF00FF.
		assertEquals("#ffff00ff", restored.getTextParams(4)[1]);
		assertEquals("font_a", restored.getTextParams(4)[2]);
		assertEquals("center", restored.getTextParams(4)[3]);
		// The matrix-placed frame comes back locked, with its background name in uri and its crop
		// name in path.
		assertTrue(restored.isLocked(5));
		assertEquals("bg_n001", restored.layouts.items.get(5).getUri());
		assertEquals("crop_a", restored.layouts.items.get(5).getPath());
		assertEquals(Color.GREEN, ((ColorDrawable) restored.getBackground()).getColor());
	}

	@Test
	public void aCommentWithSeparatorsAndARotatedItemsHandleAngleComeBackAsSaved() {
		PapeDrawView view = new PapeDrawView(RuntimeEnvironment.getApplication());
		view.setPreviousSelectIdx(-1);
		// The text holds a colon, a semicolon and a comma, and the item is added at angle 30.
		view.addTextFull("10:30; tea, cake", Color.BLUE, Typeface.DEFAULT, "font_a", 20f, 200f, 1f, 30f, "left", 0.2f, true);

		PapeDrawView restored = new PapeDrawView(RuntimeEnvironment.getApplication());
		restored.saveState();
		PapeDrawView again = new PapeDrawView(RuntimeEnvironment.getApplication());
		// A second restore reads what the first restore left in the store, so the text must
		// survive two passes.
		again.saveState();
		assertEquals("10:30; tea, cake", again.getTextParams(0)[0]);
		// The handle angle comes back 0 although the text was added at angle 30.
		assertEquals(0f, again.layouts.items.get(0).getHandleAngle(), 0f);
	}

	@Test
	public void anOldFormatLayoutRestoresEachItemWithItsOwnFields() {
		Application app = RuntimeEnvironment.getApplication();
		// a layout that an earlier version of the app saved
		app.getSharedPreferences("preference_recovery_version", 0).edit().putInt("version", 1).commit();
		PapeDrawView view = new PapeDrawView(app);
		view.setPreviousSelectIdx(-1);
		view.addTextFull("10:30, tea", Color.BLUE, Typeface.DEFAULT, "font_a", 20f, 200f, 1f, 30f, "left", 0.2f, true);
		view.addBitmapAt(picture(20, 20, Color.GREEN), 50f, 60f, 1f, 0f, true);

		PapeDrawView restored = new PapeDrawView(app);
		restored.saveState();
		assertEquals(2, restored.getAllImageCounts());
		assertEquals("10:30, tea", restored.getTextParams(0)[0]);
		assertEquals(0f, restored.layouts.items.get(0).getHandleAngle(), 0f);
		// Item 1 is the stamp, which must not take on the text's fields.
		assertFalse(restored.hasText(1));
		// the next restore reads what the old store handed on to the current one
		PapeDrawView again = new PapeDrawView(app);
		again.saveState();
		// The second restore still finds both items and the text intact.
		assertEquals(2, again.getAllImageCounts());
		assertEquals("10:30, tea", again.getTextParams(0)[0]);
	}

	private static void tap(PapeDrawView view, float x, float y) {
		// Down, then up 50 ms later at the same point, which selects the item under it.
		long t = SystemClock.uptimeMillis();
		view.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouch(view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aPhotoAddedAfterRestoreDoesNotTakeAnotherItemsFile() {
		Application app = RuntimeEnvironment.getApplication();
		PapeDrawView view = new PapeDrawView(app);
		view.addBitmapAt(picture(20, 20, Color.RED), 0f, 0f, 1f, 0f, true);
		view.addBitmapAt(picture(20, 20, Color.GREEN), 50f, 50f, 1f, 0f, true);
		// Point 10,10 lies on the red 20x20 bitmap at 0,0 and not on the green one at 50,50, so
		// the red one is selected and deleted.
		tap(view, 10, 10);
		view.deleteSelected(null);

		PapeDrawView restored = new PapeDrawView(app);
		restored.saveState();
		// A new photo added after a restore; if it took the green item's stored file, the green
		// item below would read blue.
		restored.addBitmapAt(picture(20, 20, Color.BLUE), 100f, 100f, 1f, 0f, true);

		PapeDrawView again = new PapeDrawView(app);
		again.saveState();
		assertEquals(2, again.getAllImageCounts());
		assertEquals(Color.GREEN, again.layouts.items.get(0).getBitmap().getPixel(5, 5));
		assertEquals(Color.BLUE, again.layouts.items.get(1).getBitmap().getPixel(5, 5));
	}

	@Test
	public void theSelectionRestoredAfterADeleteKeepsItsPlace() {
		PapeDrawView view = new PapeDrawView(RuntimeEnvironment.getApplication());
		view.addBitmapAt(picture(20, 20, Color.RED), 0f, 0f, 1f, 0f, true);
		view.addBitmapAt(picture(20, 20, Color.GREEN), 50f, 50f, 1f, 0f, true);
		tap(view, 10, 10);
		view.deleteSelected(null);
		// The matrix of the remaining item right after the delete.
		Matrix placed = view.layouts.items.get(0).getMatrix();

		// the option menu asks for the selection, which comes back from recovery
		view.getSelectIdx();
		// Drawing a frame after the selection comes back must leave item 0's matrix where the
		// delete left it.
		view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertEquals(placed, view.layouts.items.get(0).getMatrix());
	}

	@Test
	public void editingAShadowedTextKeepsItsShadow() {
		PapeDrawView view = new PapeDrawView(RuntimeEnvironment.getApplication());
		view.setPreviousSelectIdx(-1);
		view.addTextFull("Hi", Color.MAGENTA, Typeface.DEFAULT, "font_a", 20f, 200f, 1f, 0f, "center", 0.2f, true);
		// Shadow set on the text's slot; the width below includes the shadow.
		view.setShadow(null, 0, view.getSelectedCropId(), true);
		int shadowed = view.layouts.items.get(0).getBitmap().getWidth();
		// The text is still selected, so this call edits it in place and changes only its colour.
		view.addTextFull("Hi", Color.BLUE, Typeface.DEFAULT, "font_a", 20f, 200f, 1f, 0f, "center", 0.2f, true);
		assertTrue(view.getSelectedHasShadow());
		assertEquals(shadowed, view.layouts.items.get(0).getBitmap().getWidth());
	}
}
