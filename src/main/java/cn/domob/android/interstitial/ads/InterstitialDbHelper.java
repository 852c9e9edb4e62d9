package cn.domob.android.interstitial.ads;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

final class InterstitialDbHelper extends SQLiteOpenHelper {
	/** The singleton single instance of this InterstitialDbHelper */
	private static InterstitialDbHelper instance = null;

	/** The context of this DB is related to. */
	private Context context;

	private static final String DATABASE_NAME = "domob_interstitial_ads.db";
	/**
	 * Raising this makes the next getWritableDatabase call run onUpgrade, which drops and
	 * recreates the four onCreate tables.
	 */
	private static final int DATABASE_VERSION = 1;

	protected static Uri defResUri = Uri.parse("content://domob/def_interstitial_res");
	private static Uri confUri = Uri.parse("content://domob/interstitial_conf");
	protected static Uri adCacheResUri = Uri.parse("content://domob/interstitial_ad_cache_res");
	private static Uri kvConfUri = Uri.parse("content://domob/interstitial_key_value_conf");

	private final static UriMatcher uriMatcher;

	private static final int DEF_INTERSTITIAL_RES = 1;
	private static final int TMP_INTERSTITIAL_RES = 2;
	private static final int INTERSTITIAL_CONF = 3;
	private static final int TABLE_AD_CACHE_RES = 4;
	private static final int INTERSTITIAL_KEY_VALUE_CONF = 5;

	/** The real database to be opened and closed. */
	private SQLiteDatabase database = null;

