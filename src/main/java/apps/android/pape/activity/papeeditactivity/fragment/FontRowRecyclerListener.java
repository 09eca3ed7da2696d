/*
 * Releases a font-list row's images when the ListView moves the row to its scrap heap. The text
 * image's bitmap is unset and recycled, while the lock image is only unset and detached.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

class FontRowRecyclerListener
  implements AbsListView.RecyclerListener
{
  final TextEditFragment fragment;

  FontRowRecyclerListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onMovedToScrapHeap(View view)
  {
    ImageView textImage = (ImageView)view.findViewById(2131558965);
    ImageView lockImage = (ImageView)view.findViewById(2131558966);
    BitmapDrawable textDrawable = (BitmapDrawable)textImage.getDrawable();
    if (textDrawable != null)
    {
      textImage.setImageBitmap(null);
      // Clearing the callback drops the drawable's link back to the view before the bitmap is
      // recycled.
      textDrawable.setCallback(null);
      Bitmap bitmap = textDrawable.getBitmap();
      // A drawable with no bitmap is only detached.
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
    BitmapDrawable lockDrawable = (BitmapDrawable)lockImage.getDrawable();
    if (lockDrawable != null)
    {
      lockImage.setImageBitmap(null);
      lockDrawable.setCallback(null);
    }
  }
}
