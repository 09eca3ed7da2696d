/*
 * A concrete KabuseAppDialogFragment that fills in its abstract getters with fixed values.
 * newInstance stores isNew and requestCode as arguments, and onCreate copies them into fields
 * before any getter reads them. getAppId echoes requestCode, and getPackageName chooses between
 * two fixed URL strings by isNew. The image, title and message getters return constants.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.os.Bundle;

public class KabuseCunDialogFragment extends KabuseAppDialogFragment {

    private int requestCode;
    private boolean isNew;

    /**
     * Arguments persist across fragment recreation, so the two values outlive a configuration
     * change, where plain fields set on the new object would not.
     */
    public static KabuseCunDialogFragment newInstance(boolean isNew, int requestCode) {
        KabuseCunDialogFragment f = new KabuseCunDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        args.putInt("requestcode", requestCode);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when newInstance was bypassed, and then these reads throw.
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
        return 2131165286;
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
            return "https://rdsig.weltalin.co.jp/smartphone/app/android/decopic/app/network/click/store/peta_to_cun_palette/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jdW5waWMmcmVmZXJyZXI9cGV0YV90b19jdW5fcGFsZXR0ZQ--";
        }
        return "https://rdsig.weltalin.co.jp/smartphone/app/android/decopic/app/network/click/store/peta_to_cun_palette_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jdW5waWMmcmVmZXJyZXI9cGV0YV90b19jdW5fcGFsZXR0ZV9uZXc-";
    }

    @Override
    public int getBottomImageRes() {
        return 2130838475;
    }

    @Override
    public int getMiddleImageRes() {
        return 2130838476;
    }

    @Override
    public int getBackgroundRes() {
        return 2130838659;
    }

    @Override
    public int getTopImageRes() {
        return 2130838477;
    }
}
