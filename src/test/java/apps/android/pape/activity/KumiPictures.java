package apps.android.pape.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Pictures for the collage tests, and waiting for the screens' background work. */
final class KumiPictures {
	private KumiPictures() {
	}

	static byte[] jpeg(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	static String jpegFile(File dir, String name, int color) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(jpeg(color, 200, 200));
		out.close();
		return file.getPath();
	}

	/** Runs the main looper until done holds (the screens load on other threads). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int t = 0; t < 1000 && !done.call(); t++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}
}
