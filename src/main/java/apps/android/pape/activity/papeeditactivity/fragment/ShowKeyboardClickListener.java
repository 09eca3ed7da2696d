/*
 * Switches the text editor back to typing: it sets the activity's keyboard mode, makes the edit
 * field plain text, focuses the field and forces the soft keyboard up for it.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import apps.android.pape.activity.PapeEditActivity;

class ShowKeyboardClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  ShowKeyboardClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    PapeEditActivity activity = (PapeEditActivity)this.fragment.getActivity();
    // Mode 256 matches the value finishEditing sets.
    activity.setKeyboardMode(256);
    this.fragment.editText.setInputType(InputType.TYPE_CLASS_TEXT);
    // The field is focused before showSoftInput, so the keyboard attaches to this field.
    this.fragment.editText.requestFocus();
    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.fragment.editText, InputMethodManager.SHOW_FORCED);
  }
}
