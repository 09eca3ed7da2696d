/*
 * Runs a full-screen camera screen: onCreate wires the layout's buttons to small listener classes
 * in the same package, each holding this activity and reading or writing its package-visible
 * fields such as camera, cameraId, cameraParameters and focusing. CameraSurfaceCallback opens and
 * sizes the camera when the preview surface is created or changed and releases it when the surface
 * goes away, calling back into computePreviewSize and adjustPanelHeight through the static
 * accessors. The expand and collapse buttons toggle fullPreview through setFullPreview, which
 * resizes or shows the frame below the preview. Intent extras for an expected width and height
 * switch all sizing into a fixed-aspect mode.
 */
package apps.android.pape.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import apps.android.drawpicture.library.DrawDefaults;
import apps.android.pape.R;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.dao.UserInfoDao;
import apps.android.pape.model.UserInfo;

/**
 * カメラ起動画面を表示するActivityクラスです。
 */
public class CameraActivity extends PapeCommonActivity {

    /**
     * Same object as this; CameraSurfaceCallback reads its resources through this field to find
     * the screen orientation.
     */
    Activity activity;

    /** Context */
    Context appContext;

    /** Camera */
    Camera camera = null;

    /**
     * Set to 270 when switching to the front camera and back to 90 for the back camera.
     */
    float displayRotation = 90;

    /** カメラプレビュー画面 */
    SurfaceView surfaceView;

    /** フォーカス中はtrueになる */
    boolean focusing = false;

    /**
     * Passed to Camera.open as the camera index when switching; onResume resets it to the
     * back-facing value to match the camera that surfaceCreated opens with Camera.open().
     */
    int cameraId = 0;

    /**
     * True only when the launching intent carries the expected width extra; it selects the
     * fixed-aspect sizing in onCreate, adjustPanelHeight and CameraSurfaceCallback.
     */
    boolean hasExpectedSize = false;

    /**
     * Current expand state; setFullPreview compares against it so a repeated click does nothing.
     */
    boolean fullPreview = false;

    /** プレビューパネルの幅 */
    int expectedWidth = 400;

    /** プレビューパネルの高さ */
    int expectedHeight = 400;

    /** アスペクト比 */
    float aspectRatio = -1;

    /** カメラパラメータ */
    Camera.Parameters cameraParameters;

    /**
     * Recycled and cleared in onDestroy.
     */
    private Bitmap bitmap2;

    private ImageView previewFrame;

    private ImageButton captureButton;

    private ImageButton closeButton;

    private View expandButton;

    private View collapseButton;

    private ImageButton switchCameraButton;

    private RelativeLayout overlay;

    /** プログレスダイアログ */
    ProgressDialog progressDialog;

    /** ギャラリーが開いている場合はtrueになる */
    boolean galleryOpen;

    /**
     * 画像取得イベント
     */
    public Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    // 同じパッケージのリスナークラスから非公開メソッドを呼び出すためのアクセサ
    static void callAdjustPanelHeight(CameraActivity activity, int height, boolean full) {
        activity.adjustPanelHeight(height, full);
    }

    static int[] callComputePreviewSize(CameraActivity activity, float ratio) {
        return activity.computePreviewSize(ratio);
    }

    static void callSetFullPreview(CameraActivity activity, boolean b) {
        activity.setFullPreview(b);
    }

