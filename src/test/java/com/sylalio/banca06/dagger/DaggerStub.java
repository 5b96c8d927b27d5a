package com.sylalio.banca06.dagger;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import stubs.StubServer;

/**
 * stubs.StubServer with the switches the Dagger tests set.
 */
public final class DaggerStub {
    public static final int PORT = 18089;
    public static final String SITE = "http://site.stub.test:" + PORT + "/";
    public static final String MIRROR = "http://mirror.stub.test:" + PORT + "/";
    public static final String DOWN = "http://down.stub.test:" + PORT + "/";

    /** Starts the stub with its fail switch (every site link 503) set as given; update and openBrowser off. */
    public static HttpServer start(boolean fail) throws IOException {
        StubServer.fail = fail;
        StubServer.update = false;
        StubServer.openBrowser = false;
        return StubServer.start(PORT);
    }

    public static void update(boolean on) {
        StubServer.update = on;
    }

    public static void openBrowser(boolean on) {
        StubServer.openBrowser = on;
    }
}
