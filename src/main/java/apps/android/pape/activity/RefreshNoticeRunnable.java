/*
 * Asks the activity's noticeData to request the news list again each time it runs.
 */
package apps.android.pape.activity;

class RefreshNoticeRunnable implements Runnable {

    final NoticeListActivity activity;

    RefreshNoticeRunnable(final NoticeListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.noticeData.requestNewsList();
    }

}
