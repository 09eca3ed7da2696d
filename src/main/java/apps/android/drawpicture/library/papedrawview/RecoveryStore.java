/*
 * Contract for the recovery stores that Recovery delegates to: item entries by index, layout-wide
 * values, restoring into a FieldImageLayouts and its view, and moving data over from an older
 * store.
 */
package apps.android.drawpicture.library.papedrawview;

import android.graphics.Matrix;
import android.util.Pair;
import android.view.View;

import apps.android.drawpicture.library.DrawItem;

import java.util.List;

public interface RecoveryStore {

    void saveItem(int itemIndex, DrawItem item);

    void removeItem(int itemIndex);

    void setRecoverable(boolean isRecoverable);

    void clear();

    int getMax();

    void setMax(int max);

    List<Pair<String, String>> getItemAttributes(int item_no);

    int getLayoutImageId();

    void setLayoutImageId(int layoutImageId);

    int getPickNum();

    void setPickNum(int pickNum);

    void restoreLayout(FieldImageLayouts l, View v);

    boolean isRecoverable();

    String getBackground();

    void setBackground(String background);

    void setBackgroundType(BackgroundType bgType);

    /**
     * After restoreLayout, Recovery migrates any store that reports a version below 2.
     */
    int getVersion();

    void saveMatrix(Matrix matrix);

    void migrateFrom(RecoveryStore store);
}
