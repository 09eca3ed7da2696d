/*
 * Supplies the image grid's cells, each holding only a downscaled picture. The constructor's list
 * becomes the activity's imagePaths and every lookup reads that field, so the activity clearing or
 * refilling that list changes what the grid shows. Decoded bitmaps are cached in BitmapCache under
 * the image's own path.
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

import apps.android.common.util.BitmapCache;
import apps.android.pape.R;

import java.util.ArrayList;

/**
 * 画像一覧のアダプタ
 */
class ImageRowAdapter extends ArrayAdapter<String>{
    private Context mContext;
    private LayoutInflater mInflater;
    final KumiAlbumActivity activity;

    public ImageRowAdapter(KumiAlbumActivity activity, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
        mContext = context;
        activity.imagePaths = objects;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return activity.imagePaths.size();
    }

    @Override
    public String getItem(int position) {
        return activity.imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder container;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.kumi_image_item, null);
            ImageView imgThumbNail = (ImageView)convertView.findViewById(R.id.imgImage);

            container = new ViewHolder();
            container.icon = imgThumbNail;

            convertView.setTag(container);
        } else {
            container = (ViewHolder)convertView.getTag();
        }
        String path = activity.imagePaths.get(position);

        // Gridを表示（イメージ一覧を表示)
        Bitmap bitmap = BitmapCache.getBitmap(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // 縮小率を計算
            int scaleW = options.outWidth / 70;
            int scaleH = options.outHeight / 70;
            // 画像を縮小する
            options.inJustDecodeBounds = false;
            // The target is about 70 pixels per side: a 1400x1050 photo gives 20 and 15, so it is
            // sampled at roughly 1/20. Images under 70 pixels give 0, which the decoder treats as
            // 1.
            options.inSampleSize = Math.max(scaleW, scaleH);
            bitmap = BitmapFactory.decodeFile(path, options);
            BitmapCache.putBitmap(path, bitmap);
        }
        container.icon.setImageBitmap(bitmap);

        return convertView;

    }
}
