/*
 * Binds downloaded background entries from a BackgroundTableDao cursor to thumbnail list rows. The
 * constructor opens the cursor with auto-requery, registers a BackgroundDataObserver for this
 * adapter, and resolves column indexes into static fields shared by every instance. Each row is
 * read into a BackgroundInfo through fromCursor, which reuses one character buffer. bindView
 * recycles the row's previous thumbnail bitmap, decodes a new one from an app drawable or a local
 * file, and then draws the selection frame, download badge and new badge. close unregisters the
 * DAO observers, closes the cursor, and then clears both references.
 */
package apps.android.pape.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.android.common.util.BackgroundInfo;
import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;
import apps.android.pape.dao.BackgroundTableDao;

public class BackgroundListAdapter extends CursorAdapter {

    /** カーソルに保持されている背景テーブルデータのインデックス. */
    private static int sColID = -1;
    /**
     * Like sColID, each index stays -1 until initDbColumnIndex resolves it; because the fields are
     * static, indexes found on the first cursor are reused by every later adapter.
     */
    private static int sColName = -1;
    private static int sColThumbFileName = -1;
    private static int sColLocalThumbFilePath = -1;
    private static int sColBackgroundFileName = -1;
    private static int sColLocalBackgroundFilePath = -1;
    private static int sColIsNew = -1;
    private static int sColIsPreinstalled = -1;
    private static int sColIsDownloaded = -1;
    private static int sColOrderno = -1;

    /**
     * Scratch buffer shared by every string read in fromCursor, so each column must be turned into
     * a new String before the next copy overwrites it.
     */
    private CharArrayBuffer mDataBuffer = new CharArrayBuffer(256);

    private BackgroundTableDao mBgDao;

    /** 現在選択されているアイテム. */
    private int mCurrentSelectedPosition = -1;

    /** デバイスの画面密度. */
    private int mScreenDensityDpi;

    /**
     * Handler bound to the looper of the thread that runs the constructor.
     */
    Handler mUiHandler;

    /** ListItemを合成するための機能を創るためのLayoutInflater. */
    private LayoutInflater mInflater;

