/*
 * Keeps one stamp-category flag in the private "stampcategory" preferences. The flag reads true
 * until setCategoryNew stores a value, so the category counts as new by default.
 */
package apps.android.pape.dao.newmark;

import android.content.Context;
import android.content.SharedPreferences;

public class StampCategoryPrefs {

	private static SharedPreferences prefs = null;

	private final boolean defaultNewFlag = true;

	public StampCategoryPrefs( Context context ) {
		prefs = context.getApplicationContext().getSharedPreferences( "stampcategory", Context.MODE_PRIVATE );
	}

	public void setCategoryNew( boolean isNew ) {
		prefs.edit().putBoolean( "categorynew", isNew ).commit();
	}

	public boolean isCategoryNew() {
		return prefs.getBoolean( "categorynew", defaultNewFlag );
	}
}
