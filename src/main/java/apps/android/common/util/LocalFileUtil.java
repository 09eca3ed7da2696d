/*
 * Helpers for files on the device. They locate and check files in the app's private files
 * directory, download a URL into that directory, copy one file to another through channels, and
 * copy bundled assets, including whole asset trees, out to a filesystem path. Failures come back
 * as false, except in copyFile, which throws IOException to its caller.
 */
package apps.android.common.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;

public class LocalFileUtil {

    public static final String dataDirectory = Environment.getDataDirectory().getPath();

    public static int maxWidth = 300;
    public static int maxHeight = 400;

    /**
     * Built by hand from the data directory and package name; for data directory /data and package
     * x.y, the result is /data/data/x.y/files/, whose trailing slash lets callers append a bare
     * file name.
     */
    public static String getFilesDirectory(Context context) {
        return dataDirectory + "/data/" + context.getPackageName() + "/files/";
    }

    /**
     * Streams the URL body into a private file of that name, 4 KB at a time. Any failure while
     * opening, reading, writing or closing deletes the partial file and returns false.
     */
    public static boolean downloadFile(String url, String file, Context context) {
        InputStream in = null;
        OutputStream out = null;
        BufferedOutputStream buff = null;

        try {
            in = new URL(url).openStream();
            out = context.openFileOutput(file, Context.MODE_PRIVATE);

            byte[] tmp = new byte[4096];
            int len;
            buff = new BufferedOutputStream(out);
            while ((len = in.read(tmp)) > 0) {
                buff.write(tmp, 0, len);
            }
            buff.flush();
            out.flush();
        }
        catch (FileNotFoundException e) {
            context.deleteFile(file);
            return false;
        }
        catch (MalformedURLException e) {
            context.deleteFile(file);
            return false;
        }
        catch (IOException e) {
            context.deleteFile(file);
            return false;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (buff != null) {
                    buff.close();
                }
            }
            catch (IOException e) {
                // A return inside finally overrides the normal true result, so a failed close
                // still reports failure.
                context.deleteFile(file);
                return false;
            }
        }

        return true;
    }

    /**
     * Resolves the name against getFilesDirectory, so it must be relative to that folder; only
     * existence is checked, so a directory of that name also counts.
     */
    public static boolean existsInFilesDir(Context context, String file) {
        boolean res = true;
        StringBuilder sb = new StringBuilder();
        sb.append(getFilesDirectory(context)).append(file);
        File f = new File(sb.toString());
        if (!f.exists()) {
            Log.i("LocalFileUtil", "ファイルが存在しません。");
            res = false;
        }
        return res;
    }
    public static boolean fileExists(String file) {
        boolean res = true;
        File f = new File(file);
        if (!f.exists() || !f.isFile()) {
            Log.i("LocalFileUtil", "ファイルが存在しません。");
            res = false;
        }
        return res;
    }

    /**
     * Errors opening either file are thrown to the caller. Errors during the transfer are logged
     * and thrown as well.
     */
    public static void copyFile(String fromStr, String toStr) throws IOException {

        File from = new File(fromStr);
        File to = new File(toStr);
        FileInputStream in = new FileInputStream(from);
        FileOutputStream out;
        try {
            out = new FileOutputStream(to);
        }
        catch (IOException e) {
            // The input stream is already open, so it is closed before the output error is
            // rethrown.
            in.close();
            throw e;
        }
        FileChannel inCh = null;
        FileChannel outCh = null;
        try {
            inCh = in.getChannel();
            outCh = out.getChannel();
            // Copies the whole source length from offset 0; FileOutputStream opened the
            // destination without append, so old content is replaced.
            inCh.transferTo(0, inCh.size(), outCh);
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            if (inCh != null) {
                try {
                    inCh.close();
                }
                catch (IOException e2) {
                }
            }
            if (outCh != null) {
                try {
                    outCh.close();
                }
                catch (IOException e2) {
                }
            }
        }
        in.close();
        out.close();
    }


    /**
     * Recursively mirrors an asset folder under root and creates directories as needed. Each
     * result is AND-ed into flag, and any exception sets flag false, so the result is true only if
     * every copy succeeded.
     */
    public static boolean copyAssetsDir(Context context, String source, String root, boolean overwrite) {
        boolean flag = true;
        try {
            new File(root).mkdirs();
            String[] dirs = context.getAssets().list(source);
            for (String str : dirs) {
                // An asset directory is one that lists entries
                if (context.getAssets().list(source + "/" + str).length > 0) {
                    flag &= copyAssetsDir(context, source + "/" + str, root + "/" + str, overwrite);
                } else {
                    String dst = root + "/" + str;
                    File filed = new File(dst);
                    // Existing files are skipped unless overwrite is set, and a skip leaves flag
                    // unchanged.
                    if (!filed.exists() || overwrite) {
                        flag &= copyAsset(context, source + "/" + str, dst, overwrite);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * Copies one asset to dst in 4 KB chunks. It checks existence itself, so direct callers get
     * the same skip-unless-overwrite rule, and a skipped file returns true.
     */
    public static boolean copyAsset(Context context, String source, String dst, boolean overwrite) {
        InputStream in = null;
        OutputStream out = null;

        File filed = new File(dst);
        try {

            if (!filed.exists() || overwrite) {

                in = context.getAssets().open(source);
                out = new FileOutputStream(dst);

                int len;
                byte[] tmp = new byte[4096];
                while( (len = in.read(tmp)) != -1){
                    out.write(tmp, 0, len);
                }
                out.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


}
