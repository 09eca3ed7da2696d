/*
 * Saves a drawing layout into a private SharedPreferences file named "tmp_layout" and rebuilds it
 * later. saveItem turns each item into one "key:value;" string stored under "image_<i>". Separate
 * entries hold the item count ("max"), the background and its type, the nine view-matrix values
 * and the recovery flag. restoreLayout reads these back in order: view matrix, then background,
 * then each item string, which it parses into a map and turns into a DrawItem with its bitmap,
 * transform and flags. It fills FieldImageLayouts and then rewrites the items under compacted
 * indices. Every setter commits synchronously.
 */
package apps.android.drawpicture.library.papedrawview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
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

public class LayoutRecoveryStore implements RecoveryStore {
	private SharedPreferences prefs = null;
	private Resources resources = null;
	/**
	 * Used both to resolve template drawables by name and to build the tmpPhoto directory path in
	 * restoreLayout.
	 */
	private String packageName = null;
	
	public LayoutRecoveryStore(Context activity) {
		prefs = activity.getSharedPreferences("tmp_layout", Context.MODE_PRIVATE);
		this.resources = activity.getResources();
		this.packageName = activity.getPackageName();
	}
	
	@Override
	public int getVersion() {
		return 2;
	}
	
	@Override
	public void saveItem(int i, DrawItem item) {
		RectF rect = item.getBounds();
		
		Matrix matrix = item.getMatrix();
		float[] m = new float[9];
		matrix.getValues(m);
		
		boolean isTemplate = item.isLocked();
		boolean isStampImage = item.isStampImage();
		boolean isDateStamp = item.isDateStamp();
		boolean isTimeStamp = item.isTimeStamp();
		boolean hasShadow = item.hasShadow();
		
		StringBuffer buf = new StringBuffer();
		
		// Android's Matrix values are row-major: m[0] scaleX, m[1] skewX, m[2] transX, m[3] skewY,
		// m[4] scaleY, m[5] transY, m[6..8] perspective, so each key names its slot.
		buf.append("pos_tx:" + m[2] + ";pos_ty:" + m[5] + ";");
		
		buf.append("pos_scx:" + m[0] + ";pos_scy:" + m[4] + ";");
		buf.append("pos_skewx:" + m[1] + ";pos_skewy:" + m[3] + ";");
		buf.append("pos_sp0:" + m[6] + ";pos_sp1:" + m[7] + ";pos_sp2:" + m[8] + ";");
		
		buf.append("pos_sx:" + rect.left + ";pos_sy:" + rect.top + ";pos_ex:" + rect.right + ";pos_ey:" + rect.bottom + ";");
		// item.getBitmap() must be non-null here.
		buf.append("height:" + item.getBitmap().getHeight() + ";" + "width:" + item.getBitmap().getWidth() + ";");
		buf.append("hdlangle:" + item.getHandleAngle() + ";");
		buf.append("imgangle:" + item.getRotation()  + ";");
		buf.append("scale:" + item.getScale() + ";");
		buf.append("basedist:" + item.getBaseDistance() + ";");
		buf.append("cropid:" + item.getIndex() + ";");
		buf.append("croptag:" + item.getPath() + ";");
		buf.append("template:" + item.getUri() + ";");
		buf.append("orgorder:" + item.getLayer() + ";");
		buf.append("istempimage:" + ((isTemplate)?"true":"false") + ";");
		buf.append("isstampimage:" + ((isStampImage)?"true":"false") + ";");
		buf.append("hasshadow:" + ((hasShadow)?"true":"false") + ";");
		
		buf.append("isdatestampimage:" + ((isDateStamp)?"true":"false") + ";");
		buf.append("istimestampimage:" + ((isTimeStamp)?"true":"false") + ";");
		// Stamp code and time are written only for date or time stamps, and restoreLayout reads
		// them only in those cases.
		if (isDateStamp || isTimeStamp) {
			buf.append("datestampcode:" + item.getStampCode() + ";");
			buf.append("datestamptimemillis:" + item.getTimestamp() + ";");
		}
		
		// When the label is null, no comment keys are written, so restoreLayout passes null for
		// all four comment fields.
		String comment = item.getLabel();
		if (comment != null) {
			// Encoded, because restore splits on ';' and ':', which the text may hold.
			buf.append("commentText:" + Uri.encode(comment) + ";");
			buf.append("commentColor:" + item.getTextColor() + ";");
			buf.append("commentFont:" + item.getFontName() + ";");
			buf.append("commentAlign:" + item.getTextAlign() + ";");
		}
		
		
		String info = buf.toString();
		
		Editor edit = prefs.edit();
		edit.putString("image_" + i, info);
		edit.commit();
	}
	
