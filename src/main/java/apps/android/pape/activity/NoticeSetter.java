/*
 * Saves freshly fetched notices to the local database, then shows the stored list as rows that
 * open and close on tap. doInBackground writes activity.notices through NoticeLogDao, replaces
 * that field with the rows read back and records unread ids before marking them read;
 * onPostExecute builds views on the UI thread from the same field. The activity's fields carry
 * data between the phases, so activity.database and activity.notices must be set before execute().
 */
package apps.android.pape.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import apps.android.pape.dao.NoticeLogDao;
import apps.android.pape.model.PhotoEditInfo;

//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
// NoticeSetter
//    データベース読みとり→情報表示用
//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
class NoticeSetter extends AsyncTask<Object, Void, Boolean> {

    /**
     * Source of the database, notice list and views; this task also writes its notices and readIds
     * fields.
     */
    final NoticeListActivity activity;

    public NoticeSetter(final NoticeListActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        // nothing to do.
    }

    /**
     * Runs on a worker thread, so loadNotices touches only the database and activity fields, never
     * views.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        return loadNotices(params);
    }

    /**
     * Saves each fetched notice, then reloads from the database with queryNotices(100, 0), so the
     * rows shown come from storage rather than the server response. Returns true whenever it
     * completes.
     */
    protected Boolean loadNotices(Object... arg0) {
        // お知らせをデータベースに登録
        NoticeLogDao noticeLogDao = new NoticeLogDao(activity.database);
        for (PhotoEditInfo notice : activity.notices) {
            noticeLogDao.saveNotice(notice);
        }

        // From here on activity.notices holds database rows, which buildViews reads after this
        // method returns.
        activity.notices = noticeLogDao.queryNotices(100, 0);
        // Unread ids are captured before markAsRead changes them, so readIds keeps the entries
        // that were unread when this list was loaded.
        activity.readIds = noticeLogDao.getUnreadIds();
        noticeLogDao.markAsRead(activity.readIds);

        return true;
    }

    /**
     * Runs on the UI thread once doInBackground returns, which is why all view building waits
     * until here.
     */
    @Override
    public void onPostExecute(Boolean result) {
        buildViews(result);
    }

    /**
     * Empty list gets one centered message box; otherwise each notice adds a divider (not before
     * the first), a 70-unit header and a hidden body, then the progress view is hidden.
     */
    public void buildViews(Boolean result) {
        // 各端末に合わせたピクセル単位を取得
        float scale = activity.getResources().getDisplayMetrics().density;
        // Density is kept as a fraction. For example, density 1.5 turns 70 into 105 pixels.
        float px = scale * 1;

        // お知らせ一覧のレイアウトを取得
        LinearLayout list = (LinearLayout) activity.findViewById(2131558645);
        list.setBackgroundResource(2130838340);

        // お知らせ無しの場合 メッセージ表示を行う
        if (activity.notices.size() == 0) {
            // 一覧を中央表示
            list.setGravity(Gravity.CENTER);
            // 一覧の親を中央表示
            ((LinearLayout) list.getParent()).setGravity(Gravity.CENTER);
            // スクロールビューをいっぱいに広げる
            ((ScrollView) list.getParent().getParent()).setFillViewport(true);

            // メッセージコンテナ 背景を白色にする
            RelativeLayout messageContainer = new RelativeLayout(activity);
            messageContainer.setBackgroundColor(Color.WHITE);
            messageContainer.setGravity(Gravity.CENTER);
            // Same 70-unit height as a notice header, scaled by toPixels; the margins are raw
            // pixels.
            LinearLayout.LayoutParams messageParams =
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, toPixels(70, px));
            messageParams.setMargins(1, 1, 1, 1);
            messageContainer.setLayoutParams(messageParams);
            // メッセージラベルの作成
            TextView messageLabel = new TextView(activity);
            messageLabel.setText(2131165582);
            messageLabel.setGravity(Gravity.CENTER);
            messageLabel.setTextColor(Color.rgb(0x63, 0x54, 0x4F));
            // 太字とする
            messageLabel.setTypeface(Typeface.DEFAULT_BOLD);
            // メッセージラベルをメッセージコンテナに
            messageContainer.addView(messageLabel);
            // メッセージコンテナを一覧に追加
            list.addView(messageContainer);
        }

        // お知らせごとに 見出し部分と 押すと開閉する本文部分を一覧に追加していく
        int count = 0;
        // Children are appended in a fixed order per notice, so each body sits directly under its
        // own header in the list.
        for (PhotoEditInfo notice : activity.notices) {
            // 見出し部分となるレイアウトを作成(背景白)
            NotificationRelativeLayout bodyLayout =
                    new NotificationRelativeLayout(activity, activity, notice.getIndex(), !notice.isEnabled());
            bodyLayout.setBackgroundColor(Color.WHITE);

            // 高さ 70 ピクセル
            LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, toPixels(70, px));
            // Header is 70 units high after scaling; at density 2.0 toPixels(70, 2.0f) gives 140
            // pixels.
            bodyParams.setMargins(1, 1, 1, 1);
            bodyLayout.setLayoutParams(bodyParams);

            // テキストレイアウトの作成
            LinearLayout textLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams textParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 縦中央 左寄せ
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Only the left margin is nonzero: 15 units, which at density 1.5 is 22.5 + 0.5,
            // truncated to 23 pixels.
            textParams.setMargins(toPixels(15, px), toPixels(0, px), toPixels(0, px), toPixels(0, px));
            textLayout.setLayoutParams(textParams);
            // 垂直方向
            textLayout.setOrientation(LinearLayout.VERTICAL);

