package com.cf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import apps.android.pape.R;

public class DeepRadioGroup extends LinearLayout
{
	// holds the checked id; the selection is empty by default
	int mCheckedId = -1;
	// tracks children radio buttons checked state
	CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;
	// when true, the child checked state tracker discards events
	boolean mProtectFromCheckedChange = false;
	private CheckedChangeListener mOnCheckedChangeListener;
	private PassThroughHierarchyChangeListener mPassThroughListener;

	public DeepRadioGroup(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		init();
	}

	public DeepRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	private void init() {
		mChildOnCheckedChangeListener = new CheckedStateTracker(this);
		mPassThroughListener = new PassThroughHierarchyChangeListener(this);
		super.setOnHierarchyChangeListener(mPassThroughListener);
	}
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		mPassThroughListener.delegate = listener;
	}
	@Override
	protected void onFinishInflate() {
		
		super.onFinishInflate();
		// applies the initially checked button once inflation is done
		if(mCheckedId != -1) {
			mProtectFromCheckedChange = true;
			setCheckedStateForView(mCheckedId, true);
			mProtectFromCheckedChange = false;
			setCheckedId(mCheckedId);
		}
	}
	/**
	 * <p>Sets the child checked state of the radio group
	 * based on the value of the checked attribute.</p>
	 */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// checks the appropriate radio button as requested in the XML file
		new ChildTraverser(this, new ExclusiveCheckHandler(this)).traverse(child);
		super.addView(child, index, params);
	}
	final void setCheckedId(int id) {
		mCheckedId = id;
		if(mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}
	final void setCheckedStateForView(int viewId, boolean checked) {
		View checkedView = findViewById(viewId);
		// check radio buttons in this group
		if(checkedView != null && checkedView instanceof RadioButton) {
			 ( (RadioButton) checkedView).setChecked(checked);
		}
	}

	/**
	 * <p>Returns the identifier of the selected radio button in this group. Upon empty selection, the returned value is -1.</p>
	 * 
	 * @return the unique id of the selected radio button in this group
	 */
	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}
	
	/**
	 * エフェクトリストのラジオボタン選択用改造
	 * 
	 * @param category
	 *            エフェクトカテゴリ番号
	 */
	public void changeImgStampCategory(int category) {
		if (category == 0) {
			RadioButton rb = (RadioButton) findViewById(R.id.img_stamp_category_cute);
			rb.setChecked(true);
		} else if (1 == category) {
			RadioButton rb = (RadioButton) findViewById(R.id.img_stamp_category_move);
			rb.setChecked(true);
		} else if (2 == category) {
			RadioButton rb = (RadioButton) findViewById(R.id.img_stamp_category_fun);
			rb.setChecked(true);
		}
	}
	 /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>
     * 
     * @param listener the callback to call on checked state change
     */

	
	public void setOnCheckedChangeListener(CheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}
	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Layout parameters that fall back to wrap_content when
	 * the width or height attribute is missing.
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams
	{

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(int width, int height, float weight) {
			super(width, height, weight);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}
		
		protected void setBaseAttributes(TypedArray a,
	            int widthAttr, int heightAttr) {
	            if (a.hasValue(widthAttr)) {
	                width = a.getLayoutDimension(widthAttr, "layout_width");
	            } else {
	                width = LayoutParams.WRAP_CONTENT;
	            }
	            if (a.hasValue(heightAttr)) {
	                height = a.getLayoutDimension(heightAttr, "layout_height");
	            } else {
	                height = LayoutParams.WRAP_CONTENT;
	            }
	        }
	}

}
