/*
 * Plain record for one stamp page: its position in a group, a sort order copied from that
 * position, a download status and an icon layout ID.
 */
package apps.android.pape.dao.json;

import java.util.ArrayList;

public class StampItem {

	public int index = -1;
	public int order = 10;
	public StampDao.StampPageStatus status = StampDao.StampPageStatus.PREINSTALL;
	public int iconResId = 0;
	public ArrayList<Object> children = null;

	public StampItem( int idx, int resId ) {
		index = idx;
		order = index;
		iconResId = resId;
	}
}
