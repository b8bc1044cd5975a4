/*
 * Passes each request on through the chain unchanged and returns its response, so adding this
 * interceptor leaves the traffic as it was.
 */
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of the live client; it sends each request on as it is.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
