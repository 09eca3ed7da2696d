package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.android.common.util.BackgroundInfo;
import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;
import apps.android.pape.activity.papeeditactivity.fragment.BackgroundThumbListFragment;
import apps.android.pape.activity.papeeditactivity.fragment.EditOptionFragment;
import apps.android.pape.activity.papeeditactivity.fragment.EditSubMenuFragment;
import apps.android.pape.activity.papeeditactivity.fragment.TemplateThumbListFragment;
import apps.android.pape.activity.papeeditactivity.widget.EditMenu;
import apps.android.pape.adapter.BackgroundListAdapter;
import apps.android.pape.common.HorizontalListView;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.drawpicture.FilterEffectsTest;
import apps.android.pape.common.update.AsyncResourceUpdater;
import apps.android.pape.dao.BackgroundTableDao;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The qualifiers fix a 360x640 dp screen, and the pixel coordinates the tests probe (such as the
 * 340 px wide canvas) depend on it; NATIVE graphics mode makes Bitmap drawing and getPixel produce
 * real pixel values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PapeEditActivityTest {

	/**
	 * Reassigned by open and handedOver; back pauses, feeds and resumes whichever activity it
	 * holds at the time of the call.
	 */
	static ActivityController<PapeEditActivity> screen;

	/** Comes back from the screen started for the request with its result. */
	static void back(Intent request, int resultCode, Intent data) {
		// Pausing before receiveResult and resuming after it mirrors coming back from another
		// screen, so the result handler runs between onPause and onResume as on a device.
		screen.pause();
		shadowOf(screen.get()).receiveResult(request, resultCode, data);
		screen.resume();
		// Runs whatever the result handler posted, such as starting the crop screen, so the caller
		// can read the next started activity right away.
		ShadowLooper.idleMainLooper();
	}

	/** Opens the editor the way MainActivity's edit button does. */
	static PapeEditActivity open(boolean recover) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PapeEditActivity.class);
		// The back test expects MainActivity to be started when the editor is left, matching this
		// extra; IS_RECOVER true asks for the last saved canvas, as the reopen test checks.
		intent.putExtra("ORIGIN_ACTIVITYNAME", MainActivity.class.getName());
		intent.putExtra("IS_RECOVER", recover);
		// Registered before setup so picture URIs built by galleryPicture resolve while the
		// activity starts; a new provider instance is made each time, but its paths list is
		// static, so pictures added earlier still resolve.
		Robolectric.setupContentProvider(Gallery.class, "media");
		screen = Robolectric.buildActivity(PapeEditActivity.class, intent).setup();
		PapeEditActivity activity = screen.get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The gallery's media provider: each picture's row holds its file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * The index of a path in this list is the id at the end of its URI; nothing shown ever
		 * clears it, so ids keep growing across calls.
		 */
		static final java.util.List<String> paths = new java.util.ArrayList<String>();

		public boolean onCreate() { return true; }
		/**
		 * Ignores selection and order and always returns one row: "_id" gets the id, "orientation"
		 * gets 0, and every other column gets the file path. For example, .../media/3 with
		 * projection {"_id", "_data"} yields {3, paths.get(3)}.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// The id is the last path segment; an id past the end of paths makes paths.get throw
			// IndexOutOfBoundsException.
			int id = (int) android.content.ContentUris.parseId(uri);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = projection[i].equals("_id") ? Integer.valueOf(id) : projection[i].equals("orientation") ? Integer.valueOf(0) : paths.get(id);
			}
			c.addRow(row);
			return c;
		}
		/**
		 * Every URI is reported as a PNG, whatever file it points to.
		 */
		public String getType(Uri uri) { return "image/png"; }
		/**
		 * Writes are accepted but change nothing; the editor only reads from this provider.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A picture in the gallery, as the gallery hands it back. */
	static Uri galleryPicture(String name, int w, int h, int color) {
		// The path is appended before the URI is built, so the URI's id is the new last index: the
		// first picture gets .../media/0, the second .../media/1.
		Gallery.paths.add(picture(name, w, h, color).getPath());
		return Uri.parse("content://media/external/images/media/" + (Gallery.paths.size() - 1));
	}

	/**
	 * Writes a w by h picture of one colour; reusing a name overwrites the file, so older gallery
	 * entries with that name now show the newer colour.
	 */
	static File picture(String name, int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		BitmapUtils.saveBitmap(b, f.getPath());
		return f;
	}

	/**
	 * The editor's working directory for photos, <data dir>/data/<package>/tmpPhoto/, holding
	 * tmpCrop.png and the tmpFilter<slot>.png files read below.
	 */
	static String tmpPhoto(Activity a) {
		return Environment.getDataDirectory().getPath() + "/data/" + a.getPackageName() + "/tmpPhoto/";
	}

	/** Picks a photo in the gallery, then lets the crop screen hand back the given picture. */
	static void addPhoto(PapeEditActivity activity, int color) {
		// With no camera registered the photo button goes straight to the gallery, which the
		// ACTION_PICK check confirms; once a camera is registered a choice dialog shows first, as
		// in the camera test.
		activity.onClickPhoto(null);
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		back(gallery, Activity.RESULT_OK,
				new Intent().setData(galleryPicture("pick.png", 200, 100, color)));
		// After the pick the editor starts its crop screen for a slot given in INDEX_ID (-1 if
		// absent) and has already written the picked picture to tmpCrop.png.
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PapeCropActivity.class.getName(), crop.getComponent().getClassName());
		int slot = crop.getIntExtra("INDEX_ID", -1);
		assertTrue(new File(tmpPhoto(activity) + "tmpCrop.png").exists());
		// Plays the crop screen: copies the uncut tmpCrop.png to tmpFilter<slot>.png, so on
		// RESULT_OK the slot shows the whole picked picture.
		BitmapUtils.saveBitmap(BitmapFactory.decodeFile(tmpPhoto(activity) + "tmpCrop.png"), tmpPhoto(activity) + "tmpFilter" + slot + ".png");
		back(crop, Activity.RESULT_OK, null);
		// A second idle lets work posted while the crop result was handled finish too.
		ShadowLooper.idleMainLooper();
	}

	static void touch(View v, int action, float x, float y, long down, long time) {
		// Every event of one gesture shares the down time; metaState is 0, and the event is
		// recycled once dispatch returns.
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		ShadowLooper.idleMainLooper();
	}

	/** A long tap selects the item under (x, y) and opens its option menu. */
	static EditOptionFragment select(PapeEditActivity activity, float x, float y) {
		// Down and up at the same point 400 ms apart make the long tap; the result is null when no
		// option menu was opened.
		long t = SystemClock.uptimeMillis();
		touch(activity.drawView, MotionEvent.ACTION_DOWN, x, y, t, t);
		touch(activity.drawView, MotionEvent.ACTION_UP, x, y, t, t + 400);
		ShadowLooper.idleMainLooper();
		return (EditOptionFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_option_menu");
	}

	/** JPEG keeps each channel within a few steps. */
	static void assertNear(int expected, int actual) {
		// Shifts 0, 8 and 16 compare blue, green and red and skip alpha; each must differ by under
		// 16. Example: expected 0xFFFF0000, actual 0xFFF40305 give differences 11, 3 and 5, so it
		// passes.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 16);
		}
	}

	static void confirm() {
		// Needs an AlertDialog to be showing; pressing its positive button and idling runs the
		// confirmed action.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void opensEmptyThenReopensWithTheLastCanvas() {
		PapeEditActivity activity = open(false);
		assertEquals(0, activity.drawView.getAllImageCounts());
		assertFalse(activity.getEditState().isEditMode());
		addPhoto(activity, Color.RED);
		activity.setBackgroundColor(Color.BLUE);
		// Adding a photo and setting a colour leaves a recoverable state, which the second open
		// with recover true restores.
		assertTrue(activity.recovery.isRecoverable());

		// A new controller replaces screen; the restored canvas has the one photo, is in edit
		// mode, shows the new-window title and keeps the blue background.
		PapeEditActivity again = open(true);
		assertEquals(1, again.drawView.getAllImageCounts());
		assertTrue(again.getEditState().isEditMode());
		assertEquals(again.getString(R.string.window_title_new),
				((TextView) again.findViewById(R.id.pape_edit_main_title)).getText().toString());
		assertEquals(Color.BLUE, ((ColorDrawable) again.drawView.getBackground()).getColor());
	}

	@Test
	public void aPhotoFromTheGalleryIsPlacedAndCropped() {
		PapeEditActivity activity = open(false);
		addPhoto(activity, Color.RED);
		assertEquals(1, activity.drawView.getAllImageCounts());
		assertTrue(activity.getEditState().isEditMode());
		// One completed pick is recorded in the recovery state.
		assertEquals(1, activity.recovery.getPickNum());
		// a cancelled crop of a new photo takes it off again
		activity.onClickPhoto(null);
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		back(gallery, Activity.RESULT_OK,
				new Intent().setData(galleryPicture("pick2.png", 50, 50, Color.GREEN)));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Cancelling the crop of the second photo leaves only the first on the canvas.
		back(crop, Activity.RESULT_CANCELED, null);
		assertEquals(1, activity.drawView.getAllImageCounts());
	}

	@Test
	public void aShotIsCutAndFilteredOntoTheCanvas() throws Exception {
		// Loads the native library that FilterActivity's effects call.
		FilterEffectsTest.installNativeLibrary();
		PapeEditActivity activity = open(false);
		// Registering a camera makes the photo button show a choice dialog; item 0 leads to the
		// camera screen.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		activity.onClickPhoto(null);
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// the camera screen takes a grey frame
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Runs the real camera screen and shoots a 240x200 grey frame; its result code and intent
		// go back to the editor.
		CameraActivity shooter = CameraActivityTest.start(camera);
		Bitmap frame = Bitmap.createBitmap(240, 200, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.rgb(128, 128, 128));
		CameraActivityTest.shoot(shooter, frame);
		back(camera, shadowOf(shooter).getResultCode(), shadowOf(shooter).getResultIntent());

		// the crop screen cuts a diamond out of it
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The crop screen gets window focus as it would when shown, before the diamond is drawn
		// and modeFrame confirms the cut.
		PapeCropActivity cutter = Robolectric.buildActivity(PapeCropActivity.class, crop).setup().get();
		cutter.onWindowFocusChanged(true);
		PapeCropActivityTest.cutDiamond(cutter.findViewById(R.id.cropView1));
		cutter.findViewById(R.id.modeFrame).performClick();
		back(crop, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
		// Inside the diamond the shot is still grey: red and blue differ by at most 10.
		int grey = activity.drawView.getImage().getPixel(60, 80);
		assertEquals(Color.red(grey), Color.blue(grey), 10);
		// the diamond stands in the canvas's top left corner: its option menu opens the filters
		select(activity, 60, 80).getView().findViewById(R.id.filter_button).performClick();
		Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Filter 2 is picked and saved; the checks below show it turns the grey warmer, with red
		// more than 20 above blue.
		FilterActivity filters = FilterActivityTest.pickAndSave(filter, 2);
		back(filter, shadowOf(filters).getResultCode(), null);

		Bitmap canvas = activity.drawView.getImage();
		int inside = canvas.getPixel(60, 80);
		assertTrue(Integer.toHexString(inside), Color.red(inside) > Color.blue(inside) + 20);
		// Both (5, 5) and (200, 200) lie outside the diamond, so the cut left them fully
		// transparent.
		assertEquals(0, Color.alpha(canvas.getPixel(5, 5)));
		assertEquals(0, Color.alpha(canvas.getPixel(200, 200)));
	}

	/** The editor that a screen started with the photo in orgBitmap.png. */
	static PapeEditActivity handedOver(Intent edit) {
		// Fails unless the handed-over intent targets the editor; the controller it builds becomes
		// screen, so back then reaches this editor.
		assertEquals(PapeEditActivity.class.getName(), edit.getComponent().getClassName());
		screen = Robolectric.buildActivity(PapeEditActivity.class, edit).setup();
		ShadowLooper.idleMainLooper();
		return screen.get();
	}

	@Test
	public void thePictureThatTheCameraScreensGalleryPicksIsOnTheCanvas() {
		// The camera screen's gallery reads the same media provider as the editor.
		Robolectric.setupContentProvider(Gallery.class, "media");
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CameraActivity camera = CameraActivityTest.start(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class));
		// Item 0 is a plain pick; the camera screen then opens the editor with the picture, which
		// starts its own crop screen.
		camera.findViewById(R.id.buttonGallery).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(galleryPicture("wide.png", 400, 300, Color.RED)));
		PapeEditActivity activity = handedOver(shadowOf(camera).getNextStartedActivityForResult().intent);
		assertEquals(1, activity.drawView.getAllImageCounts());
		assertTrue(activity.getEditState().isEditMode());
		assertEquals(Color.RED, activity.drawView.getImage().getPixel(5, 5));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PapeCropActivity.class.getName(), crop.getComponent().getClassName());

		// a picture that the system cropper has cut goes on without the crop screen
		camera.findViewById(R.id.buttonGallery).performClick();
		// Item 1 sends the pick through the system cropper, whose "output" URI the test fills with
		// the picked picture before answering RESULT_OK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick = shadowOf(camera).getNextStartedActivityForResult().intent;
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(galleryPicture("trim.png", 300, 300, Color.GREEN)));
		Intent cropper = shadowOf(camera).getNextStartedActivityForResult().intent;
		Uri output = cropper.getParcelableExtra("output");
		BitmapUtils.saveBitmap(BitmapFactory.decodeFile(Gallery.paths.get(Gallery.paths.size() - 1)), output.getPath());
		shadowOf(camera).receiveResult(cropper, Activity.RESULT_OK, null);
		activity = handedOver(shadowOf(camera).getNextStartedActivityForResult().intent);
		assertEquals(Color.GREEN, activity.drawView.getImage().getPixel(5, 5));
		// A picture already cut by the system cropper goes on the canvas without the editor
		// starting any screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void anotherAppsCaptureRequestReachesTheEditor() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The capture action resolves to MainActivity, which then starts the camera screen for the
		// caller.
		ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(request, 0).activityInfo;
		assertEquals(MainActivity.class.getName(), target.name);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
				request.setClassName(target.packageName, target.name)).setup();
		Intent shot = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		CameraActivity camera = CameraActivityTest.start(shot);
		// For a capture request the camera screen hides its gallery button.
		assertEquals(View.GONE, camera.findViewById(R.id.buttonGallery).getVisibility());
		Bitmap frame = Bitmap.createBitmap(240, 200, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLUE);
		CameraActivityTest.shoot(camera, frame);
		// Same pause, result, resume order as back, aimed at MainActivity.
		home.pause();
		shadowOf(home.get()).receiveResult(shot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		home.resume();
		Intent edit = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		// MainActivity passes the capture action on to the editor.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, edit.getAction());
		PapeEditActivity activity = handedOver(edit);
		// The shot goes through JPEG, so the blue is checked within tolerance only.
		assertNear(Color.BLUE, activity.drawView.getImage().getPixel(5, 5));
	}

	@Test
	public void itemsMoveScaleAndTheirOptionMenuShadowsReordersAndDeletes() {
		PapeEditActivity activity = open(false);
		addPhoto(activity, Color.RED);
		// the photo fills (0, 0) to (310, 155) of the 340 px wide canvas
		assertEquals(340, activity.drawView.getWidth());
		assertEquals(0, activity.drawView.getImage().getPixel(315, 30));
		// The first long tap selects the photo, so the drag that follows moves it.
		assertNotNull(select(activity, 5, 5));
		// The drag from (5, 5) to (15, 25) shifts the photo by (10, 20): it now spans (10, 20) to
		// (320, 175), covering (315, 30).
		long t = SystemClock.uptimeMillis();
		touch(activity.drawView, MotionEvent.ACTION_DOWN, 5, 5, t, t);
		touch(activity.drawView, MotionEvent.ACTION_MOVE, 10, 15, t, t + 50);
		touch(activity.drawView, MotionEvent.ACTION_MOVE, 15, 25, t, t + 100);
		touch(activity.drawView, MotionEvent.ACTION_UP, 15, 25, t, t + 400);
		assertEquals(Color.RED, activity.drawView.getImage().getPixel(315, 30));
		// two fingers: the distance to the centre (165, 97) doubles
		t = SystemClock.uptimeMillis();
		// Only one pointer is in each event; the distance from the centre (165, 97) grows from 100
		// to 200 px. Doubling about that centre spans about (-145, -57) to (475, 252), which
		// covers (335, 240) and still (5, 5).
		touch(activity.drawView, MotionEvent.ACTION_POINTER_2_DOWN, 265, 97, t, t);
		touch(activity.drawView, MotionEvent.ACTION_MOVE, 365, 97, t, t + 50);
		touch(activity.drawView, MotionEvent.ACTION_UP, 365, 97, t, t + 400);
		assertEquals(Color.RED, activity.drawView.getImage().getPixel(335, 240));

		addPhoto(activity, Color.GREEN);
		EditOptionFragment menu = select(activity, 5, 5);
		// The green photo, added last, is on top, so the tap at (5, 5) selects index 1.
		assertEquals(1, activity.drawView.getSelectIdx());
		menu.getView().findViewById(R.id.shadow_label).performClick();
		assertTrue(activity.drawView.getSelectedHasShadow());
		// Moving it back puts it at index 0, so the red photo shows at (5, 5); moving it to the
		// front shows green again.
		menu.getView().findViewById(R.id.back_button).performClick();
		assertEquals(0, activity.drawView.getSelectIdx());
		assertEquals(Color.RED, activity.drawView.getImage().getPixel(5, 5));
		menu.getView().findViewById(R.id.front_button).performClick();
		assertEquals(Color.GREEN, activity.drawView.getImage().getPixel(5, 5));
		// Removing needs the confirmation dialog; afterwards only the red photo is left and the
		// option menu is gone.
		menu.getView().findViewById(R.id.remove_button).performClick();
		confirm();
		assertEquals(1, activity.drawView.getAllImageCounts());
		assertEquals(Color.RED, activity.drawView.getImage().getPixel(5, 5));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit_option_menu"));
	}


	@Test
	public void theCanvasTurnsSquareAndWide() {
		PapeEditActivity activity = open(false);
		activity.showBackgroundMenu(null);
		ShadowLooper.idleMainLooper();
		((BackgroundThumbListFragment) EditSubMenuFragment.findSubMenu(activity.getSupportFragmentManager())).showTabMenu();
		ShadowLooper.idleMainLooper();
		ViewGroup.LayoutParams lp = activity.drawView.getLayoutParams();
		int width = lp.width;
		int height = lp.height;
		// Square makes the height equal the former width and disables its own button; wide brings
		// back the former height.
		activity.findViewById(R.id.pape_viewChangeSquare).performClick();
		assertEquals(width, activity.drawView.getLayoutParams().height);
		assertFalse(activity.findViewById(R.id.pape_viewChangeSquare).isEnabled());
		activity.findViewById(R.id.pape_viewChangeWide).performClick();
		assertEquals(height, activity.drawView.getLayoutParams().height);
	}

	@Test
	public void backgroundsOfEveryKindFromTheList() {
		PapeEditActivity activity = open(false);
		activity.showBackgroundMenu(null);
		ShadowLooper.idleMainLooper();
		HorizontalListView list = (HorizontalListView) activity.findViewById(R.id.theme_user_horizontalListView);
		BackgroundInfo info = null;
		// bundled
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getChildAt only returns rows already laid out; the loop stops at the bundled bg_n001
			// and clicks that row.
			View v = list.getChildAt(i);
			info = ((apps.android.pape.adapter.BackgroundListAdapter) list.getAdapter()).getBackgroundInfo(i);
			if ("bg_n001".equals(info.name)) {
				list.performItemClick(v, i, i);
				break;
			}
		}
		assertTrue(activity.drawView.getBackground() instanceof BitmapDrawable);
		assertEquals("bg_n001", activity.currentBackgroundId);
		// transparent
		info = new BackgroundInfo();
		info.name = "transparent";
		info.localBackgroundFilePath = "peta:transparent";
		info.isPreinstalled = true;
		activity.applyBackgroundInfo(info);
		assertNull(activity.drawView.getBackground());
		// a colour from the palette
		info.name = "unfigured";
		info.localBackgroundFilePath = "peta:unfigured";
		activity.applyBackgroundInfo(info);
		ShadowLooper.idleMainLooper();
		// The palette sits inside the background submenu container; chip index 2 sets red.
		ViewGroup wrapper = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.background_submenu_container)).getChildAt(0);
		ViewGroup chips = (ViewGroup) ((ViewGroup) wrapper.getChildAt(0)).getChildAt(0);
		chips.getChildAt(2).performClick();
		assertEquals(Color.RED, ((ColorDrawable) activity.drawView.getBackground()).getColor());
		// a photo from the gallery
		info.name = "photo";
		info.localBackgroundFilePath = "peta:photo";
		activity.applyBackgroundInfo(info);
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		back(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture("bg.png", 60, 80, Color.YELLOW)));
		// After the pick the editor asks for confirmation, then starts the system cropper with an
		// "output" URI that the test fills with the yellow picture.
		confirm();
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		BitmapUtils.saveBitmap(BitmapFactory.decodeFile(Gallery.paths.get(Gallery.paths.size() - 1)), crop.<Uri>getParcelableExtra("output").getPath());
		back(crop, Activity.RESULT_OK, null);
		assertEquals(Color.YELLOW, ((BitmapDrawable) activity.drawView.getBackground()).getBitmap().getPixel(1, 1));
		assertTrue(activity.drawView.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void theMenuBarOpensEachPanelAndTagsNewItems() {
		PapeEditActivity activity = open(false);
		EditMenu menu = (EditMenu) activity.findViewById(R.id.pape_edit_edit_menu);
		ViewGroup cells = menu;
		// the first start tags only the stamps
		View stampTag = ((ViewGroup) cells.getChildAt(EditMenu.MenuType.STAMP.ordinal())).getChildAt(1);
		View backgroundTag = ((ViewGroup) cells.getChildAt(EditMenu.MenuType.BACKGROUND.ordinal())).getChildAt(1);
		assertEquals(View.VISIBLE, stampTag.getVisibility());
		assertEquals(View.GONE, backgroundTag.getVisibility());
		// a new background from the server tags the background menu until it is opened
		SQLiteDatabase db = PapeDbHelper.getInstance(activity).openWritableDatabase("test");
		// Saves one background marked is_new = 1, so the next opened editor tags the background
		// cell.
		new BackgroundTableDao(db).saveBackgrounds(new apps.android.common.util.BackgroundList("{\"current_data_ver\":2,\"backgrounds\":[{\"name\":\"bg_x1\","
				+ "\"thumb_file_name\":\"t.png\",\"file_name\":\"x1.png\",\"is_preinstall\":0,\"is_new\":1,\"order_no\":1}]}", db, false).getItems());
		activity = open(false);
		cells = (ViewGroup) activity.findViewById(R.id.pape_edit_edit_menu);
		backgroundTag = ((ViewGroup) cells.getChildAt(EditMenu.MenuType.BACKGROUND.ordinal())).getChildAt(1);
		assertEquals(View.VISIBLE, backgroundTag.getVisibility());
		// Opening the background submenu clears its tag; the template cell opens its own submenu.
		cells.getChildAt(EditMenu.MenuType.BACKGROUND.ordinal()).findViewWithTag(EditMenu.MenuType.BACKGROUND).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(EditSubMenuFragment.isSubMenuShowing(activity.getSupportFragmentManager(), BackgroundThumbListFragment.class));
		assertEquals(View.GONE, backgroundTag.getVisibility());
		cells.getChildAt(EditMenu.MenuType.TEMPLATE.ordinal()).findViewWithTag(EditMenu.MenuType.TEMPLATE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(EditSubMenuFragment.isSubMenuShowing(activity.getSupportFragmentManager(), TemplateThumbListFragment.class));
	}

	@Test
	public void backDiscardsTheCanvasAndThenLeaves() {
		PapeEditActivity activity = open(false);
		addPhoto(activity, Color.RED);
		// Back on a canvas with a photo asks first; confirming empties the canvas, leaves edit
		// mode and disables the OK button.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm();
		assertEquals(0, activity.drawView.getAllImageCounts());
		assertFalse(activity.getEditState().isEditMode());
		assertFalse(activity.findViewById(R.id.pape_edit_ok_button).isEnabled());
		// Back on the empty canvas starts MainActivity, as the ORIGIN_ACTIVITYNAME extra names,
		// finishes, and resets the pick count.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(0, activity.recovery.getPickNum());
	}

	@Test
	public void saveWritesTheCanvasAndOpensTheShareScreen() throws Exception {
		PapeEditActivity activity = open(false);
		activity.setBackgroundColor(Color.BLUE);
		addPhoto(activity, Color.RED);
		// the screen shows the canvas before the save button is pressed
		View root = activity.getWindow().getDecorView();
		// Draws the whole window once, as the screen would show it, before saving.
		root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		Bitmap shown = activity.drawView.getImage();
		activity.findViewById(R.id.pape_edit_ok_button).performClick();
		String path = null;
		// The save runs off the main thread: polls up to 100 times at 100 ms for the saved path in
		// DecoFilePath, then up to 5 s for saving to clear.
		for (int i = 0; i < 100 && path == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			path = activity.getSharedPreferences("DecoFilePath", 0).getString("filepath", null);
		}
		for (int i = 0; i < 50 && activity.saving; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(InputSendTextActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PETAPIC/"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(shown.getWidth(), saved.getWidth());
		assertEquals(shown.getHeight(), saved.getHeight());
		// The 200x100 photo fills 310x155 from the top left, so (100, 60) is photo and (100, 300)
		// background; JPEG allows only near matches.
		assertNear(Color.RED, saved.getPixel(100, 60));
		assertNear(Color.BLUE, saved.getPixel(100, 300));

		assertEquals(0, activity.recovery.getPickNum());
	}

	@Test
	public void aBackgroundFromTheServerListIsDownloadedAndApplied() throws Exception {
		StandInServer server = new StandInServer(0, new File("stubs/standin/data"));
		// start returns the server's address, which the app reads from this system property;
		// finally clears it so later tests don't reach the stopped server.
		System.setProperty("linno.server", server.start());
		try {
			PapeEditActivity activity = open(false);
			// the server's list, as the splash screen fetches it
			SQLiteDatabase db = PapeDbHelper.getInstance(activity).openWritableDatabase("test");
			// Fetches the server's list as the splash screen does; the list row for "Pink" is
			// written in the background, so the loop polls for it up to 100 times at 50 ms.
			new AsyncResourceUpdater(activity, db).updateAll(true);
			for (int i = 0; i < 100 && !new BackgroundTableDao(db).existsByName("Pink"); i++) {
				Thread.sleep(50);
			}
			activity.showBackgroundMenu(null);
			ShadowLooper.idleMainLooper();
			HorizontalListView list = (HorizontalListView) activity.findViewById(R.id.theme_user_horizontalListView);
			BackgroundListAdapter adapter = (BackgroundListAdapter) list.getAdapter();
			int row = -1;
			// The adapter fills asynchronously, so this polls up to 100 times for the row named
			// "Pink".
			for (int i = 0; i < 100 && row < 0; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
				for (int j = 0; j < adapter.getCount(); j++) {
					if ("Pink".equals(adapter.getBackgroundInfo(j).name)) {
						row = j;
					}
				}
			}
			assertFalse(adapter.getBackgroundInfo(row).isDownloaded);
			// Tapping a row that isn't downloaded yet downloads it before applying; the loop waits
			// until the background becomes a BitmapDrawable.
			list.performItemClick(null, row, row);
			for (int i = 0; i < 100 && !(activity.drawView.getBackground() instanceof BitmapDrawable); i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(0xFFF4B6C2, ((BitmapDrawable) activity.drawView.getBackground()).getBitmap().getPixel(1, 1));
			assertTrue(adapter.getBackgroundInfo(row).isDownloaded);
		} finally {
			server.stop();
			System.clearProperty("linno.server");
		}
	}
}
