/*
 * Stores one referrer string in the private "referer" preferences. getFullData returns "none" when
 * nothing is stored, including after clearAll.
 */
package apps.android.pape.dao.newmark;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferrerPrefs {

	private static SharedPreferences prefs = null;

	public ReferrerPrefs( Context context ) {
		prefs = context.getApplicationContext().getSharedPreferences( "referer", Context.MODE_PRIVATE );
	}

	public void clearAll() {
		prefs.edit().clear().commit();
	}

	public void setFullData( String fullData ) {
		prefs.edit().putString( "fulldata", fullData ).commit();
	}

	public String getFullData() {
		return prefs.getString( "fulldata", "none" );
	}
}
