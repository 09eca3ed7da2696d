package apps.android.pape.adapter;

import android.widget.ImageView;

/**
 * View holder for a list item with three image views.
 */
class ThumbnailHolder {
    /**
     * Same three image views as TemplateViewHolder, kept as a view tag.
     */
    ImageView thumbnail;
    ImageView newBadge;
    ImageView selectedMark;
}
