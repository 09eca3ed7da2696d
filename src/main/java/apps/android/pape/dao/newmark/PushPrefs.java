/*
 * Holds push-notification state in the private "c2dm" preferences: flags, an ID, a category, a
 * message, a thumbnail resource and an icon path. Several of these have a parallel "local" key
 * that is stored separately. Each setter commits synchronously, and each getter returns a fixed
 * default when its key is absent.
 */
package apps.android.pape.dao.newmark;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {

	/**
	 * This field is static and reassigned by each constructor. It always points at the same file
	 * through the application context.
	 */
	private static SharedPreferences prefs = null;

	public PushPrefs( Context context ) {
		prefs = context.getApplicationContext().getSharedPreferences( "c2dm", Context.MODE_PRIVATE );
	}

	public void clearAll() {
		// Removes every key in the file, so all getters return their defaults afterwards,
		// including -1 from getThumbLocal and false from the flags.
		prefs.edit().clear().commit();
	}

	public void setCheck( boolean isCheck ) {
		prefs.edit().putBoolean( "check", isCheck ).commit();
	}

	public void setCheckLocal( boolean isCheckLocal ) {
		prefs.edit().putBoolean( "checklocal", isCheckLocal ).commit();
	}

	public void setFromLocal( boolean isFromLocal ) {
		prefs.edit().putBoolean( "fromlocal", isFromLocal ).commit();
	}

	public void setId( int id ) {
		prefs.edit().putInt( "id", id ).commit();
	}

	public void setCategory( String category ) {
		prefs.edit().putString( "category", category ).commit();
	}

	public void setCategoryLocal( String categoryLocal ) {
		prefs.edit().putString( "categorylocal", categoryLocal ).commit();
	}

	public void setMessage( String msg ) {
		prefs.edit().putString( "message", msg ).commit();
	}

	public void setMessageLocal( String messageLocal ) {
		prefs.edit().putString( "messagelocal", messageLocal ).commit();
	}

	public void setThumbLocal( int resId ) {
		prefs.edit().putInt( "thumblocal", resId ).commit();
	}

	public void setStart( boolean isStart ) {
		prefs.edit().putBoolean( "start", isStart ).commit();
	}

	public void setNotifyIcon( String iconPath ) {
		prefs.edit().putString( "notifyicon", iconPath ).commit();
	}

	public boolean isCheck() {
		return prefs.getBoolean( "check", false );
	}

	public boolean isCheckLocal() {
		return prefs.getBoolean( "checklocal", false );
	}

	public boolean isFromLocal() {
		return prefs.getBoolean( "fromlocal", false );
	}

	public int getId() {
		return prefs.getInt( "id", 0 );
	}

	public String getCategory() {
		return prefs.getString( "category", "" );
	}

	public String getCategoryLocal() {
		return prefs.getString( "categorylocal", "" );
	}

	public String getMessage() {
		return prefs.getString( "message", "" );
	}

	public String getMessageLocal() {
		return prefs.getString( "messagelocal", "" );
	}

	public int getThumbLocal() {
		// -1 rather than 0 marks a missing thumbnail resource ID.
		return prefs.getInt( "thumblocal", -1 );
	}

	/**
	 * The caller supplies the default, so the result when the key is unset depends on the call
	 * site.
	 */
	public boolean getStart( boolean def ) {
		return prefs.getBoolean( "start", def );
	}

	public String getNotifyIcon() {
		return prefs.getString( "notifyicon", "" );
	}
}
