/*
 * Turns a cursor of displayable font rows from FontTableDao into list items that preview each
 * font. The constructor queries the DAO and resolves column indices into static fields shared by
 * all instances. It also registers a FontDataObserver, whose posted FontRequeryTask requeries the
 * cursor and refreshes the list on mUiHandler. Each bindView reads the current row into a FontInfo
 * through fromCursor. It then shows either sample text in the font's typeface or a sample image,
 * and highlights the row whose id equals mCurrentSelectedId. close releases the observers and the
 * cursor, after which pending requery tasks find no cursor and stop.
 */
package apps.android.pape.adapter;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.android.common.util.FontInfo;
import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;
import apps.android.pape.common.TypefaceCache;
import apps.android.pape.dao.FontTableDao;

public class FontListAdapter extends CursorAdapter {
    private LayoutInflater mInflater;

    /**
     * Column indices live in static fields, so they are cached once per process and shared by
     * every instance. -1 means not yet resolved, and a column the cursor lacks stays -1 and is
     * retried by the next constructor.
     */
    private static int sColFontID = -1;
    private static int sColFontNme = -1;
    private static int sColFontFileNme = -1;
    private static int sColLocalFilePath = -1;
    private static int sColSampleImgPath = -1;
    private static int sColSampleImgName = -1;
    private static int sColSampleText = -1;
    private static int sColIsNew = -1;
    private static int sColIsPreinstalled = -1;
    private static int sColIsDownloaded = -1;
    private static int sColOrderno = -1;

    /**
     * One buffer is reused for every string column read in fromCursor, so no new char array is
     * made per read. copyStringToBuffer grows it when a value is longer than its 256 chars.
     */
    private CharArrayBuffer mDataBuffer = new CharArrayBuffer(256);
    private FontTableDao mFontDao;
    /**
     * Holds the row _id of the highlighted font, not a list position, so the highlight follows the
     * row across requeries that reorder it. -1 is the unselected start value.
     */
    private int mCurrentSelectedId = -1;
    private int mScreenDensityDpi;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter.
     * FontDataObserver uses it to move requeries onto that thread.
     */
    Handler mUiHandler;

    public FontListAdapter(Context context, FontTableDao fontDo,
            int screenDensity) {
        // The true flag also has CursorAdapter requery on content changes. The cursor must exist
        // before initDbColumnIndex below reads its columns.
        super(context, fontDo.queryDisplayFonts(), true);
        this.mScreenDensityDpi = screenDensity;
        this.mFontDao = fontDo;
        this.mFontDao.registerObserver(new FontDataObserver(this));
        initDbColumnIndex(getCursor());
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUiHandler = new Handler();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Builds the row once and keeps its child views in a FontViewHolder tag, so bindView skips
        // repeated findViewById calls when the row is recycled.
        View view = mInflater.inflate(
                R.layout.list_font_item, null);

        FontViewHolder holder = new FontViewHolder();
        holder.sampleText = (TextView) view.findViewById(R.id.text_sample);
        holder.previewImage = (ImageView) view.findViewById(R.id.img_preview);
        holder.previewImage.setDrawingCacheEnabled(false);
        holder.newBadge = (ImageView) view.findViewById(R.id.img_new);
        holder.newBadge.setDrawingCacheEnabled(false);

        view.setTag(holder);
        return view;
    }

