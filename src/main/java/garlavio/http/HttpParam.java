/*
 * Wraps the JSON text that Http_ writes as the request body.
 */
package garlavio.http;

/**
 * The request body: JSON sent by POST. A request without one is sent by GET.
 */
public class HttpParam
{
	final String body;

	HttpParam(String body)
	{
		this.body = body;
	}
}
