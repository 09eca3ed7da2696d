/*
 * Lays every adapter item out side by side and shifts them all by a scroll offset. It rebuilds the
 * children on layout when the data changed or the item count differs. A GestureDetector turns
 * drags into scrollTo calls and taps into performItemClick, taking the item's position from its
 * child index. scrollTo only records the offset; onLayout clamps it and places the children.
 */
package apps.android.pape.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways with the finger. A tap
 * on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	/** set by ListDataObserver: the children are bound again on the next layout */
	boolean mDataChanged = false;
	boolean mHasNotifiedRunningLowOnData = false;
	private int mCurrentX = 0;
	private View mTouchedChild = null;
	private final ListDataObserver mDataObserver = new ListDataObserver(this);
	private final GestureDetector mGestureDetector;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mTouchedChild = childAt(e);
				if (mTouchedChild != null) {
					mTouchedChild.setPressed(true);
				}
				// Returning true from onDown makes the detector keep handling the gesture, so
				// scrolls and taps follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				unpressTouchedChild();
				// distanceX is positive when the finger moves left, which raises the offset and
				// shows items further right.
				scrollTo(mCurrentX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				unpressTouchedChild();
				View child = childAt(e);
				if (child != null) {
					// Children are appended in adapter order, so the child index is the adapter
					// position.
					int position = indexOfChild(child);
					performItemClick(child, position, mAdapter.getItemId(position));
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The observer is removed from the old adapter so that adapter's changes stop marking
			// this view.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Drops the children and scrolls back to the start. */
	void reset() {
		mCurrentX = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	void unpressTouchedChild() {
		if (mTouchedChild != null) {
			mTouchedChild.setPressed(false);
			mTouchedChild = null;
		}
	}

	/** Scrolls so that x pixels of the row lie left of the view. */
	public void scrollTo(int x) {
		mCurrentX = x;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		if (mDataChanged || getChildCount() != count) {
			// The old children are kept and handed back to getView by position, so the adapter can
			// reuse them.
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++) {
				old[i] = getChildAt(i);
			}
			removeAllViewsInLayout();
			int height = bottom - top;
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
				// A positive layout width is used exactly; otherwise the child may be at most as
				// wide as this view. Height is always this view's height.
				int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST);
				child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			mDataChanged = false;
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Example: children 900 wide in a 300-wide view allow offsets from 0 to 600, so 700
		// becomes 600. When the row is narrower than the view, the upper bound is negative and the
		// offset becomes 0.
		mCurrentX = Math.max(0, Math.min(mCurrentX, total - (right - left)));
		int x = -mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private View childAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only X is tested, since all children share the single row.
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				return child;
			}
		}
		return null;
	}
}
