package apps.android.common.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.android.pape.dao.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A template list read from JSON (the server's, or one bundled with a release), the twin of
 * BackgroundList.
 */
public class TemplateCatalog {

	private ArrayList<TemplateInfo> templates = new ArrayList<TemplateInfo>();

	/**
	 * A missing or mistyped key stops parsing; templates already read are kept. From the DB each
	 * template goes above the others: current max sort_no + 1.
	 */
	public TemplateCatalog(String jsonValue, SQLiteDatabase db, boolean fromDB) {
		try {
			JSONObject wholeObject = new JSONObject(jsonValue);
			JSONArray templateList = wholeObject.getJSONArray("templates");
			for (int i = 0; i < templateList.length(); i++) {
				JSONObject item = templateList.getJSONObject(i);
				TemplateInfo template = new TemplateInfo();
				template.name = item.getString("name");
				template.thumbFileName = item.getString("thumb_file_name");
				template.layoutXml = item.getString("temp_definition");
				template.bgName = item.getString("background_name");
				template.category = Category.fromName(item.getString("category_name"));
				template.isPreinstalled = 1 == item.getInt("is_preinstall");
				if (template.isPreinstalled) {
					// a bundled thumbnail is a drawable of that name
					template.localThumbFilePath = template.thumbFileName;
				}
				template.isNew = 1 == item.getInt("is_new");
				template.stampsBundled = 1 == item.getInt("is_stamp_preinstalled");
				template.stampNames = item.getString("dl_stamps_file_name");
				template.fontsBundled = 1 == item.getInt("is_font_preinstalled");
				template.fontNames = item.getString("dl_fonts_file_name");
				template.sortNo = fromDB ? queryMaxSortNo(db) + 1 : item.getInt("order_no");
				templates.add(template);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 'none' always stays last, so its sort_no is left out. */
	private int queryMaxSortNo(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT MAX(sort_no) FROM template_table WHERE name <> 'none'", null);
		int sortNo = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return sortNo;
	}

	public ArrayList<TemplateInfo> getTemplates() {
		return templates;
	}
}
