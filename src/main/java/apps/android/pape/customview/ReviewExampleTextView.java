/*
 * A LinearLayout that inflates its own child layout and copies a text attribute from XML into the
 * inner TextView.
 */
package apps.android.pape.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.petapic.R;

public class ReviewExampleTextView
	extends LinearLayout
{
	/**
	 * コンストラクタ
	 * @param con コンテキスト
	 */
	public ReviewExampleTextView(
			Context con
	) {
		// This constructor does not call onConstruct, so no layout is inflated and no text is set.
		super(con);
	}
	/**
	 * コンストラクタ
	 * @param con コンテキスト
	 * @param attr 属性
	 */
	public ReviewExampleTextView(
			Context con,
			AttributeSet attr
	) {
		super(con, attr);
		this.onConstruct(con, attr);
	}
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param attrs 属性
	 * @param defStyle スタイルID
	 */
	@SuppressLint("NewApi")
	public ReviewExampleTextView(
			Context context,
			AttributeSet attrs,
			int defStyle
	) {
		super(context, attrs, defStyle);
		this.onConstruct(context, attrs);
	}
	
	private void onConstruct(Context context, AttributeSet attrs) {
		LayoutInflater inflater =
			(LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE
		);
		LinearLayout contentView =
				(LinearLayout)inflater.inflate(R.layout.layout_reviewexampletextview, this, true);
		// Inflating with attachToRoot true returns this view itself, so the cast and the lookup
		// both operate on this layout.
		TextView textView = (TextView) contentView.findViewById(R.id.reviewexampletextview_textview);
		// Index 0 is the first attribute of the styleable, read as a string, and an attribute that
		// is absent gives null, which shows as empty text.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.apps_android_pape_customview_ReviewExampleTextView);
		textView.setText(attributes.getString(0));
		attributes.recycle();
	}
}
