/*
 * Holds one ImageView reference and nothing else; it has no behaviour.
 */
package apps.android.pape.activity;

import android.widget.ImageView;

class ImageHolder {
	// 画像
	ImageView imageView;
}
