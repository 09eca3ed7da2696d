/*
 * Handles a tap on a font-list row. It marks the row selected in the adapter, then either applies
 * a typeface at once or, for a font that is not on the device, asks the fragment to download it.
 * It writes the fragment's typeface and fontName fields directly before calling applyTypeface,
 * which reads them.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import apps.android.common.util.FontInfo;
import apps.android.pape.activity.PapeEditActivity;
import apps.android.pape.common.TypefaceCache;

public class FontOnItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TextEditFragment fragment;

  public FontOnItemClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    PapeEditActivity activity = (PapeEditActivity)this.fragment.getActivity();
    FontInfo fontInfo = this.fragment.fontListAdapter.getFontInfo(position);
    this.fragment.fontListAdapter.setCurrentSelectedId(fontInfo.id);
    // Matched by name before the file flags are checked, so the SANS_SERIF row never loads a file.
    if ("SANS_SERIF".equals(fontInfo.name))
    {
      this.fragment.typeface = Typeface.SANS_SERIF;
      this.fragment.fontName = "SANS_SERIF";
      this.fragment.applyTypeface();
    }
    else if (fontInfo.isPreinstalled)
    {
      this.fragment.typeface = TypefaceCache.loadTypeface(activity, fontInfo.localFilePath, true);
      this.fragment.fontName = fontInfo.fontFileName;
      this.fragment.applyTypeface();
    }
    else if (fontInfo.isDownloaded)
    {
      this.fragment.typeface = TypefaceCache.loadTypeface(activity, fontInfo.localFilePath, false);
      this.fragment.fontName = fontInfo.fontFileName;
      this.fragment.applyTypeface();
    }
    else
    {
      // Neither preinstalled nor downloaded: typeface and fontName stay unchanged here, though the
      // row was already marked selected above.
      this.fragment.sendRequest(fontInfo.fontFileName);
    }
    // Runs whatever branch was taken, including a download that has only just been started.
    if (fontInfo.isNew) {
      activity.getFontTableDao().updateNewDeviceFlag(fontInfo.name, false);
    }
    this.fragment.fontListAdapter.notifyDataSetChanged();
  }
}
