/*
 * Lists filter thumbnails with their tags for a drawer menu and reports clicks to an
 * AdapterCallback. Items live in a FilterCollection whose filters list may be null: load swaps in
 * a whole collection, while add and addList append under mLock and create the list on demand.
 * getView decodes each thumbnail drawable by name, retrying once after a garbage collection on
 * memory exhaustion. Selection is kept as an index plus the ImageView currently showing the check
 * badge. This lets selectItem and clearSelection move the badge directly, while
 * setSelectedItemIndex redraws through notifyDataSetChanged.
 */
package apps.android.pape.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import apps.android.common.util.FilterCollection;
import apps.android.common.util.FilterItem;
import apps.android.pape.R;

/**
 * ドロワーメニュー内のフィルタ選択の一覧表示リストです。.
 * 
 * 
 */
public class FilterListAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    /** リストのコンテンツ. */
    private FilterCollection mData = null;

    /**
     * Index of the row showing the check badge; -1 means none.
     */
    private int mSelectedItemIndex = -1;

    /**
     * ImageView that last received the badge, kept so it can be cleared without rebinding the
     * list.
     */
    private ImageView mSelectedView = null;

    private Drawable mOnBadgeDrawable = null;

    /** フィルタ選択変更時に呼び出されるコールバック. */
    private AdapterCallback mSelectionChangedListener = null;

    /**
     * {@link #getView(int, View, android.view.ViewGroup)}で
     * アイテム個別のViewを生成するためのレイアウトインフレータ.
     */
    private LayoutInflater mInflator = null;

    /** {@link Context}. */
    private final Context mContext;

    /** オプション. */
    @SuppressWarnings("unused")
	private final BitmapFactory.Options mOptions;

    /** 排他制御用のロックオブジェクト. */
    private final Object mLock = new Object();

    /**
     * コンストラクタ.
     * 
     * @param _c  {@link Context}
     * @param b  フラグ（未使用）
     * @param o  オプション
     * @param selectionChangedListener  コールバック
     */
    public FilterListAdapter(final Context _c, final boolean b, final BitmapFactory.Options o,
            AdapterCallback selectionChangedListener) {

        super();

        mContext = _c;
        mOptions = o;

        mData = new FilterCollection();
        mSelectionChangedListener = selectionChangedListener;
        mInflator = LayoutInflater.from(mContext);
        
        // The badge is loaded once here and again on every load call.
        mOnBadgeDrawable = _c.getResources().getDrawable(R.drawable.selection_badge_check);

    }

    /**
     * データの読み込み.
     * 
     * @param dataSource   読み込むフィルタデータ
     */
    public final void load(final FilterCollection dataSource) {
        // The new collection replaces the old one by reference rather than being copied. The lock
        // orders this against add and addList, but getView reads without it.
        synchronized (mLock) {

            this.mData = dataSource;
            mOnBadgeDrawable = mContext.getResources().getDrawable(R.drawable.selection_badge_check);

            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int VIEW_RESOURCE_ID = R.layout.drawer_menu_image_with_text;


        // convertViewはリストスクロールの都合上
        // 古いconvertViewをdrawableキャッシュの掃除処理が必要になる
        if (convertView != null
                && convertView.getId() == R.id.image_with_text_root) {
            // A recycled row from this layout is reused after its old thumbnail background is
            // detached; any other or missing view is replaced by a fresh inflation below.
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.background_image);
            if (ivImage != null) {
                ivImage.setBackgroundDrawable(null);
            }
        } else {
            convertView = mInflator.inflate(VIEW_RESOURCE_ID, null);
        }

        ImageView ivImage = (ImageView) convertView.findViewById(R.id.background_image);
        if (mData.filters != null && !mData.filters.isEmpty()) {

            // The item's thumb is a drawable resource name resolved in the app's own package.
            String drawableName = mData.filters.get(position).thumb;
            Resources resource = mContext.getResources();
            Bitmap bitmap = null;
            try {
                bitmap =
                        BitmapFactory.decodeResource(resource,
                                resource.getIdentifier(drawableName, "drawable", mContext.getPackageName()));
            } catch (OutOfMemoryError ex) {
                // After one failure, a garbage collection is requested and decoding is retried
                // once. A second failure leaves no bitmap and tells the callback through
                // onDataReset.
                System.gc();
                try {
                    bitmap =
                            BitmapFactory.decodeResource(resource,
                                    resource.getIdentifier(drawableName, "drawable", mContext.getPackageName()));
                } catch (OutOfMemoryError e) {
                    System.gc();
                    bitmap = null;
                    mSelectionChangedListener.onDataReset();
                }
            }

            // With no bitmap, the image keeps whatever background it has, which is cleared for a
            // recycled row.
            if (bitmap != null) {
                ivImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        } else {
            ivImage.setBackgroundDrawable(null);
        }

        final TextView title = (TextView) convertView.findViewById(R.id.background_text);
        title.setText(mData.filters.get(position).tag);

        // The badge is the image drawn over the thumbnail background, and the bound view becomes
        // the tracked mSelectedView.
        if (mSelectedItemIndex == position) {
            ivImage.setImageDrawable(mOnBadgeDrawable);
            mSelectedView = ivImage;
        } else {
            ivImage.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public final int getCount() {
            // Reports 0 while the list is null, so getView is only asked for positions in an
            // existing list.
            return (mData.filters != null ? mData.filters.size() : 0);
    }

    @Override
    public final FilterItem getItem(final int position) {
            return (mData.filters != null ? mData.filters.get(position) : null);

    }

    @Override
    public final long getItemId(final int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {

        // Clicking the already selected row does nothing. Other clicks only go to the callback;
        // this method does not change the selection itself.
        if (mSelectedItemIndex != position) {
            if (mSelectionChangedListener != null) {
                mSelectionChangedListener.onItemAction(view, position,
                        mData.filters.get(position));
            }
        }
    }

    /**
     * 初期選択ポジションの設定.
     * 
     * @param pos  選択場所
     */
    public final void setSelectedItemIndex(final int pos) {
        // notifyDataSetChanged makes getView place the badge on the row at pos.
        mSelectedItemIndex = pos;
        this.notifyDataSetChanged();
    }

    /**
     * 指定したViewを選択状態にする.
     * 
     * @param view    {@link View}.
     * @param position 項目
     */
    public final void selectItem(final View view, final int position) {

        // Moves the badge without notifying. The previous badge view is cleared, and the new one
        // is tracked only if the given view contains the thumbnail image, though the index is
        // updated either way.
        if (mSelectedItemIndex != -1 && mSelectedView != null) {
            mSelectedView.setImageDrawable(null);
        }

        mSelectedItemIndex = position;
        if (view != null && view.findViewById(R.id.background_image) != null) {
            mSelectedView = (ImageView) view.findViewById(R.id.background_image);
            mSelectedView.setImageDrawable(mOnBadgeDrawable);
        }
    }

    /**
     * 選択中のクリア
     */
    public final void clearSelection() {
        // Removes the badge from the tracked view directly and resets both fields, without
        // notifying the list.
        if (mSelectedItemIndex != -1 && mSelectedView != null) {
            mSelectedView.setImageDrawable(null);
        }
        mSelectedItemIndex = -1;
        mSelectedView = null;
    }

    

    /**
     * リストに項目を追加します.
     * 
     * @param item   追加項目
     */
    public final void add(final FilterItem item) {
        // Notifies the list by default.
        add(item, true);
    }

    /**
     * リストに項目を追加します.
     * 
     * @param item  追加項目
     * @param isNotifyDataSetChanged  true：リスナーに通知する場合
     */
    public final void add(final FilterItem item, final boolean isNotifyDataSetChanged) {
        synchronized (mLock) {
                // The list is created on the first add, since a collection from load may carry
                // none.
                if (mData.filters == null) {
                    mData.filters = new ArrayList<FilterItem>();
                }

                mData.filters.add(item);
                if (isNotifyDataSetChanged) {
                    notifyDataSetChanged();
                }
            
        }
    }
    
    /**
     * リストに項目を追加します.
     * 
     * @param item     追加項目リスト
     */
    public final void addList(final List<FilterItem> item) {
        addList(item, true);
    }

    /**
     * リストに項目を追加します.
     * 
     * @param item 追加項目リスト
     * @param isNotifyDataSetChanged  true：リスナーに通知する場合
     */
    public final void addList(final List<FilterItem> item, final boolean isNotifyDataSetChanged) {
        synchronized (mLock) {
                if (mData.filters == null) {
                    mData.filters = new ArrayList<FilterItem>();
                }
                mData.filters.addAll(item);
                if (isNotifyDataSetChanged) {
                    notifyDataSetChanged();
                }
            
        }
    }

}
