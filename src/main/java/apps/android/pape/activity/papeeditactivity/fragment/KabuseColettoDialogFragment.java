/*
 * A concrete KabuseAppDialogFragment that fills in its abstract getters with fixed values.
 * newInstance packs isNew and requestCode into the arguments Bundle, and onCreate reads them back,
 * so the fragment must get those arguments before onCreate runs. getAppId returns requestCode, and
 * getPackageName picks one of two fixed URL strings by isNew. Every other getter returns a
 * constant.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.os.Bundle;

public class KabuseColettoDialogFragment extends KabuseAppDialogFragment {

    private int requestCode;
    private boolean isNew;

    /**
     * Keeping the values in the arguments Bundle, not only in fields, lets them survive the
     * framework recreating the fragment, because arguments are restored on recreation.
     */
    public static KabuseColettoDialogFragment newInstance(boolean isNew, int requestCode) {
        KabuseColettoDialogFragment f = new KabuseColettoDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        args.putInt("requestcode", requestCode);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built without newInstance, getArguments returns null and the reads
        // below throw.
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
        return 2131165285;
    }

    @Override
    public int getTitleRes() {
        return 2131165288;
    }

    /**
     * It returns a full URL string, not a package id: the first string when isNew is false, the
     * second when it is true.
     */
    @Override
    public String getPackageName() {
        if (!isNew) {
            return "https://rdsig.weltalin.co.jp/smartphone/app/android/decopic/app/network/click/store/peta_to_coletto_palette/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jb2xldHRvJnJlZmVycmVyPXBldGFfdG9fY29sZXR0b19wYWxldHRl";
        }
        return "https://rdsig.weltalin.co.jp/smartphone/app/android/decopic/app/network/click/store/peta_to_petacal_interstitial/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jb2xldHRvJnJlZmVycmVyPXBldGFfdG9fY29sZXR0b19wYWxldHRlX25ldw--";
    }

    @Override
    public int getBottomImageRes() {
        return 2130838466;
    }

    @Override
    public int getMiddleImageRes() {
        return 2130838467;
    }

    @Override
    public int getBackgroundRes() {
        return 2130838658;
    }

    @Override
    public int getTopImageRes() {
        return 2130838468;
    }
}
