/*
 * Callbacks for a selected point, a KumiDrawView being attached, and a general change.
 */
package apps.android.drawpicture.library;

import android.graphics.PointF;

import java.util.EventListener;

public interface KumiListener extends EventListener {

    public void onPointSelected(PointF point);

    public void onViewAttached(KumiDrawView view);

    public void onChanged();

}
