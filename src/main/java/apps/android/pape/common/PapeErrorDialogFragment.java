package apps.android.pape.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import apps.android.pape.R;

/**
 * Dialogの制御を行うクラス
 * ( DialogFragment : 画面の回転に強いDialogクラス )
 *
 */
public class PapeErrorDialogFragment extends DialogFragment{
	
	// このフラグメントの　newインスタンスメソッドです
	public static PapeErrorDialogFragment newInstance(final int dialogType) {

		// ダイアログタイプをセット
		Bundle bundle = new Bundle();
		// The type is kept in the arguments under "mode" so onCreateDialog can read it again when
		// the fragment is recreated.
		bundle.putInt("mode", dialogType);

		// フラグメントを生成 
		PapeErrorDialogFragment papeErrorDialog = new PapeErrorDialogFragment();
		papeErrorDialog.setArguments(bundle);
		
		return papeErrorDialog;
	}

	/**
	 * Dialogの生成を行う
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog errorDialog = null;
		
		// パラメータを受け取る(ダイアログのタイプ)
		int dialogType = getArguments().getInt("mode");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// タイプ別にアラートダイアログを生成
		switch(dialogType){
		
		//未定義のダイアログが呼び出された時には
		case 0:
			//何も端末へ伝えず終了
			// Without a dialog the fragment must not act as one, or it dereferences the null.
			setShowsDialog(false);
			return errorDialog;

		// ウィンドウキャンセルエラー
		case 1:
			builder.setTitle(R.string.dlg_window_cancel_title);
			builder.setMessage(R.string.dlg_window_cancel_message);

			// OK ボタン
			builder.setPositiveButton(
					R.string.ok,
					null);
			break;

		// ネットワークエラー
		case 3:
			builder.setTitle(R.string.dlg_network_error_title);
			builder.setMessage(R.string.dlg_network_error_message);

			// OK ボタン
			builder.setPositiveButton(
					R.string.ok,
					null);
			break;

		}
		
		// Types other than 0, 1 and 3 still create a dialog, with no title or message.
		errorDialog = builder.create();
			
		return errorDialog;

	}
}
