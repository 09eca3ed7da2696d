/*
 * Shows a themed dialog with two decorative images, a message, a thumbnail, a positive button and
 * a close button. The constructor inflates the layout and wires both buttons, and callers then
 * fill in text and the thumbnail through the setters. The listener fields are read at click time,
 * so they can be set at any point before a click. A layout that fails to inflate is reported as
 * OutOfMemoryError, but an image that fails to load is hidden and the dialog still opens.
 */
package apps.android.pape.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.InflateException;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.android.drawpicture.library.BitmapUtils;

import com.privinex.petapic.R;

public class CollectionDialog extends Dialog {
	/**
	 * Optional callbacks. When one is null, its button only closes the dialog.
	 */
	View.OnClickListener positiveClickListener = null;
	View.OnClickListener negativeClickListener = null;
	
	public CollectionDialog(
			Context context
			) {
		super(context, R.style.TutorialTheme);
		
		try {
			// Both an inflate failure and a memory failure are rethrown as a new OutOfMemoryError
			// that has no cause attached, so callers handle a single error type.
			setContentView(R.layout.layout_collection_dialog);
		} catch (InflateException e) {
			throw new OutOfMemoryError();
		} catch (OutOfMemoryError e) {
			throw new OutOfMemoryError();
		}
		
		ImageView img0 = (ImageView)findViewById(R.id.collection_dialog_img0);
		// Decorative images are optional. If decoding runs out of memory, a collection is
		// requested and the view is hidden.
		try {
			img0.setImageResource(R.drawable.bg_pattern);
			img0.setVisibility(View.VISIBLE);
		} catch (OutOfMemoryError e) {
			System.gc();
			img0.setVisibility(View.GONE);
		}
		ImageView img1 = (ImageView)findViewById(R.id.collection_dialog_img1);
		try {
			img1.setImageResource(R.drawable.store_shine_mark);
			img1.setVisibility(View.VISIBLE);
		} catch (OutOfMemoryError e) {
			System.gc();
			img1.setVisibility(View.GONE);
		}
		
		
		RelativeLayout buttonLayout =
				(RelativeLayout)findViewById(R.id.collection_dialog_positive_button);
		buttonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first, and the dialog is then dismissed whether or
				// not a listener was set.
				if (positiveClickListener != null) {
					positiveClickListener.onClick(v);
				}
				dismiss();
			}
		});
		
		ImageView closeButton = (ImageView)findViewById(R.id.collection_dialog_close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (negativeClickListener != null) {
					negativeClickListener.onClick(v);
				}
				// This uses cancel rather than dismiss, so any cancel listener registered on the
				// dialog also fires after the negative callback.
				CollectionDialog.this.cancel();
			}
		});
	}
	
	/**
	 * ポジティブボタン押下時に呼ばれるリスナーを設定する
	 * @param listener
	 */
	public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
		this.positiveClickListener = listener;
	}
	/**
	 * 閉じるボタン押下時に呼ばれるリスナーを設定する
	 * @param listener
	 */
	public void setOnNegativeButtonClickListener(View.OnClickListener listener) {
		this.negativeClickListener = listener;
	}
	/**
	 * メッセージ文言を設定する
	 * @param message
	 */
	public void setMessage(String message) {
		TextView textView = (TextView)findViewById(R.id.collection_dialog_message);
		// Setting any message, even an empty one, makes the message view visible.
		textView.setVisibility(View.VISIBLE);
		textView.setText(message);
	}
	/**
	 * メッセージ文言を設定する
	 * @param resId
	 */
	public void setMessage(int resId) {
		TextView textView = (TextView)findViewById(R.id.collection_dialog_message);
		textView.setVisibility(View.VISIBLE);
		textView.setText(resId);
	}
	/**
	 * ポジティブボタン表示文言を設定する
	 * @param message
	 */
	public void setPositiveButtonText(String message) {
		TextView textView =
				(TextView)findViewById(R.id.collection_dialog_positive_button_hyousikigowake);
		textView.setText(message);
	}
	/**
	 * ポジティブボタン表示文言を設定する
	 * @param resId
	 */
	public void setPositiveButtonText(int resId) {
		TextView textView =
				(TextView)findViewById(R.id.collection_dialog_positive_button_hyousikigowake);
		textView.setText(resId);
	}
	/**
	 * サムネイル表示イメージを設定します。
	 * @param imagePath
	 * @param density
	 */
	public void setThumbImage(String imagePath, float density) {
		ImageView thumbImageView = (ImageView)findViewById(R.id.collection_dialog_squageimage);
		// The target width is 245 dp converted to pixels, so at density 2.0 the decoder is asked
		// for 490 px.
		int displaySize = (int)(245 * density);
		Bitmap thumbBitmap = null;
		// Any failure, such as an unreadable file or running out of memory, hides the thumbnail
		// instead of propagating.
		try {
			thumbBitmap = BitmapUtils.decodeFileToWidth(imagePath, displaySize);
			thumbImageView.setVisibility(View.VISIBLE);
			thumbImageView.setImageBitmap(thumbBitmap);
		} catch (OutOfMemoryError e) {
			System.gc();
			thumbImageView.setVisibility(View.GONE);
		} catch (Exception e) {
			System.gc();
			thumbImageView.setVisibility(View.GONE);
		}
	}
	/**
	 * サムネイル表示イメージを設定します。
	 * @param resId
	 */
	public void setThumbImage(int resId) {
		ImageView thumbImageView = (ImageView)findViewById(R.id.collection_dialog_squageimage);
		try {
			// Visibility is set before loading, so a failed load reaches the catch, which hides
			// the view again.
			thumbImageView.setVisibility(View.VISIBLE);
			thumbImageView.setImageResource(resId);
		} catch (OutOfMemoryError e) {
			System.gc();
			thumbImageView.setVisibility(View.GONE);
		} catch (Exception e) {
			System.gc();
			thumbImageView.setVisibility(View.GONE);
		}
	}
}
