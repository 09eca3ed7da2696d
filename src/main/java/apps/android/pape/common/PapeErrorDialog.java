/*
 * The Dialog subclass does not show itself: show() builds and shows a separate AlertDialog chosen
 * by dialogType. Type 1 is the window-cancel error, 3 the network error, and 0 shows nothing. Any
 * other value shows an alert with no title, message or button. The context must be an Activity,
 * since it is cast to check isFinishing.
 */
package apps.android.pape.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import apps.android.pape.R;

public class PapeErrorDialog extends Dialog {
	
	//コンテキスト
	private Context context = null;

	//表示するダイアログの種類
	private int dialogType 	= 0;
	
	
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param dialogType ダイアログのタイプ
	 */
	public PapeErrorDialog(Context context ,int dialogType){
		super(context);

		this.context 	 = context;
		this.dialogType	 = dialogType;	
	}
	
	/**
	 * ダイアログの生成を行う
	 */
	@Override
	public void show() {
		
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(context);

		// タイプ別にアラートダイアログを生成
		switch(dialogType){
		
		//未定義のダイアログが呼び出された時には
		case 0:
			//何も端末へ伝えず終了
			return;
			
		// ウィンドウキャンセルエラー
		case 1:
			alertDlg.setTitle(R.string.dlg_window_cancel_title);
			alertDlg.setMessage(R.string.dlg_window_cancel_message);

			// OK ボタン
			alertDlg.setPositiveButton(
					R.string.ok,
					null);
			break;

		// ネットワークエラー
		case 3:
			alertDlg.setTitle(R.string.dlg_network_error_title);
			alertDlg.setMessage(R.string.dlg_network_error_message);

			// OK ボタン
			alertDlg.setPositiveButton(
					R.string.ok,
					null);
			break;
		}
		
		//アクティビティが終了予定時にはダイヤログを表示させないように
		if(!((Activity) context).isFinishing()){
			alertDlg.create();
			alertDlg.show();
		}
	}
}
