/*
 * Checks MenuBarPrefs' new tag for templates. It rises when a stored updated time is newer than
 * the last one seen. Clearing it marks that time as seen, so storing 100 again keeps it down,
 * while 150 raises it again. The stamp tag stays unaffected throughout.
 */
package apps.android.pape.dao.newmark;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuBarPrefsTest {

	@Test
	public void newTagRisesOnlyForANewerTime() {
		MenuBarPrefs prefs = new MenuBarPrefs(RuntimeEnvironment.getApplication());
		assertFalse(prefs.isTemplateDisplayNew());
		prefs.setTemplateUpdatedDate(100);
		assertTrue(prefs.isTemplateDisplayNew());
		prefs.clearTemplateDisplayNew();
		prefs.setTemplateUpdatedDate(100);
		assertFalse(prefs.isTemplateDisplayNew());
		prefs.setTemplateUpdatedDate(150);
		assertTrue(prefs.isTemplateDisplayNew());
		assertFalse(prefs.isStampDisplayNew());
	}
}
