/*
 * An editor screen where the user builds one picture on a PapeDrawView canvas from photos, stamps,
 * text, date and time stamps, backgrounds and templates, then saves it to storage. Menu buttons
 * open sub-menu fragments in a shared container. Picked or captured photos come back through
 * onActivityResult, keyed by request code, and are rotated, scaled and added to the draw view. The
 * Recovery object records the pick count and the background so a later launch can restore the
 * arrangement. Templates pass through a chain guarded by isBusy: fonts first (one download per
 * call, tracked by templateIndex), then stamps, then the background, and finally
 * applyBackgroundAndTemplate places the parsed layout items. computeCanvasSize must run before any
 * code that reads defaultCanvasSize.
 */
package apps.android.pape.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.android.common.util.BackgroundInfo;
import apps.android.common.util.DetectableSoftKeyLayout;
import apps.android.common.util.LocalFileUtil;
import apps.android.common.util.NetworkClient;
import apps.android.common.util.MediaScanner;
import apps.android.common.util.ParseResult;
import apps.android.common.util.ResultCallback;
import apps.android.common.util.StampData;
import apps.android.common.util.StampXmlParser;
import apps.android.common.util.TemplateInfo;
import apps.android.drawpicture.library.BitmapUtils;
import apps.android.drawpicture.library.PapeDrawView;
import apps.android.drawpicture.library.papedrawview.Recovery;
import apps.android.drawpicture.library.papedrawview.BackgroundType;
import apps.android.pape.activity.papeeditactivity.PhotoSelectUIManager;
import apps.android.pape.activity.papeeditactivity.fragment.BackgroundThumbListFragment;
import apps.android.pape.activity.papeeditactivity.fragment.DatePickerFragment;
import apps.android.pape.activity.papeeditactivity.fragment.EditOptionFragment;
import apps.android.pape.activity.papeeditactivity.fragment.EditSubMenuFragment;
import apps.android.pape.activity.papeeditactivity.fragment.KabuseColettoDialogFragment;
import apps.android.pape.activity.papeeditactivity.fragment.KabuseCunDialogFragment;
import apps.android.pape.activity.papeeditactivity.fragment.KabuseDecoDialogFragment;
import apps.android.pape.activity.papeeditactivity.fragment.KabuseKantanDialogFragment;
import apps.android.pape.activity.papeeditactivity.fragment.KabusePetacalDialogFragment;
import apps.android.pape.activity.papeeditactivity.fragment.StampPanelFragment;
import apps.android.pape.activity.papeeditactivity.fragment.StampProgressListener;
import apps.android.pape.activity.papeeditactivity.fragment.TemplateThumbListFragment;
import apps.android.pape.activity.papeeditactivity.fragment.TextEditFragment;
import apps.android.pape.activity.papeeditactivity.fragment.TimePickerFragment;
import apps.android.pape.activity.papeeditactivity.widget.EditMenu;
import apps.android.pape.common.BitmapEntry;
import apps.android.pape.common.CalendarImageHost;
import apps.android.pape.common.PapeCalendarController;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.common.StampViewFlipper;
import apps.android.pape.common.TextImageRenderer;
import apps.android.pape.common.TypefaceCache;
import apps.android.pape.dao.BackgroundTableDao;
import apps.android.pape.dao.FontTableDao;
import apps.android.pape.dao.TemplateTableDao;
import apps.android.pape.dao.json.StampDao;
import apps.android.pape.dao.newmark.KabusePrefs;

import com.cf.linno.android.FontApi;
import com.cf.linno.android.LiApiHandler;
import com.cf.linno.android.Linno;
import com.cf.linno.android.LocaleUtil;
import com.cf.linno.android.NonblockBackgroundApi;
import com.privinex.petapic.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The StampProgressListener callback stores the stamp panel position in stampX and stampY.
 * showStampMenu passes those values back to StampPanelFragment.newInstance when the panel is
 * opened again.
 */
public class PapeEditActivity extends PapeCommonActivity implements StampProgressListener{
    /**
     * A null default handed to SharedPreferences.getString, so a missing template or crop key
     * arrives at PapeCropActivity as a null extra.
     */
    private static final String nullString = null;
	PapeDrawView drawView;
	/**
	 * The canvas size in pixels, set by updateCanvasSize and onClickSwitchRectangle and cast to
	 * int for the draw view's add calls. Both fields start at 0, so the first updateCanvasSize
	 * call differs from the default size and applies it, unless that size is itself zero.
	 */
	private double canvasWidth;
	private double canvasHeight;
	RelativeLayout helpLayout;
	private RelativeLayout topLayout;
	private EditMenu editMenu;
	private FontTableDao fontTableDao;
 private BackgroundTableDao backgroundTableDao;
 TemplateTableDao templateTableDao;
	// progress bar shown while background work runs
	private ProgressBar progressBar;
	
    // kind of the image that was selected last
	SelectedImageType selectedImageType;
	
	/**
	 * The last panel position reported through onProgress; both stay 0 until the first report.
	 */
	private int stampX;
	private int stampY;
	
	/** Guards against saving twice while a save is running. */
	boolean saving = false;
	
	PapeCalendarController calendarController = null;
	CalendarImageHost imageHost = null;
	/**
	 * Set while a template font chain or a background download is running. selectTemplate ignores
	 * new templates while it is set, and startBackgroundDownload starts nothing. It is cleared by
	 * unlockBusy, by updateNetworkStatus when offline, by downloadFont on an empty name, and when
	 * the font loop finishes.
	 */
	boolean isBusy = false;
	
	NonblockBackgroundApi liDownloader = null;
	/**
	 * The position in the template's comma-separated font list. beginTemplate sets it to 0 and
	 * prepareTemplate advances it, so a later call resumes at the first font still missing. It is
	 * -1 before any template starts.
	 */
	int templateIndex = -1;
	private FontApi liApiClient = null;
	
	Handler handler = null;
	
	/**
	 * A fresh token is made for each font request in downloadFont, so each request has its own
	 * token.
	 */
	LiApiHandler.LiCancellationToken cancellationToken = null;
	
	/** Receives the download results. */
	DownloadResultListener downloadCallback = null;

	/** Download progress dialog */
	ProgressDialog progressDialog = null;
	/**
	 * Created lazily by showSavingDialog. dismissSavingDialog sets it back to null, so the next
	 * save builds a new dialog and listener.
	 */
	ProgressDialog savingDialog = null;
	
	// for cropping image
	boolean isCropping = false;
	/**
	 * Set when cropImage runs with a view. A non-OK result for request 108 then only clears this
	 * flag, instead of deleting the last image as it does for a freshly picked photo.
	 */
	private boolean cropPending = false;
	
	// input mode of the soft keyboard
	private int keyboardMode = 0;
	// measured keyboard height
	private int keyboardHeight = 0;
	/**
	 * Returns the height last stored by setCurrentKeyboardHeight. The layout listener in initViews
	 * tracks keyboardOffset and does not write this field.
	 */
	public int onChanged() {
	    return keyboardHeight;
	}
	public void setCurrentKeyboardHeight(int height) {
	    keyboardHeight = height;
	}
	/**
	 * Taken from the draw view in initViews. This class writes the photo pick count and the
	 * background string and type to it, and clears it when editing is discarded or a result intent
	 * is relaunched.
	 */
	Recovery recovery = null;
	final String pickNumKey = "PICKNUM";
	final String bgExistKey = "BGEXIST";

    /**
     * The name of the last applied background or template. It is "bg_default" when the background
     * info has no name and "bg_photo" after a photo background.
     */
    String currentBackgroundId = null;
    ResultCallback softKeyListener = null;
    
    /** Template waiting for its fonts, stamps and background */
    TemplateInfo pendingTemplate = null;
    
    /** Default canvas size (width, height) */
    private int[] defaultCanvasSize = null;

	/**
	 * editState is created here, before onCreate, so initViews can switch into edit mode while
	 * restoring. backgroundResId starts as the default background's resource id in decimal digits.
	 */
	public PapeEditActivity() {
		super();
		editState = new EditModeController(this);
		backgroundResId = String.valueOf(R.drawable.bg_default);
	}
	
	public EditModeController editState;
	
	private String backgroundResId;
	private SQLiteDatabase database = null;

	// soft keyboard detection
	int keyboardOffset = 0;
	/**
	 * Set to 0 when the visible frame is more than 100 px shorter than the root view (keyboard
	 * open). Set to 1 otherwise, unless keyboardFlag is true.
	 */
	int keyboardState  = 0;
	boolean keyboardFlag = false;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place while the superclass
		// method runs.
		lastScreenId = AD_SCREEN_EDITOR;
		super.onCreate(savedInstanceState);
		
		// reported only for Japanese locale
		if (LocaleUtil.getLanguage(getApplicationContext()).equals("ja")) {
			HashMap<String, String> eMap = new HashMap<String, String>();
			eMap.put("pagetype", "support");
			eMap.put("conttype", "edtimg");
			eMap.put("acttype", "edit");
			trackYahooEvent(this, "YOUR_YAHOO_EVENT_ID", eMap);
		}

		// The no-title feature must be requested before setContentView. Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
 
        // Layout inflation is retried after a GC on OutOfMemoryError. A RuntimeException gets up
        // to two more tries, and an error from the last try propagates. Any other Exception is
        // swallowed, and the views looked up later may then be missing.
        try {
            System.gc();
            setContentView(R.layout.activity_pape_edit);
        } catch (OutOfMemoryError exception) {
            Log.e("OOM", "GC");
            System.gc();
            setContentView(R.layout.activity_pape_edit);
        } catch (RuntimeException exception) {
            Log.e("OOM", "GC");
            System.gc();
            
            try {
               	setContentView(R.layout.activity_pape_edit);
            } catch (Exception e) {
                Log.e("Final OOM", "GC");
                System.gc();
               	setContentView(R.layout.activity_pape_edit);
            }
         } catch(Exception e) {
            }
		
		// Creates the shared DownloadResultListener, both network clients and the Handler. The
		// Handler binds to the looper of the thread running onCreate, which is the main thread.
		initServices();

		// One writable database, keyed by this class name, is shared by all three DAOs and is
		// closed in onDestroy.
		database = PapeDbHelper.getInstance(this).openWritableDatabase(PapeEditActivity.class.toString());
		fontTableDao = new FontTableDao(database);
		backgroundTableDao = new BackgroundTableDao(database);
		templateTableDao = new TemplateTableDao(database);
		
