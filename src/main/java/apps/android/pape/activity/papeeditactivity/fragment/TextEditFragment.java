/*
 * Drives the text-editing screen. onCreateView builds the EditText from the newInstance arguments,
 * along with a font list, color swatches, phrase and date buttons and a calendar picker, and small
 * listener classes route each event back into this fragment's package-private fields and methods.
 * FontOnItemClickListener sets typeface and fontName before it calls applyTypeface. A date button
 * tap sets mDateFormat and opens the picker, and insertPickedDate later formats the picked date
 * with that pattern. The other methods use rootView or editText, so onCreateView must run first.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import apps.android.common.util.FontInfo;
import apps.android.common.util.LocalFileUtil;
import apps.android.common.util.NetworkClient;
import apps.android.pape.R;
import apps.android.pape.activity.KeyValuePair;
import apps.android.pape.activity.PapeEditActivity;
import apps.android.pape.activity.TextGroup;
import apps.android.pape.activity.papeeditactivity.PhraseTemplates;
import apps.android.pape.adapter.FontListAdapter;
import apps.android.pape.common.PapeAbstractCalendarPicker;
import apps.android.pape.common.PapeCalendarController;
import apps.android.pape.common.TypefaceCache;

import com.cf.linno.android.FontApi;
import com.cf.linno.android.LiApiHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TextEditFragment extends EditSubMenuFragment {
	
	View rootView;
	Button okButton;
	Button clearButton;
	EditText editText;
	private FontDownloadListener apiListener;
	/**
	 * Null until the first color is chosen; onClickTextColor clears this swatch's mark before
	 * marking the next one.
	 */
	ImageView selectedSwatch = null;
	private static final Typeface defaultTypeface = Typeface.SANS_SERIF;
	Typeface typeface = defaultTypeface;
	/**
	 * Compared by exact file name in getFontIndent and applyFontPadding. onCreateView overwrites
	 * it from the "font_name" argument, which may be null.
	 */
	String fontName = "SANS_SERIF";
	/**
	 * Opaque black until onClickTextColor parses a swatch tag.
	 */
	int textColor = 0xff000000;
	/**
	 * onCreateView attaches the shared color listener to each of these views. Each one must carry
	 * a tag that Color.parseColor accepts, or onClickTextColor throws IllegalArgumentException.
	 */
	private static final int[] colorSwatchIds = new int[] {
		R.id.text_edit_swatch_black,
		R.id.text_edit_swatch_white,
		R.id.text_edit_swatch_brown1,
		R.id.text_edit_swatch_brown2,
		R.id.text_edit_swatch_brown3,
		R.id.text_edit_swatch_brown4,
		R.id.text_edit_swatch_brown5,
		R.id.text_edit_swatch_brown6,
		R.id.text_edit_swatch_brown7,
		R.id.text_edit_swatch_brown8,
		R.id.text_edit_swatch_blue1,
		R.id.text_edit_swatch_blue2,
		R.id.text_edit_swatch_blue3,
		R.id.text_edit_swatch_blue4,
		R.id.text_edit_swatch_green1,
		R.id.text_edit_swatch_green2,
		R.id.text_edit_swatch_green3,
		R.id.text_edit_swatch_green4,
		R.id.text_edit_swatch_green5,
		R.id.text_edit_swatch_green6,
		R.id.text_edit_swatch_green7,
		R.id.text_edit_swatch_pink1,
		R.id.text_edit_swatch_pink2,
		R.id.text_edit_swatch_pink3,
		R.id.text_edit_swatch_purple1,
		R.id.text_edit_swatch_purple2,
		R.id.text_edit_swatch_purple3,
		R.id.text_edit_swatch_purple4,
		R.id.text_edit_swatch_purple5,
		R.id.text_edit_swatch_red1,
		R.id.text_edit_swatch_red2,
		R.id.text_edit_swatch_red3,
		R.id.text_edit_swatch_red4,
		R.id.text_edit_swatch_red5,
		R.id.text_edit_swatch_red6,
		R.id.text_edit_swatch_yellow1,
	};
	FontListAdapter fontListAdapter;
	/**
	 * Stays "yyyy/MM/dd" until onDateFormatClick replaces it with the tapped button's pattern, so
	 * a picked date is formatted like the button's label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
	/**
	 * Both lists are cleared and refilled on each rebuild, so repeated calls do not pile up
	 * groups.
	 */
	private final List<TextGroup> dateGroups = new ArrayList<TextGroup>();
	private final List<TextGroup> phraseGroups = new ArrayList<TextGroup>();
	
	/**
	 * The keys written here are the ones onCreateView reads back. Gravity "right" and "center" are
	 * recognised and anything else means left; a color with no matching swatch tag falls back to
	 * the first swatch.
	 */
	public static TextEditFragment newInstance(String message, String color, String font_name, String gravity) {
		Bundle intentParams = new Bundle();
		intentParams.putString("message",message);
		intentParams.putString("color",color);
		intentParams.putString("font_name",font_name);
		intentParams.putString("text_gravity",gravity);
		
		TextEditFragment fragment = new TextEditFragment();
		fragment.setArguments(intentParams);
		
		return fragment;
	}
	
	/**
	 * Built once in onCreateView with apiListener; every sendRequest download goes through it.
	 */
	private FontApi apiClient = null;

	/**
	 * Replaced with a fresh token on each sendRequest call.
	 */
	LiApiHandler.LiCancellationToken cancellationToken = null;
	
	/**
	 * Order matters here. The adapter and network client come first because the list and
	 * sendRequest need them, and editText must be found before the arguments are applied, since
	 * selectColorByTag and loadTypeface both write to it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PapeEditActivity activity = (PapeEditActivity) getActivity();

		// Does nothing if the adapter already exists.
		initFontAdapter();

		apiListener = new FontDownloadListener(this, activity);
		
		apiClient = activity.getPapeView().createNetClient(apiListener);

		// fonts from the server list show once their sample images are here
		for (FontInfo info : activity.getFontTableDao().queryFontsWithoutSampleImage()) {
			// Each font missing a sample image gets its own client and ThumbDownloader, and the
			// image is saved under the files directory.
			activity.getPapeView().createNetClient(new ThumbDownloader(activity.getFontTableDao(), info))
					.downloadFont(info.sampleImgName, activity.getFilesDir().getPath(), null, null);
		}
		
		rootView = inflater.inflate(R.layout.act_edit_text, container, false);
		
		okButton = (Button) rootView.findViewById(R.id.text_edit_ok_button);
		okButton.setOnClickListener(new TextOkClickListener(this));
		
		clearButton = (Button) rootView.findViewById(R.id.text_edit_clear_button);
		clearButton.setOnClickListener(new TextClearClickListener(this));
		
		editText = (EditText) rootView.findViewById(R.id.text_edit_edittext);
		// At this point this is the default SANS_SERIF; a "font_name" argument may replace it
		// below.
		editText.setTypeface(typeface);

		TextEditWatcher textEditWatcher = new TextEditWatcher(this);
		editText.addTextChangedListener(textEditWatcher);

		rootView.findViewById(R.id.text_edit_cancel_button).setOnClickListener(new TextCancelClickListener(this));

		rootView.findViewById(R.id.text_edit_subcancel_button).setOnClickListener(new TextSubCancelClickListener(this));

		rootView.findViewById(R.id.text_edit_mode_phrase).setOnClickListener(new PhraseModeClickListener(this));

		rootView.findViewById(R.id.text_edit_mode_keyboard).setOnClickListener(new KeyboardModeClickListener(this));

		Bundle intent = getArguments();
		
		// Without arguments no swatch is selected and the default font is kept.
		if (intent == null) {
			editText.setText("");
			editText.setGravity(Gravity.LEFT);
		} else {
			String text = intent.getString("message");
			String color = intent.getString("color");
			// Assigned even when the key is missing, so fontName can become null; loadTypeface and
			// applyTypeface then leave the font alone.
			fontName = intent.getString("font_name");
			String textGravity = intent.getString("text_gravity");
		
			editText.setText(text);
			// For example, "center" gives CENTER_HORIZONTAL, while null or any other string gives
			// LEFT.
			if ("right".equals(textGravity)) {
				editText.setGravity(Gravity.RIGHT);
			} else if ("center".equals(textGravity)) {
				editText.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				editText.setGravity(Gravity.LEFT);
			}

			selectColorByTag(color);

			// loadFontFile reads the fontName field just assigned above, not this argument.
			loadTypeface(fontName);
		}

		ListView fontListView = (ListView) rootView.findViewById(R.id.text_edit_fonts);

		fontListView.setOnItemClickListener(new FontOnItemClickListener(this));
		fontListView.setAdapter(fontListAdapter);
		// Frees each row's bitmaps as rows scroll out of view.
		fontListView.setRecyclerListener(new FontRowRecyclerListener(this));
		
		rootView.findViewById(R.id.text_edit_color_area).setBackgroundColor(Color.argb(255, 170, 170, 170));

		ImageButton keyboardShowButton = (ImageButton) rootView.findViewById(R.id.text_edit_keyboard_show);

		keyboardShowButton.setOnClickListener(new ShowKeyboardClickListener(this));

		TextColorClickListener onClickListener = new TextColorClickListener(this);
		
		for (int id : colorSwatchIds) {
			rootView.findViewById(id).setOnClickListener(onClickListener);
		}
		
		showPhrases();
		
		// Date buttons first show the current time; insertPickedDate later rebuilds them for a
		// picked date.
		refreshDates(System.currentTimeMillis());
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the field lets initFontAdapter build a new adapter if the view is created again.
		fontListAdapter.close();
		fontListAdapter = null;
	}
	
	/**
	 * 指定された typeface をエディットテキストに適用する
	 */
	public void applyTypeface(){
		// Skipped when either value is missing. For example, fontName null keeps the current
		// typeface and text.
		if(typeface != null && !TextUtils.isEmpty(fontName)) {
			editText.setTypeface(typeface, Typeface.NORMAL);
			int indent = getFontIndent(fontName);
			String editTxt = editText.getText().toString();
			// For example, with "Petra_Script_EF_Alternate.ttf" the text "Hi" becomes "  Hi". It
			// is left alone if it already starts with a space, so switching from a one-space font
			// still leaves one space.
			if(indent > 0){
				if(editTxt.length() > 0 && !editTxt.substring(0,1).equals(" ") ){
					editText.setText(StringUtils.repeat(" ", indent) + editText.getText().toString());
				}
			}else{
				// Any font with indent 0 trims the text, removing the spaces a previous font
				// added, along with any leading or trailing whitespace the user typed.
				editText.setText(editText.getText().toString().trim());
			}
			applyFontPadding(fontName, editText);
		}
	}

	/**
	 * Only "comesinhandy.ttf" turns font padding off, and every other name turns it back on, so
	 * switching away restores the default.
	 */
	private void applyFontPadding(final String pFontName, final EditText pText) {
		if (pText != null) {
			if ("comesinhandy.ttf".equals(pFontName)) {
				pText.setIncludeFontPadding(false);
			} else {
				pText.setIncludeFontPadding(true);
			}
		}
	}
	
	
	/**
	 * フォントによって左スペースの調整
	 */
	private int getFontIndent(String font){
		int indent = 0;
		// Exact, case-sensitive file-name matches; unknown names, null included, give 0.
		if("Petra_Script_EF_Alternate.ttf".equals(font)){
			indent = 2;
		}else if("Prophecy_Script.ttf".equals(font) || "Guestservice.ttf".equals(font) || "CloudsAndBlue.ttf".equals(font)){
			indent = 1;
		}else{
			indent = 0;
		}
		return indent;
	}

	/**
	 * Rebuilds either the phrase container or the date container. Each group becomes a title
	 * TextView followed by a vertical layout holding one horizontal row of buttons per inner list.
	 * Each button shows the pair's key and keeps its value as the tag that the click handlers
	 * read: the text to insert for phrases, or "<millis>,<pattern>" for dates.
	 */
	private void populateGroups(boolean isPhrase) {

		PapeEditActivity activity = (PapeEditActivity) getActivity();
		
		ViewGroup scrollView = (ViewGroup) rootView.findViewById(
			isPhrase ? R.id.text_edit_phrases : R.id.text_edit_dates);
		// Clearing first keeps repeated calls, such as after each picked date, from stacking
		// duplicate buttons.
		scrollView.removeAllViews();

		List<TextGroup> textGroups = isPhrase ? phraseGroups : dateGroups;

		for (TextGroup group : textGroups) {
			TextView titleView = new TextView(activity);
			titleView.setText(group.title);
			titleView.setPadding(10, 5, 0, 5);
			// Packed ARGB: -2236963 is 0xFFDDDDDD, an opaque light gray.
			titleView.setTextColor(-2236963);
			titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Packed ARGB: -666286008 is 0xD8494848, with alpha 216 of 255.
			titleView.setBackgroundColor(-666286008);
			LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			titleLayout.setMargins(0, 0, 0, 10);
			scrollView.addView(titleView, titleLayout);
			
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);

			for (ArrayList<KeyValuePair> row : group.groups) {
				LinearLayout rowLayout = new LinearLayout(activity);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);

				for (KeyValuePair item : row){
					Button button = new Button(activity);
					button.setText(item.key);
					button.setTag(item.value);
					button.setBackgroundResource(R.drawable.form_list_button);
					if (isPhrase){
						button.setOnClickListener(new PhraseClickListener(this));
					}
					else{
						button.setOnClickListener(new DateFormatClickListener(this));
					}
					LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					buttonLayout.setMargins(15, 0, 0, 10);
					rowLayout.addView(button, buttonLayout);
				}

				layout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			scrollView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}


	private void showPhrases() {
		// Cleared before PhraseTemplates fills it, so each call starts fresh.
		phraseGroups.clear();
		PhraseTemplates.addAllTemplates(getActivity(), phraseGroups);
		populateGroups(true);
	}

	private void refreshDates(long date) {
		buildDateItems(date);

		populateGroups(false);
	}

	/**
	 * Each tag is "<millis>,<pattern>", and onDateFormatClick splits it at the first comma. A "和"
	 * before the pattern marks it for the Japanese locale. For
	 * example, date 1400000000000 gives the tag "1400000000000,MM/dd".
	 */
	private void buildDateItems(long date) {
		// Saved so the default locale changed below can be restored at the end.
		Locale defaultLocale = Locale.getDefault();
		String dateString = String.valueOf(date);

		ArrayList<ArrayList<KeyValuePair>> dateGroup = new ArrayList<ArrayList<KeyValuePair>>();
	    ArrayList<KeyValuePair> dateLine = new ArrayList<KeyValuePair>();

		dateGroups.clear();

		// The label is the date formatted now, and the tag keeps the pattern so onDateFormatClick
		// can reformat a date picked later.
		dateLine.add(new KeyValuePair(DateFormat.format("yyyy.MM.dd", date).toString(), (dateString + ",yyyy.MM.dd")));
		dateLine.add(new KeyValuePair(DateFormat.format("MM.dd", date).toString(), (dateString + ",MM.dd")));
		dateGroup.add(dateLine);

		dateLine = new ArrayList<KeyValuePair>();
		dateLine.add(new KeyValuePair(DateFormat.format("yyyy/MM/dd", date).toString(), (dateString + ",yyyy/MM/dd")));
		dateLine.add(new KeyValuePair(DateFormat.format("MM/dd", date).toString(), (dateString + ",MM/dd")));
		dateGroup.add(dateLine);

		dateLine = new ArrayList<KeyValuePair>();
		// The "和" in these tags selects the Japanese locale in onDateFormatClick.
		dateLine.add(new KeyValuePair(DateFormat.format("yyyy年MM月dd日", date).toString(), (dateString + ",和yyyy年MM月dd日")));
		dateLine.add(new KeyValuePair(DateFormat.format("MM月dd日", date).toString(), (dateString + ",和MM月dd日")));
		dateGroup.add(dateLine);

		dateLine = new ArrayList<KeyValuePair>();
		// SimpleDateFormat(pattern) takes the default locale when it is constructed. The default
		// is therefore switched before each construction to fix the language of month and weekday
		// names. This changes the process-wide default, which the method restores before it
		// returns.
		Locale.setDefault(Locale.US);
		SimpleDateFormat sdfE = new SimpleDateFormat("yyyy MMMM dd");
		dateLine.add(new KeyValuePair(sdfE.format(date), (dateString + ",yyyy MMMM dd")));
		sdfE = new SimpleDateFormat("MMMM dd");
		dateLine.add(new KeyValuePair(sdfE.format(date), (dateString + ",MMMM dd")));
		dateGroup.add(dateLine);

		dateLine = new ArrayList<KeyValuePair>();
		sdfE = new SimpleDateFormat("yyyy MMM dd");
		dateLine.add(new KeyValuePair(sdfE.format(date), (dateString + ",yyyy MMM dd")));
		sdfE = new SimpleDateFormat("MMM dd");
		dateLine.add(new KeyValuePair(sdfE.format(date), (dateString + ",MMM dd")));
		dateGroup.add(dateLine);

		dateLine = new ArrayList<KeyValuePair>();
		dateLine.add(new KeyValuePair(DateFormat.format("MM/dd/yyyy", date).toString(), (dateString + ",MM/dd/yyyy")));
		dateLine.add(new KeyValuePair(DateFormat.format("MM.dd.yyyy", date).toString(), (dateString + ",MM.dd.yyyy")));
		dateGroup.add(dateLine);

		TextGroup group = new TextGroup(getString(R.string.text_edit_date_title), dateGroup);
		dateGroups.add(group);




		// week day in English
		dateGroup = new ArrayList<ArrayList<KeyValuePair>>();
		dateLine = new ArrayList<KeyValuePair>();
		String sFullWeekday;
		String sShortWeekday;
		Locale.setDefault(Locale.US);

		// Full weekday name in English, because the default is US here.
		sdfE = new SimpleDateFormat("EEEE");
		sFullWeekday = sdfE.format(new Date(date));
		dateLine.add(new KeyValuePair(sFullWeekday, (dateString + ",EEEE")));

		sdfE = new SimpleDateFormat("EEE");
		sShortWeekday = sdfE.format(new Date(date));
		dateLine.add(new KeyValuePair(sShortWeekday, (dateString + ",EEE")));

		dateGroup.add(dateLine);

		// week day in Japanese

		Locale.setDefault(Locale.JAPAN);
		dateLine = new ArrayList<KeyValuePair>();
		sdfE = new SimpleDateFormat("EEEE");
		sFullWeekday = sdfE.format(new Date(date));
		dateLine.add(new KeyValuePair(sFullWeekday, (dateString + ",和EEEE")));

		sdfE = new SimpleDateFormat("EEE");
		sShortWeekday = sdfE.format(new Date(date));
		dateLine.add(new KeyValuePair(sShortWeekday, (dateString + ",和EEE")));

		dateGroup.add(dateLine);

		// week day in English parenthesis

		Locale.setDefault(Locale.US);
		dateLine = new ArrayList<KeyValuePair>();
		sdfE = new SimpleDateFormat("(EEEE)");
		sFullWeekday = sdfE.format(new Date(date));
		dateLine.add(new KeyValuePair(sFullWeekday, (dateString + ",(EEEE)")));

		sdfE = new SimpleDateFormat("(EEE)");
		sShortWeekday = sdfE.format(new Date(date));
		dateLine.add(new KeyValuePair(sShortWeekday, (dateString + ",(EEE)")));
		dateGroup.add(dateLine);

		// week day in Japanese parenthesis

		Locale.setDefault(Locale.JAPAN);
		dateLine = new ArrayList<KeyValuePair>();
		sdfE = new SimpleDateFormat("(EEEE)");
		sFullWeekday = sdfE.format(new Date(date));
		dateLine.add(new KeyValuePair(sFullWeekday, (dateString + ",和(EEEE)")));

		sdfE = new SimpleDateFormat("(EEE)");
		sShortWeekday = sdfE.format(new Date(date));
		dateLine.add(new KeyValuePair(sShortWeekday, (dateString + ",和(EEE)")));
		dateGroup.add(dateLine);
		
		group = new TextGroup(getString(R.string.text_edit_weekday_title), dateGroup); 
		dateGroups.add(group);
		// Restores the locale saved at the start, undoing every switch above.
		Locale.setDefault(defaultLocale);

	}

	/**
	 * Sets up the picker with the tapped button's millis, stores its pattern in mDateFormat and
	 * shows the picker in place of the date and font lists. The button label is inserted and left
	 * selected, so the later insertText from insertPickedDate replaces that selection with the
	 * picked date if the user has not moved it.
	 */
	public void onDateFormatClick(View view) {
		PapeAbstractCalendarPicker picker = (PapeAbstractCalendarPicker) rootView.findViewById(R.id.text_edit_calendar_picker);
		picker.setCalendarControllListener(new PapeCalendarController().getCalendarPickerListener());
		picker.setOnOKClickListener(new TextEditClickListener(this));
		picker.setOnCalcelClickListener(new TextEditLongClickListener(this));
		Button button = (Button) view;
		String userString = button.getText().toString();
		String systemDateFormat = (String) view.getTag();
		// Skips the millis digits and the comma. For example, "1400000000000,和MM月dd日" gives
		// "和MM月dd日".
		int separator = systemDateFormat.indexOf(',');
		String dateFormat = systemDateFormat.substring(separator + 1, systemDateFormat.length()); //先頭のカンマまでがユーザ日付フォーマットのミリ秒
		String localeName = "_en_US";
		// Ends at the first comma, so a millis value of any length is read whole.
		String dateTime = systemDateFormat.substring(0, separator);
		// The prefix selects the Japanese locale and is stripped before use. The default locale
		// must be set before the SimpleDateFormat below is built for it to take effect, and is
		// restored once it is built.
		Locale defaultLocale = Locale.getDefault();
		if (dateFormat.startsWith("和")){
			Locale.setDefault(Locale.JAPAN);
			dateFormat = dateFormat.substring(1);
			localeName = "_ja_JP";
		}
		else{
			Locale.setDefault(Locale.US);
		}
		// Built while the chosen default is in force; the default is restored right after.
		mDateFormat = new SimpleDateFormat(dateFormat);
		Locale.setDefault(defaultLocale);
		Calendar c = Calendar.getInstance();
		// The millis come from String.valueOf in buildDateItems, so parseLong reads them whole.
		c.setTimeInMillis(Long.parseLong(dateTime));
		picker.setCalendar(c);
		setPickerVisible(true);
		insertText(editText, userString, true);

		// //---------- Logging -------------
		Map<String, String> param = new HashMap<String, String>();
		// For example, the tag "…,和(EEE)" logs WeekDay as "(EEE)_ja_JP", with the prefix already
		// removed.
		if (dateFormat.indexOf("EEE") >= 0){
			param.put("WeekDay", dateFormat + localeName);
		}else{
			param.put("Date", dateFormat + localeName);
		}
		PapeEditActivity activity = (PapeEditActivity) getActivity();
		activity.logEvent("Count_Text_Date", param);
		// //---------- Logging -------------
	}

	/**
	 * Both OK and cancel insert the picker's date formatted with mDateFormat, leaving the caret
	 * after it; only OK rebuilds the date buttons for that date.
	 */
	private void insertPickedDate(boolean refreshDates) {
		setPickerVisible(false);
		PapeAbstractCalendarPicker picker = (PapeAbstractCalendarPicker) rootView.findViewById(R.id.text_edit_calendar_picker);
		picker.setCalendarControllListener(new PapeCalendarController().getCalendarPickerListener());
		Date date = picker.getDate();
		String text = mDateFormat.format(date);
		insertText(editText, text, false);
		if (refreshDates) {
			refreshDates(date.getTime());
		}
	}

	public void onCalendarOkClick(View view) {
		insertPickedDate(true);
	}

	public void onCalendarCancelClick(View view) {
		insertPickedDate(false);
	}

	public void onPhraseClick(View view) {

		String text = (String) view.getTag();
		insertText(editText, text, false);
		// //---------- Logging -------------
		Map<String, String> param = new HashMap<String, String>();
		param.put("Phrase", text);
		PapeEditActivity activity = (PapeEditActivity) getActivity();
		activity.logEvent("Count_Text_Phrase", param);
		// //---------- Logging -------------
	}

	/**
	 * Replaces the current selection with text. A negative position, as when there is no
	 * selection, counts as 0, and a reversed range is swapped. For example, a selection from 5
	 * back to 2 replaces characters 2 to 5. With selected true, "abc" inserted at 2 is left
	 * selected from 2 to 5; otherwise the caret ends at 5.
	 */
	public void insertText(EditText edit, String text, boolean selected) {
		int start = edit.getSelectionStart();
		int end = edit.getSelectionEnd();
		if (start < 0){
			start = 0;
		}
		if (end < 0){
			end = 0;
		}
		if (start > end){
			int tmp = start;
			start = end;
			end = tmp;
		}
		edit.getText().replace(start, end, text, 0, text.length());

		if (selected) {
			edit.setSelection(start, start + text.length());
		} else {
			edit.setSelection(start + text.length());
		}
	}
		
	/**
	 * Only checks that the name is non-empty; the file itself is chosen by loadFontFile from the
	 * field.
	 */
	private void loadTypeface(String fontName) {
		if (TextUtils.isEmpty(fontName)) return;

		typeface = loadFontFile();
		applyTypeface();
	
	}
		
	/**
	 * Takes the first child whose tag equals the given string. A null tag matches nothing, so the
	 * first child is selected.
	 */
	private void selectColorByTag(String tag) {
		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.text_edit_colors);
		View colorButton = ll.getChildAt(0);
		for(int i = 0; i < ll.getChildCount(); i++){
			if(ll.getChildAt(i).getTag().equals(tag)){
				colorButton = ll.getChildAt(i);
				break;
			}
		}
		onClickTextColor(colorButton);
		return;
	}
	
	/**
	 * Prefers a downloaded file in the fonts directory, otherwise loads "font/" plus the name. Any
	 * exception gives SANS_SERIF.
	 */
	private Typeface loadFontFile() {

		PapeEditActivity activity = (PapeEditActivity) getActivity();
		
		Typeface ret = null;
	
		try{
			if (LocalFileUtil.fileExists(activity.getFontsDir() + "/" + fontName)) {
				ret = TypefaceCache.loadTypeface(activity, activity.getFontsDir() + "/" + fontName, false);
			}else{
				ret = TypefaceCache.loadTypeface(activity, "font/" + fontName, true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = Typeface.SANS_SERIF;
		}
		
		return ret;
		
	}
	
	/**
	 * For example, a tag "#FF0000" gives 0xFFFF0000. The view must be an ImageView: resource 0
	 * clears the old swatch's mark and the select drawable marks the new one.
	 */
	public void onClickTextColor(View view) {
		textColor = Color.parseColor(view.getTag().toString());
		editText.setTextColor(textColor);
		if(selectedSwatch != null){
			selectedSwatch.setImageResource(0);
		}
		((ImageView)view).setImageResource((R.drawable.text_edit_color_select));
		selectedSwatch = (ImageView)view;
	}
	
	/**
	 * The picker and the date and font lists are never shown together.
	 */
	private void setPickerVisible(boolean visible) {
		
		if (visible) {
			rootView.findViewById(R.id.text_edit_calendar_picker).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.text_edit_dates).setVisibility(View.GONE);
			rootView.findViewById(R.id.text_edit_font_scrollview).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.text_edit_calendar_picker).setVisibility(View.GONE);
			rootView.findViewById(R.id.text_edit_dates).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.text_edit_font_scrollview).setVisibility(View.VISIBLE);
		}
		
	}
	
	private void initFontAdapter() {
		
		if (fontListAdapter != null) return;
		
		PapeEditActivity activity = (PapeEditActivity) getActivity();
		fontListAdapter = new FontListAdapter(
			activity.getApplicationContext(),
			activity.getFontTableDao(),
			activity.getScreenDensityDpi());
		// Row 0 starts selected.
		fontListAdapter.setCurrentSelectedPosition(0);
		
	}
	
	/**
	 * With no network it returns quietly without a status update, and an empty name only refreshes
	 * the status. Otherwise it shows the progress dialog, creates a fresh cancellation token and
	 * starts the download into the fonts directory, with results going to apiListener.
	 */
	public void sendRequest(String fontName) {
		
		PapeEditActivity activity = (PapeEditActivity) getActivity();
		
		if (!NetworkClient.isNetworkConnected(activity)) return;
		
		if (TextUtils.isEmpty(fontName)) {
			activity.updateNetworkStatus();
			return;
		}
		
		activity.showProgressDialog(10000, 1);
		
		// キャンセルトークンの作成
		cancellationToken = new LiApiHandler.LiCancellationToken();
		
		apiListener.setProgress(1);
		
		apiClient.downloadFont(
			fontName,
			activity.getFontsDir(),
			cancellationToken,
			apiListener);
		
		activity.updateNetworkStatus();
		
	}

	/**
	 * TextCancelClickListener passes true and onCancelClick passes false; the rest of the work and
	 * the cancel log entry are the same either way.
	 */
	public void finishEditing(View view, boolean removeFragment) {

		PapeEditActivity activity = (PapeEditActivity) getActivity();
		// Makes the OK button clickable again.
		okButton.setClickable(true);

		if (removeFragment) {
			hide(2130968580);
		}

		rootView.findViewById(R.id.text_edit_keyboard_panel_wrapper).setVisibility(View.GONE);

		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 256 shares no bit with the 0x11 mask tested in onKeyboardStateChanged.
		activity.setKeyboardMode(256);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		rootView.findViewById(R.id.text_edit_keyboard_panel).setVisibility(View.GONE);

		// //---------- Logging -------------
		Map<String, String> param = new HashMap<String, String>();
		param.put("Canceled", "Cancel");
		activity.logEvent("Count_Text", param);
		// //---------- Logging -------------

	}

	public void onCancelClick(View view) {
		finishEditing(view, false);
	}

	/**
	 * Mode 16 falls within the 0x11 mask, so the panel stays when the soft keyboard closes. This
	 * button is disabled and the keyboard mode button enabled, so only the other mode can be
	 * chosen next.
	 */
	public void showPhrasePanel(View view) {
		PapeEditActivity activity = (PapeEditActivity) getActivity();
		activity.setKeyboardMode(16);
		rootView.findViewById(R.id.text_edit_mode_phrase).setEnabled(false);
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		rootView.findViewById(R.id.text_edit_keyboards).setVisibility(View.GONE);
		rootView.findViewById(R.id.text_edit_phrases).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.text_edit_mode_keyboard).setEnabled(true);
	}

	/**
	 * Mirror of showPhrasePanel using mode 1, which is also inside the 0x11 mask.
	 */
	public void showKeyboardPanel(View view) {
		PapeEditActivity activity = (PapeEditActivity) getActivity();
		activity.setKeyboardMode(1);
		rootView.findViewById(R.id.text_edit_mode_keyboard).setEnabled(false);
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		rootView.findViewById(R.id.text_edit_keyboards).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.text_edit_phrases).setVisibility(View.GONE);
		rootView.findViewById(R.id.text_edit_mode_phrase).setEnabled(true);
	}

	public void onKeyboardStateChanged(boolean visible, int height) {
		FragmentActivity fragmentActivity = getActivity();
		// Returns when the fragment is no longer attached, since the views below belong to the
		// activity.
		if(fragmentActivity == null) return;
		PapeEditActivity activity = (PapeEditActivity) fragmentActivity;
		if (visible) {
			activity.findViewById(R.id.sub_menu_cancel_button).setVisibility(View.GONE);
			// the keyboard height is recorded only once
			if (activity.onChanged() == 0){
				activity.setCurrentKeyboardHeight(height);
				// The panel wrapper is sized to the soft keyboard's height so the custom panels
				// take the same space.
				activity.findViewById(R.id.text_edit_keyboard_panel_wrapper).setLayoutParams(
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			}
			activity.findViewById(R.id.text_edit_font_scrollview).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.text_edit_keyboard_panel_wrapper).setVisibility(View.GONE);
			// While the soft keyboard is up the picker is closed and the date list shown again.
			activity.findViewById(R.id.text_edit_calendar_picker).setVisibility(View.GONE);
			activity.findViewById(R.id.text_edit_dates).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.text_edit_keyboard_panel).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.text_edit_keyboard_show).setEnabled(false);
			activity.findViewById(R.id.text_edit_mode_phrase).setEnabled(true);
			activity.findViewById(R.id.text_edit_mode_keyboard).setEnabled(true);
		} else {
			activity.findViewById(R.id.sub_menu_cancel_button).setVisibility(View.VISIBLE);
			int keyboardMode = activity.getKeyboardMode();
			// For example, mode 16 & 0x11 is 16, so the panel shows, while 256 & 0x11 is 0, so it
			// hides.
			if ((keyboardMode & 0x11) != 0) {
				activity.findViewById(R.id.text_edit_keyboard_panel_wrapper).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.text_edit_keyboard_panel).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.text_edit_keyboard_show).setEnabled(true);
			} else {
				activity.findViewById(R.id.text_edit_keyboard_panel).setVisibility(View.GONE);
			}
		}
	}
	
}
