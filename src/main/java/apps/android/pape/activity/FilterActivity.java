/*
 * Runs the photo filter screen. It loads a temporary PNG chosen by an index extra, shows it in a
 * BokashiSurfaceView, and lets the user pick a filter from a horizontal thumbnail list or adjust
 * brightness, contrast, saturation and exposure with four sliders. Slider values are combined into
 * one ColorMatrix that the view applies as a color filter, while filters write pixels from
 * sourceBitmap into outputBitmap through FilterEffects. Thumbnail loading and saving are queued on
 * one background thread, and their results come back to the UI thread through a Handler. Each
 * adjustment and filter choice is logged to Flurry as an offset from the neutral value 50.
 */
package apps.android.pape.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import apps.android.common.util.FilterCollection;
import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;
import apps.android.pape.adapter.FilterListAdapter;
import apps.android.pape.common.HorizontalListView;
import apps.android.pape.customview.BokashiSurfaceView;
import apps.android.pape.drawpicture.FilterEffects;
import apps.android.pape.model.AnalyticsKeys;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends PapeCommonActivity {
	// フィルター種別ID取得定数
	final static String INDEX_ID = "INDEX_ID";
	// 画像編集ビュー
	BokashiSurfaceView bokashiView = null;
	// 編集元ビットマップ
	Bitmap sourceBitmap = null;
	// 処理後ビットマップ
	private Bitmap outputBitmap = null;
	// 画像編集ビューのサイズ
	private final int[] viewSize = new int[2];
	// 調整用カラーマトリックス
	private final ColorMatrix contrastMatrix = new ColorMatrix();
	private final ColorMatrix saturationMatrix = new ColorMatrix();
	/**
	 * These matrices are reused on every updateColorFilter call; combinedMatrix holds the product
	 * that is handed to the view, and scaleMatrix holds the exposure scaling.
	 */
	private final ColorMatrix combinedMatrix = new ColorMatrix();
	private final ColorMatrix scaleMatrix = new ColorMatrix();
	// 色調整用プログレス
	int brightness = 50;
	/**
	 * All four sliders start at 50, which updateColorFilter treats as neutral: identity saturation
	 * and contrast, no exposure scaling and zero brightness offset.
	 */
	int contrast = 50;
	int saturation = 50;
	int exposure = 50;
	// 調整パネル
	private LinearLayout colorPanel = null;
	FilterCollection bitmapLoader;
	// フィルターエフェクト
	private FilterEffects pictureDrawer;
	// サムネイル
	private HorizontalListView filterList = null;
	// 保存処理中ダイアログ
	ProgressDialog progressDialog = null;
	
	private ViewGroup progressContainer = null;
	// リストアダプター
	FilterListAdapter filterAdapter = null;
	// メニュー選択値引き渡し用
	private Bundle menuExtras = null;
	// 選択済みインデックス
	int selectedIndex = 0;
	// 画像インデックス
	private int index;
	
	/**
	 * Set by onClickOk so that further taps do not start a second save while this flag is true.
	 */
	boolean saving = false;
	// Executor
	ExecutorService executor = Executors.newSingleThreadExecutor();
	// Handler
	Handler handler = null; 
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// onCreate runs on the main thread, so this Handler posts work back to the UI thread.
		handler = new Handler();
		
    	// If inflation fails, the code runs a GC and tries once more before giving up and
    	// finishing.
    	try {
    		setContentView(R.layout.pape_filters);    		
    	}
    	catch (InflateException e) {
    		System.gc();
    		try {
    			setContentView(R.layout.pape_filters);
    		}
    		catch (InflateException e2) {
    			System.gc();
    			super.finish();
    		}
    	} 
    	
    	// The whole extras bundle is kept so that onClickBackToCrop can return it unchanged.
    	if (getIntent().hasExtra("SELECTED_MENU_NAME")) {
    		menuExtras =  getIntent().getExtras();
    	}
    	
    	if (getIntent().hasExtra(INDEX_ID)) {
    		// When the extra is absent, index stays 0; it selects which tmpFilter<index>.png file
    		// onChanged reads.
    		this.index = getIntent().getIntExtra(INDEX_ID, -1);
    	}

    	// Viewのサイズを計算
    	this.computeLayoutSize();
    	
    	// 画像編集ビューに画像をセット
    	this.onChanged();
    	// Without a readable photo there is nothing to filter.
    	if (this.sourceBitmap == null) {
    		super.finish();
    		return;
    	}

    	// プログレスバー初期化
    	setupSeekBars();
    	// フィルタリストセット
    	setupFilterList();
    	
    	// The container may still be null before this line, which is why showProgress and
    	// hideProgress check it.
    	this.progressContainer = (ViewGroup)findViewById(R.id.progressLayout);
    	
		// 指を離したら戻す
		FrameLayout im = (FrameLayout) this.findViewById(R.id.frameLayout);
		
		// Pressing on the frame shows the unfiltered source bitmap, and releasing redraws the
		// surface with the current bitmap and color filter. Returning false leaves the event
		// unconsumed.
		im.setOnTouchListener(new View.OnTouchListener(){
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {
	                    case MotionEvent.ACTION_UP:
	                    	bokashiView.drawSurface();
	                        break;
	                        
	                    case MotionEvent.ACTION_DOWN:
	                    	bokashiView.drawWithBmp(sourceBitmap);
	                    	break;
	                    	
	                    default:	
	                }            
	                return false;
	            }
	    });
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logs the screen visit each time the activity starts.
		logFlurryEvent("PEFilter");
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 画像編集ビューに画像セット
	 */
	private void onChanged() {
		// If the lookup returns null, the code runs a GC and tries the lookup a second time.
		this.bokashiView = (BokashiSurfaceView) findViewById(R.id.bokashiView);
		if (this.bokashiView == null) {
			System.gc();
			this.bokashiView = (BokashiSurfaceView) findViewById(R.id.bokashiView);
		}
		
		Bitmap bmp = BitmapUtils.decodeResource(getResources(), R.drawable.common_bbg, 0);
		if (bmp != null) {
			this.bokashiView.setBackgroundBmp(bmp);	
		}
			
		// The photo is read from the app's private data directory, for example
		// /data/data/<package>/tmpPhoto/tmpFilter0.png when index is 0.
		String tmpPhoto =  Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/tmpPhoto/tmpFilter" + this.index + ".png";
		BitmapFactory.Options options= new BitmapFactory.Options();
		// These options let the platform purge the decoded pixels and share the input under memory
		// pressure.
		options.inPurgeable = true;
		options.inInputShareable = true;
			
		// ビットマップを読み込む
		try {
			this.sourceBitmap = BitmapFactory.decodeFile(tmpPhoto, options);
			// Returning here leaves sourceBitmap null, and onCreate checks for that and finishes.
			if (this.sourceBitmap == null) {
				return;
			}
			// outputBitmap has the same size and pixel config as the source, because filters write
			// their result into it.
			this.outputBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(),this.sourceBitmap.getHeight(), sourceBitmap.getConfig());;
		}
		catch (OutOfMemoryError e) {
			// On OutOfMemoryError the code runs a GC and retries the decode and allocation once,
			// then finishes if it fails again.
			System.gc();
			try {
				this.sourceBitmap = BitmapFactory.decodeFile(tmpPhoto, options);
				this.outputBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(),this.sourceBitmap.getHeight(), sourceBitmap.getConfig());;
			}
			catch (OutOfMemoryError e2) {
				System.gc();
				super.finish();
			}
		}
		
		if (this.sourceBitmap != null) {
			this.bokashiView.setBmp(this.sourceBitmap);				
			
			FrameLayout.LayoutParams vp = (FrameLayout.LayoutParams) this.bokashiView.getLayoutParams();
			vp.width = this.viewSize[0];
			vp.height = this.viewSize[1];
			this.bokashiView.setLayoutParams(vp);
			// The view gets both the bitmap size and the display size computed by
			// computeLayoutSize, so it can map one onto the other.
			this.bokashiView.setSize(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.viewSize[0], this.viewSize[1],
					60.0F * screenDensity);

			// pictureDrawer is created only when a source bitmap was loaded. applyFilter depends
			// on it.
			this.pictureDrawer = new FilterEffects(getApplicationContext());
		}		
	}
	
	/**
	 * プログレスバー設定
	 */
	private void setupSeekBars() {
		this.colorPanel = (LinearLayout) findViewById(R.id.colorPanel);
		
		// Only onStopTrackingTouch acts, so dragging does not recompute the matrix. The equality
		// check skips logging and redrawing when the thumb is released at its old value.
		SeekBar seek = (SeekBar) this.findViewById(R.id.brightnessSlider);
		seek.setProgress(this.brightness);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
			}
				
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
				
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (brightness != seekBar.getProgress()) {
					brightness = seekBar.getProgress();						
					logBrightness();
					updateColorFilter();
				}
			}
		});
		seek = (SeekBar) this.findViewById(R.id.contrastSlider);
		seek.setProgress(this.contrast);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
			}
				
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
				
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (contrast != seekBar.getProgress()) {
					contrast = seekBar.getProgress();
					logContrast();
					updateColorFilter();
				}
			}
		});
		seek = (SeekBar) this.findViewById(R.id.saturationSlider);
		seek.setProgress(this.saturation);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
			}
				
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
				
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (saturation != seekBar.getProgress()) {
					saturation = seekBar.getProgress();
					logSaturation();
					updateColorFilter();
				}
			}
		});
		seek = (SeekBar) this.findViewById(R.id.exposureSlider);
		seek.setProgress(this.exposure);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
			}
				
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
				
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (exposure != seekBar.getProgress()) {
					exposure = seekBar.getProgress();
					logExposure();
					updateColorFilter();
				}
			}
		});
	}
	
	/**
	 * フィルタリスト設定
	 */
	private void setupFilterList() {
		// Thumbnails are decoded as if authored at 160 dpi and scaled to the device density; for
		// example, on a 320 dpi device a 100 px image decodes at 200 px.
		BitmapFactory.Options options = new BitmapFactory.Options();

		this.filterList = (HorizontalListView)findViewById(R.id.listview_filter);
		
		//ベースのデバイスのDensityを取得
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics2 = new DisplayMetrics();
		display.getMetrics(metrics2);

		//ベースのdensity(160dpi)固定でオプションをセット
		options.inTargetDensity = metrics2.densityDpi;
		options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		
		// フィルターリストアダプター
		this.filterAdapter = new FilterListAdapter(getApplicationContext(), (this.sourceBitmap.getWidth() == this.sourceBitmap.getHeight()), 
						options, new FilterItemClickListener(this));
		// フィルタリスト選択イベント
		this.filterList.setOnItemClickListener(this.filterAdapter);			
		
		// フィルタリスト再設定
		this.filterList.setAdapter(filterAdapter);
		
		// サムネイルを読み込み
		this.loadFilterThumbnails();
	}
	
	/**
	 * フィルターサムネイル読み込み
	 */
	private void loadFilterThumbnails() {
		// Loading runs off the UI thread on the shared single-thread executor.
		this.executor.execute(new FilterLoadTask(this));
	}
	
	final void showProgress() {
		if (this.progressContainer != null) {
			this.progressContainer.setVisibility(View.VISIBLE);
		}
	}
	
	final void hideProgress() {
		if (this.progressContainer != null) {
			this.progressContainer.setVisibility(View.GONE);
		}	
	}
	
	@Override
	protected void onDestroy() {
		// Release order: close the dialog, recycle both bitmaps, clear the view's bitmap,
		// background and filter references, then release the resources under the root view.
		if (this.progressDialog != null && this.progressDialog.isShowing() == true ){
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		
		if (this.sourceBitmap != null) {
			if (this.sourceBitmap.isRecycled() != true)
				this.sourceBitmap.recycle(); 
			this.sourceBitmap = null;
		}
		if (this.outputBitmap != null && this.outputBitmap.isRecycled() != true) {
			this.outputBitmap.recycle();
			this.outputBitmap = null;
		}
		
		if (this.bokashiView != null) {
			this.bokashiView.setBmp(null);
			this.bokashiView.setBackgroundBmp(null);
			this.bokashiView.setCmx(null);
			this.bokashiView.removeCallbacks(null);
		}
		this.bokashiView = null;
		
		View rootView = findViewById(R.id.cropFilterRootView);
		this.releaseViewResources(rootView);
		
		super.onDestroy();		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back key event is consumed, including ACTION_UP. On key down, an open color panel
		// is closed first; otherwise the screen returns to cropping.
		boolean ret = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() ==   KeyEvent.KEYCODE_BACK){

			if (this.colorPanel.getVisibility() == View.VISIBLE) {

				this.colorPanel.setVisibility(View.GONE);
				findViewById(R.id.FilterOperations).setVisibility(View.VISIBLE);
			}
			else {
				onClickBackToCrop(null);
			
			}
		} 
		else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}
	/**
	 * Viewのタッチイベント
	 * 
	 * @param v
	 */
	public void interceptTouchEvent(View v) {
		
	}
	
	/**
	 * 調整パネルを閉じる
	 * 
	 * @param v
	 */
	public void onClickCorrectionFlipperClose(View v) {
		this.colorPanel.setVisibility(View.GONE);
		findViewById(R.id.FilterOperations).setVisibility(View.VISIBLE);
	}

	/**
	 * プログレスのリセット 
	 * 
	 * @param v
	 */
	public void onClickCorrectionFlipperReset(View v) {
		// Only when some value differs from 50 are all four reset. Setting progress in code does
		// not call onStopTrackingTouch, so updateColorFilter is called explicitly and nothing is
		// logged.
		if (this.brightness != 50
				|| this.contrast != 50
				|| this.saturation != 50
				|| this.exposure != 50) {
			SeekBar seek = (SeekBar)findViewById(R.id.brightnessSlider);
			this.brightness = 50;
			seek.setProgress(this.brightness);

			seek = (SeekBar)findViewById(R.id.contrastSlider);
			this.contrast = 50;
			seek.setProgress(this.contrast);
			
			seek = (SeekBar)findViewById(R.id.saturationSlider);
			this.saturation = 50;
			seek.setProgress(this.saturation);

			seek = (SeekBar)findViewById(R.id.exposureSlider);
			this.exposure = 50;
			seek.setProgress(this.exposure);
			
			// 色調整反映
			this.updateColorFilter();
		}
	}

	/**
	 * OKボタン
	 * 
	 * @param v
	 */
	public void onClickOk(View v) {
		// The non-cancelable spinner stays up until the save task's result is handled.
		if (this.saving == false) {
			this.saving = true;
			
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setMessage("保存しています");									
			this.progressDialog.show();		
			
			this.startSave();
		}		
	}
	
	/**
	 * 保存タスク開始
	 */
	private void startSave() {
		// The save task is queued behind any thumbnail loading that is still pending on the
		// executor.
		this.executor.execute(new FilterSaveTask(this));
	}
	
	/**
	 * メインスレッドで処理を実行
	 */
	final void notifyUi() {
		// handler was created in onCreate on the main thread, so the dismiss task runs on the UI
		// thread.
		this.handler.post(new FilterDismissTask(this));
	}
	
	/**
	 * 穴あけへ
	 * 
	 * @param v
	 */
	public void onClickBackToCrop(View v) {
		// The saved menu extras are copied into the result so the calling screen receives them
		// back.
		Intent i = new Intent();
		if (this.menuExtras != null) {
			i.putExtras(this.menuExtras);
		}
		setResult(15, i);
		finish();
	}
	
	/**
	 * カラーパネル表示
	 * @param v
	 */
	public void showColorPanel(View v) {
		// The color panel and the filter operations bar take turns: showing one hides the other.
		this.colorPanel.setVisibility(View.VISIBLE);
		findViewById(R.id.FilterOperations).setVisibility(View.GONE);
	} 
	
	/**
	 * 画像タッチイベント
	 * 
	 * @param v
	 */
	public void onClickBokashiView(View v) {
		// Tapping the image closes the color panel in the same way as its close button.
		this.onClickCorrectionFlipperClose(v);
	}
	
	/**
	 * カラーパネルタッチイベント 
	 * 
	 * @param v
	 */
	public void onClicColorPanel(View v) {
	}
	
	/**
	 * 色調整反映
	 */
	final void updateColorFilter() {
		//Saturation Matrix
		float r = ((float)this.saturation) / 50.0F;
		// Standard luminance weights mix the channels toward gray. At saturation 50, r=1 and rr=0,
		// so the matrix is identity. At 0, r=0 and every row becomes the gray weights. At 100, r=2
		// and rr=-1, which pushes colors away from gray.
		float rr = 1.0F - r;
		float rr1 = rr * 0.212671F;
		float rr2 = rr * 0.715160F;
		float rr3 = rr * 0.072169F;
		
		float[] satArray = new float[] {rr1 + r, rr2, rr3, 0, 0,
				rr1, rr2 + r, rr3, 0, 0,
				rr1,  rr2,  rr3 + r,  0, 0,
				0,  0,  0, 1, 0, };
		this.saturationMatrix.set(satArray);
		
		//Contrast Matrix
		float r2 = ((float)this.contrast / 50F);
		// Scales each channel by r2 while keeping mid-gray fixed. For contrast 100, r2=2 and
		// offset=-127.5, so 127.5 maps to 127.5; at 50, r2=1 and the offset is 0.
		float offset = (-0.5F  * r2 + 0.5F) * 255F;
		
		float[] conArray = new float[] {r2, 0, 0, 0, offset,
				0, r2, 0, 0, offset,
				0,  0,  r2,  0, offset,
				0,  0,  0, 1, 0, };
		this.contrastMatrix.set(conArray);
		
		// Scale (Exposure)
		this.scaleMatrix.reset();
		// Above 50 only red is scaled, for example 75 gives red×1.5. Below 50 only blue is scaled,
		// for example 25 gives blue×(75/50)=1.5. At exactly 50 the matrix stays reset to identity.
		if (this.exposure > 50) {
			this.scaleMatrix.setScale((float) this.exposure / 50f, 1f, 1f, 1f);
		} else if (this.exposure < 50) {
			this.scaleMatrix.setScale(1f, 1f,
					(100f - (float) this.exposure) / 50f, 1f);
		}

		// 合成
		this.combinedMatrix.reset();
		// postConcat multiplies the new matrix on the left, so the colors go through exposure
		// scaling first, then saturation, then contrast.
		this.combinedMatrix.postConcat(this.scaleMatrix);
		this.combinedMatrix.postConcat(saturationMatrix);
		this.combinedMatrix.postConcat(contrastMatrix);
		
		// ColorMatrix.getArray returns the matrix's own backing array, so writing into it changes
		// combinedMatrix directly. All three names refer to the same array.
		float[] rb = this.combinedMatrix.getArray();
		float[] rg = this.combinedMatrix.getArray();
		float[] ra = this.combinedMatrix.getArray();
		
		// 明るさはRGBのオフセットで反映
        float offset2 = (float) (this.brightness - 50);
		// Indices 4, 9 and 14 are the translation terms of the red, green and blue rows. They are
		// set to brightness-50, so brightness 80 gives +30 on the 0–255 scale.
		ra[4] = offset2;
		rg[9] = offset2;
		rb[14] = offset2;
		
		// A new ColorMatrixColorFilter is built so the view gets the updated matrix, then the
		// surface is redrawn.
		this.bokashiView.setCmx(new ColorMatrixColorFilter(this.combinedMatrix));
		this.bokashiView.drawSurface();
	}
	
	/**
	 * フィルター適用
	 * 
	 * @param filterName
	 */
	void applyFilter(String filterName) {
		try {
			// A numeric name is used as the effect id. Any other name is stored on FilterEffects
			// and then applied with id 200. Either way, sourceBitmap is read and outputBitmap is
			// written.
			this.pictureDrawer.applyEffect(Integer.parseInt(filterName), this.sourceBitmap, this.outputBitmap);
		}
		catch (NumberFormatException nfe) {
			// 数値でなければフィルター名として適用
			this.pictureDrawer.setFilterName(filterName);
			this.pictureDrawer.applyEffect(200, this.sourceBitmap, this.outputBitmap);
		}
	}
	
	/**
	 * 処理された画像をセット 
	 */
	final void showResult() {
		// The view is switched to the filtered bitmap; the color filter set by updateColorFilter
		// still applies when it is drawn.
		this.bokashiView.setBmp(outputBitmap);
		this.bokashiView.drawSurface();
	}
	
	/**
	 * Viewのサイズを計算
	 */
	private void computeLayoutSize() {
		// statusHeight is the content view's top offset, which is subtracted together with 130
		// units scaled by screen density.
		View contentView = this.getWindow().findViewById(android.R.id.content);
		int statusHeight = contentView.getTop();
		
		WindowManager wm = ((WindowManager)getSystemService(WINDOW_SERVICE));
		Display disp = wm.getDefaultDisplay();
		float displayWidth = disp.getWidth();
		float displayHeight = disp.getHeight();
		
		float margin = 10F * 2F;
		
		displayWidth -= margin * screenDensity;
		
		displayHeight -= (statusHeight + 100 + 30) * screenDensity;
		// The view is fit to a 3:4 portrait box. Example: 720×1280 at density 2 with statusHeight
		// 0 gives 680 wide and 1020 high. Since 1020/680=1.5 is above 1.33, the result is 680×904.
		if ((displayHeight / displayWidth) > 1.33F) {
			this.viewSize[0] =(int)displayWidth;
			this.viewSize[1] = (int)(displayWidth * 1.33F);
		}
		else {
			this.viewSize[0] =(int)(displayHeight / 1.33F);
			this.viewSize[1] = (int)(displayHeight);
		}
	}
	
	final void logBrightness() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(eventParams);
		// Each slider logs its own key with a signed offset from 50, for example brightness 70 is
		// logged as "20".
		params.put(AnalyticsKeys.AkarusaNumberKey, "" + (this.brightness -50));
		FlurryAgent.logEvent(AnalyticsKeys.ColorCountKey, params);
	}
	
	final void logContrast() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(eventParams);
		params.put(AnalyticsKeys.ContrastNumberKey, "" + (this.contrast -50));
		FlurryAgent.logEvent(AnalyticsKeys.ColorCountKey, params);
	}
	
	final void logSaturation() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(eventParams);
		params.put(AnalyticsKeys.AzayakasaNumberKey, "" + (this.saturation -50));
		FlurryAgent.logEvent(AnalyticsKeys.ColorCountKey, params);
	}
	
	final void logExposure() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(eventParams);
		params.put(AnalyticsKeys.BalanceNumberKey, "" + (this.exposure -50));
		FlurryAgent.logEvent(AnalyticsKeys.ColorCountKey, params);
	}
	
	/**
	 * Only values that differ from 50 are included, so an unadjusted image logs just the base
	 * event parameters.
	 */
	final void logAllCorrections() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(eventParams);
		if (this.brightness != 50) {
			params.put(AnalyticsKeys.AkarusaNumberKey, "" + (this.brightness - 50));
		}
		if (this.contrast != 50) {
			params.put(AnalyticsKeys.ContrastNumberKey, "" + (this.contrast - 50));
		}
		if (this.saturation != 50) {
			params.put(AnalyticsKeys.AzayakasaNumberKey, "" + (this.saturation - 50));
		}
		if (this.exposure != 50) {
			params.put(AnalyticsKeys.BalanceNumberKey, "" + (this.exposure - 50));
		}
		FlurryAgent.logEvent(AnalyticsKeys.FinalColorCountKey, params);
	}
	
	/**
	 * Logs the filter chosen in the list under the per-selection event. The JSON object collects
	 * the filter name and the four slider offsets.
	 */
	final void logFilterSelect(String filterName) {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(eventParams);
		params.put(AnalyticsKeys.FilterNameKey, filterName);
		FlurryAgent.logEvent(AnalyticsKeys.FilterCountKey, params);
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(AnalyticsKeys.FinalFilterNameKey, filterName);
			jObj.put(AnalyticsKeys.BrightnessColorKey, this.brightness - 50);
			jObj.put(AnalyticsKeys.ContrastColorKey, this.contrast - 50);
			jObj.put(AnalyticsKeys.SaturationColorKey, this.saturation - 50);
			jObj.put(AnalyticsKeys.ColorBalanceKey, this.exposure - 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same parameters as logFilterSelect, but logged under the final-filter event key.
	 */
	final void logFilterApply(String filterName) {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(eventParams);
		params.put(AnalyticsKeys.FilterNameKey, filterName);
		FlurryAgent.logEvent(AnalyticsKeys.FinalFilterCountKey, params);
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(AnalyticsKeys.FinalFilterNameKey, filterName);
			jObj.put(AnalyticsKeys.BrightnessColorKey, this.brightness - 50);
			jObj.put(AnalyticsKeys.ContrastColorKey, this.contrast - 50);
			jObj.put(AnalyticsKeys.SaturationColorKey, this.saturation - 50);
			jObj.put(AnalyticsKeys.ColorBalanceKey, this.exposure - 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