		// Must follow DAO creation, because initEditMenu reads the three tables to place NEW tags
		// on the menu.
		initViews();
		// A photo handed over at the start (orgBitmap.png) is placed as a camera shot is.
		if (getIntent().hasExtra("isCamera")) {
			onActivityResult(101, RESULT_OK, getIntent());
		}
	}
	
	private void initServices() {
		// One listener instance serves both clients. downloadFont sets its download type to 1
		// before each font request so the shared callback can tell the kinds apart.
		downloadCallback = new DownloadResultListener(this, this);
		liDownloader = linnoClient.createLoginClient(downloadCallback);
		liApiClient = linnoClient.createNetClient(downloadCallback);
		handler = new Handler();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Logs an analytics event each time the editor becomes visible.
		logFlurryEvent("PEEditor");
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the busy indicators whenever the screen returns, for example from the crop,
		// filter or camera activity. The save button then works again and cropping can be
		// requested again.
		progressBar.setVisibility(View.GONE);
		saving = false;
		isCropping = false;
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
	}
		
	public Linno getPapeView(){
		return linnoClient;
	}

	@Override
	public void onDestroy() {
		// Dialogs are dismissed before the views are torn down. Bitmaps are recycled and view
		// resources released before the database is closed. Everything that used the DAOs or
		// clients must be finished by now, since they are set to null.
		dismissProgress();
		progressDialog = null;
		dismissSavingDialog();
		progressBar.setVisibility(View.GONE);
		drawView.recycleBitmaps();
		
		// release resources
		ViewGroup vg = (ViewGroup) findViewById(R.id.pape_edit_main_root);
		releaseViewResources(vg);
		vg.removeAllViews();
		
		fontTableDao = null;
		backgroundTableDao = null;
		templateTableDao=null;
		liDownloader = null;
		liApiClient = null;
		handler = null;

		database.close();
		database = null;
		System.gc();
		super.onDestroy();
	}


	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.pape_edit_main_view_container);

		initEditMenu();
			
		 // Read only for the log line below; restoring depends on the recovery data, not on this
		 // flag.
		 boolean isRecover = getIntent().getBooleanExtra("IS_RECOVER", false);

	 	// drawView is null on the first pass after inflation, so this block wires the selection
	 	// listener and tries restoring only once.
	 	if(drawView == null){
    		drawView = (PapeDrawView) findViewById(R.id.pape_edit_draw_view);
    		recovery = drawView.getRecoveryInstance();
         	drawView.setLisntener(new EditSelectionListener(this));
        	Log.d("RecoverLog","isRecoverable: " + Boolean.toString(isRecover));
    		// restore the saved arrangement if there is one
     		String bg = recovery.getBackground();
    		// Restores when recovery counts at least one picked photo or holds a non-empty
    		// background. With a pick count of 0 and a background of "" nothing is restored. Edit
    		// mode is entered only if images are present after saveState.
    		if(recovery.getPickNum() > 0 || (bg != null  && !bg.equals(""))){
    			drawView.saveState();
    			if (drawView.getImageCount() > 0) {
					getEditState().enterEditMode();
				}
    		}
    	}

        // computeCanvasSize fills defaultCanvasSize, which updateCanvasSize indexes directly, so
        // this order is required.
        computeCanvasSize();
        updateCanvasSize(false);
		
		progressBar = (ProgressBar) findViewById(R.id.pape_edit_progressbar);
		helpLayout = (RelativeLayout) findViewById(R.id.pape_edit_help_layout);
		progressBar.setVisibility(View.GONE);	

		softKeyListener = new SoftKeyShownListener(this);
		final DetectableSoftKeyLayout layout = (DetectableSoftKeyLayout) findViewById(R.id.pape_edit_soft_key_layout);
		layout.setListener(softKeyListener);
		
		// tracks the height taken by the soft keyboard
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
		        // Worked example: root height 1920 and visible frame 0..1100 give a difference of
		        // 820, which is over 100, so the state becomes 0 (open). A frame of 0..1850 gives
		        // 70, so the state becomes 1 unless keyboardFlag is set. Nothing changes while the
		        // difference stays the same.
		        Rect rect = new Rect();
		        layout.getWindowVisibleDisplayFrame(rect);
		        
		        int screenHeight = layout.getRootView().getHeight();
		        int heightDifference = screenHeight - (rect.bottom - rect.top);
		        
		        if(keyboardOffset!= heightDifference){
		        	keyboardOffset = heightDifference;
		        	Log.i("taro","taro "+ keyboardOffset);
			        
			        if(heightDifference>100){ //open
			        	keyboardState = 0;
			        	}else{
		        			if(!keyboardFlag){
		        				keyboardState = 1;
		        			}
			        	}
		        }
			}
	    });
		// When the caller asks for the template list, the menu reselects whatever entry it had
		// selected before.
		if(getIntent().getBooleanExtra("SHOW_TEMP_LIST", false)){
			final EditMenu menu = (EditMenu) findViewById(R.id.pape_edit_edit_menu);
			menu.selectPreviousSelected();
		}
	}
	
	/**
	 * Registers the click listener and computes NEW marks from the template, background and font
	 * tables and the stamp data. The three DAOs must already exist.
	 */
	private void initEditMenu() {
		editMenu = (EditMenu) findViewById(R.id.pape_edit_edit_menu);
		editMenu.setOnMenuClickListener(new MenuClickListener(this));
		// NEW marks
		editMenu.addNewTagToTemplateIfUpdated(templateTableDao);
		editMenu.addNewTagToBackgroundIfUpdated(backgroundTableDao);
		editMenu.addNewTagToFontIfUpdated(fontTableDao);
		
 		StampDao stampDao = new StampDao(this);
		editMenu.addNewTagToStampIfUpdated(stampDao);
		editMenu.onlyNewTagToStamp();
	}

	/** Background button of the edit menu. */
	void showBackgroundMenu(View v) {
		// Each menu button toggles its own list. The option menu is removed first; then an open
		// list of the same type is closed, and otherwise a new one is shown in the shared sub-menu
		// container.
		FragmentManager manager = getSupportFragmentManager();
		EditOptionFragment.removeOptionMenu(manager);
		if (EditSubMenuFragment
				.isSubMenuShowing(manager, BackgroundThumbListFragment.class)) {
			EditSubMenuFragment.removeSubMenu(manager);
		} else {
			new BackgroundThumbListFragment().showIn(manager, R.id.pape_edit_fl_template_edit_temp_sub_menu);
		}
	}

	/** Photo button of the edit menu. */
	void onClickPhoto(View v) {
		// NormalImage steers later crop and filter calls to the plain-photo path. The dialog
		// fragment maps the camera to request 101 and the gallery to 98.
		selectedImageType = SelectedImageType.NormalImage;
		PhotoSelectUIManager.show(this, new PhotoSelectDialogFragment4PhotoMenu());
	}

	/** Stamp button of the edit menu. */
	void showStampMenu(View v) {

		// Same toggle as the background menu. The panel reopens at the position last reported
		// through onProgress.
		FragmentManager manager = getSupportFragmentManager();
		EditOptionFragment.removeOptionMenu(manager);
		if (EditSubMenuFragment
				.isSubMenuShowing(manager, StampPanelFragment.class)) {

			EditSubMenuFragment.removeSubMenu(manager);
		} else {
			StampPanelFragment stampFragment = StampPanelFragment.newInstance(stampX,stampY);
			stampFragment.showIn(manager, R.id.pape_edit_fl_template_edit_temp_sub_menu);
		}
	}

	/**
	 * In edit mode this sets the new-picture title and enables the save button. Otherwise it only
	 * resets the title and leaves the button as it is.
	 */
	void updateTitle() {
		if (getEditState().isEditMode()) {
			((TextView)findViewById(R.id.pape_edit_main_title)).setText(R.string.window_title_new);
			updateButtonState(true);
		} else {
			((TextView)findViewById(R.id.pape_edit_main_title)).setText(R.string.app_name);
		}
	}
	
	/** Enables the save button, which a discarded canvas disables. */
	void updateButtonState(boolean enabled) {
		findViewById(R.id.pape_edit_ok_button).setEnabled(enabled);
	}

	/** Shows or hides the help screen. */
	public void onClickHelp(View v) {
		// The overlay's own click listener only hides it. The menu's clickable state is switched
		// only by the two branches below.
		helpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				helpLayout.setVisibility(View.GONE);
			}
		});
		if (helpLayout.getVisibility() == View.GONE) {
			helpLayout.setVisibility(View.VISIBLE);
			editMenu.setClickable(false);
		} else {
			helpLayout.setVisibility(View.GONE);
			editMenu.setClickable(true);
		}
	}

	@Override
	public void logEvent(final String eventName, 
			final Map<String, String> parameterMap) {
		// Events are renamed with a "NU_" prefix when shouldShowAd is true, so "Save" is sent as
		// "NU_Save".
		if(!shouldShowAd()){
			logEventWithParams(eventName, parameterMap);
		} else {
			logEventWithParams("NU_" + eventName, parameterMap);
		}
	}

	@Override
	public void onProgress(int x, int y) {
		stampX = x;
		stampY = y;
	}
	
	/** Template button of the edit menu. */
	void showTemplateMenu(View v) {
		
		// Same toggle pattern as the other menus, using TemplateThumbListFragment.
		FragmentManager manager = getSupportFragmentManager();
		EditOptionFragment.removeOptionMenu(manager);
		if (EditSubMenuFragment.isSubMenuShowing(manager, TemplateThumbListFragment.class)) {
			EditSubMenuFragment.removeSubMenu(manager);
		} else {
			
			TemplateThumbListFragment newFragment = new TemplateThumbListFragment();
			newFragment.showIn(getSupportFragmentManager(), R.id.pape_edit_fl_template_edit_temp_sub_menu);
		}
	}
	
	/** Text button of the edit menu. */
	void showTextMenu(View v) {
		// The draw view's previous selection index is cleared before the text editor slides up
		// from the bottom container.
		drawView.setPreviousSelectIdx(-1);
		FragmentManager fragmentManager = getSupportFragmentManager();
		TextEditFragment newFragment = new TextEditFragment();
		newFragment.showWithAnimation(fragmentManager, R.id.pape_edit_text_edit_container, R.anim.slide_in_from_bottom);
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// A back press closes the text editor if it is showing, and otherwise runs the cancel
		// flow. In both cases any sub-menu is removed and the key is consumed. A power key press
		// is consumed as well. Key releases and other keys go to the default handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN &&
				event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (EditSubMenuFragment.isSubMenuShowing(getSupportFragmentManager(), TextEditFragment.class)) {
				EditSubMenuFragment.removeSubMenu(getSupportFragmentManager());
			} else {
				onClickCancel(null);
			}
		    EditSubMenuFragment.removeSubMenu(getSupportFragmentManager());
		} else if(event.getAction() == KeyEvent.ACTION_DOWN && 
				event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
			// power key is consumed
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
		
	/**
	 * Cancels editing and returns to the previous screen.
	 * @param v
	 */
	public void onClickCancel(View v) {
		// Discarding an edit needs confirmation; with nothing edited the screen returns at once.
		if (getEditState().isEditMode()) {
			showDiscardDialog();
		} else {
			returnToMain();
		}
	}
	
	/** Stops editing and returns to the main screen. */
	private void returnToMain() {
		// The canvas is reset and recovery cleared before leaving, so the next editor launch finds
		// nothing to restore. MainActivity is told which activity called it.
		EditSubMenuFragment.removeSubMenu(getSupportFragmentManager());
		drawView.resetCanvas(true);
		recovery.clear();
		Intent lastIntent = new Intent(getApplication(), MainActivity.class);
        lastIntent.putExtra("calling activity class", PapeEditActivity.class.toString());
        startActivity(lastIntent);
		finish();	
	}

	/** Asks before discarding the current edit. */
	public void showDiscardDialog() {
		// The positive button hands the discard to ClearConfirmClickListener; the negative button
		// just closes the dialog.
		new AlertDialog.Builder(this).setMessage( R.string.discard_edit)
				.setNegativeButton(R.string.text_cancel_btn, null)
				.setPositiveButton(R.string.text_ok_btn,
						new ClearConfirmClickListener(this)).show();
	}

	/**
	 * @param visibility State of progressBar
	 */
	public void setProgressBarVisiblity(int visibility) {
		progressBar.setVisibility(visibility);
	}

	/**
	 * @return papeDrawView 
	 */
	public PapeDrawView getDrawView() {
		return drawView;
	}

	/** 
	 * @return get current state of edit mode
	 */
	public EditModeController getEditState() {
		return editState;
	}
	
	/**
	 * @param mode soft keyboard mode
	 */
	public void setKeyboardMode(int mode) {
		keyboardMode = mode;
	}
	/** 
	 * @return keyboardMode soft keyboard mode
	 */
	public int getKeyboardMode(){
		return keyboardMode;
	}

	/**
	 * The flag is set before the worker thread starts and is reset in onResume.
	 */
	public void onClickOk(View v) {
		// prevents a second save while saving
		if (!saving) {
			saving = true;
			// The composed image is taken on the UI thread before the sub-menu is removed. With a
			// background present the picture is saved as JPEG; without one the PNG copy path is
			// used, since JPEG cannot hold transparency.
			Bitmap tmp = drawView.getImage();
    		EditSubMenuFragment.removeSubMenu(getSupportFragmentManager());
			showSavingDialog();
			final boolean hasBackground = drawView.getBackground() == null ? false
					: true;
			saveImageAsync(tmp, hasBackground);
		}
	}

	/**
	 * Saves the bitmap on a worker thread.
	 * @param bitmap
	 * @param saveAsJpg
	 */
	private void saveImageAsync(final Bitmap bitmap, final boolean saveAsJpg) {
		// The runnable gets the activity, the bitmap and the format flag; the file work then
		// happens off the UI thread.
		new Thread(new BitmapSaveRunnable(this, bitmap, saveAsJpg)).start();
	}
    
    /**
     * Saves the image synchronously.
     * @param overlaedBitmap bitmap to save
     * @param doOrientate true to save as JPEG, false to copy the PNG
     */
    public boolean saveImage(final Bitmap overlaedBitmap, final boolean doOrientate) {
    	// There are three paths, chosen by the launching intent's action. The image-capture action
    	// writes only a JPEG into the app data directory. Any other non-empty action writes
    	// orgBitmap.png plus a JPEG there and records the path. No action writes orgBitmap.png,
    	// then a JPEG or a PNG copy in the app folder on external storage, and records the path.
    	// Success means the final file exists; it is then handed to the media scanner.
    	boolean result = false;
    	
    	String path = null;
    	
    	final String action = getIntent().getAction();
    	String baseDataPath = getAppDataDir();
        // create intermediate directories if not exist  
        File appDirFile = new File(baseDataPath);
        // Makes the app data directory and any missing parents before files are written under it.
        if (!appDirFile.exists()) {  
            appDirFile.mkdirs();  
        } 
    	if(action != null && action.length() > 0){
    		if(action.equals(MediaStore.ACTION_IMAGE_CAPTURE)){
    	        String fileStamp = DateFormat.format("yyyy-MM-dd_kk.mm.ss", System.currentTimeMillis()).toString();
    			path = baseDataPath + "/" + fileStamp + ".jpg";
    			try{
    				// Quality 100 is the highest JPEG quality setting. Each write is retried once
    				// after a GC on OutOfMemoryError, and a second error propagates to the caller.
    				BitmapUtils.saveBitmapFormat(overlaedBitmap, path, Bitmap.CompressFormat.JPEG, 100);
    	    	}catch(OutOfMemoryError e){
    		        Log.d("OOM", "GC");
    		        System.gc();
    	    			BitmapUtils.saveBitmapFormat(overlaedBitmap, path, Bitmap.CompressFormat.JPEG, 100);
    	    	}
    		}
    		else{
				// The PNG of the composed image is stored as orgBitmap.png in the temp photo
				// folder, alongside the JPEG.
				final String orgPath = getOrgBitmapPath();
				try{
		    		BitmapUtils.saveBitmap(overlaedBitmap, orgPath);
		    	}catch(OutOfMemoryError e){
		            Log.d("OOM", "GC");
		            System.gc();
	    			BitmapUtils.saveBitmap(overlaedBitmap, orgPath);
		    	}
			
		    	String fileStamp = DateFormat.format("yyyy-MM-dd_kk.mm.ss", System.currentTimeMillis()).toString();     	
    			path = baseDataPath + "/" + fileStamp + ".jpg";
    			try {
    				BitmapUtils.saveBitmapFormat(overlaedBitmap, path, Bitmap.CompressFormat.JPEG, 100);
    			} catch (OutOfMemoryError e) {
			        Log.d("OOM", "GC");
			        System.gc();
    	    		BitmapUtils.saveBitmapFormat(overlaedBitmap, path, Bitmap.CompressFormat.JPEG, 100);
    			}
	    		
		    	// The saved path goes into the "DecoFilePath" preferences under "filepath", where
		    	// other screens can read it.
		    	SharedPreferences saveFile = getSharedPreferences("DecoFilePath", 0);
		    	SharedPreferences.Editor editor = saveFile.edit();
		    	editor.putString("filepath", path);
				editor.commit();
    		}
    	}
    	else{
			final String orgPath = getOrgBitmapPath();
			try{
				BitmapUtils.saveBitmap(overlaedBitmap, orgPath);
			}catch(OutOfMemoryError e){
		        Log.d("OOM", "GC");
		        System.gc();
    				BitmapUtils.saveBitmap(overlaedBitmap, orgPath);
			}

			// The external save folder is created when missing, like the data directory above.
			String baseSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PETAPIC" + File.separator;			
			// create intermediate directories if not exist
			File fileDir = new File(baseSavePath);
			if (!fileDir.exists()) {  
			    fileDir.mkdirs();  
			}
				
			// doOrientate true writes a fresh JPEG from the bitmap. false copies the PNG written
			// above, so transparency is kept; a failed copy returns false before any media scan.
			if (doOrientate) {
		    	String fileStamp = DateFormat.format("yyyy-MM-dd_kk.mm.ss", System.currentTimeMillis()).toString();
				path = baseSavePath + fileStamp + ".jpg";
		    	try{
		    		BitmapUtils.saveBitmapFormat(overlaedBitmap, path, Bitmap.CompressFormat.JPEG, 100);
		    	}catch(OutOfMemoryError e){
			        Log.d("OOM", "GC");
			        System.gc();
	    			BitmapUtils.saveBitmapFormat(overlaedBitmap, path, Bitmap.CompressFormat.JPEG, 100);
		    	}
			} else {
				String fileStum = DateFormat.format("yyyy-MM-dd_kk.mm.ss", System.currentTimeMillis()).toString();
				
				path = baseSavePath + fileStum + ".png";
				try{
					LocalFileUtil.copyFile(orgPath, path);
				}
				catch(Exception ex){
					ex.printStackTrace();
					return false;
				}
			}
	    	
	    	SharedPreferences saveFile = getSharedPreferences("DecoFilePath", 0);
	    	SharedPreferences.Editor editor = saveFile.edit();
	    	editor.putString("filepath", path);
			editor.commit();
    	}
		
    	// Only an existing file counts as saved. Before Ice Cream Sandwich the image is also
    	// inserted directly with a MIME type chosen by doOrientate.
    	File newFile = new File(path);
		if (!newFile.exists()) {
			result = false;
		} else {
			MediaScanner scanner = MediaScanner.instance;
			scanner.setContext(this.getApplicationContext());
			scanner.broadcastScan(this, path);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				scanner.insertImage(path, doOrientate ? "image/jpeg" : "image/png", getContentResolver());
			}
			result = true;
		}
		return result;
	}	
    
	/**
	 * The parent layout's tag holds the package name. If that package is installed, the flipper is
	 * told to unlock; otherwise the install dialog matching this view's tag is shown and the
	 * dialog display is logged with the package as "from".
	 */
	public void onClickStampKabuseClosed(View view) {
		StampPanelFragment stampFragment = StampPanelFragment.newInstance(stampX,stampY);
		String packageName = ((RelativeLayout) view.getParent()).getTag().toString();
		if (stampFragment.isPackageInstalled(this.getApplicationContext(), packageName)) {
			StampViewFlipper flipper = ((StampViewFlipper) findViewById(R.id.pape_edit_stamp_view_flipper));
			flipper.kabuseAppDownloaded();
		} else {
			DialogFragment dialog = null;
			if (view.getTag().toString().equals("com.privinex.decopic")) {
				// 96 is also the request code that onActivityResult answers by calling
				// kabuseAppDownloaded on the flipper.
				dialog = KabuseDecoDialogFragment.newInstance(shouldShowAd(), 96);
			} else if (view.getTag().toString().equals("com.privinex.cunpic")) {
				dialog = KabuseCunDialogFragment.newInstance(shouldShowAd(), 96);
			} else if (view.getTag().toString().equals("com.privinex.calendar")) {
				dialog = KabusePetacalDialogFragment.newInstance(shouldShowAd(), 96);
			} else if (view.getTag().toString().equals("jp.co.weltalin.android.ycalendar")) {
				dialog = KabuseKantanDialogFragment.newInstance(shouldShowAd(), 96);
			} else if (view.getTag().toString().equals("com.privinex.coletto")) {
				dialog = KabuseColettoDialogFragment.newInstance(shouldShowAd(), 96);
			}
			dialog.show(getSupportFragmentManager(), view.getTag().toString());
			Map<String, String> params = new HashMap<String, String>();
			params.put("from", packageName);
			if(!this.shouldShowAd()){
				this.logEventWithParams("AppInstalledPalet_InstallDialogShow", params);
			} else {
				this.logEventWithParams("NU_AppInstalledPalet_InstallDialogShow", params);
			}
		}
	}
	
	/**
	 * The flipper is refreshed first. Then the state is reported using this view's tag as the
	 * package and the grandparent layout's tag as the source.
	 */
	public void onClickStampKabuseOpened(View view) {
		StampViewFlipper flipper = ((StampViewFlipper) findViewById(R.id.pape_edit_stamp_view_flipper));
		flipper.kabuseChanged();
		
		reportKabuseState(view.getTag().toString(), ((LinearLayout) view.getParent().getParent()).getTag().toString());
	}
	
	/**
	 * For each known package the matching open flag is checked. A preinstalled value of 1 gives
	 * "<from>_Installed", 0 gives "<from>_NotInstalled", and any other value adds nothing. For
	 * example, from "Palette" with value 0 gives root "Palette_NotInstalled". The event is sent
	 * only when a root was added.
	 */
	private void reportKabuseState(String packageName, String from) {
		KabusePrefs pref = new KabusePrefs(this.getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		if (packageName.equals("com.privinex.decopic")) {			
			if (pref.isKabuseOpen()) {
				if (pref.getPreinstalled() == 1) {
					params.put("root", from+"_Installed");
				} else if (pref.getPreinstalled() == 0) {
					params.put("root", from + "_NotInstalled");
				} 
			}
		} else if (packageName.equals("com.privinex.cunpic")) {
			if (pref.isKabuseOpenCun()) {
				if (pref.getPreinstalledCun() == 1) {
					params.put("root", from+"_Installed");
				} else if (pref.getPreinstalledCun() == 0) {
					params.put("root", from + "_NotInstalled");
				} 
			}
		} else if (packageName.equals("com.privinex.calendar")) {
			if (pref.isKabuseOpenPetacal()) {
				if (pref.getPreinstalledPetacal() == 1) {
					params.put("root", from+"_Installed");
				} else if (pref.getPreinstalledPetacal() == 0) {
					params.put("root", from + "_NotInstalled");
				} 
			}
		} else if (packageName.equals("jp.co.weltalin.android.ycalendar")) {
			if (pref.isKabuseOpenKantan()) {
				if (pref.getPreinstalledKantan() == 1) {
					params.put("root", from+"_Installed");
				} else if (pref.getPreinstalledKantan() == 0) {
					params.put("root", from + "_NotInstalled");
				} 
			}
		} else if (packageName.equals("com.privinex.coletto")) {
			if (pref.isKabuseOpenColetto()) {
				if (pref.getPreinstalledColetto() == 1) {
					params.put("root", from+"_Installed");
				} else if (pref.getPreinstalledColetto() == 0) {
					params.put("root", from + "_NotInstalled");
				} 
			}
		}
		if (params.size() > 0) {
			if (!this.shouldShowAd()) {
				this.logEventWithParams("AppInstalledPalet_UnLock", params);
			} else {
				this.logEventWithParams("NU_AppInstalledPalet_UnLock", params);
			}
		}
	}

	public void onClickStampItem(View view) {
		onClickStampItem(view, true);
	}

	/**
	 * The sub-menu closes even when the tag is missing. The tag is a drawable name resolved
	 * through getIdentifier. With callUpdateUndoList false nothing is added, but edit mode and
	 * logging still happen. A failed add returns before edit mode.
	 */
	public void onClickStampItem(View view, boolean callUpdateUndoList) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		EditSubMenuFragment.removeSubMenu(fragmentManager);
		
		if (view.getTag() == null)
			return;
		
		String filename = (String) view.getTag();
		if (callUpdateUndoList) {
			// getIdentifier yields 0 when no drawable of that name exists in this package.
			int stampId = getResources().getIdentifier(filename, "drawable", getPackageName());
			boolean success = drawView.addResourceImage(stampId, (int) canvasWidth, (int) canvasHeight);
			if (!success) {
				return;
			}
		}
		getEditState().enterEditMode();
		this.logEventWithMaterial("Count_Stamp", filename+".png");
		Log.d("onClickStampItem", "finish");
	}

	public void onClickDateStampItem(View view) {
		onClickDateStampItem(view, true);
	}

	/**
	 * The picker starts at the current time and gets -1 in place of an image index, unlike
	 * changeDateStamp, which passes the selected stamp's index.
	 */
	public void onClickDateStampItem(View view, boolean callUpdateUndoList) {
		if (view.getTag() == null)
			return;
		ViewGroup host = (ViewGroup) findViewById(R.id.pape_edit_fragment_container);
		host.setVisibility(View.VISIBLE);
		showDatePicker(host, view.getTag().toString(), -1, callUpdateUndoList);
	}
	
	/**
	 * The overload without a time starts at now. The overload without callUpdateUndoList passes
	 * true.
	 */
	private void showDatePicker(final ViewGroup host, final String tag, final int idx, final boolean callUpdateUndoList) {
		showDatePicker(host, tag, System.currentTimeMillis(), idx, callUpdateUndoList);
	}

	private void showDatePicker(final ViewGroup host, final String tag, final long dateInMills, final int idx) {
		showDatePicker(host, tag, dateInMills, idx, true);
	}
	
	private void showDatePicker(final ViewGroup host, final String tag, final long dateInMills, final int idx, final boolean callUpdateUndoList) {
		DatePickerFragment datePickerFragment = DatePickerFragment
				.newInstance(tag, callUpdateUndoList, dateInMills, idx);
		datePickerFragment.showIn(getSupportFragmentManager(), host.getId());
	}
	
	public void refreshEditor() {
		getEditState().enterEditMode();
	}

	/**
	 * Adds the entry at scale 1.0, bounded by the current canvas size.
	 */
	public boolean addBitmapEntry(final BitmapEntry entry){
		return drawView.addCropResult(entry, (int)canvasWidth, (int)canvasHeight, 1.0f);
	}
	
	/** Adds a rendered time stamp, which is saved and restored as a time stamp. */
	public boolean addStamp(final BitmapEntry entry){
		return drawView.addCropResultFit(false, true, entry, (int)canvasWidth, (int)canvasHeight, 1.0f);
	}
	
	public boolean replaceImage(int idx, BitmapEntry newBitmapPair) {
		return drawView.replaceImage(idx, newBitmapPair);
	}
	
	public void onClickTimeStampItem(View view) {
		onClickTimeStampItem(view, true);
	}
	
	/**
	 * Unlike the date path, this closes the sub-menu before checking the tag.
	 */
	private void onClickTimeStampItem(View view, boolean callUpdateUndoList) {
		EditSubMenuFragment.removeSubMenu(getSupportFragmentManager());
		if (view.getTag() == null)
			return;
		ViewGroup host = (ViewGroup) findViewById(R.id.pape_edit_fragment_container);
		host.setVisibility(View.VISIBLE);

		showTimePicker(host, view.getTag().toString(), -1, callUpdateUndoList);
	}

	private void showTimePicker(final ViewGroup host, final String tag, final int idx, final boolean callUpdateUndoList) {
		showTimePicker(host, tag, System.currentTimeMillis(), idx, callUpdateUndoList);
	}

	private void showTimePicker(final ViewGroup host, final String tag, final long timeInMills, final int idx) {
		showTimePicker(host, tag, timeInMills, idx, true);
	}

	private void showTimePicker(final ViewGroup host, final String tag, final long timeInMills, final int idx, final boolean callUpdateUndoList) {
		// The sub-menu is removed again right before the picker is shown in the host container.
		TimePickerFragment timePicker = TimePickerFragment.newInstance(tag, callUpdateUndoList, timeInMills, idx);
		EditSubMenuFragment.removeSubMenu(getSupportFragmentManager());
		timePicker.showIn(getSupportFragmentManager(), host.getId());
	}
	
	/**
	 * If the other app's package is installed, its splash activity is launched; otherwise a view
	 * intent opens its store page.
	 */
	public void onClickDECOPIC(View view) {
		Intent intent= new Intent();
		if ( isPackageInstalled("com.privinex.decopic") ) {
			// installed: launch it
			intent.setClassName("com.privinex.decopic",  "apps.android.dita.activity.SplashActivity");
			startActivity(intent);
		}
		else {
			// not installed: open the market page
			intent.setAction(Intent.ACTION_VIEW) ;
			intent.setData(Uri.parse("market://details?id=com.privinex.decopic")) ;
			startActivity(intent);
		}
	}
	
	public void onClickSetting(View v) {
		startActivity(new Intent(getApplicationContext(),UserInfoConfigTopActivity.class));
	}

	/**
	 * setUndo runs first so the change can be undone. A template image asks for a new photo
	 * (requests 109 and 110). A text image opens the editor filled with the four text parameters.
	 * Any other image is cropped unless a crop is running. A view marks cropPending and saves by
	 * index; the photo result paths pass null and take saveCrop.
	 */
	public void cropImage(View view) {
		drawView.setUndo();
		if (selectedImageType == SelectedImageType.TemplateImage) {
			PhotoSelectUIManager.show(this, new PhotoSelectDialogFragment4cropImage());
		} else if (selectedImageType == SelectedImageType.TextImage) {
			String[] textParams = drawView.getTextParams(drawView.getSelectIdx());
			TextEditFragment newFragment = TextEditFragment.newInstance(textParams[0],textParams[1],textParams[2],textParams[3]);
			newFragment.showIn(getSupportFragmentManager(),R.id.pape_edit_text_edit_container);
		} else {
			if(!isCropping){
				if (view != null) {
					cropPending = true;
					drawView.saveCropIndex(view, drawView.getSelectedCropId());
				} else {
					drawView.saveCrop(view);
				}
			}
		}
	}
	
	/**
	 * The filter screen gets the selected crop id and answers on 117 for template images or 116
	 * for normal images. A text selection starts nothing, although the undo snapshot is still
	 * taken.
	 */
	public void onClickFilter(final View v) {
		drawView.setUndo();
		if (selectedImageType == SelectedImageType.TemplateImage) {
			Intent intent = new Intent(this, FilterActivity.class);
			intent.putExtra("INDEX_ID", drawView.getSelectedCropId());
			startActivityForResult(intent, 117);
		} else if (selectedImageType == SelectedImageType.NormalImage) {
			Intent intent = new Intent(this, FilterActivity.class);
			intent.putExtra("INDEX_ID", drawView.getSelectedCropId());
			startActivityForResult(intent, 116);
		}
	}

	public void removeImage(View view) {
		// The message says text or picture depending on the selected item. DeleteClickListener
		// carries out the removal.
		int message = drawView.hasText(drawView.getSelectIdx()) ? R.string.delete_text_msg : R.string.delete_pic_msg;
		new AlertDialog.Builder(this).setNegativeButton(R.string.text_cancel_btn, null).setMessage(message)
			.setPositiveButton(R.string.text_ok_btn, new DeleteClickListener(this, view)).show();
	}
	
	public void shadowImage(View view) {
		// The shadow state is flipped for the selected item, and the option menu is updated to
		// show the new state.
		boolean hasShadow = !drawView.getSelectedHasShadow();
		drawView.setShadow(view, drawView.getSelectIdx(), drawView.getSelectedCropId(), hasShadow);
		EditOptionFragment.updateOptionMenu(getSupportFragmentManager(), 1, hasShadow, drawView.hasText(drawView.getSelectIdx()));
	}

	public void toFrontImage(View view) {
		// An undo snapshot is taken before the item moves one step toward the front; toBackImage
		// does the same before moving it back.
		drawView.setUndo();
		drawView.swapWithNext(view);		
	}

	public void toBackImage(View view) {
		drawView.setUndo();
		drawView.swapWithPrevious(view);
	}
	
	public void changeDateStamp(View view) {
		EditOptionFragment.removeOptionMenu(getSupportFragmentManager());
		int idx = drawView.getSelectIdx();
		// Only a selected index inside the image list opens the picker. Its stored stamp time is
		// passed as the picker's starting time.
		if (idx >= 0 && idx < drawView.getAllImageCounts() && drawView.isDateStamp(idx)) {
			ViewGroup host = (ViewGroup) findViewById(R.id.pape_edit_fragment_container);
			host.setVisibility(View.VISIBLE);
			showDatePicker(host, drawView.getStampCode(idx),
					drawView.getStampTime(idx), idx);
		}
	}
	
	/**
	 * The same rule as changeDateStamp, for time stamps: a selection of -1 or an index past the
	 * image list opens nothing.
	 */
	public void changeTimeStamp(View view) {
		EditOptionFragment.removeOptionMenu(getSupportFragmentManager());

		int idx = drawView.getSelectIdx();
		if (idx >= 0 && idx < drawView.getAllImageCounts() && drawView.isTimeStamp(idx)) {
			ViewGroup host = (ViewGroup) findViewById(R.id.pape_edit_fragment_container);
			host.setVisibility(View.VISIBLE);
			showTimePicker(host, drawView.getStampCode(idx),
					drawView.getStampTime(idx), idx);
		}
	}

	@Override
	public Integer getScreenWidth() {
		return super.getScreenWidth();
	}
	@Override
	public Integer getScreenHeight() {
		return super.getScreenHeight();
	}
	
	/** 
     * @return height of the top layout
     */
    public int getTopLayoutHeight() {
    	return topLayout.getHeight();
    }
    
    /**
     * @return top of the edit menu
     */
    public int getEditMenuTop() {
    	return editMenu.getTop();
    }