	@Override
	public void removeItem(int i) {
		Editor edit = prefs.edit();
		edit.remove("image_" + i);
		edit.commit();
	}
	
	@Override
	public void migrateFrom(RecoveryStore prevStore) {
		// Only item strings are copied, each under the same index it had in prevStore; max,
		// background and matrix entries are not written here.
		int maxCount = prevStore.getMax();
		
		for (int i=0; i<maxCount; i++)
		{
			String infoVal = "";
			
			// Pairs are joined back into the same "key:value;" form that restoreLayout and
			// getItemAttributes split.
			List<Pair<String, String>> imageInfo = prevStore.getItemAttributes(i);
			for (Pair<String, String> field : imageInfo) {
				// A missing value stays empty; written as "null" it would read back as a template name.
				infoVal += field.first + ":" + (field.second == null ? "" : field.second) + ";";
			}
			
			Editor edit = prefs.edit();
			edit.putString("image_" + i, infoVal);
			edit.commit();
		}
	}
	
	@Override
	public int getMax() {
		int max;
		
		// getInt throws ClassCastException when "max" was stored as a string. The fallback then
		// parses it, e.g. "5" gives 5, and a non-numeric string lets NumberFormatException
		// through.
		try {
			max = prefs.getInt("max", 0);
		} catch (ClassCastException e) {
			if (prefs.getString("max", null) != null)
				max = Integer.parseInt(prefs.getString("max", "0"));
			else
				max = 0;
		}
		
		return max;
	}
	
	@Override
	public void setMax(int i) {
		Editor edit = prefs.edit();
		edit.putInt("max", i);
		edit.commit();
	}
	
	@Override
	public int getLayoutImageId() {
		int layoutId;
		
		try {
			layoutId= prefs.getInt("layoutImageId", -1);
		} catch (ClassCastException e) {
			// Same string fallback as getMax; an absent entry yields -1.
			layoutId = Integer.parseInt(prefs.getString("layoutImageId", "-1"));
		}
		
		return layoutId;
	}
	
	@Override
	public void setLayoutImageId(int i) {
		Editor edit = prefs.edit();
		edit.putInt("layoutImageId", i);
		edit.commit();
	}
	
	@Override
	public List<Pair<String, String>> getItemAttributes(int listIndex) {
		// An absent entry yields "-1", which has no ':' and so comes back as a single pair ("-1",
		// null).
		String properties = prefs.getString("image_" + listIndex, "-1");
		String[] propaties = properties.split(";");
		
		List<Pair<String, String>> propList = new ArrayList<Pair<String, String>>();
		
		for (int i=0; i<propaties.length; i++) {
			// String.split drops trailing empty parts, so "template:" yields one part and maps to
			// null. A value that itself holds ':' splits into more than two parts and also maps to
			// null.
			String[] keyPear = propaties[i].split(":");
			
			if (keyPear.length == 2)
				propList.add(new Pair<String, String>(keyPear[0], keyPear[1]));
			else
				propList.add(new Pair<String, String>(keyPear[0], null));
		}
		
		return propList;
	}
	
