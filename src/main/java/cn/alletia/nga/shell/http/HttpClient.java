/*
 * Sends HTTP requests over HttpURLConnection and wraps the status and body in responses built by
 * the injected ResponseFactory. execute applies the request's timeouts, method and headers,
 * follows 301 and 302 redirects by rewriting the request URL and recursing, and returns the raw
 * bytes of a 200 reply. post encrypts the body with PostSecurity, writes it as a form-encoded
 * payload, reads the reply as UTF-8 lines and decrypts it. Any other status gives a response with
 * an empty body, and exceptions propagate after the input stream is closed.
 */
package cn.alletia.nga.shell.http;

import cn.alletia.nga.shell.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpClient {

	private final HttpResponse.ResponseFactory responseFactory;
	
	private final PostSecurity postSecurity;
	
	public HttpClient(HttpResponse.ResponseFactory resp, PostSecurity security){
		responseFactory = resp;
		postSecurity = security;
	}

	/**
	 * read text from inputstream.add "\n" after each line.
	 */
	public static byte[] readText(InputStream inputStream) throws Exception {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		reader.close();
		return sb.toString().getBytes();
	}
	
	public HttpResponse execute(HttpRequest request) throws Exception {

		// reading network

		String strurl = request.getUrl();

		InputStream inputStream = null;
		try {
			URL url = new URL(strurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(false);
			conn.setConnectTimeout(request.getConnectTimeout());
			conn.setReadTimeout(request.getReadTimeout());
			conn.setRequestMethod(request.getMethod().name());

			for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
				String headerKey = entry.getKey();
				String headerValue = entry.getValue();

				conn.setRequestProperty(headerKey, headerValue);
			}
			int code = conn.getResponseCode();

			// The Location header is written back into the caller's request, so after return that
			// request holds the final URL.
			if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) {
				String location = conn.getHeaderField("location");
				request.setUrl(location);
				return execute(request);
			}

			if (code != HttpURLConnection.HTTP_OK) {
				// Any code other than HTTP_OK yields an empty response body.
				
				return responseFactory.create(conn.getResponseCode(), new byte[0]);
			}
			inputStream = conn.getInputStream();
			// readBytes closes the stream itself; the finally block then closes it again.
			return responseFactory.create(conn.getResponseCode(), readBytes(inputStream));



		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 加密请求体后以POST方式提交，并解密响应内容
	 */
	public HttpResponse post(HttpRequest request) throws Exception {

		Map<String, String> headers = request.getHeaders();
		String strUrl = request.getUrl();

		byte[] payload;
		HttpURLConnection conn = null;
		InputStream inputStream = null;

		try {
			// The request is logged before encryption, so the debug log shows the plain body.
			Logger.debug("request: url:%s\t data:%s", request.getUrl(), request.toString());

			// Encryption runs before any connection is opened, so its failure leaves nothing to
			// disconnect.
			payload = postSecurity.encrypt(request.getBody());
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(request.getConnectTimeout());
			conn.setReadTimeout(request.getReadTimeout());
			conn.setRequestMethod(request.getMethod().name());
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Content-Length is the length of the encrypted payload, not of the plain body.
			conn.setRequestProperty("Content-Length", String.valueOf(payload.length));
			conn.setRequestProperty("Charset", "UTF-8");

			// Caller headers are set after the defaults, so one with the same name, such as
			// Content-Type, replaces the default value.
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				String headerKey = entry.getKey();
				String headerValue = entry.getValue();
				conn.setRequestProperty(headerKey, headerValue);
			}
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(payload);
			outputStream.flush();
			outputStream.close();


			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				// The reply is read line by line, so decrypt receives "\n" line endings and a
				// trailing "\n" whatever the server sent.
				byte[] data = readText(inputStream);
				return responseFactory.create(conn.getResponseCode(), postSecurity.decrypt(data));
			} else {
				// The error body is neither read nor decrypted.
				return responseFactory.create(conn.getResponseCode(), new byte[0]);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.error(e);
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Throwable t) {
					Logger.error(t);
				}
			}

		}
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns 0 or -1, and closes the stream even when
	 * reading fails, so callers must not reuse it.
	 */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer)) > 0) {
				result.write(buffer, 0, length);
			}
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return result.toByteArray();
	}
}
