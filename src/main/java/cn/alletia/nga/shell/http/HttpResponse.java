package cn.alletia.nga.shell.http;

public class HttpResponse {

	/**
	 * Makes the response that HttpClient returns; handed in by HttpClient's caller.
	 */
	public interface ResponseFactory {
		HttpResponse create(int code, byte[] body);
	}

	private final int code;

	private final byte[] body;

	public HttpResponse(int code, byte[] body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public byte[] getBody() {
		return body;
	}
}