	@Override
	public boolean isRecoverable() {
		boolean isRecoverable;
		
		try {
			// Reads either a stored boolean or, after ClassCastException, the string "true";
			// anything else is false.
			isRecoverable = prefs.getBoolean("isrecoverable", false);
			Log.d("SDK","recover=" + isRecoverable);
		} catch (ClassCastException e) {
			isRecoverable = (prefs.getString("isrecoverable", "false").equals("true")) ? true : false;
			Log.d("SDK","recover=" + isRecoverable);
		}
		
		return isRecoverable;
	}
	
	@Override
	public void clear() {
		// Removes every entry, including max, background, matrix and flags, not just the items.
		prefs.edit().clear().commit();
	}
	
	@Override
	public void restoreLayout(FieldImageLayouts layouts, View backgroundView) {
		// Each absent matrix entry defaults to its identity value.
		layouts.matrix = loadMatrix();
		
		String bg_img = getBackground();
		
		// getBackground returns "" when nothing is stored, so no background is applied.
		if (bg_img != null && !bg_img.equals("")) {
			BackgroundType bgType = getBackgroundType();
			
			if (bgType == BackgroundType.IMAGE) {
				BitmapDrawable bgdrawable = null;
				
				if (bg_img.startsWith("file://")) {
					String filename = bg_img.substring(7);
					
					try {
						Bitmap bitmap = BitmapUtils.decodeFileScaled(filename, 160, resources.getDisplayMetrics().densityDpi, 0);
						bgdrawable = new BitmapDrawable(resources, bitmap);
					} catch (OutOfMemoryError e) {
						System.gc();
						Bitmap bitmap = BitmapUtils.decodeFileScaled(filename, 160, resources.getDisplayMetrics().densityDpi, 0);
						bgdrawable = new BitmapDrawable(resources, bitmap);
					} catch (Exception e) {
						// 背景なしで続行
					}
				} else if (bg_img.startsWith("postcard")) {
					// この形式の背景は復元しない
				} else if (bg_img.startsWith(Environment.getDataDirectory().getPath())) {
					try {
						Bitmap bitmap = BitmapUtils.decodeFile(bg_img);
						bgdrawable = new BitmapDrawable(bitmap);
					} catch (Exception e) {
						// 背景なしで続行
					}
				} else {
					// Any other value must be a decimal resource id; this parse is outside the
					// try.
					int resid = Integer.parseInt(bg_img);
					
					try {
						// A resource that is not a BitmapDrawable throws ClassCastException, which
						// the generic catch turns into no background.
						bgdrawable = (BitmapDrawable)resources.getDrawable(resid);
					} catch (OutOfMemoryError e) {
						System.gc();
						bgdrawable = (BitmapDrawable)resources.getDrawable(resid);
					} catch (Exception e) {
						// 背景なしで続行
					}
				}
				
				if (bgdrawable != null) {
					// Only square bitmaps are set to repeat in both directions.
					if (bgdrawable.getIntrinsicWidth() == bgdrawable.getIntrinsicHeight()) {
						bgdrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
					}
					
					// setBackground exists only from API 16, so older devices use
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < 16) {
						backgroundView.setBackgroundDrawable(bgdrawable);
					} else {
						backgroundView.setBackground(bgdrawable);
					}
				}
				
			} else if (bgType == BackgroundType.COLOR) {
				try{
					// For COLOR the stored string is a color such as "#RRGGBB"; an unparsable one
					// is logged and the background is left as it was.
					backgroundView.setBackgroundColor(Color.parseColor(bg_img));
				} catch(IllegalArgumentException e){
					Log.e("RecoveryV2", "failed to parse Color string:"+bg_img);
				}
			}
		}
		
		int maxCount = getMax();
		// Cleared here so that updateAvailableOrders rebuilds the free ids only from the items
		// restored below.
		layouts.unusedIndices.clear();
		// Tracks the largest crop id among restored items and stays -1 if none are added.
		int maxOrder = -1;
		
