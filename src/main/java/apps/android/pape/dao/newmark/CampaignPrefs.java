/*
 * Reads and writes campaign and ad counters and one display flag in the private "campaign"
 * preferences file. Each setter commits synchronously before it returns.
 */
package apps.android.pape.dao.newmark;

import android.content.Context;
import android.content.SharedPreferences;

public class CampaignPrefs {
	
	/**
	 * This field is static, so each construction replaces the lookup for every instance. Each
	 * constructor uses the application context and the same file name, so all instances read the
	 * same stored values.
	 */
	private static SharedPreferences prefs = null;
	private final int defaultCheckNum = 0;
	/**
	 * Every ad-number getter returns -1 until its setter has been called, which lets callers tell
	 * an unset counter from a stored 0.
	 */
	private final int defaultAdNum = -1;
	private final boolean defaultShowCompanyChange = true;
	
	public CampaignPrefs( Context context ) {
		prefs = context.getApplicationContext().getSharedPreferences( "campaign", Context.MODE_PRIVATE );
	}
	
	public void setCheckNum( int num ) {
		prefs.edit().putInt( "check_num", num ).commit();
	}

	public int getCheckNum() {
		return prefs.getInt( "check_num", defaultCheckNum );
	}
	
	public void setInterstitialAdNum( int num ) {
		// Renaming this key would orphan values already stored under it.
		prefs.edit().putInt( "interstisial_adnum", num ).commit();
	}
	
	public int getInterstitialAdNum() {
		return prefs.getInt( "interstisial_adnum", defaultAdNum );
	}
	
	public void setCampaignAdNum( int num ) {
		prefs.edit().putInt( "campaign_adnum", num ).commit();
	}
	
	public int getCampaignAdNum() {
		return prefs.getInt( "campaign_adnum", defaultAdNum );
	}

	public void setShowCompanyChange( boolean flag ) {
		prefs.edit().putBoolean( "show_company_change", flag ).commit();
	}
	
	public boolean isShowCompanyChange() {
		return prefs.getBoolean( "show_company_change", defaultShowCompanyChange );
	}
	
	public void setTmpCampaignAdNum( int num ) {
		// The campaign, tmp and dlg numbers use separate keys, so writing one never changes the
		// others.
		prefs.edit().putInt( "tmp_campaign_adnum", num ).commit();
	}
	
	public int getTmpCampaignAdNum() {
		return prefs.getInt( "tmp_campaign_adnum", defaultAdNum );
	}
	
	public void setDlgCampaignAdNum( int num ) {
		prefs.edit().putInt( "dlg_campaign_adnum", num ).commit();
	}
	
	public int getDlgCampaignAdNum() {
		return prefs.getInt( "dlg_campaign_adnum", defaultAdNum );
	}
}
