/*
 * Final screen after an image is edited: it offers ways to post or hand off the saved image. Icons
 * for outside apps are colored by whether each package is installed; tapping one sends the file at
 * imagePath to that app. The Twitter and Facebook toggles add entries to selectedSns, and the
 * decide button passes that map to a ShareSnsAsyncTask while managed dialog 1 (ShareDialog) is on
 * screen. If a layout fails to inflate, the activity finishes with result 95, and onActivityResult
 * shows a gallery error when a child screen returns that same code. The back key opens a confirm
 * list instead of leaving.
 */
package apps.android.pape.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.android.common.util.StackTraces;
import apps.android.pape.R;
import apps.android.pape.activity.inputsendtextactivity.ReviewPromotionHelper;
import apps.android.pape.activity.inputsendtextactivity.ShotDialog;
import apps.android.pape.common.AppConfig;
import apps.android.pape.dao.newmark.NewUserPrefs;
import apps.android.pape.dialogfragment.CampaignDecoMoreDialogFragment;
import apps.android.pape.model.AnalyticsKeys;

import com.cf.linno.android.LocaleUtil;
import com.cf.facebook.FacebookClient;
import com.cf.twitter.android.TwitterHelper;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputSendTextActivity extends PapeCommonActivity {

	EditText textInput;
	private String sendText;
	FacebookClient facebookHelper;
	TwitterHelper  twitterHelper;
	ShareSnsAsyncTask shareTask;
	/**
	 * Chosen posting targets keyed by service name; the value is 1 for Twitter and 2 for Facebook.
	 * An empty map stops the decide button, and the map is given to each new ShareSnsAsyncTask.
	 */
	Map<String, Integer> selectedSns = new HashMap<String, Integer>();
	/**
	 * Holds the ShareDialog built for managed dialog id 1. When it is non-null, an earlier one
	 * exists and is removed before the dialog is shown again.
	 */
	Dialog shareDialog;
	/**
	 * Path of the edited image, read in onCreate; every outside share builds its file URI from it
	 * at click time.
	 */
	String imagePath = null;
	
	/**
	 * Applied in onResume only on API 11 or later, and only when non-null.
	 */
	private StrictMode.ThreadPolicy threadPolicy = null;

	/**
	 * メッセージ表示用ダイアログ
	 */
	Dialog shotDialog;
	
	  /**
	   * 共有ダイアログ
	   */
	private class ShareDialog extends Dialog {

		private final InputSendTextActivity activity;

		/**
		 * If inflating the layout fails or runs out of memory, the constructor logs the error and
		 * requests garbage collection. It then reports to analytics and finishes the owning
		 * activity with result 95.
		 */
		public ShareDialog(InputSendTextActivity activity, Context c) {
			super(c, R.style.Dialog_Base_Public);
			this.activity  = activity;
			try {
				setContentView(R.layout.take_upload_view);
			} catch (InflateException e) {
				Log.e("InputSendTextActivity","ShareDialog Constructor:" + StackTraces.formatStackTrace(e));
				System.gc();
				activity.logException("ShareDialog Constructor::setContentView(txt)");
				activity.setResult(95);
				activity.finish();
			}catch (OutOfMemoryError e) {
				Log.e("InputSendTextActivity","ShareDialog Constructor:" + StackTraces.formatStackTrace(e));
				System.gc();
				activity.logException("ShareDialog Constructor::setContentView(txt)");
				activity.setResult(95);
				activity.finish();
			}
		}
	}

	private static class ReviewDialog extends Dialog {
		
		protected ReviewDialog() {
			super(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Conversion tracking is sent only when the app language is Japanese.
		if (LocaleUtil.getLanguage(getApplicationContext()).equals("ja")) {
			HashMap<String, String> customParams = new HashMap<String, String>();
			customParams.put("pagetype", "completion");
			customParams.put("conttype", "editimg");
			customParams.put("acttype", "post");
			trackYahooEvent(this, "YOUR_CONVERSION_ID", customParams);
		}

		new NewUserPrefs(getApplicationContext()).setCreatedFinishActivity(true);
		// Keeps the soft keyboard hidden when the screen opens, even though the layout contains a
		// text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// No view lookup below can work without this layout, so an inflate failure finishes with
		// result 95 and returns before anything else runs.
		try {
			setContentView(R.layout.input_send_text);
		} catch (InflateException e) {
			Log.e("InputSendTextActivity","onCreate:" + StackTraces.formatStackTrace(e));
			System.gc();
			logException("onCreate()::setContentView(txt)");
			setResult(95);
			finish();
			return;
		}

		ReviewPromotionHelper.showReviewPromotion(this);
		// Empty when no path has been stored under that preference.
		imagePath = getSharedPreferences("DecoFilePath", MODE_PRIVATE).getString("filepath", "");
		// Gives a path like /data/data/<package>/tmpPhoto/orgBitmap.png, which is handed to
		// ImageDecodeRunnable on its own thread so onCreate does not wait for it.
		String orgBitmapPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/tmpPhoto/orgBitmap.png";
		new Thread(new ImageDecodeRunnable(this, orgBitmapPath)).start();
		// Must follow setContentView, because every lookup in initViews expects the inflated
		// layout.
		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		logFlurryEvent("PLSaveConfig");
	}

	@Override
	protected void onResume() {
		// Refreshes the install-dependent icons on every return, so an app installed or removed
		// while the screen was away shows correctly.
		updateSnsIcons();
		if (Build.VERSION.SDK_INT >= 11 && threadPolicy != null) {
			StrictMode.setThreadPolicy(threadPolicy);
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	  /**
	   * この画面が離れるときに解放
	   */
	  @Override
	  public void onDestroy(){

	    // Detaches listeners and drops references so the finished screen's views and helpers can
	    // be collected.
	    if (textInput != null) {
	    	textInput.setOnClickListener(null);
	    	textInput = null;
	    }

	    facebookHelper = null;
	    twitterHelper = null;
	    
	    if (shareTask != null) {
	      // cancel(true) also interrupts the task's thread if it is running.
	      shareTask.cancel(true);
	      shareTask = null;
	    }

	    if (shotDialog != null) {
		      if (shotDialog.isShowing()) {
		    	  shotDialog.dismiss();
		    	  shotDialog = null;
		      }
		    }

	    View rootView = this.findViewById(R.id.input_root);
	    releaseViewResources(rootView);   
	    super.onDestroy();
	  }
	  
	  
	  /**
	   * 戻るキーで終了確認ダイアログを表示する
	   */
	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event) {

	    boolean ret = false;

	    // Only a back-key ACTION_DOWN is consumed and opens the exit dialog; the back key-up and
	    // all other keys go to the default dispatch.
	    switch(event.getAction()) {
	    case KeyEvent.ACTION_DOWN:

	      switch(event.getKeyCode()) {
	      case KeyEvent.KEYCODE_BACK:
	    	  showExitDialog();
	    	  ret = true;
	    	  break;
	      default:
	    	  ret = super.dispatchKeyEvent(event);
	      }
	      break;

	    default:
	      ret = super.dispatchKeyEvent(event);
	      break;
	    }    
	    return ret;
	  }   
	  
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Forwarding the result to the active Facebook session lets a login or permission request
		// started from this screen finish.
		Session session = Session.getActiveSession();
		
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
		
		// A child screen that returns 95 (the code this class itself uses for layout failures)
		// gets a gallery-open-failed alert, except for request 106.
		if (requestCode != 106) {
			if (resultCode == 95) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.gallery_open_fail);
								
				builder.setPositiveButton(R.string.ok_btn, null);
				
				// A dialog cannot be shown on a finishing activity, so the alert is skipped in
				// that case.
				if (! isFinishing()) {
					builder.create().show();
				}
			}
		}
	}

	private void initViews() {

		textInput = (EditText)findViewById(R.id.apinput_text);
		textInput.setText(sendText);
		
		// フォーカス奪取
	    findViewById(R.id.input_layout).setFocusable(true);
	    // Giving the container focus keeps the EditText from taking it on start and raising the
	    // keyboard.
	    findViewById(R.id.input_layout).setFocusableInTouchMode(true);
	    findViewById(R.id.input_layout).requestFocus();
	    
		findViewById(R.id.ib_tw_line).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				// The share runs only if LINE is installed and one of its activities accepts an
				// image ACTION_SEND. activityName then holds that activity's class name; otherwise it
				// stays empty and nothing happens.
				Boolean installed = isPackageInstalled("jp.naver.line.android");	

				if (installed) {
					File file = new File(imagePath);

					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					PackageManager pm = getPackageManager();

					String activityName = "";
					try {
						List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
						if (list != null) {
							for (ResolveInfo info : list) {
								if ("jp.naver.line.android".equals( info.activityInfo.packageName)) {
									activityName = info.activityInfo.name;
									break;
								}
							}
						}
					} catch (NullPointerException e) {
						Log.e("InputSendTextActivity","viewDidLoad:" + StackTraces.formatStackTrace(e));
					}

					if (! "".equals(activityName) ) {
						Intent lineIntent = new Intent();
						lineIntent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.parse("line://msg/image/" + file);
						lineIntent.setData(uri);
				        try {
				            startActivity(lineIntent);
				        } catch (Exception e) {
				        }					
						// Logged as target 1 whether or not startActivity threw.
						logShareTarget(1);
					}
				}
			}
		});		
		findViewById(R.id.ib_tw_instagram).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				// Same lookup as the previous button, but here the matched activity is launched
				// explicitly by its class name.
				Boolean installed = isPackageInstalled("com.instagram.android");	

				if (installed) {
					File file = new File(imagePath);

					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					PackageManager pm = getPackageManager();

					String activityName = "";
					try {
						List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
						if (list != null) {
							for (ResolveInfo info : list) {
								if ("com.instagram.android".equals( info.activityInfo.packageName)) {
									activityName = info.activityInfo.name;
									break;
								}
							}
						}
					} catch (NullPointerException e) {
						Log.e("InputSendTextActivity","viewDidLoad:" + StackTraces.formatStackTrace(e));
					}

					if (! "".equals(activityName) ) {
						Intent shareIntent = new Intent();
						shareIntent.setType("image/*");
						shareIntent.setAction(Intent.ACTION_SEND);
                        // Clears the target app's activity from this task when the task is reset
                        // from the launcher.
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						shareIntent.setClassName("com.instagram.android", activityName);
						startActivity(shareIntent);						

						logShareTarget(2);
					}
				}
			}
		});		

		String lang = LocaleUtil.getLanguage(getApplicationContext());
		
		// Outside Japanese, the Decopic label is hidden and the SNS bar's third child (index 2) is
		// removed. In Japanese, that button sends to Decopic instead.
		if (!"ja".equals(lang)) {
			/*日本語以外では非表示*/
            findViewById(R.id.tw_decomore).setVisibility(View.INVISIBLE);
            LinearLayout snsBar = (LinearLayout)findViewById(R.id.ll_sns);
            
            snsBar.removeViewAt(2);
		}else{
			findViewById(R.id.ib_tw_decopic_more).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					sendToDecopic();
					
					logShareTarget(7);
				}
			});		
		}
		
		/*
		 * Twitter ロゴアイコン押下で認証設定 
		 *                    または単にTwitterアイコンの選択状態が変更される
		 */
		findViewById(R.id.ib_snstype_tw).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {			
				
				if (selectedSns.containsKey("Twitter")) {
					// 既に選択されているので外す
					selectedSns.remove("Twitter");
					((ImageView)findViewById(R.id.ib_snstype_tw)).setImageResource(R.drawable.pape_share_icon_twitter);
				} else {
					// Keys for the Twitter client come from AppConfig entry 3 and are set on the
					// shared TwitterHelper before any authorization check.
					HashMap<String, String> keyMap = (new AppConfig(InputSendTextActivity.this)).getKeys( 3 );	
					logShareTarget(10);

					twitterHelper = TwitterHelper.getInstance();
			        twitterHelper.setContext(InputSendTextActivity.this);
					twitterHelper.setKeys(keyMap.get("appId"), keyMap.get("appName"), keyMap.get("consumerKey"), keyMap.get("consumerSecret"), keyMap.get("twitPicAPIKey"));
					// Only an already authorized account selects Twitter here. Otherwise a fresh
					// session starts and TwitterAuthListener gets the outcome, so the icon stays
					// off for now.
					if (twitterHelper.isAuthorized()) {
						// 選択状態にする
						selectedSns.put("Twitter", 1);
						((ImageView)findViewById(R.id.ib_snstype_tw)).setImageResource(R.drawable.pape_share_icon_twitter_on);
					} else {
						twitterHelper.resetSession();
						twitterHelper.authorize(InputSendTextActivity.this, new TwitterAuthListener(InputSendTextActivity.this) );					    
					}
				}	

			}
		});
					

		findViewById(R.id.ib_snstype_fb).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				if (selectedSns.containsKey("Facebook")) {
					// 既に選択されているので外す
					selectedSns.remove("Facebook");
					((ImageView)findViewById(R.id.ib_snstype_fb)).setImageResource(R.drawable.pape_share_icon_facebook);
				} else {
					logShareTarget(9);
					
					facebookHelper = new FacebookClient();

					// A logged-in user is selected at once and then asked for publish permission.
					// Otherwise login starts with FacebookSessionCallback and the icon stays
					// unselected here.
					if ( facebookHelper.checkLoggedIn(InputSendTextActivity.this)){
						((ImageView)findViewById(R.id.ib_snstype_fb)).setImageResource(R.drawable.pape_share_icon_facebook_on);
						// 選択状態にする
						selectedSns.put("Facebook", 2);
						facebookHelper.requestPublishPermissions(InputSendTextActivity.this);
					} else {
						facebookHelper.login(InputSendTextActivity.this,new FacebookSessionCallback(InputSendTextActivity.this));
					}
				}
			}
		});	
		
		findViewById(R.id.button_decide).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// removeDialog discards the cached dialog 1, so the next showDialog makes
				// onCreateDialog build a new ShareDialog.
				if (shareDialog != null) {
					removeDialog(1);
				}
				// With nothing selected, only a message dialog appears and no task starts.
				if ( selectedSns.size() == 0) {
					showCustomDialog(getString(R.string.pape000563));
				}
				else {
					showDialog(1);				

					// A new task is created on each press, because an AsyncTask can be executed
					// only once.
					shareTask = new ShareSnsAsyncTask(InputSendTextActivity.this, selectedSns);
			    	shareTask.execute();
				}
			}
		});

	}
	
	/**
	 * Decopicとの連携
	 */
	final void sendToDecopic()
	{
		// Does nothing when the package is missing; otherwise it sends the image to a fixed
		// activity class inside that package.
		Boolean installed = isPackageInstalled("com.privinex.decopic");	

		if (installed) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			intent.setClassName("com.privinex.decopic", "apps.android.dita.activity.MainActivity");
			startActivity(intent);
		}
	}
	
	/**
	 * When the package is missing, a CampaignDecoMoreDialogFragment is shown instead, with
	 * shouldShowAd() deciding its argument.
	 */
	public void onClickStampMore(View view){
		Boolean installed = isPackageInstalled("com.privinex.decopic");	
		
		if (installed) {
			sendToDecopic();

		} else {

		    CampaignDecoMoreDialogFragment newFragment = CampaignDecoMoreDialogFragment.newInstance(shouldShowAd());
		    newFragment.show(getSupportFragmentManager(), "campaign_decomore_dialog");

		}
	}

	
	/**
	 * Each checked app gets one image and label color when installed and another when not. The
	 * Decopic views are updated only for Japanese, matching initViews.
	 */
	private void updateSnsIcons() {

		Boolean installed = isPackageInstalled("jp.naver.line.android");	

		if (installed) {
			((ImageView)findViewById(R.id.tw_line)).setImageResource(R.drawable.logo_line_black);
			((TextView)findViewById(R.id.tw_line_popup)).setTextColor(Color.parseColor("#C1C1C1"));
		}else{
			((ImageView)findViewById(R.id.tw_line)).setImageResource(R.drawable.logo_line_white);
			((TextView)findViewById(R.id.tw_line_popup)).setTextColor(Color.parseColor("#36C400"));
		}
				
		/*Instagram*/
		installed = isPackageInstalled("com.instagram.android");	

		if (! installed) {
			((ImageView)findViewById(R.id.tw_ig)).setImageResource(R.drawable.logo_instagram_gray);
			((TextView)findViewById(R.id.tw_ig_popup)).setTextColor(Color.parseColor("#C1C1C1"));
		}else{
			((ImageView)findViewById(R.id.tw_ig)).setImageResource(R.drawable.logo_instagram_brown);
			((TextView)findViewById(R.id.tw_ig_popup)).setTextColor(Color.parseColor("#9E7253"));
		}

		/*Decopicは日本語でのみ表示*/
		String lang = LocaleUtil.getLanguage(getApplicationContext());
		if ("ja".equals(lang)) {
			/*Decopic*/
			installed = isPackageInstalled("com.privinex.decopic");	
	
			if (! installed) {
				((ImageView)findViewById(R.id.tw_decopic)).setImageResource(R.drawable.logo_decopic_gray);
				((TextView)findViewById(R.id.tw_decopic_popup)).setTextColor(Color.parseColor("#C1C1C1"));
			}else{
				((ImageView)findViewById(R.id.tw_decopic)).setImageResource(R.drawable.logo_decopic_brown);
				((TextView)findViewById(R.id.tw_decopic_popup)).setTextColor(Color.parseColor("#9E7253"));
			}
		}


	}
	  
	  
	  
	  
	/**
	 * 編集部分消しちゃってもいいの？と聞く
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 is OK and item 1 is cancel; HintClearListener receives the tapped index.
		builder.setItems(getDialogItems(), new HintClearListener(this));

		builder.create().show();
	}

	/**
	 * ダイアログの項目
	 * @return　ダイアログの項目用配列
	 */
	private CharSequence[] getDialogItems()
	{
		Resources res = getResources();

		CharSequence[] items = {
				res.getString(R.string.dlog_option_ok),
				res.getString(R.string.dlog_option_cancel)
		};

		return items;
    }
	
	/**
	 * Result 12 ends this screen, while startGallery ends it with 11, so the caller can tell the
	 * two exits apart.
	 */
	public void onChanged() {
		setResult(12);
    	finish();
	}
	
	public void startGallery() {
		setResult(11);
        finish();
	}
	
    public void backPage(View view){

    	showExitDialog();	    	
    }
    
    /**
     * Finishes this screen and opens MainActivity as a new activity.
     */
    public void onClickToTop(View view){
    	finish();
    	
		Intent intent = new Intent();					
    	intent.setClass(getApplicationContext(), MainActivity.class);
    	startActivity(intent);

    }
    

    @Override
    protected Dialog onCreateDialog(int id) {
    	// Only id 1 builds a real dialog; any other id yields an empty AlertDialog.
    	Dialog dialog = null;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	switch (id) {
    	  	case 1:
    	  		shareDialog = new ShareDialog(this, this);
				// It cannot be cancelled by back or an outside touch, so it closes only through
				// code such as ShareCancelClickListener.
				shareDialog.setCancelable(false);
				shareDialog.setCanceledOnTouchOutside(false);
    			dialog = shareDialog;
    			break;
    		default:
    			dialog = builder.create();
    	}
    	return dialog;
    }
    
    final void showCustomDialog(String aMessage) {
		// Construction is tried twice with a garbage collection in between; if both attempts run
		// out of memory, the message falls back to a Toast.
		try {
			shotDialog = new ShotDialog(this);
		} catch (OutOfMemoryError e) {
			 Log.e("InputSendTextActivity","showCustomDialog:" + StackTraces.formatStackTrace(e));
			 System.gc();
			 try {
				 shotDialog = new ShotDialog(this);
			 } catch (OutOfMemoryError e2) {
			 	Log.e("InputSendTextActivity","showCustomDialog:" + StackTraces.formatStackTrace(e2));
				System.gc();
				logException("showCustomDialog()::new ShotDialog()");
				Toast.makeText(this, aMessage, Toast.LENGTH_SHORT).show();
				return;
			 }
		}
		
		TextView dialogView = ((TextView)shotDialog.findViewById(R.id.tv_dialog));
		dialogView.setVisibility(View.VISIBLE);
		dialogView.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogView.setTextSize(22);
		dialogView.setTypeface(Typeface.DEFAULT);
		dialogView.setShadowLayer(0, 0, 0, 0);
		dialogView.setText(aMessage);

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();		
		if (params != null) {
			// Margins are in pixels: 30 above the message and 50 below it.
			params.setMargins(0, 30, 0, 50);
		}

		((TextView)shotDialog.findViewById(R.id.tv_ok)).setText(getString(R.string.ok_btn));
		shotDialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shotDialog != null) {
					shotDialog.dismiss();
				}
			}
		});
		// Only the OK button stays visible; the second button is hidden.
		shotDialog.findViewById(R.id.tv_ng).setVisibility(View.GONE);
		shotDialog.setOnKeyListener(new SearchKeyListener(this));
		shotDialog.setOnDismissListener(new DismissListener(this));
		shotDialog.show();
	}
	
	// エラーログ送信
	protected void logException(String point) {
		// Sends the point where an error was caught to Flurry, along with the app language, native
		// language and class name.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Language", LocaleUtil.getLanguage(getApplicationContext()));
		params.put("NativeLanguage", LocaleUtil.getNativeLanguage(0));
		params.put("ClassName", getLocalClassName());
		params.put("ExceptionPoint", point);
		FlurryAgent.logEvent("Catch_exception_and_Message", params);
    }	
	
	/**
	 * Maps a target code to a service name and logs it as an SNS count event. For example, 7 gives
	 * DECOPIC, and an unknown code logs an empty name.
	 */
	private void logShareTarget(int target){

		Map<String, String> params = new HashMap<String, String>();

		String snsName = "";
		
		// eventParams is copied in first, so the SnsNameKey entry put below wins over any same
		// key.
		params.putAll(eventParams);
		
		if (target == 1) {
			snsName = "LINE";
		} else if (target == 2) {
			snsName = "Instagram";		
		} else if (target == 3) {
			snsName = "Mail";		
		} else if (target == 4) {
			snsName = "KAKAO";		
		} else if (target == 5) {
			snsName = "WeChat";	
		} else if (target == 11) {
			snsName = "WeChat(Moments)";	
		} else if (target == 6) {
			snsName = "Whatsapp";		
		} else if (target == 7) {
			snsName = "DECOPIC";		
		} else if (target == 8) {
			snsName = "CunPic";		
		} else if (target == 9) {
			snsName = "Facebook";		
		} else if (target == 10) {
			snsName = "Twitter";		
		}
		
		params.put(AnalyticsKeys.SnsNameKey, snsName);

		FlurryAgent.logEvent(AnalyticsKeys.SnsCountKey, params);
	}	

}
