/*
 * A concrete KabuseAppDialogFragment that fills in its abstract getters with fixed values.
 * newInstance writes isNew and requestCode into the arguments Bundle, and onCreate reads them into
 * the two fields, which the getters then use. getAppId returns requestCode, and getPackageName
 * returns one of two fixed URL strings depending on isNew. All other getters return constants.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.os.Bundle;

public class KabusePetacalDialogFragment extends KabuseAppDialogFragment {
    private int requestCode;
    private boolean isNew;

    /**
     * Storing the values as arguments lets the framework restore them when it recreates this
     * fragment.
     */
    public static KabusePetacalDialogFragment newInstance(boolean isNew, int requestCode) {
        KabusePetacalDialogFragment f = new KabusePetacalDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        args.putInt("requestcode", requestCode);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the arguments from newInstance, getArguments is null and these reads throw.
        Bundle args = getArguments();
        isNew = args.getBoolean("isnew");
        requestCode = args.getInt("requestcode");
    }

    @Override
    public int getAppId() {
        return requestCode;
    }

    @Override
    public int getMessageRes() {
        return 2131165289;
    }

    @Override
    public int getTitleRes() {
        return 2131165288;
    }

    /**
     * Returns a URL string, not a package id: isNew false gives the first string and true gives
     * the second.
     */
    @Override
    public String getPackageName() {
        if (!isNew) {
            return "https://rdsig.weltalin.co.jp/smartphone/app/android/decopic/app/network/click/store/peta_to_petacal_palette/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jYWxlbmRhciZyZWZlcnJlcj1wZXRhX3RvX3BldGFjYWxfcGFsZXR0ZQ--";
        }
        return "https://rdsig.weltalin.co.jp/smartphone/app/android/decopic/app/network/click/store/peta_to_petacal_palette_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jYWxlbmRhciZyZWZlcnJlcj1wZXRhX3RvX3BldGFjYWxfcGFsZXR0ZV9uZXc-";
    }

    @Override
    public int getBottomImageRes() {
        return 2130838503;
    }

    @Override
    public int getMiddleImageRes() {
        return 2130838504;
    }

    @Override
    public int getBackgroundRes() {
        return 2130838662;
    }

    @Override
    public int getTopImageRes() {
        return 2130838505;
    }
}
