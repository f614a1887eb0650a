/*
 * Describes one HTTP call for HttpClient. Method and body are final, headers is a map the caller
 * fills in, and only the URL can change after construction. Both timeouts return the same 15000 ms
 * constant, so no request can set its own.
 */
package cn.alletia.nga.shell.http;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

	public enum Method {
		GET, POST
	}

	private static final int DEFAULT_TIMEOUT = 15000;

	private String url;

	private final Method method;

	private final Map<String, String> headers = new HashMap<String, String>();

	/**
	 * The array is kept and returned exactly as passed in, so later changes by the caller show
	 * through.
	 */
	private final byte[] body;

	public HttpRequest(Method method, String url, byte[] body) {
		this.method = method;
		this.url = url;
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Redirects rewrite the URL.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public Method getMethod() {
		return method;
	}

	/**
	 * Mutable: callers add their headers here.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	public byte[] getBody() {
		return body;
	}

	public int getConnectTimeout() {
		return DEFAULT_TIMEOUT;
	}

	public int getReadTimeout() {
		return DEFAULT_TIMEOUT;
	}

	/**
	 * The body as text, for the debug log.
	 */
	@Override
	public String toString() {
		// A null body, as the GET calls pass, gives an empty string; bytes are read as UTF-8
		// regardless of any header.
		return body == null ? "" : new String(body, StandardCharsets.UTF_8);
	}
}
