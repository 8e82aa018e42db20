package com.aliyun.sls.android.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;

import org.json.JSONObject;

/**
 * Stand-in for the Aliyun log service SDK's SLSDatabaseManager: the posted logs are kept in a
 * local SQLite database instead of being sent to the log service.
 * <pre>
 * CREATE TABLE logs (id INTEGER PRIMARY KEY AUTOINCREMENT, project TEXT, logstore TEXT,
 *                    topic TEXT, source TEXT, endpoint TEXT, content TEXT)
 * </pre>
 * One row per log; content is the log's fields as a JSON object.
 */
public class SLSDatabaseManager {
    public static final String DB_NAME = "sls_logs.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE = "logs";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PROJECT = "project";
    public static final String COLUMN_LOGSTORE = "logstore";
    public static final String COLUMN_TOPIC = "topic";
    public static final String COLUMN_SOURCE = "source";
    public static final String COLUMN_ENDPOINT = "endpoint";
    public static final String COLUMN_CONTENT = "content";

    private static final SLSDatabaseManager INSTANCE = new SLSDatabaseManager();

    private LogDbHelper helper;

    public static SLSDatabaseManager getInstance() {
        return INSTANCE;
    }

    /** Opens (creating if needed) the database of the given context's application. */
    public synchronized void setupDB(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new LogDbHelper(context.getApplicationContext());
        helper.getWritableDatabase();
    }

    /** Stores every log of the request's group. */
    synchronized void insert(String endpoint, PostLogRequest request) throws LogException {
        if (helper == null) {
            throw new LogException("log database is not set up; call setupDB first");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Log log : request.getLogGroup().getLogs()) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_PROJECT, request.getProject());
                values.put(COLUMN_LOGSTORE, request.getLogStoreName());
                values.put(COLUMN_TOPIC, request.getLogGroup().getTopic());
                values.put(COLUMN_SOURCE, request.getLogGroup().getSource());
                values.put(COLUMN_ENDPOINT, endpoint);
                values.put(COLUMN_CONTENT, new JSONObject(log.getContent()).toString());
                db.insertOrThrow(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new LogException("storing the log failed: " + e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
    }

    private static class LogDbHelper extends SQLiteOpenHelper {
        LogDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_PROJECT + " TEXT, "
                    + COLUMN_LOGSTORE + " TEXT, "
                    + COLUMN_TOPIC + " TEXT, "
                    + COLUMN_SOURCE + " TEXT, "
                    + COLUMN_ENDPOINT + " TEXT, "
                    + COLUMN_CONTENT + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
