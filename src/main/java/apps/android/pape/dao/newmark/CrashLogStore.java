/*
 * Keeps a one-entry crash report. saveErrorDetail gathers memory figures from ActivityManager,
 * Debug and Runtime and formats them with formatBytes. It then adds a timestamp, an optional app
 * version and the stack trace, and commits the text to the private "BUG_PRE" preferences under one
 * key. getErrorDetail reads that key back, so each save replaces the previous report and only the
 * latest survives.
 */
package apps.android.pape.dao.newmark;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogStore {
	
	private final String prefsName = "BUG_PRE";
	private final String detailKey = "err_detail";
	private final String emptyValue = "";
	
	private Context context;
	private SharedPreferences prefs = null;

	public CrashLogStore( Context context ) {
		this.context = context;
		prefs = context.getApplicationContext().getSharedPreferences( prefsName, Context.MODE_PRIVATE );
	}
	
	/**
	 * Integer division truncates at each step: 1536 gives "1KB", and 5,000,000 gives 4882, then
	 * "4MB". Values below 1024, including negatives, are shown in bytes.
	 */
	private String formatBytes( long bytes ) {
		String result = "-";
		if ( bytes < 1024 ) {
			result = bytes + "B";
		} else {
			bytes /= 1024;
			if ( bytes < 1024 ) {
				result = bytes + "KB";
			} else {
				result = bytes / 1024 + "MB";
			}
		}
		return result;
	}

	public void saveErrorDetail( PackageInfo pkgInfo, Throwable exception ) {
		
		long avaMem = 0;
		long nativeHeapUsed = 0;
		long nativeHeapSize = 0;
		long javaHeapUsed = 0;
		long javaHeapSize = 0;
		long javaMaxMem = 0;
			
		ActivityManager actMan = (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
		final ActivityManager.MemoryInfo actManInfo = new ActivityManager.MemoryInfo();
		actMan.getMemoryInfo( actManInfo );
		avaMem = actManInfo.availMem;
		nativeHeapUsed = Debug.getNativeHeapAllocatedSize();
		nativeHeapSize = Debug.getNativeHeapSize();
		
		Runtime runtime = Runtime.getRuntime();
		// Used heap is the allocated total minus its free part. The max value is the ceiling the
		// runtime may grow to and is shown in parentheses.
		javaHeapUsed = runtime.totalMemory() - runtime.freeMemory();
		javaHeapSize = runtime.totalMemory();
		javaMaxMem = runtime.maxMemory();
		
		// The resulting shape is "L:512MB false N:20MB/24MB J:8MB/16MB(256MB)", where the flag is
		// ActivityManager's lowMemory state.
		String memStatus = "L:" + formatBytes( avaMem )
						 + " " + (actManInfo.lowMemory ? "true" : "false")
						 + " N:" + formatBytes( nativeHeapUsed )
						 + "/" + formatBytes( nativeHeapSize )
						 + " J:" + formatBytes( javaHeapUsed )
						 + "/" + formatBytes( javaHeapSize )
						 + "(" + formatBytes( javaMaxMem ) + ")";
		 
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
		// Despite its name, this variable holds the formatted local date and time, followed by a
		// space and the version name when pkgInfo is not null.
		String timeZone = sdf.format( new Date( System.currentTimeMillis() ) );
		timeZone += pkgInfo == null ? "" : ( " " + pkgInfo.versionName );
		
		String detail = memStatus + "\n" + timeZone + "\n" + Log.getStackTraceString( exception );
		
		// commit writes synchronously, so the text is stored before the method returns, which
		// matters when the process is about to end.
		prefs.edit().putString( detailKey, detail ).commit();
	}
	
	public String getErrorDetail() {
		// Returns an empty string when no error has been saved.
		return prefs.getString( detailKey, emptyValue );
	}

}
