package com.js.uangcash;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.Utils;
import com.js.uangcash.dialog.DialogManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubApiServer;

/**
 * Base of the app's tests: the stand-in API server on the port of the app's server setting, and a
 * wait that lets the main looper run what the server's answers post to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // Retrofit answers on the main thread only on Android's VM, which Robolectric stands in for.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StubApiServer server;

    @Before
    public void startServer() throws Exception {
        // Frames come only as the clock moves, so endless animations (spinners, marquees) don't
        // keep the looper busy forever.
        ShadowChoreographer.setPaused(true);
        // Static state outlives a test's application: utilcode's cache (the user) and the API's token.
        Utils.init(RuntimeEnvironment.getApplication());
        CacheMemoryUtils.getInstance().clear();
        AppManager.Companion.getInstance().settings();
        server = new StubApiServer(StubApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // The progress dialog is kept in a static field, which would outlive the test's windows.
        DialogManager.hideDialog();
    }

    /** Runs the main looper, its clock keeping pace, until done holds, or fails after ten seconds. */
    protected void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The logs the log stand-in stored, oldest first: each log's fields, and the endpoint it was for. */
    protected List<JSONObject> logs() throws Exception {
        List<JSONObject> logs = new ArrayList<>();
        String path = RuntimeEnvironment.getApplication().getDatabasePath(SLSDatabaseManager.DB_NAME).getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.query(SLSDatabaseManager.TABLE, new String[] {SLSDatabaseManager.COLUMN_CONTENT, SLSDatabaseManager.COLUMN_ENDPOINT},
                     null, null, null, null, SLSDatabaseManager.COLUMN_ID)) {
            while (c.moveToNext()) logs.add(new JSONObject(c.getString(0)).put("endpoint", c.getString(1)));
        }
        return logs;
    }
}
