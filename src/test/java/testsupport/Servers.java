/*
 * Holds the one ReplacementServer for the JVM. It is started lazily on free ports, and then the
 * app.server and app.mqtt properties are pointed at its HTTP and MQTT ports; fresh also resets the
 * server's state to the seed data.
 */
package testsupport;

import replacement.ReplacementServer;

/** Starts the replacement program once and points the app's setting at it. */
public final class Servers {

    private static ReplacementServer server;

    private Servers() {
    }

    /**
     * The synchronized method and the null check create and start the server only once per JVM;
     * later calls return the same instance.
     */
    public static synchronized ReplacementServer start() {
        if (server == null) {
            server = new ReplacementServer();
            try {
                server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // Set only after start, so the properties carry the ports actually bound.
            System.setProperty("app.server", "http://127.0.0.1:" + server.getPort());
            System.setProperty("app.mqtt", "tcp://127.0.0.1:" + server.getMqttPort());
        }
        return server;
    }

    /** Starts the servers if needed and puts their state back to the seed data. */
    public static synchronized ReplacementServer fresh() {
        ReplacementServer started = start();
        try {
            // The IOException from reset is rethrown unchecked, as in start, so callers need no
            // throws clause.
            started.reset();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return started;
    }
}
