package com.js.uangcash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        server = new StubApiServer(StubApiServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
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
}
