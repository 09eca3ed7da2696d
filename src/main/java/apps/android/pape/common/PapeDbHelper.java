/*
 * Opens the local "pape.db" SQLite file at schema version 17 through SQLiteOpenHelper, and builds
 * and upgrades its tables. On a new file, onCreate runs each statement in createTableSql and then
 * a fixed list of DatabaseSeeder calls. On an older file, onUpgrade runs in order every step whose
 * version gate the old version passes. openWritableDatabase adds a check on each open: when
 * template_table has no rows or cannot be read, all tables are dropped and rebuilt through
 * onCreate, and four list SharedPreferences files are cleared.
 */
package apps.android.pape.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * pape系データベースへの接続を管理する。
 *
 */
public class PapeDbHelper extends SQLiteOpenHelper {
	/**
	 * DBファイル用のバージョン
	 */
	public static final int DB_VERSION = 17;

	private static PapeDbHelper instance = null;

	private Context context = null;

	/**
	 * Each statement uses CREATE TABLE IF NOT EXISTS, so running it over an existing table keeps
	 * the old table and its columns. A table added here must also be added to dropTables, or a
	 * rebuild keeps its old rows.
	 */
	public static final String[] createTableSql = {"CREATE TABLE IF NOT EXISTS  userL ( user_id TEXT PRIMARY KEY NOT NULL, sex TEXT, img_path TEXT, lastlogin_date TEXT, regist_date TEXT, update_date TEXT);",
													"CREATE TABLE IF NOT EXISTS  error_infoL ( id INTEGER PRIMARY KEY AUTOINCREMENT,error_type TEXT(5),error_code TEXT(5) )",
													"CREATE TABLE IF NOT EXISTS  decopackL( decopack_id TEXT PRIMARY KEY NOT NULL , decopack_type TEXT NOT NULL , start_date TEXT , end_date TEXT , sort_no TEXT , download_count TEXT , title TEXT , body TEXT , img_path TEXT , big_img_path TEXT , download_flg TEXT , download_status TEXT , regist_date TEXT , regist_user TEXT , update_date TEXT , update_user TEXT )",
													"CREATE TABLE IF NOT EXISTS  decoL( decopack_id TEXT NOT NULL , decopage_no TEXT NOT NULL , deco_type TEXT NOT NULL , category TEXT NOT NULL , template_type TEXT , used_flg INTEGER , regist_date TEXT , regist_user TEXT , update_date TEXT , update_user TEXT, PRIMARY KEY ( decopack_id , decopage_no ))",
													"CREATE TABLE IF NOT EXISTS  deco_detailL( decopack_id TEXT NOT NULL , decopage_no TEXT NOT NULL , deco_no TEXT NOT NULL , deco_count TEXT , img_path TEXT , view_img_path TEXT , regist_date TEXT , regist_user TEXT , update_date TEXT , update_user TEXT, PRIMARY KEY ( decopack_id , decopage_no, deco_no ) );",
													"CREATE TABLE IF NOT EXISTS  system_informationL( info_id TEXT PRIMARY KEY NOT NULL , info_type TEXT NOT NULL , type_version TEXT NOT NULL , view_type TEXT NOT NULL , title TEXT , body TEXT , regist_date TEXT , update_date TEXT );",
													"CREATE TABLE IF NOT EXISTS  cacheL( message_id TEXT PRIMARY KEY NOT NULL, user_id TEXT NOT NULL, img_path TEXT, user_img_path TEXT, regist_date TEXT, update_date TEXT);",
													"CREATE TABLE IF NOT EXISTS  effectLock( camera_shot INTEGER , post_twitter INTEGER, post_facebook INTEGER, post_mixi INTEGER, post_renren INTEGER, post_weibo INTEGER );",
													"CREATE TABLE IF NOT EXISTS  image_share_table (image_id INTEGER PRIMARY KEY NOT NULL, photo_id TEXT, share_id TEXT, comment TEXT NOT NULL)",
													"CREATE TABLE IF NOT EXISTS  share_history_table (share_id TEXT NOT NULL, from_user_id TEXT NOT NULL, from_user_name TEXT NOT NULL, to_user_id TEXT NOT NULL, is_not_member Integer NOT NULL, share_date TEXT NOT NULL, delete_flg INTEGER NOT NULL, formatted_timestamp TEXT NOT NULL)",
													"CREATE TABLE IF NOT EXISTS  new_info_log_table (notification_id INTEGER PRIMARY KEY NOT NULL, from_user_id TEXT NOT NULL, share_id TEXT NOT NULL, category_id INTEGER NOT NULL, user_name TEXT NOT NULL, image TEXT NOT NULL, thumbnail_image TEXT NOT NULL, photo_image TEXT NOT NULL, read_flg INTEGER NOT NULL, create_date TEXT NOT NULL, formatted_timestamp TEXT NOT NULL)",
													"CREATE TABLE IF NOT EXISTS  notice_log_table (notification_id INTEGER PRIMARY KEY NOT NULL, notice_title TEXT NOT NULL, notice_text TEXT NOT NULL, read_flg INTEGER NOT NULL, create_date TEXT NOT NULL, image_flg INTEGER NOT NULL, image_url TEXT, display_type TEXT)",
													"CREATE TABLE IF NOT EXISTS  sns_init_table (facebook INTEGER NOT NULL DEFAULT 0, twitter INTEGER NOT NULL DEFAULT 0, mixi INTEGER NOT NULL DEFAULT 0, ameba INTEGER NOT NULL DEFAULT 0, renren INTEGER NOT NULL DEFAULT 0, weibo INTEGER NOT NULL DEFAULT 0)",
													"CREATE TABLE IF NOT EXISTS  user_basic_info_table (user_id TEXT, search_id TEXT, user_nickname TEXT, user_image_file_id INTEGER, invite_code TEXT)",
													"CREATE TABLE IF NOT EXISTS font_table (name TEXT PRIMARY KEY,font_file_name TEXT,family_name TEXT,font_file_size INTEGER,local_file_path TEXT,sample_img_name TEXT,sample_img_path TEXT,sample_text TEXT DEFAULT 'Alphabet 123',left_padding INTEGER,upper_padding INTEGER,sort_no INTEGER,is_new INTEGER,is_preinstalled INTEGER,is_downloaded INTEGER,is_new_device INTEGER,update_date TIMESTAMP DEFAULT(DATETIME('now', 'localtime')));",
													"CREATE TABLE IF NOT EXISTS background_table (name TEXT PRIMARY KEY,thumb_file_name TEXT,thumb_file_size INTEGER,local_thumb_file_path TEXT,bg_file_name TEXT,bg_file_size INTEGER,local_bg_file_path TEXT,sort_no INTEGER,is_new INTEGER,is_preinstalled INTEGER,is_downloaded INTEGER,is_new_device INTEGER,update_date TIMESTAMP DEFAULT(DATETIME('now', 'localtime')));",
													"CREATE TABLE IF NOT EXISTS template_table (name TEXT PRIMARY KEY,thumb_file_name TEXT,thumb_file_size INTEGER,local_thumb_file_path TEXT,temp_definition TEXT,background_name TEXT,sort_no INTEGER,is_preinstalled INTEGER,is_new INTEGER,is_new_device INTEGER,update_date TIMESTAMP DEFAULT(DATETIME('now', 'localtime')));"};

