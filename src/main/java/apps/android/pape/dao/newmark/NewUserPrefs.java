/*
 * Keeps a new-user time in milliseconds and two booleans in the private "newuser" preferences,
 * committing each write synchronously. The static prefs field is reassigned on each construction
 * and shared by all instances.
 */
package apps.android.pape.dao.newmark;

import android.content.Context;
import android.content.SharedPreferences;

public class NewUserPrefs {

	private static SharedPreferences prefs = null;

	private final int defaultCount = 0;
	/**
	 * Both boolean getters read false until their setters run.
	 */
	private final boolean defaultFlag = false;

	public NewUserPrefs( Context context ) {
		prefs = context.getApplicationContext().getSharedPreferences( "newuser", Context.MODE_PRIVATE );
	}

	public void setNewUserTime( long millis ) {
		prefs.edit().putLong( "newUserTime", millis ).commit();
	}

	public long getNewUserTime() {
		// Returns 0 when no time has been stored yet.
		return prefs.getLong( "newUserTime", 0 );
	}

	public void setCheckNewMethod( boolean checked ) {
		prefs.edit().putBoolean( "checkNewMethod", checked ).commit();
	}

	public boolean isCheckNewMethod() {
		return prefs.getBoolean( "checkNewMethod", defaultFlag );
	}

	public void setCreatedFinishActivity( boolean flag ) {
		prefs.edit().putBoolean( "createdFinishActivity", flag ).commit();
	}

	public boolean isCreatedFinishActivity() {
		return prefs.getBoolean( "createdFinishActivity", defaultFlag );
	}
}
