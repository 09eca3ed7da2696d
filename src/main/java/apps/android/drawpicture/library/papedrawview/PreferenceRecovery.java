/*
 * Stores a drawing layout as the version 1 recovery format in the private preferences file
 * "tmp_layout". Each item is one string under "image_<index>", and layout-wide values such as
 * "max", "bg" and "isrecoverable" have their own keys. saveItem writes an item as comma-separated
 * key:value pairs. restoreLayout parses these back, rebuilds each DrawItem's bitmap, bounds,
 * matrix and flags, and appends it to the FieldImageLayouts. Each setter shown commits with
 * commit(), so the write completes before the call returns.
 */
package apps.android.drawpicture.library.papedrawview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import apps.android.drawpicture.library.BitmapUtils;
import apps.android.drawpicture.library.DrawItem;
import apps.android.drawpicture.library.PapeDrawView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;

@Deprecated
public class PreferenceRecovery implements RecoveryStore {
    /**
     * Taken from the context once in the constructor and used by every later read and write.
     */
    private SharedPreferences prefs = null;
    private Resources resources = null;
    private String packageName = null;

    public PreferenceRecovery(Context context) {
        prefs = context.getSharedPreferences("tmp_layout", Context.MODE_PRIVATE);
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    /**
     * True when tmp_layout holds any key at all; RecoveryVersion uses this to detect layout data
     * saved before a version number existed.
     */
    static public boolean hasTempLayout(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "tmp_layout", Context.MODE_PRIVATE);
        return prefs.getAll().size() != 0;
    }

    /**
     * A version below 2 makes Recovery move to LayoutRecoveryStore after restoreLayout.
     */
    public int getVersion() {
        return 1;
    }

    /**
     * Serialises one item as "key:value," pairs. Some keys differ from their getters (isStampImage
     * to isstampimage, getHandleAngle to hdlangle, getTextColor to commentColor), and restoreLayout
     * reads them back under the same names.
     */
    public void saveItem(int itemIndex, DrawItem item) {

        RectF bounds = item.getBounds();
        Matrix matrix = item.getMatrix();
        float mat[] = new float[9];
        matrix.getValues(mat);

        boolean locked = item.isLocked();
        boolean stampImage = item.isStampImage();
        boolean hasShadow = item.hasShadow();

        boolean dateStampImage = item.isDateStamp();
        boolean timeStampImage = item.isTimeStamp();

        // Entries are read back by splitting on ',' and ':', so the comment text, which may hold
        // either character, is stored percent-encoded.
        StringBuffer buf = new StringBuffer();

        // Matrix values go out one per key; a translation of (10, 20) writes
        // "pos_tx:10.0,pos_ty:20.0," here.
        buf.append("pos_tx:" + mat[Matrix.MTRANS_X] + "," + "pos_ty:" + mat[Matrix.MTRANS_Y] + ",");
        buf.append("pos_scx:" + mat[Matrix.MSCALE_X] + "," + "pos_scy:" + mat[Matrix.MSCALE_Y] + ",");
        buf.append("pos_skewx:" + mat[Matrix.MSKEW_X] + "," + "pos_skewy:" + mat[Matrix.MSKEW_Y] + ",");
        // Indices 6 to 8 are the perspective row; restoreLayout takes the presence of pos_skewx as
        // the sign that all nine values are stored.
        buf.append("pos_sp0:" + mat[6] + "," + "pos_sp1:" + mat[7] + "," + "pos_sp2:" + mat[8] + ",");
        buf.append("pos_sx:" + bounds.left + "," + "pos_sy:" + bounds.top + ",");
        buf.append("pos_ex:" + bounds.right + "," + "pos_ey:" + bounds.bottom + ",");

        Bitmap layoutImg = item.getBitmap();
        buf.append("height:" + layoutImg.getHeight() + "," + "width:" + layoutImg.getWidth() + ",");

        float layoutAngle = item.getHandleAngle();
        buf.append("hdlangle:" + layoutAngle + ",");

        float imgAngle = item.getRotation();
        buf.append("imgangle:" + imgAngle + ",");

        float baseScale = item.getScale();
        buf.append("scale:" + baseScale + ",");

        float baseDistance = item.getBaseDistance();
        buf.append("basedist:" + baseDistance + ",");

        int crop_id = item.getIndex();
        buf.append("cropid:" + crop_id + ",");

        String tag = item.getPath();
        buf.append("croptag:" + tag + ",");

        String tempid = item.getUri();
        buf.append("template:" + tempid + ",");

        int orgorder = item.getLayer();
        buf.append("orgorder:" + orgorder + ",");

        // The locked flag is stored under istempimage, and restoreLayout applies it with
        // setLocked.
        buf.append(locked ? "istempimage:true," : "istempimage:false,");
        buf.append(stampImage ? "isstampimage:true," : "isstampimage:false,");
        buf.append(hasShadow ? "hasshadow:true," : "hasshadow:false,");
        buf.append(dateStampImage ? "isdatestampimage:true," : "isdatestampimage:false,");
        buf.append(timeStampImage ? "istimestampimage:true," : "istimestampimage:false,");

        // Stamp code and time are written only for date or time stamps, and restoreLayout reads
        // them only in those cases.
        if (dateStampImage || timeStampImage) {
            buf.append("datestampcode:" + item.getStampCode() + ",");
            buf.append("datestamptimemillis:" + item.getTimestamp() + ",");
        }

        String commentText = item.getLabel();
        // With a null label none of the four comment keys is written.
        if (null != commentText) {
            buf.append("commentText:" + Uri.encode(commentText) + ",");
            buf.append("commentColor:" + item.getTextColor() + ",");
            buf.append("commentFont:" + item.getFontName() + ",");
            buf.append("commentAlign:" + item.getTextAlign() + ",");
        }

        String element = buf.toString();

        SharedPreferences.Editor editor = prefs.edit();
        // Replaces any earlier string at the same index.
        editor.putString("image_" + itemIndex, element);
        editor.commit();
    }

