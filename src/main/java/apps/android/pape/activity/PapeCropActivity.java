/*
 * Lets the user cut a shape out of a temporary photo with CropDrawView, then saves the result as a
 * PNG and returns to the caller. onCreate binds the views and replays the menu that the intent
 * names. onWindowFocusChanged loads tmpCrop.png once the crop view has a width, and applies a
 * template if one is given. Taps go from onClickMenu through loadSubMenu to onClickCMode, and the
 * edge line, color and shadow controls set the view's options. menuName and subMenuName record the
 * current choice so that onClickOk can hand them back.
 */
package apps.android.pape.activity;

import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.android.drawpicture.library.BitmapUtils;
import apps.android.drawpicture.library.CropDrawView;
import apps.android.pape.R;

public class PapeCropActivity extends PapeCommonActivity {
	private final boolean cropEnabled = false, editEnabled = false;
	/**
	 * Set on the first onClickOk, so later taps while the image is being written do nothing.
	 */
	private boolean saving = false;
	private CropDrawView cropView;
	private View confirmButton;
	private ImageView colorPreview;
	private LinearLayout modeLayout, menuLayout, lineLayout,
			subMenuLayout, paletteLayout;
	private RelativeLayout edgeStartButton, edgeEndButton;
	private ProgressBar progressBar;

	private MoveResultHandler subMenuLoader;

	/**
	 * cropMode stays -1 until applyCropMode stores one. edgeMode is 0, 1 or 2 and picks the line
	 * icons. selectedIndex becomes part of the output file name.
	 */
	private int cropMode = -1, edgeColor = Color.WHITE, selectedIndex, edgeMode = 0;
	/**
	 * Resource entry names of the selected menu view and sub-menu view; these go into the result
	 * intent so a later launch can restore the same choice.
	 */
	private String selectedTag, menuName = null, subMenuName = null;
	/**
	 * True only while onCreate replays the restored menu; it keeps subMenuName and delays the
	 * scroll animations.
	 */
	private boolean fromIntent = false;

	private ImageView selectedColorView, selectedMenuView;
	private final String[] shapeNames = { "curve", "straight",
	        "orb", "heart", "speech",
	        "rectangle", "square", "star",
	        "flower", "charactor" };
	/**
	 * Read only in onClickOk, where it is passed to the crop view before the image is taken.
	 */
	private boolean shadowEnabled = false;
	private ImageButton shadowButton;
	private TextView shadowLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the inherited
		// setup runs.
		lastScreenId = AD_SCREEN_CLIP;
		super.onCreate(savedInstanceState);
		// フルスクリーン
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// タイトルバーなし
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflation is retried after a GC. An OutOfMemoryError gets one retry; a RuntimeException
		// gets two. If the last try fails, the error propagates.
		try {
			setContentView(R.layout.pape_activity_crop);
		} catch (OutOfMemoryError e) {
			Log.e("OOM", "GC");
			System.gc();
			setContentView(R.layout.pape_activity_crop);
		} catch (RuntimeException e) {
			Log.e("OOM", "GC");
			System.gc();
			try {
				setContentView(R.layout.pape_activity_crop);
			} catch (Exception e1) {
				Log.e("Final OOM", "GC");
				System.gc();
				setContentView(R.layout.pape_activity_crop);
			}
		}

		// The confirm frame starts unclickable; onClickCMode or setConfirmEnabled(true) turns it
		// on once a shape or mode is chosen.
		confirmButton = findViewById(R.id.modeFrame);
		// confirmをdisable
		confirmButton.setClickable(false);
		shadowButton = (ImageButton) findViewById(R.id.btnShadow);
		shadowLabel = (TextView) findViewById(R.id.textShadow);
		cropView = (CropDrawView) findViewById(R.id.cropView1);
		modeLayout = (LinearLayout) findViewById(R.id.menuFrame);
		subMenuLayout = (LinearLayout) findViewById(R.id.subMenuFrame);
		menuLayout = (LinearLayout) findViewById(R.id.cropButtons);
		// The edge options row is hidden until onClickMenu or applyCropMode shows it.
		menuLayout.setVisibility(View.GONE);
		lineLayout = (LinearLayout) findViewById(R.id.lineFrame);
		paletteLayout = (LinearLayout) findViewById(R.id.paletteFrame);
		edgeStartButton = (RelativeLayout) findViewById(R.id.btn_edge2);
		edgeEndButton = (RelativeLayout) findViewById(R.id.btn_edge3);

