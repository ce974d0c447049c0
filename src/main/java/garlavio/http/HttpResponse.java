/*
 * Holds a response's status code and body text, as Http_.send builds them.
 */
package garlavio.http;

/**
 * The answer to one request. The code is 0 when no answer came (no connection, broken stream).
 */
public class HttpResponse
{
	private final int code;
	private final String contents;

	HttpResponse(int code, String contents)
	{
		this.code = code;
		this.contents = contents;
	}

	/**
	 * Only exactly 200 passes; 201 or 204 do not.
	 */
	public boolean HTTP_OK()
	{
		return code == 200;
	}

	public String getContents()
	{
		return contents;
	}

	public int getCode()
	{
		return code;
	}
}
