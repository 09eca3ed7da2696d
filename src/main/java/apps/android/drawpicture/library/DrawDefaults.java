/*
 * Process-wide static drawing defaults. Only the shared source bitmap can be reached from outside,
 * through a static setter and getter.
 */
package apps.android.drawpicture.library;

import android.graphics.Bitmap;

public class DrawDefaults {

    private static Boolean enabled = false;

    private static float defaultScale = 1.0f;
    private static float defaultStrokeWidth = 20.0f;
    private static Integer defaultBrushSize = 3;

    private static Integer transparentColor = -1;
    private static Integer defaultColor = 0xFFFF250D;

    private static Bitmap sourceBitmap = null;


    private static float[] strokeSizes = {
            20.0f, 40.0f, 60.0f, 80.0f, 100.0f
    };

    private static float fontSizes[] = {
            10.0f, 25.0f, 40.0f, 60.0f, 100.0f
    };

    /**
     * Stores the reference as given, so every reader sees the same bitmap object.
     */
    public static void setSourceBitmap(Bitmap source){
        sourceBitmap = source;
    }
    public static Bitmap getSourceBitmap(){
        return sourceBitmap;
    }


}
