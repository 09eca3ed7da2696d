/*
 * Turns a cursor of template rows from TemplateTableDao into thumbnail list items, listing either
 * all downloaded templates or those of one Category. Both constructors query the DAO and resolve
 * column indices into static fields shared by all instances. They also register a
 * TemplateDataObserver, whose TemplateRequeryTask requeries and refreshes on mUiHandler. bindView
 * reads each row into a TemplateInfo via fromCursor and draws its thumbnail as the view's
 * background. It then overlays a selection icon and a download border, depending on whether the
 * template's background, stamps and fonts are all available. Selection is tracked by cursor
 * position and cleared by clearSelection, and close releases the observers and the cursor.
 */
package apps.android.pape.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.android.common.util.TemplateInfo;
import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;
import apps.android.pape.dao.TemplateTableDao;
import apps.android.pape.dao.Category;

/**
 * <p>
 * テンプレートリスト用アダプター
 * </p>
 */
public class TemplateListAdapter extends CursorAdapter {

    private LayoutInflater mInflater;

    /**
     * These indices are shared across instances in the same way as FontListAdapter's. Each is
     * resolved once from the first cursor that has the column and stays -1 until then.
     */
    private static int sColID = -1;
    private static int sColName = -1;
    private static int sColThumbFileName = -1;
    private static int sColLocalThumbFilePath = -1;
    private static int sColTempDefinition = -1;
    private static int sColBackgroundName = -1;
    private static int sColBackgroundFileName = -1;
    private static int sCoBackgroundFilePath = -1;
    private static int sColIsPreinstalled = -1;
    private static int sColIsBackgroundDownloaded = -1;
    private static int sColIsNew = -1;
    private static int sColOrderno = -1;
    private static int sColCategory = -1;
    private static int sColIsStampPreinstalled = -1;
    private static int sColIsStampDownloaded = -1;
    private static int sColStampFileName = -1;
    private static int sColIsFontPreinstalled = -1;
    private static int sColIsFontDownloaded = -1;
    private static int sColFontFileName = -1;

    /**
     * One buffer is reused for all string columns read in fromCursor. copyStringToBuffer enlarges
     * it when a value exceeds 256 chars.
     */
    private CharArrayBuffer mDataBuffer = new CharArrayBuffer(256);

    /**
     * Holds a cursor position, not a row id, so after a requery that reorders rows the highlight
     * stays on the same slot. -1 selects nothing because bindView only compares positions from 0
     * up.
     */
    private int mCurrentSelectedPosition = -1; // < 選択中項目

    private TemplateTableDao mTempDao;
    private int mScreenDensityDpi;

    /**
     * Bound to the looper of the thread that constructs the adapter. TemplateDataObserver posts
     * requery tasks to it.
     */
    Handler mUiHandler;

    public TemplateListAdapter(Context context, TemplateTableDao tmpDao, int screenDensity) {
        // Lists only downloaded templates, whereas the other constructor filters by category. The
        // true flag also makes CursorAdapter requery on content changes.
        super(context, tmpDao.queryDownloadedTemplates(), true);
        this.mScreenDensityDpi = screenDensity;

        this.mTempDao = tmpDao;
        this.mTempDao.registerObserver(new TemplateDataObserver(this));
        initDbColumnIndex(getCursor());

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUiHandler = new Handler();
    }

    public TemplateListAdapter(Context context, TemplateTableDao tmpDao,
            Category categoryId, int screenDensity) {
        // Both constructors must set up the same fields, and initDbColumnIndex must run before any
        // bindView reads the static indices.
        super(context, tmpDao.queryTemplatesByCategory(categoryId), true);
        this.mScreenDensityDpi = screenDensity;

        this.mTempDao = tmpDao;
        this.mTempDao.registerObserver(new TemplateDataObserver(this));
        initDbColumnIndex(getCursor());

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUiHandler = new Handler();
    }

