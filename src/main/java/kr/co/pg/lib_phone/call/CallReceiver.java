package kr.co.pg.lib_phone.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * The statics keep the listening manager and the last number seen across broadcasts, since a
 * broadcast may reach a new receiver instance. The number is cleared when the call goes idle.
 */
public abstract class CallReceiver extends BroadcastReceiver {

	private static TelephonyManager telephonyManager;
	private static String phoneNumber;
	private Context context = null;
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
						// 대기중, 수화기 내려놓음
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				telephonyManager = null;
				phoneNumber = null;
				onIdle(context);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
						// 통화, 수화기 들었음
				onOffHook(context, null == phoneNumber ? incomingNumber : phoneNumber);
				break;
			case TelephonyManager.CALL_STATE_RINGING:
						// 수신대기
				if (incomingNumber == null) {
					return;
				}
				onRinging(context, incomingNumber);
				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
						
			// 착신 number
			if (intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
				phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			}
			// Registers at most one listener at a time, and only while the call state is not idle.
			if (telephonyManager == null) {
				if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState() != TelephonyManager.CALL_STATE_IDLE) {
					telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			// 발신 number
			if (intent.hasExtra(Intent.EXTRA_PHONE_NUMBER)) {
				// onOutgoing fires only when the broadcast carries the dialed number.
				phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				onOutgoing(context, phoneNumber);
			}
		}
	}

	protected abstract void onIdle(Context context);

	protected abstract void onOffHook(Context context, String number);

	protected abstract void onOutgoing(Context context, String number);

	protected abstract void onRinging(Context context, String number);
}
