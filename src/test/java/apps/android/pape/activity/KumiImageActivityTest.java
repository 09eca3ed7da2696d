/*
 * Tests the picture picker for one album folder, whose path comes in the album_name extra. Each
 * test writes solid-colour JPEGs with KumiPictures, waits for the screen's background load, picks
 * grid positions, presses OK and reads the image_list of the KumiEditActivity intent that was
 * started. The second test removes a pick by tapping its thumbnail in the selectedImages row, then
 * picks it again; the other pick must survive that.
 */
package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import apps.android.pape.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KumiImageActivityTest {

	@Test
	public void picksPicturesOfTheGivenAlbumAndOpensTheEditorWithThem() throws Exception {
		File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Trip");
		String red = KumiPictures.jpegFile(album, "a.jpg", Color.RED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KumiImageActivity.class);
		intent.putExtra("album_name", album.getPath());
		final KumiImageActivity activity = Robolectric.buildActivity(KumiImageActivity.class, intent).setup().get();
		// Clicks come only after the loading wait, and here rootLayout turning GONE marks its end.
		KumiPictures.waitFor(() -> activity.rootLayout.getVisibility() == View.GONE);

		((GridView) activity.findViewById(R.id.imageGrid)).performItemClick(null, 0, 0);
		activity.findViewById(R.id.btnOk).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(KumiEditActivity.class.getName(), editor.getComponent().getClassName());
		// The single picked path is passed on unchanged, so it equals what jpegFile returned.
		assertEquals(Arrays.asList(red), editor.getStringArrayListExtra("image_list"));
	}

	@Test
	public void aPictureTakenOutAndPickedAgainKeepsTheOtherPicked() throws Exception {
		File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Pair");
		KumiPictures.jpegFile(album, "a.jpg", Color.RED);
		KumiPictures.jpegFile(album, "b.jpg", Color.BLUE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KumiImageActivity.class);
		intent.putExtra("album_name", album.getPath());
		final KumiImageActivity activity = Robolectric.buildActivity(KumiImageActivity.class, intent).setup().get();
		KumiPictures.waitFor(() -> activity.imagePaths.size() == 2);

		GridView grid = (GridView) activity.findViewById(R.id.imageGrid);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 0);
		// the first picked thumbnail is tapped away and picked again
		((ViewGroup) activity.findViewById(R.id.selectedImages)).getChildAt(0).performClick();
		grid.performItemClick(null, 0, 0);
		activity.findViewById(R.id.btnOk).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		// Sets ignore order, so the check is that the list holds both album paths and no other.
		assertEquals(new HashSet<String>(activity.imagePaths), new HashSet<String>(editor.getStringArrayListExtra("image_list")));
	}
}
