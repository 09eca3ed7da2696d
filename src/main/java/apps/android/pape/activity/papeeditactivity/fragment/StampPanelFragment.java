/*
 * A stamp selection panel. newInstance stores category and page as arguments, and onCreate copies
 * them into fields. onCreateView inflates the layout, wires a category radio group, a
 * StampViewFlipper and the previous and next buttons to separate listener classes, then shows the
 * stored category and page. Radio changes are routed back through requestLoadStampPage, which maps
 * the button id to a page position and reloads the flipper. A New badge on one category button
 * follows StampCategoryPrefs: it is added while the flag is set and removed, clearing the flag,
 * once position 1 is chosen.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import apps.android.pape.common.StampViewFlipper;
import apps.android.pape.dao.newmark.StampCategoryPrefs;

import com.cf.widget.DeepRadioGroup;

public class StampPanelFragment extends EditSubMenuFragment {

    int page;
    /**
     * This is the category from the arguments. loadStampPage compares the chosen position with it
     * to decide whether to keep the given position or start at page 0.
     */
    private int category;

    StampViewFlipper stampFlipper;
    View rootView;

    /**
     * This is set in onAttach. The prefs and the badge ImageView use it, so they rely on onAttach
     * having run before onCreateView.
     */
    Context appContext = null;

    // リスナークラスから選択処理を呼び出すためのアクセサ
    static void requestLoadStampPage(StampPanelFragment fragment, DeepRadioGroup group, int id, int pos) {
        fragment.loadStampPage(group, id, pos);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static StampPanelFragment newInstance(int category, int page) {
        StampPanelFragment f = new StampPanelFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("page", page);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        category = args.getInt("category");
        page = args.getInt("page");
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * maps to false. Any package it finds gives true.
     */
    public boolean isPackageInstalled (Context context, String packageName) {
        PackageManager localPackageManager = context.getPackageManager();
        try {
            localPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied; the SuppressLint annotation silences the lint warning for this.
        rootView = inflater.inflate(2130903113, null);

        //タブセレクトレイアウト

        LinearLayout tabSelect = (LinearLayout) rootView.findViewById(2131558846);


        DeepRadioGroup topGroup = (DeepRadioGroup) tabSelect.findViewById(2131558810);
        topGroup.setOnCheckedChangeListener(new StampRadioGroupListener(this));

        // The badge is placed on id 2131558813, the same container that loadStampPage clears when
        // the selection maps to position 1.
        StampCategoryPrefs prefs = new StampCategoryPrefs(appContext);
        // New!マーク
        if(prefs.isCategoryNew()) {
            addNewBadge(topGroup, 2131558813);
        }

        // スタンプ
        stampFlipper = (StampViewFlipper) rootView.findViewById(2131558847);

        // Both flipper callbacks go to helper objects that hold this fragment.
        stampFlipper.setOnPageDisplayedListener(new StampPanelLayoutListener(this));

        stampFlipper.setOnDownloadedListener(new StampPanelVisibilityHandler(this));


        // 左右移動ボタン
        rootView.findViewById(2131558849).setOnClickListener(new StampPrevPageClickListener(this));

        rootView.findViewById(2131558850).setOnClickListener(new StampNextPageClickListener(this));

        // This starts the radio group and the flipper on the category and page from the arguments,
        // after all listeners are attached.
        topGroup.changeImgStampCategory(category);
        stampFlipper.setStampPage(category, page);

        return rootView;
    }

    /**
     * Adds an ImageView tagged new_tag to the top-right corner of the RelativeLayout with the
     * given id; removeNewBadge finds it again by that tag.
     */
    private void addNewBadge(DeepRadioGroup group, int resId) {
        RelativeLayout relative = (RelativeLayout) group.findViewById(resId);
        ImageView newBadge = new ImageView(appContext);
        newBadge.setTag("new_tag");
        newBadge.setImageResource(2130838381);
        RelativeLayout.LayoutParams newBadgeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        newBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relative.addView(newBadge, newBadgeParams);
    }

    private void removeNewBadge(DeepRadioGroup group, int resId) {
        RelativeLayout relative = (RelativeLayout) group.findViewById(resId);
        // findViewWithTag gives null when no badge was added, so the prefs flag is cleared only
        // while a badge is actually showing.
        ImageView newBadge = (ImageView) relative.findViewWithTag("new_tag");
        if (newBadge != null) {
            StampCategoryPrefs prefs = new StampCategoryPrefs(appContext);
            prefs.setCategoryNew(false);
            relative.removeView(newBadge);
        }
    }

    // 選択されたスタンプをロードする
    private void loadStampPage(DeepRadioGroup group, int id, int pos) {
        // Button ids map to positions 0, 1 and 2; any other id leaves pagePos at 0.
        int pagePos = 0;
        if (2131558812 == id) {
            pagePos = 0;
        } else if (2131558814 == id) {
            pagePos = 1;
            removeNewBadge(group, 2131558813);
        } else if (2131558816 == id) {
            pagePos = 2;
        }

        // 初期カテゴリ以外ではページを先頭から表示する
        if(pagePos != category){
            stampFlipper.loadStampPageData(pagePos, 0);
        }else{
            stampFlipper.loadStampPageData(pagePos, pos);
        }

    }

     final void setHighlightBackground(){

        // Alpha 208 out of 255 makes the grey partly see-through, and setNormalBackground restores
        // an opaque grey. Both need rootView to be inflated.
        rootView.setBackgroundColor(Color.argb(208, 223, 220, 220));
    }

     final void setNormalBackground(){

        rootView.setBackgroundColor(Color.argb(255, 227, 227, 227));
    }
}
