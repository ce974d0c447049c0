/*
 * Shows an animated dialog about notification permission, with OK and cancel buttons whose taps go
 * to one listener. The setters store values before the dialog is shown, and onCreate reads them
 * once to set the cancel text, wire the buttons and apply the backpress rule.
 */
package com.lanvidor.youthsecure.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lanvidor.youthsecure.R;
import app.nav.anim.AnimationDialog;

public class NotificationPermissionDialog extends AnimationDialog {
    private static final String tag = NotificationPermissionDialog.class.getSimpleName();

    private Context context = null;

    private String  cancelMessage = null;
    private String  okMessage = null;
    /**
     * When false, the dialog cannot be cancelled, and back presses and background taps reach the
     * listener's onBackpressed instead of closing it.
     */
    private boolean backpress = true;

    private ICommonDialogListener listener = null;

    public NotificationPermissionDialog(Context context) {
        super(context);

        this.context = context;
    }

    public NotificationPermissionDialog setCancelMessage(int resid){
        this.cancelMessage = context.getString(resid);
        return this;
    }
    public NotificationPermissionDialog setBackpress(boolean backpress){
        this.backpress = backpress;
        return this;
    }
    public NotificationPermissionDialog setListener(ICommonDialogListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_notification_permission);

        Button btnOk = findViewById(R.id.btnOk);
        Button btCancel = findViewById(R.id.btnCancel);

        if(!TextUtils.isEmpty(this.cancelMessage))
            btCancel.setText(this.cancelMessage);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog first and then calls onCancel.
                NotificationPermissionDialog.this.dismiss();
                if (NotificationPermissionDialog.this.listener != null)
                    NotificationPermissionDialog.this.listener.onCancel();
            }
        });
        if(!TextUtils.isEmpty(this.okMessage))
            btCancel.setText(this.okMessage);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK does not dismiss, so the dialog stays open until the listener or the caller
                // closes it.
                if (NotificationPermissionDialog.this.listener != null)
                    NotificationPermissionDialog.this.listener.onOk();
            }
        });

        if (!this.backpress) {
            setCancelable(false);
        }

        // Background taps go through onBackPressed, so they obey the same backpress flag.
        findViewById(R.id.llBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (this.backpress)
            super.onBackPressed();
        else if (this.listener != null)
            this.listener.onBackpressed();
    }

    /**
     * Callbacks for cancel, for OK, and for back presses the dialog leaves to the caller.
     */
    public interface ICommonDialogListener {
        void onCancel();
        void onOk();
        void onBackpressed();
    }
}
