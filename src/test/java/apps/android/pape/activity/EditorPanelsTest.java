package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import standin.StandInServer;

import apps.android.common.util.FontInfo;
import apps.android.pape.R;
import apps.android.pape.adapter.FontListAdapter;
import apps.android.pape.activity.papeeditactivity.widget.EditMenu;
import apps.android.pape.common.HorizontalListView;

/** Each content panel's job, from the editor as the home screen starts it to the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {

	private PapeEditActivity activity;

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

	/** Saves through the OK button and counts the pixels of the saved picture near the colour. */
	private int savedPixels(int color) throws Exception {
		activity.getSharedPreferences("DecoFilePath", 0).edit().clear().commit();
		tap(activity.findViewById(R.id.pape_edit_ok_button));
		String path = null;
		for (int i = 0; i < 100 && (path == null || !new File(path).isFile()); i++) {
			Thread.sleep(50);
			idle();
			path = activity.getSharedPreferences("DecoFilePath", 0).getString("filepath", null);
		}
		byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(data, 0, data.length);
		int count = 0;
		for (int y = 0; y < saved.getHeight(); y++) {
			for (int x = 0; x < saved.getWidth(); x++) {
				int p = saved.getPixel(x, y);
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
		assertTrue(savedPixels(0xFFE84A5F) > 100);
	}

	@Test
	public void dateStampIsRenderedPlacedAndSaved() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.STAMP, R.id.pape_edit_stamp_view_flipper);
		tap(activity.findViewById(R.id.img_stamp_category_move));
		tap(activity.findViewById(R.id.pape_edit_stamp_view_flipper).findViewWithTag("001"));
		tap(activity.findViewById(R.id.buttonOK));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		assertTrue(savedPixels(0xFFE8703A) > 20);
	}

	@Test
	public void timeStampIsPlacedAsATimeStampAndSaved() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.STAMP, R.id.pape_edit_stamp_view_flipper);
		tap(activity.findViewById(R.id.img_stamp_category_move));
		tap(activity.findViewById(R.id.pape_edit_stamp_view_flipper).findViewWithTag("101"));
		tap(activity.findViewById(R.id.buttonOK));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		// isVisible reads the item's time-stamp flag
		assertTrue(activity.getDrawView().isVisible(0));
		assertTrue(savedPixels(0xFF2A6FB0) > 20);
	}

	/** Lists a font that is not on the device and taps it in the text panel, with the stand-in server up. */
	private void chooseFontToDownload(String fileName) throws Exception {
		FontInfo font = new FontInfo();
		font.name = fileName.substring(0, fileName.indexOf('.'));
		font.fontFileName = fileName;
		font.sampleImgPath = "";
		activity.getFontTableDao().saveFontList(java.util.Arrays.asList(font));
		idle();
		menu(EditMenu.MenuType.TEXT, R.id.text_edit_edittext);
		ListView fonts = (ListView) activity.findViewById(R.id.text_edit_fonts);
		FontListAdapter adapter = (FontListAdapter) fonts.getAdapter();
		int row = 0;
		while (!font.name.equals(adapter.getFontInfo(row).name)) {
			row++;
		}
		fonts.performItemClick(null, row, 0);
		for (int i = 0; i < 60; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	@Test
	public void fontDownloadedFromTheListIsUsed() throws Exception {
		StandInServer server = new StandInServer(0, new File("stubs/standin/data"));
		System.setProperty("linno.server", server.start());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			startEditor();
			chooseFontToDownload("dejavu_mono_oblique.ttf");
			assertTrue(new File(activity.getFontsDir(), "dejavu_mono_oblique.ttf").isFile());
			((EditText) activity.findViewById(R.id.text_edit_edittext)).setText("Hello");
			tap(activity.findViewById(R.id.text_edit_ok_button));
			assertTrue(java.util.Arrays.asList(activity.getDrawView().getTextParams(0)).contains("dejavu_mono_oblique.ttf"));
		} finally {
			server.stop();
			System.clearProperty("linno.server");
		}
	}

	@Test
	public void fontMissingOnTheServerShowsTheDownloadError() throws Exception {
		StandInServer server = new StandInServer(0, new File("stubs/standin/data"));
		System.setProperty("linno.server", server.start());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			startEditor();
			chooseFontToDownload("missing.ttf");
			assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
			assertTrue(activity.tryLockBusy());
		} finally {
			server.stop();
			System.clearProperty("linno.server");
		}
	}

	@Test
	public void textIsTypedColouredAndSaved() throws Exception {
		startEditor();
		menu(EditMenu.MenuType.TEXT, R.id.text_edit_edittext);
		((EditText) activity.findViewById(R.id.text_edit_edittext)).setText("Hello");
		tap(activity.findViewById(R.id.text_edit_swatch_red5));
		tap(activity.findViewById(R.id.text_edit_ok_button));
		assertEquals(1, activity.getDrawView().getAllImageCounts());
		assertTrue(savedPixels(0xFFF44336) > 20);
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
		assertTrue(savedPixels(0xFF7FDBFF) > 100);
	}
}
