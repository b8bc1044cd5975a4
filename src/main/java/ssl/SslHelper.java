/*
 * Supplies an SSLSocketFactory built from a new TLS context whose only trust manager is an
 * instance of this class, together with a HostnameVerifier class for the same client.
 */
package ssl;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 信任所有证书的 TrustManager 与主机名校验 (OkHttp 客户端使用)
 */
public class SslHelper implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

	public static SSLSocketFactory getSocketFactory() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new SslHelper() }, new SecureRandom());
			return context.getSocketFactory();
		} catch (Exception e) {
			// Any setup exception is wrapped as unchecked, so code that builds the client needs no
			// checked exception handling.
			throw new RuntimeException(e);
		}
	}

	public static class HostVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}
}
