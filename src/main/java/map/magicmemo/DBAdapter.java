/*
 * Wraps one SQLite database holding a memo table and a key/value config table. A nested
 * SQLiteOpenHelper creates both tables the first time the file is opened and seeds a welcome memo
 * plus 37 config rows: version fields, the selected colour scheme and three sets of colour
 * settings. Callers must call open() before any query method, because open() is what assigns the
 * database field. They then call close() when done, as the About and Settings activities do around
 * each read or write. Memos are read back as string arrays, and config values are read and written
 * by field name.
 */
package map.magicmemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {
    /**
     * Column names shared by the CREATE statements, the ContentValues inserts and the SQL built in
     * the query methods, so renaming one changes every place at once.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_MEMO_DATE = "date";
    public static final String KEY_MEMO_MEMOTEXT = "memotext";
    public static final String KEY_CONFIG_FIELD = "field";
    public static final String KEY_CONFIG_VALUE = "value";

    /**
     * The helper compares DATABASE_VERSION with the version stored in the file; raising it makes
     * the helper run onUpgrade on the next open.
     */
    private static final String DATABASE_NAME = "memo";
    private static final String MEMO_TABLE = "tbl_memo";
    private static final String CONFIG_TABLE = "tbl_config";
    private static final int DATABASE_VERSION = 1;

    /**
     * Column order is _id, date, memotext; getMemo and getMemoIdList read columns by index 0, 1
     * and 2, so reordering here changes what they return.
     */
    private static final String MEMO_TBL_CREATE =
        "create table " + MEMO_TABLE + " (_id integer primary key autoincrement, "
        + KEY_MEMO_DATE + " TEXT, "
        + KEY_MEMO_MEMOTEXT + " TEXT);";
    
    /**
     * The field column has no unique constraint, so nothing at the database level stops two rows
     * from sharing a field name.
     */
    private static final String CONFIG_TBL_CREATE =
            "create table " + CONFIG_TABLE + " (_id integer primary key autoincrement, "
            + KEY_CONFIG_FIELD + " TEXT, "
            + KEY_CONFIG_VALUE + " TEXT);";

    int id = 0;
    private final Context context;

    /**
     * Built in the constructor, while db stays null until open() is called.
     */
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    /**
     * Only stores the context and builds the helper; no database file is opened or created until
     * open().
     */
    public DBAdapter(Context ctx)    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet, inside the helper's creation step,
         * so seeding happens once per install or after onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(MEMO_TBL_CREATE);         
            db.execSQL(CONFIG_TBL_CREATE);
            ContentValues initialMemoValues = new ContentValues();
            // currentTimeMillis()/1000 is long division, so the stored date is whole seconds as a
            // decimal string, e.g. 1234567 ms gives 1234 and then "1234".
            Long tsLong = (long) Math.floor(System.currentTimeMillis()/1000+.5);
            String ts = tsLong.toString();
            initialMemoValues.put(KEY_MEMO_DATE, ts);
            initialMemoValues.put(KEY_MEMO_MEMOTEXT, "Welcome to MagicMemo! You can edit this memo by clicking on the pencil icon on the top left.");
            db.insert(MEMO_TABLE, null, initialMemoValues);
            
            // One ContentValues object is reused: each put overwrites the previous value for that
            // key, so every insert writes only the latest field/value pair. In all, 4 general rows
            // plus 3 sets of 11 colour rows gives 37 config rows.
            ContentValues initialConfigValues = new ContentValues();
            
            // VERSION INFO
            initialConfigValues.put(KEY_CONFIG_FIELD, "version_code");
            initialConfigValues.put(KEY_CONFIG_VALUE, "0");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "version_name");
            initialConfigValues.put(KEY_CONFIG_VALUE, "0");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "usage_counter");
            initialConfigValues.put(KEY_CONFIG_VALUE, "0");
            db.insert(CONFIG_TABLE, null, initialConfigValues);            
            
            // COLOUR SCHEME SETTINGS
            initialConfigValues.put(KEY_CONFIG_FIELD, "colour_scheme");
            // Seeded as the text "1"; Settings later overwrites this row with "1" or "2".
            initialConfigValues.put(KEY_CONFIG_VALUE, "1");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            // scheme 1
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_name");
            initialConfigValues.put(KEY_CONFIG_VALUE, "Purple");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_app_bg");
            // Colour values are six hex digits with no alpha byte; the activities parse them base
            // 16 and subtract 0x1000000 to make them opaque.
            initialConfigValues.put(KEY_CONFIG_VALUE, "87758e");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_btn_top");
            initialConfigValues.put(KEY_CONFIG_VALUE, "bba1c4");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_btn_bot");
            initialConfigValues.put(KEY_CONFIG_VALUE, "534857");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_btn_border");
            initialConfigValues.put(KEY_CONFIG_VALUE, "808080");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_btn_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "FFFFFF");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_memo_bg");
            initialConfigValues.put(KEY_CONFIG_VALUE, "dfe293");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_date_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "9b9b9b");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_memo_topline");
            initialConfigValues.put(KEY_CONFIG_VALUE, "000000");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_memo_textline");
            initialConfigValues.put(KEY_CONFIG_VALUE, "000000");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs1_memo_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "534857");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            // scheme 2

            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_name");
            initialConfigValues.put(KEY_CONFIG_VALUE, "Brown");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_app_bg");
            initialConfigValues.put(KEY_CONFIG_VALUE, "815023");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_btn_top");
            initialConfigValues.put(KEY_CONFIG_VALUE, "b15b29");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_btn_bot");
            initialConfigValues.put(KEY_CONFIG_VALUE, "6d2119");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_btn_border");
            initialConfigValues.put(KEY_CONFIG_VALUE, "000000");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_btn_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "FFFFFF");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_memo_bg");
            initialConfigValues.put(KEY_CONFIG_VALUE, "dfe293");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_date_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "9b9b9b");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_memo_topline");
            initialConfigValues.put(KEY_CONFIG_VALUE, "000000");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_memo_textline");
            initialConfigValues.put(KEY_CONFIG_VALUE, "000000");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs2_memo_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "534857");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            // scheme 3 (custom)
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_name");
            initialConfigValues.put(KEY_CONFIG_VALUE, "Custom");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_app_bg");
            initialConfigValues.put(KEY_CONFIG_VALUE, "815023");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_btn_top");
            initialConfigValues.put(KEY_CONFIG_VALUE, "b15b29");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_btn_bot");
            initialConfigValues.put(KEY_CONFIG_VALUE, "6d2119");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_btn_border");
            initialConfigValues.put(KEY_CONFIG_VALUE, "808080");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_btn_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "FFFFFF");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_memo_bg");
            initialConfigValues.put(KEY_CONFIG_VALUE, "dfe293");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_date_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "9b9b9b");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_memo_topline");
            initialConfigValues.put(KEY_CONFIG_VALUE, "000000");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_memo_textline");
            initialConfigValues.put(KEY_CONFIG_VALUE, "000000");
            db.insert(CONFIG_TABLE, null, initialConfigValues);
            
            initialConfigValues.put(KEY_CONFIG_FIELD, "cs3_memo_text");
            initialConfigValues.put(KEY_CONFIG_VALUE, "534857");
            db.insert(CONFIG_TABLE, null, initialConfigValues);            
        }

        /**
         * Drops both tables and reseeds them, so every stored memo and config change is lost on
         * any version change.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP TABLE IF EXISTS " + MEMO_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE);
            onCreate(db);
        }
    }
    
    /**
     * Returns this so a call can be chained, e.g. new DBAdapter(ctx).open().
     */
    public DBAdapter open() throws SQLException     {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's database; a later query needs another open() first.
     */
    public void close()     {
        DBHelper.close();
    }
    
    /**
     * SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; an existing row
     * with the same field is not replaced, so a duplicate is added.
     */
    public long insertConfig(String cfgField, String cfgValue)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CONFIG_FIELD, cfgField);
        initialValues.put(KEY_CONFIG_VALUE, cfgValue);
        return db.insert(CONFIG_TABLE, null, initialValues);
    }
        
    /**
     * Returns one [id, date] pair per memo. The array is sized from getMemoEntries() before the
     * query runs, and row n of the cursor goes into slot n. An empty table gives a zero-length
     * array.
     */
    public String[][] getMemoIdList()
    {
    	int iCount = getMemoEntries();
    	String[][] ret_array = new String[iCount][2];
    	Integer counter = 0;
    	String memoId = "";
    	String memoDate = "";
        // Dates are TEXT, so DESC orders them as strings. For numeric stamps of equal length, such
        // as "1234" and "1240", that puts the larger number first.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_memo ORDER BY date DESC", null);
        if (cursor!= null && cursor.moveToFirst())
        {
        	do
        	{
        		// traverse the resultset using the cursor
        		memoId = cursor.getString(0);
            	memoDate = cursor.getString(1);
            	
            	// populate array
            	ret_array[counter][0] = memoId;
            	ret_array[counter][1] = memoDate;
            	
            	// increment counter
            	counter++;
        	}
        	
        	while (cursor.moveToNext());
        }
        // The cursor is closed before the filled array is returned; the array holds copies of the
        // strings, not cursor references.
        cursor.close();
    	return ret_array;
    }
    
    /**
     * Returns {date, memotext} for the row with that _id, or {"", ""} when no row matches.
     */
    public String[] getMemo(Integer memoId)
    {
    	String memoDate = "";
    	String memoText = "";
        // The id is compared as the quoted text '5' against the integer _id column; SQLite's
        // integer affinity converts the text, so the row still matches.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_memo WHERE _id = '" + memoId + "'", null);
        if (cursor.moveToFirst())
        {
            // read data from columns and store as variables
        	memoDate = cursor.getString(1);
        	memoText = cursor.getString(2);
        }
        cursor.close();
        String[] ret_array = {memoDate, memoText};
        return ret_array;
    }
    
    /**
     * The datestamp is stored exactly as passed; getMemoIdList sorts on it as text.
     */
    public void insertMemo(String datestamp, String memoText)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MEMO_DATE, datestamp);
        initialValues.put(KEY_MEMO_MEMOTEXT, memoText);
        db.insert(MEMO_TABLE, null, initialValues);
        return;
    }
    
    /**
     * Bound parameters hold the text and id. String.valueOf turns a null memoId into "null", which
     * matches no row, so nothing changes.
     */
    public void updateMemo(Integer memoId, String memoText)
    {
    	db.execSQL("UPDATE " + MEMO_TABLE + " SET " + KEY_MEMO_MEMOTEXT + "=? WHERE " + KEY_ROWID + "=?;",
    			new Object[] { String.valueOf(memoText), String.valueOf(memoId) });
    	return;
    }
    
    /**
     * Deleting an id that does not exist removes nothing and raises no error.
     */
    public void deleteMemo(Integer memoId)
    {
        db.delete(MEMO_TABLE, KEY_ROWID + "='" + memoId + "'", null);
        return;
    }
    
    /**
     * COUNT over the value column counts config rows whose value is not null; the query always
     * returns one row.
     */
    public int getCfgEntries()
    {
    	int rn = 0;
    	Cursor cursor = db.rawQuery("SELECT COUNT(" + KEY_CONFIG_VALUE + ") FROM " + CONFIG_TABLE, null);
    	if (cursor.moveToFirst())
    	{
    		rn = cursor.getInt(0);
    	}
    	else
    	{
    		rn = cursor.getInt(0);
    	}
    	cursor.close();
    	return rn;
    }
    
    /**
     * Counts memo rows whose date is not null. getMemoIdList uses this number to size its array.
     */
    public int getMemoEntries()
    {
    	int rn = 0;
    	Cursor cursor = db.rawQuery("SELECT COUNT(" + KEY_MEMO_DATE + ") FROM " + MEMO_TABLE, null);
    	if (cursor.moveToFirst())
    	{
    		rn = cursor.getInt(0);
    	}
    	else
    	{
    		rn = cursor.getInt(0);
    	}
    	cursor.close();
    	return rn;
    }
    
    /**
     * Returns the value of the first row found for the field, or "" when the field is absent. The
     * field is passed as a bound parameter; String.valueOf turns null into the text "null".
     */
    public String getConfig(String field)
    {
    	String configValue = "";
        Cursor cursor = db.rawQuery("SELECT * FROM " + CONFIG_TABLE + " WHERE " + KEY_CONFIG_FIELD + " = ?",
                new String[] { String.valueOf(field) });
        if (cursor!= null && cursor.moveToFirst())
        {
			// The column is looked up by name, so this read does not depend on the column order in
			// CONFIG_TBL_CREATE.
			configValue = cursor.getString(cursor.getColumnIndex(KEY_CONFIG_VALUE));
        }
        cursor.close();
        return configValue;
    }
    
    /**
     * Only updates rows that already exist: an unknown field changes nothing, so a new field must
     * first be added with insertConfig. If the field is duplicated, every matching row gets the
     * value.
     */
    public void setConfig(String field, String value)
    {
        db.execSQL("UPDATE " + CONFIG_TABLE + " SET " + KEY_CONFIG_VALUE + "=? WHERE " + KEY_CONFIG_FIELD + "=?;",
                new Object[] { String.valueOf(value), String.valueOf(field) });
        return;
    }
}
