/*
 * Handles the first-time notification explanation dialog: back and OK alike clear MainActivity's
 * pending flag, mark notifications deferred and start the monitor service, so the next resume
 * continues the setup chain.
 */
package com.lanvidor.youthsecure.ui.main;

import app.nav.dialog.ConfirmDialog;

import com.lanvidor.youthsecure.service.PGMonitorService;
import com.lanvidor.youthsecure.util.device.AppEnvUtils;

class NotificationDialogListener implements ConfirmDialog.Listener
{
    final MainActivity activity;

    NotificationDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel() { }

    @Override
    public void onBack()
    {
        activity.notificationPromptPending = false;
        activity.notificationDeferred = true;
        AppEnvUtils.startKeepAliveService(activity.appContext, PGMonitorService.class);
    }

    @Override
    public void onOk()
    {
        activity.notificationPromptPending = false;
        activity.notificationDeferred = true;
        AppEnvUtils.startKeepAliveService(activity.appContext, PGMonitorService.class);
    }
}
