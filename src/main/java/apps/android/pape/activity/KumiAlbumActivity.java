/*
 * Lets the user browse image albums and pick images, then hands the picks to KumiEditActivity.
 * onCreate sets up a two-column album grid and a four-column image grid and starts AlbumScanTask.
 * It then attaches adapters whose constructors make albumItems the albumPaths list and keep
 * imagePaths as the image list. Tapping an album fills the image grid and swaps the layouts. Back
 * swaps them back and empties the image list, and OK sends the selected paths on.
 */
package apps.android.pape.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;

import apps.android.common.util.KumiSelectView;
import apps.android.pape.R;

import java.util.ArrayList;
import java.util.HashMap;

public class KumiAlbumActivity extends PapeCommonActivity {

    private GridView albumGrid;
    private GridView imageGrid;
    RelativeLayout albumLayout;
    RelativeLayout imageLayout;
    RelativeLayout loadingLayout;
    KumiSelectView selectView;

    AlbumRowAdapter albumAdapter;
    ImageRowAdapter imageAdapter;

    ArrayList<String> albumItems = new ArrayList<String>();
    /**
     * albumPaths is null until AlbumRowAdapter's constructor points it at albumItems during
     * onCreate.
     */
    ArrayList<String> albumPaths;
    /**
     * thumbnailPaths and imageCounts are keyed by album path and read by AlbumRowAdapter for each
     * cell; imageCounts needs an entry for every album shown.
     */
    HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
    HashMap<String, Integer> imageCounts = new HashMap<String, Integer>();
    ArrayList<String> imagePaths = new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kumi_album);
        albumGrid = (GridView)findViewById(R.id.grdAlbum);
        albumGrid.setNumColumns(2);
        albumGrid.setVerticalSpacing(10);
        albumGrid.setHorizontalSpacing(5);
        albumGrid.setOnItemClickListener(new AGridViewOnClick(this));

        imageGrid = (GridView)findViewById(R.id.grdImage);
        imageGrid.setNumColumns(4);
        imageGrid.setVerticalSpacing(10);
        imageGrid.setOnItemClickListener(new IGridViewOnClick(this));

        albumLayout = (RelativeLayout)findViewById(R.id.albumLayout);
        albumLayout.setVisibility(View.VISIBLE);
        imageLayout = (RelativeLayout)findViewById(R.id.imageLayout);
        imageLayout.setVisibility(View.GONE);

        loadingLayout = (RelativeLayout)findViewById(R.id.loadingLayout);

        new AlbumScanTask(this).execute(new String[0]);

        albumAdapter = new AlbumRowAdapter(this, this, R.layout.kumi_album_item, albumItems);
        albumGrid.setAdapter(albumAdapter);

        imageAdapter = new ImageRowAdapter(this, this, R.layout.kumi_image_item, imagePaths);
        imageGrid.setAdapter(imageAdapter);

        selectView = (KumiSelectView)findViewById(R.id.selectView);
    }

    @Override
    public void onDestroy() {
        this.releaseViewAndClear(albumGrid,albumAdapter);
        this.releaseViewAndClear(imageGrid,imageAdapter);
        super.onDestroy();
    }

    public void onClickCancel(View view){
        finish();
    }

    public void onClickBack(View view){
        imageLayout.setVisibility(View.GONE);
        albumLayout.setVisibility(View.VISIBLE);
        // Clearing through the adapter empties imagePaths itself, since that is the list the
        // adapter was built on. The next album therefore starts from an empty grid.
        imageAdapter.clear();
    }

    public void onClickOk(View view){
        // With nothing selected, OK does nothing and the screen stays open.
        if (selectView.getImageList().size() > 0){
            ArrayList<String> paths = new ArrayList<String>();
            HashMap<Integer, String> imageList = selectView.getImageList();
            // Paths follow HashMap iteration order, which is not guaranteed to match key order.
            for(Integer key : imageList.keySet()){
                paths.add(imageList.get(key));
            }
            Intent intent = new Intent(getApplication(), KumiEditActivity.class) ;
            intent.putStringArrayListExtra("image_list", paths);
            startActivity(intent);
            finish();
        }
    }
}
