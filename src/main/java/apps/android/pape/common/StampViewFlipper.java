/*
 * Shows one stamp page at a time from StampDao, keyed by category and index within that category's
 * group. Only the current child is filled, by inflating the stamp's resource into it, and a
 * LayoutChangeListener is told whether the page is first or last. Touches go to a GestureDetector
 * built with FlickGestureListener, both from onTouch and before normal dispatch. setStampPage
 * records a position without loading it.
 */
package apps.android.pape.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import apps.android.pape.dao.json.StampDao;

public class StampViewFlipper extends PapeViewFlipper implements View.OnTouchListener {

	public static final int CATEGORY_ID_EVENT = 0;
	public static final int CATEGORY_ID_COLLABO = 1;
	public static final int CATEGORY_ID_NORMAL = 2;
	
	private StampDao mStampDao;
	private LifecycleListener mOnDownloadedAppListener = null;
	private LayoutChangeListener mOnPageDisplayedListener = null;

	/**
	 * Makes a loadStampPageData call that comes while another is running return at once without
	 * doing anything.
	 */
	private boolean mIsLoading = false;
	// 現在表示しているスタンプの所属カテゴリID
	private int mCategoryIndex = 0;
	// スタンプのインデックス
	private int mCurrentDisplayedStampIndex = 0;
	private GestureDetector mGestureDetector = null;

	// コンストラクタ
	public StampViewFlipper(Context context) {
		super(context);
		init(context);
	}
	
	public StampViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	// 初期化
	private void init (Context context) {
		mStampDao = new StampDao(context);
		// An interval of 0 gives no delay between automatic flips.
		setFlipInterval(0);
		mGestureDetector = new GestureDetector(getContext(), new FlickGestureListener(this));
		setOnTouchListener(this);
	}
	
	public void kabuseAppDownloaded () {
		// setOnDownloadedListener must be called first, because the listener is used here without
		// a null check.
		mOnDownloadedAppListener.onStart(getContext().getApplicationContext());
	}
	
	public void kabuseChanged () {
		mOnDownloadedAppListener.onStop(getContext().getApplicationContext());
	}
	
	/**
	 * pageIndex is a child index; its distance from the displayed child is the offset from the
	 * current stamp. With the current stamp at 3 and a step of 1, stamp 4 loads only if the group has at
	 * least 5 stamps; otherwise nothing happens.
	 */
	@Override
	public void setDisplayedChild(int pageIndex) {
		int nextPage = mCurrentDisplayedStampIndex + pageIndex - getDisplayedChild();
		// Viewを切り替え可能な最小と最大のインデックスであるか判定
		if(nextPage >= 0 && nextPage <= mStampDao.getGroupSize(mCategoryIndex) - 1) {
			// Loads into the view that is current after the switch.
			super.setDisplayedChild(pageIndex);
			loadStampPageData(mCategoryIndex, nextPage);
		}
	}
	
	public void setOnDownloadedListener (LifecycleListener l) {
		mOnDownloadedAppListener = l;
	}
	
	public void setOnPageDisplayedListener (LayoutChangeListener l) {
		mOnPageDisplayedListener = l;
	}
	
	/**
	 * Only records the position; the next setDisplayedChild measures its offset from it, and
	 * nothing is inflated here.
	 */
	public void setStampPage (int categoryIndex, int withinGroupIndex) {
		mCategoryIndex = categoryIndex;
		mCurrentDisplayedStampIndex = withinGroupIndex;
	}
	
	public void loadStampPageData (int categoryId, int withinGroupIndex) {
		if(!mIsLoading) {
			mIsLoading = true;
			mCategoryIndex = categoryId;
			mCurrentDisplayedStampIndex = withinGroupIndex;
			// Assumes every child of the flipper is a LinearLayout.
			final LinearLayout currentLayout = (LinearLayout)getCurrentView();
			// クリア
			currentLayout.removeAllViews();
			System.gc();
			// The stamp's iconResId is inflated as a layout resource into the current child.
			View.inflate(getContext(), mStampDao.getStamp(categoryId, withinGroupIndex).iconResId, currentLayout);
			
			// 上下スクロール中は左右フリックの判定を止める
			currentLayout.setOnTouchListener(new DisallowInterceptTouchListener(this, currentLayout));
			// リスナーがあれば通知
			if(mOnPageDisplayedListener != null) {
				// With a group of 5 stamps, index 0 is reported as first and index 4 as last.
				mOnPageDisplayedListener.onLayoutChanged(
						categoryId,
						withinGroupIndex, 
						withinGroupIndex == 0, // 最初か
						withinGroupIndex == mStampDao.getGroupSize(categoryId) - 1, // 最後か
						getContext().getApplicationContext());
			}
			mIsLoading = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before any child does; an event it reports as handled never
		// reaches the children.
		if(mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		
		return super.dispatchTouchEvent(ev);
	}

}
