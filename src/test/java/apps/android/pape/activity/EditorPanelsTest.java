package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.IntFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import standin.StandInServer;

import apps.android.common.util.FontInfo;
import apps.android.common.util.LocalFileUtil;
import apps.android.common.util.TemplateInfo;
import apps.android.pape.R;
import apps.android.pape.adapter.FontListAdapter;
import apps.android.pape.adapter.TemplateListAdapter;
import apps.android.pape.activity.papeeditactivity.fragment.EditSubMenuFragment;
import apps.android.pape.activity.papeeditactivity.fragment.KabuseDecoDialogFragment;
import apps.android.pape.activity.papeeditactivity.widget.EditMenu;
import apps.android.pape.common.HorizontalListView;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.common.update.AsyncResourceUpdater;

/** Each content panel's job, from the editor as the home screen starts it to the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {

	private PapeEditActivity activity;

	/** The stand-in server of a test that starts one; stopped after the test. */
	private StandInServer server;

	/**
	 * The host as a phone has it: the app's files folder (openFileOutput) is the one that
	 * LocalFileUtil names under the data directory.
	 */
	@Before
	public void filesFolderAsOnAPhone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Path files = Paths.get(LocalFileUtil.getFilesDirectory(app));
		Files.createDirectories(files.getParent());
		Files.deleteIfExists(files);
		Files.createSymbolicLink(files, app.getFilesDir().toPath());
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
			System.clearProperty("linno.server");
		}
	}

	private void startServer() throws Exception {
		server = new StandInServer(0, new File("stubs/standin/data"));
		System.setProperty("linno.server", server.start());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private void startEditor() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PapeEditActivity.class);
		intent.putExtra("ORIGIN_ACTIVITYNAME", MainActivity.class.getName());
		intent.putExtra("IS_RECOVER", false);
		intent.putExtra("SHOW_TEMP_LIST", true);
		activity = Robolectric.buildActivity(PapeEditActivity.class, intent).setup().get();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void tap(View view) {
		assertNotNull(view);
		view.performClick();
		idle();
	}

	/** Opens the menu's panel unless the editor reopened it, as it does with the last used one. */
	private void menu(EditMenu.MenuType type, int panelView) {
		if (activity.findViewById(panelView) == null) {
			tap(activity.findViewById(R.id.pape_edit_edit_menu).findViewWithTag(type));
		}
	}

	/** Saves through the OK button and reads the saved picture back. */
	private Bitmap savedPicture() throws Exception {
		activity.getSharedPreferences("DecoFilePath", 0).edit().clear().commit();
		// one frame of the screen, as the user sees it before tapping OK
		View root = activity.getWindow().getDecorView();
		root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		tap(activity.findViewById(R.id.pape_edit_ok_button));
		String path = null;
		for (int i = 0; i < 100 && (path == null || !new File(path).isFile()); i++) {
			Thread.sleep(50);
			idle();
			path = activity.getSharedPreferences("DecoFilePath", 0).getString("filepath", null);
		}
		byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** The pixels of the picture near the colour. */
	private static int pixels(Bitmap picture, int color) {
		int count = 0;
		for (int y = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				int p = picture.getPixel(x, y);
				if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
						+ Math.abs(Color.blue(p) - Color.blue(color)) < 30) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void stampTappedInThePanelIsSaved() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.STAMP, R.id.pape_edit_stamp_view_flipper);
		tap(activity.findViewById(R.id.pape_edit_stamp_view_flipper).findViewWithTag("stamp_new01_1"));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		assertTrue(pixels(savedPicture(), 0xFFE84A5F) > 100);
	}

	@Test
	public void dateStampIsPlacedChangedAndSaved() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.STAMP, R.id.pape_edit_stamp_view_flipper);
		tap(activity.findViewById(R.id.img_stamp_category_move));
		tap(activity.findViewById(R.id.pape_edit_stamp_view_flipper).findViewWithTag("001"));
		tap(activity.findViewById(R.id.buttonOK));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		// changing it reopens the picker at its date and replaces it with the new one
		long date = activity.getDrawView().getStampTime(0);
		activity.changeDateStamp(null);
		idle();
		tap(activity.findViewById(R.id.button00));
		tap(activity.findViewById(R.id.buttonOK));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		assertTrue(date != activity.getDrawView().getStampTime(0));
		assertTrue(pixels(savedPicture(), 0xFFE8703A) > 20);
	}

	/** In Japanese, a stamp page of a sister app that is not installed offers it, and tapping opens its dialog. */
	@Test
	@Config(qualifiers = "ja")
	public void sisterAppPanelOnAStampPageOpensItsDialog() {
		startEditor();
		EditSubMenuFragment.removeSubMenu(activity.getSupportFragmentManager());
		idle();
		// the panel opens at the page last reported, here the second page of the first group
		activity.onProgress(0, 1);
		menu(EditMenu.MenuType.STAMP, R.id.pape_edit_stamp_view_flipper);
		View offer = activity.findViewById(R.id.stamp_marketfirst);
		assertEquals(View.VISIBLE, offer.getVisibility());
		tap(((android.view.ViewGroup) offer).getChildAt(1));
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("com.privinex.decopic") instanceof KabuseDecoDialogFragment);
	}

	@Test
	public void timeStampIsPlacedAndChangedAsATimeStampAndSaved() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.STAMP, R.id.pape_edit_stamp_view_flipper);
		tap(activity.findViewById(R.id.img_stamp_category_move));
		tap(activity.findViewById(R.id.pape_edit_stamp_view_flipper).findViewWithTag("101"));
		tap(activity.findViewById(R.id.buttonOK));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		// isVisible reads the item's time-stamp flag
		assertTrue(activity.getDrawView().isTimeStamp(0));
		long time = activity.getDrawView().getStampTime(0);
		activity.changeTimeStamp(null);
		idle();
		tap(activity.findViewById(R.id.button10));
		tap(activity.findViewById(R.id.buttonOK));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		assertEquals(time + 3600000L, activity.getDrawView().getStampTime(0));
		assertTrue(activity.getDrawView().isTimeStamp(0));
		assertTrue(pixels(savedPicture(), 0xFF2A6FB0) > 20);
	}

	/**
	 * The stand-in server's lists in the app's database, fetched as the splash screen fetches them
	 * before the editor starts.
	 */
	private void serverWithLists() throws Exception {
		startServer();
		Context app = RuntimeEnvironment.getApplication();
		new AsyncResourceUpdater(app, PapeDbHelper.getInstance(app).openWritableDatabase("test")).updateAll(true);
		for (int i = 0; i < 100 && !app.getSharedPreferences("resourceupdate", 0).contains("update_time"); i++) {
			Thread.sleep(50);
		}
	}

	/** The row of the item with this name, once the list shows it. */
	private int rowOf(Adapter list, IntFunction<String> nameAt, String name) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (int row = 0; row < list.getCount(); row++) {
				if (name.equals(nameAt.apply(row))) {
					return row;
				}
			}
			Thread.sleep(50);
			idle();
		}
		return -1;
	}

	/** Taps the font in the text panel's list and gives its download time to end. */
	private FontInfo chooseFont(String name) throws Exception {
		menu(EditMenu.MenuType.TEXT, R.id.text_edit_edittext);
		ListView fonts = (ListView) activity.findViewById(R.id.text_edit_fonts);
		FontListAdapter adapter = (FontListAdapter) fonts.getAdapter();
		int row = rowOf(adapter, j -> adapter.getFontInfo(j).name, name);
		FontInfo font = adapter.getFontInfo(row);
		fonts.performItemClick(null, row, 0);
		for (int i = 0; i < 60; i++) {
			Thread.sleep(50);
			idle();
		}
		return font;
	}

	/** A font of the server's list shows with its sample image, is downloaded when chosen and draws the text. */
	@Test
	public void serverFontIsListedChosenAndDrawn() throws Exception {
		serverWithLists();
		startEditor();
		FontInfo font = chooseFont("DejaVu Mono Oblique");
		assertTrue(new File(font.sampleImgPath).isFile());
		assertTrue(new File(activity.getFontsDir(), "dejavu_mono_oblique.ttf").isFile());
		((EditText) activity.findViewById(R.id.text_edit_edittext)).setText("Hello");
		tap(activity.findViewById(R.id.text_edit_ok_button));
		assertTrue(java.util.Arrays.asList(activity.getDrawView().getTextParams(0)).contains("dejavu_mono_oblique.ttf"));
	}

	@Test
	public void fontMissingOnTheServerShowsTheDownloadError() throws Exception {
		startServer();
		startEditor();
		FontInfo font = new FontInfo();
		font.name = "missing";
		font.fontFileName = "missing.ttf";
		font.sampleImgPath = "";
		activity.getFontTableDao().saveFontList(java.util.Arrays.asList(font));
		chooseFont("missing");
		assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.tryLockBusy());
	}

	@Test
	public void textIsTypedColouredAndSaved() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.TEXT, R.id.text_edit_edittext);
		((EditText) activity.findViewById(R.id.text_edit_edittext)).setText("Hello");
		tap(activity.findViewById(R.id.text_edit_swatch_red5));
		tap(activity.findViewById(R.id.text_edit_ok_button));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		assertTrue(pixels(savedPicture(), 0xFFF44336) > 20);
	}

	@Test
	public void templateChosenFromTheListIsLaidOut() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.TEMPLATE, R.id.template_thumb_list);
		HorizontalListView list = (HorizontalListView) activity.findViewById(R.id.template_thumb_list);
		assertNotNull(list);
		assertTrue(list.getAdapter().getCount() > 1);
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		idle();
		assertTrue(activity.getDrawView().getAllImageCounts() > 0);
		assertTrue(pixels(savedPicture(), 0xFF7FDBFF) > 100);
	}

	/**
	 * A template of the server's list shows once its thumbnail is here; applied, it fetches its
	 * font, stamp and background and lays them out.
	 */
	@Test
	public void serverTemplateIsListedAndAppliedWithItsFontStampAndBackground() throws Exception {
		serverWithLists();
		startEditor();
		menu(EditMenu.MenuType.TEMPLATE, R.id.template_thumb_list);
		HorizontalListView list = (HorizontalListView) activity.findViewById(R.id.template_thumb_list);
		TemplateListAdapter adapter = (TemplateListAdapter) list.getAdapter();
		int row = rowOf(adapter, j -> adapter.getTemplateInfo(j).name, "Orange square");
		assertTrue(new File(adapter.getTemplateInfo(row).localThumbFilePath).isFile());
		list.performItemClick(null, row, 0);
		for (int i = 0; i < 100 && activity.getDrawView().getAllImageCounts() < 2; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(new File(activity.getFontsDir(), "dejavu_mono_oblique.ttf").isFile());
		assertTrue(activity.getFileStreamPath("stamp_dl_01.png").isFile());
		assertTrue(java.util.Arrays.asList(activity.getDrawView().getTextParams(1)).contains("dejavu_mono_oblique.ttf"));
		// the background, the stamp and the text
		Bitmap saved = savedPicture();
		assertTrue(pixels(saved, 0xFFF4B6C2) > 1000);
		assertTrue(pixels(saved, 0xFFFF851B) > 100);
		assertTrue(pixels(saved, 0xFF2A6FB0) > 10);
	}

	/** A template stamp that the server lacks fails the stamp step, though a later one comes. */
	@Test
	public void aStampMissingOnTheServerFailsTheTemplatesStamps() throws Exception {
		startServer();
		startEditor();
		TemplateInfo template = new TemplateInfo();
		template.stampNames = "stamp_dl_00,stamp_dl_01";
		assertFalse(activity.checkStampsDownloaded(template));
	}

	/** Phrases go in as they are; a date button's placeholder becomes the picked date in its pattern. */
	@Test
	public void textPanelInsertsAPhraseAndAPickedDate() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.TEXT, R.id.text_edit_edittext);
		EditText edit = (EditText) activity.findViewById(R.id.text_edit_edittext);
		tap(activity.findViewById(R.id.text_edit_mode_phrase));
		android.view.ViewGroup phrases = (android.view.ViewGroup) activity.findViewById(R.id.text_edit_phrases);
		Button phrase = (Button) ((android.view.ViewGroup) ((android.view.ViewGroup) phrases.getChildAt(1)).getChildAt(0)).getChildAt(0);
		tap(phrase);
		assertEquals(phrase.getTag(), edit.getText().toString());
		android.view.ViewGroup dates = (android.view.ViewGroup) activity.findViewById(R.id.text_edit_dates);
		// the first date button: "<millis>,yyyy.MM.dd"
		Button date = (Button) ((android.view.ViewGroup) ((android.view.ViewGroup) dates.getChildAt(1)).getChildAt(0)).getChildAt(0);
		tap(date);
		View picker = activity.findViewById(R.id.text_edit_calendar_picker);
		tap(picker.findViewById(R.id.button00));
		tap(picker.findViewById(R.id.buttonOK));
		String inserted = edit.getText().toString().substring(phrase.getTag().toString().length());
		assertTrue(inserted, inserted.matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
		assertFalse(inserted.equals(date.getText().toString()));
	}

	/** Date buttons rebuilt around a date before September 2001, whose millis have 12 digits, still open the picker at it. */
	@Test
	public void dateButtonsRebuiltAroundAnEarlyDateOpenThePickerAtIt() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.TEXT, R.id.text_edit_edittext);
		android.view.ViewGroup dates = (android.view.ViewGroup) activity.findViewById(R.id.text_edit_dates);
		tap(((android.view.ViewGroup) ((android.view.ViewGroup) dates.getChildAt(1)).getChildAt(0)).getChildAt(0));
		apps.android.pape.common.PapeAbstractCalendarPicker picker = (apps.android.pape.common.PapeAbstractCalendarPicker) activity.findViewById(R.id.text_edit_calendar_picker);
		java.util.Calendar early = java.util.Calendar.getInstance();
		early.set(2000, 0, 15);
		picker.setCalendar(early);
		tap(picker.findViewById(R.id.buttonOK));
		Button date = (Button) ((android.view.ViewGroup) ((android.view.ViewGroup) dates.getChildAt(1)).getChildAt(0)).getChildAt(0);
		assertEquals("2000.01.15", date.getText().toString());
		tap(date);
		assertEquals(early.getTimeInMillis(), picker.getTimeInMillis());
	}
}
