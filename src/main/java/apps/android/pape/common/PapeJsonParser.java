/*
 * Reads JSON server responses into app model objects. An instance wraps one parsed response object
 * and reports its sysmsg status. The static methods take an already parsed object or a string and
 * map named keys onto model setters; most keys are required, and a missing one throws
 * JSONException. parseUserProfile also passes three profile values to a UserBasicInfoDao built on
 * the given database.
 */
package apps.android.pape.common;

import android.database.sqlite.SQLiteDatabase;

import apps.android.pape.application.PapeApplication;
import apps.android.pape.dao.UserBasicInfoDao;
import apps.android.pape.model.PhotoEditInfo;
import apps.android.pape.model.ShareItem;
import apps.android.pape.model.SnsRecordList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json形式の文字列をパースして、HTTP関連レスポンスとして
 * 必要な情報を出力する
 */
public class PapeJsonParser {
	
	/**
	 * Root object of the response; the constructor sets it and parseSysMsg reads it.
	 */
	JSONObject json;

	/**
	 * コンストラクタ
	 * @param json 入力文字列
	 */
	public PapeJsonParser(final String json) throws JSONException {
		// Null, empty or whitespace-only input fails here with a JSONException, the same exception
		// type that malformed JSON gets from the JSONObject constructor.
		if(StringUtils.isBlank(json)){
			throw new JSONException("json is null or blank");
		}
		
		this.json = new JSONObject(json);
	}

	/**
	 * 処理結果(成功・失敗)を取得する
	 * @return HashMap キーに「code」「msg」を持つMap
	 */
	public HashMap<String, String> parseSysMsg() throws JSONException {
		
		HashMap<String, String> sysMsg = new HashMap<String, String>();
		
		// A missing sysmsg key throws. An empty array also counts as success, because isNull
		// reports true for an index that has no value.
		JSONArray sysMsgArray = json.getJSONArray("sysmsg");
		if(sysMsgArray.isNull(0)){
			//正常応答時は、sysmsg項目値はnull
			sysMsg.put("code", "OK");
			sysMsg.put("msg", "");
		}else{
			//エラー応答時は、code項目、msg項目あり
			JSONObject sysMsgJson = sysMsgArray.getJSONObject(0);
			// Both values go through optString, so a missing or JSON-null code or msg becomes an
			// empty string instead of an exception.
			sysMsg.put("code", optString(sysMsgJson, "code"));
			sysMsg.put("msg", optString(sysMsgJson, "msg"));
		}
		
		return sysMsg;
	}
	
	/**
	 * JSONObjectのoptString代替メソッド
	 * @param json JSONObject
	 * @param name key文字列
	 * @return 指定keyのvalue
	 */
	public static String optString(final JSONObject json, final String name) {
	    // isNull is checked first because JSONObject.optString turns a JSON null into the text
	    // "null"; here that case gives an empty string, as do a null object and a missing key.
	    // Non-string values are converted, so 404 gives "404".
	    return json != null && !json.isNull(name) ? json.optString(name) : "";
	}
	
	/**
	 * プロフィール情報解析
	 */
	public static final ShareItem parseUserProfile(final JSONObject json, final SQLiteDatabase db, final PapeApplication application) throws JSONException {
		final ShareItem profile = new ShareItem();
		profile.setTitle(json.getString("user_id"));						// ユーザID
		profile.setSubtitle(json.getString("country_code"));				// 国コード
		profile.setBody(json.getString("user_tel"));						// 電話番号
		profile.setFooter(json.getString("nickname"));						// ニックネーム
		profile.setUrl(json.getString("image"));							// プロフィール画像URL
		profile.setImageUrl(json.getString("thumbnail_image"));				// プロフィールサムネイル画像URL
		profile.setThumbnail(json.getString("unique_id"));					// ユニークID
		profile.setAuthor(json.getString("introduction"));					// 自己紹介文
		// options and both of its flags are optional. A flag is true only when its value reads as
		// "1", and an absent flag is left unset.
		final JSONObject option = json.optJSONObject("options");
		if (option != null && option.has("new_notification_push")) {
			profile.setSent("1".equals(option.getString("new_notification_push")));	// 新着通知有無
		}
		if (option != null && option.has("uniqueid_seek")) {
			profile.setSynced("1".equals(option.getString("uniqueid_seek")));		// ユニークID検索可否
		}
		profile.setData(json.getString("invite_code"));						// 招待コード
		
		// The DAO gets unique_id as the search ID, plus the nickname and invite_code, all read
		// back from the setters just filled.
		final UserBasicInfoDao userInfo = new UserBasicInfoDao(db, application);
		userInfo.setSearchId(profile.getThumbnail());
		userInfo.setUserNickname(profile.getFooter());
		userInfo.setInviteCode(profile.getData());
		return profile;
	}
	
