/*
 * Serves as the base screen that the app's activities extend. onCreate fills shared state: screen
 * size and density, the Linno push client, the no-network toast, static push settings and the ad
 * expiry time. It also locks the screen to portrait and logs any saved install referrer once.
 * onActivityResult routes a chain of request codes: album pick (97 crop, 98 plain), camera screen
 * (99), crop (100), camera capture (101), 102, editor (103) and text input (104). Images pass
 * through the fixed files tmpPhoto/.tmpAlbum.png on external storage and tmpPhoto/orgBitmap.png
 * under the data directory, because the editor intent carries only an isCamera flag. A static
 * preference flag, ALL_FINISH_ACTIVITY, lets one screen make every resuming screen finish.
 */
package apps.android.pape.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.smrtbeat.SmartBeat;

import apps.android.common.util.MediaScanner;
import apps.android.common.util.NetworkClient;
import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;
import apps.android.pape.dao.newmark.NewUserPrefs;
import apps.android.pape.dao.newmark.ReferrerPrefs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * @class PapeCommonActivity
 * @brief Papeの共通Activityクラス
 */
public class PapeCommonActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Width in pixels, read once in onCreate; crop and capture output sizes use screenWidth - 15,
     * so a 720 px screen gives 705 px images.
     */
    protected int screenWidth;
    
    protected int screenHeight;
    
    protected float screenDensity;
    
    /**
     * Created in onCreate and set to null in onDestroy, so sendLinnoLog and sendLinnoLogWithValue
     * work only between those two calls.
     */
    protected com.cf.linno.android.Linno linnoClient;

    protected com.cf.linno.android.DialogCallback linnoCallback;
        
    /**
     * Built once in onCreate with the no-network message; openWebPage shows it when it refuses to
     * load.
     */
    protected Toast toast;
    
    // ActivityのSharedPreferences
    protected SharedPreferences activityPrefs;

    /**
     * These ids are passed to Menu.add and matched again in onOptionsItemSelected, which forwards
     * the same value to runMenuAction.
     */
    final int MENU_ITEM_TOP = 1;

    final int MENU_ITEM_CAMERA = 2;

    final int MENU_ITEM_HOME = 3;

    /**
     * Static, so every instance shares it; the 102 branch sets it to 102, and a RESULT_OK from
     * request 103 resets it to 0.
     */
    static int pendingRequestCode = 0;

    static boolean finishing;
    
    /**
     * @prop lastScreenId
     * @brief 広告用のスクリーンID
     */
    public static String lastScreenId = null;
    
    /**
     * Screen-id strings for ads; lastScreenId is reset to null by every onCreate.
     */
    public static String AD_SCREEN_TOP="AD_Screen_Top";
    public static String AD_SCREEN_CAMERA="AD_Screen_Camera";
    public static String AD_SCREEN_EDITOR="AD_Screen_Editor";
    public static String AD_SCREEN_CLIP="AD_Screen_Clip";
    public static String AD_SCREEN_SAVE_CONFIG="AD_Screen_SaveConfig";
    public static String AD_SCREEN_TEXT="AD_Screen_Text";
    public static String AD_SCREEN_SAVE="AD_Screen_Save";
    public static String AD_SCREEN_CONFIG="AD_Screen_Config";
    public static String AD_SCREEN_SNS="AD_Screen_SNS";
    public static String AD_SCREEN_INFO="AD_Screen_Info";
    public static String AD_SCREEN_HELP="AD_Screen_Help";
    public static String AD_SCREEN_INQUIRY="AD_Screen_Inquiry";
    public static String AD_SCREEN_WEB="AD_Screen_Web";
    /**
     * Holds the decoded album or crop image in branches 98 and 100; after branch 98 saves it, it
     * still points at the recycled bitmap.
     */
    private Bitmap bitmap;
    /**
     * Static and replaced by every onCreate of any subclass; sendLinnoLogWithValue writes the push
     * on/off state into it.
     */
    protected static apps.android.pape.dao.newmark.PushPrefs appSettings;
    /**
     * Never cleared, so keys added by onStart, logFlurryEvent, logEventWithMaterial and
     * logEventWithParams stay and are sent with every later event of this instance.
     */
    protected Map<String, String> eventParams = new HashMap<String, String>();
    /**
     * Stays 0 until onCreate loads it from NewUserPrefs; with 0, isAdActive returns false.
     */
    private long adExpiryTime = 0;
    

    /**
     * @brief 起動時の処理
     * アクティビティごとのリクエストオリエンテーションの定義など
     * @param icicle
     */
    @Override
    public void onCreate(Bundle icicle) {
        // Clearing the flag here matters: a screen created after a finish-all request would
        // otherwise close itself at once in onResume.
        super.onCreate(icicle);
        
        // 広告用ScreenIdをクリアする。
        if (lastScreenId != null) { lastScreenId = null; }
        
        //画面スタックのアクティビティを普通に終了できるようにする
        SharedPreferences actManagePrefs = getApplicationContext().getSharedPreferences("ACTIVITY_MANAGE",0);
        // commit writes synchronously, so the reset is in place before this screen's own onResume
        // reads it.
        actManagePrefs.edit().putBoolean("ALL_FINISH_ACTIVITY", false).commit();
        
        activityPrefs = getApplicationContext().getSharedPreferences("NEW_INFO_ACCESS_LAST_TIME",0);
        linnoCallback = new com.cf.linno.android.DialogCallback(PapeCommonActivity.this);
        // Built with a DialogCallback on this activity, so dialogs raised by the client attach to
        // this screen.
        linnoClient = com.cf.linno.android.Linno.getInstance("YOUR_LINNO_APP_KEY", "YOUR_LINNO_APP_SECRET", this, linnoCallback);
        linnoClient.setLangCode(com.cf.linno.android.LocaleUtil.getLanguage(getApplicationContext()));
        
        // Built before the metrics are read and kept for openWebPage, which only calls show.
        toast = Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_LONG);
        // The metrics are read once here; branch 98 and the scale helpers query the display again
        // instead of using these fields.
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        screenDensity = getDensity();
        
        // A new PushPrefs replaces the static one each time any screen is created, so every screen
        // shares the most recent instance.
        appSettings = new apps.android.pape.dao.newmark.PushPrefs(getApplicationContext());
        apps.android.pape.common.CrashReporter.install(getApplicationContext());
        
        // 広告表示判断用設定
        adExpiryTime = new apps.android.pape.dao.newmark.NewUserPrefs(getApplicationContext()).getNewUserTime();
        
        // Every subclass is forced to portrait, and the image code assumes this: the capture
        // branch rotates wide photos so they come out upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // onChanged runs on each creation, but it logs only while a saved referrer other than
        // "none" exists.
        onChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with SmartBeat.notifyOnPause in onPause.
        SmartBeat.notifyOnResume(this);

        //全Activity終了の指示があれば終了する
        SharedPreferences actManagePrefs = getApplicationContext().getSharedPreferences("ACTIVITY_MANAGE",0);

        // Any screen that sets this flag to true closes every screen as it comes back to the
        // front; the next onCreate resets the flag.
        if(actManagePrefs.getBoolean("ALL_FINISH_ACTIVITY", false)){
            finish();
        }
    }
    


    /**
     * @brief 開始時の処理
     * Flurryのセッションを開始する
     */
    @Override
    public void onStart() {
        super.onStart();        
        // Must stay paired with onEndSession in onStop; a session opened here without an end would
        // be left open.
        FlurryAgent.onStartSession(this, this.getString(R.string.FLURRY_APP_KEY));
        // getISO3Country returns the three-letter country code of the default locale, for example
        // JPN; it is stored under the key "Langage" in the shared eventParams.
        final String language = java.util.Locale.getDefault().getISO3Country();
        eventParams.put("Langage", language);
        FlurryAgent.onPageView();
        FlurryAgent.setReportLocation(false);           
    }

    /**
     * @brief 停止時の処理
     * こことonStartSessionは対になっているので注意
     */
    @Override
    public void onStop(){
       // Ends the Flurry session started in onStart.
       super.onStop();
       FlurryAgent.onEndSession(this);
    }

    /**
     * Sends the saved install referrer once. The string "none" from getFullData means nothing is
     * pending, and clearAll removes the data after logging.
     */
    private void onChanged(){
        // Referrerをフルーリに送信。既に送信された場合は何もしない。
        ReferrerPrefs prefs = new ReferrerPrefs(getApplicationContext());
        String savedReferrer = prefs.getFullData();
        if(savedReferrer.equals("none") == false){
            Map<String, String> params = new HashMap<String, String>();
            params.put("FULL", savedReferrer);
            FlurryAgent.logEvent("NEW_INSTALL_REFFRER", params);
            prefs.clearAll();
        }
    }

	/**
	 * @brief オプションメニュー定義 
	 * @param menu
	 * @return
	 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is chosen by the runtime class name. MainActivity gets only the info item.
        // UserInfoConfigTopActivity, CameraActivity and FilterActivity get no items. Every other
        // subclass gets back and info. Renaming or moving one of those classes silently moves it
        // into the last group.
        final boolean result = super.onCreateOptionsMenu(menu);
        //ホーム画面のときは情報メニューのみ
        if(getClass().getName().equals("apps.android.pape.activity.MainActivity")){
            MenuItem item1 = menu.add(0, MENU_ITEM_TOP, 0, R.string.menu_info);
            item1.setIcon(R.drawable.icon_menu_info);
                    
        }else if(getClass().getName().equals("apps.android.pape.activity.UserInfoConfigTopActivity") ||
                getClass().getName().equals("apps.android.pape.activity.CameraActivity") ||
                getClass().getName().equals("apps.android.pape.activity.FilterActivity")){

        }else{
            MenuItem item1 = menu.add(0, MENU_ITEM_HOME, 0, R.string.menu_back);
            item1.setIcon(R.drawable.icon_menu_back);
            MenuItem item2 = menu.add(0, MENU_ITEM_TOP, 0, R.string.menu_info); 
            item2.setIcon(R.drawable.icon_menu_info);
        }
        
        
        return result;
    }

    /**
     * @brief オプションメニュー選択時に呼び出される
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The three own ids are handled and reported as consumed with true; any other id goes to
        // the superclass.
        switch(item.getItemId()) {
            case MENU_ITEM_TOP:
                runMenuAction(MENU_ITEM_TOP);
                break;
            case MENU_ITEM_CAMERA:
                runMenuAction(MENU_ITEM_CAMERA);
                break;
            case MENU_ITEM_HOME:
                runMenuAction(MENU_ITEM_HOME);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * @brief オプションメニュー選択時の処理
     * @param menuId
     */
    protected void runMenuAction(int menuId) {
        Intent intent = new Intent();

        // TOP opens the info screen on top and keeps this one open; HOME opens MainActivity and
        // then finishes this screen.
        if(menuId == MENU_ITEM_TOP){
            //毎回、Activityを起動
            intent.setClass(getApplicationContext(), UserInfoConfigTopActivity.class);
            startActivity(intent);

        }

        if(menuId == MENU_ITEM_HOME){
            //毎回、Activityを起動
            intent.setClass(getApplicationContext(), MainActivity.class);
            startActivity(intent);

            // If the caller is a PapeCommonActivity that started this screen with request 103, its
            // 103 branch sees RESULT_OK and finishes as well, so the unwinding continues.
            this.setResult(RESULT_OK);
            this.finish();

        }
     
    }

    /**
     * @brief 各画面からのActivityResultの処理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These locals are shared by all branches; each branch fills only the ones it needs.
        String tmpFolPath = null;
        String tmpPhotoPath = null;
        File tmpPhotoFile = null;
        Intent cropIntent = null;
        String ALBUM_STORAGE_PATH = null;
        String ORG_BMP_STORAGE_PATH = null;
        File tmpFolFile = null;

        // アルバムアクセス時(切り抜き)
        if((resultCode == RESULT_OK) && (requestCode == 97)){

            try {
                // Same external file that branch 100 reads and that branch 101 uses as the camera
                // output.
                tmpFolPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/tmpPhoto/";
                tmpPhotoPath = tmpFolPath + ".tmpAlbum.png";

                tmpFolFile = new File(tmpFolPath);
                if(tmpFolFile.exists() == false){

                    tmpFolFile.mkdirs();
                    Log.d(this.getClass().getName(), "tmpPhotoフォルダ作成");
                }

                // 一時保存ファイル削除
                tmpPhotoFile = new File(tmpPhotoPath);
                // The old temp file is deleted so that branch 100 cannot decode a leftover image
                // if the crop does not write a new one.
                if (tmpPhotoFile.exists()){
                    tmpPhotoFile.delete();
                }

                // With aspect 1:1 and output screenWidth - 15 on both sides, a 1080 px screen asks
                // for a 1065 x 1065 crop.
                cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setData(data.getData());
                cropIntent.putExtra("crop", "true");

                cropIntent.putExtra("outputX", screenWidth - 15);
                cropIntent.putExtra("outputY", screenWidth - 15);

                // 切り取り範囲の比率
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("noFaceDetection", true);
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);

                // The crop writes its result to the temp file instead of returning it in the
                // intent; branch 100 depends on this.
                cropIntent.putExtra("output", Uri.fromFile(tmpPhotoFile));
                try {
                    // Request 100 routes the crop result to the crop branch. Afterwards the root
                    // layout's drawables and texts are detached to free memory, so this screen
                    // appears blank if it is shown again without being rebuilt.
                    startActivityForResult(cropIntent, 100);

                    View v = findViewById(R.id.rootLayout);
                    releaseViewResources(v);
                    System.gc();

                }catch (android.content.ActivityNotFoundException e) {

                    // Shown when no activity handles the crop action; the user stays on this
                    // screen.
                    new AlertDialog.Builder(PapeCommonActivity.this)
                    .setMessage(R.string.cropfail_dialog_message)
                    .setPositiveButton(R.string.sdcard_dialog_ok, new NoOpCropUnavailableClickListener(this))
                    .show();
                }
            }catch (NullPointerException e) {

                // Any NullPointerException in this branch ends here, for example when data is null
                // and data.getData() fails.
                new AlertDialog.Builder(PapeCommonActivity.this)
                .setMessage(R.string.decodefile_dialog_message)
                .setPositiveButton(R.string.sdcard_dialog_ok, new NoOpCropDecodeErrorClickListener(this))
                .show();
                return;
            }

        }


        // 通常アルバムアクセス時
        else if ((resultCode == RESULT_OK) && (requestCode == 98)){

            try {
                // Environment.getDataDirectory() is /data, so the file becomes
                // /data/data/<package>/tmpPhoto/orgBitmap.png. The editor is started without a
                // path, so this location must match what it reads.
                ORG_BMP_STORAGE_PATH = Environment.getDataDirectory().getPath() +"/data/" + getPackageName() + "/tmpPhoto/";
                String tmpBmpPath = ORG_BMP_STORAGE_PATH+ "orgBitmap.png";

                tmpFolFile = new File(ORG_BMP_STORAGE_PATH);
                if(tmpFolFile.exists() == false){            	

                    tmpFolFile.mkdirs();
                    Log.d(this.getClass().getName(), "tmpPhotoフォルダ作成");
                }

                tmpPhotoFile = new File(tmpBmpPath);
                // The old hand-off image is deleted first so that a failed save cannot leave the
                // previous image for the editor.
                if(tmpPhotoFile.exists()){
                    tmpPhotoFile.delete();
                }

                ContentResolver resolver = getContentResolver();
                String[] provider = { MediaStore.Images.Media.DATA };
                Uri uri = data.getData();
                // The DATA column gives the file path of the picked image. If the query returns
                // null, moveToFirst throws and the outer NullPointerException handler shows the
                // dialog.
                Cursor cursor = resolver.query(uri, provider, null, null, null);
                cursor.moveToFirst();

                ExifInterface mFs = null;
                try {
                    mFs = new ExifInterface(cursor.getString(0));

                    // getExifAttribute returns "Orientation: <value>", so the checks below compare
                    // the whole prefixed string.
                    String orientTmp = getExifAttribute(mFs, "Orientation");
                    int rotate = 0;

                    // EXIF 6 maps to 90°, 8 to 270°, 3 to 180°, and 1 to 0°. Any other value,
                    // including a missing tag ("Orientation: null"), also leaves rotate at 0.
                    if(orientTmp.equalsIgnoreCase("Orientation: 6")){
                        //右に90度回転
                        rotate = 90;
                    }else if(orientTmp.equalsIgnoreCase("Orientation: 1")){
                        //回転しない
                        rotate = 0;
                    }else if(orientTmp.equalsIgnoreCase("Orientation: 8")){
                        //左に90度回転
                        rotate = 270;
                    }else if(orientTmp.equalsIgnoreCase("Orientation: 3")){
                        //180度回転
                        rotate = 180;
                    }

                    float scale = 1;

                    DisplayMetrics currentDm = getResources().getDisplayMetrics();

                    final float density = currentDm.density;


                    // The first try decodes at full size; on OutOfMemoryError it decodes a version
                    // sampled to the screen width.
                    try{
                        bitmap = BitmapUtils.decodeFile(cursor.getString(0));
                    }catch (OutOfMemoryError e) {
                        System.gc();
                        bitmap = BitmapUtils.decodeFileSampled(cursor.getString(0), getScreenWidth());
                    }

                    // The scale makes the width after rotation equal the screen width minus 50 dp.
                    // With a 90° turn the source height becomes the width: for a 1080 px, density
                    // 3 screen and a 3000 x 4000 photo, the scale is (1080 - 150) / 4000 = 0.2325,
                    // giving 930 px wide.
                    if((rotate == 0) || (rotate == 180)){
                        scale = ((float)(getScreenWidth() - ((int)(50 * density))) / (float)bitmap.getWidth());		
                    }else{
                        scale = ((float)(getScreenWidth() - ((int)(50 * density))) / (float)bitmap.getHeight());
                    }
                    Matrix matrix = new Matrix();
                    // The scale is the same on both axes, so rotating first and then scaling gives
                    // the same size as the reverse order.
                    matrix.preRotate(rotate);
                    matrix.postScale(scale, scale);

                    try{
                        // On OutOfMemoryError the same call is tried once more after a GC; a
                        // second failure propagates.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }catch (OutOfMemoryError e) {
                        System.gc();
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }

                    // The save must finish before the recycle call, and the editor is started only
                    // after that.
                    BitmapUtils.saveBitmap(bitmap, tmpBmpPath); 
                    bitmap.recycle();

                    View v = findViewById(R.id.rootLayout);
                    releaseViewResources(v);
                    System.gc();

                    // PapeEditActivityの起動
                    Intent actIntent = new Intent(this, PapeEditActivity.class);
                    actIntent.setAction("apps.android.pape.activity.PapeCommonActivity");
                    actIntent.putExtra("isCamera", true);
                    // Request 103 means the editor's result comes back to the 103 branches below.
                    startActivityForResult(actIntent, 103);

                } catch (IOException e) {

                    // Reached when ExifInterface cannot read the file, an IOException.
                    new AlertDialog.Builder(PapeCommonActivity.this)
                    .setMessage(R.string.decodefile_dialog_message)
                    .setPositiveButton(R.string.sdcard_dialog_ok, new NoOpAlbumDecodeErrorClickListener(this))
                    .show();
                } finally {
                    // Closes the cursor for the Exif and decode steps; a NullPointerException
                    // thrown before this inner try skips the close.
                    cursor.close();
                }

            }catch (NullPointerException e) {

                new AlertDialog.Builder(PapeCommonActivity.this)
                .setMessage(R.string.decodefile_dialog_message)
                .setPositiveButton(R.string.sdcard_dialog_ok, new NoOpAlbumDecodeErrorClickListener(this))
                .show();

                return;
            }

        }
        // カメラ撮影用アルバムデータを編集画面に渡す
        else if((resultCode == RESULT_OK) && (requestCode == 99)){

            // Branch 99 with RESULT_OK does no image work here; it frees the views and opens the
            // editor with isCamera true.
            View v = findViewById(R.id.rootLayout);
            releaseViewResources(v);
            System.gc();

            // PapeEditActivityの起動
            Intent actIntent = new Intent(this, PapeEditActivity.class);
            actIntent.setAction("apps.android.pape.activity.PapeCommonActivity");
            actIntent.putExtra("isCamera", true);
            startActivityForResult(actIntent, 103);
        }
        // カメラを開く
        else if((resultCode == 10) && (requestCode == 99)){
            // Camera screen result code 10: the system camera is launched and writes into the same
            // .tmpAlbum.png that the crop flow uses. Branch 101 reads it back.
            tmpFolPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/tmpPhoto";
            tmpPhotoPath = tmpFolPath + "/.tmpAlbum.png";
            tmpFolFile = new File(tmpFolPath);
            if(tmpFolFile.exists() == false){

                tmpFolFile.mkdirs();
            }

            // カメラをIntent経由で開く
            tmpPhotoFile = new File(tmpPhotoPath);
            Intent captureIntent = new Intent();
            captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tmpPhotoFile));
            // Request 101 routes the captured photo to the capture branch.
            startActivityForResult(captureIntent, 101);
        }
        // 切り抜き後の画像を編集画面に渡す
        else if((resultCode == RESULT_OK) && (requestCode == 100)){
            // Branch 100: the crop output is decoded to screenWidth - 15 px wide and saved as the
            // editor's orgBitmap.png.
            tmpPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/tmpPhoto/.tmpAlbum.png";

            try {
                // A null result, such as a missing or unreadable file, makes the save below throw
                // NullPointerException, which is caught and shown as a decode error.
                bitmap = BitmapUtils.decodeFileToWidth(tmpPhotoPath, screenWidth - 15);//スクリーンの幅をもとにする

                // 編集用に一度保存
                ORG_BMP_STORAGE_PATH = Environment.getDataDirectory().getPath() +"/data/" + getPackageName() + "/tmpPhoto/";
                String tmpBmpPath = ORG_BMP_STORAGE_PATH+ "orgBitmap.png";

                tmpFolFile = new File(ORG_BMP_STORAGE_PATH);
                if(tmpFolFile.exists() == false){            	

                    tmpFolFile.mkdirs();                    
                }

                BitmapUtils.saveBitmap(bitmap, tmpBmpPath);

                // PapeEditActivityの起動
                Intent actIntent = new Intent(this, PapeEditActivity.class);
                actIntent.setAction("apps.android.pape.activity.PapeCommonActivity");
                actIntent.putExtra("isCamera", false);
                // isCamera is false only in this branch; every other editor launch here passes
                // true or nothing.
                startActivityForResult(actIntent, 103);
            }catch (NullPointerException e) {

                new AlertDialog.Builder(PapeCommonActivity.this)
                .setMessage(R.string.decodefile_dialog_message)
                .setPositiveButton(R.string.sdcard_dialog_ok, new NoOpCroppedDecodeErrorClickListener(this))
                .show();
                return;
            }


        }
        // カメラ撮影後の画像を保存して編集画面に渡す
        else if((resultCode == RESULT_OK) && (requestCode == 101)){
            // Branch 101: the captured photo is decoded, turned upright, cropped to a square from
            // the top, scaled, saved twice and registered with the gallery.
            View v = findViewById(R.id.rootLayout);
            releaseViewResources(v);
            System.gc();
            tmpFolPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/tmpPhoto";
            Bitmap bmp = BitmapUtils.decodeFile(tmpFolPath + "/.tmpAlbum.png");

            Bitmap combine;
            try{
                // On OutOfMemoryError the copy is tried once more after a GC; a second failure
                // propagates.
                combine = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
            }catch (OutOfMemoryError e) {
                Log.d("OOM","GC");
                System.gc();
                combine = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
            }

            //横長なら90度回転
            if(combine.getWidth() > combine.getHeight()){
                Matrix rotate90 = new Matrix();
                rotate90.setRotate(90);
                try{
                    combine = Bitmap.createBitmap(combine,0,0,combine.getWidth(), combine.getHeight(), rotate90, false);
                }catch (OutOfMemoryError e) {
                    Log.d("OOM","GC");
                    System.gc();
                    combine = Bitmap.createBitmap(combine,0,0,combine.getWidth(), combine.getHeight(), rotate90, false);
                }
            }
            Log.d("OriginalBmp","width:" + combine.getWidth() + " height:" + combine.getHeight());
            // On SDK 8 and later the top square (width x width) is kept and scaled to screenWidth
            // - 15. For example 3000 x 4000 becomes 3000 x 3000, then 705 x 705 on a 720 px
            // screen. On older SDKs the image stays full size and uncropped.
            if (android.os.Build.VERSION.SDK_INT >= 8){
                // 正方形に切り抜いて画面幅に合わせる
                Bitmap afcrop = Bitmap.createBitmap(combine, 0, 0, combine.getWidth(), combine.getWidth());
                Matrix matrix = new Matrix();
                float newWidth = (float)(screenWidth - 15);
                float scaleWidth = newWidth / afcrop.getWidth();
                float scaleHeight = newWidth / afcrop.getHeight();
                matrix.postScale(scaleWidth, scaleHeight);

                combine = Bitmap.createBitmap(afcrop, 0, 0, afcrop.getWidth(), afcrop.getHeight(), matrix, false);

            }
            Log.d("Bmp","width:" + combine.getWidth() + " height:" + combine.getHeight());
            ORG_BMP_STORAGE_PATH = Environment.getDataDirectory().getPath() +"/data/" + getPackageName() + "/tmpPhoto/";
            // アルバム保存先フォルダ名
            ALBUM_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + getString(2131165530);
            // The pattern gives year-month-day_hour.minute.second, with kk as an hour from 1 to
            // 24. Two saves in the same second produce the same name.
            String albFileName = DateFormat.format("yyyy-MM-dd_kk.mm.ss", System.currentTimeMillis()).toString();
            String savePath = ALBUM_STORAGE_PATH + "/" + albFileName + ".jpg";

            tmpFolFile = new File(ORG_BMP_STORAGE_PATH);
            if(tmpFolFile.exists() == false){
                tmpFolFile.mkdirs();
            }

            //編集用の元画像として保存
            try {
                // This internal copy is the image the editor opens; the album copy below is for
                // the gallery.
                BitmapUtils.saveBitmap(combine, ORG_BMP_STORAGE_PATH +"orgBitmap.png");
            } catch (OutOfMemoryError oe) {
                System.gc();
                BitmapUtils.saveBitmap(combine, ORG_BMP_STORAGE_PATH +"orgBitmap.png");
            }

            // アルバムに保存
            try {
                // On OutOfMemoryError each save is retried once after a GC.
                BitmapUtils.saveBitmap(combine, savePath);
            } catch (OutOfMemoryError oe) {
                System.gc();
                BitmapUtils.saveBitmap(combine, savePath);
            }

            // The bitmap is recycled only after both saves have used it.
            if (!combine.isRecycled()) {
                combine.recycle();
            }

            // ギャラリーを更新
            MediaScanner mediaScan = MediaScanner.instance;
            mediaScan.setContext(getApplicationContext());
            // Registers the new file so that it appears in the gallery.
            mediaScan.scanAndRegister(savePath, "image/jpeg", getContentResolver());

            Intent actIntent = new Intent(this, PapeEditActivity.class);
            actIntent.setAction("apps.android.pape.activity.PapeCommonActivity");
            actIntent.putExtra("isCamera", true);

            // This launch uses startActivity, not startActivityForResult, so the editor's result
            // never reaches the 103 branches for this path.
            startActivity(actIntent);
        }else if((resultCode == RESULT_OK) && (requestCode == 102)){
            // Branch 102 forwards this activity's own launching action and extras to the editor,
            // then adds isCamera true.
            pendingRequestCode = requestCode;
            String intentAct = getIntent().getAction();
            Bundle bundl = getIntent().getExtras();
            Intent actIntent = new Intent(getApplicationContext(), PapeEditActivity.class);
            actIntent.setAction(intentAct);
            if(bundl != null){
                actIntent.putExtras(bundl);
            }
            actIntent.putExtra("isCamera", true);

            startActivityForResult(actIntent, 103);                	
        }else if((resultCode == RESULT_OK) && (requestCode == 103)){	        	
            // The editor finished successfully. This screen passes RESULT_OK to its own caller and
            // finishes, so the chain of screens closes in turn.
            pendingRequestCode = 0;
            this.setResult(RESULT_OK);
            this.finish();
        } else if((resultCode == 10) && (requestCode == 103)) {
            // Editor result 10 opens the text input screen with CLEAR_TOP; its result comes back
            // as request 104.
            Intent actIntent = new Intent(getApplication(), InputSendTextActivity.class);
            actIntent.setAction("apps.android.pape.activity.PapeCommonActivity");
            actIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(actIntent, 104);
        } else if((resultCode == 10) && (requestCode == 104)) {
            // Text input result 10 restarts the camera screen as request 99, with the MainActivity
            // action string.
            Intent actIntent = new Intent(getApplication(), CameraActivity.class);
            actIntent.setAction("apps.android.pape.activity.MainActivity");
            startActivityForResult(actIntent, 99);
        } else if((resultCode == 11) && (requestCode == 104)) {
            //アルバムアクティビティを開く
            Intent actIntent = new Intent(Intent.ACTION_GET_CONTENT);
            actIntent.setType("image/*");
            actIntent.setAction(Intent.ACTION_PICK);
            startActivityForResult(actIntent, 98);
        } else if((resultCode == 12) && (requestCode == 104)) {
            // Text input result 12 reopens the editor without the isCamera extra.
            Intent actIntent = new Intent(this, PapeEditActivity.class);
            actIntent.setAction("apps.android.pape.activity.PapeCommonActivity");
            startActivityForResult(actIntent, 103);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Paired with SmartBeat.notifyOnResume in onResume.
        SmartBeat.notifyOnPause(this);
    }

    /**
     * @brief LINNOへログ送信
     */
    protected void sendLinnoLog(com.cf.linno.android.StatusCallback callback) {

        // The device is identified by Settings.Secure.ANDROID_ID with fixed app and version
        // strings; the result goes to callback asynchronously.
        linnoClient.createPinClient(callback).getPushStatus("PETAPIC", "1.4", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * @brief LINNOへ値付きでログ送信
     */
    protected void sendLinnoLogWithValue(String value ,com.cf.linno.android.StatusCallback callback) {

        linnoClient.createPinClient(callback).updatePushSetting("PETAPIC", "1.4", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID), value);
        // The value "1" marks push as started and anything else, null included, marks it stopped.
        // The local flag is set right away, without waiting for the callback.
        if("1".equals(value)){
            appSettings.setStart(true);
        }else{
            appSettings.setStart(false);
        }
    }

    /**
     * @brief 終了時の処理
     */
    @Override
    protected void onDestroy() {
        // After this line the Linno send methods throw NullPointerException.
        linnoClient = null;

        super.onDestroy();
    }

    /**
     * @brief Viewをリリース
     * @param view
     */
    protected void releaseViewResources(View view) {
        // Walks the tree depth first. Each view has its type-specific drawable or text detached,
        // then its background and drawing cache; children of any ViewGroup follow. ImageButton is
        // tested before ImageView and Button before TextView because they are subclasses, so
        // buttons keep their text.
        if(view instanceof ImageButton){
            ImageButton imageButton = (ImageButton)view;

            Drawable dr = imageButton.getDrawable();
            if (dr != null) {
                imageButton.setImageDrawable(null);
                // Clearing the callback stops the drawable from keeping a reference back to the
                // view.
                dr.setCallback(null);
            }
        } else if (view instanceof Button || view instanceof RelativeLayout || view instanceof LinearLayout || view instanceof ViewFlipper || view instanceof ScrollView){

        }else if(view instanceof ImageView){
            final ImageView imageView = (ImageView)view;
            final Drawable imageDr = imageView.getDrawable();
            if(imageDr != null){
                imageView.setImageDrawable(null);
                imageDr.setCallback(null);
            }
        }else if(view instanceof TextView){
            final TextView tv = (TextView)view;
            tv.setText(null);
        }else if(view instanceof SeekBar){
            final SeekBar seekBar = (SeekBar)view;
            final Drawable dr = seekBar.getProgressDrawable();
            if(dr != null){
                seekBar.setProgressDrawable(null);
                dr.setCallback(null);
            }
        }

        try{

            Drawable background = view.getBackground();

            if(background != null){
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable.
                if(android.os.Build.VERSION.SDK_INT < 16){
                    view.setBackgroundDrawable(null);
                }else{
                    view.setBackground(null);
                }
                background.setCallback(null);

            }
            view.destroyDrawingCache();
        } catch(Exception e){
            // An exception here is printed and skipped, so the walk still continues into the
            // children.
            e.printStackTrace();
        }

        if(view instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)view;
            int nChildCount = vg.getChildCount();
            // The recursion depth equals the depth of the view tree.
            for(int i = 0 ; i < nChildCount ; ++i){
                View v = vg.getChildAt(i);
                releaseViewResources(v);
            }
        }
    }

    /**
     * @brief Viewをリリースして、Adapterをクリア
     * @param view
     * @param adapter
     */
    protected void releaseViewAndClear(View view, ArrayAdapter<?> adapter) {
        // The views are released first; a null adapter then throws after the release has already
        // been done.
        releaseViewResources(view);
        adapter.clear();
    }

    /**
     * @brief 画面の幅を取得
     * @return 画面の幅
     */
    protected Integer getScreenWidth() {
        // The value is in pixels from the window's default display and is boxed as Integer.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * @brief 画面の高さを取得
     * @return 画面の高さ
     */
    protected Integer getScreenHeight() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * @brief 画面のdensityを取得
     */
    protected float getScreenDensity() {
        // Reads the window's display, while getDensity reads the resources' metrics; both give the
        // density factor.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * @brief 画面のdensityDpiを取得
     */
    public int getScreenDensityDpi() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    /**
     * @brief ExifInterfaceから任意の属性を「属性名: 値」の形式で取得
     * @param exif
     * @param attribute
     * @return
     */
    protected String getExifAttribute(ExifInterface exif, final String attribute) {
        // For Orientation, a photo tagged 6 gives "Orientation: 6"; a missing tag gives
        // "Orientation: null".
        return attribute + ": " + exif.getAttribute(attribute);
    }

    /**
     * @brief パッケージがインストール済みか判定
     * @param pkgName
     * @return
     */
    protected boolean isPackageInstalled(String pkgName){
        boolean isInstalled = true;

        PackageManager pm = this.getPackageManager();
        try{

            // Only the text after the first '=' is used, so both "id=<package>" and "<package>"
            // are looked up the same way.
            int ind = pkgName.indexOf("=");
            if(ind > -1){
                pkgName = pkgName.substring(ind+1, pkgName.length());
            }
            // Only NameNotFoundException means the package is absent; any other result of this
            // call returns true.
            pm.getApplicationInfo(pkgName, 0);
        }catch (PackageManager.NameNotFoundException e) {
            //情報が見つからないので、アプリがインストールされていない
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * @brief パッケージバージョン取得
     * @return
     */
    protected String  getVersionInfo() {

        PackageManager packageManager=this.getPackageManager();

        String ret = null;

        try {
            final PackageInfo packageInfo=packageManager.getPackageInfo(this.getPackageName(),PackageManager.GET_ACTIVITIES);
            // The format is "versionCode:versionName"; when the lookup fails the method returns
            // null.
            ret = packageInfo.versionCode+":"+packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *@brief 画面のdensityを取得
     */

    public float getDensity(){

        DisplayMetrics currentDm = getResources().getDisplayMetrics();

        final float density = currentDm.density;

        return density;

    }


    /**
     * @brief 画面遷移イベントのロギング
     */
    protected void logFlurryEvent(String eventId) {

        try {          

            // The last logged event id is stored across launches and sent as Origin, so each event
            // records the screen it came from. On the first call Origin is whatever the store
            // returns for a missing key.
            final com.cf.storage.pref.PrefStore pref = new com.cf.storage.pref.PrefStore("Flurry", getApplicationContext());
            final String lastActivity = pref.get("last_activity");
            eventParams.put("Origin", lastActivity);
            FlurryAgent.logEvent(eventId, eventParams);
            
            // The id is stored only after a successful logEvent; any exception skips this and the
            // event silently.
            pref.put("last_activity", eventId);

            Log.d("SDK", lastActivity+"-->"+eventId);
        } catch (Exception e) {
        }
    }

    /**
     * @brief マテリアルイベントのロギング
     * @param eventId
     * @param materialId
     */
    public void logEventWithMaterial(String eventId, String materialId) {
        try {          
            // material_ID stays in eventParams and is also sent with later events from this
            // instance.
            eventParams.put("material_ID", materialId);
            FlurryAgent.logEvent(eventId, eventParams);
        } catch (Exception e) {
            // no-op
        }
    }

    /**
     * @brief Param付きのイベントのロギング
     * @param eventName
     * @param params
     */
    public void logEventWithParams(final String eventName,
            final Map<String, String> params) {
        try {
            Set<Entry<String, String>> pSets = params.entrySet();
            for (Map.Entry<String, String> pEntry : pSets) {
                // A null key or value makes toString throw; the catch then drops the whole event.
                eventParams.put(pEntry.getKey().toString(), pEntry.getValue()
                        .toString());
            }

            FlurryAgent.logEvent(eventName, eventParams);
        } catch (Exception e) {
            // no-op
        }
    }
    
    /**
     * @brief 広告を表示するかチェック
     * @return true:表示する。false:しない。
     */
    protected boolean shouldShowAd() {
        final NewUserPrefs prefs = new NewUserPrefs(getApplicationContext());
        // An ad is shown while the expiry time has not passed, or while NewUserPrefs reports that
        // the finish screen has not been created yet.
        return isAdActive() || !prefs.isCreatedFinishActivity();
    }
    
    /**
     * @brief 広告有効期限か判断
     * @return true:有効期限内。
     */
    protected boolean isAdActive() {
        // With the default 0 this is false, so before onCreate only the NewUserPrefs condition can
        // allow ads.
        return adExpiryTime > System.currentTimeMillis();
    }
    
    
    /**
     * @brief YahooAnalyticsイベント送信
     */
    protected void trackYahooEvent(FragmentActivity act, String key, HashMap<String,String> hash) {
        
        // The same key is used for both objects, and hash is passed along without changes.
        jp.co.weltalin.android.yssens.c tracker = new jp.co.weltalin.android.yssens.c(act, "", key);
        tracker.a("", hash);
        jp.co.weltalin.android.yssens.f flusher = new jp.co.weltalin.android.yssens.f(act);
        flusher.a(key, null);
        
    }
    
    /**
     * This initializer runs when the activity is constructed, before onCreate.
     */
    protected Handler handler = new ShowDialogHandler(PapeCommonActivity.this);
    
    /**
     * @brief Activityクローズ用処理
     */
    public void closeActivity(){
        
        PapeCommonActivity.this.finish();
    }
    
    protected String referrer = "";

    
    /**
     * @brief WebPage起動用共通メソッド
     * @param act
     * @param type
     * @param isBanner
     * @param url
     * @param isProductPage
     */
    public void openWebPage(FragmentActivity act, int type, boolean isBanner, String url,boolean isProductPage) {

        // A missing network or an empty url shows the toast and stops; a null url passes this
        // check.
        if(NetworkClient.isNetworkConnected(getApplicationContext()) == false || "".equals(url)) {
            toast.show();
            return;
        }

        // The WebView is never added to a layout; what happens to the loaded page is left to
        // MarketRedirectWebViewClient, which receives the call's arguments.
        WebView webview = new WebView(getApplicationContext());
        if (android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT <= 16) {
            // On API 11 to 16 the platform registers the searchBoxJavaBridge_ object by default,
            // and this call removes it before any page loads.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        webview.setWebViewClient(new MarketRedirectWebViewClient(this, isBanner, act, type, isProductPage));
        webview.loadUrl(url);
    }
}
