/*
 * Redirects URLs to the server named by the app.server system property. It works both as a static
 * helper for plain URL strings and as an OkHttp interceptor for live requests. Both paths read the
 * property on every call, so setting or clearing it takes effect from the next request on.
 */
package network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every request at one server when the setting {@code app.server} (a Java system property,
 * e.g. http://127.0.0.1:18080) is given: the scheme, host and port are replaced, the path and the
 * query are kept. Unset, the hosts written in the code stand.
 */
public class ServerRedirect implements Interceptor {

    public static String rewrite(String url) {
        HttpUrl server = server();
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (server == null || parsed == null) {
            return url;
        }
        return redirect(parsed, server).toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl server = server();
        if (server == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(redirect(request.url(), server)).build());
    }

    private static HttpUrl server() {
        String value = System.getProperty("app.server");
        // An empty or malformed value yields null, which turns redirection off instead of failing.
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    private static HttpUrl redirect(HttpUrl url, HttpUrl server) {
        // server.port() is either the explicit port or the scheme's default. So a server value
        // without a port still moves requests to port 80 or 443, not to the original port.
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }
}