    /**
     * カーソルからフォント情報を取得する
     */
    private FontInfo fromCursor(Cursor cursor) {
        // Reads the cursor's current row, so the caller must have positioned it first. A NULL text
        // column gives sizeCopied 0 and so an empty string rather than null. Each flag is true
        // only when its value is exactly 1, so 0, 2 or NULL all give false.
        FontInfo info = new FontInfo();
        info.id = cursor.getInt(sColFontID);

        cursor.copyStringToBuffer(sColFontNme, mDataBuffer);
        info.name = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColFontFileNme, mDataBuffer);
        info.fontFileName = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColLocalFilePath, mDataBuffer);
        info.localFilePath = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColSampleText, mDataBuffer);
        info.sampleText = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColSampleImgName, mDataBuffer);
        info.sampleImgName = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);
        cursor.copyStringToBuffer(sColSampleImgPath, mDataBuffer);
        info.sampleImgPath = new String(mDataBuffer.data, 0, mDataBuffer.sizeCopied);

        if (cursor.getInt(sColIsPreinstalled) == 1) {
            info.isPreinstalled = true;
        } else {
            info.isPreinstalled = false;
        }

        if (cursor.getInt(sColIsDownloaded) == 1) {
            info.isDownloaded = true;
        } else {
            info.isDownloaded = false;
        }

        if (cursor.getInt(sColIsNew) == 1) {
            info.isNew = true;
        } else {
            info.isNew = false;
        }

        info.sortNo = cursor.getInt(sColOrderno);

        return info;
    }

    /**
     * Moves the shared cursor to position and builds a FontInfo from that row. It returns null
     * when there is no cursor, when the position is outside 0..count-1 (for example 5 with 5
     * rows), or when the move fails. The cursor stays at that position afterwards.
     */
    public FontInfo getFontInfo(int position) {
        Cursor c = getCursor();
        if (c != null) {
            if (position >= 0 && position < c.getCount()) {
                if (c.moveToPosition(position)) {
                    FontInfo template = fromCursor(c);
                    return template;
                }
            }
        }
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        FontViewHolder holder = (FontViewHolder) view.getTag();
        // Clears bitmaps left from the row this view showed before, so a recycled view never shows
        // the previous font's image or badge.
        recycleImageView(holder.previewImage);
        recycleImageView(holder.newBadge);

        FontInfo fontInfo = fromCursor(cursor);

        // Highlights by id with a fixed pale colour. Every other row is reset to white because
        // views are reused.
        if (fontInfo.id == mCurrentSelectedId) {
            view.setBackgroundColor(Color.argb(0xFF, 0xFC, 0xF0, 0xDB));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

        if (fontInfo.isNew) {
            holder.newBadge.setImageBitmap(BitmapUtils.decodeResource(
                    mContext.getResources(), R.drawable.new06, 0));
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setImageBitmap(null);
            holder.newBadge.setVisibility(View.GONE);
        }

        // The row named SANS_SERIF needs no file. It shows the default sample text in the default
        // typeface and hides the preview image.
        if ("SANS_SERIF".equals(fontInfo.name)) {
            holder.sampleText.setText(R.string.text_default_sample);
            holder.sampleText.setTypeface(Typeface.DEFAULT, 0);

            holder.sampleText.setVisibility(View.VISIBLE);
            holder.previewImage.setVisibility(View.GONE);
        } else {
            // Fonts present on the device show live text, and fonts not yet available fall to the
            // sample image in the last branch. A present font with no local path also shows the
            // image, yet its sample text is still set while hidden.
            if (fontInfo.isDownloaded || fontInfo.isPreinstalled) {
                if (!TextUtils.isEmpty(fontInfo.localFilePath)) {
                    Typeface font = null;
                    // The flag tells TypefaceCache whether localFilePath names a preinstalled font
                    // or a downloaded file. The two calls differ only in that argument.
                    if (fontInfo.isPreinstalled) {
                        font = TypefaceCache.loadTypeface(mContext,
                                fontInfo.localFilePath, true);
                    } else {
                        font = TypefaceCache.loadTypeface(mContext,
                                fontInfo.localFilePath, false);
                    }
                    // If loading fails, the TextView falls back to the default typeface.
                    if (font != null) {
                        holder.sampleText.setTypeface(font, 0);
                    } else {
                        holder.sampleText.setTypeface(Typeface.DEFAULT, 0);
                    }
                    holder.sampleText.setVisibility(View.VISIBLE);
                    holder.previewImage.setVisibility(View.GONE);
                } else {
                    holder.sampleText.setVisibility(View.GONE);
                    loadImageFileToView(holder.previewImage, fontInfo.sampleImgPath);
                    holder.previewImage.setVisibility(View.VISIBLE);
                }
                holder.sampleText.setTextColor(Color.BLACK);
                // Empty or null sample text falls back to the default sample string.
                if (!TextUtils.isEmpty(fontInfo.sampleText)) {
                    holder.sampleText.setText(fontInfo.sampleText);
                } else {
                    holder.sampleText.setText(R.string.text_default_sample);
                }
            } else {
                holder.sampleText.setVisibility(View.GONE);
                loadImageFileToView(holder.previewImage, fontInfo.sampleImgPath);
                holder.previewImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expects the view's drawable to be null or a BitmapDrawable. Detaching the old drawable's
     * callback stops it from keeping a reference back to the view after it is replaced.
     */
    private void recycleImageView(ImageView view) {
        BitmapDrawable former = (BitmapDrawable) view.getDrawable();
        view.setImageBitmap(null);
        if (former != null) {
            former.setCallback(null);
        }
    }

    /**
     * Only stores the id. Callers must call notifyDataSetChanged for the highlight to redraw.
     */
    public void setCurrentSelectedId(int selectedId) {
        this.mCurrentSelectedId = selectedId;
    }

    /**
     * 自動選択したい項目を位置から指定
     */
    public void setCurrentSelectedPosition(int position) {
        // An invalid position leaves the selection unchanged. This call also moves the cursor
        // through getFontInfo.
        FontInfo selectedInfo = getFontInfo(position);
        if (selectedInfo != null) {
            this.setCurrentSelectedId(selectedInfo.id);
        }
    }

    /**
     * 指定したImageViewにファイルからビットマップを読込む
     */
    private void loadImageFileToView(ImageView view, String fileName) {
        // Decodes the image file with BitmapUtils using the screen density passed to the
        // constructor, and sets whatever bitmap it returns.
        Bitmap b = BitmapUtils
                .decodeFileScaled(fileName, 160,
                        mScreenDensityDpi, 0);
        view.setImageBitmap(b);
    }

    /**
     * Each index is resolved only while it is still -1, so the first cursor that has a column
     * fixes its index for all later adapters.
     */
    private void initDbColumnIndex(Cursor cursor) {
        if (sColFontID == -1) {
            sColFontID = cursor.getColumnIndex("_id");
        }
        if (sColFontNme == -1) {
            sColFontNme = cursor.getColumnIndex("name");
        }
        if (sColFontFileNme == -1) {
            sColFontFileNme = cursor
                    .getColumnIndex("font_file_name");
        }
        if (sColLocalFilePath == -1) {
            sColLocalFilePath = cursor
                    .getColumnIndex("local_file_path");
        }
        if (sColSampleImgName == -1) {
            sColSampleImgName = cursor
                    .getColumnIndex("sample_img_name");
        }
        if (sColSampleImgPath == -1) {
            sColSampleImgPath = cursor
                    .getColumnIndex("sample_img_path");
        }
        if (sColSampleText == -1) {
            sColSampleText = cursor
                    .getColumnIndex("sample_text");
        }
        if (sColIsNew == -1) {
            sColIsNew = cursor.getColumnIndex("is_new_device");
        }
        if (sColIsPreinstalled == -1) {
            sColIsPreinstalled = cursor
                    .getColumnIndex("is_preinstalled");
        }
        if (sColIsDownloaded == -1) {
            sColIsDownloaded = cursor
                    .getColumnIndex("is_downloaded");
        }
        if (sColOrderno == -1) {
            sColOrderno = cursor.getColumnIndex("sort_no");
        }
    }

    /**
     * Looks up the row id for the file name without its extension, then redraws so the highlight
     * moves to that row. A null or empty name changes nothing.
     */
    public void selectItemByFontName(String fontFileName) {
        if (!TextUtils.isEmpty(fontFileName)) {
            mCurrentSelectedId = mFontDao
                    .findRowId(trimFileNameExtension(fontFileName));
            notifyDataSetChanged();
        }
    }

    /**
     * Cuts at the last dot only when it sits past index 1. For example, 'my.font.otf' gives
     * 'my.font', while 'a.ttf' and '.ttf' are returned unchanged.
     */
    private String trimFileNameExtension(String name) {
        int i = name.lastIndexOf('.');
        if (i > 1) {
            return name.substring(0, i);
        }
        return name;
    }

    /**
     * Drops the DAO's observers and closes the cursor. Nulling mCursor makes getCursor return
     * null, so a FontRequeryTask already posted returns without requerying.
     */
    public void close() {
        mFontDao.unregisterAll();
        mFontDao = null;
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
