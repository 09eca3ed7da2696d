/*
 * Static helpers that decode images from files or resources into bitmaps, rescale bitmaps to a
 * target width, write bitmaps to files, and copy the content behind a Uri into the app cache. The
 * decoders share one pattern. They build BitmapFactory.Options and sometimes read only the image
 * bounds first to pick a sample size. They then decode, and after an OutOfMemoryError they retry
 * once with ARGB_4444, which uses half the bytes per pixel. Scaling goes through a Matrix passed
 * to Bitmap.createBitmap, and the writers flush the stream and can sync its descriptor.
 */
package apps.android.drawpicture.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Scale the given bitmap to the given width, keeping the original bitmap
     *
     * @param bitmap The original bitmap
     * @param scale  The target width
     * @return The bitmap scaled, even if the size is the same as the original
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Integer scale) {
        if (bitmap == null) {
            return null;
        }

        Matrix m = new Matrix();
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // dx is how many source pixels map to one target pixel, and scaling both axes by 1/dx
        // keeps the aspect ratio. Example: 800x600 with scale 200 gives dx 4, factor 0.25 and a
        // 200x150 result.
        float dx = width / scale;
        m.postScale((float) 1 / dx, (float) 1 / dx);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, Math.round(width), Math.round(height), m, true);

        return bitmap;
    }

    /**
     * Uses the same width-based scaling as scaleBitmap, but the source is recycled afterward, so
     * callers must use only the returned bitmap.
     */
    public static Bitmap scaleAndRecycle(Bitmap bitmap, Integer scale) {
        if (bitmap == null) {
            return null;
        }

        Matrix m = new Matrix();
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float dx = width / scale;
        m.postScale((float) 1 / dx, (float) 1 / dx);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, Math.round(width), Math.round(height), m, true);

        // recycle bitmap
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }

        return scaledBitmap;
    }

    public static Bitmap decodeFile(String src) {
        // Zero densities and zero sampling turn off both density scaling and subsampling, so the
        // file decodes at full size.
        return decodeFileScaled(src, 0, 0, 0);
    }

    public static Bitmap decodeFileScaled(String src,
                                          int orig_density,
                                          int target_density,
                                          int sampling)
    {

        Bitmap bitmap = null;

        if (src == null) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        // Density scaling applies only for a positive target that differs from the source. The
        // decoder then resizes by target/orig, so 160 to 320 doubles each side.
        if (target_density > 0 && orig_density != target_density) {
            options.inDensity = orig_density;
            options.inTargetDensity = target_density;
            options.inScaled = true;
        }

        if (sampling > 0) {
            // "sampling" n of the original size
            options.inSampleSize = sampling;
        }

        // If the retry also runs out of memory, the error reaches the caller. A file the decoder
        // cannot read yields null instead.
        try {
            bitmap = BitmapFactory.decodeFile(src, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmap = BitmapFactory.decodeFile(src, options);
        }

        return bitmap;
    }

    public static Bitmap decodeResource(Resources res, int resource, int sampling) {

        Bitmap bitmap = null;

        // Resource id 0 means no image and returns null without decoding.
        if (resource == 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;

        if (sampling > 0) {
            options.inSampleSize = sampling;
        }

        try {
            bitmap = BitmapFactory.decodeResource(res, resource, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmap = BitmapFactory.decodeResource(res, resource, options);
        }

        return bitmap;
    }

    public static Bitmap decodeFileToWidth(String src, int width) {
        Bitmap bitmap = null;

        if (src == null) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // The first pass fills outWidth with the image width and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);

        // Integer division picks a whole sample factor. Example: a 1000-pixel width with target
        // 300 gives 3, which decodes about 333 wide, so the result only approximates the target.
        int sampling = options.outWidth / width;

        options.inJustDecodeBounds = false;
        if (sampling > 1) {
            // "sampling" n of the original size
            options.inSampleSize = sampling;
            bitmap = BitmapFactory.decodeFile(src, options);
        } else {
            Bitmap orig = BitmapFactory.decodeFile(src, options);
            Matrix m = new Matrix();
            float scale = (float) orig.getWidth() / width;
            m.postScale((float) 1 / scale, (float) 1 / scale);
            bitmap = Bitmap.createBitmap(orig, 0, 0, orig.getWidth(), orig.getHeight(), m, true);
        }

        return bitmap;
    }

    public static Bitmap decodeFileSampled(String src, int width) {

        Bitmap bitmap = null;

        if (src == null) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(src, options);

        // Subsampling happens only when the image is wider than the target, and the factor is
        // rounded: 1000 with target 300 gives 3, while 400 with 300 gives 1. The decoded bitmap is
        // not resized afterward.
        if (options.outWidth > width) {
            options.inSampleSize = Math.round(((float) options.outWidth / (float) width));
        }

        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeFile(src, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmap = BitmapFactory.decodeFile(src, options);
        }


        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        // Writes PNG without syncing to storage.
        return saveBitmapSync(bitmap, filePath, false);
    }


    public static boolean saveBitmapSync(Bitmap bitmap, String filePath, boolean sync) {
        // Missing parent directories are created first so the output stream can open the path.
        File path = new File(filePath).getParentFile();

        if (!path.exists()) {
            path.mkdirs();
        }

        FileOutputStream fos = null;
        boolean ret = false;

        try {
            fos = new FileOutputStream(filePath);
            // ret records whether compression succeeded. PNG is lossless, so the 100 only fills
            // the required quality argument.
            ret = bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The descriptor sync blocks until the bytes reach the storage device.
            if (sync) {
                fos.getFD().sync();
            }
        } catch (Exception e) {
            // Any exception, including a failed open, gives false, and the stream is still closed
            // in finally.
            ret = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;

    }

    /**
     * Writes in the given format and quality and always syncs to storage. The bitmap is recycled
     * at the end whether or not the write worked, so callers must not use it afterward. Failures
     * are only printed, because nothing is returned.
     */
    public static void saveBitmapFormat(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, int quality){
        FileOutputStream fos = null;

        try
        {
            fos = new FileOutputStream(filePath);
            bitmap.compress(format, quality, fos);
            fos.flush();
            fos.getFD().sync();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    // extract uri content to cache, return its path
    public static String copyUriToCache(Context context, Uri uri) {

        // Each call uses the same file name under the cache directory, so it overwrites the
        // previous copy. This path is returned on success, and any exception returns null.
        String cachePath = context.getCacheDir().getAbsolutePath() + File.separatorChar + "swap.jpg";
        InputStream inputStream = null;
        FileOutputStream fileOutput = null;
        ParcelFileDescriptor imgFd = null;
        try
        {
             imgFd = context.getContentResolver().openFileDescriptor(uri, "r");

            // Closing this stream also closes the descriptor it wraps.
            inputStream = new ParcelFileDescriptor.AutoCloseInputStream(imgFd);
            fileOutput = new FileOutputStream(cachePath);
            byte[] buffer = new byte[4096];
            int bytesRead;

            // Copies in 4096-byte chunks until read reports no more data.
            while ((bytesRead = inputStream.read(buffer)) > 0)
            {
                fileOutput.write(buffer, 0, bytesRead);
            }
            fileOutput.flush();
            fileOutput.getFD().sync();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        finally
        {
            if (fileOutput != null)
            {
                try
                {
                    fileOutput.close();
                } catch (IOException e) {}
            }

            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e) {}
            }

            if (imgFd != null)
            {
                try
                {
                    imgFd.close();
                } catch (IOException e) {}
            }

        }
        return cachePath;
    }
}
