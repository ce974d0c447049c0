/*
 * Opens one connection to the URL the sender set, writes the body when there is one and reads the
 * answer into a string; any IOException becomes a response with code 0 and null contents.
 */
package garlavio.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP exchange over HttpURLConnection; the sender's prepareRequest sets its URL.
 */
public class Http_
{
	private final HttpParam param;
	private String url;

	Http_(HttpParam param)
	{
		this.param = param;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	HttpResponse send()
	{
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (param != null) {
				// Enabling output makes HttpURLConnection send POST instead of its default GET.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(param.body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int code = conn.getResponseCode();
			ByteArrayOutputStream contents = new ByteArrayOutputStream();
			// Codes from 400 up are read from the error stream; that stream can be null, which
			// leaves the contents empty.
			try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
				if (in != null) {
					in.transferTo(contents);
				}
			}
			conn.disconnect();
			return new HttpResponse(code, contents.toString(StandardCharsets.UTF_8));
		}
		catch (IOException e) {
			e.printStackTrace();
			return new HttpResponse(0, null);
		}
	}
}