/**
 * Request codes: 98 gallery photo and 101 camera photo for the canvas; 110 and 109 the same for a
 * template frame, which go on to crop request 112. 108, 116 and 117 are crop and filter results;
 * 111 relaunches a returned intent; 113, 114 and 115 are the background pick, crop and camera
 * steps; 96 refreshes the stamp flipper. Anything else goes to the superclass. Branches that
 * return early skip the final GC.
 */
@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK && requestCode == 98) {
		// photo picked from the gallery
		try {
			// The DATA column gives a file path when the provider has one. With no row, an error
			// or no cursor, the content is copied to the cache instead.
			final String[] filePathColumn = { MediaStore.Images.Media.DATA };

			final Cursor cursor = this.getContentResolver().query(
					        data.getData(), filePathColumn, null, null, null);
			String picturePath = null;
			
	        if (cursor != null) {
	        	try {
		            if (cursor.moveToFirst()) {
		                picturePath = cursor.getString(0);
		            } else {
		            	picturePath = null;
		            }
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        		picturePath = null;
	        	}
	            cursor.close();
	        }
	        
	        if (picturePath == null) {
		        	picturePath = BitmapUtils.copyUriToCache(this, data.getData());
	        }
	        
	        if(picturePath == null) {
	        	Toast.makeText(PapeEditActivity.this, getString(R.string.pick_photo_error), Toast.LENGTH_LONG).show();
	        	return;
	        }

			ExifInterface exif;
			try {
				exif = new ExifInterface(picturePath);
			} catch (IOException e) {
				Toast.makeText(PapeEditActivity.this, getString(R.string.pick_photo_error), Toast.LENGTH_LONG).show();
				return;
			}
			int degrees = 0;
			// The EXIF string is compared with "Orientation: " plus the constant, so
			// ORIENTATION_ROTATE_90 (6) matches "Orientation: 6" and gives 90 degrees. Unmatched
			// values keep 0.
			final String orientation = getExifAttribute(exif, ExifInterface.TAG_ORIENTATION);
			if (orientation.equalsIgnoreCase("Orientation: " + ExifInterface.ORIENTATION_ROTATE_90)) {
				degrees = 90;
			} else if (orientation.equalsIgnoreCase("Orientation: " + ExifInterface.ORIENTATION_NORMAL)) {
				degrees = 0;
			} else if (orientation.equalsIgnoreCase("Orientation: " + ExifInterface.ORIENTATION_ROTATE_270)) {
				degrees = 270;
			} else if (orientation.equalsIgnoreCase("Orientation: " + ExifInterface.ORIENTATION_ROTATE_180)) {
				degrees = 180;
			}

			// The target width is the screen width minus 50 dp. For 90 and 270 degrees the height
			// is scaled, because it becomes the width after rotation. Example: width 1080 at
			// density 3 gives 930; a 1860-wide unrotated bitmap scales by 0.5, and a 2480-high
			// bitmap rotated 90 scales by 0.375.
			Bitmap bitmap = BitmapUtils.decodeFileSampled(picturePath, screenWidth - (int) (screenDensity * 50));

			final float scace;
			
			// fit the picture into the screen width minus a margin
			if(degrees == 0 || degrees == 180){
				scace = (float)(screenWidth - (int) (screenDensity * 50) )/ (float)(bitmap.getWidth());
			}
			else{
				scace = (float)(screenWidth - (int) (screenDensity * 50) )/ (float)(bitmap.getHeight());
			}

			// preRotate followed by postScale rotates the source first and then scales the rotated
			// result.
			final Matrix matrix = new Matrix();
			matrix.preRotate(degrees);

			matrix.postScale(scace, scace);
			Bitmap in;
			try {
			in = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError exception) {
				System.gc();
				in = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}

			// createBitmap can return the source itself when the matrix changes nothing, so the
			// original is recycled only when a new bitmap was made.
			if (in != bitmap) bitmap.recycle();
			drawView.addBitmap(in, 0, 0);
    		
	        // The temp copy is named after the selected crop id read right after adding, for
	        // example tmpCrop3.png. A save error from lack of memory is only logged.
	        try {
	        	String noString = Integer.toString(drawView.getSelectedCropId());
	        	BitmapUtils.saveBitmap(in, getTmpPhotoDir() + "tmpCrop" + noString + ".png");
	        } catch (OutOfMemoryError exception) {
	        	Log.e("ErrorDebug", "TmpFileSaveError");
	            System.gc();
	        }
	        in.recycle();
			
			// Edit mode is entered and a crop is started with a null view, which takes the
			// saveCrop path. The pick count is raised so recovery knows a photo was placed.
			getEditState().enterEditMode();
			
			cropImage(null);
			
			recovery.setPickNum(recovery.getPickNum() + 1);

		} catch (Exception e) {
			Toast.makeText(PapeEditActivity.this, getString(R.string.pick_photo_error), Toast.LENGTH_LONG).show();			
			e.printStackTrace();
		}
	} else if (resultCode == RESULT_OK && requestCode == 110) {
		// photo picked from the gallery for a template frame
		try {
			// Same path resolution as request 98, but here a missing cursor row leads straight to
			// the cache copy.
			final String[] filePathColumn = { MediaStore.Images.Media.DATA };

			final Cursor cursor = this.getContentResolver().query(
					        data.getData(), filePathColumn, null, null, null);
			String picturePath;
	        if (cursor != null) {
	        	try {
	        		picturePath = cursor.moveToFirst() ? cursor.getString(0) : null;
	        	} finally {
	        		cursor.close();
	        	}
	        } else {
	        	picturePath = null;
	        }
	        
	        if (picturePath == null) {
	        	picturePath = BitmapUtils.copyUriToCache(this, data.getData());
	        }

			ExifInterface exif;
			try {
				exif = new ExifInterface(picturePath);
			} catch (IOException e) {
				Toast.makeText(PapeEditActivity.this, getString(R.string.pick_photo_error), Toast.LENGTH_LONG).show();
				return;
			}
			// Unknown orientation values fall back to 0 degrees.
			int degrees;
			final String orientation = getExifAttribute(exif, ExifInterface.TAG_ORIENTATION);
			if (orientation.equalsIgnoreCase("Orientation: " + ExifInterface.ORIENTATION_ROTATE_90)) {
				degrees = 90;
			} else if (orientation.equalsIgnoreCase("Orientation: " + ExifInterface.ORIENTATION_NORMAL)) {
				degrees = 0;
			} else if (orientation.equalsIgnoreCase("Orientation: " + ExifInterface.ORIENTATION_ROTATE_270)) {
				degrees = 270;
			} else if (orientation.equalsIgnoreCase("Orientation: " + ExifInterface.ORIENTATION_ROTATE_180)) {
				degrees = 180;
			} else {
				degrees = 0;
			}

			Bitmap bitmap = BitmapUtils.decodeFileSampled(picturePath, screenWidth - (int) (screenDensity * 50));

			final float scace;
			if(degrees == 0 || degrees == 180){
				scace = (float)(screenWidth - (int) (screenDensity * 50) )/ (float)(bitmap.getWidth());
			}
			else{
				scace = (float)(screenWidth - (int) (screenDensity * 50) )/ (float)(bitmap.getHeight());
			}

			final Matrix matrix = new Matrix();
			matrix.preRotate(degrees);
			matrix.postScale(scace, scace);
			Bitmap in;
			try {
				in = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError exception) {
				System.gc();
				in = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}

			// Template-frame photos share the single file tmpCrop.png, with no crop id in the
			// name, for PapeCropActivity to read.
			String path = getTmpPhotoDir() + "tmpCrop.png";
			try {
				BitmapUtils.saveBitmapSync(in, path, true);
			} catch (OutOfMemoryError e) {
				System.gc();
				BitmapUtils.saveBitmapSync(in, path, true);
			}
			in.recycle();

			// The template and crop type ids come from the "template_id" preferences. The crop
			// result returns as request 112.
			SharedPreferences savePath = getSharedPreferences("template_id", 0);
			Intent intent = new Intent(this, PapeCropActivity.class);
			intent.putExtra("INDEX_ID", drawView.getSelectedCropId());
			intent.putExtra("TEMP_ID", savePath.getString("template_id", nullString));
			intent.putExtra("CROP_ID", savePath.getString("crop_type_id", nullString));
			startActivityForResult(intent, 112);
			recovery.setPickNum(recovery.getPickNum() + 1);
		} catch (Exception e) {
			Toast.makeText(PapeEditActivity.this, getString(R.string.pick_photo_error), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	} else if (resultCode == RESULT_OK && requestCode == 101) {
		// photo taken with the camera
		Bitmap bitmap = BitmapUtils.decodeFileSampled(getOrgBitmapPath(), screenWidth);

		// The camera picture in orgBitmap.png is decoded to the screen width without any EXIF
		// rotation, then saved as tmpCrop<id>.png like a gallery photo.
		drawView.addBitmap(bitmap, 0, 0);

        String noString = Integer.toString(drawView.getSelectedCropId());
        String path = getTmpPhotoDir() + "tmpCrop" + noString + ".png";
        try {
        	BitmapUtils.saveBitmap(bitmap, path);
        } catch (OutOfMemoryError e) {
            System.gc();
            BitmapUtils.saveBitmap(bitmap, path);
        }
        bitmap.recycle();
		
		// A null result intent or a missing isCamera extra defaults to cropping.
		getEditState().enterEditMode();
		
		// isCamera false: the system cropper has already cut the picture.
		if (data == null || data.getBooleanExtra("isCamera", true)) {
			cropImage(null);
		}
		
		recovery.setPickNum(recovery.getPickNum() + 1);
	} else if (resultCode == RESULT_OK && requestCode == 109) {
		// photo taken with the camera for a template frame
		Bitmap bitmap = BitmapUtils.decodeFileSampled(getOrgBitmapPath(), screenWidth);
		
		// The camera path for a template frame writes the shared tmpCrop.png and opens
		// PapeCropActivity. Unlike the gallery path, it leaves the pick count unchanged.
		String path = getTmpPhotoDir() + "tmpCrop.png";
		try{
			BitmapUtils.saveBitmapSync(bitmap, path, true);
		}catch(OutOfMemoryError e){
			System.gc();
			BitmapUtils.saveBitmapSync(bitmap, path, true);
		}
		bitmap.recycle();

		SharedPreferences savePath = getSharedPreferences("template_id", 0);
		Intent intent = new Intent(this, PapeCropActivity.class);
		intent.putExtra("INDEX_ID", drawView.getSelectedCropId());
		intent.putExtra("TEMP_ID", savePath.getString("template_id", nullString));
		intent.putExtra("CROP_ID", savePath.getString("crop_type_id", nullString));
		startActivityForResult(intent, 112);
    } else if (resultCode == RESULT_OK && requestCode == 108) {
    	// The crop result is applied to the selected item using its crop id, and a pending crop
    	// marker is cleared.
    	drawView.applyFilter(drawView.getSelectIdx(), drawView.getSelectedCropId());
    	getEditState().enterEditMode();
		if(cropPending){
			cropPending = false;
		}
    } else if (resultCode == RESULT_OK && requestCode == 116) {
    	// Same as 108, but the fixed id -400 is passed instead of the selected crop id.
    	drawView.applyFilter(drawView.getSelectIdx(), -400);
    	getEditState().enterEditMode();
		if(cropPending){
			cropPending = false;
		}
    } else if (resultCode == 15 && requestCode == 116) {
    	// nothing to do
    } else if (resultCode == RESULT_OK && requestCode == 112) {
		// The template crop and filter results apply with the flag set to true; 117 passes -400 as
		// the id, as 116 does.
		drawView.applyFilterWithFlag(drawView.getSelectIdx(), true, drawView.getSelectedCropId());
		getEditState().enterEditMode();
    } else if (resultCode == RESULT_OK && requestCode == 117) {
    	drawView.applyFilterWithFlag(drawView.getSelectIdx(), true, -400);
    	getEditState().enterEditMode();
    } else if (resultCode == 15 && requestCode == 117) {
    	// nothing to do
	} else  if (resultCode != RESULT_OK && requestCode == 108) {
    	// A cancelled crop of a freshly picked photo (no pending marker) deletes that last image,
    	// and leaves edit mode when no images remain. A cancelled re-crop only clears the marker.
    	EditOptionFragment.removeOptionMenu(getSupportFragmentManager()); 
		if (!cropPending) {
			drawView.deleteLast();
			if (drawView.getImageCount() <= 0) {
				getEditState().exitEditMode();
			}
		} else {
			cropPending = false;
		}
    } else if (resultCode == RESULT_OK && requestCode == 111) {	    	
    	// The returned intent is started and this editor finishes with recovery cleared; a null
    	// intent is ignored.
    	if(data != null) {
    		recovery.clear();
    		startActivity(data);
    		finish();
    	}
	} else if(resultCode == RESULT_OK && requestCode == 113) {
		// image picked as background
            AlertDialog.Builder builder = buildPreviewDialog(data.getData());
            builder.show();
	} else if(resultCode == RESULT_OK && requestCode == 114) {
		// cropped image for the background
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
				+ getPackageName() + "/tmpPhoto/.tmpAlbum.png";
		setBackgroundFromPhoto(path);
    } else if(resultCode == RESULT_OK && requestCode == 115) {
		// The background camera step leaves its picture in orgBitmap.png.
		String path = getOrgBitmapPath();
    	setBackgroundFromPhoto(path);
	} else if(requestCode == 96) {
		// The flipper is refreshed only while the activity is not finishing and the view exists.
		StampViewFlipper flipper = ((StampViewFlipper) findViewById(R.id.pape_edit_stamp_view_flipper));
		if (!isFinishing() && flipper != null) flipper.kabuseAppDownloaded();
	} else {
		super.onActivityResult(requestCode, resultCode, data);
	}
	System.gc();
}

    /**
     * @return path of the original image
     */
    private String getOrgBitmapPath() {
    	// With Environment.getDataDirectory() as /data and a package p, this gives
    	// /data/data/p/tmpPhoto//orgBitmap.png; the doubled slash resolves like a single one.
    	return getTmpPhotoDir() + "/orgBitmap.png";
    }
        
    /**
     * @return directory for temporary photos
     */
    private String getTmpPhotoDir() {
    	return getAppDataDir() + "/tmpPhoto/";
    }
    
    /**
     * @return data directory of this app
     */
    private String getAppDataDir() {
    	return Environment.getDataDirectory().getAbsolutePath() + "/" + "data" + "/" + getPackageName();
    }

	public FontTableDao getFontTableDao() {
		return fontTableDao;
	}
	
	/**
	 * Applies the selected background.
	 * @param curBgInfo background info
	 */
	public void applyBackgroundInfo(BackgroundInfo curBgInfo) {
		// neither bundled nor downloaded yet
		if ( !curBgInfo.isPreinstalled && !curBgInfo.isDownloaded) {
			// Logging and currentBackgroundId are updated here even when only a download was
			// started, before the background is actually shown.
			startBackgroundDownload(curBgInfo.backgroundFileName, false);
		} else {
			applyBackgroundType(curBgInfo);
		}
		if(TextUtils.isEmpty(curBgInfo.name)){
			this.logEventWithMaterial("Count_Background", "default");
			currentBackgroundId = "bg_default";
		}
		else{
			this.logEventWithMaterial("Count_Background", curBgInfo.name);
			currentBackgroundId = curBgInfo.name;
		}
		
	}

	private void applyBackgroundType(BackgroundInfo curBgInfo) {
		// Marker strings in the path field select special actions: transparent clears the
		// background and shows the tab menu, photo starts the photo picker, and unfigured opens
		// the color palette. Any other value is a real image path or resource name.
		if("peta:transparent".equals(curBgInfo.localBackgroundFilePath)){
			clearBackground();
			updateCanvasSize(false);
			updateBackgroundMenu(true);
		}
		else if("peta:photo".equals(curBgInfo.localBackgroundFilePath)){
			// photo as background
			takePhotoAsBackground();
		}
		else if("peta:unfigured".equals(curBgInfo.localBackgroundFilePath)){
			// show color palette
			updateColorMenu(true);
		}
		else{
			// clear old bg
			clearBackground();
			applyBackground(curBgInfo.localBackgroundFilePath, curBgInfo.isPreinstalled);
		}
	}

	private void clearBackground() {
		// The old drawable's callback is detached after it is removed, so it no longer refers to
		// the draw view.
		Drawable oldBackground = drawView.getBackground();
		drawView.setBackgroundDrawable(null);
		if(oldBackground != null) oldBackground.setCallback(null);
	}

	/**
	 * The canvas is first reset to the default non-square size. A bundled image is found by
	 * resource name, falling back to the default background for an empty name. A stored file is
	 * decoded through decodeFileScaled. Each decode is retried once after a GC on
	 * OutOfMemoryError.
	 */
	void applyBackground(final String bgName, final boolean isRes) {
            BitmapDrawable bgDrawable = null;
            updateCanvasSize(false);
            backgroundResId = "";
            if (isRes) {
            	
            	int resId = R.drawable.bg_default;
                    if (!TextUtils.isEmpty(bgName)) {
                        resId = getResources().getIdentifier(bgName,"drawable",getPackageName());
                    }
                    backgroundResId = Integer.toString(resId);
                	try{
                		bgDrawable = new BitmapDrawable(
                            getResources(), 
                            BitmapUtils.decodeResource(getResources(), resId, 0));
                	}catch(OutOfMemoryError exception){
                		System.gc();
                		bgDrawable = new BitmapDrawable(
                                getResources(), 
                                BitmapUtils.decodeResource(getResources(),resId, 0));
                	}
            } else {
                // background file on storage
                backgroundResId = "file://" + bgName;
                try {
                	bgDrawable = new BitmapDrawable(
                            getResources(), 
                            BitmapUtils.decodeFileScaled(
                                    bgName, 
                                    160, 
                                    getScreenDensityDpi(), 
                                    0
                                    ));
                } catch (OutOfMemoryError exception) {
                	System.gc();
                    bgDrawable = new BitmapDrawable(
                            getResources(), 
                            BitmapUtils.decodeFileScaled(
                                    bgName, 
                                    160, 
                                    getScreenDensityDpi(), 
                                    0
                                    ));
                }
            }
            
            // Square images tile in both directions and keep the background tab menu. Other images
            // clear it.
            if(bgDrawable.getIntrinsicWidth() == bgDrawable.getIntrinsicHeight()) {
            	// square images are tiled
            	bgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            	updateBackgroundMenu(true);
            } else {
            	updateBackgroundMenu(false);
            }
            drawView.setBackgroundDrawable(bgDrawable);
            recovery.setBackground(backgroundResId);
    	    recovery.setBackgroundType(
    	            BackgroundType.IMAGE);
	}
	

	public void setBackgroundColor(int color) {
		drawView.setBackgroundColor(color);
		// %08x prints the int as eight hex digits, so opaque red 0xFFFF0000 becomes "#ffff0000"; a
		// negative int is shown as its two's-complement bits.
		String colorStr = String.format("#%08x", color);
		recovery.setBackground(colorStr);
	    recovery.setBackgroundType(
	            BackgroundType.COLOR);
	}
	/**
	 * The default canvas size travels in the fragment arguments so the camera intent can ask for
	 * that size. Results return as 115 (camera) or 113 (gallery).
	 */
	private void takePhotoAsBackground() {
		PhotoSelectUIManager.PhotoSelectDialogFragment fragment = new PhotoSelectDialogFragment4takePhotoAsBackground();
		Bundle bundle = new Bundle();
		bundle.putInt("defaultCanvasWidth", defaultCanvasSize[0]);
		bundle.putInt("defaultCanvasHeight", defaultCanvasSize[1]);
		fragment.setArguments(bundle);
		PhotoSelectUIManager.show(this, fragment);
	}

	/**
	 * Acts only while the background list is the sub-menu showing. True shows its tab menu and
	 * false clears the sub-menu.
	 */
	private void updateBackgroundMenu(final boolean switchTabVisibility) {
		final FragmentManager manager = getSupportFragmentManager();
		if (EditSubMenuFragment
				.isSubMenuShowing(manager, BackgroundThumbListFragment.class)) {
			BackgroundThumbListFragment thumbListFragment = 
					(BackgroundThumbListFragment)EditSubMenuFragment.findSubMenu(manager);
			
			if (switchTabVisibility) {
				thumbListFragment.showTabMenu();
			} else {
				thumbListFragment.clearSubMenu();
			}
		}
	}
	
	/**
	 * Expects the background list to be the current sub-menu, since the found fragment is cast to
	 * BackgroundThumbListFragment.
	 */
	private void updateColorMenu(final boolean switchTabVisibility) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		BackgroundThumbListFragment menuFragment 
			= (BackgroundThumbListFragment) EditSubMenuFragment.findSubMenu(fragmentManager);
		if (switchTabVisibility) {
			menuFragment.showColorPalette();
		} else {
			menuFragment.clearSubMenu();
		}
	}
	
	void applyBackgroundAndTemplate(final String name, final boolean isRes){
		applyBackground(name, isRes);
		
		if(pendingTemplate != null && !TextUtils.isEmpty(pendingTemplate.layoutXml)) {

				// The layout XML is parsed as UTF-8. Coordinates use a 320-wide base, so with a
				// canvas 720 wide at density 3 the factor is 720/320/3 = 0.75, and an item x of
				// 100 lands at 100*3*0.75 = 225 px.
				try {
					ParseResult result = new StampXmlParser().parse(new ByteArrayInputStream(pendingTemplate.layoutXml
							.getBytes("UTF-8")));

			    // template coordinates are based on a width of 320
			    float density = (float)canvasWidth / 320 / screenDensity;
				// Each item is a bitmap stamp, a text, a date stamp, or a crop frame (the last
				// branch), placed in list order.
				for (StampData data : result.items) {
					if (data.isBitmap) {
						int input = getResources().getIdentifier(data.kind
								, "drawable", getPackageName());
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						options.inPurgeable = true;
						
						Bitmap bitmap;
						// A downloaded stamp is read from the files directory as <kind>.png and
						// skipped if it cannot be decoded. A bundled one is decoded from resources
						// and retried in ARGB_4444 after an OutOfMemoryError.
						if(!data.isBundled){
							String fileName = LocalFileUtil.getFilesDirectory(getApplicationContext()) + data.kind + ".png";
							try{
								bitmap = BitmapUtils.decodeFileScaled(fileName, 160, getScreenDensityDpi(), 0);
							}catch (OutOfMemoryError error){
								System.gc();
								bitmap = BitmapUtils.decodeFileScaled(fileName, 160, getScreenDensityDpi(), 0);
							}
							if(bitmap == null) continue;
							
						}else{
							try {
								bitmap = BitmapFactory.decodeResource(getResources(), input, options);
							} catch (OutOfMemoryError exception) {
								System.gc();
								options.inPreferredConfig = Bitmap.Config.ARGB_4444;
								bitmap = BitmapFactory.decodeResource(getResources(), input, options);
							}
						}
						// A NullPointerException from adding is rethrown with the stamp kind and
						// resource id in the message.
						try {
							drawView.addBitmapAt(bitmap,
											(int) ( data.x * screenDensity * density),
											(int)( data.y * screenDensity * density),
											data.scale * density ,data.angle,	true);
						}catch(NullPointerException e){
							throw new NullPointerException("failed to add Stamp. Stamp kind is " + data.kind + ". Resource id is " + input);
						}
					} else if (data.isText) {
						Typeface typeface;
						// Downloaded fonts load from the fonts directory; bundled ones from the
						// assets "font/" folder.
						if(!data.isBundledFont){
							typeface = TypefaceCache.loadTypeface(this,getFontsDir()+"/"+data.fontName, data.isBundledFont);
						}else{
							typeface = TypefaceCache.loadTypeface(this,"font/" + data.fontName, true);
						}
						drawView.setPreviousSelectIdx(-1);
						drawView.addTextFull(data.text, data.textColor, typeface, data.fontName
								, data.x * screenDensity * density, data.y * screenDensity * density, data.scale * density, data.angle,
								data.textStyle, data.textEffect, true);
					} else if (data.isDateStamp) {
						// A date stamp is rendered with the current time in the format named by
						// its kind, with angle 0.
						long currentMills = System.currentTimeMillis();
						TextImageRenderer textImageRenderer = new TextImageRenderer(this,
								currentMills, getScreenDensity() );
						textImageRenderer.loadDaystampFormat(data.kind);
						drawView.addBitmapWithId(textImageRenderer.render(),data.kind,currentMills,data.x * screenDensity * density, data.y * screenDensity * density, data.scale * density, 0.0F, true);
					} else {
						// the kind holds the resource name before the first comma
						String tmpName = data.kind.split(",")[0];
						int input = getResources().getIdentifier(tmpName,
								"drawable", getPackageName());
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						options.inPurgeable = true;
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeResource(
									getResources(), input, options);
						} catch (OutOfMemoryError exception) {
							System.gc();
							options.inPreferredConfig = Bitmap.Config.ARGB_4444;
							bitmap = BitmapFactory.decodeResource(
									getResources(), input, options);
						}

						// Crop frames get the full kind and the crop type so a photo can later be
						// cropped into them. The decoded bitmap is recycled right after being
						// added.
						drawView.addBitmapWithMatrix(bitmap,
								(int) ( data.x * screenDensity * density),
								(int)( data.y * screenDensity * density),
								data.scale * density ,data.angle,
								data.kind, data.cropType);
						bitmap.recycle();
					}
				}
				System.gc();
				this.logEventWithMaterial("Count_Template", pendingTemplate.name);
				
				// The template name becomes the current background id only when parsing succeeded.
				// pendingTemplate stays set after the template is applied.
				currentBackgroundId = pendingTemplate.name;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			}
        }
	}
	
	/**
	 * Applies a template once its fonts, stamps and background are available.
	 * @param template selected template
	 */
	public void selectTemplate(final TemplateInfo template) {
		// In edit mode a confirmation dialog hands the template to ConfirmClickListener. Otherwise
		// the template starts only when no download is running; while busy the tap is ignored.
		final boolean isEdit = getEditState().isEditMode();
		
		if (isEdit) {
			new AlertDialog.Builder(this).setMessage(R.string.discard_edit_template)
					.setNegativeButton(R.string.text_cancel_btn, null)
					.setPositiveButton(R.string.text_ok_btn, 
							new ConfirmClickListener(this, template)).show();
		} else if (!isBusy) {
			pendingTemplate = template;
			beginTemplate(template);
		}
	}
	
	void beginTemplate(final TemplateInfo template) {
		// Resets the font position so prepareTemplate starts at the first font.
		templateIndex = 0;
		prepareTemplate(template);
	}
	
	/** Downloads the missing fonts one after another, then continues with the stamps. */
	void prepareTemplate(final TemplateInfo template) {
		// Works as a resumable loop. Fonts already on storage are marked downloaded and skipped.
		// The first missing font is requested and the loop breaks; a later call resumes at
		// templateIndex. Example "A,B,C" with A present: B is requested at index 1, and once the
		// index reaches 3 the fonts are finished.
		if(template.fontsBundled || template.fontsDownloaded) {
			prepareTemplateImages(template);
		} else {
			// A second start while the first font request is still at index 0 is ignored.
			if(isBusy && templateIndex == 0) return;
			isBusy = true;
			
			// An empty list splits into one empty name. downloadFont then clears isBusy and
			// returns without a request, and the loop has already broken.
			final String[] fontsToDownload = template.fontNames.split(",");
			
			while (templateIndex < fontsToDownload.length) {
				// check local storage if the font file exists
				if (!TextUtils.isEmpty(fontsToDownload[templateIndex])
						&& LocalFileUtil.fileExists( 
								getFontsDir() + "/" + fontsToDownload[templateIndex] ) ) {
					getFontTableDao().markDownloaded("" + fontsToDownload[templateIndex]
					                                 , getFontsDir() + "/" + fontsToDownload[templateIndex]);
				} else {
					downloadFont(fontsToDownload[templateIndex]);
					// continued when the download finishes
					break;
				}
				templateIndex++;

			}
			// All done
			if(templateIndex >= fontsToDownload.length){
				// Once every font is present, the busy lock is released and the stamp step
				// follows.
				getTemplateTableDao().markFontDownloaded(getTemplateTableDao());
				dismissProgress();
				isBusy = false;
				prepareTemplateImages(template);
			}
		}
	}
	
	private void prepareTemplateImages(final TemplateInfo template) {
		// When stamps need fetching, a non-cancelable spinner is shown and ImageSaveThread gets
		// the template and the dialog.
		if(template.stampsBundled || template.stampsDownloaded ){
			handleTemplateStep(template);
		} else {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.text_stamp_download));
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.show();
			ImageSaveThread t = new ImageSaveThread(this, template, dialog);
			t.start();
		}
	}
	
	void handleTemplateStep(final TemplateInfo template) {
		// A missing background is downloaded with forTemplate true; otherwise the template is
		// applied at once.
		if (template.backgroundBundled || template.backgroundDownloaded) {
			applyTemplate(template);
		} else {
			startBackgroundDownload(template.backgroundDownloadName, true);
		}
	}
	
	private void applyTemplate(final TemplateInfo template) {
		// The old background and all canvas items are removed before the template's background and
		// items are placed.
		clearBackground();
		drawView.clearAll();
		applyBackgroundAndTemplate(template.backgroundName, template.backgroundBundled);
	}
	
	/**
	 * Marks the activity busy.
	 * @return false if it was busy already
	 */
	public boolean tryLockBusy() {
		// Returns true and sets the flag when it was clear; returns false and leaves it set when
		// it was already set.
		boolean result = true;
		if (isBusy) {
			result = false;
		} else {
			isBusy = true;
		}
		return result;
	}
	
	public void unlockBusy() {
		isBusy = false;
	}
	
	/** Once the network is gone no download can finish, so the busy lock is released. */
	public void updateNetworkStatus() {
		// Checked on demand; when the device is connected the lock is left as it is.
		if (!NetworkClient.isNetworkConnected(this)) {
			unlockBusy();
		}
	}
	
	/**
	 * @return directory of the downloaded fonts
	 */
	public String getFontsDir() {
		// A mounted external storage holds fonts under the app folder named by the sdcard_app_dir
		// string; otherwise they go under the internal data directory.
		return Environment.getExternalStorageState().equalsIgnoreCase("mounted")
				? Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.sdcard_app_dir) + "/fonts"
				: Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/fonts";
	}
	
	final String getBackgroundsDir() {
		return Environment.getDataDirectory().getPath() + "/data/com.privinex.petapic/backgrounds";
	}
	
	private void startBackgroundDownload(final String name, final boolean forTemplate) {
		// Nothing starts while busy. An empty name releases the lock at once. Otherwise a
		// background progress dialog (type 2) is shown and the loading runnable is posted to the
		// main-thread handler.
		if (!isBusy) {
			isBusy = true;
			if (TextUtils.isEmpty(name)) {
				isBusy = false;
			} else {
				showProgressDialog(10000, 2);
				handler.post(new CancellableLoadRunnable(this, forTemplate, name));
			}
		}
	}
	
	final boolean checkStampsDownloaded(final TemplateInfo template){
		final String[] stampsToDownload = template.stampNames.split(",");
		boolean result = true;
		// Example "a,b": a is present and b downloads, so the result is true and the table records
		// a stamp download; if b fails or throws, the result is false.
		for (int i = 0; i < stampsToDownload.length; i++) {
			// Stamps already in the files directory are skipped. An empty name counts as missing.
			// A failed or throwing download makes the whole result false.
			if (TextUtils.isEmpty(stampsToDownload[i])
					|| !LocalFileUtil.existsInFilesDir(getApplicationContext(), 
							stampsToDownload[i] + ".png")) {
				boolean downloaded = false;
				try {
					downloaded = LocalFileUtil.downloadFile(
									com.cf.linno.android.LocaleUtil.serverUrl("http://static.platform.example/static/petapic/stamp/android/" + stampsToDownload[i]
											+ ".png"),
									stampsToDownload[i] + ".png",
									getApplicationContext());
				} catch (Exception e) {
				}
				if(downloaded) {
					templateTableDao.markStampDownloaded(templateTableDao);
				} else {
					result = false;
				}
			}
		}
		return result;
	}
	
	/** 
	 * Downloads a single font.
	 * @param fontName Font Name to download
	 */
	private void downloadFont(final String fontName){
		// An empty name releases the lock and requests nothing. The progress dialog is opened only
		// for the first font, so later fonts in the same chain reuse it. The shared callback is
		// set to type 1 before the request.
		if(TextUtils.isEmpty(fontName)) {
			isBusy = false;
			return;
		}
		if(templateIndex == 0) showProgressDialog(10000, 1);
		
		cancellationToken = new LiApiHandler.LiCancellationToken();
		downloadCallback.setDownloadType(1);
		liApiClient.downloadFont(fontName,
				getFontsDir(),
				cancellationToken, 
				downloadCallback);
	}
	
	/**
	 * Shows the progress dialog.
	 * @param max
	 * @param type 1: font, 2: background, 4: template
	 */
	public void showProgressDialog(final int max, final int type) {
		// A new dialog replaces the field on each call, then starts at progress 0 of max.
		createProgressDialog(type);

		progressDialog.setMax(max);
		progressDialog.setProgress(0);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * Ignored when no progress dialog exists yet.
	 */
	public void setProgressDialogProgress(int max, int progress) {
		if(progressDialog != null) {
			progressDialog.setMax(max);
			progressDialog.setProgress(progress);
		}
	}
	
	private void createProgressDialog(final int type) {
		progressDialog = new ProgressDialog(this);

		// Type 1 titles it for fonts, 2 for backgrounds and 4 for templates; any other type leaves
		// it without a title. Back-key presses go to BackKeyListener.
		if (type == 1) {
			progressDialog.setTitle(R.string.text_download_font);
		} else if (type == 2) {
			progressDialog.setTitle(R.string.text_download_background);
		} else if (type == 4) {
			progressDialog.setTitle(R.string.text_download_template);
		}
		progressDialog.setMessage(getString(R.string.please_wait_msg));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(10000);
		progressDialog.setProgress(0);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new BackKeyListener(this));
	}
	

	/** Closes the progress dialog. */
	public void dismissProgress(){
		// After dismissing, progress and max are reset to 0 and 10000, so the next showing starts
		// empty.
		if( progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog.setProgress(0);
			progressDialog.setMax(10000);
		}
	}

	/** Computes the default canvas size with an aspect ratio of 1:1.33. */
	private void computeCanvasSize() {
		// The width keeps a 20 dp margin; the height subtracts the content top plus 130, times
		// density. Example: a 1080x1920 display at density 3 with top 0 gives 1020 and 1530;
		// 1530/1020 = 1.5 exceeds 1.33, so the size is 1020x1356. A flatter area is bounded by its
		// height instead.
		defaultCanvasSize  = new int[2];
		
		int realTop = getWindow().findViewById(android.R.id.content).getTop();
		Display disp = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		float maxWidth = (float)disp.getWidth() - 20f*screenDensity;
		float maxHeight = (float)disp.getHeight() - (float) ( realTop + 130)*screenDensity;
		if(maxHeight/maxWidth > 1.33f){
			defaultCanvasSize[0] = (int)(maxWidth );
			defaultCanvasSize[1] = (int)(maxWidth * 1.33f);
		}else{
			defaultCanvasSize[0] = (int)(maxHeight / 1.33f );
			defaultCanvasSize[1] = (int)(maxHeight );
		}
	} 
	
	/**
	 * Resizes the canvas.
	 * @param isSDCardImage true for a square canvas
	 */
	private void updateCanvasSize(final boolean isSDCardImage) {
		// The canvas is resized only when it differs from the target. The target is default width
		// by default height, or width by width for a square. Example with 1020x1356: a square
		// request on a 1020x1356 canvas gives 1020x1020.
		if( ((!isSDCardImage)
				&&
				(canvasWidth != defaultCanvasSize[0]
		          || canvasHeight != defaultCanvasSize[1])
		  )||
		  ( ( isSDCardImage )
				  &&
				  (canvasWidth != defaultCanvasSize[0]
				   || canvasHeight != defaultCanvasSize[0])
		  )
		){
			canvasWidth = defaultCanvasSize[0];
			canvasHeight = isSDCardImage ? defaultCanvasSize[0] : defaultCanvasSize[1];
			ViewGroup.LayoutParams lp = drawView.getLayoutParams();
			lp.width = (int)canvasWidth;
			lp.height = (int)canvasHeight;
			drawView.setLayoutParams(lp);
		}
	}

	/**
	 * The dialog is built on first use and shown only if not already showing.
	 */
	private void showSavingDialog() {
		if (savingDialog == null) {
			createSavingDialog();
		}
		if(!savingDialog.isShowing()) savingDialog.show();
	}
	
	private void createSavingDialog() {
		// The dialog is not cancelable, so it stays up until dismissed.
		savingDialog = new ProgressDialog(this);
		String message = getResources().getString(R.string.saving_saving);
		savingDialog.setMessage(message);
		savingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		savingDialog.setCancelable(false);
		// SavingDialogDismissListener runs whenever the saving dialog closes.
		savingDialog.setOnDismissListener(new SavingDialogDismissListener(this));
	}
	
	/**
	 * The field is set to null even when the dialog was not showing, so the next save creates a
	 * new one.
	 */
	final void dismissSavingDialog(){
		if(savingDialog != null && savingDialog.isShowing()) savingDialog.dismiss();
		savingDialog = null;
	}
	
	
	/**
	 * The old background is cleared first. If the decode runs out of memory, it retries as
	 * purgeable RGB_565. Landscape pictures are turned upright and stored as customizedbg.png for
	 * recovery. A square picture makes the canvas square. If no bitmap results, only the clearing
	 * has happened.
	 */
	private void setBackgroundFromPhoto(String path) {
		clearBackground();
		
		String newPath = getTmpPhotoDir() + "customizedbg.png";
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtils.decodeFile(path);
		} catch (OutOfMemoryError exception) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(path, options);

		}
		
		if(bitmap != null) {
			if(bitmap.getWidth() > bitmap.getHeight()){
				// landscape images are rotated to portrait
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
				if(rotatedBitmap != bitmap){
					bitmap.recycle();
					bitmap = rotatedBitmap;
				}
				
			}
			
			// The possibly rotated copy is written to the temp folder; recovery refers to this
			// file rather than the source path.
			BitmapUtils.saveBitmap(bitmap, newPath);
			
			updateCanvasSize(bitmap.getWidth() == bitmap.getHeight());
			
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			drawable.setGravity(Gravity.TOP | Gravity.CLIP_HORIZONTAL);
			drawView.setBackgroundDrawable(drawable);

			recovery.setBackground(newPath);
		    recovery.setBackgroundType(
		            BackgroundType.IMAGE);
			
		// Logging and the photo background id happen only when a bitmap was decoded.
		this.logEventWithMaterial("Count_Background", "photo");
		currentBackgroundId = "bg_photo";
		}
	}
	
	/**
	 * Closes both the option menu and any sub-menu.
	 */
	public void onClickSwitchTab(View v) {
			EditOptionFragment.removeOptionMenu(getSupportFragmentManager());
			EditSubMenuFragment.removeSubMenu(getSupportFragmentManager());
	}
	
	/**
	 * The "square" tag sets the height equal to the default width; any other tag restores the
	 * default height. The button for the current shape is disabled and the width is left as it is.
	 */
	public void onClickSwitchRectangle(View v) {
		final Button swWideBtn = (Button) findViewById(R.id.pape_viewChangeWide);
		final Button swStandardBtn = (Button) findViewById(R.id.pape_viewChangeSquare);
		if("square".equals(v.getTag())){
			swStandardBtn.setEnabled(false);
			swWideBtn.setEnabled(true);
			canvasHeight = defaultCanvasSize[0];
		}else{
			swWideBtn.setEnabled(false);
			swStandardBtn.setEnabled(true);
			canvasHeight = defaultCanvasSize[1];
		}
		ViewGroup.LayoutParams params = drawView.getLayoutParams();
		params.width = (int) canvasWidth;
		params.height = (int) canvasHeight;
		drawView.setLayoutParams(params);
	}
        
		
	
	/** Builds the dialog that previews the picked background image. */
	private AlertDialog.Builder buildPreviewDialog(final Uri uri) {
		
		// The media provider's id and orientation give a mini thumbnail. Cropping is needed when
		// there is no thumbnail or the orientation is 90 or 270. The positive button goes to
		// UriCancelClickListener and the negative one to UriOpenClickListener, both with the uri
		// and that flag.
		boolean isNeedCrop = false;
		
		ImageView preview = new ImageView(this);
		
		ContentResolver resolver = getContentResolver();
		
		int orientation = 0;

		Bitmap thumb = null;
		
		Cursor cursor = null;
		try {
		  cursor = resolver.query(
			uri,
			new String[] {
					  MediaStore.Images.ImageColumns._ID,
					  MediaStore.Images.ImageColumns.ORIENTATION
			},
			null,
			null,
			null
		  );
		  
		  if( (cursor != null) && (cursor.moveToFirst()) )
		  {
			int id = cursor.getInt(0);
			orientation = cursor.getInt(1);
			
			thumb = MediaStore.Images.Thumbnails.getThumbnail(
			  resolver,
			  id,
			  MediaStore.Images.Thumbnails.MINI_KIND,
			  null
			);
		  }
		} catch(Exception e ) {
			e.printStackTrace();
		}
		if( cursor != null ) {
			cursor.close();
		}
		
		// without orientation info, a portrait image is detected from its bounds
		if( (thumb != null) && (orientation == 0) )
		{
			// Only the image bounds are decoded here, so no pixel memory is spent on this check.
			InputStream image_stream = null;
			
			try {
				image_stream = resolver.openInputStream(uri);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(image_stream, null, opt);
				
				// Example: a 3000 wide, 4000 high image with no stored orientation counts as 90
				// and therefore needs cropping.
				if(opt.outHeight > opt.outWidth)
					orientation = 90;
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				try {
					if(image_stream != null)
					image_stream.close();
				} catch (IOException e) {
				}
			}
		}

		if(thumb != null){

			preview.setImageBitmap(thumb);
			preview.setScaleType(ImageView.ScaleType.FIT_XY);
			preview.setAdjustViewBounds(true);
		}
		if(thumb == null
        || ((orientation == 90) || (orientation == 270))) {
		isNeedCrop = true;
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	    alertDialog.setTitle(R.string.choice_pic_msg)
		        .setPositiveButton(R.string.txt_btn_cangeFocus,
			        new UriCancelClickListener(this, uri, isNeedCrop))
		        .setNegativeButton(R.string.btn_create_bg,
			        new UriOpenClickListener(this, uri, isNeedCrop));
	    alertDialog.setView(preview);

		return alertDialog;
	}
	
	/**
	 * Starts the system crop activity for the picked background image.
	 *  @param uri
	 *  @param cropBG true for a square crop
	 *  @param isPortrait true for a portrait crop
	 */
	void launchCropIntent(final Uri uri,
			final boolean cropBG, final boolean isPortrait) {
		// A NullPointerException anywhere in this method ends it without a crop or a message.
		try{
		String fullPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Android/data/" + getPackageName() + 
					"/tmpPhoto/.tmpAlbum.png";
		  
		// When the path is missing, mkdirs creates it and its parents as directories. The exists
		// and delete pair below then removes that last empty directory, leaving the parent folders
		// for the crop output file.
		File f = new File(fullPath);
		if (!f.exists()) {
			f.mkdirs();
			Log.d(getClass().getName() , "tmpPhotoフォルダ作成"); 
		}
		  
		File f2 = new File(fullPath);
		if (f2.exists()) {
		  f2.delete();
		}

		// The crop output size follows defaultCanvasSize: a square background gives width by
		// width, portrait gives width by height, and landscape swaps them. With 1020x1356 these
		// are 1020x1020, 1020x1356 and 1356x1020. The aspect ratio equals the output size.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setData(uri);
		
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f2));
		
		int outputX,outputY;
		if(cropBG) {
			outputX = defaultCanvasSize[0];
			outputY = defaultCanvasSize[0];
		} else {
			if(isPortrait){
				outputX = defaultCanvasSize[0];
				outputY = defaultCanvasSize[1];
			}else{
				outputX = defaultCanvasSize[1];
				outputY = defaultCanvasSize[0];
			}
		}
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		
		// On success the result returns as request 114, which reads this same output path.
		try {
			// If no activity handles the crop action, an error message is shown.
			startActivityForResult(intent, 114);
			System.gc();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(PapeEditActivity.this, getString(R.string.cropfail_dialog_message), Toast.LENGTH_LONG).show();
		}
		} catch (NullPointerException e) {
		}
		
	}
	
	public TemplateTableDao getTemplateTableDao() {
		return templateTableDao;
	}
	
	public BackgroundTableDao getBackgroundTableDao() {
		return backgroundTableDao;
	}

	// kind of the image that was selected last
	public enum SelectedImageType {
		/**
		 * cropImage and onClickFilter branch on these values. onClickPhoto sets NormalImage.
		 */
		NormalImage, TemplateImage, TextImage
	}

	/**
	 * The camera and gallery request codes match the onActivityResult branches that place a photo
	 * on the canvas.
	 */
	public static class PhotoSelectDialogFragment4PhotoMenu extends
	        PhotoSelectUIManager.PhotoSelectDialogFragment {

	    @Override
	    public int getCameraRequestCode() {
	        return 101;
	    }

	    @Override
	    public int getGalleryRequestCode() {
	        return 98;
	    }
	}

	/**
	 * Template frames use 109 and 110, and both lead to PapeCropActivity.
	 */
	public static class PhotoSelectDialogFragment4Template extends
	        PhotoSelectUIManager.PhotoSelectDialogFragment {

	    @Override
	    public int getCameraRequestCode() {
	        return 109;
	    }

	    @Override
	    public int getGalleryRequestCode() {
	        return 110;
	    }
	}

	/**
	 * Uses the same codes as the template dialog, so re-picking a template image takes the same
	 * crop path.
	 */
	public static class PhotoSelectDialogFragment4cropImage extends
	        PhotoSelectUIManager.PhotoSelectDialogFragment {

	    @Override
	    public int getCameraRequestCode() {
	        return 109;
	    }

	    @Override
	    public int getGalleryRequestCode() {
	        return 110;
	    }
	}

	/**
	 * Codes 115 and 113 lead to setBackgroundFromPhoto and the preview dialog.
	 */
	public static class PhotoSelectDialogFragment4takePhotoAsBackground extends
	        PhotoSelectUIManager.PhotoSelectDialogFragment {

		// passes the expected canvas size to the camera
		@Override
		public void configureCameraIntent(Intent intent) {
			// Reads the size stored by takePhotoAsBackground; a missing key yields 0 through
			// Bundle.getInt.
			Bundle bundle = getArguments();
			int width = bundle.getInt("defaultCanvasWidth");
			int height = bundle.getInt("defaultCanvasHeight");
			intent.putExtra("intent_param_expected_width", width);
			intent.putExtra("intent_param_expected_height", height);
		}

		@Override
		public int getCameraRequestCode() {
			return 115;
		}

		@Override
		public int getGalleryRequestCode() {
			return 113;
		}
	}
}
