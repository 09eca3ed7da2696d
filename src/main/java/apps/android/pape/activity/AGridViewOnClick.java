/*
 * Handles a tap on the album grid. The tapped position indexes the activity's albumPaths and a
 * ThumbnailLoadTask starts for that folder. The folder's name becomes the title, and the album
 * layout is hidden while the image layout is shown.
 */
package apps.android.pape.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import apps.android.pape.R;

import java.io.File;

class AGridViewOnClick implements AdapterView.OnItemClickListener{

    final KumiAlbumActivity activity;
    AGridViewOnClick(KumiAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = new File(activity.albumPaths.get(position));
        new ThumbnailLoadTask(activity, file).execute(new String[0]);
        TextView txtAlbum = (TextView)activity.findViewById(R.id.txtAlbum);
        txtAlbum.setText(file.getName());
        activity.albumLayout.setVisibility(View.GONE);
        activity.imageLayout.setVisibility(View.VISIBLE);
    }
}