	/*
	 * Uri-to-table mapping.
	 */
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("domob", "def_interstitial_res", DEF_INTERSTITIAL_RES);
		uriMatcher.addURI("domob", "tmp_interstitial_res", TMP_INTERSTITIAL_RES);
		uriMatcher.addURI("domob", "interstitial_conf", INTERSTITIAL_CONF);
		uriMatcher.addURI("domob", "interstitial_ad_cache_res", TABLE_AD_CACHE_RES);
		uriMatcher.addURI("domob", "interstitial_key_value_conf", INTERSTITIAL_KEY_VALUE_CONF);
	}

	public static final class KvConfDefaults implements BaseColumns {

		protected KvConfDefaults() {
			// Empty
		}

		/**
		 * The default values for kv configs.
		 * 
		 * @return The default values for kv configs.
		 */
		static Hashtable<String, String> getDefaults() {
			// A new table is built on each call, so changes to the returned map never reach the
			// defaults.
			Hashtable<String, String> kvConfDefaulst = new Hashtable<String, String>();

			kvConfDefaulst.put("m_need_det_time", "0");

			return kvConfDefaulst;
		}
	}

	/**
	 * Get the single instance of InterstitialDbHelper.
	 * 
	 * @param aContext
	 *            The context, an activity in normal.
	 * @return The single instance of this class.
	 */
	protected synchronized static InterstitialDbHelper getInstance(Context aContext) {

		// If there is no instance available... create one
		if (instance == null) {
			// Only the first context is kept; contexts passed on later calls are ignored.
			instance = new InterstitialDbHelper(aContext);
		}

		return instance;
	}

	/**
	 * The constructor.
	 * 
	 * @param aContext
	 *            The context, an activity in normal.
	 */
	private InterstitialDbHelper(Context aContext) {
		super(aContext, DATABASE_NAME, null, DATABASE_VERSION);

		// Opening here runs onCreate or onUpgrade before initKvConf, so the other tables exist
		// before any default is written.
		database = getWritableDatabase();
		// Must be set before initKvConf, whose error logging uses it.
		context = aContext;

		// Make sure the kv config table exists and holds the defaults.
		initKvConf(database);
	}

	/**
	 * Add the default values for kv configs.
	 * 
	 * @param aDatabase
	 *            The database must be used.
	 */
	private void initKvConf(SQLiteDatabase aDatabase) {

		Cursor cursor = null;

		try {
			// The key-value table is created here instead of in onCreate, so onUpgrade never drops
			// it and stored values survive a version bump; IF NOT EXISTS lets this run on every
			// construction.
			aDatabase.execSQL("CREATE TABLE IF NOT EXISTS interstitial_key_value_conf"
					+ "(key_column VARCHAR NOT NULL PRIMARY KEY," + "value_column TEXT "
					+ " );");

			// HashSet, with no duplicate ones.
			Iterator<String> keys = KvConfDefaults.getDefaults().keySet().iterator();
			String key, value;

			while (keys.hasNext()) {

				key = keys.next();

				cursor = getKvConfig(key);

				// Only keys with no row get their default, so values already stored are never
				// overwritten.
				if ((cursor == null) || (cursor.getCount() == 0)) {
					value = KvConfDefaults.getDefaults().get(key);

					try {
						ContentValues values = new ContentValues();
						values.put("key_column", key);
						values.put("value_column", value);
						insertByUri(InterstitialDbHelper.kvConfUri, values);
					} catch (Exception e) {
						// A failed insert for one key is logged, and the loop goes on with the
						// remaining keys.
						AdLog.logError(context, "kvConfAdd has an exception " + e.getMessage());
					}

				}
			}

		} catch (Exception e) {
			AdLog.logError(context, "createOrUpdateKvConf has an exception " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Insert or update a default resource by name.
	 * 
	 * @param ddbh
	 *            The helper to use.
	 * @param name
	 *            The resource name.
	 * @param image
	 *            The resource data.
	 * @param date
	 *            The date to be saved, represents the current date of sdk.
	 */
	protected static void saveDefRes(InterstitialDbHelper ddbh, String name, byte[] image, long date) {

		Cursor cursor = null;

		try {
			// A null name yields a null cursor here, so the insert branch runs and stores a row
			// with a null _name.
			cursor = ddbh.queryByName(defResUri, name);

			if ((cursor == null) || (cursor.getCount() == 0)) {

				if (Log.isLoggable("DomobSDK", Log.DEBUG))
					Log.d("DomobSDK", "insert def_res:" + name);
				ContentValues v = new ContentValues();
				v.put("_name", name);
				v.put("_date", date);
				v.put("_image", image);

				ddbh.insertByUri(defResUri, v);

			} else {
				if (Log.isLoggable("DomobSDK", Log.DEBUG))
					Log.d("DomobSDK", "update def_res:" + name);

				ContentValues v = new ContentValues();
				v.put("_image", image);
				v.put("_date", date);

				Uri uri = defResUri;
				if ((uri != null) && (name != null)) {
					// sqlEscapeString quotes the name, so an apostrophe cannot break the clause;
					// every row with this name is updated.
					ddbh.updateByUri(uri, v, "_name=" + DatabaseUtils.sqlEscapeString(name));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// close Cursor
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Update the conf row if there is one.
	 * 
	 * @param v
	 *            The values, cannot be null.
	 * 
	 * @return The number of rows updated, returns -1 for else.
	 */
	protected final synchronized int updateConf(ContentValues v) {

		// Stays -1 when the conf table is empty or the query throws; 0 from update means no row
		// matched.
		int i = -1;
		Cursor cursor = null;

		try {
			cursor = queryConf();

			if ((cursor != null) && (cursor.getCount() != 0)) {

				if (Log.isLoggable("DomobSDK", Log.DEBUG))
					Log.d("DomobSDK", "update data in conf db.");

				cursor.moveToFirst();

				// A null where clause updates every conf row; initConf inserts one only while the
				// table is empty.
				i = updateByUri(InterstitialDbHelper.confUri, v, null);

			} else {
				if (Log.isLoggable("DomobSDK", Log.DEBUG))
					Log.d("DomobSDK", "conf db is empty!");

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// close Cursor
			if (cursor != null)
				cursor.close();
		}

		return i;

	}

	/**
	 * For convenient usage.
	 * 
	 * @param uri
	 *            The uri.
	 * @param v
	 *            The values.
	 * @param whereCause
	 *            The selection statement.
	 * 
	 * @return The number of rows updated.
	 */
	protected final int updateByUri(Uri uri, ContentValues v, String whereCause) {

		// URIs outside the matcher throw. This includes row URIs from insertByUri, since a path
		// such as interstitial_conf/1 does not match the bare table path.
		switch (uriMatcher.match(uri)) {

			case DEF_INTERSTITIAL_RES :
				return database.update("def_interstitial_res", v, whereCause, null);

			case TMP_INTERSTITIAL_RES :
				return database.update("tmp_interstitial_res", v, whereCause, null);

			case INTERSTITIAL_CONF :
				return database.update("interstitial_conf", v, whereCause, null);

			case TABLE_AD_CACHE_RES :
				return database.update("interstitial_ad_cache_res", v, whereCause, null);

			case INTERSTITIAL_KEY_VALUE_CONF :
				return database.update("interstitial_key_value_conf", v, whereCause, null);

			default :
				throw new UnsupportedOperationException("Query not supported for " + uri);
		}
	}

	/**
	 * For convenient usage.
	 * 
	 * @param uri
	 *            The uri.
	 * @param whereCause
	 *            The selection statement.
	 * 
	 * @return The number of rows deleted.
	 */
	protected final int deleteByUri(Uri uri, String whereCause) {

		switch (uriMatcher.match(uri)) {

			case DEF_INTERSTITIAL_RES :
				return database.delete("def_interstitial_res", whereCause, null);

			case TMP_INTERSTITIAL_RES :
				return database.delete("tmp_interstitial_res", whereCause, null);

			case INTERSTITIAL_CONF :
				return database.delete("interstitial_conf", whereCause, null);

			case TABLE_AD_CACHE_RES :
				return database.delete("interstitial_ad_cache_res", whereCause, null);

			case INTERSTITIAL_KEY_VALUE_CONF :
				return database.delete("interstitial_key_value_conf", whereCause, null);

			default :
				throw new UnsupportedOperationException("Query not supported for " + uri);
		}
	}

	/**
	 * Update kv config database.
	 * 
	 * @param key
	 *            The key of the row to update.
	 * @param values
	 *            The values.
	 * 
	 * @return The number of rows affected, or -1 if the update failed.
	 */
	protected final int updateKvConf(String key, ContentValues values) {

		int i = -1;

		try {
			// String.valueOf turns a null key into "null", so it matches a row whose key is that
			// text.
			String where = "key_column=" + DatabaseUtils.sqlEscapeString(String.valueOf(key));
			// Returns 0 when no row has this key; no row is inserted.
			i = database.update("interstitial_key_value_conf", values, where, null);

		} catch (Exception e) {
			AdLog.logError(context, "kvConfUpdate has an exception " + e.getMessage());
		}

		return i;
	}

	/**
	 * Get Context of the DB.
	 * 
	 * @return Context of the DB.
	 */
	protected final Context getContext() {
		return context;
	}

	/**
	 * For convenient usage.
	 * 
	 * @param uri
	 *            The uri.
	 * @param whereCause
	 *            The selection statement.
	 * @return The cursor queried.
	 */
	protected final Cursor queryByUri(Uri uri, String[] projectionIn, String whereCause, String[] whereArgs,
			String sortOrder) {

		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {

			case DEF_INTERSTITIAL_RES :
				sqlBuilder.setTables("def_interstitial_res");
				break;

			case TMP_INTERSTITIAL_RES :
				sqlBuilder.setTables("tmp_interstitial_res");
				break;

			case INTERSTITIAL_CONF :
				sqlBuilder.setTables("interstitial_conf");
				break;

			case TABLE_AD_CACHE_RES :
				sqlBuilder.setTables("interstitial_ad_cache_res");
				break;

			case INTERSTITIAL_KEY_VALUE_CONF :
				sqlBuilder.setTables("interstitial_key_value_conf");
				break;

			default :
				throw new UnsupportedOperationException("Query not supported for " + uri);
		}

		// The selection must carry its literals already escaped; every column is returned,
		// unsorted.
		return sqlBuilder.query(database, null, whereCause, null, null, null, null);
	}

	/**
	 * Query configs with key narrowed.
	 * 
	 * @param key
	 *            The key to be query for configurations.
	 * 
	 * @return The cursor with all the data matches.
	 */
	protected final Cursor getKvConfig(String key) {

		Cursor ret = null;

		try {
			if (key == null) {
				// A null cursor here is read by initKvConf as a missing key, the same as an empty
				// one.
				return null;
			}
			String where = "key_column=" + DatabaseUtils.sqlEscapeString(key);

			ret = queryByUri(InterstitialDbHelper.kvConfUri, null, where, null, null);

		} catch (Exception e) {
			AdLog.logError(context, "getKvConfig has an exception " + e.getMessage());
		}
		// Also null when the query threw.
		return ret;

	}

	/**
	 * Insert a row into the table the uri maps to.
	 * 
	 * @param uri
	 *            The uri to nail the table.
	 * @param v
	 *            The values to insert.
	 * 
	 * @return The uri of the new row, or null if the insert failed.
	 */
	protected final Uri insertByUri(Uri uri, ContentValues v) {
		long rowId;

		String tableName = null;

		switch (uriMatcher.match(uri)) {

			case DEF_INTERSTITIAL_RES :
				tableName = "def_interstitial_res";
				break;

			case TMP_INTERSTITIAL_RES :
				tableName = "tmp_interstitial_res";
				break;

			case INTERSTITIAL_CONF :
				tableName = "interstitial_conf";
				break;

			case TABLE_AD_CACHE_RES :
				tableName = "interstitial_ad_cache_res";
				break;

			case INTERSTITIAL_KEY_VALUE_CONF :
				tableName = "interstitial_key_value_conf";
				break;

			default :
				throw new UnsupportedOperationException("Query not supported for " + uri);
		}

		rowId = database.insert(tableName, null, v);

		// insert returns -1 on failure, for example a duplicate _ad_id in
		// interstitial_ad_cache_res; a row id of 0 is also treated as failure.
		if (rowId <= 0) {
			Log.e("DomobSDK", "Insert: failed! " + v.toString());
			return null;
		}

		return ContentUris.withAppendedId(uri, rowId);
	}

	/**
	 * Query all data in the conf table.
	 * 
	 * @return The cursor with all the data in the conf table.
	 */
	protected final Cursor queryConf() {
		return queryByUri(confUri, null, null, null, null);
	}

	/**
	 * Find all fields by name.
	 * 
	 * @param uri
	 *            The uri to nail the table.
	 * @param name
	 *            The name.
	 * 
	 * @return The cursor with all the data matches.
	 */
	protected final Cursor queryByName(Uri uri, String name) {

		// Callers treat the null result as "no match".
		if ((uri == null) || (name == null)) {
			return null;
		}

		return queryByUri(uri, null, "_name=" + DatabaseUtils.sqlEscapeString(name), null, null);
	}

	/**
	 * Only interstitial_ad_cache_res has an _image_name column, so the query fails for other URIs.
	 */
	protected final Cursor queryByImageName(Uri uri, String imageName) {
		if ((uri == null) || (imageName == null)) {
			return null;
		}

		return queryByUri(uri, null, "_image_name=" + DatabaseUtils.sqlEscapeString(imageName), null, null);
	}

	/**
	 * Initialize config information if the conf table is empty.
	 */
	protected final synchronized void initConf() {

		Cursor cursor = null;

		try {

			cursor = queryConf();

			// Because insertion happens only on an empty table, the _uuid below is generated once
			// per database and kept until onUpgrade drops the table.
			if ((cursor != null) && (cursor.getCount() != 0)) {

				if (Log.isLoggable("DomobSDK", Log.DEBUG))
					Log.d("DomobSDK", "conf db has already been initialized!");

			} else {

				if (Log.isLoggable("DomobSDK", Log.DEBUG))
					Log.d("DomobSDK", "initializing conf db!");

				ContentValues cValues = new ContentValues();

				// Fixed starting values, so a fresh install compares against the same version
				// strings.
				cValues.put("_conf_ver", "2012-12-20:00:00:00");

				cValues.put("_res_ver", "2012-12-20:00:00:00");

				cValues.put("_dis_flag", 0);

				cValues.put("_dis_time", 0);

				cValues.put("_dis_timestamp", 0);

				cValues.put("_interval", 1);

				cValues.put("_test_flag", 1);

				cValues.put("_avg_time", 0);

				// uuid
				UUID uuid = UUID.randomUUID();
				if (uuid != null)
					cValues.put("_uuid", uuid.toString());

				insertByUri(confUri, cValues);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Creates the resource, conf and ad cache tables.
	 */
	/*
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// _name has no UNIQUE constraint, so names stay unique only while every write goes through
		// saveDefRes's query-then-insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS def_interstitial_res(_id INTEGER NOT NULL PRIMARY KEY,_name TEXT ,_image BLOB ,_date LONG );");
		db.execSQL("CREATE TABLE IF NOT EXISTS tmp_interstitial_res(_id INTEGER NOT NULL PRIMARY KEY,_name TEXT ,_image BLOB ,_date LONG );");
		db.execSQL("CREATE TABLE IF NOT EXISTS interstitial_conf(_id INTEGER NOT NULL PRIMARY KEY,_conf_ver TEXT ,_res_ver TEXT ,_interval INTEGER ,_test_flag BOOLEAN ,_dis_flag BOOLEAN ,_dis_time LONG ,_dis_timestamp LONG ,_uuid TEXT ,_cid TEXT ,_avg_time LONG );");
		// _ad_id is the primary key, so each ad id can be cached only once.
		db.execSQL("CREATE TABLE IF NOT EXISTS interstitial_ad_cache_res(_ad_id VARCHAR NOT NULL PRIMARY KEY,_ad_content TEXT ,_ad_alive_time LONG ,_enter_db_time LONG ,_ad_type VARCHAR ,_image_name VARCHAR );");
	}

	/**
	 * Drops the tables created in onCreate and creates them again.
	 */
	/*
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Every row in these four tables is lost on upgrade, including the conf row and its _uuid;
		// interstitial_key_value_conf is not in this list and keeps its data.
		db.execSQL("DROP TABLE IF EXISTS def_interstitial_res;");
		db.execSQL("DROP TABLE IF EXISTS tmp_interstitial_res;");
		db.execSQL("DROP TABLE IF EXISTS interstitial_conf;");
		db.execSQL("DROP TABLE IF EXISTS interstitial_ad_cache_res;");
		onCreate(db);
	}
}
