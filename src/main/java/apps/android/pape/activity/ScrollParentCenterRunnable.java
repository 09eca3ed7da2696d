/*
 * Scrolls a horizontal scroll view found by id so the given view's parent is centered: parent left
 * 300 and right 500 give center 400, so a 600-pixel-wide scroller scrolls to 100. Needs layout to
 * have run.
 */
package apps.android.pape.activity;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollParentCenterRunnable implements Runnable {
    final PapeCropActivity activity;
    final View view;

    ScrollParentCenterRunnable(final PapeCropActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    public void run() {
        HorizontalScrollView sv = (HorizontalScrollView) activity.findViewById(2131558609);
        // 外枠の表示領域中央へ自動スクロール
        sv.scrollTo(((((View) view.getParent()).getRight() + ((View) view.getParent()).getLeft()) / 2
                - (sv.getWidth() / 2)), 0);
    }
}
