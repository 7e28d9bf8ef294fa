/*
 * Starts one CenterServer per JVM the first time it is needed and hands out its port and its
 * Center data. pointAppAtCenter saves localhost and that port as the app's server setting and then
 * reconnects the engine, so the engine connects using the new setting.
 */
package com.belretec.kmatelematicsapp;

import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.utils.TelematicsSettings;

import hkmc.center.CenterServer;

/**
 * The telematics center stand-in for the tests: one per test JVM, on a free loopback port. The app is
 * pointed at it by its own setting, as the admin screen does it: the server settings are saved and the
 * engine is connected again.
 */
public final class TestCenter {
    /**
     * Null until the first port() call; after that every test in the JVM shares it, and nothing
     * here ever stops it.
     */
    private static CenterServer server;

    private TestCenter() {
    }

    /**
     * Synchronized, so two first calls at the same time cannot start two servers. Port 0 lets the
     * OS choose a free port, and any start failure becomes an AssertionError so the calling test
     * fails with its cause.
     */
    public static synchronized int port() {
        if (server == null) {
            try {
                server = CenterServer.start(0);
            } catch (Exception e) {
                throw new AssertionError("center stand-in did not start", e);
            }
        }
        return server.port();
    }

    /** Saves this machine's center as the app's server setting and reconnects the engine to it. */
    public static void pointAppAtCenter() {
        new TelematicsSettings().saveServerSettings(AppDriver.app(), "localhost", String.valueOf(port()));
        EngineDataManager.getInstance().connectEngine();
    }

    /** The center's data and the requests it received (accounts, appointments, roadside requests). */
    public static hkmc.center.Center center() {
        // Called only for its side effect: it ensures the server exists before its center field is
        // read.
        port();
        return server.center;
    }
}
