/*
 * Orders Map.Entry objects ascending by the natural order of their values, as sortByValue uses it.
 * Values must be mutually Comparable, or the cast or compareTo throws.
 */
package apps.android.pape.activity;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator
  implements Comparator
{
	
	public int compare(Object o1, Object o2) {
		return compareEntries((java.util.Map.Entry) o1,(java.util.Map.Entry) o2);
	}

	public int compareEntries(java.util.Map.Entry entry1, java.util.Map.Entry entry2) {
      return ((Comparable)entry1.getValue()).compareTo(entry2.getValue());
    }

	private final ShareSnsAsyncTask task;

	EntryValueComparator(ShareSnsAsyncTask task) {
		super();
		this.task = task;
	}
}
