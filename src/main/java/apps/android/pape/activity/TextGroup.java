/*
 * A titled set of text choices, stored as a list of groups where each group is a list of
 * KeyValuePair entries.
 */
package apps.android.pape.activity;

import java.util.ArrayList;

public class TextGroup {
    public String title;
    
    // [ [(key:value), ...], ...]
    public ArrayList<ArrayList<KeyValuePair>> groups;
    
    public TextGroup(String title, ArrayList<ArrayList<KeyValuePair>> groups) {
        this.title = title;
        this.groups = groups;
    }
}
