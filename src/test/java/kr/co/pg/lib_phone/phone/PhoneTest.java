/*
 * Tests Phone and CallReceiver against a shadow TelephonyManager whose SIM and network country,
 * line number, call state and service state the test sets. The number tests show local and E.164
 * forms for a Korean SIM and network, and that abroad the SIM country decides when the network
 * country's parse fails. The receiver test replays call-state changes and expects the hooks in
 * order: ringing, off-hook with that number, idle, then outgoing.
 */
package kr.co.pg.lib_phone.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import kr.co.pg.lib_phone.call.CallReceiver;

/** Job 13, lib_phone: Phone's number formats and call states, CallReceiver's call-state handling. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the shadow of the application's TelephonyManager, the one Phone reads through the
     * context.
     */
    private final ShadowTelephonyManager telephony =
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

    @Test
    public void numbersAreFormattedForKoreaAndAbroad() {
        telephony.setSimCountryIso("kr");
        telephony.setNetworkCountryIso("kr");
        telephony.setLine1Number("+82-10-1234-5678");
        // The +82 prefix becomes a leading 0 and the dashes are dropped.
        assertEquals("01012345678", Phone.getLocalPhoneNumber(context));
        assertEquals("+821012345678", Phone.getLocalE164PhoneNumber(context));
        // A number already in E.164 form passes through unchanged.
        assertEquals("+12025550123", Phone.getE164PhoneNumberKr(context, "+12025550123"));
        assertEquals("010-1234-5678", Phone.getFormatPhoneNumber(context, "01012345678"));

        // Roaming in the US with a Korean SIM: the US parse is invalid, so the SIM country decides.
        telephony.setNetworkCountryIso("us");
        assertEquals("+821012345678", Phone.getE164PhoneNumberNonKr(context, "010-1234-5678"));
        assertEquals("+12025550123", Phone.getE164PhoneNumberNonKr(context, "(202) 555-0123"));
    }

    @Test
    public void callReceiverFollowsRingingOffHookIdleAndOutgoing() {
        final List<String> events = new ArrayList<>();
        CallReceiver receiver = new CallReceiver() {
            @Override protected void onIdle(Context c) { events.add("idle"); }
            @Override protected void onOffHook(Context c, String number) { events.add("offhook " + number); }
            @Override protected void onOutgoing(Context c, String number) { events.add("out " + number); }
            @Override protected void onRinging(Context c, String number) { events.add("ringing " + number); }
        };
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "0212345678");
        // Ringing also counts as calling.
        assertTrue(Phone.isCallStateRinging(context) && Phone.isCallStateCalling(context));
        // Only the ringing broadcast is sent, yet off-hook and idle appear in the expected list,
        // so the receiver must learn of them from the call-state changes set below.
        receiver.onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "0212345678"));
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertTrue(Phone.isCallStateOffhook(context));
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(Phone.isCallStateIdle(context));
        // Idle does not count as calling.
        assertFalse(Phone.isCallStateCalling(context));
        // A later call whose broadcast carries no number: off-hook gets none, not the last call's.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "0311112222");
        receiver.onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        // ACTION_NEW_OUTGOING_CALL goes straight to onOutgoing with the EXTRA_PHONE_NUMBER value.
        receiver.onReceive(context, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "01099998888"));
        assertEquals(List.of("ringing 0212345678", "offhook 0212345678", "idle", "ringing 0311112222",
                "offhook null", "idle", "out 01099998888"), events);
    }

    @Test
    public void serviceRoamingReadsTheDevicesServiceState() {
        // The shadow returns this ServiceState, and isServiceRoaming must read its roaming flag.
        ServiceState state = new ServiceState();
        state.setRoaming(true);
        telephony.setServiceState(state);
        assertTrue(Phone.isServiceRoaming(context));
    }
}
