package apps.android.common.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.android.pape.R;

import java.util.HashMap;

/**
 * 選択した画像を並べるレイアウトを表すクラス
 */
public class KumiSelectView extends LinearLayout {
    /** 画像の最大数 */
    private static final int MAX_IMAGE = 5;
    /** 等倍画像サイズ */
    private float dpBase;

    /** キャンセルボタン */
    private Button btnCancel;

    /** OKボタン */
    Button btnOk;

    /** 選択画像場所 */
    LinearLayout selectImages;

    /** 選択状況リスト */
    HashMap<Integer, String> mSelectedList = new HashMap<Integer, String>();

    /**
     * constructor
     * @param context Context
     * @param attrs AttributeSet
     */
    public KumiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp, used to size the thumbnails at 70 dp.
        dpBase = context.getResources().getDisplayMetrics().density;
        viewDidLoad();
    }

    /**
     * Viewロード時に呼び出されるメソッドです。
     */
    private void viewDidLoad() {
        // The lookups below search the inflated layout before it is added to this view.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.kumi_select_layout, this, false);
        btnCancel = (Button)layout.findViewById(R.id.btn_cancel_select);
        btnOk = (Button)layout.findViewById(R.id.btnOk);
        selectImages = (LinearLayout)layout.findViewById(R.id.selectedImages);

        addView(layout);
    }

    /**
     * 画像を追加します。
     *
     * @param imagePath 画像のフルパス
     * @return 画像を追加したか否か
     */
    public boolean addImage(String imagePath){
        boolean result = true;

        // At most five images; once full, nothing is added and false is returned.
        if(selectImages.getChildCount() != MAX_IMAGE){
            ImageView imageView = new ImageView(getContext());
            // Tag and map key are both the lowest slot number not in use at insert time, so the
            // click handler removes the matching map entry.
            int key = 0;
            while(mSelectedList.containsKey(key)) key++;
            imageView.setTag(Integer.valueOf(key));
            LayoutParams layoutParams = new LayoutParams((int)(70 * dpBase), (int)(70 * dpBase));
            layoutParams.leftMargin = 10;
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(v.getTag().toString());
                    selectImages.removeView(v);
                    mSelectedList.remove(Integer.valueOf(num));
                    if(selectImages.getChildCount() == 0){
                        // OK is disabled when the last image is removed and enabled again by the
                        // next add.
                        btnOk.setEnabled(false);
                    }
                }
            });

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true; // 画像を読み込まずサイズだけ取得
            BitmapFactory.decodeFile(imagePath, opt);
            // The ratio is taken against the slot size in pixels: a 700 px wide image at density 2
            // gives 700 / 140 = 5.
            int scaleWidth = (int)(opt.outWidth / (70 * dpBase));
            int scaleHeight = (int)(opt.outHeight / (70 * dpBase));
            opt.inJustDecodeBounds = false;
            // The larger ratio becomes inSampleSize; values of 1 or less decode at full size.
            opt.inSampleSize = Math.max(scaleWidth, scaleHeight);
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath, opt));

            mSelectedList.put(key, imagePath);
            selectImages.addView(imageView);
            btnOk.setEnabled(true);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 画像リストを取得します。
     *
     * @return 画像リスト
     */
    public HashMap<Integer, String> getImageList(){
        // Returns the live map; keys are the slot numbers assigned in addImage.
        return mSelectedList;
    }
}
