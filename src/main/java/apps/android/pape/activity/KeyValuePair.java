/*
 * Mutable pair of two strings, used as the entries inside TextGroup groups.
 */
package apps.android.pape.activity;

public class KeyValuePair {
    public String key;
    public String value;
    
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
