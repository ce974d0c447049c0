/*
 * Base class whose subclasses turn their own fields into JSON through Gson_.
 */
package garlavio.json;

public abstract class HttpJson
{	
	public String json2String()
	{	
		return Gson_.json2String(this);
	}
}
