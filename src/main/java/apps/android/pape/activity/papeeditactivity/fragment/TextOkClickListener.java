/*
 * Handles the OK tap of the text editor. It reads the typed text and its alignment from the
 * fragment and adds the text to the activity's draw view. It then switches the activity into edit
 * mode, hides the keyboard and its panel, logs a Count_Text event and removes the editing
 * sub-menu. Empty input returns before any of this, so the button stays clickable.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import apps.android.drawpicture.library.PapeDrawView;
import apps.android.pape.R;
import apps.android.pape.activity.EditModeController;
import apps.android.pape.activity.PapeEditActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TextOkClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextOkClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    PapeEditActivity activity = (PapeEditActivity)this.fragment.getActivity();
    String text = this.fragment.editText.getText().toString();
    // split drops trailing empty strings, so text made only of newlines, e.g. "\n\n", gives length
    // 0 and is ignored.
    if ((text == null) || (text.equals("")) || (text.split("\n").length == 0)) {
      return;
    }
    // Blocks repeat taps. finishEditing turns it back on.
    this.fragment.okButton.setClickable(false);
    activity.setProgressBarVisiblity(View.VISIBLE);
    int textGravity = this.fragment.editText.getGravity();
    String gravity;
    // Gravity.CENTER_HORIZONTAL passes neither test and maps to "center".
    if ((textGravity & Gravity.LEFT) == Gravity.LEFT) {
      gravity = "left";
    } else if ((textGravity & Gravity.RIGHT) == Gravity.RIGHT) {
      gravity = "right";
    } else {
      gravity = "center";
    }
    PapeDrawView drawView = activity.getDrawView();
    EditModeController editMode = activity.getEditState();
    // The text goes in with the fragment's current color, typeface, font name and the alignment
    // word chosen above; edit mode is entered after the item is added.
    drawView.addText(text, this.fragment.textColor, this.fragment.typeface, this.fragment.fontName, gravity);
    editMode.enterEditMode();
    JSONObject jsonObject = new JSONObject();
    try
    {
      jsonObject.put("TextColor", Integer.toString(this.fragment.textColor));
      jsonObject.put("TextFont", this.fragment.fontName);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    activity.setProgressBarVisiblity(View.GONE);
    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.rootView.getWindowToken(), 0);
    this.fragment.rootView.findViewById(R.id.text_edit_keyboard_panel_wrapper).setVisibility(View.GONE);
    Map<String, String> param = new HashMap<String, String>();
    param.put("Color", Integer.toString(this.fragment.textColor));
    param.put("FontName", this.fragment.fontName);
    param.put("Canceled", "OK");
    // -1 means no existing text item was selected, so this text is new.
    if (drawView.getPreviousSelectIdx() == -1) {
      param.put("Edited", "New");
    } else {
      param.put("Edited", "Edit");
    }
    // The event carries the color as a decimal string, the font name, a fixed "OK" and whether the
    // text was new or edited.
    activity.logEvent("Count_Text", param);
    EditSubMenuFragment.removeSubMenu(this.fragment.getFragmentManager());
  }
}
