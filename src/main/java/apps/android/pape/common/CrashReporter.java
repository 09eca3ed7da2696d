/*
 * Records uncaught exceptions through CrashLogStore, then passes them on to the handler that was
 * installed before this one. install must run first, because it creates the store and registers
 * this class as the process-wide default handler.
 */
package apps.android.pape.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import apps.android.pape.dao.newmark.CrashLogStore;

/**
 * 補足されないエラーのハンドラ
 * <p>Handler for not handled exceptions.</p>
 *
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	
	private static CrashLogStore reporter;
	private static PackageInfo packageInfo = null;
	/**
	 * Captured when the class is initialized, which happens before the body of install runs, so
	 * this is the handler in place before install replaces it.
	 */
	private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	
	/**
	 * エラー記録を有効化。
	 */
	public static final void install(Context context) {
		try {
			// If the package lookup fails the error is ignored and packageInfo stays null, which
			// is what gets passed to saveErrorDetail.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) { }
		
		reporter = new CrashLogStore(context);
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
	    reporter.saveErrorDetail(packageInfo, e);
		// Delegating after saving keeps the platform's normal crash behaviour once the details are
		// stored.
		defaultHandler.uncaughtException(thread, e);
	}

}
