/*
 * Holds one bitmap together with a string key, a timestamp and an integer index, and owns the
 * bitmap's recycling: replacing or releasing it can recycle the old bitmap. Unset fields use null
 * and -1, which release restores.
 */
package apps.android.pape.common;

import android.graphics.Bitmap;

/**
 * ビットマップとインデックスを保持するプール。
 * 
 */
public class BitmapEntry {
    
    Bitmap bitmap = null;
    String key = null;
    long timestamp = -1;
    int index = -1;
    
    public BitmapEntry() {
    }
    
    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled before being replaced, so callers must not keep using a
        // bitmap after handing this entry a new one.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        this.bitmap = bitmap;
    }
    
    public void update(Bitmap bitmap, String key, long timestamp, int index) {
        setBitmap(bitmap);
        this.key = key;
        this.timestamp = timestamp;
        // A negative index keeps the stored one, letting callers refresh the bitmap, key and
        // timestamp without changing the slot.
        if (index >= 0) {
            this.index = index;
        }
    }
    
    public Bitmap getBitmap() {
        return this.bitmap;
    }
    
    public String getKey() {
        return this.key;
    }
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public int getIndex() {
        return this.index; 
    }
    
    /**
     * With recycle false the reference is only dropped and the bitmap stays usable for whoever
     * else holds it; with true it is recycled.
     */
    public void release(boolean recycle) {
        if (recycle) {
            setBitmap(null);
        } else {
            bitmap = null;
        }
        key = null;
        timestamp = -1;
        index = -1;
    }
    
    public boolean isEmpty() {
        // An entry counts as empty both when it holds no bitmap and when its bitmap has already
        // been recycled.
        return (bitmap == null) ? true : bitmap.isRecycled();
    }
}
