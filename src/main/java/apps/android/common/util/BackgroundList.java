/*
 * Builds a list of BackgroundInfo from a JSON object holding current_data_ver and a backgrounds
 * array. Each item copies names and flags, and preinstalled items also get their local paths set
 * to the file names. The order number comes from order_no in the JSON, or, when fromDB is true,
 * from the largest sort_no already in background_table plus one. A JSONException is logged and
 * keeps the items parsed before it.
 */
package apps.android.common.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * サーバー（もしくはDB）から読み込んだ背景リストを格納する。
 *
 */
public class BackgroundList {
	
	/**
	 * Stays -1 when the JSON cannot be read as far as current_data_ver.
	 */
	private int dataVersion = -1;
	private int count;
	
	private ArrayList<BackgroundInfo> items = new ArrayList<BackgroundInfo>();	/* 各背景 */

	/**
	 * @param jsonValue
	 */
	public BackgroundList(String jsonValue, SQLiteDatabase db, boolean fromDB) {
		try {
			JSONObject wholeObject = new JSONObject(jsonValue);
			dataVersion = wholeObject.getInt("current_data_ver");
			
			JSONArray backgroundList = wholeObject.getJSONArray("backgrounds");
			count = backgroundList.length();
			for (int i = 0; i < count;  i++) {
				BackgroundInfo background = new BackgroundInfo();
				JSONObject item = backgroundList.getJSONObject(i);
				background.name = item.getString("name");
				background.thumbFileName = item.getString("thumb_file_name");
				background.backgroundFileName = item.getString("file_name");
				background.isPreinstalled = (1 == item.getInt("is_preinstall") ) ?  true : false;
				if (background.isPreinstalled) {
					// プリインストールなのでURIも入れちゃう
					background.localThumbFilePath = background.thumbFileName;
					background.localBackgroundFilePath = background.backgroundFileName;
				}
				background.isNew = (1 == item.getInt("is_new") ) ?  true : false;
				// With fromDB the query runs once per item. Nothing is written here, so each item
				// gets the same max + 1 unless the table changes in between.
				if (!fromDB) {
					// netから
					background.orderNo = item.getInt("order_no");
				} else {
					// DBから
					background.orderNo = queryMaxSortNo(db) + 1;	// 今までにダウンロードしたもので最も大きなsort_noを取得
				}
				items.add(background);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the highest sort_no among rows whose name is not in the listed set, or 706 when
	 * there is none.
	 */
	private int queryMaxSortNo(SQLiteDatabase db) {
		// 背景で最大のsort_noを取得する 
		// transparent,photo,unfiguredはないはずだけど保険
		final String sql = "SELECT MAX(sort_no) AS num FROM background_table WHERE name NOT IN('', 'transparent', 'photo', 'unfigured')";
		Cursor cursor = db.rawQuery(sql, null);	
		
		// Kept when no cursor, no row or a NULL max comes back; MAX without GROUP BY still yields
		// one row, NULL if nothing matches.
		int sort_no = 706;	// 最初のsort_no
		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex("num");
			if (!cursor.isNull(columnIndex)) sort_no = cursor.getInt(columnIndex);
		}
		
		// カーソル閉じる
		try{
			if (cursor != null) cursor.close();
		}catch(SQLiteException e){
			e.printStackTrace();
		}
		
		return sort_no;
	}
	
	/**
	 * @return the backgroundList
	 */
	public ArrayList<BackgroundInfo> getItems() {
		return items;
	}

	/**
	 * @return the dataVersion
	 */
	public int getDataVersion() {
		return dataVersion;
	}
	
}
