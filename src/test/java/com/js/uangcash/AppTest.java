package com.js.uangcash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        server = new StubApiServer(StubApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, or fails after ten seconds. */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
