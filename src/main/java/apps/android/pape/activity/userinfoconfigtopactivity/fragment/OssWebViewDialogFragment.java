/*
 * Shows open-source license information in a dialog. onCreateDialog builds an OssWebViewDialog,
 * loads a fixed page into its WebView after passing the address through a serverUrl helper, and
 * wires the close button to dismiss the fragment. The nested dialog inflates its layout in its
 * constructor, which is what lets onCreateDialog look up views right after constructing it.
 * Inflation failures and memory exhaustion are logged and rethrown as a new OutOfMemoryError.
 */
package apps.android.pape.activity.userinfoconfigtopactivity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import apps.android.common.util.StackTraces;
import apps.android.pape.R;

/**
 * 「提供元」(オープンソースライセンスの一覧を表示するＷｅｂＶｉｅｗを持つダイアログ)
 *
 */
public class OssWebViewDialogFragment extends DialogFragment {

    /**
     * コンストラクタ.
     */
    public OssWebViewDialogFragment() {
    }

    /**
     * インスタンスの作成.
     * 
     * @return インスタンス.
     */
    public static OssWebViewDialogFragment newInstance() {
        return new OssWebViewDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        OssWebViewDialog dialog = new OssWebViewDialog(getActivity());
        WebView webView = (WebView) dialog.findViewById(R.id.oss_list_web_view);
        webView.loadUrl(com.cf.linno.android.LocaleUtil.serverUrl("http://static.platform.apps.example/static/apps/contents/oss/oss_peta.html"));

        dialog.findViewById(R.id.oss_close_dialog).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss dismisses even after the host state has been saved,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        return dialog;
    }

    public static class OssWebViewDialog extends Dialog {

        private static final String TAG = "OssWebViewDialogFragment";

        /**
         * コンストラクタ.
         * 
         * @param context {@link Context}
         * @throws OutOfMemoryError OOM
         */
        public OssWebViewDialog(Context context) {
            super(context, R.style.Theme_HogeDialog);

            try {
                setContentView(R.layout.oss_web_view_dialog_pape);
            } catch (InflateException e) {
                Log.e(TAG, "OssWebViewDialog Constructor:" + StackTraces.formatStackTrace(e));
                // Both failure paths end in a fresh OutOfMemoryError without the original cause,
                // so callers only need to handle the one error type declared on the constructor.
                throw new OutOfMemoryError();
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "OssWebViewDialog Constructor:" + StackTraces.formatStackTrace(e));
                throw new OutOfMemoryError();
            }
        }
    }
}
