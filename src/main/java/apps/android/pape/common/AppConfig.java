/*
 * Supplies app-wide settings: two sets of credential strings read lazily from string resources and
 * cached in fields, a resource server URL, and a helper that decodes a drawable resource into a
 * mutable bitmap. getKeys picks a credential set by an integer type and returns it as a new map on
 * each call. The strings are loaded from resources once per AppConfig instance, and reloaded on
 * later calls only while the cached value is still blank.
 */
package apps.android.pape.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class AppConfig {
	private Context context;

	private String appId;
	private String appName;
	private String consumerKey;
	private String consumerSecret;
	private String twitPicApiKey;

	private String altAppId;
	private String altAppName;
	private String altConsumerKey;
	private String altConsumerSecret;

	public AppConfig(Context context){
		this.context = context;
	}


	/**
	 * Socialnetworkのキーを取得する
	 */
	public HashMap<String, String> getKeys(int socialnetworkType){
		// Type 3 selects the primary set and type 4 the alternate set; any other value falls
		// through to the null return, so callers must handle null.
		switch (socialnetworkType) {
			case 3:
				return getTwitterKeys();
			case 4:
				return getAltKeys();
			default:
				break;
		}

		return null;
	}


	private HashMap<String, String> getTwitterKeys() {
		// StringUtils.isBlank treats null, empty and whitespace-only as blank, so a field is
		// filled from resources on first use and reread only while it stays blank.
		if(StringUtils.isBlank(appId))
			appId = context.getResources().getString(R.string.twitter_app_id);
		if(StringUtils.isBlank(appName))
			appName = context.getResources().getString(R.string.twitter_app_name);
		if(StringUtils.isBlank(consumerKey))
			consumerKey = context.getResources().getString(R.string.twitter_consumer_key);
		if(StringUtils.isBlank(consumerSecret))
			consumerSecret = context.getResources().getString(R.string.twitter_consumer_secret);
		if(StringUtils.isBlank(twitPicApiKey))
			twitPicApiKey = context.getResources().getString(R.string.twitpic_api_key);

		// Keys are fixed strings that callers look up by name; the alternate map built below has
		// the same keys except it has no twitPicAPIKey entry.
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("appId", appId);
		keys.put("appName", appName);
		keys.put("consumerKey", consumerKey);
		keys.put("consumerSecret", consumerSecret);
		keys.put("twitPicAPIKey", twitPicApiKey);

		return keys;
	}


	private HashMap<String, String> getAltKeys() {
		if(StringUtils.isBlank(altAppId))
			altAppId = context.getResources().getString(R.string.twitter_alt_app_id);
		if(StringUtils.isBlank(altAppName))
			altAppName = context.getResources().getString(R.string.twitter_alt_app_name);
		if(StringUtils.isBlank(altConsumerKey))
			altConsumerKey = context.getResources().getString(R.string.twitter_alt_consumer_key);
		if(StringUtils.isBlank(altConsumerSecret))
			altConsumerSecret = context.getResources().getString(R.string.twitter_alt_consumer_secret);

		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("appId", altAppId);
		keys.put("appName", altAppName);
		keys.put("consumerKey", altConsumerKey);
		keys.put("consumerSecret", altConsumerSecret);

		return keys;
	}


	/**
	 * Appends the resource_dir string to a fixed base address and passes the result to
	 * LocaleUtil.serverUrl, whose result is returned unchanged.
	 */
	public static String getServerUrl(Context context) {
 		return com.cf.linno.android.LocaleUtil.serverUrl("http://static.platform.example"
        		+ context.getString(R.string.resource_dir));
	}

    /**
     * Returns a mutable bitmap for the resource in every path that does not throw, either by
     * asking the decoder for one or by copying the decoded pixels afterwards; on API 11 and above
     * the caller's opts object is modified.
     */
    @SuppressLint("NewApi")
    public static Bitmap decodeBitmap(Resources res, int id, BitmapFactory.Options opts){
        Bitmap b;
        if(Build.VERSION.SDK_INT >= 11) {
            // Both flags are set before decoding because BitmapFactory reads them during the
            // decode; inMutable makes the returned bitmap editable without a second copy.
            opts.inPurgeable = true;
            opts.inMutable = true;

        	b = BitmapFactory.decodeResource(res, id, opts);
        }else{
        	// Below API 11 the pixels are moved out through a memory-mapped file so the first
        	// bitmap can be recycled before its replacement is allocated.
        	b = BitmapFactory.decodeResource(res, id, opts);

        	int width = b.getWidth();
        	int height = b.getHeight();
        	Bitmap.Config config = b.getConfig();

        	// 一時ファイルを経由してピクセルを書き戻し、ビットマップを作り直す
        	File file = new File(Environment.getExternalStorageDirectory() + File.separator + "petapic_temp.tmp");
        	RandomAccessFile RAFile = null;
        	try {
	        	RAFile = new RandomAccessFile(file, "rw");
	        	FileChannel channel = RAFile.getChannel();
	        	// The mapping is sized to rowBytes times height, which is exactly the pixel data
	        	// copyPixelsToBuffer writes; for example, 100 rows of 400 bytes map 40000 bytes.
	        	MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, b.getRowBytes() * height);
	        	b.copyPixelsToBuffer(buffer);
	        	b.recycle();
	        	System.gc();

	        	// createBitmap with only a size and config returns a mutable bitmap, which is why
	        	// the pixels are rebuilt into a new one rather than reused.
	        	b = Bitmap.createBitmap(width, height, config);
	        	// copyPixelsToBuffer moved the buffer position to the end, so it must be rewound
	        	// or copyPixelsFromBuffer would find no data to read.
	        	buffer.position(0);
	        	b.copyPixelsFromBuffer(buffer);
	        	channel.close();
        	} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (RAFile != null) RAFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The temporary file is deleted in finally, so it is removed whether or not the
				// copy succeeded.
				file.delete();
			}
        }

		// Final guard for any path that still produced an immutable bitmap: it is copied into a
		// mutable ARGB_8888 bitmap.
		if(!b.isMutable()){
			b = b.copy(Bitmap.Config.ARGB_8888, true);
		}

    	return b;
    }
}
