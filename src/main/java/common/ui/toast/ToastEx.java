/*
 * Shows deny and info messages through one shared Toast, swapping its view between two inflated
 * layouts, and records when a message was last shown so isShowing can guess whether one is still
 * visible. Each show and cancel is posted to the given handler, so the toast is touched only on
 * that handler's thread. The shown time is volatile because a background timer thread also writes
 * it.
 */
package common.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvidor.youthsecure.R;
import com.lanvidor.youthsecure.ui.common.LogUtil;

public class ToastEx
{
	/**
	 * Time in milliseconds of the last show, or 0 after a cancel or once the timer expires.
	 */
	private volatile long lastShowEpotchTime = 0;
	
	Handler handler;
	Context context;
	Toast toast;
	View toastDenyView;
	View toastInfoView;
	
	TextView tvDenyMessage;
	TextView tvInfoMEssage;
	
	public ToastEx(Handler handler, Context context)
	{
		try
		{
			this.context = context;
			this.handler = handler;
			
			toast = new Toast(context);		
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			toastDenyView = inflater.inflate(R.layout.toast_deny_message, null);
			tvDenyMessage = (TextView) toastDenyView.findViewById(R.id.tvMessage);
			
			toastInfoView = inflater.inflate(R.layout.toast_info_message, null);
			tvInfoMEssage = (TextView) toastInfoView.findViewById(R.id.tvMessage);
			
			toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
    public boolean isShowing()
    {
        boolean isShow = false;

        long nowTime = System.currentTimeMillis();

        // Estimated on-screen time: 2000 ms for short, 3500 ms for long, and 2000 ms for any other
        // value. For example, a long toast shown at 10000 and checked at 13400 gives 3400 <= 3500,
        // so the result is true.
        long duration = 2000;
        if (toast.getDuration() == Toast.LENGTH_SHORT)
            duration = 2000;
        else if (toast.getDuration() == Toast.LENGTH_LONG)
            duration = 3500;

        if((nowTime - lastShowEpotchTime) <= duration)
        	isShow = true;
        
        LogUtil.v("ToastEx", "isShow: " + isShow + " " + duration);
        
        return isShow;
    }

	public void showDenyMessage(final String message)
	{
		LogUtil.v("ToastEx", "showDenyMessage " + message);
		
		// Message is final so the posted runnable can capture it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				tvDenyMessage.setText(message);
				toast.setView(toastDenyView);
				toast.show();

				lastShowEpotchTime = System.currentTimeMillis();
				final long shownTime = lastShowEpotchTime;

				// Clear the shown time once the toast duration has elapsed, unless a newer toast
				// was shown since
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							long duration = 2000;
							if (toast.getDuration() == Toast.LENGTH_SHORT)
								duration = 2000;
							else if (toast.getDuration() == Toast.LENGTH_LONG)
								duration = 3500;

							Thread.sleep(duration);

							// Clears the time only if no later show replaced it, so a toast shown
							// during the sleep keeps its own timestamp.
							if (lastShowEpotchTime == shownTime) lastShowEpotchTime = 0;

						} catch (InterruptedException e) {
							LogUtil.ex(e);
						}
					}
				}).start();
			}
		});

	}
	
	public void showInfoMessage(final String message)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				tvInfoMEssage.setText(message);
				toast.setView(toastInfoView);
				toast.show();

				// No timer resets this time, but isShowing still turns false once the elapsed time
				// passes the duration.
				lastShowEpotchTime = System.currentTimeMillis();
			}
		});

	}
	
	public void cancelMessage()
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
				// A zero time makes the elapsed time huge, so isShowing returns false at once.
				lastShowEpotchTime = 0;
			}
		});
	}
	
}
