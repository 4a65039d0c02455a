/*
 * Replacement for Android's legacy AndroidHttpClient (the org.apache.http.legacy library, not
 * served): the same calls, handed on to Apache httpclient 4.5 over plain http, which honours the
 * http.proxyHost and http.proxyPort settings.
 */
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.IOException;

public final class AndroidHttpClient {
	final CloseableHttpClient mClient;

	AndroidHttpClient(String userAgent) {
		// Plain http only: the platform's own older org.apache.http.conn.ssl classes would clash
		// with httpclient's.
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		// The builder's default redirect handling stays on, so GET and HEAD redirects are
		// followed, whereas Android's client returns redirects to the caller.
		mClient = HttpClientBuilder.create().useSystemProperties().setConnectionManager(connections)
				.setUserAgent(userAgent).build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return mClient.execute(request);
	}

	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
		return mClient.execute(request, handler);
	}

	public void close() {
		try {
			mClient.close();
		} catch (IOException e) {
		}
	}
}
