/*
 * Picks a recovery store from the version RecoveryVersion reports and passes every call to it
 * unchanged. Version 1 data uses PreferenceRecovery, while version 2 or no data at all uses
 * LayoutRecoveryStore. The chosen version is written back on construction. restoreLayout swaps an
 * old store for LayoutRecoveryStore after restoring, so later saves use the newer format.
 */
package apps.android.drawpicture.library.papedrawview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;

import apps.android.drawpicture.library.DrawItem;

public class Recovery {

    /**
     * Kept for building the newer store during migration.
     */
    protected final Context context;
    /**
     * restoreLayout may replace this, so calls after it can reach a different store than calls
     * before.
     */
    private RecoveryStore store;

    public static Recovery create(Context context) {
        return new Recovery(context);
    }

    public Recovery(Context context) {

        this.context = context;

        // -1 means there is neither a stored version nor tmp_layout data, so it falls to the last
        // branch.
        int version = RecoveryVersion.readVersion(context);

        if (version == 1) {
            store = new PreferenceRecovery(context);
            RecoveryVersion.writeVersion(context, 1);
        } else if (version == 2) {
            store = new LayoutRecoveryStore(context);
            RecoveryVersion.writeVersion(context, 2);
        } else {
            store = new LayoutRecoveryStore(context);
            RecoveryVersion.writeVersion(context, 2);
        }
    }

    public void saveItem(int itemIndex, DrawItem item) {
        store.saveItem(itemIndex, item);
    }

    public void removeItem(int itemIndex) {
        store.removeItem(itemIndex);
    }

    public boolean isRecoverable() {
        return store.isRecoverable();
    }

    public void setRecoverable(boolean isRecoverable) {
        store.setRecoverable(isRecoverable);
    }

    public void clear() {
        store.clear();
    }

    public int getMax() {
        return store.getMax();
    }

    public void setMax(int max) {
        store.setMax(max);
    }

    public int getLayoutImageId() {
        return store.getLayoutImageId();
    }

    public void setLayoutImageId(int layoutImageId) {
        store.setLayoutImageId(layoutImageId);
    }

    public String getBackground() {
        return store.getBackground();
    }

    public void setBackground(String background) {
        store.setBackground(background);
    }

    public void setBackgroundType(BackgroundType bgType) {
        store.setBackgroundType(bgType);
    }

    public int getPickNum() {
        return store.getPickNum();
    }

    public void setPickNum(int pickNum) {
        store.setPickNum(pickNum);
    }

    public void saveMatrix(Matrix matrix) {
        store.saveMatrix(matrix);
    }

    public void restoreLayout(FieldImageLayouts l, View v) {
        store.restoreLayout(l, v);

        // Restoring comes first, and the old store is then handed to migrateFrom; the version is
        // written only after the swap.
        if (store.getVersion() < 2) {
            RecoveryStore newStore = new LayoutRecoveryStore(context);
            newStore.migrateFrom(store);
            store = newStore;
            RecoveryVersion.writeVersion(context, 2);
        }
    }
}
