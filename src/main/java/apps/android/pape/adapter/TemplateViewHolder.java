package apps.android.pape.adapter;

import android.widget.ImageView;

/**
 * View holder for template list items.
 */
class TemplateViewHolder {
    /**
     * Created in newView, set as the view tag, and read back in bindView.
     */
    ImageView thumbnail;
    ImageView newBadge;
    ImageView selectedMark;
}
