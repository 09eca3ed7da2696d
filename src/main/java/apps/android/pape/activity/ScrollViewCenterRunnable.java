/*
 * Centers a view in the given horizontal scroll view by scrolling to the view's midpoint minus
 * half the scroller width: left 100, right 300 and width 120 give scrollTo(140). Before layout
 * both positions read 0.
 */
package apps.android.pape.activity;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollViewCenterRunnable implements Runnable{

    final PapeCropActivity activity;
    final View view;
    final HorizontalScrollView scrollView;

    ScrollViewCenterRunnable(final PapeCropActivity activity, final View view,
                             final HorizontalScrollView scrollView) {
        this.activity = activity;
        this.view = view;
        this.scrollView = scrollView;
    }

    public void run() {
        int topDownAverage = (view.getRight() + view.getLeft()) / 2;
        int scrollerWidth = scrollView.getWidth();
        scrollView.scrollTo(topDownAverage - (scrollerWidth / 2), 0);
    }
}
