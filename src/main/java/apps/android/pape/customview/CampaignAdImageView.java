/*
 * An ImageView that stretches its bitmap to fill the view and takes its height from the view's
 * width and the bitmap's aspect ratio. setImageBitmap records the bitmap size, and onMeasure reads
 * it to set the height.
 */
package apps.android.pape.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CampaignAdImageView extends ImageView {
	/**
	 * Both stay -1 until a bitmap is set or after a null one. Then onMeasure computes -1*width/-1,
	 * which gives a square view.
	 */
	int bitmap_width = -1 ;
	int bitmap_height = -1 ;
	public CampaignAdImageView(Context context) {
		super(context);
		init();
	}
	public CampaignAdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public CampaignAdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	//初期化処理
	public void init(){
		setScaleType(ScaleType.FIT_XY);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		bitmap_width = bitmap != null ? bitmap.getWidth() : -1 ;
		bitmap_height = bitmap != null ? bitmap.getHeight() : -1 ;
	}
	
	//幅に合わせ、ビットマップの縦横比で高さを決める
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a 640x320 bitmap in a 720px wide slot gives 320*720/640 = 360px, truncated to
		// int. The height spec from the parent is not used.
		setMeasuredDimension(widthSize, (int)((float)bitmap_height*(float)widthSize/(float)bitmap_width)); 
	}	
}
