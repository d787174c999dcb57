package com.mivaro.fwplus;

import android.os.Looper;

import com.mivaro.stubserver.StubServer;

import java.net.URI;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server that the surefire setting mivaro.stub.url points the app at. */
public final class AppTests {
    private static StubServer sServer;

    private AppTests() {
    }

    /** The stand-in server, started once on the port of mivaro.stub.url, its data back at the start state. */
    public static synchronized StubServer server() {
        try {
            if (sServer == null) {
                sServer = StubServer.start(URI.create(System.getProperty("mivaro.stub.url")).getPort());
            } else {
                sServer.reset();
            }
            return sServer;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the app's calls run on background threads). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }
}
