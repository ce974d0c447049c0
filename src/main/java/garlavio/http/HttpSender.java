/*
 * Subclasses set the URL in prepareRequest. request stores the listener and body, runs Http_.send
 * on a new thread and classifies the result by status code. It then posts the result to the main
 * looper, where onHttpResponse hands it to the stored listener.
 */
package garlavio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import garlavio.json.HttpJson;

/**
 * Sends a request on its own thread and hands the answer to onHttpResponse on the main thread,
 * which passes it to the listener. The body given once is kept for later requests (retries).
 */
public abstract class HttpSender
{
	private INTERFACE.HttpListener httpListener;
	private HttpParam param;

	public HttpSender(Context context)
	{
	}

	/**
	 * Sets the request's URL.
	 */
	protected abstract void prepareRequest(Http_ http);

	/**
	 * The server address the sender vouches for; the sending itself does not read it.
	 */
	protected String onHttpVerifiedHostAddress()
	{
		return null;
	}

	protected void onHttpResponse(int what, TYPEDEF.E_HTTP_ERROR error, HttpResponse http)
	{
		if (httpListener != null)
			httpListener.onResponse(what, error, http);
	}

	public int request(INTERFACE.HttpListener listener)
	{
		// Passes what 0 and the stored body. That body is null until one has been given, so the
		// first such call is a GET.
		return request(0, listener);
	}

	public int request(INTERFACE.HttpListener listener, HttpJson body)
	{
		return request(0, listener, new HttpParam(body.json2String()));
	}

	public synchronized int request(int what, INTERFACE.HttpListener listener)
	{
		return request(what, listener, param);
	}

	public synchronized int request(final int what, INTERFACE.HttpListener listener, HttpParam p)
	{
		httpListener = listener;
		param = p;
		final Http_ http = new Http_(p);
		prepareRequest(http);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final HttpResponse res = http.send();
			// Code 0 means no answer and gives NETWORK, 200 gives NONE, and any other code, such
			// as 404 or 302, gives SERVER.
			final TYPEDEF.E_HTTP_ERROR error = res.getCode() == 0 ? TYPEDEF.E_HTTP_ERROR.NETWORK
					: res.HTTP_OK() ? TYPEDEF.E_HTTP_ERROR.NONE : TYPEDEF.E_HTTP_ERROR.SERVER;
			main.post(() -> onHttpResponse(what, error, res));
		}).start();
		// Returns the caller's what at once, before the response arrives.
		return what;
	}
}
