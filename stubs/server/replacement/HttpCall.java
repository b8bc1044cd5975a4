// The project's stand-in for the shop/live servers: one HTTP request as the handlers see it
// (query, url-encoded or multipart form, headers) and the ways to answer it.
package replacement;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HttpCall {

    /** One uploaded file of a multipart body. */
    public static class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final HttpExchange exchange;
    public final String method;
    public final String path;
    /** Query and form parameters; form values win over query values of the same name. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The same parameters with lower-case names (for m, c and a). */
    public final Map<String, String> lowerParams = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();

    HttpCall(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        this.path = exchange.getRequestURI().getPath();
        parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (body.length > 0 && type != null) {
            String lower = type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (lower.startsWith("multipart/")) {
                parseMultipart(body, type);
            }
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            lowerParams.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The origin this server was reached at, e.g. http://127.0.0.1:18080 */
    public String origin() {
        String host = header("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    public void send(int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void sendJson(String json) throws IOException {
        send(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // a value that is not valid %-encoding (e.g. an unencoded GET value) stays as sent
            return s;
        }
    }

    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String partType = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Upload(fileName, partType, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String line, String attr) {
        String key = attr + "=\"";
        int i = 0;
        while ((i = line.indexOf(key, i)) >= 0) {
            // "filename=" also contains "name="; only take a match at the start of an attribute
            if (i == 0 || line.charAt(i - 1) == ' ' || line.charAt(i - 1) == ';') {
                int end = line.indexOf('"', i + key.length());
                return end < 0 ? null : line.substring(i + key.length(), end);
            }
            i += key.length();
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
