/*
 * Supplies the album grid's cells, each showing an album's thumbnail and its name with an image
 * count. The list handed to the constructor becomes the activity's albumPaths, and the count, item
 * and cell lookups all read that field, so the activity and adapter share one list. Per-album
 * counts and thumbnail files come from the activity's imageCounts and thumbnailPaths maps. Decoded
 * thumbnails are kept in BitmapCache under the album path.
 */
package apps.android.pape.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.android.common.util.BitmapCache;
import apps.android.pape.R;

import java.io.File;
import java.util.ArrayList;

/**
 * アルバム一覧のアダプタ
 */
class AlbumRowAdapter extends ArrayAdapter<String>{
    private Context mContext;
    private LayoutInflater mInflater;
    final KumiAlbumActivity activity;

    public AlbumRowAdapter(KumiAlbumActivity actvity, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.activity = actvity;
        mContext = context;
        // This is the same list object given to super, so changes made through either the adapter
        // or the activity are seen by both.
        actvity.albumPaths = objects;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return activity.albumPaths.size();
    }

    @Override
    public String getItem(int position) {
        return activity.albumPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder container;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.kumi_album_item, null);
            TextView txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
            ImageView imgThumbNail = (ImageView)convertView.findViewById(R.id.imgThumbNail);

            container = new ViewHolder();
            container.icon = imgThumbNail;
            container.label = txtTitle;

            convertView.setTag(container);
        } else {
            container = (ViewHolder)convertView.getTag();
        }
        String path = activity.albumPaths.get(position);
        // Each album path must have an entry in imageCounts, because a missing key gives null and
        // unboxing it into an int throws.
        int count = activity.imageCounts.get(path);
        String thumbPath = activity.thumbnailPaths.get(path);

        Bitmap bitmap = BitmapCache.getBitmap(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass only fills the width and height in options; no pixels are decoded.
            BitmapFactory.decodeFile(thumbPath, options);
            // 縮小率を計算
            int scaleW = options.outWidth / 100 ;
            int scaleH = options.outHeight / 100 ;
            // 画像を縮小する
            options.inJustDecodeBounds = false;
            // A 640x480 thumbnail gives 6 and 4, so it is decoded at about one sixth scale. Files
            // under 100 pixels on both sides give 0, which the decoder treats as 1.
            options.inSampleSize = Math.max(scaleW, scaleH);
            bitmap = BitmapFactory.decodeFile(thumbPath, options);
            BitmapCache.putBitmap(path, bitmap);
        }
        container.icon.setImageBitmap(bitmap);

        File file = new File(path);
        container.label.setText(file.getName() + "(" + count + ")");
        return convertView;
    }
}
