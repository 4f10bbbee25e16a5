/*
 * Part of the stand-in backend (stubs/server): starts the server once per test run, outside
 * Robolectric's sandbox (surefire runs this JUnit RunListener in the test JVM's own class loader).
 */
package com.belvitra.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.startOnce();
    }
}
