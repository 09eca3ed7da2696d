package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import apps.android.drawpicture.library.PapeDrawView;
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
    // 0 and 8 are the values of View.VISIBLE and View.GONE.
    activity.setProgressBarVisiblity(0);
    int textGravity = this.fragment.editText.getGravity();
    String gravity;
    // Gravity.LEFT is 3 and Gravity.RIGHT is 5. Gravity.CENTER_HORIZONTAL (1) passes neither test
    // and maps to "center".
    if ((textGravity & 0x3) == 3) {
      gravity = "left";
    } else if ((textGravity & 0x5) == 5) {
      gravity = "right";
    } else {
      gravity = "center";
    }
    PapeDrawView drawView = activity.getDrawView();
    EditModeController editMode = activity.getEditState();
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
    activity.setProgressBarVisiblity(8);
    ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.rootView.getWindowToken(), 0);
    this.fragment.rootView.findViewById(2131559047).setVisibility(8);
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
    activity.logEvent("Count_Text", param);
    EditSubMenuFragment.removeSubMenu(this.fragment.getFragmentManager());
  }
}
