/*
 * Shows a long toast along the bottom edge, using a deny layout that holds the message text. The
 * constructor inflates the views and sets gravity and duration once. showDenyMessage posts the
 * text update and show to the given handler, then stores the show time. A background thread resets
 * that time to 0 once the toast's duration has passed.
 */
package app.nav.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.util.device.Logger;

public class DenyToast {
	Toast toast;
	Handler handler;
	View denyView;
	View infoView;

	private long lastShownTime;

	TextView messageView;

	public DenyToast(Handler handler, Context context) {
		try {
			this.handler = handler;

			toast = new Toast(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			denyView = inflater.inflate(R.layout.toast_deny_message, null);
			messageView = denyView.findViewById(R.id.tvMessage);
			infoView = inflater.inflate(R.layout.toast_info_message, null);

			toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDenyMessage(final String message) {
		Logger.d("ToastEx", "showDenyMessage " + message);
		// The view work runs on the handler's thread, so a main-looper handler lets callers use
		// this from any thread.
		handler.post(new Runnable() {
			public void run() {
				messageView.setText(message);
				toast.setView(denyView);
				toast.show();

				lastShownTime = System.currentTimeMillis();

				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							// 3500 and 2000 ms are the platform's long and short toast lengths;
							// since the duration is set to long, lastShownTime returns to 0 about
							// 3.5 s after the show.
							Thread.sleep(toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
							lastShownTime = 0;
						} catch (InterruptedException e) {
							Logger.e(e);
						}
					}
				});
				thread.start();
			}
		});
	}
}
