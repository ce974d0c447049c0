/*
 * Static helpers that parse JSON into an instance of a given class and turn an object into JSON,
 * each with a new Gson.
 */
package garlavio.json;

import com.google.gson.Gson;

public class Gson_
{
	public static <T> T json2Object(String str, Class<T> clazz) throws Exception
	{
		Gson gson = new Gson();
		
		return gson.fromJson(str, clazz);
	}
	
	public static String json2String(Object obj)
	{
		Gson gson = new Gson();
		
		return gson.toJson(obj);
	}
}
