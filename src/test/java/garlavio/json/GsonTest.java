/*
 * Serialises an HttpJson subclass with json2String and checks its exact text, with fields in
 * declaration order and non-ASCII text unescaped. The text is parsed back with Gson_.json2Object,
 * which must give null for empty input.
 */
package garlavio.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 13, garlavio.json: an HttpJson subclass goes to JSON and back through Gson_. */
public class GsonTest {

    static class Req extends HttpJson {
        String serial;
        int count;
        String[] urls;
    }

    @Test
    public void requestRoundTripsAndEmptyTextGivesNull() throws Exception {
        Req req = new Req();
        req.serial = "SN-01";
        req.count = 2;
        req.urls = new String[] {"http://a.kr", "유해"};
        String json = req.json2String();
        // The expected string is byte-exact, so any change in field order or escaping fails here.
        assertEquals("{\"serial\":\"SN-01\",\"count\":2,\"urls\":[\"http://a.kr\",\"유해\"]}", json);

        Req back = Gson_.json2Object(json, Req.class);
        assertEquals("SN-01", back.serial);
        assertEquals(2, back.count);
        assertEquals("유해", back.urls[1]);
        assertNull(Gson_.json2Object("", Req.class));
    }
}
