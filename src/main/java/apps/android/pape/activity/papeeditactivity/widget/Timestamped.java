package apps.android.pape.activity.papeeditactivity.widget;

/**
 * A source of items whose latest update time decides the NEW tag of the edit menu.
 */
public interface Timestamped {

	/** @return time of the latest new item in milliseconds, -1 if unknown */
	long getTimestamp();
}
