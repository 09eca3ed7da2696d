/*
 * Shows the images picked on the previous screen inside the window shapes of a layout pattern read
 * from assets, and lets the user switch patterns, swap images between windows and start a merge.
 * onCreate decodes each path into a downscaled bitmap, builds one KumiDrawView per image and
 * places the views with loadPattern; the pattern buttons call loadPattern again. In move mode the
 * activity listens to every view, and the callbacks onViewAttached, onPointSelected and onChanged,
 * in that order, pick a source and a target view and swap their bitmaps. A shake seen by the
 * accelerometer calls collapseVertices on every view, and OK runs MergeRunnable on a background
 * thread behind a spinner.
 */
package apps.android.pape.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import apps.android.common.util.WindowLayoutParser;
import apps.android.common.util.WindowRegion;
import apps.android.drawpicture.library.KumiDrawView;
import apps.android.drawpicture.library.KumiListener;
import apps.android.pape.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KumiEditActivity extends PapeCommonActivity implements SensorEventListener, KumiListener {
	/** 画像を配置するためのデータ配列 */
	ArrayList<KumiDrawView> drawViews;
	/** 画像一覧 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/** 画像枚数 */
	int imageCount;
	/** 処理中ダイアログ */
	ProgressDialog progressDialog;
	/** 画像を配置するRelativeLayoutコンテナ */
	RelativeLayout container;
	PageMerger mergeHelper;
	/** 画像移動モードフラグ */
	private boolean moveMode = false;
	/** 現在画像を合成中か */
	private boolean merging = false;
	/** スワイプで移動された対象View */
	private KumiDrawView firstView;
	/**
	 * Target of a swap: the other view under the selected point, or null when no view was hit;
	 * cleared after each onChanged.
	 */
	private KumiDrawView secondView;
	/** 加速度センサ関係の変数 */
	private SensorManager sensorManager;
	/**
	 * Previous accelerometer axes, compared with the next sample to measure how fast the summed
	 * reading changes.
	 */
	float lastX;
	float lastY;
	float lastZ;
	/**
	 * Time of the last evaluated sample; starting at 0 makes the first gap the whole epoch time,
	 * so the first sample gives a near-zero speed and only seeds lastX, lastY and lastZ.
	 */
	long lastSensorTime = 0;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.kumi_edit);

		// 前画面で選んだ画像をbitmapsに格納
		ArrayList<String> imagePaths = getIntent().getStringArrayListExtra("image_list");
		int index = 0;
		for (String imagePath : imagePaths) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			// Sample size is the larger ratio of each side to 400 px, so the longer side comes out
			// near 400: 1600x1200 gives 4 and 3, so sample size 4 and a 400x300 bitmap. Images
			// under 400 px give 0, which the decoder treats as 1.
			int widthInSampleSize = opts.outWidth / 400;
			int heightInSampleSize = opts.outHeight / 400;
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = Math.max(widthInSampleSize, heightInSampleSize);
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
			bitmaps.add(index, bitmap);
			index++;
		}
		// imageCount fixes how many views are created below.
		imageCount = bitmaps.size();

		// Viewを作成する
		container = (RelativeLayout) findViewById(R.id.kumiViewContainer);
		drawViews = new ArrayList<KumiDrawView>();
		// One view per image, in the same order as bitmaps, so index i in both lists refers to the
		// same picture.
		for (int i = 0; i < imageCount; i++) {
			drawViews.add(new KumiDrawView(this));
		}
		// Pattern 1 is the starting layout; the buttons below reload other patterns.
		loadPattern("kumi_pattern1.xml");

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("合成処理");
		progressDialog.setMessage("処理中...");

		mergeHelper = new PageMerger(this);

		// 組み合わせパターンボタンを追加
		LinearLayout kumiButtons = (LinearLayout) this.findViewById(R.id.kumiPatternContainer);
		ImageView patternButton1 = new ImageView(this);
		patternButton1.setImageResource(R.drawable.icon_selectpattern0);
		kumiButtons.addView(patternButton1);
		// Sizes and margin are in pixels; this one params object is shared by the three pattern
		// icons.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(70, 70);
		layoutParams.leftMargin = 10;
		patternButton1.setLayoutParams(layoutParams);
		patternButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// パターン変更
				loadPattern("kumi_pattern1.xml");
			}
		});

		ImageView patternButton2 = new ImageView(this);
		patternButton2.setImageResource(R.drawable.icon_selectpattern1);
		kumiButtons.addView(patternButton2);
		patternButton2.setLayoutParams(layoutParams);
		patternButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// パターン変更
				loadPattern("kumi_pattern2.xml");
			}
		});

		ImageView patternButton3 = new ImageView(this);
		patternButton3.setImageResource(R.drawable.icon_selectpattern2);
		kumiButtons.addView(patternButton3);
		patternButton3.setLayoutParams(layoutParams);
		patternButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// パターン変更
				loadPattern("kumi_pattern3.xml");
			}
		});
		Button moveButton = new Button(this);
		moveButton.setText("Move");
		kumiButtons.addView(moveButton);

		// A new object is assigned here, so the icons keep their 70x70 params while the Move
		// button is 140 wide.
		layoutParams = new LinearLayout.LayoutParams(140, 70);
		layoutParams.leftMargin = 10;
		moveButton.setLayoutParams(layoutParams);
		moveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 移動モード切り替え
				toggleMoveMode();
			}
		});

		// The manager is only fetched here; the listener is registered in onResume and removed in
		// onStop.
		sensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStop() {
		super.onStop();
		sensorManager.unregisterListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Uses the first accelerometer if the device has one; with none, shake handling never
		// runs.
		List<Sensor> accels = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (accels.size() > 0) {
			Sensor accel = accels.get(0);
			sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_UI);
		}
	}


	/**
	 * キャンセルボタン押下イベントのハンドラです。
	 *
	 * @param v 呼び出し元のView
	 */
	public void onClickCancel(View v) {
		showOptionsDialog();
	}

	/**
	 * 選択肢ダイアログを表示します。
	 */
	private void showOptionsDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		CharSequence[] items = getOptionItems();

		alertDialog.setItems(items, new ChoiceClickListener(this));
		alertDialog.create().show();
	}

	/**
	 * 選択肢用のアイテム配列を取得します。
	 *
	 * @return 選択肢の配列
	 */
	private CharSequence[] getOptionItems() {
		// Index 0 is the cancel text and index 1 the move text; the dialog's click listener
		// receives the tapped index.
		return new CharSequence[] {
				getResources().getString(R.string.cancel_kumiedit),
				getResources().getString(R.string.move_image)
		};
	}

	/**
	 * OKボタン押下イベントのハンドラです。
	 *
	 * @param v 呼び出し元のView
	 */
	public void onClickOk(View v) {
		// Ignores OK taps while merging is true.
		if (merging) {
			return;
		}
		// The spinner is shown on the UI thread before the work moves to a background thread.
		progressDialog.show();
		new Thread(new MergeRunnable(this)).start();
	}



	/**
	 * Writes the bitmap as PNG to path and returns whether compress succeeded. Any exception, such
	 * as an unwritable path, is logged and gives false. Quality 100 has no effect because PNG is
	 * lossless, and a failure to close is only logged and leaves the result unchanged.
	 */
	boolean saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream stream = null;
		boolean result = false;
		try {
			stream = new FileOutputStream(path);
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TEST", e.toString());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("TEST", e.toString());
				}
			}
		}
		return result;
	}

	/**
	 * 組み合わせパターンを読み込む
	 *
	 * @param filename ファイル名
	 */
	private void loadPattern(String filename) {

		// The previous pattern is cleared first, so a missing or unreadable asset leaves the
		// container empty.
		container.removeAllViews();

		AssetManager as = this.getResources().getAssets();
		try {
			InputStream stream = as.open(filename);
			WindowLayoutParser parser = new WindowLayoutParser();
			ArrayList<WindowRegion> windowRegionList = parser.parseWindows(
					stream, this.getResources().getDisplayMetrics().density);

			for (int i = 0; i < windowRegionList.size(); i++) {
				WindowRegion region = windowRegionList.get(i);
				// Regions beyond the number of images get a new empty view, so every window of the
				// pattern is drawn even when fewer pictures were picked; if there are more
				// pictures than regions, the extra ones are not added.
				if (i < bitmaps.size()) {
					drawViews.get(i).setImage(bitmaps.get(i), region.origin.x, region.origin.y);
				} else {
					drawViews.add(new KumiDrawView(this));
					drawViews.get(i).setImage(null, region.origin.x, region.origin.y);
				}

				drawViews.get(i).setVertexList(region.vertexList);
				drawViews.get(i).setDrawingCacheEnabled(true);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Views are added in region order, so later regions draw on top of earlier ones.
				container.addView(drawViews.get(i), params);
			}
		} catch (IOException e) {
			// 読み込めない場合は何もしない
		}
	}

	/**
	 * 動かすモード・アニメモードを切り替えます。
	 */
	final void toggleMoveMode() {
		// With move mode on, this activity becomes each view's listener so the swap callbacks
		// arrive; with it off, the listeners are cleared and the views stop moving.
		moveMode = !moveMode;
		for (int i = 0; i < this.drawViews.size(); i++) {
			if (moveMode) {
				this.drawViews.get(i).setListener(this);
			} else {
				this.drawViews.get(i).clearListener();
			}
			this.drawViews.get(i).setMove(moveMode);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onViewAttached(KumiDrawView view) {
		// Start of a swap: remembers the view the drag began on.
		this.firstView = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPointSelected(PointF point) {
		// Searches the views other than firstView in list order and keeps the first one that
		// contains the point; if none does, secondView is reset to null, so the following
		// onChanged cancels the swap.
		boolean found = false;
		for (int i = 0; i < this.drawViews.size(); i++) {
			if (!this.drawViews.get(i).equals(this.firstView)) {
				if (this.drawViews.get(i).containsPoint(point)) {
					this.secondView = this.drawViews.get(i);
					found = true;
					break;
				}
			}
		}
		if (!found) {
			this.secondView = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onChanged() {
		// No target: the drag ends with no change and the source is forgotten.
		if (this.secondView == null) {
			this.firstView = null;
			return;
		}
		Bitmap swap;
		// Exchanges the two bitmaps, redraws both views and clears the pair so the next drag
		// starts fresh.
		swap = this.firstView.getImage();
		this.firstView.setBitmap(this.secondView.getImage());
		this.secondView.setBitmap(swap);
		this.firstView.invalidate();
		this.secondView.invalidate();
		this.firstView = null;
		this.secondView = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * {@inheritDoc}
	 */
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();
			// Samples that arrive within 100 ms of the last evaluated one are skipped and leave
			// the stored values untouched.
			long timeDiff = (curTime - lastSensorTime);
			if (timeDiff > 100) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];

				// Speed is the change in the summed axes per millisecond, times 10000. A change of
				// 9 over 150 ms gives 600, which is above 500, so every view collapses; a change
				// of 6 over 150 ms gives 400 and nothing happens.
				float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / timeDiff * 10000;
				if (speed > 500) {
					for (int i = 0; i < this.drawViews.size(); i++) {
						this.drawViews.get(i).collapseVertices();
					}
				}
				// Stored after every evaluated sample, shake or not, so the next speed is measured
				// against this one.
				lastSensorTime = curTime;
				lastX = x;
				lastY = y;
				lastZ = z;
			}
		}
	}
}