	/**
	 * ヘルプ情報解析
	 */
	public static final List<SnsRecordList> parseHelpList(final JSONObject json) throws JSONException {
		final List<SnsRecordList> helpList = new ArrayList<SnsRecordList>();
		// With no help key the result is an empty list. In each entry, category_name,
		// help_content, question and answer are required, while url_txt and url may be absent and
		// are then passed as null.
		if (!json.has("help")) {
			return helpList;
		}
		
		final JSONArray categoryArray = json.getJSONArray("help");
		for (int i = 0 ; i < categoryArray.length() ; i++) {
			final JSONObject categoryJson = categoryArray.getJSONObject(i);
			final SnsRecordList category = new SnsRecordList();
			category.setTitle(categoryJson.getString("category_name"));	// カテゴリ名
			final JSONArray questionArray = categoryJson.getJSONArray("help_content");
			for (int j = 0 ; j < questionArray.length() ; j++ ) {
				final JSONObject questionJson = questionArray.getJSONObject(j);
				String url = null;
				String urlText = null;
				if (questionJson.has("url_txt")) {
					urlText = questionJson.getString("url_txt");
				}
				if (questionJson.has("url")) {
					url = questionJson.getString("url");
				}
				category.addRecord(questionJson.getString("question")	// 質問文
								 , questionJson.getString("answer")		// 回答文
								 , urlText								// 追加URLテキスト
								 , url									// 追加URL
				);
			}
			helpList.add(category);
		}
		
		return helpList;
	}
	
	/**
	 * ニュース情報解析
	 */
	public static final List<PhotoEditInfo> parseNewsList(final JSONObject json) throws JSONException {
		final List<PhotoEditInfo> newsList = new ArrayList<PhotoEditInfo>();
		
		// Unlike help, the news key is required. Each item starts with setEnabled(false), and
		// image_url and display_type are read, and required, only when image equals 1.
		final JSONArray newsJsonArray = json.getJSONArray("news");
		for (int i = 0 ; i < newsJsonArray.length() ; i++) {
			final JSONObject newsJson = newsJsonArray.getJSONObject(i);
			final PhotoEditInfo news = new PhotoEditInfo();
			news.setIndex(newsJson.getInt("id"));							// 個別ID
			news.setFinalName(newsJson.getString("date"));					// ニュース日付
			news.setFilterName(newsJson.getString("news_title"));			// ニュースタイトル
			news.setColorName(newsJson.getString("news_content"));			// ニュース本文
			news.setEnabled(false);
			if (newsJson.has("image") && newsJson.getInt("image") == 1) {	// イメージ付き
				news.setVisible(true);
				news.setCaption(newsJson.getString("image_url"));			// イメージURL
				news.setDescription(newsJson.getString("display_type"));	// イメージ表示方法
			}
			newsList.add(news);
		}
		
		return newsList;
	}
	
	/**
	 * プッシュ設定解析
	 */
	public static final String parsePushSetting(final String json) {
		// Any JSONException, whether from bad JSON or a missing pushsetting key, is swallowed and
		// gives an empty string.
		String pushSetting = "";
		try {
			final JSONObject jsonObject = new JSONObject(json);
			pushSetting = jsonObject.getString("pushsetting");
		} catch (JSONException e) {}
		
		return pushSetting;
	}
}
