/*
 * Checks KoreaPhoneUtil's dashed formats for mobile, Seoul landline and four-digit service
 * numbers, the +82 to local conversion, and the mobile, telephone and general validity checks.
 */
package kr.co.pg.lib_phone.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13, kr.co.pg.lib_phone: KoreaPhoneUtil formats and validates Korean numbers. */
public class KoreaPhoneUtilTest {

    @Test
    public void libPhoneFormatsAndValidates() {
        assertEquals("010-1234-5678", KoreaPhoneUtil.formatPhoneNumber("01012345678"));
        assertEquals("02-123-4567", KoreaPhoneUtil.formatPhoneNumber("021234567"));
        assertEquals("1588-1234", KoreaPhoneUtil.formatPhoneNumber("15881234"));
        assertEquals("010-1234-5678", KoreaPhoneUtil.formatInternationToLocal("+821012345678"));
        assertTrue(KoreaPhoneUtil.checkValidMobileNumber("010-1234-5678"));
        // A landline is not a valid mobile number, though it passes the telephone check.
        assertFalse(KoreaPhoneUtil.checkValidMobileNumber("02-123-4567"));
        assertTrue(KoreaPhoneUtil.checkValidTelephoneNumber("02-123-4567"));
        assertTrue(KoreaPhoneUtil.isValidPhoneNumber("01012345678"));
        assertFalse(KoreaPhoneUtil.isValidPhoneNumber("abc"));
    }
}
