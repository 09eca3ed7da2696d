/*
 * Parses a font catalog JSON document into FontInfo records at construction and records the
 * catalog version and font count. Parsing stops at the first JSONException, which is printed.
 * Fonts parsed before that point stay in the list, and the version keeps the value it had reached,
 * which is -1 if the key is absent.
 */
package apps.android.common.util;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontList {
    public static int supportedVersion = 2;
    private int version;
    private String json;
    private ArrayList<FontInfo> fonts;
    private String versionString;
    private int fontCount;

    public FontList(String json) {
        this.version = -1;
        this.fonts = new ArrayList<FontInfo>();
        this.json = json;

        try {
            FontInfo fontInfo;
            JSONObject obj = new JSONObject(this.json);
            if (obj.has("version")) {
                this.version = obj.getInt("version");
            }
            // Kept separately as text; optString returns null when the key is absent.
            this.versionString = obj.optString("version", null);
            JSONArray fontArray = obj.getJSONArray("font");
            this.fontCount = fontArray.length();
            for (int i = 0; i < this.fontCount; i++) {
                fontInfo = new FontInfo();
                JSONObject fontObj = fontArray.getJSONObject(i);
                fontInfo.name = fontObj.getString("font_name");
                fontInfo.fontFileName = fontObj.getString("file_name");
                fontInfo.familyName = fontObj.getString("family_name");
                fontInfo.sortNo = fontObj.getInt("order_no");
                // Both flags count as true only for the integer 1; any other integer gives false.
                fontInfo.isNew = 1 == fontObj.getInt("is_new");
                fontInfo.isPreinstalled = 1 == fontObj.getInt("is_preinstall");
                // Only preinstalled fonts get a local path, relative to a font folder; for
                // example, file_name a.ttf becomes font/a.ttf where the separator is a slash.
                if (fontInfo.isPreinstalled)
                    fontInfo.localFilePath = "font" + File.separatorChar + fontInfo.fontFileName;
                fontInfo.upperPadding = fontObj.getInt("upper_padding");
                fontInfo.leftPadding = fontObj.getInt("left_padding");
                fontInfo.sampleText = fontObj.getString("sample_text");
                fontInfo.sampleImgName = fontObj.getString("sample_image");
                this.fonts.add(fontInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public int getVersion() {
        return this.version;
    }

    public ArrayList<FontInfo> getFonts() {
        return this.fonts;
    }
}
