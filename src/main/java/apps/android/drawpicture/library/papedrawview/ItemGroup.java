package apps.android.drawpicture.library.papedrawview;

import android.graphics.drawable.Drawable;

import apps.android.drawpicture.library.DrawItem;

import java.util.ArrayList;

/**
 * Group of items with a drawable.
 */
public class ItemGroup {

    /**
     * Items of the group.
     */
    public ArrayList<DrawItem> items;

    /**
     * Background drawable of the group.
     */
    public Drawable background;
}
