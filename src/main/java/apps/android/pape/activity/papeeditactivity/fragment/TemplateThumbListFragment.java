/*
 * Shows the template thumbnail strip with category tabs. onCreateView resolves the host
 * PapeEditActivity and starts a thumbnail download for each template that lacks one. It then
 * builds a TemplateListAdapter for one category, or for all templates when the tabs are hidden,
 * and adds New badges per category. showAdapter replaces the adapter on every tab change, closing
 * the old one first. adapter and templateDao are package-visible so TemplateItemClickListener can
 * change the selection and clear badges through requestClearNewBadge. The current adapter is
 * closed again in onDestroyView.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import apps.android.common.util.TemplateInfo;
import apps.android.pape.activity.PapeEditActivity;
import apps.android.pape.adapter.TemplateListAdapter;
import apps.android.pape.common.HorizontalListView;
import apps.android.pape.dao.TemplateTableDao;
import apps.android.pape.dao.Category;

import com.cf.widget.DeepRadioGroup;

public class TemplateThumbListFragment extends EditSubMenuFragment {

    /**
     * The cast in onAttach and onCreateView throws ClassCastException if the host is not a
     * PapeEditActivity.
     */
    private PapeEditActivity activity = null;
    TemplateListAdapter adapter = null;
    TemplateTableDao templateDao = null;
    /**
     * Holds the screen density dpi that is passed to every adapter; it stays -1 until onCreateView
     * runs.
     */
    private int templateType = -1;

    private HorizontalListView thumbList = null;
    private DeepRadioGroup categoryGroup = null;

    // リスナークラスからアダプタ切り替えを呼び出すためのアクセサ
    static void requestShowAdapter(TemplateThumbListFragment fragment, int categoryId) {
        fragment.showAdapter(categoryId);
    }

    // リスナークラスからNew!マーク削除を呼び出すためのアクセサ
    static void requestClearNewBadge(TemplateThumbListFragment fragment, Category category) {
        fragment.clearNewBadge(category);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.activity = (PapeEditActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getActivity is the fallback when onAttach left the field null, because every later step
        // dereferences activity.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && this.activity == null) {
            this.activity = (PapeEditActivity) fragmentActivity;
        }

        this.templateType = activity.getScreenDensityDpi();
        View templateRootLayout = inflater.inflate(2130903109, container, false);

        categoryGroup = (DeepRadioGroup) templateRootLayout.findViewById(2131558817);
        categoryGroup.setOnCheckedChangeListener(new TemplateRadioGroupListener(this));
        thumbList = (HorizontalListView) templateRootLayout.findViewById(2131558826);

        templateDao = activity.getTemplateTableDao();
        // templates from the server list show once their thumbnails are here
        for (TemplateInfo info : templateDao.getTemplatesWithoutThumb()) {
            activity.getPapeView().createLoginClient(new ThumbDownloader(templateDao, info))
                    .downloadFile(info.thumbFileName, activity.getFilesDir().getPath(), null, null);
        }
        //全てのカテゴリがある場合
        if(templateDao.hasAllCategories()) {
            // The starting tab id maps to FRESH in showAdapter.
            showAdapter(2131558819);
        }else {
        //全てのカテゴリが無い場合radio非表示
            hideCategoryGroup();
            // adapterのみフォールバック対策で表示
            showAdapter(-1);
        }
        // New! マーク
        if(templateDao.hasNewTemplates(Category.SEASON)) addNewBadge(2131558824);
        if(templateDao.hasNewTemplates(Category.SIMPLE)) addNewBadge(2131558820);
        if(templateDao.hasNewTemplates(Category.NORMAL)) addNewBadge(2131558822);

        thumbList.setOnItemClickListener(new TemplateItemClickListener(this));

        return templateRootLayout;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView always calls showAdapter, so an adapter exists whenever a view was created.
        adapter.close();
    }

     private void hideCategoryGroup() {
         categoryGroup.setVisibility(View.GONE);
    }

    /**
     *
     * @param categoryId each RadioButton Id  if -1 show whole category
     */
    private void showAdapter(int categoryId) {
        // Closing the previous adapter before replacing it keeps at most one adapter open.
        if(adapter != null) adapter.close();
        if(-1 == categoryId){
            // An id of -1 uses the constructor without a category, listing every template.
            adapter = new TemplateListAdapter(activity, templateDao, templateType);
            adapter.setCurrentSelectedPosition(0);
            thumbList.setAdapter(adapter);
        }else {
            // Any id not matched below leaves category null, which is passed to the adapter
            // unchanged.
            Category category = null;
            if (2131558825 == categoryId) {
                category = Category.SEASON;
            } else if (2131558819 == categoryId) {
                category = Category.FRESH;
            } else if (2131558821 == categoryId) {
                category = Category.SIMPLE;
            } else if (2131558823 == categoryId) {
                category = Category.NORMAL;
            }
            adapter = new TemplateListAdapter(activity, templateDao, category, templateType);
            // Every switch resets the selection to the first thumbnail.
            adapter.setCurrentSelectedPosition(0);
            thumbList.setAdapter(adapter);
        }
    }

    private void addNewBadge(int resId) {
        RelativeLayout relative = (RelativeLayout) categoryGroup.findViewById(resId);
        // The badge is built like the one in StampPanelFragment, but it uses the activity as its
        // context and is found later by the new_tag tag.
        ImageView newBadge = new ImageView(activity);
        newBadge.setTag("new_tag");
        newBadge.setImageResource(2130838381);
        RelativeLayout.LayoutParams newBadgeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        newBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relative.addView(newBadge, newBadgeParams);
    }

    private void clearNewBadge(Category category) {
        // FRESH, and any other value not listed, falls to default and changes nothing.
        switch (category) {
        case NORMAL:
            removeNewBadge(2131558822);
            break;
        case SIMPLE:
            removeNewBadge(2131558820);
            break;
        case SEASON:
            removeNewBadge(2131558824);
            break;
        default:
            return;
        }
    }

    private void removeNewBadge(int resId) {
        // The container is looked up through the activity's whole view tree rather than through
        // categoryGroup.
        final RelativeLayout relative = (RelativeLayout) activity.findViewById(resId);
        ImageView newBadge = (ImageView) relative.findViewWithTag("new_tag");
        relative.removeView(newBadge);
    }
}
