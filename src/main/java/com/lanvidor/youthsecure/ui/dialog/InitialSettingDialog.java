/*
 * Shows an animated dialog with three setting buttons and a cancel button, and reports taps to one
 * listener. Callers chain the setters, which only store values, and then show the dialog. onCreate
 * reads those values once to label and enable the buttons and wire their clicks, so setter calls
 * made after that do not change the dialog. The backpress flag decides, in both onCreate and
 * onBackPressed, whether back presses and background taps close the dialog or are handed to the
 * listener.
 */
package com.lanvidor.youthsecure.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.nav.anim.AnimationDialog;

public class InitialSettingDialog extends AnimationDialog {
    private static final String tag = InitialSettingDialog.class.getSimpleName();

    private Context context = null;

    private String  title = null;
    private String  cancelMessage = null;
    private String  okMessage = null;
    private String message = null;
    /**
     * When false, onCreate makes the dialog non-cancelable and onBackPressed passes back presses
     * to the listener instead of closing.
     */
    private boolean backpress = true;
    /**
     * Each of these three flags means that setting is already done: true disables its button and
     * shows the done label, and false enables it with the setting label. All default to true, so
     * every button starts disabled unless the caller clears its flag.
     */
    private boolean setAccessibility = true;
    private boolean setUsageApp = true;
    private boolean setAdmin = true;

    private ICommonDialogListener listener = null;

    public InitialSettingDialog(Context context) {
        super(context);

        this.context = context;
    }

    public InitialSettingDialog setTitle(String title){
        this.title = title;
        return this;
    }
    public InitialSettingDialog setMessage(String message){
        this.message = message;
        return this;
    }
    public InitialSettingDialog setCancelMessage(int resid){
        // The string is resolved at once through the constructor's context. onCreate uses it only
        // when it is non-empty; otherwise the layout's own cancel text stays.
        this.cancelMessage = context.getString(resid);
        return this;
    }
    public InitialSettingDialog setBackpress(boolean backpress){
        this.backpress = backpress;
        return this;
    }
    public InitialSettingDialog setListener(ICommonDialogListener listener){
        this.listener = listener;
        return this;
    }
    public InitialSettingDialog setAccesibility(boolean isSetting){
        this.setAccessibility = isSetting;
        return this;
    }
    public InitialSettingDialog setUsageApp(boolean isSetting){
        this.setUsageApp = isSetting;
        return this;
    }
    public InitialSettingDialog setAdmin(boolean isSetting){
        this.setAdmin = isSetting;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.lanvidor.youthsecure.R.layout.dialog_initial_setting);

        Button btnAccessibility   = findViewById(com.lanvidor.youthsecure.R.id.btnAccessibility);
        Button btnUsage           = findViewById(com.lanvidor.youthsecure.R.id.btnUsage);
        Button btnAdmin           = findViewById(com.lanvidor.youthsecure.R.id.btnAdmin);
        Button btCancel           = findViewById(com.lanvidor.youthsecure.R.id.btnCancel);

        btnAccessibility.setEnabled(!this.setAccessibility);
        if(this.setAccessibility)
            btnAccessibility.setText(context.getString(com.lanvidor.youthsecure.R.string.button_setting_done));
        else
            btnAccessibility.setText(context.getString(com.lanvidor.youthsecure.R.string.button_setting));

        btnUsage.setEnabled(!this.setUsageApp);
        if(this.setUsageApp)
            btnUsage.setText(context.getString(com.lanvidor.youthsecure.R.string.button_setting_done));
        else
            btnUsage.setText(context.getString(com.lanvidor.youthsecure.R.string.button_setting));

        btnAdmin.setEnabled(!this.setAdmin);
        if(this.setAdmin)
            btnAdmin.setText(context.getString(com.lanvidor.youthsecure.R.string.button_setting_done));
        else
            btnAdmin.setText(context.getString(com.lanvidor.youthsecure.R.string.button_setting));


        if(!TextUtils.isEmpty(this.cancelMessage))
        btCancel.setText(this.cancelMessage);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener is notified, so onCancel runs with
                // the dialog already closing.
                InitialSettingDialog.this.dismiss();
                if (InitialSettingDialog.this.listener != null)
                    InitialSettingDialog.this.listener.onCancel();
            }
        });
        if(!TextUtils.isEmpty(this.cancelMessage))
            btCancel.setText(this.cancelMessage);

        btnAccessibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the usage and admin buttons, this one leaves the dialog open. Each of the
                // three passes its own view id, so one listener callback can tell them apart.
                if (InitialSettingDialog.this.listener != null)
                    InitialSettingDialog.this.listener.onClick(view.getId());
            }
        });
        btnUsage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InitialSettingDialog.this.dismiss();
                if (InitialSettingDialog.this.listener != null)
                    InitialSettingDialog.this.listener.onClick(view.getId());
            }
        });
        btnAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InitialSettingDialog.this.dismiss();
                if (InitialSettingDialog.this.listener != null)
                    InitialSettingDialog.this.listener.onClick(view.getId());
            }
        });

        if (!this.backpress) {
            setCancelable(false);
        }

        // A tap on the background is treated like a back press, so it follows the same backpress
        // rule.
        findViewById(com.lanvidor.youthsecure.R.id.llBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With backpress true, the base dialog handles the press as usual. With false, the dialog
        // stays open and the listener, if set, decides what happens.
        if (this.backpress)
            super.onBackPressed();
        else if (this.listener != null)
            this.listener.onBackpressed();
    }

    /**
     * Callbacks for cancel, for the three setting buttons by view id, and for back presses the
     * dialog does not handle itself.
     */
    public interface ICommonDialogListener {
        void onCancel();
        void onClick(int viewId);
        void onBackpressed();
    }
}
