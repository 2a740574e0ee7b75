package com.welnozo.sharepassport;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.BackendServer;

/** A test class that runs against the backend stand-in: started before its tests, stopped after. */
public abstract class StandInTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start("stubs/server/settings.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
