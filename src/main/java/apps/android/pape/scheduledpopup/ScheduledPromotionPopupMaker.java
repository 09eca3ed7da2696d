/*
 * Decides on each checkAndShow call whether to show a promotion dialog. It keeps its schedule in
 * the "ScheduledPopup" preferences: next show time, interval in days, last launch time, a force
 * flag and which dialog type comes next. With no schedule it shows at once. Before the scheduled
 * time it only records the launch. After that time it shows if the force flag is set or the last
 * launch lies within the interval; otherwise it sets the force flag so the next call shows. Each
 * show alternates the dialog type and pushes the next date one more day out, up to ten.
 */
package apps.android.pape.scheduledpopup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.Date;

public final class ScheduledPromotionPopupMaker {

	/**
	 * Outcome of the latest checkAndShow. The first-run branch does not assign it, so it stays
	 * null after a first show.
	 */
	public static enum ShowState {
		/** 表示予定日前なので表示しなかった場合 */
		NOT_SHOWN,
		/** 前回起動から規定日数以内の起動なので表示した場合 */
		SHOWN_VALID,
		/** 強制表示フラグが立っていたため表示した場合 */
		SHOWN_FORCE,
		/** 表示せず、次回に強制表示するフラグを立てた場合 */
		NOT_SHOWN_VALID
	}

	final SharedPreferences prefs;

	final FragmentActivity activity;

	private ShowState showState = null;

	public LinkOpener popupCallback = null;

	public ScheduledPromotionPopupMaker(FragmentActivity activity, LinkOpener cb) {
		prefs = activity.getSharedPreferences("ScheduledPopup", Context.MODE_PRIVATE);
		this.activity = activity;
		popupCallback = cb;
	}

	//プロモションポップの表示判定日時
	private long getScheduledDate() {
		return prefs.getLong("scheduled_date", -1);
	}

	//最初ならtrue
	private boolean isReminderFirst() {
		// Defaults to true only while no schedule is stored. showPopup stores false after its
		// first run, so later dialogs get the second link.
		return prefs.getBoolean("reminderFirst", getScheduledDate() == -1);
	}

	/**
	 * 最終起動日時を保存する
	 */
	public final void setLastActivatedDateTime(long time) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_activated_date_time", time);
		editor.commit();
	}

	//プロモションポップの次回表示までの日数
	private int getNextPopupDateAfter() {
		return prefs.getInt("next_popup_date_after", 1);
	}

	private void setForceShowPopup(boolean force) {
		prefs.edit().putBoolean("force_show_popup", force).commit();
	}

	//指定パッケージがインストールされていたらtrue
	private boolean isPackageInstalled(String name) {
		boolean ret = false;
		PackageManager pm = activity.getPackageManager();
		try {
			pm.getApplicationInfo(name, 0);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	private void showPopup(Date current, LinkOpener onFinish) {

		int dialog_type_id = prefs.getInt("dialog_type_id", 0);  //ダイアログの種類(0:キュンライスプロモ 1:デコピクプロモ)

		//2つともインストールされていればポップを表示しない
		boolean decopic_install = isPackageInstalled("com.privinex.decopic");
		boolean cunmeri_install = isPackageInstalled("com.privinex.cunpic");
		if(!(decopic_install && cunmeri_install)){
			// If exactly one app is installed, the other one's dialog is chosen. If neither is,
			// the stored type decides. Stored types are always 0 or 1, so dialog is set whenever
			// this block runs.
			AbstractPromotionDialogFragment dialog = null;
			//一つがインストールされている場合は、もう一つのポップを表示する
			if ((decopic_install && !cunmeri_install) || (!decopic_install && !cunmeri_install && dialog_type_id == 0)) {
				dialog = new CunPromotionDialogFragment(isReminderFirst(), onFinish);
			} else if ((!decopic_install && cunmeri_install) || (!decopic_install && !cunmeri_install && dialog_type_id == 1)) {
				dialog = new DecoPromotionDialogFragment(isReminderFirst(), onFinish);
			}
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.add(dialog, "dialog");
			ft.commitAllowingStateLoss();
		}

		//次回表示されるdialogのタイプIDを取得（0:キュンライスプロモ 1:デコピクプロモ）
		dialog_type_id = ++dialog_type_id % 2;
		// The type flips 0→1 and 1→0 on every call, even when both apps are installed and nothing
		// was shown.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("dialog_type_id", dialog_type_id);
		editor.commit();

		int date_after = getNextPopupDateAfter();

		/*** To be set conditions ***/
		{
			//次回表示予定日を更新
			date_after = Math.min(date_after + 1, 10); //日数経過ごとにプロモーションが表示される
			// Example: with the default interval 1, the first show schedules the next one 2 days
			// ahead and stores 2. Later shows use 3, 4 and so on until the cap of 10 days.
			prefs.edit().putLong("scheduled_date", current.getTime() + (long) date_after*1000*60*60*24) .commit();
			//次回表示までの日数を更新（最大10日）
			prefs.edit().putInt("next_popup_date_after", Math.min(date_after, 10)).commit();
			//最終起動時刻を更新
			setLastActivatedDateTime(current.getTime());
			//初回フラグを解除
			SharedPreferences.Editor reminderEditor = prefs.edit();
			reminderEditor.putBoolean("reminderFirst", false);
			reminderEditor.commit();
		}
	}

	public final void checkAndShow(Date now, LinkOpener cb){

		/** プロモーションdialog 表示判定 */
		/**キュンメリック・デコピックがどちらもインストールされてなければ*/
		/**有効期間内で、かつ次回表示日時を過ぎている場合 or 有効期間が過ぎている場合、ポップアップを表示する*/

		long scheduled = getScheduledDate();
		// -1 is the default when no scheduled_date was stored, i.e. the first run.
		if(scheduled < 0){
			//初回
			showPopup(now, cb);
		} else {
			Date lastScheduled = new Date();
			lastScheduled.setTime(scheduled);
			// A launch before the scheduled time only refreshes the last launch time, which the
			// is_valid test later compares against.
			if(now.before(lastScheduled)) {
				// 未だ有効期限内
				setLastActivatedDateTime(now.getTime()); //最終起動日時をvalidな起動操作で更新
				this.showState = ShowState.NOT_SHOWN;
			} else { //有効期限が過ぎている場合(ポップアップ表示判断)
				if(prefs.getBoolean("force_show_popup", false)){
					// 強制ポップアップ表示フラグが立っている場合
					setForceShowPopup(false); //force_show_popup用フラグの除去
					showPopup(now, cb);
					this.showState = ShowState.SHOWN_FORCE;
				} else { // 最終起動日時時刻から次回表示までの日数以内の場合
					// Example: with a 3-day interval and the last recorded launch 2 days ago, the
					// dialog shows. At 4 days ago the force flag is set instead.
					boolean is_valid = ((now.getTime() - prefs.getLong("last_activated_date_time", -1)) < ((long)getNextPopupDateAfter()*24*60*60*1000)) ? true : false;
					if (is_valid) { // ポップアップ表示
						showPopup(now, cb);
						this.showState = ShowState.SHOWN_VALID;
					} else { // 無効期限日時が過ぎている場合、次回起動時にポップアップで表示する
						// The launch time is not updated here, so the next call past the schedule
						// takes the force branch.
						setForceShowPopup(true);
						this.showState = ShowState.NOT_SHOWN_VALID;
					}
				}
			}
		}
	}
}
