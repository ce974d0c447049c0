/*
 * Confirmation dialog configured by chained setters that only store values, then built in onCreate
 * from dialog_common. The title falls back to the app name, and the message is rendered as HTML.
 * Each button is shown only when its text is set. Button taps dismiss the dialog and then report
 * onOk or onCancel; when back-cancel is off, back presses and background taps report onBack
 * instead.
 */
package app.nav.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.nav.anim.AnimationDialog;
import com.lanvidor.youthsecure.date.DateFormatter;
import com.lanvidor.youthsecure.seoul.R;

public class ConfirmDialog extends AnimationDialog {
	// Definitions(s) of interface(s)
	public interface Listener {
		/**
		 * onOk and onCancel fire after the dialog is dismissed; onBack fires while it is still
		 * showing.
		 */
		public abstract void onOk();
		
		public abstract void onCancel();
		
		public abstract void onBack();
	}

	// Definition(s) of variable(s)
    private Context context = null;
    private String title = null;
    private String cancelText = null;
    private String okText = null;
    private String message = null;
    private boolean backCancelable = true;
    
    private TextView titleView = null;
    private TextView messageView = null;
    private int messageGravity = -1;
    private Listener listener = null;

    // Definition(s) of constructor(s)
    public ConfirmDialog(Context context) {
    	super(context);
    	this.context = context;
    }
    
    // Definition(s) of method(s)
	public ConfirmDialog setBackCancelable(boolean backCancelable) {
		// false also makes onCreate call setCancelable(false), so a tap outside the window does
		// not close it either.
		this.backCancelable = backCancelable;
		
		return this;
	}
    
    public ConfirmDialog setListener(Listener listener) {
    	this.listener = listener;
    	
    	return this;
    }
    
    public ConfirmDialog setMessage(String message) {
    	this.message = message;
    	
    	return this;
    }
    
    public ConfirmDialog setOkText(int id) {
    	// Resolves the string at once through the constructor's context; all setters must run
    	// before the first show, because onCreate reads the fields only once.
    	this.okText = context.getString(id);

    	return this;
    }
    
    public ConfirmDialog setTitle(String title) {
    	this.title = title;
    	
    	return this;
    }
    
    @Override
    public void onBackPressed() {
    	// In the cancelable case the dialog's own back handling closes it; otherwise it stays open
    	// and only the listener hears about it.
    	if (backCancelable) {
    		super.onBackPressed();
    	} else {
    		if (listener != null) {
    			listener.onBack();
    		}
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.dialog_common);

		titleView = findViewById(R.id.tvTitle);
		// Null or empty titles fall back to the app_name string of the permission library; the
		// title is always shown after passing through DateFormatter.format.
		if (TextUtils.isEmpty(title)) {
			title = context.getString(kr.co.pg.lib_permission.R.string.app_name);
		}
    	titleView.setVisibility(View.VISIBLE);
    	titleView.setText(DateFormatter.format(title));

    	messageView = findViewById(R.id.tvMessage);
    	if (TextUtils.isEmpty(message) == false) {
    		// HTML ignores raw newlines, so each \n becomes <br>; e.g. "A\nB" shows on two lines.
    		// Gravity is applied only to a non-empty message and only when it is above 0.
    		messageView.setText(Html.fromHtml(message.replace("\n", "<br>")));
    		if (messageGravity > 0) {
    			messageView.setGravity(messageGravity);
    		}
    	}
    	
    	Button btnCancel = findViewById(R.id.btnCancel);
    	btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
    	if (TextUtils.isEmpty(cancelText) == true) {
    		btnCancel.setVisibility(View.GONE);
    	} else {
    		btnCancel.setText(cancelText);
    		btnCancel.setVisibility(View.VISIBLE);
    	}

    	Button btnOk = findViewById(R.id.btnOk);
    	btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				
				if (listener != null) {
					listener.onOk();
				}
			}
    	});
    	if (TextUtils.isEmpty(okText) == true) {
    		btnOk.setVisibility(View.GONE);
    	} else {
    		btnOk.setText(okText);
    		btnOk.setVisibility(View.VISIBLE);
    	}

		if (backCancelable == false) {
			setCancelable(false);
		}
		
	    // A tap on the background goes through onBackPressed, so it closes or reports onBack just
	    // like the back key.
	    findViewById(R.id.llBackground).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }
}
