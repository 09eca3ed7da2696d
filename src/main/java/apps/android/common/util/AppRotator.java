/*
 * Picks which catalog entry to show next in one of three rotations and keeps the position across
 * runs through CampaignPrefs. The constructor reads the saved index for the given type and fills
 * the list for that type only. The matching next method then walks the list in a circle, starting
 * at the entry after the saved one: nextMainApp or nextSideApp for type 1, nextThirdApp for type
 * 2, nextBackupApp for type 0. The first entry that passes the filters is returned, and its index
 * is written back to the field and to CampaignPrefs, so the next call starts after it.
 */
package apps.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import apps.android.pape.dao.newmark.CampaignPrefs;

import com.cf.linno.android.LocaleUtil;

import java.util.ArrayList;

/**
 * pr. linnoのアイコンを配信管理するクラス。
 *
 */
public class AppRotator {
	private ArrayList<CatalogEntry> apps = new ArrayList<CatalogEntry>();
	private Context context;
	/**
	 * Saved rotation positions, one per next method. Only the ones for the constructor's type are
	 * loaded from CampaignPrefs; the rest stay 0.
	 */
	private int mainIndex, backupIndex, sideIndex, thirdIndex;


	/**
	 * constructor
	 * @param context	Context
	 * @param first	アプリ群追加時に渡すフラグ
	 * @param type	表示場所の種別（1: メイン画面, 2: 選択中画面, 0: インタースティシャル）
	 */
	public AppRotator(Context context, boolean first, int type) {
		this.context = context;
		apps = new ArrayList<CatalogEntry>();

		CampaignPrefs prefs = new CampaignPrefs(this.context);
		
		// Callers must pass type 0, 1 or 2 before using a next method. Any other type leaves the
		// list empty, and the modulo by apps.size() in every next method then throws
		// ArithmeticException.
		if (1 == type) {
			mainIndex = prefs.getCampaignAdNum();
			sideIndex = prefs.getTmpCampaignAdNum();
			addMainApps(first);
		} else if (2 == type) {
			thirdIndex = prefs.getDlgCampaignAdNum();
			addThirdApps(first);
		} else if (type == 0) {
			backupIndex = prefs.getInterstitialAdNum();
			addBackupApps();
		}
	}
	/**
	 * メイン画面のアプリ群を追加
	 * @param showAll 十分な広告エリアがあるかのフラグ
	 */
	private void addMainApps(boolean showAll){
		// アイコンはこの並び順になる
		apps.add(new CatalogEntry(this, "com.privinex.cunpic", "", -1, R.drawable.icon_114, R.string.application_icon_description_114, ""));			
		// The list order is the rotation order, so changing it shifts which entry a saved index
		// points to.
		apps.add(new CatalogEntry(this, "com.privinex.calendar", "", -1, R.drawable.icon_127, R.string.application_icon_description_127, ""));
		apps.add(new CatalogEntry(this, "com.privinex.coletto", "", -1, R.drawable.icon_113, R.string.application_icon_description_113, ""));
		apps.add(new CatalogEntry(this, "jp.co.weltalin.android.ycalendar", "ja", 16, R.drawable.icon_163, R.string.application_icon_description_163, ""));
	}
	
	/**
	 * 選択中画面のアプリ群を追加
	 * @param showAll 十分な広告エリアがあるかのフラグ
	 */
	private void addThirdApps(boolean showAll){
		apps.add(new CatalogEntry(this, "com.privinex.calendar", "", -1, 0, -1, ""));
		apps.add(new CatalogEntry(this, "com.privinex.coletto", "", -1, 0, -1, ""));
		apps.add(new CatalogEntry(this, "jp.co.weltalin.android.ycalendar", "ja", 16, 0, -1, ""));
	}
	