	public static final String[] chatTableSql = {"CREATE TABLE messageL( message_id TEXT PRIMARY KEY NOT NULL, user_id TEXT NOT NULL, message TEXT, img_path TEXT, picture_date TEXT NOT NULL, emoticon_id TEXT, group_id TEXT, place_name TEXT, user_emoticon_id TEXT, latitude TEXT, longitude TEXT, regist_date TEXT, update_date TEXT);",
													"CREATE TABLE newcommentL( comment_id TEXT PRIMARY KEY NOT NULL, message_id TEXT NOT NULL, user_id TEXT NOT NULL, comment TEXT, regist_date TEXT, update_date TEXT);"};

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	private PapeDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
			final int version) {
		super(context, name, factory, version);
		// The context is kept because createTables, onUpgrade and recreateAndClearCaches pass it
		// to seeders or use it to open SharedPreferences.
		this.context = context;
	}

	/**
	 * 呼び出しのたびに新しいインスタンスを生成して返す。<br/>
	 * getWritableDatabase()又はgetReadableDatabase()の呼び出しによって、
	 * 自動的に onCreate()、onUpdate()が実行されるため、外部から<br/>
	 * 直接の呼び出しは想定していない
	 * @param context コンテキスト
	 * @return SQLiteOpenHelper PapeDbHelperのインスタンス
	 */
    public static synchronized PapeDbHelper getInstance(final Context context) {
    	// Nothing is cached: each call builds a separate helper, and synchronized only serialises
    	// these constructor calls.
    	return new PapeDbHelper(context);
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    private PapeDbHelper(final Context context) {
        // The file name and version are fixed here; raising DB_VERSION is what makes
        // SQLiteOpenHelper call onUpgrade on existing files.
        this(context, "pape.db", null, DB_VERSION);
    }

    /**
     * テーブル作成
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
    	// createTables runs first, so every table in createTableSql exists before the
    	// DatabaseSeeder calls below.
    	createTables(db);
        // These five calls are the same ones, in the same order, as the upgrade steps gated at
        // versions 13 to 17.
        DatabaseSeeder.migrateCategoryName(db);
        DatabaseSeeder.insertTemplateP01(db);
        DatabaseSeeder.addStampColumns(db);
        DatabaseSeeder.addFontColumns(db);
        DatabaseSeeder.updateSortOrders(db);
    }

    /**
     * pape.dbアップグレード処理<br/>
     * テーブルのカラムを追加するたびに<br/>
     * DB_VERSIONも更新すること。
     * @param db SQLiteDatabase
     * @param oldVersion 現在のバージョン
     * @param newVersion 新しいバージョン
     */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Each gate is checked on its own, so one upgrade can run many steps. From version 5,
		// every gate from oldVersion < 6 onward runs except the one that also needs oldVersion >=
		// 6. A new step needs a new gate at the raised DB_VERSION.
		if (oldVersion < 3) {
			// This is the same statement as the font_table entry of createTableSql; IF NOT EXISTS
			// makes it a no-op on a file that already has the table.
			final String sql = "CREATE TABLE IF NOT EXISTS font_table (name TEXT PRIMARY KEY,font_file_name TEXT,family_name TEXT,font_file_size INTEGER,local_file_path TEXT,sample_img_name TEXT,sample_img_path TEXT,sample_text TEXT DEFAULT 'Alphabet 123',left_padding INTEGER,upper_padding INTEGER,sort_no INTEGER,is_new INTEGER,is_preinstalled INTEGER,is_downloaded INTEGER,is_new_device INTEGER,update_date TIMESTAMP DEFAULT(DATETIME('now', 'localtime')));";
			db.execSQL(sql);
			DatabaseSeeder.insertFonts(this.context, db);
		}
		if (oldVersion < 4) {
			final String sql = "CREATE TABLE IF NOT EXISTS background_table (name TEXT PRIMARY KEY,thumb_file_name TEXT,thumb_file_size INTEGER,local_thumb_file_path TEXT,bg_file_name TEXT,bg_file_size INTEGER,local_bg_file_path TEXT,sort_no INTEGER,is_new INTEGER,is_preinstalled INTEGER,is_downloaded INTEGER,is_new_device INTEGER,update_date TIMESTAMP DEFAULT(DATETIME('now', 'localtime')));";
			db.execSQL(sql);
			DatabaseSeeder.insertDefaultBackgrounds(db);

			final String sql2 = "CREATE TABLE IF NOT EXISTS template_table (name TEXT PRIMARY KEY,thumb_file_name TEXT,thumb_file_size INTEGER,local_thumb_file_path TEXT,temp_definition TEXT,background_name TEXT,sort_no INTEGER,is_preinstalled INTEGER,is_new INTEGER,is_new_device INTEGER,update_date TIMESTAMP DEFAULT(DATETIME('now', 'localtime')));";
			db.execSQL(sql2);
			DatabaseSeeder.insertDefaultTemplates(db);
		}

		if(oldVersion < 6){
			DatabaseSeeder.insertS51Template(this.context,db);
		}
		// template_tableが空の場合はテーブルを作り直し、onCreateで初期データを投入する
		if(oldVersion < 7 && db.isOpen() && !db.isReadOnly() && this.isTemplateTableEmpty(db)){
			try{
				this.dropTables(db);
				this.onCreate(db);
			} catch (Exception e) {
				// 例外は無視する
			}
		}
		// Only files at exactly version 6 or 7 get this step; files older than 6 do not.
		if(oldVersion == 6 || oldVersion == 7) {
			DatabaseSeeder.updateC01Definition(this.context,db);
		}
		if (oldVersion < 8) {
			DatabaseSeeder.insertPhotoBackground(this.context, db);
		}
		// This gate has the same kind of bound: it runs for versions 6, 7 and 8 only.
		if(oldVersion >= 6 && oldVersion < 9){
			DatabaseSeeder.updateBackgroundSortNos(this.context, db);
		}
		if (oldVersion < 10) {
			DatabaseSeeder.insertBgN160Template(this.context, db);
		}
		if (oldVersion < 11) {
			DatabaseSeeder.insertUnfiguredBackground(db);
		}
		// No step is gated at version 12, so a file at version 11 goes straight on to this step.
		if (oldVersion < 13) {
			DatabaseSeeder.migrateCategoryName(db);
		}
		if (oldVersion < 14) {
			DatabaseSeeder.insertTemplateP01(db);
		}
		if (oldVersion < 15) {
			DatabaseSeeder.addStampColumns(db);
		}
		if (oldVersion < 16) {
			DatabaseSeeder.addFontColumns(db);
		}
		if (oldVersion < 17) {
			DatabaseSeeder.updateSortOrders(db);
		}
	}

	/**
	 * 書き込み可能なデータベースを取得する。<br/>
	 * template_tableが空の場合は、テーブルを作り直す。
	 *
	 * @param callMethod 呼び出し元のメソッド名
	 * @return SQLiteDatabase SQLiteDatabaseのインスタンス
     */
	public SQLiteDatabase openWritableDatabase(final String callMethod) {
		// callMethod is used only in this debug log line, to show which caller opened the
		// database.
		Log.d("get db", "in " + callMethod);
		// getWritableDatabase runs onCreate or onUpgrade first when the file is new or older, so
		// the check below sees the migrated schema.
		final SQLiteDatabase db = super.getWritableDatabase();
		// This check runs on every call, so each open queries all of template_table; a missing or
		// unreadable table also counts as empty.
		if(this.isTemplateTableEmpty(db)) {
			// This path uses onCreate, so the seeders at the end of onCreate also run here.
			this.recreateAndClearCaches(db);
		}

		return db;
	}

	/**
	 * テーブルを作り直し、各一覧取得用のSharedPreferencesをクリアする
	 */
	private void recreateAndClearCaches(final SQLiteDatabase db) {
		// Only SQLiteException is caught here; any other exception from the drop, the create or
		// the seeders propagates out of openWritableDatabase.
		try {
			// The drop comes before onCreate because every create statement uses IF NOT EXISTS;
			// without the drop, the old tables and their rows would stay.
			this.dropTables(db);
			this.onCreate(db);

			// The preferences are cleared only after the rebuild has succeeded, because an
			// SQLiteException jumps to the catch and leaves all four files unchanged. commit
			// writes each file synchronously.
			final SharedPreferences.Editor biEditor = this.context.getSharedPreferences("getbackgroundlist", Context.MODE_PRIVATE).edit();
			biEditor.clear();
			biEditor.commit();
			final SharedPreferences.Editor timeEditor = this.context.getSharedPreferences("gettemplatelist", Context.MODE_PRIVATE).edit();
			timeEditor.clear();
			timeEditor.commit();
			final SharedPreferences.Editor fontEditor = this.context.getSharedPreferences("getfontlist", Context.MODE_PRIVATE).edit();
			fontEditor.clear();
			fontEditor.commit();
			final SharedPreferences.Editor terminalEditor = this.context.getSharedPreferences("getstamplist", Context.MODE_PRIVATE).edit();
			terminalEditor.clear();
			terminalEditor.commit();
		} catch (SQLiteException e) {
			Log.e("SQLiteException", "Exception occur:");
			e.printStackTrace();
		}
	}

	private void createTables(final SQLiteDatabase db) {
		// The outer array has one element, so this runs each statement of createTableSql once, in
		// array order.
		for (final String[] sqlStatements : new String[][]{createTableSql}) {
			for (final String sql : sqlStatements) {
				db.execSQL(sql);
			}
		}
		// Seeding runs after every table exists; insertFonts is the only call here that takes the
		// context.
		DatabaseSeeder.insertDefaultBackgrounds(db);
		DatabaseSeeder.insertDefaultTemplates(db);
		DatabaseSeeder.insertFonts(this.context, db);
	}

	private void dropTables(final SQLiteDatabase db) {
		// Drops the same 17 tables that createTableSql creates; IF EXISTS lets this run on a file
		// where some of them were never made.
		db.execSQL("drop table if exists userL");
		db.execSQL("drop table if exists error_infoL");
		db.execSQL("drop table if exists decopackL");
		db.execSQL("drop table if exists decoL");
		db.execSQL("drop table if exists deco_detailL");
		db.execSQL("drop table if exists system_informationL");
		db.execSQL("drop table if exists cacheL");
		db.execSQL("drop table if exists effectLock");
		db.execSQL("drop table if exists image_share_table");
		db.execSQL("drop table if exists share_history_table");
		db.execSQL("drop table if exists new_info_log_table");
		db.execSQL("drop table if exists notice_log_table");
		db.execSQL("drop table if exists sns_init_table");
		db.execSQL("drop table if exists user_basic_info_table");
		db.execSQL("drop table if exists font_table");
		db.execSQL("drop table if exists background_table");
		db.execSQL("drop table if exists template_table");
	}

	public boolean isTemplateTableEmpty(final SQLiteDatabase db) {
		// Starts as true so that each early return reports the table as empty.
		boolean Result = true;
		Cursor c = null;
		final int count;
		try {
			// template_tableの件数を取得する。取得できない場合は空とみなす
			String sql = "select * from template_table";
			// Any exception from the query, such as a missing template_table, returns true, which
			// makes the callers rebuild all tables.
			c = db.rawQuery(sql, null);
			count = c.getCount();
			if(c == null) return Result;
		} catch (Exception e) {
			return Result;
		}

		c.close();

		// A count of one or more rows, for example 3, gives false; zero rows gives true.
		if (count > 0) {
			Result = false;
		}
		return Result;
	}
}
