/*
 * A concrete KabuseAppDialogFragment that fills in its abstract getters with fixed values. The
 * flow is newInstance, which puts isNew and requestCode into the arguments, then onCreate, which
 * reads them into fields, then the getters. getAppId returns requestCode, getPackageName returns
 * one of two fixed URL strings chosen by isNew, and the remaining getters return constants.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.os.Bundle;

public class KabuseDecoDialogFragment extends KabuseAppDialogFragment {

    private int requestCode;
    private boolean isNew;

    /**
     * Values go through the arguments Bundle so the framework can restore them when it recreates
     * the fragment.
     */
    public static KabuseDecoDialogFragment newInstance(boolean isNew, int requestCode) {
        KabuseDecoDialogFragment f = new KabuseDecoDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        args.putInt("requestcode", requestCode);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads need the arguments set by newInstance, because getArguments returns null
        // otherwise and the calls throw.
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
        return 2131165287;
    }

    @Override
    public int getTitleRes() {
        return 2131165288;
    }

    /**
     * Returns a URL string rather than a package id; isNew false gives the first and true gives
     * the second.
     */
    @Override
    public String getPackageName() {
        if (!isNew) {
            return "https://rdsig.weltalin.co.jp/smartphone/app/android/decopic/app/network/click/store/peta_to_deco_palette/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5kZWNvcGljJnJlZmVycmVyPXBldGFfdG9fZGVjb19wYWxldHRl";
        }
        return "https://rdsig.weltalin.co.jp/smartphone/app/android/decopic/app/network/click/store/peta_to_deco_palette_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5kZWNvcGljJnJlZmVycmVyPXBldGFfdG9fZGVjb19wYWxldHRlX25ldw--";
    }

    @Override
    public int getBottomImageRes() {
        return 2130838484;
    }

    @Override
    public int getMiddleImageRes() {
        return 2130838485;
    }

    @Override
    public int getBackgroundRes() {
        return 2130838660;
    }

    @Override
    public int getTopImageRes() {
        return 2130838486;
    }
}
