/*
 * Handles taps on template thumbnails. A tap on a new position updates the adapter selection,
 * clears the item's new-device flag in the DAO, and removes the category badge once that category
 * has no new templates left. It then redraws the list and passes the TemplateInfo to
 * PapeEditActivity. A tap on the position that is already selected does nothing.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;
import android.widget.AdapterView;

import apps.android.common.util.TemplateInfo;
import apps.android.pape.activity.PapeEditActivity;

class TemplateItemClickListener
    implements AdapterView.OnItemClickListener
{

    final TemplateThumbListFragment fragment;

    TemplateItemClickListener(TemplateThumbListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(i != fragment.adapter.getCurrentSelectedPosition())
        {
            fragment.adapter.setCurrentSelectedPosition(i);
            TemplateInfo templateinfo = fragment.adapter.getTemplateInfo(i);
            if(templateinfo.isNewDevice)
            {
                fragment.templateDao.setNewDevice(templateinfo.name, false);
                // This is checked after setNewDevice, so the item just tapped no longer counts as
                // new.
                if(!fragment.templateDao.hasNewTemplates(templateinfo.category))
                    TemplateThumbListFragment.requestClearNewBadge(fragment, templateinfo.category);
            }
            fragment.adapter.notifyDataSetChanged();
            ((PapeEditActivity) fragment.getActivity()).selectTemplate(templateinfo);
        }
    }
}