	/**
	 * メイン画面のアプリ群を取得
	 * @param excludeList 除外アプリリスト
	 * @return CatalogEntry ホームから表示させたいアプリの情報
	 */
	public CatalogEntry nextMainApp(ArrayList<Integer> excludeList){
		// Starts one past the last shown entry. Example with four entries: saved index 1 gives
		// limit 2 and numberLimit 6, so indices 2, 3, 0 and 1 are tried and the last shown entry
		// comes last. Saved index 3 gives limit 0, and the pass runs from 0 to 3.
		int limit = mainIndex + 1;
		// Returned as is when no entry qualifies. It carries empty strings and -1, and the saved
		// index is left unchanged.
		CatalogEntry matchEntry = new CatalogEntry(this, "", "", -1, -1, -1, "");	/* マッチング対象 */

		// 上限に達したら頭から再度カウントを始める
		limit = limit % apps.size();	/* 指定位置をオーバーするかのチェック用 */
		int numberLimit = limit + apps.size();
		
		for (int i = limit; i < numberLimit; i++) {
			int index = i % apps.size();
			// An entry qualifies only if four things hold: its name is not an installed package;
			// its fileName is empty or equals the language LocaleUtil.getLanguage returns; its
			// order is -1 or at most the SDK level; and its id is not in excludeList.
			if (!isInstalled(apps.get(index).name)
					&& (	"".equals(apps.get(index).fileName)
						|| LocaleUtil.getLanguage(context).equals(apps.get(index).fileName) ) ){	 // プロダクト名がjaもしくは空なら英語端末の場合は対象
				if (apps.get(index).order == -1 || Build.VERSION.SDK_INT >= apps.get(index).order) {
				// orderが-1もしくはAndroidのバージョンが合致する場合は対象とする
				// (orderが設定されているものはバージョン限定のもの。-1のものはバージョン問わず)
					boolean isFound = false;
			    	for (int j = 0; j < excludeList.size(); j++) {
			    		if (excludeList.get(j) == apps.get(index).id) {
			    			isFound = true;
			    		}
			    	}
			    	if (!isFound) {
			    		matchEntry = apps.get(index);
			    		mainIndex = index;
			    		// Persisting the index lets an AppRotator created later continue after
			    		// this entry.
			    		new CampaignPrefs(context).setCampaignAdNum(mainIndex);
						break;
			    	}
				}
			}
		}
		return matchEntry;
	}
	
	/**
	 * サイド画面のアプリ群を取得
	 * @param excludeList 除外アプリリスト
	 * @return CatalogEntry ホームから表示させたいアプリの情報
	 */
	public CatalogEntry nextSideApp(ArrayList<Integer> excludeList){
		int limit = sideIndex + 1;
		CatalogEntry matchEntry = new CatalogEntry(this, "", "", -1, -1, -1, "");	/* マッチング対象 */
	
		// 上限に達したら頭から再度カウントを始める
		limit = limit % apps.size();	/* 指定位置をオーバーするかのチェック用 */
		int numberLimit = limit + apps.size();
		
		for (int i = limit; i < numberLimit; i++) {
			int index = i % apps.size();
			// Unlike nextMainApp, installed packages are not skipped here. This shares the type 1
			// list but keeps its own position in sideIndex.
			if (	("".equals(apps.get(index).fileName)
					|| LocaleUtil.getLanguage(context).equals(apps.get(index).fileName) )) {	 // プロダクト名がjaもしくは空なら英語端末の場合は対象
				if (apps.get(index).order == -1 || Build.VERSION.SDK_INT >= apps.get(index).order) {
				// orderが-1もしくはAndroidのバージョンが合致する場合は対象とする
				// (orderが設定されているものはバージョン限定のもの。-1のものはバージョン問わず)
					boolean isFound = false;
			    	for (int j = 0; j < excludeList.size(); j++) {
			    		if (excludeList.get(j) == apps.get(index).id) {
			    			isFound = true;
			    		}
			    	}
			    	if (!isFound) {
			    		matchEntry = apps.get(index);
			    		sideIndex = index;
			    		new CampaignPrefs(context).setTmpCampaignAdNum(sideIndex);
						break;
			    	}
				}
			}
		}
		return matchEntry;
	}
	