    public void removeItem(int itemIndex) {
    }

    public void migrateFrom(RecoveryStore store) {
        throw new NotImplementedException();
    }

    public int getMax() {
        // max is stored as a string; a missing key gives 0.
        return prefs.getString("max", null) != null ? Integer.parseInt(prefs.getString("max", "0")) : 0;
    }

    public void setMax(int max) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("max", Integer.toString(max));
        editor.commit();
    }

    public int getLayoutImageId() {
        // A missing key gives -1.
        return Integer.parseInt(prefs.getString("layoutImageId", "-1"));
    }

    public void setLayoutImageId(int layoutImageId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("layoutImageId", Integer.toString(layoutImageId));
        editor.commit();
    }

    public boolean isRecoverable() {
        Log.d("SDK", "recover=" + prefs.getString("isrecoverable", null));
        // Only the exact string "true" counts, and a missing key reads as "false"; the raw stored
        // value is logged first.
        return prefs.getString("isrecoverable", "false").equals("true");
    }

    public void clear() {
        // Removes every key in tmp_layout, after which hasTempLayout returns false.
        prefs.edit().clear().commit();
    }

    public List<Pair<String, String>> getItemAttributes(int item_no) {
        // A missing entry reads as "-1", which yields the single pair ("-1", null).
        String[] str = prefs.getString("image_" + item_no, "-1").split(",");
        String[] kv;
        List<Pair<String, String>> map = new ArrayList<>();

        for (int i = 0; i < str.length; i++) {
            kv = str[i].split(":");
            // A part that does not split into exactly two pieces, such as a bare key or a value
            // holding ':', keeps its key with a null value.
            if (kv.length == 2) {
                map.add(new Pair(kv[0], kv[1]));
            } else {
                map.add(new Pair(kv[0], null));
            }
        }
        return map;
    }

    public void restoreLayout(FieldImageLayouts l, View v) {
        String bg = prefs.getString("bg", "");

        if (!bg.equals("")) {
            BitmapDrawable bzBG = null;

            if (bg.startsWith("file://")) {
                String uri = bg.substring(7);
                try {
                    bzBG = new BitmapDrawable(resources, BitmapUtils.decodeFileScaled(uri, 160, resources.getDisplayMetrics().densityDpi, 0));
                } catch (OutOfMemoryError e) {
                    // On OutOfMemoryError the decode is tried once more after requesting garbage
                    // collection; any other exception leaves bzBG null, so no background is set.
                    System.gc();
                    bzBG = new BitmapDrawable(resources, BitmapUtils.decodeFileScaled(uri, 160, resources.getDisplayMetrics().densityDpi, 0));
                } catch (Exception e) {
                }

            } else if (bg.startsWith("postcard")) {
                // postcard backgrounds are not restored
            } else if (bg.startsWith(Environment.getDataDirectory().getPath())) {
                try {
                    bzBG = new BitmapDrawable(BitmapUtils.decodeFile(bg));
                } catch (Exception e) {
                }
            } else {
                int resId = Integer.parseInt(bg);
                try {
                    bzBG = (BitmapDrawable) resources.getDrawable(resId);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    bzBG = (BitmapDrawable) resources.getDrawable(resId);
                } catch (Exception e) {
                }
            }

            if (bzBG != null) {
                // Square bitmaps are tiled in both directions; others are set as they are.
                if (bzBG.getIntrinsicWidth() == bzBG.getIntrinsicHeight()) {
                    bzBG.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                }
                v.setBackgroundDrawable(bzBG);
            }
        }

        // With max missing or 0 no items are restored, though unusedIndices is still cleared.
        int max = (prefs.getString("max", null) != null) ?
                Integer.parseInt(prefs.getString("max", "0"))
                : 0;
        l.unusedIndices.clear();
        if (max > 0) {
            int max_crop_id = -1;
            // Entries skipped by continue do not advance counter, so restored items get dense
            // positions and layers 0, 1, 2 and so on.
            int counter = 0;
            // Cropped photos sit in the app's tmpPhoto folder under the data directory, so an
            // entry with cropid 4 loads tmpCropped4.png.
            String tmpPhotoPath = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/" + "tmpPhoto/";
            Bitmap layoutImg = null;
            HashMap<String, String> map = new HashMap<String, String>();
            String[] str;
            String[] kv;

            for (int i = 0; i < max; i++) {
                str = prefs.getString("image_" + i, "-1").split(",");
                // Keys of the previous entry must not carry over to this one.
                map.clear();
                for (int j = 0; j < str.length; j++) {
                    kv = str[j].split(":");
                    if (kv.length == 2) {
                        map.put(kv[0], kv[1]);
                    } else {
                        map.put(kv[0], null);
                    }
                }

                DrawItem item = new DrawItem(0.0f, 0.0f);

                boolean stampImage = map.containsKey("isstampimage") ? map.get("isstampimage").equals("true") : false;
                boolean dateStampImage = map.containsKey("isdatestampimage") ? map.get("isdatestampimage").equals("true") : false;
                boolean timeStampImage = map.containsKey("istimestampimage") ? map.get("istimestampimage").equals("true") : false;

                // An entry with a template key loads the drawable resource named by that value and
                // is locked; otherwise the bitmap comes from the cropped photo file.
                if (map.get("template") != null) {
                    int Resource = resources.getIdentifier(map.get("template"),
                            "drawable", packageName);

                    try {
                        layoutImg = BitmapFactory.decodeResource(resources,
                                Resource);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        layoutImg = BitmapFactory.decodeResource(resources,
                                Resource);
                    } catch (Exception e) {
                        Log.e("recoverLayout", "file not found etc (template)");
                        // A failed decode skips only this entry.
                        continue;
                    }

                    item.setUri(map.get("template"));
                    item.setLocked(true);

                } else {
                    String tag = tmpPhotoPath + "tmpCropped" + map.get("cropid") + ".png";

                    try {
                        layoutImg = BitmapUtils.decodeFile(tag);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        layoutImg = BitmapUtils.decodeFile(tag);
                    } catch (Exception e) {
                        Log.e("recoverLayout", "file not found etc");
                        continue;
                    }
                }

                // A null bitmap ends the restore at once: items already added stay, but later
                // entries, fillFreeIndices and the resave below are skipped.
                if (layoutImg == null) {
                    l.loaded = true;
                    return;
                }

                item.setBitmap(layoutImg);

                RectF bounds = new RectF(Float.parseFloat(map.get("pos_sx")),
                        Float.parseFloat(map.get("pos_sy")),
                        Float.parseFloat(map.get("pos_ex")),
                        Float.parseFloat(map.get("pos_ey")));

                item.setBounds(bounds);

                float imgAngle = Float.parseFloat(map.get("imgangle"));
                // Keeps the angle at the same position the item takes in items.
                l.angles.add(counter, imgAngle);

                float baseDistance = map.containsKey("basedist") ? Float.parseFloat(map.get("basedist")) : 0.0f;

                Matrix matrix = new Matrix();

                // Entries with pos_skewx carry all nine matrix values; without it the matrix is
                // rebuilt from scale, then translation, then rotation by imgangle about (pos_tx,
                // pos_ty).
                if (map.containsKey("pos_skewx")) {
                    float mat[] = new float[9];
                    mat[Matrix.MSCALE_X] = Float.parseFloat(map.get("pos_scx"));
                    mat[Matrix.MSCALE_Y] = Float.parseFloat(map.get("pos_scy"));
                    mat[Matrix.MTRANS_X] = Float.parseFloat(map.get("pos_tx"));
                    mat[Matrix.MTRANS_Y] = Float.parseFloat(map.get("pos_ty"));
                    mat[Matrix.MSKEW_X] = Float.parseFloat(map.get("pos_skewx"));
                    mat[Matrix.MSKEW_Y] = Float.parseFloat(map.get("pos_skewy"));
                    mat[6] = Float.parseFloat(map.get("pos_sp0"));
                    mat[7] = Float.parseFloat(map.get("pos_sp1"));
                    mat[8] = Float.parseFloat(map.get("pos_sp2"));
                    matrix.setValues(mat);
                } else {
                    matrix.postScale(Float.parseFloat(map.get("pos_scx")), Float.parseFloat(map.get("pos_scy")));
                    matrix.postTranslate(Float.parseFloat(map.get("pos_tx")), Float.parseFloat(map.get("pos_ty")));
                    matrix.postRotate(imgAngle, Float.parseFloat(map.get("pos_tx")), Float.parseFloat(map.get("pos_ty")));
                }

                item.setMatrix(matrix);

                float layoutAngle = Float.parseFloat(map.get("hdlangle"));

                item.setHandleAngle(layoutAngle);
                item.setIndex(Integer.parseInt(map.get("cropid")));
                // The layer is the dense restore position, not the saved orgorder, which is only
                // passed to setShadow below.
                item.setLayer(counter);
                // The uri is set again here, so non-template items get an empty string.
                String uri = map.get("template") == null ? "" : map.get("template");
                item.setUri(uri);
                item.setPath(map.get("croptag"));
                item.setScale(Float.parseFloat(map.get("scale")));
                item.setBaseDistance(baseDistance);
                item.setRotation(imgAngle);
                // This stored flag replaces the setLocked(true) done for template items above.
                item.setLocked(map.get("istempimage").equals("true"));
                item.setStampImage(stampImage);

                boolean hasShadow = map.get("hasshadow").equals("true");
                item.setHasShadow(hasShadow);

                // When both flags are set the date stamp wins, and only the date flag is set on
                // the item.
                if (dateStampImage) {
                    item.setDateStamp(true);
                    item.setStampCode(map.get("datestampcode"));
                    item.setTimestamp(Long.parseLong(map.get("datestamptimemillis")));

                } else if (timeStampImage) {
                    item.setTimeStamp(true);

                    item.setStampCode(map.get("datestampcode"));
                    item.setTimestamp(Long.parseLong(map.get("datestamptimemillis")));
                }

                // Percent-decoding undoes the encoding applied in saveItem.
                item.setLabel(Uri.decode(map.get("commentText")));
                item.setTextColor(map.get("commentColor"));
                item.setFontName(map.get("commentFont"));
                item.setTextAlign(map.get("commentAlign"));

                l.items.add(counter, item);

                // Tracks the highest cropid among restored items for fillFreeIndices.
                max_crop_id = Math.max(max_crop_id, item.getIndex());

                if (hasShadow) {
                    // Exceptions from shadow setup are swallowed, so the item stays restored.
                    try {
                        PapeDrawView.setShadow(l, v, Integer.parseInt(map.get("orgorder")),
                                Integer.parseInt(map.get("cropid")), hasShadow, packageName);
                    } catch (Exception e) {
                    }
                }
                counter++;
            }

            // With restored cropids 0 and 2, max_crop_id is 2 and unusedIndices becomes [1].
            fillFreeIndices(l, max_crop_id);

            if (l.items.size() > 0) {
                l.activeIndex = -1;
                l.loaded = true;

                // Rewrites each item under its list position, so stored indices follow the dense
                // order left by skipped entries.
                for (int i = 0; i < l.items.size(); i++) {
                    saveItem(i, l.items.get(i));
                }
            }
        }
    }

    /**
     * Adds to unusedIndices every index below maxLayerId that no item uses. Nothing is added when
     * maxLayerId is below 1 or equals the item count minus one. Items with indices 0 and 3 and
     * maxLayerId 3 give [1, 2]; maxLayerId itself is never added.
     */
    private static void fillFreeIndices(FieldImageLayouts l, int maxLayerId) {

        if (maxLayerId < 1 || maxLayerId == l.items.size() - 1) return;

        for (int i = 0; i < maxLayerId; ++i) {
            l.unusedIndices.add(i);
        }

        for (int i = 0; i < l.items.size(); ++i) {
            // Integer.valueOf makes remove drop that value rather than the element at that
            // position.
            l.unusedIndices.remove(Integer.valueOf(l.items.get(i).getIndex()));
        }
    }

    public void setRecoverable(boolean recoverable) {
        SharedPreferences.Editor editor = prefs.edit();
        // stored as a string because isRecoverable() reads it with getString
        editor.putString("isrecoverable", recoverable ? "true" : "false");
        editor.commit();
    }

    public String getBackground() {
        // Returns null when no background was stored, while restoreLayout reads the same key with
        // an empty-string default.
        return prefs.getString("bg", null);
    }

    public void setBackground(String background) {
        prefs.edit().putString("bg", background).commit();
    }

    @Override
    public void setBackgroundType(BackgroundType bgType) {

    }

    @Override
    public int getPickNum() {
        // PICKNUM is stored as an int, while max and layoutImageId are stored as strings.
        return prefs.getInt("PICKNUM", 0);
    }

    @Override
    public void setPickNum(int pickNum) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PICKNUM", pickNum);
        editor.commit();
    }

    /**
     * Only its length, 9, is used: the number of values in an Android Matrix.
     */
    private final static float IDMATRIX[] = {
            1.f, 0.f, 0.f, 0.f, 1.f, 0.f, 0.f, 0.f, 1.f
    };

    @Override
    public void saveMatrix(Matrix matrix) {
        float mat[] = new float[IDMATRIX.length];
        matrix.getValues(mat);
        SharedPreferences.Editor editor = prefs.edit();
        int count = 0;
        for (float value : mat) {
            // Values go to matrix_0 through matrix_8 in getValues order, row by row.
            editor.putFloat("matrix_" + count, value);
            count++;
        }
        editor.commit();
    }


}
