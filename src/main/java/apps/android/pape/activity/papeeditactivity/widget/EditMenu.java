/*
 * Builds a horizontal bar of five equal cells, one per MenuType, each a button with a red NEW
 * label laid over its top-right corner. updateNewTags reads from MenuBarPrefs whether each label
 * shows, and it runs after every change to those prefs. A press clears that menu's flag, and the
 * addNewTag methods store an update time. Presses go on to an optional OnMenuClickListener, and
 * the last pressed type is kept across instances so it can be pressed again.
 */
package apps.android.pape.activity.papeeditactivity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.dao.newmark.MenuBarPrefs;

/**
 * The edit screen's menu bar: one button per MenuType, each with a NEW tag that MenuBarPrefs keeps
 * until the button is pressed.
 */
public class EditMenu extends LinearLayout implements View.OnClickListener {

	public enum MenuType {
		BACKGROUND(R.string.menu_background), TEXT(R.string.menu_text), TEMPLATE(R.string.menu_template),
		PHOTO(R.string.menu_photo), STAMP(R.string.menu_stamp);

		final int labelResId;

		MenuType(int labelResId) {
			this.labelResId = labelResId;
		}
	}

	/** The menu pressed last; the template list opens first. */
	private static MenuType previousSelected = MenuType.TEMPLATE;

	private final MenuBarPrefs prefs;
	/**
	 * Both arrays are indexed by MenuType ordinal and are filled in the constructor.
	 */
	private final Button[] buttons = new Button[MenuType.values().length];
	private final TextView[] newTags = new TextView[MenuType.values().length];
	private OnMenuClickListener listener;

	public EditMenu(Context context) {
		this(context, null);
	}

	public EditMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		prefs = new MenuBarPrefs(context);
		for (MenuType type : MenuType.values()) {
			FrameLayout cell = new FrameLayout(context);
			Button button = new Button(context);
			button.setText(type.labelResId);
			// The tag lets the shared onClick tell which menu was pressed.
			button.setTag(type);
			button.setOnClickListener(this);
			cell.addView(button, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			TextView tag = new TextView(context);
			tag.setText(R.string.menu_new_tag);
			tag.setTextColor(Color.WHITE);
			tag.setBackgroundColor(Color.RED);
			tag.setVisibility(View.GONE);
			cell.addView(tag, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.RIGHT));
			// A width of 0 with weight 1 gives each of the five cells a fifth of the bar.
			addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			buttons[type.ordinal()] = button;
			newTags[type.ordinal()] = tag;
		}
		updateNewTags();
	}

	public void setOnMenuClickListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		MenuType type = (MenuType) v.getTag();
		previousSelected = type;
		// PHOTO has no NEW flag, so pressing it only records the selection and notifies the
		// listener.
		if (type == MenuType.BACKGROUND) {
			prefs.clearBackgroundDisplayNew();
		} else if (type == MenuType.TEXT) {
			prefs.clearFontDisplayNew();
		} else if (type == MenuType.TEMPLATE) {
			prefs.clearTemplateDisplayNew();
		} else if (type == MenuType.STAMP) {
			prefs.clearStampDisplayNew();
		}
		updateNewTags();
		if (listener != null) {
			listener.onClickMenu(type, v);
		}
	}

	/** Presses the menu that was pressed last again. */
	public void selectPreviousSelected() {
		// Going through onClick means the NEW flag is cleared and the listener is told, just as
		// for a real tap.
		onClick(buttons[previousSelected.ordinal()]);
	}

	public void addNewTagToTemplateIfUpdated(Timestamped source) {
		// Only the update time is stored here; MenuBarPrefs decides whether that makes the label
		// visible, and updateNewTags reads it back.
		prefs.setTemplateUpdatedDate(source.getTimestamp());
		updateNewTags();
	}

	public void addNewTagToBackgroundIfUpdated(Timestamped source) {
		prefs.setBackgroundUpdatedDate(source.getTimestamp());
		updateNewTags();
	}

	/** New fonts are shown on the text menu. */
	public void addNewTagToFontIfUpdated(Timestamped source) {
		prefs.setFontUpdatedDate(source.getTimestamp());
		updateNewTags();
	}

	public void addNewTagToStampIfUpdated(Timestamped source) {
		prefs.setStampUpdatedDate(source.getTimestamp());
		updateNewTags();
	}

	/** On the first start only the stamp menu shows NEW. */
	public void onlyNewTagToStamp() {
		// The flag is turned off first, so later calls do nothing until the flag is set again.
		if (prefs.isOnlyStampNew()) {
			prefs.setOnlyStampNew(false);
			prefs.clearTemplateDisplayNew();
			prefs.clearBackgroundDisplayNew();
			prefs.clearFontDisplayNew();
			prefs.markStampDisplayNew();
			updateNewTags();
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		// also called from the View constructor, before the buttons exist
		if (buttons == null) {
			return;
		}
		for (Button button : buttons) {
			button.setClickable(clickable);
		}
	}

	private void updateNewTags() {
		// PHOTO's label is never shown, since it starts hidden and is not refreshed here.
		showTag(MenuType.BACKGROUND, prefs.isBackgroundDisplayNew());
		showTag(MenuType.TEXT, prefs.isFontDisplayNew());
		showTag(MenuType.TEMPLATE, prefs.isTemplateDisplayNew());
		showTag(MenuType.STAMP, prefs.isStampDisplayNew());
	}

	private void showTag(MenuType type, boolean show) {
		newTags[type.ordinal()].setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
