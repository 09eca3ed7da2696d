/*
 * Abstract IntentService base that runs each queued intent on its worker thread while holding a
 * partial wake lock around the subclass's processIntent. The lock is created in onCreate and kept
 * in a static field, so a later service instance replaces it. startCommonService only forwards the
 * intent to startService.
 */
package apps.android.pape.localpush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * WakeLockを保持したままIntentを処理する抽象クラスです。
 */
abstract public class CommonIntentService extends IntentService {

    private static PowerManager.WakeLock wakeLock = null;

    public CommonIntentService() {
        super("PetapicIntentService");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        createWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        acquireWakeLock();
        processIntent(intent);
        releaseWakeLock();
    }

    abstract protected void processIntent(Intent intent);

    public static void startCommonService(Context context, Intent intent) {
        context.startService(intent);
    }

    private void createWakeLock() {
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.privinex.petapic.intentservice.local.wakelock");
        // Reference counted, so each acquire in onHandleIntent must be matched by one release
        // before the CPU may sleep.
        wakeLock.setReferenceCounted(true);
    }

    private void acquireWakeLock() {
        wakeLock.acquire();
        return;
    }

    private void releaseWakeLock() {
        wakeLock.release();
        return;
    }

}
