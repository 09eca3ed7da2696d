/*
 * Tracks a "new" badge for template, background, font and stamp items in the "menu_bar"
 * preferences. Each set*UpdatedDate passes its key pair to updateIfNewer, which raises the
 * matching display flag only when the date is later than the stored one. The clear methods lower
 * the flag but keep the stored date, so reporting the same date again does not raise it. Stamp
 * also has markStampDisplayNew, which raises the flag without a date, and a separate only-stamp
 * flag.
 */
package apps.android.pape.dao.newmark;

import android.content.Context;
import android.content.SharedPreferences;

public class MenuBarPrefs {

	/**
	 * This is an instance field taken from the given context, not from the application context.
	 */
	final SharedPreferences prefs;

	private final boolean defaultNewItemFlag = true;

	public MenuBarPrefs( Context context ) {
		prefs = context.getSharedPreferences( "menu_bar", Context.MODE_PRIVATE );
	}

	public void setTemplateUpdatedDate( long time ) {

		final String prefsKey = "template_new_item_latest_updated_date";
		final String displayKey = "template_display_new";

		updateIfNewer( prefsKey, time, displayKey );
	}

	public boolean isTemplateDisplayNew() {
		// Defaults to false, so no badge shows before any date has been reported.
		return prefs.getBoolean( "template_display_new", false );
	}

	public void clearTemplateDisplayNew() {
		prefs.edit().putBoolean( "template_display_new", false ).commit();
	}

	public void setBackgroundUpdatedDate( long time ) {

		final String prefsKey = "background_new_item_latest_updated_date";
		final String displayKey = "background_display_new";

		updateIfNewer( prefsKey, time, displayKey );
	}

	public boolean isBackgroundDisplayNew() {
		return prefs.getBoolean( "background_display_new", false );
	}

	public void clearBackgroundDisplayNew() {
		prefs.edit().putBoolean( "background_display_new", false ).commit();
	}

	public void setFontUpdatedDate( long time ) {

		final String prefsKey = "font_new_item_latest_updated_date";
		final String displayKey = "font_display_new";

		updateIfNewer( prefsKey, time, displayKey );
	}

	public boolean isFontDisplayNew() {
		return prefs.getBoolean( "font_display_new", false );
	}

	public void clearFontDisplayNew() {
		prefs.edit().putBoolean( "font_display_new", false ).commit();
	}

	public void setStampUpdatedDate( long time ) {

		final String prefsKey = "stamp_new_item_latest_updated_date";
		final String displayKey = "stamp_display_new";

		updateIfNewer( prefsKey, time, displayKey );
	}

	public boolean isStampDisplayNew() {
		return prefs.getBoolean( "stamp_display_new", false );
	}

	public void clearStampDisplayNew() {
		prefs.edit().putBoolean( "stamp_display_new", false ).commit();
	}

	/**
	 * 更新チェックして新しい場合フラグ更新を行う
	 */
	private void updateIfNewer( String prefsKey, long time, String displayKey ) {

		// The -1 default means the first report of any date from 0 upward counts as newer and
		// raises the flag.
		long prevTime = prefs.getLong( prefsKey, -1 );

		// 保存済みの時刻より新しければ更新とみなしフラグを上げる
		if ( time > prevTime ) {

			// The date and the flag share one editor and one commit, so they are written together.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong( prefsKey, time );
			editor.putBoolean( displayKey, true );
			editor.commit();
		}
	}

	public void setOnlyStampNew( boolean flag ) {
		prefs.edit().putBoolean( "new_item_only_stamp", flag ).commit();
	}

	public void markStampDisplayNew() {
		prefs.edit().putBoolean( "stamp_display_new", true ).commit();
	}

	public boolean isOnlyStampNew() {
		// Reads true until setOnlyStampNew stores a value.
		return prefs.getBoolean( "new_item_only_stamp", defaultNewItemFlag );
	}
}