	/**
	 * 選択中画面のアプリ群を取得
	 * @param excludeList 除外アプリリスト
	 * @return CatalogEntry ホームから表示させたいアプリの情報
	 */
	public CatalogEntry nextThirdApp(ArrayList<Integer> excludeList){
		int limit = thirdIndex + 1;
		CatalogEntry matchEntry = new CatalogEntry(this, "", "", -1, -1, -1, "");	/* マッチング対象 */

		// 上限に達したら頭から再度カウントを始める
		limit = limit % apps.size();	/* 指定位置をオーバーするかのチェック用 */
		int numberLimit = limit + apps.size();
		
		for (int i = limit; i < numberLimit; i++) {
			int index = i % apps.size();
			if (!isInstalled(apps.get(index).name)
					&& (	"".equals(apps.get(index).fileName)
						|| LocaleUtil.getLanguage(context).equals(apps.get(index).fileName) ) ){	 // プロダクト名がjaもしくは空なら英語端末の場合は対象
				if (apps.get(index).order == -1 || Build.VERSION.SDK_INT >= apps.get(index).order) {
				// orderが-1もしくはAndroidのバージョンが合致する場合は対象とする
				// (orderが設定されているものはバージョン限定のもの。-1のものはバージョン問わず)
					
					boolean isFound = false;
			    	for (int j = 0; j < excludeList.size(); j++) {
			    		if (excludeList.get(j) == apps.get(index).id) {
			    			isFound = true;
			    		}
			    	}
			    	if (!isFound) {
			    		matchEntry = apps.get(index);
			    		thirdIndex = index;
			    		new CampaignPrefs(context).setDlgCampaignAdNum(thirdIndex);
						break;
			    	}
				}
			}
		}
		return matchEntry;
	}

	/**
	 * バックアップ用のアプリ郡を追加
	 */
	private void addBackupApps(){
		// アイコンはこの並び順になる
		apps.add(new CatalogEntry(this, "jp.co.weltalin.android.yphoto", "ja", 14, 0, -1, ""));
		apps.add(new CatalogEntry(this, "jp.co.weltalin.android.ybackup", "ja", 14, 0, -1, ""));	/* yahoo自動バックアップ */
		apps.add(new CatalogEntry(this, "com.privinex.calendar", "", -1, 0, -1, ""));
		apps.add(new CatalogEntry(this, "com.privinex.coletto", "", -1, 0, -1, ""));
	}
	
	/**
	 * バックアップ用のアプリ群を取得
	 * @return CatalogEntry Backupアプリの情報
	 */
	public CatalogEntry nextBackupApp(){
		CatalogEntry matchEntry = new CatalogEntry(this, "", "", -1, -1, -1, "");	/* マッチング対象 */
		int limit = backupIndex + 1;

		// 上限に達したら頭から再度カウントを始める
		limit = limit % apps.size();	// 指定位置をオーバーするかのチェック用
		int numberLimit = limit + apps.size();
		
		for (int i = limit; i < numberLimit; i++) {
			int index = i % apps.size();
			// There is no exclude list here: the first uninstalled entry whose language and SDK
			// level fit is taken.
			if (!isInstalled(apps.get(index).name)
					&& (	"".equals(apps.get(index).fileName)
						|| LocaleUtil.getLanguage(context).equals(apps.get(index).fileName)	)) {	 // プロダクト名がjaもしくは空なら英語端末の場合は対象
				if (apps.get(index).order == -1 || Build.VERSION.SDK_INT >= apps.get(index).order) {
				// orderが-1もしくはAndroidのバージョンが合致する場合は対象とする
				// (orderが設定されているものはバージョン限定のもの。-1のものはバージョン問わず)
					matchEntry = apps.get(index);
					backupIndex = index;
					new CampaignPrefs(context).setInterstitialAdNum(backupIndex);
					break;
				}				
			}
		}
		return matchEntry;
	}		
	
	/**
	 * インストール状態の確認
	 * @param packageName 端末にインストールされているパッケージ名
	 * @return boolean インストールされていたらtrue
	 */
	private boolean isInstalled(String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean inst = false;
		try {
			// Everything up to and including the first '=' is dropped before the lookup, so
			// 'id=com.example.app' is checked as 'com.example.app'. For a missing package,
			// getApplicationInfo throws NameNotFoundException, which leaves inst false.
			int checkindex = packageName.indexOf("=");
			if(checkindex > -1){
				packageName = packageName.substring(checkindex + 1, packageName.length());
			}
			pm.getApplicationInfo(packageName, 0);
			inst = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return inst;
	}
}
