/*
 * Stores an integer preinstall flag and a boolean opened flag in the private "kabuse" preferences
 * file. Each flag is kept under a base key and again under separate suffixed keys for cun,
 * petacal, kantan and coletto. No variant reads or writes another's key, so updating one leaves
 * the others unchanged. Every setter commits synchronously.
 */
package apps.android.pape.dao.newmark;

import android.content.Context;
import android.content.SharedPreferences;

public class KabusePrefs {

	/**
	 * This field is static and reassigned by every constructor. Each constructor uses the
	 * application context and the same file name, so all instances share the same stored values.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * -1 marks a preinstall flag that has never been written, as distinct from any value a caller
	 * stores.
	 */
	private final int defaultPreinstalled = -1;
	/**
	 * Opened flags read false until set, so a fresh install reports that nothing has been opened.
	 */
	private final boolean defaultOpen = false;

	public KabusePrefs( Context context ) {
		prefs = context.getApplicationContext().getSharedPreferences( "kabuse", Context.MODE_PRIVATE );
	}

	/**
	 * プリインストールのフラグを更新
	 */
	public void setPreinstalled( int flag ) {
		prefs.edit().putInt( "preinstalled", flag ).commit();
	}

	/**
	 * プリインストールフラグを返す
	 */
	public int getPreinstalled() {
		return prefs.getInt( "preinstalled", defaultPreinstalled );
	}
	
	/**
	 * cun用の設定
	 */
	public void setPreinstalledCun( int flag ) {
		prefs.edit().putInt( "preinstalled_cun", flag ).commit();
	}

	/**
	 * cun用の設定
	 */
	public int getPreinstalledCun() {
		return prefs.getInt( "preinstalled_cun", defaultPreinstalled );
	}
	
	/**
	 * petacal用の設定
	 */
	public void setPreinstalledPetacal( int flag ) {
		prefs.edit().putInt( "preinstalled_petacal", flag ).commit();
	}

	/**
	 * petacal用の設定
	 */
	public int getPreinstalledPetacal() {
		return prefs.getInt( "preinstalled_petacal", defaultPreinstalled );
	}
	
	/**
	 * kantan用の設定
	 */
	public void setPreinstalledKantan( int flag ) {
		prefs.edit().putInt( "preinstalled_kantan", flag ).commit();
	}

	/**
	 * kantan用の設定
	 */
	public int getPreinstalledKantan() {
		return prefs.getInt( "preinstalled_kantan", defaultPreinstalled );
	}
	
	/**
	 * coletto用の設定
	 */
	public void setPreinstalledColetto( int flag ) {
		prefs.edit().putInt( "preinstalled_coletto", flag ).commit();
	}

	/**
	 * coletto用の設定
	 */
	public int getPreinstalledColetto() {
		return prefs.getInt( "preinstalled_coletto", defaultPreinstalled );
	}

	/**
	 * kabuseが一度でも開かれたかフラグ更新
	 */
	public void setKabuseOpen( boolean isKabuseOpen ) {
		prefs.edit().putBoolean( "kabuse_open", isKabuseOpen ).commit();
	}

	/**
	 * kabuseが一度でも開かれたか
	 */
	public boolean isKabuseOpen() {
		return prefs.getBoolean( "kabuse_open", defaultOpen );
	}
	
	/**
	 * cun用の設定
	 */
	public void setKabuseOpenCun( boolean isKabuseOpen ) {
		prefs.edit().putBoolean( "kabuse_open_cun", isKabuseOpen ).commit();
	}

	/**
	 * cun用の設定
	 */
	public boolean isKabuseOpenCun() {
		return prefs.getBoolean( "kabuse_open_cun", defaultOpen );
	}
	
	/**
	 * petacal用の設定
	 */
	public void setKabuseOpenPetacal( boolean isKabuseOpen ) {
		prefs.edit().putBoolean( "kabuse_open_petacal", isKabuseOpen ).commit();
	}

	/**
	 * petacal用の設定
	 */
	public boolean isKabuseOpenPetacal() {
		return prefs.getBoolean( "kabuse_open_petacal", defaultOpen );
	}
	
	/**
	 * kantan用の設定
	 */
	public void setKabuseOpenKantan( boolean isKabuseOpen ) {
		prefs.edit().putBoolean( "kabuse_open_kantan", isKabuseOpen ).commit();
	}

	/**
	 * kantan用の設定
	 */
	public boolean isKabuseOpenKantan() {
		return prefs.getBoolean( "kabuse_open_kantan", defaultOpen );
	}
	
	/**
	 * coletto用の設定
	 */
	public void setKabuseOpenColetto( boolean isKabuseOpen ) {
		prefs.edit().putBoolean( "kabuse_open_coletto", isKabuseOpen ).commit();
	}

	/**
	 * coletto用の設定
	 */
	public boolean isKabuseOpenColetto() {
		return prefs.getBoolean( "kabuse_open_coletto", defaultOpen );
	}
}