    /**
     * onCreateメソッドです。
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the superclass's
        // onCreate runs.
        PapeCommonActivity.lastScreenId = PapeCommonActivity.AD_SCREEN_CAMERA;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);

        activity = this;

        appContext = this.getApplicationContext();

        // Recycles any bitmap left in the shared DrawDefaults holder so a new capture starts with
        // none.
        if (DrawDefaults.getSourceBitmap() != null) {
            DrawDefaults.getSourceBitmap().recycle();
            DrawDefaults.setSourceBitmap(null);
        }

        Intent i = this.getIntent();
        String action = i.getAction();
        if (action != null && action.length() > 0) {
            // When launched as an image-capture request, the static finishing flag is set and the
            // gallery button is hidden, so only the camera can supply the image.
            if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                PapeCommonActivity.finishing = true;

                findViewById(R.id.buttonGallery).setVisibility(View.GONE);
            }
        }

        // ウインドウのステータスバーを非表示モードにする
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 画面のスリープを禁止
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Log.d("devlog", "Display:width=" + screenWidth + ",height=" + screenHeight);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        Intent intent = getIntent();
        hasExpectedSize = intent.hasExtra("intent_param_expected_width");
        if (hasExpectedSize) {
            // 以下のパラメータが指定されて呼ばれた場合は、プレビューの大きさをそれに合わせる
            expectedWidth = intent.getIntExtra("intent_param_expected_width", -1);
            expectedHeight = intent.getIntExtra("intent_param_expected_height", -1);
            // Height over width, e.g. 300 over 400 gives 0.75; the height extra defaults to -1 if
            // absent, and a width of 0 makes the float division give an infinite or NaN ratio.
            aspectRatio = (float) expectedHeight / expectedWidth;
        }

        // The callback owns opening, sizing and releasing the camera as the surface is created,
        // changed or destroyed.
        surfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));

        // Push-buffer type is what a camera preview surface needs on older Android versions; newer
        // ones set it themselves.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        captureButton = (ImageButton)findViewById(R.id.buttonCapture);
        captureButton.setOnClickListener(new CaptureClickListener(this));

        closeButton = (ImageButton)findViewById(R.id.buttonBack);
        closeButton.setOnClickListener(new CloseCameraClickListener(this));
        expandButton = findViewById(R.id.buttonExpandPanel);
        collapseButton = findViewById(R.id.buttonCollapsePanel);
        expandButton.setOnClickListener(new ExpandPanelClickListener(this));
        collapseButton.setOnClickListener(new CollapsePanelClickListener(this));
        // The preview starts collapsed, so only expand is enabled; setFullPreview swaps these two.
        expandButton.setEnabled(true);
        collapseButton.setEnabled(false);

        previewFrame = (ImageView)findViewById(R.id.imagePreviewFrame);
        // Without an expected size the frame is hidden and placed below a square as wide as the
        // screen plus 70 pixels: a 720x1280 screen gives a 490-high frame starting at 790.
        if (!hasExpectedSize) {
            previewFrame.setVisibility(View.GONE);
            int panelHeight = screenHeight - screenWidth - 70;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
            params.topMargin = screenWidth + 70;
            previewFrame.setLayoutParams(params);
            previewFrame.requestLayout();
        }

        switchCameraButton = (ImageButton)findViewById(R.id.buttonSwitchCamera);
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));

        // Switching needs Camera.getNumberOfCameras and Camera.open(int), available only above API
        // 8, and is offered only with more than one camera.
        if (android.os.Build.VERSION.SDK_INT > 8) {
            if (Camera.getNumberOfCameras() > 1) {
                switchCameraButton.setVisibility(View.VISIBLE);
            } else {
                switchCameraButton.setVisibility(View.GONE);
            }
        }
        else {
            switchCameraButton.setVisibility(View.GONE);
        }

        overlay = (RelativeLayout)findViewById(R.id.layoutOverlay);
        // Equal start and end alpha with fillAfter hold the overlay at 70 percent opacity.
        AlphaAnimation alpha = new AlphaAnimation(0.7f,0.7f);
        alpha.setFillAfter(true);
        overlay.startAnimation(alpha);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.message_recognizing));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Capture sets focusing to true; clearing it here lets capture work again after the
        // activity resumes.
        focusing = false;
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * onDestroyメソッドです。
     */
    @Override
    public void onDestroy() {
        // Dismisses a still-showing dialog before the activity is torn down.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();

        if (bitmap2 != null) {
            bitmap2.recycle();
        }
        if (bitmap2 != null) {
            bitmap2 = null;
        }

        // Inherited helper, applied to the root layout after the bitmap is released.
        releaseViewResources(findViewById(R.id.layout_camera));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The database is opened on each start and closed at the end of this method.
        SQLiteDatabase db = PapeDbHelper.getInstance(this).openWritableDatabase(CameraActivity.class.toString());

        // Flurry
        FlurryAgent.onStartSession(this, getString(R.string.common_flurry_api_key));

        // ユーザー情報の読み込み
        UserInfoDao uid = new UserInfoDao(db);
        UserInfo info = uid.getUserInfo();
        // Tracking runs only for a registered user; a null or empty userId skips every Flurry call
        // after the session start.
        if (info.userId != null && !info.userId.equals("")) {
            // ユーザー登録が行われた場合にトラッキング
            Map<String, String> params = new HashMap<String, String>();
            String langage = Locale.getDefault().getISO3Country();
            params.put("Langage", langage);
            FlurryAgent.setUserId(info.userId);
            FlurryAgent.logEvent("Camera", params);
            FlurryAgent.onPageView();
            // 位置情報は取得しない
            FlurryAgent.setReportLocation(false);
        }

        db.close();
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * 「戻る」キーが押されたと判定した場合、Activityを終了する
     * 
     * @param event
     *            KeyEvent
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles both down and up events of the back key, finishing on the first and consuming
        // it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * [ギャラリー画像選択]ボタンを押下したときの処理です。
     * 
     * @param view
     */
    public void startGallery(View view) {
        // galleryOpen stops a second dialog from stacking; onActivityResult clears it when control
        // returns from another screen.
        if (!galleryOpen) {
            galleryOpen = true;

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setItems(getGalleryItems(), new GalleryItemClickListener(this));

            // キャンセルの処理
            alert.setOnCancelListener(new CameraCancelListener(this));

            // ダイアログ表示
            Dialog dialog = alert.create();
            dialog.setOnDismissListener(new CameraDismissListener(this));
            dialog.show();
        }
    }

    /**
     * 他の画面から戻ったときの処理です。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (galleryOpen) {
            galleryOpen = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ギャラリーから起動する時の選択肢を作成します。
     * 
     * @return CharSequence[]
     */
    private CharSequence[] getGalleryItems() {
        return new CharSequence[] { getResources().getString(R.string.image_gallery), getResources().getString(R.string.image_gallery_setting) };
    }

    private void setFullPreview(boolean b) {
        // The frame is resized with the surface's current layout width, which
        // CameraSurfaceCallback set.
        if (fullPreview != b) {
            adjustPanelHeight(surfaceView.getLayoutParams().width, b);

            if (b) {
                collapseButton.setEnabled(true);
                expandButton.setEnabled(false);
            }
            else {
                collapseButton.setEnabled(false);
                expandButton.setEnabled(true);
            }

            fullPreview = b;
        }
    }

    /**
     * The height argument receives a preview width: in fixed-aspect mode the frame takes what is
     * left of the root layout after a 50-unit bar and the preview, which is square when full and
     * width times aspectRatio otherwise. A 1230-high layout, density 2, width 720 and ratio 0.75
     * gives 590 collapsed and 410 full. A zero or negative result leaves the frame unchanged.
     * Without fixed aspect, full only toggles the frame's visibility.
     */
    private void adjustPanelHeight(int height, boolean full) {
        // オーバレイ部分の高さを取得
        View base = findViewById(R.id.layout_camera);
        if (hasExpectedSize) {
            int overlayHeight = base.getHeight();
            int panelHeight = (int)(overlayHeight - (50 * screenDensity) - (full ? height : (int)(height * aspectRatio)));
            if (panelHeight > 0) {
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) previewFrame.getLayoutParams();
                layoutParam.height = panelHeight;
                previewFrame.setLayoutParams(layoutParam);
                previewFrame.requestLayout();
            }
        }
        else {
            if (full) {
                previewFrame.setVisibility(View.VISIBLE);
            }
            else {
                previewFrame.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Returns the largest width and height with height/width equal to ratio that fit below the
     * content top and a 50 unit bar. A 720x1280 display with startY 50, density 2 and ratio 0.75
     * gives windowHeight 1130, so the result is 720x540.
     */
    private int[] computePreviewSize(float ratio) {
        int[] result = new int[2];

        // スタータスバーとアクションバーの高さ
        Window window = getWindow();
        // Top of the content view, i.e. the space taken above it by the status and action bars.
        int startY = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        float windowWidth = (float)disp.getWidth();
        float windowHeight = (float)disp.getHeight() - startY - (50 * screenDensity);
        // A window taller than the ratio lets the width fill the screen; otherwise the height
        // limits and the width is scaled down.
        if ((windowHeight / windowWidth) > ratio) {
            result[0] = (int)windowWidth;
            result[1] = (int)(windowWidth * ratio);
        }
        else {
            result[0] = (int)(windowHeight / ratio);
            result[1] = (int)windowHeight;
        }
        
        return result;
    }
}
