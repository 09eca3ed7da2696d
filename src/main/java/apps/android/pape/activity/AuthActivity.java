/*
 * Screen for signing in or registering with the linno service and for setting the user's icon
 * image. onCreate wires its buttons to calls on linnoClient from the base activity. Those calls
 * share callback objects built from this activity. Any exception from them is passed to handler as
 * message 0. onStart opens the database and starts an analytics session, and onStop closes both
 * again, so the two must stay paired. onActivityResult runs a two-step flow: a picked image
 * (request 10) goes to a crop screen, and its result (request 100) is made square and uploaded as
 * the icon for "@me".
 */
package apps.android.pape.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.android.common.util.MediaScanner;
import apps.android.pape.R;
import apps.android.pape.application.PapeApplication;
import apps.android.pape.common.AppConfig;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.dao.UserInfoDao;
import apps.android.pape.model.UserInfo;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AuthActivity extends PapeCommonActivity {

	private com.cf.linno.android.InviteApi loginHelper;
	private String photoPath;
	private ImageButton backButton;
	private Button submitButton;
	private Button skipButton;
	private String fileHash;

	/**
	 * Read from the NEXT_ACTIVITY extra in onCreate, or -1 if absent. finishWithResult switches on
	 * it but has only a default branch.
	 */
	private int nextActivity = -1;

	/**
	 * Its visibility acts as a mode flag. The back button shows it, submit and skip hide it, and
	 * onClickOK starts loginTask only while it is shown and checked.
	 */
	CheckBox agreeCheckBox;
	RelativeLayout loadingLayout;
	com.cf.linno.android.UserApi syncService;
	com.cf.linno.android.LinnoAuthListener uploader;
	com.cf.linno.android.StatusCallback userInfoStore;
	/**
	 * Set to true by takePhotoWithFlag before the register call. Nothing in this class sets it
	 * back to false.
	 */
	boolean uploading;

	/**
	 * Opened in onStart and closed in onStop, so it is null before the first onStart.
	 */
	SQLiteDatabase database = null;

	@Override
	public void onCreate(Bundle savedInstanceMediaId) {
		super.onCreate(savedInstanceMediaId);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_auth);

		loadingLayout = (RelativeLayout) findViewById(R.id.id_loadingbar_layout);
		loadingLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning true while the overlay is visible consumes the touch, so views beneath
				// it cannot be tapped during a request.
				return loadingLayout.isShown();
			}
		});

		nextActivity = getIntent().getIntExtra("NEXT_ACTIVITY", -1);

		((TextView) findViewById(R.id.bottom_help_view)).setText(R.string.help);
		((TextView) findViewById(R.id.bottom_help_view)).setTextColor(Color.BLUE);
		((TextView) findViewById(R.id.bottom_help_view)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AuthActivity.this, PapeWebViewActivity.class);
				intent.putExtra("url", AppConfig.getServerUrl(AuthActivity.this));
				intent.putExtra("title", getString(R.string.login_title));
				startActivity(intent);
			}
		});

		// One callback of each kind is shared: userInfoStore goes to both clients below and to
		// authorizeAsync.
		uploader = new AuthResultCallback(this);
		userInfoStore = new AuthCallback(this);

		// Encryption is switched on before the session and token clients are created.
		linnoClient.setUseEncryption(true);
		syncService = linnoClient.createSessionClient(userInfoStore);
		loginHelper = linnoClient.createTokenClient(userInfoStore);

		agreeCheckBox = (CheckBox) findViewById(R.id.id_agree_checkbox);
		agreeCheckBox.setChecked(true);
		
		backButton = (ImageButton) findViewById(R.id.id_header_back_arrow);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay is shown before the call, so touches stay blocked while it runs.
				loadingLayout.setVisibility(View.VISIBLE);
				try {
					agreeCheckBox.setVisibility(View.VISIBLE);
					linnoClient.authorizeAsync(AuthActivity.this, uploader, userInfoStore);
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				}
			}
		});

		submitButton = (Button) findViewById(R.id.id_register_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.setVisibility(View.VISIBLE);
				agreeCheckBox.setVisibility(View.GONE);
				onChanged();
			}
		});

		skipButton = (Button) findViewById(R.id.id_skip_button);
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.setVisibility(View.VISIBLE);
				agreeCheckBox.setVisibility(View.GONE);
				takePhotoWithFlag();
			}
		});

		// MD5 of the file at Linno.userFilePath, computed once each time the screen is created.
		fileHash = com.cf.linno.android.FileHash.md5(new File(com.cf.linno.android.Linno.userFilePath));

	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// A new handle is taken on each onStart, tagged with this class's name, to match the close
		// in onStop.
		database = PapeDbHelper.getInstance(this).openWritableDatabase(AuthActivity.class.toString());
		
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
		
		PapeApplication app = (PapeApplication) getApplication();
	
		UserInfo user = new UserInfoDao(database).getUserInfo();
		
		
		// Analytics user data is sent only when the stored user id is non-null and non-empty. The
		// Auth event carries the device's ISO3 country code under the Langage key.
		if (!(user.userId == null || user.userId.equals(""))) {
			Map<String, String> params = new HashMap<String, String>();
			
			FlurryAgent.setUserId(user.userId);
			
			params.put("Langage", Locale.getDefault().getISO3Country());
			FlurryAgent.logEvent("Auth", params);
			
			FlurryAgent.onPageView();
			
			// ユーザーの位置情報を許可しない
			FlurryAgent.setReportLocation(false);
		}
		
    }
	
	@Override
	public void onStop() {
		super.onStop();
		database.close();
		FlurryAgent.onEndSession(this);
	}

	final void onChanged() {
		// Without mounted external storage no authorize call is made and only a toast appears.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			try {
				linnoClient.authorize(this, uploader);
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		} else {
			Toast.makeText(this, getString(R.string.sd_card_error), Toast.LENGTH_LONG).show();
		}
	}

	final void takePhotoWithFlag() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			try {
				// The flag is set before the call, so it is true even when the call throws.
				uploading = true;
				linnoClient.authorizeWithRegister(this, "false", uploader);
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		} else {
			Toast.makeText(this, getString(R.string.sd_card_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent datas) {
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK && requestCode == 10) {
			// Picked image: let the camera app crop it to a square
			Uri myUri = datas.getData();
			// A result without a path starts no crop and leaves photoPath unchanged.
			if (myUri != null && myUri.getPath() != null && myUri.getPath().length() > 0) {
				Cursor c = getContentResolver().query(myUri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				c.moveToFirst();
				// The file name is cut at its first dot and a timestamp is added: "/x/a.jpg" becomes
				// "/x/a_<millis>_resized.JPG".
				String src = c.getString(0);
				int dot = src.indexOf('.', src.lastIndexOf('/') + 1);
				photoPath = (dot >= 0 ? src.substring(0, dot) : src) + "_" + System.currentTimeMillis() + "_resized.JPG";
				c.close();
				File file = new File(photoPath);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setData(myUri);
				intent.putExtra("crop", "true");
				// Output is a square of screenWidth minus 15 pixels per side, e.g. 705 by 705 on a
				// 720-wide screen.
				intent.putExtra("outputX", screenWidth - 15);
				intent.putExtra("outputY", screenWidth - 15);
				intent.putExtra("scale", true);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				// Request 100 brings the cropped file back to the second branch below, which reads
				// the photoPath set here.
				startActivityForResult(intent, 100);
			}
		} else if (resultCode == RESULT_OK && requestCode == 100) {
			// Cropped image: scan it, make it square if needed and send it for "@me"
			MediaScanner scanner = MediaScanner.instance;
			scanner.setContext(getApplicationContext());
			// The extra reference means the close in onStop does not fully close the database
			// until a matching release.
			database.acquireReference();
			scanner.scanFile(photoPath, "image/jpeg", new ScanCompletedListener(this));
			try {
				FileInputStream in = new FileInputStream(new File(photoPath));
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// A non-square crop is cut around its center to its shorter side: 800x600 gives
				// targetSize 600 and offsets (100, 0). That square is saved with _resized.JPG
				// appended again and uploaded, while a square crop is uploaded as is.
				if (width != height) {
					int targetSize = Math.min(width, height);
					Matrix m = new Matrix();
					// An identity scale, so createBitmap only cuts and does not resize.
					m.postScale(1, 1);
					bitmap = Bitmap.createBitmap(bitmap, (width - targetSize) / 2, (height - targetSize) / 2,
							targetSize, targetSize, m, true);
					FileOutputStream fos = new FileOutputStream(photoPath + "_resized.JPG");
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					syncService.updateUserIcon("@me", photoPath + "_resized.JPG");
				} else {
					syncService.updateUserIcon("@me", photoPath);
				}
			} catch (IOException e) {
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// The picker callback gets the crop file at photoPath even when a squared copy was
			// uploaded.
			Intent intent = new Intent();
			intent.setData(Uri.fromFile(new File(photoPath)));
			linnoClient.getDialogCallback().deliverPickedFile(intent);
		}
	}

	/**
	 * Field initializers run before onCreate, so handler exists before any listener can use it.
	 */
	Handler handler = new AuthHandler(this);

	@Override
	protected void runMenuAction(final int id) {
		Intent intent = new Intent();

		// Menu id 1 opens the user-info settings screen and keeps this one. Id 3 returns to
		// MainActivity and finishes this screen, and other ids do nothing.
		if (id == 1) {
			intent.setClass(getApplicationContext(), UserInfoConfigTopActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
		}

		if (id == 3) {
			intent.setClass(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
			finish();
		}

	}

	public void backPage(View v) {
		finish();
	}

	public void onClickOK(View v) {

		EditText code = (EditText) findViewById(R.id.id_inputcode_edittext);
		// A typed invite code takes priority: it goes to loginHelper and the overlay is not shown.
		if (!"".equals(code.getText().toString())) {
			loginHelper.addByInvite(code.getText().toString());
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			// When the box is hidden by submit or skip, or is unchecked, the screen just finishes
			// with result 13.
			if (agreeCheckBox.isShown() && agreeCheckBox.isChecked()) {
				// loginTask runs off the UI thread, and a new thread is started on each tap.
				new Thread(loginTask).start();
			} else {
				finishWithResult();
			}
		}
	}

	Runnable loginTask = new AuthRunnable(this);
		
	final void finishWithResult() {
		Intent it = new Intent();
		switch (nextActivity) {
		default:
			// Every nextActivity value reaches this branch, so the caller receives result code 13
			// with no data Intent.
			setResult(13);
			finish();
		}
	}
	
}
