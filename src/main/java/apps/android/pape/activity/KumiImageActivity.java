/*
 * Shows the images of one directory as a four-column thumbnail grid and lets the user gather a
 * selection in a KumiSelectView, then passes the chosen paths to KumiEditActivity. onCreate reads
 * the directory path from the "album_name" extra, starts ThumbnailTask on that directory and binds
 * ImageRowAdapter to imagePaths; the adapter and the activity share that one list. Tapping a cell
 * adds its path to the selection, and OK passes the selection on and closes this screen.
 */
package apps.android.pape.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.android.common.util.BitmapCache;
import apps.android.common.util.KumiSelectView;
import apps.android.pape.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KumiImageActivity extends PapeCommonActivity {
	RelativeLayout rootLayout;
	private GridView gridView;
	/**
	 * Backing list of the grid; the adapter constructor assigns the list it receives to this
	 * field, and getCount and getView read it.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	KumiSelectView selectView;
	ImageRowAdapter adapter;
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.image_grid);

		// インテントからアルバム名を取得
		Intent intent = getIntent();
		// The extra is required, because new File on a null path throws.
		String filePath = intent.getStringExtra("album_name");

		gridView = (GridView) findViewById(R.id.imageGrid);
		gridView.setNumColumns(4);
		gridView.setVerticalSpacing(10);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// When addImage returns false, the path was not accepted and a short error toast
				// is shown.
				if (!selectView.addImage(imagePaths.get(position))) {
					Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
				}
			}
		});
		rootLayout = (RelativeLayout) findViewById(R.id.imageRootLayout);

		File dir = new File(filePath);
		// 画像があるディレクトリからファイル一覧を取得する
		ThumbnailTask thumbnailTask = new ThumbnailTask(this, dir);
		thumbnailTask.execute();

		TextView titleView = (TextView) findViewById(R.id.albumTitleText);
		titleView.setText(dir.getName());

		adapter = new ImageRowAdapter(this, R.layout.image_cell, imagePaths);

		gridView.setAdapter(adapter);

		selectView = (KumiSelectView) findViewById(R.id.kumiSelect);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		releaseViewResources(gridView);
		super.onDestroy();
	}

	/**
	 * キャンセルボタン押下イベントのハンドラです。
	 *
	 * @param v 呼び出し元のView
	 */
	public void onClickCancel(View v) {
		finish();
	}

	/**
	 * OKボタン押下イベントのハンドラです。
	 *
	 * @param v 呼び出し元のView
	 */
	public void onClickOk(View v) {
		// Paths are taken from the values of the selection map; HashMap iteration order is not
		// defined, so the order passed on, and with it which image lands in which region, need not
		// match the order of selection.
		HashMap<?, String> imageList = selectView.getImageList();

		ArrayList<String> imagePaths = new ArrayList<String>();

		for (Object key : imageList.keySet()) {
			imagePaths.add(imageList.get(key));
		}

		// With nothing selected, the tap is ignored and the screen stays open.
		if (imagePaths.size() < 1) {
			// 画像が選択されていない場合
		} else {
			Intent intent = new Intent(getApplication(), KumiEditActivity.class);
			intent.putStringArrayListExtra("image_list", imagePaths);
			startActivity(intent);
			// Finishing here means Back from the edit screen skips this picker.
			finish();
		}
	}

	class ImageRowAdapter extends ArrayAdapter<String> {

		private LayoutInflater mInflater;
		private Context mContext;

		/**
		 * Constructor
		 * @param context  Context
		 * @param textViewResourceId  レイアウトID
		 * @param objects  画像パス一覧
		 */
		@SuppressWarnings("unchecked")
		public ImageRowAdapter(Context context, int textViewResourceId, List<String> objects) {

			super(context, textViewResourceId, objects);
			mContext = context;
			// Rebinds the activity's imagePaths to the given list; the activity passes its own
			// list, so both names refer to the same object.
			imagePaths = (ArrayList<String>) objects;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageHolder holder = null;
			// A new cell is inflated only when no recycled view is offered, and its ImageView is
			// stored in a holder tag so reused cells skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.image_cell, null);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbImage);
				holder = new ImageHolder();
				holder.imageView = imageView;
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}

			String path = imagePaths.get(position);

			// Thumbnails are cached by path. On a miss the image is decoded at a sample size aimed
			// at about 70 px on the longer side: 2100x1400 gives 30 and 20, so 30. Images under 70
			// px give 0 and are decoded at full size.
			Bitmap bitmap = BitmapCache.getBitmap(path);
			if (bitmap == null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				int widthInSampleSize = opts.outWidth / 70;
				int heightInSampleSize = opts.outHeight / 70;
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = Math.max(widthInSampleSize, heightInSampleSize);
				bitmap = BitmapFactory.decodeFile(path, opts);
				BitmapCache.putBitmap(path, bitmap);
			}
			holder.imageView.setImageBitmap(bitmap);
			return convertView;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getCount() {
			return imagePaths.size();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getItem(int position) {
			return imagePaths.get(position);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so positions, not ids, identify cells.
			return 0;
		}
	}

}
