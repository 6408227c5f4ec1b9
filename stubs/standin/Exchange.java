// Stand-in for the network under the analyzer: one HTTP exchange, made through HttpURLConnection
// and handed to capture. The browser and XMLHTTP stand-ins both use it.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Exchange {

	public static final String CACHE = "(Cache)";

	public final String url;
	/** The status code, 0 without a reply. */
	public int status;
	/** The status code as text, (Cache), or a word for a request that got no reply. */
	public String result;
	public boolean error;
	public String contentType = "";
	public byte[] body = new byte[0];
	public long start = System.currentTimeMillis(), end = start;

	public Exchange(String url) {
		this.url = url;
	}

	/** Whether the exchange went to the network, and was not read from the cache. */
	public boolean network() {
		return !CACHE.equals(result);
	}

	/**
	 * Sends a request (body null for none) and captures it. An HTTP error status is a normal
	 * reply; a request that gets no reply has status 0 and error set.
	 */
	public static Exchange send(String method, String url, String body, int timeoutMs) {
		Exchange exchange = new Exchange(url);
		try {
			// A URL without a path asks for /, as browsers do.
			URL target = new URL(url);
			if (target.getPath().isEmpty())
				target = new URL(target, "/");
			HttpURLConnection connection = (HttpURLConnection) target.openConnection();
			connection.setRequestMethod(method.toUpperCase());
			connection.setConnectTimeout(Math.max(timeoutMs, 0));
			connection.setReadTimeout(Math.max(timeoutMs, 0));
			if (body != null) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			exchange.status = connection.getResponseCode();
			exchange.result = String.valueOf(exchange.status);
			if (connection.getContentType() != null)
				exchange.contentType = connection.getContentType();
			InputStream in = exchange.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in != null)
				try (in) {
					exchange.body = in.readAllBytes();
				}
		} catch (IOException e) {
			exchange.status = 0;
			exchange.result = "Failed";
			exchange.error = true;
		}
		exchange.end = System.currentTimeMillis();
		Analyzer.capture(log -> log.add(exchange));
		return exchange;
	}
}