            // 上側には タイトル表示
            TextView text = new TextView(activity);
            // Entries with isEnabled() false get the dark brown bold title below; the rest keep
            // TextView defaults.
            text.setText(notice.getFilterName());
            // 未読項目
            if (!notice.isEnabled()) {
                text.setTextColor(Color.rgb(0x63, 0x54, 0x4F));
                // 太字とする
                text.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // 下側のテキスト
            TextView keyword = new TextView(activity);
            keyword.setText(notice.getFinalName());

            // テキストレイアウトにタイトルを追加
            textLayout.addView(text);
            // テキストレイアウトに下側のテキストを追加
            textLayout.addView(keyword);

            // 閉じている時のアイコン
            ImageView summaryIcon = new ImageView(activity);
            // Both arrow icons use identical right-aligned, vertically centered params, so they
            // occupy the same spot and a click just swaps which one is visible.
            RelativeLayout.LayoutParams summaryParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            summaryParams.addRule(RelativeLayout.CENTER_VERTICAL);
            summaryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            summaryParams.setMargins(0, toPixels(5, px), toPixels(15, px), 0);
            summaryIcon.setLayoutParams(summaryParams);
            summaryIcon.setBackgroundResource(2130838126);

            // 開いている時のアイコン(初期状態では隠す)
            ImageView noSummaryIcon = new ImageView(activity);
            RelativeLayout.LayoutParams noSummaryParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            noSummaryParams.addRule(RelativeLayout.CENTER_VERTICAL);
            noSummaryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            noSummaryParams.setMargins(0, toPixels(5, px), toPixels(15, px), 0);
            noSummaryIcon.setLayoutParams(noSummaryParams);
            noSummaryIcon.setBackgroundResource(2130840126);
            noSummaryIcon.setVisibility(View.GONE);

            // 本文表示領域の作成(非表示状態で生成)
            RelativeLayout summaryLayout = new RelativeLayout(activity);
            // Body padding and margins are raw pixels, not passed through toPixels, so they stay
            // the same size on every density.
            summaryLayout.setPadding(10, 0, 10, 10);
            LinearLayout.LayoutParams summaryLayoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            summaryLayoutParams.setMargins(10, 0, 10, 10);
            summaryLayout.setLayoutParams(summaryLayoutParams);
            // 最初は隠した状態にする
            summaryLayout.setVisibility(View.GONE);

            // 中の内容となるテキスト
            TextView summary = new TextView(activity);
            RelativeLayout.LayoutParams summaryTextParams2 =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            summaryTextParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            summaryTextParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            summaryTextParams2.setMargins(toPixels(15, px), toPixels(0, px), toPixels(15, px), 0);
            summary.setLayoutParams(summaryTextParams2);
            // Body text is dark brown for entries with isEnabled() false but, unlike the title,
            // never bold.
            summary.setText(notice.getColorName());
            // 未読項目
            if (!notice.isEnabled()) {
                summary.setTextColor(Color.rgb(0x63, 0x54, 0x4F));
            }

            // 見出し部分をクリックしたら 本文部分の表示非表示が切り替わるようにする
            bodyLayout.setOnClickListener(new NoticeSetter.NoticeShowListener(summaryLayout, noSummaryIcon, summaryIcon, bodyLayout));

            // 内部に addView
            bodyLayout.addView(textLayout);
            bodyLayout.addView(summaryIcon);
            bodyLayout.addView(noSummaryIcon);

            // 本文部分に addView
            summaryLayout.addView(summary);

            // 先頭項目では区切り線は付加しない
            if (count != 0) {
                // 区切り線の表示
                TextView br = new TextView(activity);
                // Divider is one raw pixel high, colored from a resource; since count skips the
                // first notice, n notices get n - 1 dividers.
                br.setPadding(0, 10, 0, 0);
                br.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
                br.setBackgroundColor(activity.getResources().getColor(2131361828));
                list.addView(br);
            }
            count++;
            // 見出し部分を一覧に追加
            list.addView(bodyLayout);
            // 本文部分を一覧に追加
            list.addView(summaryLayout);
        }

        // 処理中表示を消す
        activity.findViewById(2131558646).setVisibility(View.GONE);
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: toPixels(15, 1.5f) is 22.5 +
     * 0.5 = 23.0, cast to 23; a value of 0 always yields 0.
     */
    private static int toPixels(int value, float px) {
        return (int) (value * px + 0.5f);
    }

    // OnClick用リスナー(お知らせ内の項目をクリックした場合に実行される)
    private class NoticeShowListener implements View.OnClickListener {
        /**
         * References to one row's views, so each listener instance controls exactly one header and
         * body pair.
         */
        RelativeLayout summaryLayout;
        ImageView noSummaryIcon;
        ImageView summaryIcon;
        RelativeLayout bodyLayout;

        public NoticeShowListener(RelativeLayout summaryLayout, ImageView noSummaryIcon,
                                  ImageView summaryIcon, RelativeLayout bodyLayout) {
            this.summaryLayout = summaryLayout;
            this.noSummaryIcon = noSummaryIcon;
            this.summaryIcon = summaryIcon;
            this.bodyLayout = bodyLayout;
        }

        /**
         * Uses the body's visibility as the only state: GONE means closed, so a click opens it and
         * shows the open icon; any other visibility closes it and restores the closed icon.
         */
        public void onClick(View v) {
            if (this.summaryLayout.getVisibility() == View.GONE) {
                this.summaryLayout.setVisibility(View.VISIBLE);
                this.noSummaryIcon.setVisibility(View.VISIBLE);
                this.summaryIcon.setVisibility(View.GONE);
            } else {
                this.summaryLayout.setVisibility(View.GONE);
                this.noSummaryIcon.setVisibility(View.GONE);
                this.summaryIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
