/*
 * Defines the app's SQLite database and owns its schema. The database has four tables: categories,
 * to-do notes, alarms and snoozes. The rest of the app reads and writes through one method per
 * operation. Each method opens the database through SQLiteOpenHelper and then does one of two
 * things: it builds ContentValues for a write, or it builds a SQL string for a read. Reads either
 * return a live Cursor, which the caller must iterate and close, or pull out a single value and
 * close their own cursor. No foreign keys link the tables: to-do rows carry a category id stored
 * as text plus a copied category name and colour position, and snooze rows carry an alarm id
 * stored as text. Trash flags on categories and notes mark soft deletion, while the delete methods
 * remove rows outright.
 */
package com.app.todolist.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Name of the database file handed to SQLiteOpenHelper; a different name would open a separate
	 * file and leave the existing data under the old name.
	 */
	public static final String DATABASE_NAME = "ToDo_Database";

	// TABLES - 4
	public static final String CATEGORY_TABLE_NAME = "Category_Table";
	public static final String TODO_SIMPLE_TABLE_NAME = "ToDo_Simple_Table";
	public static final String ALARM_TABLE_NAME = "Alarm_Table";
	public static final String SNOOZE_TABLE_NAME = "Snooze_Table";

	// COLUMNS of TABLE-1 [CATEGORY_TABLE_NAME]
	public static final String CATEGORY_COLUMN_ID = "Category_Id";
	public static final String CATEGORY_NAME = "Category_Name";
	public static final String CATEGORY_FOLDER_COLOR = "Category_Folder_Color";
	public static final String CATEGORY_TRASH = "Category_Trash";
	public static final String CATEGORY_TRASH_DNT = "Category_Trash_DateTime";

	// COLUMNS of TABLE-2 [TODO_SIMPLE_TABLE]
	public static final String TODO_SIMPLE_COLUMN_ID = "ToDo_Simple_Id";
	public static final String TODO_SIMPLE_TEXT = "ToDo_Simple_Text";
	public static final String TODO_SIMPLE_TEXT_TITLE = "ToDo_Simple_Text_Title";
	public static final String TODO_SIMPLE_COLOR = "ToDo_Simple_Color";
	public static final String TODO_SIMPLE_TOP_MAGE = "ToDo_Simple_Top_Image";
	/**
	 * Holds the category id as VARCHAR, so getToDoCategoryWise matches it as text against the
	 * string it is given.
	 */
	public static final String TODO_SIMPLE_CATEGORY_ID = "ToDo_Simple_Cat_ID";
	public static final String TODO_SIMPLE_AUDIO_FILE_PATH = "ToDo_Simple_Audio_File_Path";
	public static final String TODO_SIMPLE_TRASH = "ToDo_Simple_Trash";
	public static final String TODO_SIMPLE_TRASH_DNT = "ToDo_Simple_Trash_DateTime";
	/**
	 * This column and the colour position below are written only by insertToDoSimple; no method in
	 * this class rewrites them when a category is renamed or recoloured, so they keep the values
	 * from insert time.
	 */
	public static final String TODO_SIMPLE_CATEGORY_NAME = "ToDo_Simple_Cat_Name";
	public static final String TODO_SIMPLE_CATEGORY_COLORPOS = "ToDo_Simple_Cat_ColorPos";
	public static final String TODO_SIMPLE_ALARM_DNT = "ToDo_Simple_Alarm_DateTime";
	public static final String TODO_SIMPLE_ALARM_SOUND_PATH = "ToDo_Simple_Alarm_Sound_Path";
	public static final String TODO_SIMPLE_ALARM_TITLE = "ToDo_Simple_Alarm_Title";

	// COLUMNS of TABLE-3 [ALARM_TABLE_NAME]
	public static final String ALARM_COLUMN_ID = "Alarm_ID";
	public static final String ALARM_COLUMN_TIME = "Alarm_Time";
	public static final String ALARM_COLUMN_REPEATE_DAYS = "Alarm_Repeate_Days";
	public static final String ALARM_COLUMN_TITLE = "Alarm_Title";
	public static final String ALARM_COLUMN_VIBRATE = "Alarm_Vibrate";
	public static final String ALARM_COLUMN_FLASH_TYPE = "Alarm_Flash_Type";
	public static final String ALARM_COLUMN_VOLUME = "Alarm_Volume";
	public static final String ALARM_COLUMN_SNOOZE_TIME = "Alarm_Snooze_Time";
	public static final String ALARM_COLUMN_SMART_ALARM = "Smart_Alarm";
	public static final String ALARM_COLUMN_ALARM_TYPE = "Alarm_Type";
	public static final String ALARM_COLUMN_MUSIC_PATH = "Alarm_Music_Path";
	public static final String ALARM_COLUMN_ON_OFF_FLAG = "Alarm_On_Off_Flag";

	// COLUMNS of TABLE-4 [SNOOZE_TABLE_NAME]
	public static final String SNOOZE_COLUMN_ID = "Snooze_ID";
	/**
	 * Same column name as ALARM_COLUMN_ID but in the snooze table, declared VARCHAR, so alarm ids
	 * are stored here as text.
	 */
	public static final String SNOOZE_COLUMN_ALARM_ID = "Alarm_ID";
	public static final String SNOOZE_COLUMN_TIME = "Snooze_Time";
	public static final String SNOOZE_COLUMN_TYPE = "Snooze_Type";

	
	

	public DBHelper(Context context) {
		// Schema version 1 with the default cursor factory; raising the version makes
		// SQLiteOpenHelper call onUpgrade, which here rebuilds every table.
		super(context, DATABASE_NAME, null, 1);
	}

	/**
	 * Runs when the database file is first created. IF NOT EXISTS also lets onUpgrade call it
	 * again after its drops. Each table's INTEGER PRIMARY KEY AUTOINCREMENT id means SQLite never
	 * reuses ids of deleted rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating table-1 - [CATEGORY_TABLE_NAME]
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ CATEGORY_TABLE_NAME
				+ "("
				+ CATEGORY_COLUMN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ CATEGORY_NAME
				+ " VARCHAR, "
				+ CATEGORY_FOLDER_COLOR
				+ " INTEGER, "
				+ CATEGORY_TRASH
				+ " INTEGER, "
				+ CATEGORY_TRASH_DNT
				+ " VARCHAR)");

		// creating table-2 - [TODO_SIMPLE_TABLE_NAME]
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TODO_SIMPLE_TABLE_NAME
				+ "("
				+ TODO_SIMPLE_COLUMN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ TODO_SIMPLE_TEXT
				+ " VARCHAR, "
				+ TODO_SIMPLE_TEXT_TITLE
				+ " VARCHAR, "
				+ TODO_SIMPLE_COLOR
				+ " INTEGER, "
				+ "ToDo_Simple_To_Image"
				+ " VARCHAR, "
				+ TODO_SIMPLE_CATEGORY_ID
				+ " VARCHAR, "
				+ TODO_SIMPLE_AUDIO_FILE_PATH
				+ " VARCHAR, "
				+ TODO_SIMPLE_TRASH
				+ " INTEGER, "
				+ TODO_SIMPLE_TRASH_DNT
				+ " VARCHAR, "
				+ TODO_SIMPLE_CATEGORY_NAME
				+ " VARCHAR, "
				+ TODO_SIMPLE_CATEGORY_COLORPOS
				+ " INTEGER, "
				+ TODO_SIMPLE_ALARM_DNT
				+ " VARCHAR, "
				+ TODO_SIMPLE_TOP_MAGE
				+ " VARCHAR, "
				+ TODO_SIMPLE_ALARM_SOUND_PATH
				+ " VARCHAR, "
				+ TODO_SIMPLE_ALARM_TITLE
				+ " VARCHAR)");

		// creating table-3 - [ALARM_TABLE_NAME]
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ ALARM_TABLE_NAME
				+ "("
				+ ALARM_COLUMN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ALARM_COLUMN_TIME
				+ " TEXT, "
				+ ALARM_COLUMN_REPEATE_DAYS
				+ " VARCHAR, "
				+ ALARM_COLUMN_TITLE
				+ " VARCHAR, "
				+ ALARM_COLUMN_VIBRATE
				+ " VARCHAR, "
				+ ALARM_COLUMN_FLASH_TYPE
				+ " VARCHAR, "
				+ ALARM_COLUMN_VOLUME
				+ " VARCHAR, "
				+ ALARM_COLUMN_SNOOZE_TIME
				+ " VARCHAR, "
				+ ALARM_COLUMN_SMART_ALARM
				+ " VARCHAR, "
				+ ALARM_COLUMN_ALARM_TYPE
				+ " VARCHAR, "
				+ ALARM_COLUMN_MUSIC_PATH
				+ " VARCHAR, "
				+ ALARM_COLUMN_ON_OFF_FLAG + " VARCHAR)");

		// creating table-4 - [SNOOZE_TABLE_NAME]
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ SNOOZE_TABLE_NAME
				+ "("
				+ SNOOZE_COLUMN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SNOOZE_COLUMN_ALARM_ID
				+ " VARCHAR, "
				+ SNOOZE_COLUMN_TIME
				+ " TEXT, "
				+ SNOOZE_COLUMN_TYPE + " VARCHAR)");
	}

	/**
	 * Ignores oldVersion and newVersion and drops all four tables, so every stored category, note,
	 * alarm and snooze is discarded on any version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drop the table-1
		db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE_NAME);
		// drop the table-2
		db.execSQL("DROP TABLE IF EXISTS " + TODO_SIMPLE_TABLE_NAME);
		// drop the table-3
		db.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE_NAME);
		// drop the table-4
		db.execSQL("DROP TABLE IF EXISTS " + SNOOZE_TABLE_NAME);

		// Recreates the schema after the drops; without this call the database would be left with
		// no tables.
		onCreate(db);
	}

	// ========== TABLE-1 [CATEGORY_TABLE_NAME] ---- SQL Functions :
	// start==========

	public boolean insertCategory(String name, int color_position, int trash,
			String trash_dnt) {
		// Inserts one category and lets AUTOINCREMENT assign its id. It returns true whatever
		// insert reports, so a failed insert (insert gives -1) cannot be seen from the result.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(CATEGORY_NAME, name);
		contentValues.put(CATEGORY_FOLDER_COLOR, color_position);
		contentValues.put(CATEGORY_TRASH, trash);
		contentValues.put(CATEGORY_TRASH_DNT, trash_dnt);
		db.insert(CATEGORY_TABLE_NAME, null, contentValues);
		return true;
	}

	/**
	 * Returns categories whose trash flag equals trashValue, e.g. 1 for trashed ones as
	 * checkCategoryIsDeleted uses. The value is quoted as text, but the INTEGER column affinity
	 * makes SQLite compare '1' as the number 1. The caller must close the cursor.
	 */
	public Cursor getCategory(int trashValue) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + CATEGORY_TABLE_NAME
				+ " WHERE " + CATEGORY_TRASH + "='" + trashValue + "'", null);
		return res;
	}

	/**
	 * Looks up one category by id; the quoted id is converted to an integer by the key column's
	 * affinity. If no row matches, the cursor is empty. The caller must move to the first row and
	 * close the cursor.
	 */
	public Cursor getCategoryDetailsFromCatID(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + CATEGORY_TABLE_NAME
				+ " WHERE " + CATEGORY_COLUMN_ID + "='" + id + "'", null);
		return res;
	}

	/**
	 * Binds the name as a parameter, so quotes inside a name do not alter the query. Matching is
	 * exact and case-sensitive under SQLite's default collation. Trashed categories count as well.
	 * The cursor is closed on both branches.
	 */
	public boolean checkCategoryNameExistance(String categoryName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + CATEGORY_TABLE_NAME
				+ " WHERE " + CATEGORY_NAME + "=?",
				new String[] { String.valueOf(categoryName) });
		if (res.getCount() > 0) {
			res.close();
			return true;
		}
		res.close();
		return false;
	}

	/**
	 * True only when a category with exactly this name has trash flag 1; paired with
	 * checkCategoryNameExistance, a caller can tell a live name from one that sits in the trash.
	 */
	public boolean checkCategoryIsDeleted(String categoryName) {
		SQLiteDatabase db = this.getReadableDatabase();
		int trashValue = 1;
		Cursor res = db.rawQuery("select * from " + CATEGORY_TABLE_NAME
				+ " WHERE " + CATEGORY_NAME + "=? AND "
				+ CATEGORY_TRASH + "='" + trashValue + "'",
				new String[] { String.valueOf(categoryName) });
		if (res.getCount() > 0) {
			res.close();
			return true;
		}
		res.close();
		return false;
	}

	/**
	 * Expects at least one category with this name; with none, moveToLast returns false and
	 * reading the id column throws. When several rows share the name, the last row returned wins.
	 * The integer id comes back as a String.
	 */
	public String getCategoryIDFromCategoryName(String categoryName) {
		SQLiteDatabase db = this.getReadableDatabase();
		String id = "";
		Cursor res = db.rawQuery("select * from " + CATEGORY_TABLE_NAME
				+ " WHERE " + CATEGORY_NAME + "=?",
				new String[] { String.valueOf(categoryName) });
		res.moveToLast();
		id = String.valueOf(res.getInt(res.getColumnIndex(CATEGORY_COLUMN_ID)));
		return id;
	}

	/**
	 * Hard-deletes one category and returns the number of rows removed: 0 when the id matches
	 * nothing, otherwise 1, since the id is the key. Only the category table is touched, and to-do
	 * rows keep the removed id.
	 */
	public Integer deleteCategory(String category_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// TABLE_NAME,WHERE_CLAUSE,WHERE_ARGS
		return db.delete(CATEGORY_TABLE_NAME, CATEGORY_COLUMN_ID + " = ? ",
				new String[] { category_id });
	}

	/**
	 * Rewrites only the name and folder colour, leaving the trash fields as they were. Returns
	 * true even when no row matched the id.
	 */
	public boolean updateCategory(String category_name,
			int category_folder_color, String category_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(CATEGORY_NAME, category_name);
		contentValues.put(CATEGORY_FOLDER_COLOR, category_folder_color);
		db.update(CATEGORY_TABLE_NAME, contentValues, CATEGORY_COLUMN_ID
				+ " = ?", new String[] { category_id });
		return true;
	}

	/**
	 * Sets or clears the soft-delete flag together with its date text, which is stored exactly as
	 * passed; the row itself stays in the table.
	 */
	public boolean updateCategoryTrashValue(int trash, String category_id,
			String trash_dnt) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(CATEGORY_TRASH, trash);
		contentValues.put(CATEGORY_TRASH_DNT, trash_dnt);
		db.update(CATEGORY_TABLE_NAME, contentValues, CATEGORY_COLUMN_ID
				+ " = ?", new String[] { category_id });
		return true;
	}

	// ========== TABLE-1 [CATEGORY_TABLE_NAME] ---- SQL Functions : end
	// ==========

	// ========== TABLE-2 [TODO_SIMPLE_TABLE_NAME] ---- SQL Functions : start
	// ==========

	public boolean insertToDoSimple(String text, int color,
			String top_img_path, String cat_id, String audio_path, int trash,
			String trash_dnt, String cat_name, int cat_colorpos,
			String text_title, String alarm_dnt, String alarm_sound_path,
			String alarm_title) {
		// Writes every column except the id from the parameters. insertOrThrow raises SQLException
		// on failure; this method catches and logs it and still returns true. The new row's id can
		// be read afterwards with getLastInsertedToDoID.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(TODO_SIMPLE_TEXT, text);
		contentValues.put(TODO_SIMPLE_TEXT_TITLE, text_title);
		contentValues.put(TODO_SIMPLE_COLOR, color);
		contentValues.put(TODO_SIMPLE_TOP_MAGE, top_img_path);
		contentValues.put(TODO_SIMPLE_CATEGORY_ID, cat_id);
		contentValues.put(TODO_SIMPLE_AUDIO_FILE_PATH, audio_path);
		contentValues.put(TODO_SIMPLE_TRASH, trash);
		contentValues.put(TODO_SIMPLE_TRASH_DNT, trash_dnt);
		contentValues.put(TODO_SIMPLE_CATEGORY_NAME, cat_name);
		contentValues.put(TODO_SIMPLE_ALARM_DNT, alarm_dnt);
		contentValues.put(TODO_SIMPLE_CATEGORY_COLORPOS, cat_colorpos);
		contentValues.put(TODO_SIMPLE_ALARM_SOUND_PATH, alarm_sound_path);
		contentValues.put(TODO_SIMPLE_ALARM_TITLE, alarm_title);
		try {
			db.insertOrThrow(TODO_SIMPLE_TABLE_NAME, null, contentValues);
		} catch (SQLException sqle) {
			Log.e("Exception", "SQLException" + sqle.getMessage());
			sqle.printStackTrace();

		}
		return true;
	}

	public boolean updateToDoSimple(String text, int color,
			String top_img_path, String id, String selected_audio_file,
			String text_title, String alarm_dnt, String alarm_sound_path,
			String alarm_title) {
		// Overwrites the text, title, colour, image, audio and alarm fields of one note. Category
		// and trash columns stay unchanged and move only through updateToDoTrashValue.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(TODO_SIMPLE_TEXT, text);
		contentValues.put(TODO_SIMPLE_TEXT_TITLE, text_title);
		contentValues.put(TODO_SIMPLE_COLOR, color);
		contentValues.put(TODO_SIMPLE_TOP_MAGE, top_img_path);
		contentValues.put(TODO_SIMPLE_ALARM_DNT, alarm_dnt);
		contentValues.put(TODO_SIMPLE_AUDIO_FILE_PATH, selected_audio_file);
		contentValues.put(TODO_SIMPLE_ALARM_SOUND_PATH, alarm_sound_path);
		contentValues.put(TODO_SIMPLE_ALARM_TITLE, alarm_title);
		db.update(TODO_SIMPLE_TABLE_NAME, contentValues, TODO_SIMPLE_COLUMN_ID
				+ " = ?", new String[] { id });
		return true;
	}

	/**
	 * Changes only the audio file path of the note with this id.
	 */
	public boolean updateToDoSimpleFilePath(String id, String file_path) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(TODO_SIMPLE_AUDIO_FILE_PATH, file_path);
		db.update(TODO_SIMPLE_TABLE_NAME, contentValues, TODO_SIMPLE_COLUMN_ID
				+ " = ?", new String[] { id });
		return true;
	}

	/**
	 * Replaces only the three alarm columns; passing null for any of them stores NULL, which
	 * clears that field.
	 */
	public boolean updateToDoSimpleAlarmData(String id, String alarm_title,
			String alarm_sound_path, String alarm_dnt) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(TODO_SIMPLE_ALARM_DNT, alarm_dnt);
		contentValues.put(TODO_SIMPLE_ALARM_SOUND_PATH, alarm_sound_path);
		contentValues.put(TODO_SIMPLE_ALARM_TITLE, alarm_title);
		db.update(TODO_SIMPLE_TABLE_NAME, contentValues, TODO_SIMPLE_COLUMN_ID
				+ " = ?", new String[] { id });
		return true;
	}

	/**
	 * Both values are placed inside quotes. The category id compares as text against its VARCHAR
	 * column, and the trash value is converted by the INTEGER affinity. The caller closes the
	 * cursor.
	 */
	public Cursor getToDoCategoryWise(String category_id, int trash) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + TODO_SIMPLE_TABLE_NAME
				+ " WHERE " + TODO_SIMPLE_CATEGORY_ID + "='" + category_id
				+ "' AND " + TODO_SIMPLE_TRASH + "='" + trash + "'", null);
		return res;
	}

	/**
	 * Cursor over the single note with this id, or an empty cursor if none matches; it starts
	 * before the first row and must be closed by the caller.
	 */
	public Cursor getToDoSingle(String toDoId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + TODO_SIMPLE_TABLE_NAME
				+ " WHERE " + TODO_SIMPLE_COLUMN_ID + "='" + toDoId + "'", null);
		return res;
	}

	/**
	 * Notes across all categories whose trash flag equals the given value; the caller closes the
	 * cursor.
	 */
	public Cursor getToDoAll(int trash) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + TODO_SIMPLE_TABLE_NAME
				+ " WHERE " + TODO_SIMPLE_TRASH + "='" + trash + "'", null);
		return res;
	}

	/**
	 * Removes the note row permanently and returns how many rows were deleted.
	 */
	public Integer deleteToDo(String todo_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(TODO_SIMPLE_TABLE_NAME, TODO_SIMPLE_COLUMN_ID
				+ " = ? ", new String[] { todo_id });
	}

	/**
	 * Selects every note id and takes whichever row the cursor returns last. Returns -1 when the
	 * table is empty or the query throws.
	 */
	public int getLastInsertedToDoID() {
		int id = -1;
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			Cursor res = db.rawQuery("select " + TODO_SIMPLE_COLUMN_ID
					+ " from " + TODO_SIMPLE_TABLE_NAME, null);
			if (res.getCount() > 0) {
				res.moveToLast();
				id = res.getInt(res.getColumnIndex(TODO_SIMPLE_COLUMN_ID));
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;

	}

	/**
	 * Besides the trash flag and date, this also overwrites the category id, so one call can both
	 * trash or restore a note and place it in a given category.
	 */
	public boolean updateToDoTrashValue(int trash, String id, String trashDate,
			String category_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(TODO_SIMPLE_CATEGORY_ID, category_id);
		contentValues.put(TODO_SIMPLE_TRASH, trash);
		contentValues.put(TODO_SIMPLE_TRASH_DNT, trashDate);
		db.update(TODO_SIMPLE_TABLE_NAME, contentValues, TODO_SIMPLE_COLUMN_ID
				+ " = ?", new String[] { id });
		return true;
	}

	// ========== TABLE-2 [TODO_SIMPLE_TABLE_NAME] ---- SQL Functions : end
	// ==========

	// ========= TABLE-3 [ALARM_TABLE_NAME] ---- SQL Functions : start
	// ==========

	// inserting single alarm
	public boolean insertAlarm(String time, String title, String repeate_days,
			String vibrate, String flash_type, String volume,
			String snooze_time, String smart_alarm, String alarm_type,
			String alarm_music_path, String on_off_flag) {
		// Stores one alarm with every field as text, time and on/off flag included. Returns true
		// whatever insert reports.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(ALARM_COLUMN_TIME, time);
		contentValues.put(ALARM_COLUMN_TITLE, title);
		contentValues.put(ALARM_COLUMN_REPEATE_DAYS, repeate_days);
		contentValues.put(ALARM_COLUMN_VIBRATE, vibrate);
		contentValues.put(ALARM_COLUMN_FLASH_TYPE, flash_type);
		contentValues.put(ALARM_COLUMN_VOLUME, volume);
		contentValues.put(ALARM_COLUMN_SNOOZE_TIME, snooze_time);
		contentValues.put(ALARM_COLUMN_SMART_ALARM, smart_alarm);
		contentValues.put(ALARM_COLUMN_ALARM_TYPE, alarm_type);
		contentValues.put(ALARM_COLUMN_MUSIC_PATH, alarm_music_path);
		contentValues.put(ALARM_COLUMN_ON_OFF_FLAG, on_off_flag);
		db.insert(ALARM_TABLE_NAME, null, contentValues);
		return true;
	}

	/**
	 * Replaces every column of the alarm with alarm_id; the trailing space in the where clause has
	 * no effect on matching.
	 */
	public boolean updateAlarm(String time, String title, String repeate_days,
			String vibrate, String flash_type, String volume,
			String snooze_time, String smart_alarm, String alarm_type,
			String alarm_music_path, String on_off_flag, String alarm_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(ALARM_COLUMN_TIME, time);
		contentValues.put(ALARM_COLUMN_TITLE, title);
		contentValues.put(ALARM_COLUMN_REPEATE_DAYS, repeate_days);
		contentValues.put(ALARM_COLUMN_VIBRATE, vibrate);
		contentValues.put(ALARM_COLUMN_FLASH_TYPE, flash_type);
		contentValues.put(ALARM_COLUMN_VOLUME, volume);
		contentValues.put(ALARM_COLUMN_SNOOZE_TIME, snooze_time);
		contentValues.put(ALARM_COLUMN_SMART_ALARM, smart_alarm);
		contentValues.put(ALARM_COLUMN_ALARM_TYPE, alarm_type);
		contentValues.put(ALARM_COLUMN_MUSIC_PATH, alarm_music_path);
		contentValues.put(ALARM_COLUMN_ON_OFF_FLAG, on_off_flag);
		db.update(ALARM_TABLE_NAME, contentValues, ALARM_COLUMN_ID + " = ? ",
				new String[] { alarm_id });
		return true;
	}

	/**
	 * Changes only the on/off flag string of one alarm, leaving its time and settings untouched.
	 */
	public boolean updateOnOffFlag(String alarm_id, String on_off_flag) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(ALARM_COLUMN_ON_OFF_FLAG, on_off_flag);
		db.update(ALARM_TABLE_NAME, contentValues, ALARM_COLUMN_ID + " = ? ",
				new String[] { alarm_id });
		return true;
	}

	/**
	 * The id goes into the SQL unquoted, so it must be a plain numeric string for the statement to
	 * parse. The caller closes the cursor.
	 */
	public Cursor getAlarmDataFromID(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + ALARM_TABLE_NAME
				+ " where " + ALARM_COLUMN_ID + "=" + id, null);
		return res;
	}

	/**
	 * Exact text match on the stored time; alarms that share a time all come back. The caller
	 * closes the cursor.
	 */
	public Cursor getAlarmDataFromTime(String time) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + ALARM_TABLE_NAME
				+ " where " + ALARM_COLUMN_TIME + "='" + time + "'", null);
		return res;
	}

	/**
	 * Every alarm row, unfiltered; the caller closes the cursor.
	 */
	public Cursor getAlarmDataAll() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + ALARM_TABLE_NAME, null);
		return res;
	}

	/**
	 * Removes the alarm row only; its snooze rows are cleared separately through
	 * deleteSnoozeAlarmIDWise.
	 */
	public Integer deleteAlarm(String alarm_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(ALARM_TABLE_NAME, ALARM_COLUMN_ID + " = ? ",
				new String[] { alarm_id });
	}

	/**
	 * alarm_time is placed unquoted into the SQL. The method returns the id of the first matching
	 * row, or an empty string when nothing matches or the query throws, and logs the result either
	 * way.
	 */
	public String getAlarmIDFromTime(String alarm_time) {
		SQLiteDatabase db = this.getReadableDatabase();
		String alarm_id = "";
		try {
			Cursor res = db.rawQuery("select " + ALARM_COLUMN_ID + " from "
					+ ALARM_TABLE_NAME + " where " + ALARM_COLUMN_TIME + "="
					+ alarm_time, null);
			if (res.getCount() > 0) {
				res.moveToFirst();
				alarm_id = res.getString(0);
			}
			res.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("ALARM UID", alarm_id);
		return alarm_id;
	}

	// ========= TABLE-3 [ALARM_TABLE_NAME] ---- SQL Functions : end ==========

	// ========= TABLE-4 [SNOOZE_TABLE_NAME] ---- SQL Functions : start
	// ==========

	// inserting single snooze
	public boolean insertSnooze(String alarm_id, String snooze_time,
			String type) {
		// Adds one snooze row linking an alarm id to a snooze time and a type. Returns true
		// whatever insert reports.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SNOOZE_COLUMN_ALARM_ID, alarm_id);
		contentValues.put(SNOOZE_COLUMN_TIME, snooze_time);
		contentValues.put(SNOOZE_COLUMN_TYPE, type);
		db.insert(SNOOZE_TABLE_NAME, null, contentValues);
		return true;
	}

	/**
	 * Alarm id from the first snooze row with this exact time text, or an empty string when none
	 * exists; the cursor is closed here.
	 */
	public String getAlarmIDFromSnoozeTime(String time) {
		String id = "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select " + SNOOZE_COLUMN_ALARM_ID + " from "
				+ SNOOZE_TABLE_NAME + " WHERE " + SNOOZE_COLUMN_TIME + "='"
				+ time + "'", null);
		if (res.getCount() > 0) {
			res.moveToFirst();
			id = res.getString(0);
		}
		res.close();
		return id;
	}

	/**
	 * Snooze id from the first row with this exact time text, or an empty string; the cursor is
	 * closed here.
	 */
	public String getSnoozeIDFromSnoozeTime(String time) {
		String id = "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select " + SNOOZE_COLUMN_ID + " from "
				+ SNOOZE_TABLE_NAME + " WHERE " + SNOOZE_COLUMN_TIME + "='"
				+ time + "'", null);
		if (res.getCount() > 0) {
			res.moveToFirst();
			id = res.getString(0);
		}
		res.close();
		return id;
	}

	/**
	 * Type of the snooze with this id, or an empty string when no row matches.
	 */
	public String getSnoozeTypeFromSnoozeID(String snoozeID) {
		String type = "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select " + SNOOZE_COLUMN_TYPE + " from "
				+ SNOOZE_TABLE_NAME + " WHERE " + SNOOZE_COLUMN_ID + "='"
				+ snoozeID + "'", null);
		if (res.getCount() > 0) {
			res.moveToFirst();
			type = res.getString(0);
		}
		res.close();
		return type;
	}

	/**
	 * Deletes one snooze by id and returns the number of rows removed.
	 */
	public Integer deleteSnooze(String snooze_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(SNOOZE_TABLE_NAME, SNOOZE_COLUMN_ID + " = ? ",
				new String[] { snooze_id });
	}

	/**
	 * Deletes every snooze row stored for this alarm id and returns how many there were, 0 if
	 * none.
	 */
	public Integer deleteSnoozeAlarmIDWise(String alarm_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(SNOOZE_TABLE_NAME, SNOOZE_COLUMN_ALARM_ID + " = ? ",
				new String[] { alarm_id });
	}

	/**
	 * Works like getSnoozeIDFromSnoozeTime, but the time goes into the SQL unquoted, and any
	 * exception is logged and swallowed, leaving an empty string.
	 */
	public String getIDFromTimeSnooze(String time) {
		SQLiteDatabase db = this.getReadableDatabase();
		String id = "";
		try {
			Cursor res = db.rawQuery("select " + SNOOZE_COLUMN_ID + " from "
					+ SNOOZE_TABLE_NAME + " where " + SNOOZE_COLUMN_TIME + "="
					+ time, null);
			if (res.getCount() > 0) {
				res.moveToFirst();
				id = res.getString(0);
			}
			res.close();
		} catch (Exception e) {
			Log.d("ERROR", e.toString());
		}
		return id;
	}

	// ============= TABLE-4 [SNOOZE_TABLE_NAME] --- SQL Functions : end
	// ===========

}
