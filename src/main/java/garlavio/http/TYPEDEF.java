/*
 * Holds the outcome kinds that HttpSender derives from a response's code.
 */
package garlavio.http;

public class TYPEDEF
{
	/**
	 * NONE: answered 200; NETWORK: no answer (code 0); SERVER: answered another code.
	 */
	public enum E_HTTP_ERROR
	{
		NONE, NETWORK, SERVER
	}
}
