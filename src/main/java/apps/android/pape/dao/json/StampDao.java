/*
 * Holds a fixed, in-memory catalogue of stamp pages split into three groups of layout resources.
 * The constructor builds it once through initStamps, and getGroupSize and getStamp then read it by
 * group and index position. Nothing adds or removes items afterwards. getStampDirectory is a
 * separate static helper that builds a per-package folder path under the device data directory.
 * getTimestamp satisfies Timestamped with a moment built from constant fields.
 */
package apps.android.pape.dao.json;

import android.content.Context;
import android.os.Environment;

import apps.android.pape.R;
import apps.android.pape.activity.papeeditactivity.widget.Timestamped;

import java.util.ArrayList;
import java.util.Calendar;

public class StampDao implements Timestamped {

	public enum StampPageStatus {
		PREINSTALL,		// プリインストール済み
		UNDOWNLOADED,	// 未ダウンロード
		DOWNLOADED,		// ダウンロード済み
	}

	/**
	 * Group positions follow the order in initStamps: 0 holds the stamps_new page layouts, 1
	 * stamps_main, 2 stamps_sub. Callers address stamps by these positions.
	 */
	private ArrayList<ArrayList<StampItem>> groups = null;

	private int currentGroup = -1;

	private Context context = null;

	/**
	 * The context is only kept as a field, and the catalogue depends solely on compiled layout
	 * IDs, so every instance holds equal contents.
	 */
	public StampDao( Context context ) {

		this.context = context;
		groups = new ArrayList<ArrayList<StampItem>>();

		initStamps();
	}

	public static String getStampDirectory( Context context ) {
		// The result always ends with a slash, so callers can append a file name directly; for
		// example, data directory "/data" and package "a.b" give "/data/data/a.b/stamp/".
		return Environment.getDataDirectory().getAbsolutePath() + "/data/" + context.getPackageName() + "/stamp/";
	}

	/**
	 * Each block creates a fresh list before adding, so groups never share a list. Each item's
	 * index matches its position in its list, which gives sizes 2, 5 and 13 for groups 0, 1 and 2.
	 */
	private void initStamps() {

		ArrayList<StampItem> g;

		{
			g = new ArrayList<StampItem>();
			g.add( new StampItem( 0, R.layout.stamps_new_01 ) );
			g.add( new StampItem( 1, R.layout.stamps_new_02 ) );
			groups.add( g );
		}

		{
			g = new ArrayList<StampItem>();
			g.add( new StampItem( 0, R.layout.stamps_main_01 ) );
			g.add( new StampItem( 1, R.layout.stamps_main_02 ) );
			g.add( new StampItem( 2, R.layout.stamps_main_03 ) );
			g.add( new StampItem( 3, R.layout.stamps_main_04 ) );
			g.add( new StampItem( 4, R.layout.stamps_main_05 ) );
			groups.add( g );
		}

		{
			g = new ArrayList<StampItem>();
			g.add( new StampItem( 0, R.layout.stamps_sub_01 ) );
			g.add( new StampItem( 1, R.layout.stamps_sub_02 ) );
			g.add( new StampItem( 2, R.layout.stamps_sub_03 ) );
			g.add( new StampItem( 3, R.layout.stamps_sub_04 ) );
			g.add( new StampItem( 4, R.layout.stamps_sub_05 ) );
			g.add( new StampItem( 5, R.layout.stamps_sub_06 ) );
			g.add( new StampItem( 6, R.layout.stamps_sub_07 ) );
			g.add( new StampItem( 7, R.layout.stamps_sub_08 ) );
			g.add( new StampItem( 8, R.layout.stamps_sub_09 ) );
			g.add( new StampItem( 9, R.layout.stamps_sub_10 ) );
			g.add( new StampItem( 10, R.layout.stamps_sub_11 ) );
			g.add( new StampItem( 11, R.layout.stamps_sub_12 ) );
			g.add( new StampItem( 12, R.layout.stamps_sub_13 ) );
			groups.add( g );
		}
	}

	public int getGroupSize( int group ) {
		// An out-of-range group throws IndexOutOfBoundsException from ArrayList rather than
		// returning 0.
		return groups.get( group ).size();
	}

	public StampItem getStamp( int group, int index ) {

		// ArrayList checks both positions; group 0 index 2 throws because that group holds only
		// two items.
		return groups.get( group ).get( index );
	}

	@Override
	public long getTimestamp() {
		Calendar calender = Calendar.getInstance();
		// Zeroing first clears the millisecond field, which set() below leaves untouched, so the
		// result carries no milliseconds from the current time. The fields are read in the
		// device's default time zone.
		calender.setTimeInMillis( 0 );
		calender.set( 2014, 13, 10, 0, 0, 0 );
		return calender.getTimeInMillis();
	}
}
