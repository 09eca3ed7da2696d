/*
 * A concrete KabuseAppDialogFragment whose getters return fixed resource values. newInstance
 * stores isNew and requestCode as arguments, and onCreate copies them into fields. getAppId
 * returns requestCode, and getPackageName resolves one of two string resources chosen by isNew.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.os.Bundle;

public class KabuseKantanDialogFragment extends KabuseAppDialogFragment {

    private int requestCode;
    private boolean isNew;

    /**
     * The arguments Bundle is restored when the framework recreates the fragment, so both values
     * survive that.
     */
    public static KabuseKantanDialogFragment newInstance(boolean isNew, int requestCode) {
        KabuseKantanDialogFragment f = new KabuseKantanDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        args.putInt("requestcode", requestCode);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when newInstance was skipped, and these reads then throw.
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
        return 2131165238;
    }

    @Override
    public int getTitleRes() {
        return 2131165288;
    }

    /**
     * Unlike the literal strings in the sibling classes, the value comes from getString, so the
     * fragment must be attached to a context when this is called; isNew false picks the first
     * resource.
     */
    @Override
    public String getPackageName() {
        if (!isNew) {
            return getString(2131165236);
        }
        return getString(2131165237);
    }

    @Override
    public int getBottomImageRes() {
        return 2130838493;
    }

    @Override
    public int getMiddleImageRes() {
        return 2130838494;
    }

    @Override
    public int getBackgroundRes() {
        return 2130838661;
    }

    @Override
    public int getTopImageRes() {
        return 2130838495;
    }
}
