package apps.android.pape.activity.papeeditactivity.fragment;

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
    activity.setKeyboardMode(256);
    // 1 is InputType.TYPE_CLASS_TEXT and the 2 below is InputMethodManager.SHOW_FORCED. Mode 256
    // matches the value finishEditing sets.
    this.fragment.editText.setInputType(1);
    this.fragment.editText.requestFocus();
    ((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(this.fragment.editText, 2);
  }
}
