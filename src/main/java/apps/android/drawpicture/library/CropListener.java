/*
 * Callbacks for a crop reset, a mode change, a move to a point, and a result with a path and a
 * tile name.
 */
package apps.android.drawpicture.library;

import java.util.EventListener;

public interface CropListener extends EventListener {
    public void onCropReset();

    public void onCropModeChanged(int mode);

    public void onCropMoved(float x, float y);

    public void onCropResult(int mode,String path,String tilename);

}
