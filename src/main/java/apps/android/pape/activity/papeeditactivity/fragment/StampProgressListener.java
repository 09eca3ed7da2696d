/*
 * Lets the stamp panel report a progress pair and log named events with string parameters.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import java.util.Map;

public interface StampProgressListener {
	void onProgress(int progress, int max);
	void logEvent(String id, Map<String, String> value);
}
