/*
 * Checks how PapeDbHelper seeds a freshly opened database and how it repairs an emptied template
 * table. The first test reads every background row and requires it to be preinstalled and to name
 * drawables that exist in the app's resources, except image paths with the peta: prefix. It also
 * checks the four special names, more than 100 backgrounds, 30 fonts and a non-empty template
 * table. The second test empties template_table, reopens the database, and expects the SEASON
 * category query to return rows again.
 */
package apps.android.pape.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseSeederTest {

	@Test
	public void aNewDatabaseHoldsTheBundledBackgroundsFontsAndTemplatesWithTheirArt() {
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = PapeDbHelper.getInstance(app).openWritableDatabase("test");
		Set<String> names = new HashSet<String>();
		Cursor c = db.rawQuery("select name, local_thumb_file_path, local_bg_file_path, is_preinstalled from background_table", null);
		while (c.moveToNext()) {
			names.add(c.getString(0));
			assertEquals(1, c.getInt(3));
			// getIdentifier returns 0 when no drawable has that name; the name itself is the
			// failure message, so a broken row is named in the report.
			assertNotEquals(c.getString(1), 0, app.getResources().getIdentifier(c.getString(1), "drawable", app.getPackageName()));
			// Rows whose image path starts with peta: have no drawable for it, so only their
			// thumbnail is checked.
			if (!c.getString(2).startsWith("peta:")) {
				assertNotEquals(c.getString(2), 0, app.getResources().getIdentifier(c.getString(2), "drawable", app.getPackageName()));
			}
		}
		c.close();
		assertTrue(names.contains("") && names.contains("transparent") && names.contains("photo") && names.contains("unfigured"));
		assertTrue(names.size() > 100);
		assertEquals(30, count(db, "font_table"));
		assertFalse(PapeDbHelper.getInstance(app).isTemplateTableEmpty(db));
		db.close();
	}

	/** A template table found empty is rebuilt with the columns that the template lists read. */
	@Test
	public void anEmptiedTemplateTableIsRebuiltWithItsCategories() {
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = PapeDbHelper.getInstance(app).openWritableDatabase("test");
		db.execSQL("delete from template_table");
		// Closing and opening again through the helper is what gives it the chance to find the
		// table empty and rebuild it.
		db.close();
		db = PapeDbHelper.getInstance(app).openWritableDatabase("test");
		Cursor c = new apps.android.pape.dao.TemplateTableDao(db).queryTemplatesByCategory(apps.android.pape.dao.Category.SEASON);
		// More than one row is required, so a single leftover or placeholder row would not pass.
		assertTrue(c.getCount() > 1);
		c.close();
		db.close();
	}

	/**
	 * Returns the row count of a table; the name is put straight into the SQL, so only fixed table
	 * names are passed, and the cursor is closed before returning.
	 */
	private static int count(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