		colorPreview = (ImageView) findViewById(R.id.btn_edge3_img2);
		progressBar = (ProgressBar) findViewById(R.id.progressComplete);
		progressBar.setVisibility(View.GONE);

		subMenuLoader = new MoveResultHandler(this);
		final Intent intent = getIntent();
		// Continue
		if (intent.hasExtra("SELECTED_MENU_NAME")) {
			menuName = intent.getStringExtra("SELECTED_MENU_NAME");
		}
		if (intent.hasExtra("SELECTED_SUB_MENU_NAME")) {
			subMenuName = intent.getStringExtra("SELECTED_SUB_MENU_NAME");
		}
		if (intent.hasExtra("INDEX_ID")) {
			// When INDEX_ID is absent, selectedIndex keeps its default of 0, so the save goes to
			// tmpFilter0.png.
			selectedIndex = intent.getIntExtra("INDEX_ID", -1);
		}

		// onClickしたものを復元
		View menu = null;
		// The stored name is turned back into a view id by name. A lookup failure is printed, and
		// menu stays null.
		try {
			if (!TextUtils.isEmpty(menuName)) {
				menu = findViewById(getResources().getIdentifier(menuName, "id",getPackageName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// A restored menu is clicked with fromIntent set so the restored subMenuName survives.
		// Without it and without CROP_ID, the first edge menu is chosen; with CROP_ID,
		// onWindowFocusChanged applies the template instead.
		if (menu != null) {
			fromIntent = true;
			onClickMenu(menu);
			fromIntent = false;
		} else if (!intent.hasExtra("CROP_ID")) {
			menu = findViewById(R.id.btn_edge1);
			onClickMenu(menu);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		logFlurryEvent("PLClip");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		final String templateId = getIntent().getStringExtra("TEMP_ID");
		final String templateName = (templateId != null) ? templateId : "";
		String cropId = getIntent().getStringExtra("CROP_ID");
		cropId = (cropId != null) ? cropId : "";
		// The view's width is known only after layout, and the image is loaded only while the crop
		// view has none. Later focus changes therefore skip this block.
		if (hasFocus && !cropView.hasImage()) {
			System.gc();
			final String filePath = Environment.getDataDirectory().getPath()
					+ "/data/" + getPackageName() + "/tmpPhoto/";
			final Bitmap org = BitmapUtils.decodeFile(filePath
					+ "tmpCrop.png");
			Bitmap mainBitmap = null;
			// For a wider-than-tall photo the crop view width is passed. Otherwise it is
			// width*w/h: a 720-wide view and a 600x800 photo give 720*600/800 = 540. A 540-wide
			// result is then placed at x = (720-540)/2 = 90.
			if (org.getWidth() > org.getHeight()) {
				mainBitmap = BitmapUtils.scaleAndRecycle(org,
						Integer.valueOf(cropView.getWidth()));
			} else {
				mainBitmap = BitmapUtils
						.scaleAndRecycle(org, Integer
								.valueOf((cropView.getWidth()
										* org.getWidth() / org.getHeight())));
			}
			cropView.setImage(mainBitmap,
					(cropView.getWidth() - mainBitmap.getWidth()) / 2,
					0);
			org.recycle();
			mainBitmap.recycle();

			// Continue
			if (!templateName.equals("")) {
				// テンプレをロード
				final View cropTmp = new View(this);
				cropTmp.setTag(templateName);
				if (!cropId.equals("")) {
					cropTmp.setTag(2131165268, cropId);
				}
				onClickCMode(cropTmp);
				try {
					// Numeric templates name their sub-menu by tens: "23" gives 23/10 = 2 and
					// loads pape_crop_sub_menu2. A non-numeric name leaves the sub-menu empty.
					final int subNum = Integer.parseInt(templateName);
					final int mainNum = subNum / 10;
					loadSubMenu(String.valueOf(mainNum));

				} catch (NumberFormatException e) {
					releaseViewResources(subMenuLayout);
					subMenuLayout.removeAllViews();
				}
				((LinearLayout) modeLayout
						.findViewById(R.id.toggle_buttons_crop)).setVisibility(View.GONE);
			}
		}
		// A new listener is set on every focus change and replaces the one before it.
		cropView.setListener(new CropResultListener(this));
	}

	@Override
	public void onDestroy() {
		// Frees the bitmaps and child views held by each panel and drops the view references
		// before the parent teardown.
		progressBar.setVisibility(View.GONE);
		releaseViewResources(modeLayout);
		releaseViewResources(subMenuLayout);
		releaseViewResources(lineLayout);
		releaseViewResources(paletteLayout);
		cropView.recycle();
		releaseViewResources(findViewById(R.id.cropViewWrapper));
		cropView.destroyDrawingCache();

		cropView = null;
		modeLayout = null;
		subMenuLayout = null;
		menuLayout = null;
		lineLayout = null;
		edgeStartButton = null;
		edgeEndButton = null;
		confirmButton = null;
		shadowButton = null;
		shadowLabel = null;
		selectedColorView = null;
		selectedMenuView = null;

		saving = false;
		System.gc();
		super.onDestroy();
	}

	/**
	 * Only clickability and the label color change here; onClickCMode also swaps the confirm
	 * background.
	 */
	public void setConfirmEnabled(final boolean isLabelEnabled) {
		final TextView tv = (TextView) findViewById(R.id.modelabel);
		if (isLabelEnabled) {
			confirmButton.setClickable(true);
			tv.setTextColor(Color.WHITE);
		} else {
			confirmButton.setClickable(false);
			tv.setTextColor(Color.GRAY);
		}
	}

	public void onClickCancel(final View v) {
		finish();
	}

	/**
	 * The image is written synchronously, then the crop view is hidden and recycled and the
	 * activity finishes. The saving flag blocks a second run in between.
	 */
	public void onClickOk(final View v) {
		if (!saving) {
			saving = true;
			progressBar.setVisibility(View.VISIBLE);
			confirmButton.setClickable(false);
			final String filePath = Environment.getDataDirectory().getPath()
					+ "/data/" + getPackageName() + "/tmpPhoto/";
			// For example, selectedIndex 3 gives tmpPhoto/tmpFilter3.png under the app's data
			// directory.
			final String outputFile = filePath + "tmpFilter"
					+ String.valueOf(selectedIndex) + ".png";
			// Must come before getImage so the shadow setting is part of the saved bitmap.
			cropView.setShadow(shadowEnabled);
			try {
				BitmapUtils.saveBitmapSync(cropView.getImage(),outputFile, true);
			} catch (OutOfMemoryError e) {
				System.gc();
				BitmapUtils.saveBitmapSync(cropView.getImage(),outputFile, true);
			}
			cropView.setVisibility(View.GONE);
			cropView.recycle();
			final Intent intent = new Intent();
			if (!TextUtils.isEmpty(menuName)) {
				intent.putExtra("SELECTED_MENU_NAME", menuName);
			}
			if (!TextUtils.isEmpty(subMenuName)) {
				intent.putExtra("SELECTED_SUB_MENU_NAME", subMenuName);
			}
			setResult(RESULT_OK, intent);

			finish();
		}
	}

	/**
	 * The menu view's tag must be a numeric string, or parseInt throws. Tags above 1 open a
	 * sub-menu layout; 0 and 1 apply a crop mode directly and toggle the edge options row.
	 */
	public void onClickMenu(final View v) {
		cropView.clearCropMode();
		if (selectedMenuView != null) {
			selectedMenuView.setImageResource(0);
		}
		selectedMenuView = (ImageView) v;
		selectedMenuView
				.setImageResource(R.drawable.pape_crop_menu_btn_glow_952x720x8);

		try {
			menuName = getResources().getResourceEntryName(
					selectedMenuView.getId());
		} catch (NotFoundException e) {
			e.printStackTrace();
		}
		// A normal tap forgets the old sub-menu choice; a replay from the intent keeps it so
		// loadSubMenu can reselect it.
		if (!fromIntent) {
			subMenuName = null;
		}
		setConfirmEnabled(false);

		final LayoutParams params2 = (LayoutParams) menuLayout
				.getLayoutParams();
		final int menunum = Integer.parseInt((String) v.getTag());
		if (menunum > 1) {
			if (menuLayout.getVisibility() == View.VISIBLE) {
				lineLayout.setVisibility(View.GONE);
				paletteLayout.setVisibility(View.GONE);
				releaseViewResources(paletteLayout);
				menuLayout.setVisibility(View.GONE);
			}
			loadSubMenu((String) v.getTag());
		} else {
			releaseViewResources(subMenuLayout);
			subMenuLayout.removeAllViews();
			selectedTag = null;
			lineLayout.setVisibility(View.GONE);
			paletteLayout.setVisibility(View.GONE);
			// Read before onClickCMode, because applyCropMode inside it always makes the row
			// visible; the saved state decides the toggle.
			final boolean menuShown = menuLayout.getVisibility() == View.VISIBLE;
			onClickCMode(v);
			if (menuShown) {
				menuLayout.setVisibility(View.GONE);

			} else {
				menuLayout.setVisibility(View.VISIBLE);
			}
			params2.bottomMargin = 0;
		}
		menuLayout.setLayoutParams(params2);

		// Centers the tapped button in its HorizontalScrollView, the grandparent of v. With the
		// strip at 0, v at 900, width 100 and a scroll view 720 wide, the target is 0+950-360 =
		// 590. On a replay the scroll runs 500 ms later.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final View scrollView = (View) v.getParent();
				((HorizontalScrollView) (scrollView.getParent()))
						.scrollTo(
								scrollView.getLeft()
										+ (v.getLeft() + v.getWidth() / 2)
										- ((HorizontalScrollView) (scrollView
												.getParent())).getWidth() / 2,
								v.getTop());

			}
		}, fromIntent ? 500 : 0);
	}

	/**
	 * Resets the edge to red and line kind 0, re-enables both edge buttons and shows the edge row.
	 * indicatorSolid decides whether the btn_edge3_img1 image is shown.
	 */
	private void applyCropMode(int mode, boolean indicatorSolid) {
		cropMode = mode;
		menuLayout.setVisibility(View.VISIBLE);
		edgeStartButton.setClickable(true);
		edgeEndButton.setClickable(true);
		cropView.setCropMode(mode);
		colorPreview.setBackgroundColor(Color.RED);
		edgeColor = Color.RED;
		edgeMode = 0;
		updateCropIcon(edgeMode, false);
		final ImageView color = (ImageView) findViewById(R.id.btn_edge3_img1);
		if(indicatorSolid){
			color.setVisibility(View.VISIBLE);
		}else{
			color.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Does nothing when the edge row is already hidden; otherwise it closes all three panels and
	 * unmarks the palette button.
	 */
	private void hideEdgeMenu(){
		if (menuLayout.getVisibility() == View.VISIBLE) {
			lineLayout.setVisibility(View.GONE);
			paletteLayout.setVisibility(View.GONE);
			releaseViewResources(paletteLayout);
			menuLayout.setVisibility(View.GONE);
			setPaletteBackground(false);
		}
	}
	/**
	 * A numeric tag selects a plain crop mode. Any other tag is a template spec "name" or
	 * "name,edge": the figure comes from drawable crop_name and the edge from edge_name_edge. An
	 * edge of "-" is drawn by hand in mode 1.
	 */
	public void onClickCMode(final View v) {
		confirmButton.setClickable(true);
		confirmButton.setBackgroundResource(R.drawable.pape_btn_complete);
		// Views without an id, such as the template View, throw NotFoundException here, so
		// subMenuName keeps its value.
		String keyName = null;
		try {
			keyName = getResources().getResourceEntryName(v.getId());
		} catch (NotFoundException e) {
		}
		if (keyName != null) {
			subMenuName = keyName;
		}
		String eventLabel="";
		try {
			final int mode = Integer.parseInt((String) v.getTag());
			applyCropMode(mode, true);
			eventLabel = "crop_"+(String) v.getTag();
		} catch (NumberFormatException e) {
			final String str = (String) v.getTag();
			final String[] ss = str.split(",");
			// Spec names beginning with btn_ are replaced by the crop id stored on the view under
			// the literal key.
			if(ss[0].startsWith("btn_")){
				ss[0] = (String)v.getTag(2131165268);
			}
			final String cropName = "crop_" + ss[0];
			final int figurId = getResources().getIdentifier(cropName, "drawable",
					getPackageName());
			// A template whose figure drawable does not exist stops here with a
			// NullPointerException naming the drawable.
			if (figurId == 0) {
				throw new NullPointerException("failed to find drawable resource id from template definition. Is template \""
						+ cropName + "\" name wrong?");
			}
			cropView.setFigure(figurId);
			final String edgeEffetr = "edge_" + ss[0];
			if (ss.length > 1) {
				final int edgeId = getResources().getIdentifier(edgeEffetr + "_"
						+ ss[1], "drawable", getPackageName());
				cropView.setEdge(edgeId);
				// A fixed edge drawable disables the edge buttons; in the "-" case, applyCropMode
				// re-enables them.
				edgeStartButton.setClickable(false);
				edgeEndButton.setClickable(false);
				if(ss[1].equals("-")){
					applyCropMode(1, false);
					
					eventLabel = cropName+"_manual";
				}else{
					hideEdgeMenu();
					eventLabel = cropName+"_"+ss[1];
				}
			}else{
				cropView.setEdge(-1);
				hideEdgeMenu();
				eventLabel = cropName;
			}
			// Set after applyCropMode so the view ends in mode 2 even in the manual-edge case,
			// while the cropMode field stays 1.
			cropView.setCropMode(2);

			// Only real buttons are highlighted; the plain View built in onWindowFocusChanged is
			// skipped.
			if (v instanceof ImageView) {
				selectedTag = v.getTag().toString();
				final ImageView btn = (ImageView) v;
				highlightSibling(btn);
			}
			setConfirmEnabled(true);
		}

		// The sub-menu's scroll view exists only when the inflated sub-menu layout contains
		// horScrollview1.
		final HorizontalScrollView scrollView = (HorizontalScrollView) subMenuLayout
				.findViewById(R.id.horScrollview1);
		if (scrollView != null) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int newPosi = (v.getLeft() + v.getWidth() / 2) -
							scrollView.getWidth() / 2;
					scrollView.scrollTo(newPosi, v.getTop());
				}
			}, fromIntent ? 500 : 0);
		}
		// Labels look like crop_1, crop_name, crop_name_manual or crop_name_edge.
		logEventWithMaterial("Count_Crop", eventLabel);

	}

	/**
	 * Unlike setLineKind, only the view's edge mode changes here; the edgeMode field and the icons
	 * stay as they are.
	 */
	public void onClickEMode(final View v) {
		final int edgeMode = Integer.parseInt((String) v.getTag());
		cropView.setEdgeMode(edgeMode);
	}

	/**
	 * The tag is the numeric size. Choosing a size closes both the line and palette panels.
	 */
	public void changeEdgeSize(final View view) {
		final int size = Integer.parseInt((String) view.getTag());
		cropView.changeEdgeSize(size);
		lineLayout.setVisibility(View.GONE);
		paletteLayout.setVisibility(View.GONE);
		releaseViewResources(paletteLayout);
		paletteLayout.removeAllViews();
		updateCropIcon(edgeMode, false);
		setPaletteBackground(false);
	}

	/**
	 * Each child of lineFrame must be a RelativeLayout whose first child is an ImageView and whose
	 * tag is numeric. The child matching the edgeMode field gets the "on" icon.
	 */
	private void refreshEdgeIcons() {
		final LinearLayout edgeModeContainer = (LinearLayout) findViewById(R.id.lineFrame);
		for (int i = 0; i < edgeModeContainer.getChildCount(); i++) {
			final RelativeLayout button = (RelativeLayout) edgeModeContainer.getChildAt(i);
			final ImageView value = (ImageView) button.getChildAt(0);
			final int edgeMode = Integer.parseInt((String) button.getTag());
			value.setImageResource(edgeIconRes(edgeMode, this.edgeMode == edgeMode));
		}

	}

	private int edgeIconRes(final int edgeMode, final boolean selected) {
		switch (edgeMode) {
		case 0:
			return selected ? R.drawable.pape_crop_menu_line_1_on : R.drawable.pape_crop_menu_line_1_off;
		case 1:
			return selected ? R.drawable.pape_crop_menu_line_2_on : R.drawable.pape_crop_menu_line_2_off;
		case 2:
			return selected ? R.drawable.pape_crop_menu_line_3_on : R.drawable.pape_crop_menu_line_3_off;
		default:
			return selected ? R.drawable.pape_crop_menu_line_1_on : R.drawable.pape_crop_menu_line_1_off;
		}
	}

	private void updateCropIcon(final int edgeMode, final boolean selected) {
		// The crop icon view is found by a literal id, and the line icons are refreshed with it.
		final ImageView cropIcon = (ImageView) findViewById(2131558677);
		cropIcon.setImageResource(
				cropIconRes(edgeMode, selected));
		refreshEdgeIcons();
	}

	/**
	 * Modes other than 1 and 2 use the same images as mode 0.
	 */
	private int cropIconRes(final int edgeMode, final boolean selected) {
		switch (edgeMode) {
		case 0:
			return selected ? R.drawable.pape__menu_btn_bg03_952x720x8 : R.drawable.pape__menu_btn_base03_952x720x8;
		case 1:
			return selected ? R.drawable.pape_menu_btn_glow02_952x720x8 : R.drawable.pape_menu_btn_base02_952x720x8;
		case 2:
			return selected ? R.drawable.pape_menu_btn_glow01_952x720x8 : R.drawable.pape_menu_btn_base01_952x720x8;
		default:
			return selected ? R.drawable.pape__menu_btn_bg03_952x720x8 : R.drawable.pape__menu_btn_base03_952x720x8;
		}
	}

	/**
	 * Toggles the line-kind panel and always closes and empties the palette.
	 */
	public void selectLine(final View v) {
		setPaletteBackground(false);
		if (lineLayout.getVisibility() == View.VISIBLE) {
			lineLayout.setVisibility(View.GONE);
			updateCropIcon(edgeMode, false);
		} else {
			lineLayout.setVisibility(View.VISIBLE);
			updateCropIcon(edgeMode, true);
		}
		paletteLayout.setVisibility(View.GONE);
		releaseViewResources(paletteLayout);
		paletteLayout.removeAllViews();
	}

	/**
	 * Stores the mode in the field so refreshEdgeIcons marks it, then closes the panel.
	 */
	public void setLineKind(final View v) {
		final int edgeMode = Integer.parseInt((String) v.getTag());
		this.edgeMode = edgeMode;
		cropView.setEdgeMode(edgeMode);
		this.lineLayout.setVisibility(View.GONE);
		updateCropIcon(edgeMode, false);
	}

	public void onClickEColor(final View v) {
		if (selectedColorView != null) {
			selectedColorView.setImageResource(0);
		}
		// The tag must be a color string that Color.parseColor accepts, such as "#FF0000";
		// otherwise it throws.
		final int color = Color.parseColor(v.getTag().toString());
		cropView.setEdgeColor(color);
		colorPreview.setBackgroundColor(color);
		edgeColor = color;
		selectedColorView = (ImageView) v;
		selectedColorView
				.setImageResource(R.drawable.pape_templa_btn_glow_120x120x9);
	}

	/**
	 * Opens the palette by inflating it, or closes and empties it when it is already showing.
	 */
	public void selectColor(final View view) {
		updateCropIcon(edgeMode, false);
		if (paletteLayout.getVisibility() != View.VISIBLE) {
			setPalette();
			setPaletteBackground(true);
			// Color.WHITE is the int -1, so with a white edge no swatch is searched and the method
			// returns early.
			if (edgeColor == -1) {
				lineLayout.setVisibility(View.GONE);
				return;
			}
			// 前の選択色をglowに
			final LinearLayout colorFrame = (LinearLayout) findViewById(R.id.scrollViewColorFrame);
			// The first swatch whose parsed tag equals edgeColor gets the glow and becomes
			// selectedColorView.
			for (int i = 0; i < colorFrame.getChildCount(); i++) {
				final ImageView btn = (ImageView) colorFrame.getChildAt(i);
				final int colorCode = Color.parseColor(btn.getTag()
						.toString());
				if (edgeColor == colorCode) {
					btn.setImageResource(R.drawable.pape_templa_btn_glow_120x120x9);
					selectedColorView = btn;
					break;
				}
			}

		} else {
			paletteLayout.setVisibility(View.GONE);
			releaseViewResources(paletteLayout);
			paletteLayout.removeAllViews();
			setPaletteBackground(false);
		}
		lineLayout.setVisibility(View.GONE);

	}

	private void setPaletteBackground(final boolean selected) {
		final RelativeLayout cover = (RelativeLayout) findViewById(R.id.btn_edge3);
		cover.setBackgroundResource(selected ? R.drawable.pape_btn_frame_selected : R.drawable.pape_btn_frame);
	}

	/**
	 * View.inflate appends to paletteLayout, so callers empty it before reopening. A missing
	 * layout id, returned as 0, inflates nothing, but the panel is still shown.
	 */
	public void setPalette() {
		final int layoutId = getResources().getIdentifier(
				"pape_palette", "layout", getPackageName());
		if (layoutId > 0) {
			try {
				View.inflate(this, layoutId, paletteLayout);
			} catch (InflateException e) {
				System.gc();
				View.inflate(this, layoutId, paletteLayout);
			} catch (OutOfMemoryError e) {
				System.gc();
				View.inflate(this, layoutId, paletteLayout);
			}
		}
		paletteLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the crop view back to the stored cropMode and edgeColor, clears the sub-menu and closes
	 * every panel.
	 */
	public void resetMode(final View v) {
		confirmButton.setClickable(false);
		releaseViewResources(subMenuLayout);
		subMenuLayout.removeAllViews();
		paletteLayout.getChildAt(0);
		cropView.setCropModeAndEdgeColor(cropMode,edgeColor);
		lineLayout.setVisibility(View.GONE);
		paletteLayout.setVisibility(View.GONE);
		releaseViewResources(paletteLayout);
		paletteLayout.removeAllViews();
		updateCropIcon(edgeMode, false);
		setPaletteBackground(false);
	}

	/**
	 * Replaces the sub-menu with layout pape_crop_sub_menu followed by the name, so "3" gives
	 * pape_crop_sub_menu3. If no such layout exists, nothing is inflated.
	 */
	private void loadSubMenu(final String mainMenuName) {
		releaseViewResources(subMenuLayout);
		subMenuLayout.removeAllViews();
		colorPreview.setBackgroundColor(Color.RED);
		edgeColor = Color.RED;
		final String layoutName = "pape_crop_sub_menu" + mainMenuName;
		final int layoutId = getResources().getIdentifier(layoutName,
				"layout", getPackageName());
		if (layoutId > 0) {
			try {
				View.inflate(this, layoutId, subMenuLayout);
			} catch (InflateException e) {
				System.gc();
				View.inflate(this, layoutId, subMenuLayout);
			} catch (OutOfMemoryError e) {
				System.gc();
				View.inflate(this, layoutId, subMenuLayout);
			}
		}

		View subMenuButton = null;
		try {
			if (!TextUtils.isEmpty(subMenuName)) {
				int id = getResources().getIdentifier(subMenuName, "id",
						getPackageName());
				subMenuButton = subMenuLayout
						.findViewById(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reselects the remembered sub-menu button, else btn_sqw1. If neither is in the layout,
		// nothing is chosen.
		if (subMenuButton != null) {
			onClickCMode(subMenuButton);
		} else {
			subMenuButton = subMenuLayout.findViewById(R.id.btn_sqw1);
			if (subMenuButton != null) {
				onClickCMode(subMenuButton);
			}
		}
	}

	/**
	 * Every sibling in the parent LinearLayout must be an ImageView; all are reset before btn is
	 * marked.
	 */
	private void highlightSibling(final ImageView btn) {
		final LinearLayout parent = (LinearLayout) btn.getParent();

		for (int i = 0; i < parent.getChildCount(); i++) {
			final ImageView child = (ImageView) parent.getChildAt(i);
			child.setImageResource(R.drawable.v2_download_03_x4);
		}
		btn.setImageResource(R.drawable.v2_download_04_x4);

	}

	/**
	 * Flips shadowEnabled and the button image and label together; the crop view only gets the
	 * value in onClickOk.
	 */
	private void toggleShadow() {

		if (shadowEnabled) {
			shadowButton.setImageResource(R.drawable.download_04);
			shadowLabel.setText(R.string.crop_shadow_off);
			shadowEnabled = false;
		} else {
			shadowButton.setImageResource(R.drawable.shadow_on_small_icon);
			shadowLabel.setText(R.string.crop_shadow_on);
			shadowEnabled = true;
		}

	}
	public void onClickShadow(View v){
		toggleShadow();
	}
}
