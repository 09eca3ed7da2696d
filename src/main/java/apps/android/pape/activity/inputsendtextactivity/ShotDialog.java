/*
 * Dialog with the MyCustomDialog style and the dialog_shot layout. An inflate failure or
 * out-of-memory error while setting the content is rethrown as a new OutOfMemoryError, so callers
 * face a single error type.
 */
package apps.android.pape.activity.inputsendtextactivity;

import android.app.Dialog;
import android.content.Context;
import android.view.InflateException;

import apps.android.pape.R;

public class ShotDialog extends Dialog {

	public ShotDialog(final Context context) {
		super(context, R.style.MyCustomDialog);
		try {
			setContentView(R.layout.dialog_shot);

		} catch (InflateException ie) {
			throw new OutOfMemoryError();
		} catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();
		}
	}

}
