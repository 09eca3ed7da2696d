/*
 * Walks the album picker from the album list to the image grid and on to the collage editor. Of
 * three files in DCIM/Trip, the two ending in .jpg and .JPG count as pictures and notes.txt does
 * not, although all three hold JPEG data, so the folder shows as one album with two images. Picks
 * alternate between those two, so one picture can be picked more than once. Five picks are
 * accepted, a sixth shows the toast "error", and OK starts KumiEditActivity with five paths.
 */
package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apps.android.pape.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KumiAlbumActivityTest {

	@Test
	public void picksUpToFivePicturesOfAnAlbumAndOpensTheEditorWithThem() throws Exception {
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
		KumiPictures.jpegFile(album, "a.jpg", Color.RED);
		KumiPictures.jpegFile(album, "b.JPG", Color.BLUE);
		KumiPictures.jpegFile(album, "notes.txt", Color.BLACK);
		final KumiAlbumActivity activity = Robolectric.buildActivity(KumiAlbumActivity.class).setup().get();
		KumiPictures.waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
		assertEquals(1, activity.albumPaths.size());

		((GridView) activity.findViewById(R.id.grdAlbum)).performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, activity.imageLayout.getVisibility());
		KumiPictures.waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
		assertEquals(2, activity.imagePaths.size());

		GridView images = (GridView) activity.findViewById(R.id.grdImage);
		for (int i = 0; i < 5; i++) {
			// i % 2 gives positions 0, 1, 0, 1, 0, three picks of the first picture and two of the
			// second.
			images.performItemClick(null, i % 2, 0);
		}
		images.performItemClick(null, 0, 0);
		assertEquals("error", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btnOk).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(KumiEditActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(5, editor.getStringArrayListExtra("image_list").size());
	}
}