    /**
     * カーソルからテンプレート情報を取得する
     */
    private TemplateInfo fromCursor(Cursor cursor) {
        // A NULL text column becomes an empty string through the buffer, and each flag is true
        // only for exactly 1. Note that bg_file_name goes into backgroundDownloadName while
        // bg_local_file_path goes into backgroundName.
        TemplateInfo info = new TemplateInfo();

        info.id = cursor.getInt(sColID);
        cursor.copyStringToBuffer(sColName, mDataBuffer);
        info.name = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColThumbFileName, mDataBuffer);
        info.thumbFileName = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColLocalThumbFilePath, mDataBuffer);
        info.localThumbFilePath = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColTempDefinition, mDataBuffer);
        info.layoutXml = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColBackgroundName, mDataBuffer);
        info.bgName = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColBackgroundFileName, mDataBuffer);
        info.backgroundDownloadName = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sCoBackgroundFilePath, mDataBuffer);
        info.backgroundName = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);

        if (cursor.getInt(sColIsPreinstalled) == 1) {
            info.isPreinstalled = true;
        } else {
            info.isPreinstalled = false;
        }
        // A preinstalled template's background is a bundled drawable, as bindView assumes.
        info.backgroundBundled = info.isPreinstalled;

        if (cursor.getInt(sColIsBackgroundDownloaded) == 1) {
            info.backgroundDownloaded = true;
        } else {
            info.backgroundDownloaded = false;
        }

        if (cursor.getInt(sColIsNew) == 1) {
            info.isNewDevice = true;
        } else {
            info.isNewDevice = false;
        }

        info.sortNo = cursor.getInt(sColOrderno);

        // The category is read as its name string and mapped through Category.fromName.
        info.category = Category.fromName(cursor.getString(sColCategory));
        
        if (cursor.getInt(sColIsStampPreinstalled) == 1) {
            info.stampsBundled = true;
        } else {
            info.stampsBundled = false;
        }
        if (cursor.getInt(sColIsStampDownloaded) == 1) {
            info.stampsDownloaded = true;
        } else {
            info.stampsDownloaded = false;
        }
        // Read with getString rather than the buffer, so a NULL value stays null here instead of
        // becoming an empty string.
        info.stampNames = cursor.getString(sColStampFileName);
        if (cursor.getInt(sColIsFontPreinstalled) == 1) {
            info.fontsBundled = true;
        } else {
            info.fontsBundled = false;
        }
        if (cursor.getInt(sColIsFontDownloaded) == 1) {
            info.fontsDownloaded = true;
        } else {
            info.fontsDownloaded = false;
        }
        // As with stampNames, a NULL column gives null rather than an empty string.
        info.fontNames = cursor.getString(sColFontFileName);

        return info;
    }

    /**
     * Moves the shared cursor and builds a TemplateInfo. It returns null for a missing cursor, a
     * position outside 0..count-1, or a failed move, and the cursor stays at the requested
     * position.
     */
    public TemplateInfo getTemplateInfo(int position) {
        Cursor c = getCursor();
        if (c != null) {
            if (position >= 0 && position < c.getCount()) {
                if (c.moveToPosition(position)) {
                    TemplateInfo template = fromCursor(c);
                    return template;
                }
            }
        }
        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Caches the three image views in a TemplateViewHolder tag so recycled rows skip
        // findViewById.
        View view = mInflater.inflate(R.layout.list_template_item, null);

        TemplateViewHolder holder = new TemplateViewHolder();
        holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumb);
        holder.newBadge = (ImageView) view.findViewById(R.id.img_new);
        holder.selectedMark = (ImageView) view.findViewById(R.id.img_selected);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TemplateViewHolder holder = (TemplateViewHolder) view.getTag();

        // Expects the thumbnail background to be null or a BitmapDrawable. The old drawable is
        // detached and its callback cleared before a new one is set for this row.
        BitmapDrawable former = (BitmapDrawable) holder.thumbnail
                .getBackground();
        holder.thumbnail.setBackgroundDrawable(null);
        if (former != null) {
            former.setCallback(null);
        }
        TemplateInfo rowTemplate = fromCursor(cursor);

        if (rowTemplate.isPreinstalled) {
            // Preinstalled thumbnails are drawable resources named by the thumbnail path
            Resources res = context.getResources();
            int id = res.getIdentifier(rowTemplate.localThumbFilePath, "drawable",
                    context.getPackageName());

            @SuppressWarnings("deprecation")
            BitmapDrawable bitmapDrawable = new BitmapDrawable(res, BitmapUtils
                    .decodeResource(res, id, 0));
            holder.thumbnail.setBackgroundDrawable(bitmapDrawable);
        } else {
            // Downloaded thumbnails are decoded from the local file, scaled with the screen
            // density passed to the constructor.
            Resources res = context.getResources();
            @SuppressWarnings("deprecation")
            BitmapDrawable bitmapDrawable = new BitmapDrawable(res, BitmapUtils
                    .decodeFileScaled(rowTemplate.localThumbFilePath,
                            160,
                            mScreenDensityDpi, 0));
            holder.thumbnail.setBackgroundDrawable(bitmapDrawable);
        }

        // A template counts as ready only when all three parts are usable: the background is
        // preinstalled or downloaded, stamps are bundled or downloaded, and fonts are bundled or
        // downloaded. For example, a preinstalled template with downloaded stamps but fonts
        // neither bundled nor downloaded takes the else branch and shows the download border.
        if ((rowTemplate.isPreinstalled || rowTemplate.backgroundDownloaded)
                && (rowTemplate.stampsBundled || rowTemplate.stampsDownloaded)
                && (rowTemplate.fontsBundled || rowTemplate.fontsDownloaded)) {
            // The selected ready row gets the plus icon over its thumbnail. The mark is hidden and
            // cleared in both cases because views are reused.
            if (cursor.getPosition() == mCurrentSelectedPosition) {
                holder.thumbnail
                        .setImageResource(R.drawable.ico_plus_g_round_on);
                holder.selectedMark.setVisibility(View.GONE);
                holder.selectedMark.setImageResource(0);
            } else {
                holder.thumbnail.setImageResource(0);
                holder.selectedMark.setVisibility(View.GONE);
                holder.selectedMark.setImageResource(0);
            }
        } else {
            // Rows still needing a download show the border mark whether selected or not, and the
            // selected one also gets the plus icon.
            if (cursor.getPosition() != mCurrentSelectedPosition) {
                holder.thumbnail.setImageResource(0);
            } else {
                holder.thumbnail.setImageResource(R.drawable.ico_plus_g_round_on);
            }
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.selectedMark
                    .setImageResource(R.drawable.ico_dlbtn_border);
        }

        // The badge is set both ways because a recycled view may still show it from another row.
        if (rowTemplate.isNewDevice) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 選択クリア
     */
    public void clearSelection() {
        // Resets the selection and redraws the list. setCurrentSelectedPosition, by contrast, only
        // stores the value and leaves the refresh to the caller.
        mCurrentSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setCurrentSelectedPosition(int currentSelectedPosition) {
        this.mCurrentSelectedPosition = currentSelectedPosition;
    }

    /**
     * 選択中位置取得
     */
    public int getCurrentSelectedPosition() {
        return mCurrentSelectedPosition;
    }

    /**
     * Each index is looked up only while it is still -1, so the first cursor with a column fixes
     * its index for every later adapter.
     */
    private void initDbColumnIndex(Cursor cursor) {
        if (sColID == -1) {
            sColID = cursor.getColumnIndex("_id");
        }
        if (sColName == -1) {
            sColName = cursor.getColumnIndex("name");
        }
        if (sColThumbFileName == -1) {
            sColThumbFileName = cursor
                    .getColumnIndex("thumb_file_name");
        }
        if (sColLocalThumbFilePath == -1) {
            sColLocalThumbFilePath = cursor
                    .getColumnIndex("local_thumb_file_path");
        }
        if (sColTempDefinition == -1) {
            sColTempDefinition = cursor
                    .getColumnIndex("temp_definition");
        }
        if (sColBackgroundName == -1) {
            sColBackgroundName = cursor
                    .getColumnIndex("bg_name");
        }
        if (sColBackgroundFileName == -1) {
            sColBackgroundFileName = cursor
                    .getColumnIndex("bg_file_name");
        }
        if (sCoBackgroundFilePath == -1) {
            sCoBackgroundFilePath = cursor
                    .getColumnIndex("bg_local_file_path");
        }
        if (sColIsBackgroundDownloaded == -1) {
            sColIsBackgroundDownloaded = cursor
                    .getColumnIndex("is_bg_downloaded");
        }
        if (sColIsPreinstalled == -1) {
            sColIsPreinstalled = cursor
                    .getColumnIndex("is_preinstalled");
        }
        if (sColIsNew == -1) {
            sColIsNew = cursor.getColumnIndex("is_new_device");
        }
        if (sColOrderno == -1) {
            sColOrderno = cursor.getColumnIndex("sort_no");
        }
        if (sColCategory == -1) {
            sColCategory = cursor.getColumnIndex("category_name");
        }
        if (sColIsStampPreinstalled == -1) {
            sColIsStampPreinstalled = cursor.getColumnIndex("is_stamp_preinstalled");
        }
        if (sColIsStampDownloaded == -1) {
            sColIsStampDownloaded = cursor.getColumnIndex("is_stamp_downloaded");
        }
        if (sColStampFileName == -1) {
            sColStampFileName = cursor.getColumnIndex("dl_stamps_file_name");
        }
        if (sColIsFontPreinstalled == -1) {
            sColIsFontPreinstalled = cursor.getColumnIndex("is_font_preinstalled");
        }
        if (sColIsFontDownloaded == -1) {
            sColIsFontDownloaded = cursor.getColumnIndex("is_font_downloaded");
        }
        if (sColFontFileName == -1) {
            sColFontFileName = cursor.getColumnIndex("dl_fonts_file_name");
        }
    }

    /**
     * Drops the DAO's observers and closes the cursor. Nulling mCursor makes getCursor return
     * null, so any TemplateRequeryTask already posted returns without requerying.
     */
    public void close() {
        mTempDao.unregisterAll();
        mTempDao = null;
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