		if (maxCount > 0) {
			String infoVal;
			// Cropped images are read from here as tmpCropped<cropid>.png, e.g. cropid 3 gives
			// tmpCropped3.png.
			String imagepath = Environment.getDataDirectory().getPath() + "/data/" + packageName + "/tmpPhoto/";
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Counts only items actually added. A skipped entry does not advance it, so list
			// positions and layers close the gap: if entries 0..2 are stored and entry 1 fails,
			// the items land at 0 and 1 with layers 0 and 1.
			int cloop=0;
			
			for (int i=0; i<maxCount; i++)
			{
				infoVal = prefs.getString("image_" + i, "-1");
				
				// 前の画像の属性が残らないようにする
				hashMap.clear();
				
				String[] infoPairs = infoVal.split(";");
				for (String pair : infoPairs) {
					String[] keyVal = pair.split(":");
					
					if (keyVal.length == 2)
						hashMap.put(keyVal[0], keyVal[1]);
					else
						hashMap.put(keyVal[0], null);
				}
				
				DrawItem item = new DrawItem(0.0f, 0.0f);
				
				boolean isStampImage = false;
				boolean isDateStamp = false;
				boolean isTimeStamp = false;
				
				String str = hashMap.get("isstampimage");
				if (str != null)
					isStampImage = str.equals("true");
				
				str = hashMap.get("isdatestampimage");
				if (str != null)
					isDateStamp = str.equals("true");
				
				str = hashMap.get("istimestampimage");
				if (str != null)
					isTimeStamp = str.equals("true");
				
				Bitmap bitmap = null;
				// The template value may list names separated by commas; only the first names the
				// drawable resource.
				if (hashMap.get("template") != null) {
					String tempno = hashMap.get("template");
					String[] tempnos = tempno.split(",");
					int tempid = resources.getIdentifier(tempnos[0], "drawable", packageName);
					try {
						bitmap = BitmapFactory.decodeResource(resources, tempid);
					} catch (OutOfMemoryError e) {
						System.gc();
						bitmap = BitmapFactory.decodeResource(resources, tempid);
					} catch (Exception e) {
						Log.e("recoverLayout", "file not found etc (template)");
						// Skipping here leaves cloop unchanged, so the next item takes this
						// position.
						continue;
					}
					
					item.setUri(hashMap.get("template"));
					item.setLocked(true);
				} else {
					
					String str2 = imagepath + "tmpCropped" + hashMap.get("cropid") + ".png";
					try {
						bitmap = BitmapUtils.decodeFile(str2);
					} catch (OutOfMemoryError e) {
						System.gc();
						bitmap = BitmapUtils.decodeFile(str2);
					} catch (Exception e) {
						Log.e("recoverLayout", "file not found etc");
						continue;
					}
				}
				
				// A null bitmap stops the whole restore at once: it sets loaded, keeps the items
				// added so far, and skips updateAvailableOrders and the re-save.
				if (bitmap == null) {
					layouts.loaded = true;
					return;
				}
				
				item.setBitmap(bitmap);
				
				// The four bound keys must be present, because parseFloat throws on null.
				item.setBounds(new RectF( Float.parseFloat(hashMap.get("pos_sx")),
						Float.parseFloat(hashMap.get("pos_sy")),
						Float.parseFloat(hashMap.get("pos_ex")),
						Float.parseFloat(hashMap.get("pos_ey"))
				));
				
				float rotAngle = Float.parseFloat(hashMap.get("imgangle"));
				// angles is filled at the same position as items, keeping both lists parallel.
				layouts.angles.add(cloop, rotAngle);
				
				float basedist = 0;
				// Older strings may lack basedist; it then defaults to 0.
				if (hashMap.containsKey("basedist")) {
					basedist = Float.parseFloat(hashMap.get("basedist"));
				}
				
				Matrix matrix = new Matrix();
				
				// pos_skewx appears only in strings with all nine matrix values, so its presence
				// selects the full form; the array order is the inverse of saveItem.
				if (hashMap.containsKey("pos_skewx")) {
					float[] m = new float[]{
							Float.parseFloat(hashMap.get("pos_scx")),
							Float.parseFloat(hashMap.get("pos_skewx")),
							Float.parseFloat(hashMap.get("pos_tx")),
							
							Float.parseFloat(hashMap.get("pos_skewy")),
							Float.parseFloat(hashMap.get("pos_scy")),
							Float.parseFloat(hashMap.get("pos_ty")),
							
							Float.parseFloat(hashMap.get("pos_sp0")),
							Float.parseFloat(hashMap.get("pos_sp1")),
							Float.parseFloat(hashMap.get("pos_sp2"))
					};
					matrix.setValues(m);
					
				} else {
					// 旧形式: 拡縮・移動・回転から再構築
					matrix.postScale(
							Float.parseFloat(hashMap.get("pos_scx")),
							Float.parseFloat(hashMap.get("pos_scy"))
					);
					// post calls append, so a point is scaled, then moved, then rotated about (tx,
					// ty). With scale 2, tx 10, ty 0 and angle 0, point (1,0) ends at (12,0).
					matrix.postTranslate(
							Float.parseFloat(hashMap.get("pos_tx")),
							Float.parseFloat(hashMap.get("pos_ty"))
					);
					matrix.postRotate(
							rotAngle,
							Float.parseFloat(hashMap.get("pos_tx")),
							Float.parseFloat(hashMap.get("pos_ty"))
					);
				}
				
				item.setMatrix(matrix);
				item.setHandleAngle(Float.parseFloat(hashMap.get("hdlangle")));
				item.setIndex(Integer.parseInt(hashMap.get("cropid")));
				// The layer is the compacted position, not the stored orgorder.
				item.setLayer(cloop);
				
				// Non-template items get "" as the uri; template items get the same value set
				// above.
				String template = (hashMap.get("template") == null ? "" : hashMap.get("template"));
				item.setUri(template);
				
				String croptag = hashMap.get("croptag");
				item.setPath(croptag);
				
				float scale = Float.parseFloat(hashMap.get("scale"));
				item.setScale(scale);
				
				item.setBaseDistance(basedist);
				item.setRotation(rotAngle);
				
				// istempimage must be present. It also replaces the setLocked(true) applied in the
				// template branch.
				boolean istemp = hashMap.get("istempimage").equals("true") ? true : false;
				item.setLocked(istemp);
				
				item.setStampImage(isStampImage);
				
				boolean hasshadow = hashMap.get("hasshadow").equals("true") ? true : false;
				item.setHasShadow(hasshadow);
				
				// If both flags are set, the date stamp wins and the time flag is not applied.
				if (isDateStamp) {
					item.setDateStamp(true);
					item.setStampCode(hashMap.get("datestampcode"));
					item.setTimestamp(Long.parseLong(hashMap.get("datestamptimemillis")));
				} else if (isTimeStamp) {
					item.setTimeStamp(true);
					item.setStampCode(hashMap.get("datestampcode"));
					item.setTimestamp(Long.parseLong(hashMap.get("datestamptimemillis")));
				}
				
				item.setLabel(Uri.decode(hashMap.get("commentText")));
				item.setTextColor(hashMap.get("commentColor"));
				item.setFontName(hashMap.get("commentFont"));
				item.setTextAlign(hashMap.get("commentAlign"));
				
				layouts.items.add(cloop, item);
				
				// Free ids are derived from crop ids, not from list positions.
				maxOrder = Math.max(maxOrder, item.getIndex());
				
				if (hasshadow) {
					try {
						// Any exception from setShadow is swallowed, and the item stays in the
						// list.
						PapeDrawView.setShadow(layouts, backgroundView, Integer.parseInt(hashMap.get("orgorder")), Integer.parseInt(hashMap.get("cropid")), hasshadow, packageName);
					} catch (Exception e) {
						// TODO 失敗したらシャドウ無での復旧でもまだOKだと思う
					}
				}
				cloop++;
			}
			
			
			updateAvailableOrders(layouts, maxOrder);
			// activeIndex and loaded change only when at least one item was restored.
			if (layouts.items.size() > 0) {
				layouts.activeIndex = -1;
				layouts.loaded = true;
			}
			
			// 詰め直したインデックスで保存し直す
			for (int i=0; i<layouts.items.size(); i++) {
				// Items are rewritten under 0..n-1 with their current state. Entries at indices n
				// and above are left in place, and max is not changed here.
				saveItem(i, layouts.items.get(i));
			}
		}
	}
	
	/**
	 * Rebuilds the free crop-id list from the used ones. Example: crop ids {0, 3} give maxOrder 3
	 * with size 2, so 0, 1, 2 are added and 0 is removed, leaving {1, 2}. It returns early when
	 * maxOrder is below 1 or equals the item count minus one.
	 */
	private static void updateAvailableOrders(FieldImageLayouts layouts, int maxOrder) {
		// maxOrder is -1 when nothing was restored. When the ids are unique and exactly 0..n-1,
		// the largest equals size minus one and none are free.
		if (maxOrder < 1 ||
				maxOrder == layouts.items.size() - 1) {
			// すべて連続しているケース
			return;
		}
		
		// 飛んでいる番号を定義
		for (int i=0; i<maxOrder; i++) {
			// maxOrder itself is in use, so only ids below it are candidates.
			layouts.unusedIndices.add(i);
		}
		
		// 使用中の番号を削除
		for (int i=0; i<layouts.items.size(); i++) {
			// Integer.valueOf selects remove(Object), which removes by value; a plain int would
			// call remove(int) and remove by position.
			layouts.unusedIndices.remove(Integer.valueOf(layouts.items.get(i).getIndex()));
		}
	}
	
	@Override
	public void setRecoverable(boolean isRecoverable) {
		Editor edit = prefs.edit();
		edit.putBoolean("isrecoverable", isRecoverable);
		edit.commit();
	}
	
	@Override
	public String getBackground(){
		return prefs.getString("bg", "");
	}
	
	@Override
	public void setBackground(String i) {
		Editor edit = prefs.edit();
		edit.putString("bg", i);
		edit.commit();
	}
	
	@Override
	public int getPickNum() {
		return prefs.getInt("PICKNUM", 0);
	}
	
	@Override
	public void setPickNum(int i) {
		Editor edit = prefs.edit();
		edit.putInt("PICKNUM", i);
		edit.commit();
	}
	
	@Override
	public void saveMatrix(Matrix matrix) {
		// identityMatrix has nine entries, so the values go to keys matrix_0 to matrix_8.
		float[] m = new float[identityMatrix.length];
		matrix.getValues(m);
		
		Editor edit = prefs.edit();
		
		int index = 0;
		for (float v : m) {
			edit.putFloat("matrix_" + index, v);
			index++;
		}
		
		edit.commit();
	}
	
	
	/**
	 * Serves as the per-entry default in loadMatrix, so an empty store yields the identity matrix.
	 */
	private final static float[] identityMatrix = new float[]{
		1, 0, 0,
		0, 1, 0,
		0, 0, 1
	};
	
	public Matrix loadMatrix() {
		float[] m = new float[identityMatrix.length];
		
		for (int i=0; i<identityMatrix.length; i++) {
			m[i] = prefs.getFloat("matrix_" + i, identityMatrix[i]);
		}
		
		Matrix matrix = new Matrix();
		matrix.setValues(m);
		
		return matrix;
	}
	
	public BackgroundType getBackgroundType() {
		// An absent bg_type reads as id 0, which fromId maps to a BackgroundType.
		return BackgroundType.fromId(prefs.getInt("bg_type", 0));
	}
	
	@Override
	public void setBackgroundType(BackgroundType type) {
		Editor edit = prefs.edit();
		edit.putInt("bg_type", type.getId());
		edit.commit();
	}
}
