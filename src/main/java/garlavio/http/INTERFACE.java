/*
 * HttpSender calls onResponse on the main thread, passing the request's what.
 */
package garlavio.http;

public class INTERFACE
{
	public interface HttpListener
	{
		void onProgress(int what, int step, int total);

		void onResponse(int what, TYPEDEF.E_HTTP_ERROR error, HttpResponse response);

		void onSecondServerRequest();
	}
}
