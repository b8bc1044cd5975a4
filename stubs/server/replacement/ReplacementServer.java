// The project's stand-in for the shop/live servers: one small program on this machine that answers
// the shop API (index.php?m=api&c=..&a=..), the other shop URLs the code names (update check, APK,
// logistics, return address, goods thumbnails), the files the app downloads (/files/), the live API
// (liveApi/*.do) and runs the MQTT broker of the live chat (DMS). It listens on 127.0.0.1 only; its
// state lives in memory, seeded from shop-seed.json and live-seed.json on the class path.
package replacement;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplacementServer {

    private HttpServer http;
    private ExecutorService executor;
    private final ChatBroker broker = new ChatBroker();
    private volatile ShopApi shop;
    private volatile LiveApi live;
    /** Files uploaded through the live API or the shop, served back under /uploads/. */
    private final Map<String, HttpCall.Upload> uploads = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger uploadCount = new java.util.concurrent.atomic.AtomicInteger();

    /** Starts the HTTP server on the given port (0: a free one) and the broker on a free port. */
    public synchronized void start(int port) throws IOException {
        start(port, 0);
    }

    public synchronized void start(int port, int mqttPort) throws IOException {
        if (http != null) {
            return;
        }
        reset();
        broker.start(mqttPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", exchange -> {
            try {
                HttpCall call = new HttpCall(exchange);
                route(call);
            } catch (Throwable e) {
                e.printStackTrace();
                byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                try {
                    exchange.sendResponseHeaders(500, msg.length);
                    exchange.getResponseBody().write(msg);
                } catch (IOException ignored) {
                    // headers already sent
                }
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    /** Drops every change: the shop and live state start again from the seed files. */
    public synchronized void reset() throws IOException {
        shop = new ShopApi(readResource("shop-seed.json"), this);
        live = new LiveApi(readResource("live-seed.json"), this);
        uploads.clear();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            executor.shutdownNow();
            executor = null;
        }
        broker.stop();
    }

    public int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public int getMqttPort() {
        return broker.getPort();
    }

    /** http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** tcp://127.0.0.1:port */
    public String getMqttUrl() {
        return "tcp://127.0.0.1:" + getMqttPort();
    }

    private void route(HttpCall call) throws IOException {
        String path = call.path;
        String lower = path.toLowerCase(java.util.Locale.ROOT);
        if (lower.startsWith("/liveapi/")) {
            live.handle(call);
        } else if (lower.startsWith("/uploads/")) {
            HttpCall.Upload up = uploads.get(path.substring("/uploads/".length()));
            if (up == null) {
                call.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                call.send(200, up.contentType, up.bytes);
            }
        } else if (lower.startsWith("/files/")) {
            // files that the app downloads (download.DownloadClient), kept in stubs/data/files
            String name = path.substring("/files/".length());
            byte[] bytes = name.contains("..") ? null : readResourceBytes("files/" + name);
            if (bytes == null) {
                call.send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                call.send(200, name.endsWith(".zip") ? "application/zip" : "application/octet-stream", bytes);
            }
        } else if (lower.startsWith("/media/")) {
            // stream and recording URLs of the live rooms: short bodies that a player reads to the end
            boolean playlist = lower.endsWith(".m3u8");
            // The playlist lists no segments and ends at once, and the video body is 4096 zero
            // bytes rather than encoded video, so a player that opens these URLs gets no frames,
            // unlike a real live stream or recording.
            call.send(200, playlist ? "application/vnd.apple.mpegurl" : "video/mp4",
                    playlist ? "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8)
                            : new byte[4096]);
        } else {
            shop.handle(call);
        }
    }

    /** Sends a message of the server to a chat topic of the broker. */
    void publishChat(String topic, String payload) {
        broker.publish(topic, payload);
    }

    /** Publishes another app version on the update check (as the shop's back office would). */
    public void setAppVersion(String version) {
        shop.setAppVersion(version);
    }

    /** Keeps an uploaded file and answers its path on this server ("/uploads/..."). */
    String keepUpload(HttpCall.Upload upload) {
        String name = uploadCount.incrementAndGet() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, upload);
        return "/uploads/" + name;
    }

    static String readResource(String name) throws IOException {
        byte[] bytes = readResourceBytes(name);
        if (bytes == null) {
            throw new IOException("seed file not on the class path: " + name);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static byte[] readResourceBytes(String name) throws IOException {
        InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    /** Starts the program on the port given as the first argument (default 18080); the broker on
     *  the second argument (default: a free port). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int mqtt = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ReplacementServer server = new ReplacementServer();
        server.start(port, mqtt);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("shop/live server: " + server.getUrl());
        System.out.println("chat broker: " + server.getMqttUrl());
    }
}
