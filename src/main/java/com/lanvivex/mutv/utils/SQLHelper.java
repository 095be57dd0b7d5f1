/*
 * One SQLite database, "mutv.db", holds a reminder table keyed by video id. getInstance returns
 * one process-wide helper and sets its database handle on every call. All callers share that
 * handle, so the flag passed by the latest call decides how the next query or change opens.
 * insertOrRemoveReminder toggles a row, and CheckIsReminderIdExist is the test it uses, which the
 * alarm code in ConstantHelper also uses. getReminderList returns every row ordered by id.
 */
package com.lanvivex.mutv.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvivex.mutv.model.ReminderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders the member has set, one row per video id.
 */
public class SQLHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mutv.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_REMINDER = "reminder";

    private static SQLHelper instance;
    /**
     * The application context, compared by identity in getInstance.
     */
    private final Context context;
    private SQLiteDatabase database;

    private SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper per application. writable opens the database for writing, otherwise for
     * reading.
     */
    public static synchronized SQLHelper getInstance(Context context, boolean writable) {
        Context appContext = context.getApplicationContext();
        // A different application context, as a new Application instance gives, builds a fresh
        // helper rather than reusing one tied to the old context.
        if (instance == null || instance.context != appContext) {
            instance = new SQLHelper(appContext);
        }
        // The handle is replaced on every call, so code holding the instance works on whatever the
        // most recent caller asked for.
        instance.database = writable ? instance.getWritableDatabase() : instance.getReadableDatabase();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid, so two rows can never share a video id. vid
        // holds the entry id.
        db.execSQL("CREATE TABLE " + TABLE_REMINDER + " (id INTEGER PRIMARY KEY, vid TEXT, name TEXT, description TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops every stored reminder and rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDER);
        onCreate(db);
    }

    /**
     * Adds the reminder when none exists for its id, and removes the existing one otherwise.
     */
    public void insertOrRemoveReminder(ReminderModel model) {
        // One existence query decides the branch, so calling this twice with the same id adds and
        // then removes the row.
        if (CheckIsReminderIdExist(model.getId())) {
            database.delete(TABLE_REMINDER, "id = ?", new String[]{String.valueOf(model.getId())});
        } else {
            ContentValues values = new ContentValues();
            values.put("id", model.getId());
            values.put("vid", model.getVid());
            values.put("name", model.getName());
            values.put("description", model.getDescription());
            values.put("date", model.getDate());
            // SQLiteDatabase.insert returns -1 on a conflict instead of throwing.
            database.insert(TABLE_REMINDER, null, values);
        }
    }

    public List<ReminderModel> getReminderList() {
        List<ReminderModel> list = new ArrayList<>();
        // The columns are listed in the order the getters below read them by index, 0 to 4, and
        // the rows are sorted ascending by id.
        Cursor cursor = database.query(TABLE_REMINDER, new String[]{"id", "vid", "name", "description", "date"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ReminderModel model = new ReminderModel();
                model.setId(cursor.getInt(0));
                model.setVid(cursor.getString(1));
                model.setName(cursor.getString(2));
                model.setDescription(cursor.getString(3));
                model.setDate(cursor.getString(4));
                list.add(model);
            }
        } finally {
            // The cursor is closed even if a read throws.
            cursor.close();
        }
        return list;
    }

    public boolean CheckIsReminderIdExist(int videoId) {
        // Selecting the constant 1 is enough, because only whether a row exists matters.
        Cursor cursor = database.rawQuery("SELECT 1 FROM " + TABLE_REMINDER + " WHERE id = ?",
                new String[]{String.valueOf(videoId)});
        try {
            // moveToFirst is true only when at least one row matched.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
