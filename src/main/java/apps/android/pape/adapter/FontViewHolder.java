package apps.android.pape.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for font list items.
 */
class FontViewHolder {
    /**
     * Created in newView, set as the view tag, and read back in bindView.
     */
    TextView sampleText;
    ImageView previewImage;
    ImageView newBadge;
}
