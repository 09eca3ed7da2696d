/*
 * Handles a tap on the image grid by handing the tapped entry of the activity's imagePaths to the
 * shared selectView. When addImage returns false, a short "error" toast is shown.
 */
package apps.android.pape.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class IGridViewOnClick implements AdapterView.OnItemClickListener{
    final KumiAlbumActivity activity;

    IGridViewOnClick(KumiAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.selectView.addImage(activity.imagePaths.get(position))){
            Toast.makeText(activity.getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }
}
