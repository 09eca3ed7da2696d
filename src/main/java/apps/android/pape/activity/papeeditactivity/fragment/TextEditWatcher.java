/*
 * Keeps the text-edit buttons' look in step with the field's content. Only the final text after
 * each change is checked. Empty text gives both buttons the plain back style; any other text
 * switches the OK button to the next style and the clear button to its alternate style.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import apps.android.pape.R.drawable;

class TextEditWatcher implements TextWatcher {
	final TextEditFragment fragment;

	TextEditWatcher(TextEditFragment textEditFragment) {
		fragment = textEditFragment;
	}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int cnt) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int cnt) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.toString().equals("")){
            fragment.okButton.setBackgroundResource(drawable.bf_back_normal);
            fragment.clearButton.setBackgroundResource(drawable.bf_back_normal);
        }else{
            fragment.okButton.setBackgroundResource(drawable.nav_bts_next_normal);
            fragment.clearButton.setBackgroundResource(drawable.bf_back_normal_t);
        }
    }
}