    /**
     * コンストラクタ.
     * 
     * @param context
     * @param bgDao
     * @param screenDensityDpi
     */
    public BackgroundListAdapter(Context context, BackgroundTableDao bgDao, int screenDensityDpi) {
        // Passing true enables auto-requery of the initial downloaded-backgrounds cursor when its
        // content changes.
        super(context, bgDao.queryDownloadedBackgrounds(), true);
        mScreenDensityDpi = screenDensityDpi;
        mBgDao = bgDao;
        mBgDao.registerObserver(new BackgroundDataObserver(this));

        // Must run after super has set the cursor, because the indexes are read from getCursor().
        initDbColumnIndex(getCursor());

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mUiHandler = new Handler();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // セルのViewを作成
        View v = mInflater.inflate(R.layout.background_parts_list_item, null);

        // 各ImageViewを記録
        ThumbnailHolder holder = new ThumbnailHolder();
        // The holder caches the three ImageViews so bindView can reach them through getTag without
        // repeated lookups.
        holder.thumbnail = (ImageView) v.findViewById(R.id.background_image);
        holder.newBadge = (ImageView) v.findViewById(R.id.backgroundItemNewMark);
        holder.selectedMark = (ImageView) v.findViewById(R.id.backgroundSelectedItemMark);

        // Viewにタグ（ホルダー）を記録
        v.setTag(holder);

        return v;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Reads the row the cursor currently points at. Flag columns become true only when the stored
     * value is exactly 1, so 0 and 2 both give false.
     */
    private BackgroundInfo fromCursor(Cursor cursor) {
        BackgroundInfo info = new BackgroundInfo();
        // id
        info.id = cursor.getInt(sColID);
        // name
        cursor.copyStringToBuffer(sColName, mDataBuffer);
        // sizeCopied limits the string to this column's characters, since the buffer may still
        // hold longer data from an earlier copy.
        info.name = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        // thumbFileName
        cursor.copyStringToBuffer(sColThumbFileName, mDataBuffer);
        info.thumbFileName = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        // localThumbFilePath
        cursor.copyStringToBuffer(sColLocalThumbFilePath, mDataBuffer);
        info.localThumbFilePath = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        // backgroundFileName
        cursor.copyStringToBuffer(sColBackgroundFileName, mDataBuffer);
        info.backgroundFileName = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        // localBackgroundFilePath
        cursor.copyStringToBuffer(sColLocalBackgroundFilePath, mDataBuffer);
        info.localBackgroundFilePath = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        // isPreinstalled
        if (cursor.getInt(sColIsPreinstalled) == 1) {
            info.isPreinstalled = true;
        } else {
            info.isPreinstalled = false;
        }
        // isDownloaded
        if (cursor.getInt(sColIsDownloaded) == 1) {
            info.isDownloaded = true;
        } else {
            info.isDownloaded = false;
        }
        // isNew
        if (cursor.getInt(sColIsNew) == 1) {
            info.isNew = true;
        } else {
            info.isNew = false;
        }
        // orderNo
        info.orderNo = cursor.getInt(sColOrderno);
        return info;
    }

    /**
     * Returns null when there is no cursor, the position is out of range, or the move fails; with
     * 5 rows, positions 0 to 4 work and 5 gives null. The cursor is left on the requested row.
     */
    public BackgroundInfo getBackgroundInfo(int position) {
        Cursor c = getCursor();
        if (c == null || position < 0 || position >= c.getCount()) {
            return null;
        }
        if (c.moveToPosition(position)) {
            return fromCursor(c);
        }
        return null;
    }

    /**
     * The view may be recycled from another row, so its previous thumbnail bitmap is released
     * before the new one is decoded.
     */
    @Override
    public void bindView(View v, Context context, Cursor cursor) {

        // 取得
        ThumbnailHolder mHolder = (ThumbnailHolder) v.getTag();

        BitmapDrawable bd = (BitmapDrawable) mHolder.thumbnail.getBackground();
        // The background is detached before recycle so the view never draws a recycled bitmap.
        mHolder.thumbnail.setBackgroundDrawable(null); // refers to bitmap
        if (bd != null) {
            bd.setCallback(null);
            Bitmap bm = bd.getBitmap();
            if (bm != null) {
                bm.recycle();
            }
        }

        // 画像をつける
        BackgroundInfo backgroundInfo = fromCursor(cursor);
        Resources res = null;
        if (backgroundInfo.isPreinstalled) {
            res = context.getResources();
            // アプリ内のリソース

            int resid = res.getIdentifier(backgroundInfo.localThumbFilePath, "drawable", context.getPackageName());
            mHolder.thumbnail.setBackgroundDrawable(new BitmapDrawable(res, BitmapUtils.decodeResource(res, resid, 0)));

        } else {
            res = context.getResources();
            mHolder.thumbnail.setBackgroundDrawable(new BitmapDrawable(res, BitmapUtils.decodeFileScaled(
                    backgroundInfo.localThumbFilePath, 160, mScreenDensityDpi, 0)));
        }

        // Available entries never show the mark, and the selected one gets the frame as its image
        // over the thumbnail. Entries that are neither preinstalled nor downloaded show the
        // download badge instead.
        if (backgroundInfo.isPreinstalled || backgroundInfo.isDownloaded) {
            // 選択中の表示を判断
            if (cursor.getPosition() == mCurrentSelectedPosition) {
                mHolder.thumbnail.setImageResource(R.drawable.background_selected_frame);
                // 選択マーク消す
                mHolder.selectedMark.setVisibility(View.GONE);
                mHolder.selectedMark.setImageResource(0);
            } else {
                mHolder.thumbnail.setImageResource(0);
                // 選択マーク消す
                mHolder.selectedMark.setVisibility(View.GONE);
                mHolder.selectedMark.setImageResource(0);
            }
        } else {
            mHolder.thumbnail.setImageResource(0);
            // ダウンロードマークを表示
            mHolder.selectedMark.setVisibility(View.VISIBLE);
            mHolder.selectedMark.setImageResource(R.drawable.list_item_download_badge);
        }

        // もし、 Newマーク (＝ true)なら表示
        if (backgroundInfo.isNew) {
            mHolder.newBadge.setVisibility(View.VISIBLE);
        } else {
            mHolder.newBadge.setVisibility(View.GONE);
        }

    }

    /**
     * 現在選択されいるアイテムの選択を解除する.
     * 何も選択されていない状態にする
     */
    public void clearSelection() {
        // notifyDataSetChanged rebinds the visible rows so any frame is removed.
        mCurrentSelectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Unlike clearSelection, this does not notify, so the frame moves only when rows are next
     * rebound.
     */
    public void setCurrentSelectedPosition(int position) {
        mCurrentSelectedPosition = position;
    }

    public int getCurrentSelectedPosition() {
        return mCurrentSelectedPosition;
    }

    /**
     * カーソルの各列のインデックスを取得しておく.
     * 
     * @param cursor
     */
    private void initDbColumnIndex(Cursor cursor) {
        // Each index is looked up only while it is still -1. getColumnIndex also returns -1 for a
        // missing column, so such a column is looked up again on the next call.
        if (sColID == -1) {
            sColID = cursor.getColumnIndex("_id");
        }
        if (sColName == -1) {
            sColName = cursor.getColumnIndex("name");
        }
        if (sColThumbFileName == -1) {
            sColThumbFileName = cursor.getColumnIndex("thumb_file_name");
        }
        if (sColLocalThumbFilePath == -1) {
            sColLocalThumbFilePath =
                    cursor.getColumnIndex("local_thumb_file_path");
        }
        if (sColBackgroundFileName == -1) {
            sColBackgroundFileName = cursor.getColumnIndex("bg_file_name");
        }
        if (sColLocalBackgroundFilePath == -1) {
            sColLocalBackgroundFilePath =
                    cursor.getColumnIndex("local_bg_file_path");
        }
        if (sColIsNew == -1) {
            sColIsNew = cursor.getColumnIndex("is_new_device");
        }
        if (sColIsPreinstalled == -1) {
            sColIsPreinstalled = cursor.getColumnIndex("is_preinstalled");
        }
        if (sColIsDownloaded == -1) {
            sColIsDownloaded = cursor.getColumnIndex("is_downloaded");
        }
        if (sColOrderno == -1) {
            sColOrderno = cursor.getColumnIndex("sort_no");
        }
    }
    
    /**
     * release resources.
     */
    public void close() {
        // CursorをCloseする
        mBgDao.unregisterAll();
        mBgDao = null;
        
        // mCursor is the CursorAdapter's own field; it is closed only if still open, then cleared.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }

}
