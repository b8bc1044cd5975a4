/*
 * Runs a small loopback HTTP server for tests that need one canned JSON answer. While it is open,
 * the system property app.server points at it; requests whose URI contains the marker get the JSON
 * with 200, and all others get 404. Close restores the property and stops the server, so use it in
 * try-with-resources.
 */
package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Points the app's setting app.server at a loopback server that answers the requests whose URL
 * holds the marker with one JSON text (an answer the replacement server does not give) and all
 * others with 404; closing it points the setting back.
 */
public final class Canned implements AutoCloseable {

    private final HttpServer http;
    /**
     * Read when the field initializer runs, which is before the constructor sets the new value.
     */
    private final String before = System.getProperty("app.server");

    public Canned(String marker, String json) throws IOException {
        // Port 0 lets the system pick a free port; the port actually bound is read back below.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // The marker is matched against the whole request URI string, path and query included.
            boolean hit = exchange.getRequestURI().toString().contains(marker);
            byte[] body = (hit ? json : "not found").getBytes(StandardCharsets.UTF_8);
            // The length is known before the body is written, so the response is sent with a fixed
            // length.
            exchange.sendResponseHeaders(hit ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        System.setProperty("app.server", "http://127.0.0.1:" + http.getAddress().getPort());
    }

    @Override
    public void close() {
        System.setProperty("app.server", before);
        // A delay of 0 stops the server without waiting for exchanges in progress.
        http.stop(0);
    }
}
