/*
 * Gates the app's protection on three grants (accessibility service, usage access and device
 * admin), which checkInitialSetting rechecks on every resume. init runs once from onCreate: it
 * fetches shared singletons, configures the accessibility blocker and the URL monitor, reports
 * device details over HTTP, and asks an already-running monitor service to reload policy. With all
 * grants present, checkInitialSetting walks an ordered chain: the notification permission on
 * Android 13+, the monitor service start, blocker activation, a one-time serial-number prompt, a
 * delayed license dialog and an update check. Several steps return early, so the remaining steps
 * wait for a later resume. The flags notificationPromptPending, notificationDeferred and
 * notificationRetried are shared with NotificationDialogListener and the permission callbacks, so
 * that onResume does not re-run the chain while a notification dialog is open.
 */
package com.lanvidor.youthsecure.ui.main;

import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.nav.dialog.ConfirmDialog;

import com.lanvidor.protection.service.AccessibilityBlocker;
import com.lanvidor.protection.service.ChromeUrlMonitor;
import com.lanvidor.protection.service.ProtectionDeviceAdminReceiver;
import com.lanvidor.protection.service.ServiceConfig;
import app.nav.BaseActivity;
import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.http.AppVersion;
import com.lanvidor.youthsecure.http.DeviceAdd;
import com.lanvidor.youthsecure.http.DeviceUpdate;
import com.lanvidor.youthsecure.http.json.JSAppVersionRes;
import com.lanvidor.youthsecure.http.json.JSDeviceAddReq;
import com.lanvidor.youthsecure.http.json.JSEduBasedRes;
import com.lanvidor.youthsecure.screening.AppUpdater;
import com.lanvidor.youthsecure.screening.EncryptedPrefs;
import com.lanvidor.youthsecure.screening.KnoxLicenseManager;
import com.lanvidor.youthsecure.screening.ServerConfig;
import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.service.PGAccessibilityService;
import com.lanvidor.youthsecure.service.PGAccessiblityCheckMonitorService;
import com.lanvidor.youthsecure.service.PGMonitorService;
import com.lanvidor.youthsecure.util.device.AppEnvUtils;
import com.lanvidor.youthsecure.util.device.Logger;
import com.lanvidor.youthsecure.ui.dialog.NotificationPermissionDialog;
import com.lanvidor.youthsecure.ui.dialog.InitialSettingDialog;

import kr.co.pg.lib_comlib.algo.Singleton;

import garlavio.http.HttpResponse;
import garlavio.http.INTERFACE;
import garlavio.http.TYPEDEF;

import garlavio.json.Gson_;

import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends BaseActivity
{
    private final String logTag = MainActivity.class.getSimpleName();
    /**
     * Assigned in init and package-private so NotificationDialogListener can start the monitor
     * service with it; it is null until init runs.
     */
    Context appContext;

    /**
     * Read twice: canUseHttp gates the device report in init, and isDefaultServer gates the
     * license dialog in checkInitialSetting.
     */
    private ServerConfig appState = null;
    private EncryptedPrefs prefs;
    /**
     * Created only by showSetupGuide when null, and nulled by dismissSetupGuideDialog on every
     * pause, so each resume with a missing grant builds a new dialog showing the current grant
     * states.
     */
    private InitialSettingDialog setupGuideDialog = null;
    /**
     * Created once by showNotificationPermissionDialog and set back to null only in its onOk, so
     * after onCancel a later call does not build a second dialog.
     */
    private NotificationPermissionDialog permissionDialog = null;
    /**
     * Single slot for the license dialog; showKnoxRequiredDialog dismisses whatever is here before
     * replacing it, so repeated resumes do not stack copies.
     */
    private ConfirmDialog confirmDialog;

    private DevicePolicyManager devicePolicyManager = null;
    private ComponentName adminComponent = null;

    private AccessibilityBlocker accessibilityGuard = null;
    private ChromeUrlMonitor chromeUrlMonitor = null;

    private KnoxLicenseManager knoxManager;

    /**
     * Set when the user cancels NotificationPermissionDialog; from then on checkInitialSetting
     * stops launching the runtime request and continues with the rest of the chain.
     */
    private boolean notificationRetried = false;
    /**
     * Set by NotificationDialogListener; together with the stored preference it makes
     * checkInitialSetting broadcast a foreground-service restart to the running monitor service.
     */
    boolean notificationDeferred = false;
    /**
     * While true, onResume skips checkInitialSetting, so the chain does not relaunch the
     * permission request behind an open notification dialog; each dialog path clears it again.
     */
    boolean notificationPromptPending = false;

    /**
     * Set inside the UI runnable when the serial dialog is built, so that prompt appears at most
     * once per activity instance.
     */
    private boolean serialNumberPromptShown = false;

    /**
     * When true, checkInitialSetting no longer schedules the license dialog.
     */
    private boolean knoxCheckSkipped = false;
    /**
     * Set by checkAppUpdate only after the license check passes, so the version query is retried
     * on each complete resume until the license is active, then runs once per instance.
     */
    private boolean updateCheckStarted = false;
    /**
     * The first license dialog is posted after 500 ms; checkInitialSetting then raises the delay
     * to 5000 ms, so later resumes wait five seconds before checking again.
     */
    private int knoxCheckDelayMs = 500;

    /**
     * Static, so it is shared by every instance; delayed callbacks read it to avoid showing
     * dialogs while no instance is in the foreground.
     */
    public static boolean resumed;

    /**
     * Callback for the runtime notification request. A denial on Android 13+ shows one of two
     * dialogs, and both branches set notificationPromptPending first so the resume that follows
     * the system sheet does not restart the chain. A grant, or any result below 13, is only
     * logged.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
    {
        try
        {
            Logger.info(logTag, "notification_permission/isGranted: " + isGranted + " " + Build.VERSION.SDK_INT);
            if(!isGranted)
            {
                // 13이상일때만 requestPermissionListener
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    // True when the user has denied the permission before but can still be asked,
                    // so the dialog opened here directs the user to the app's settings screen.
                    if(shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"))
                    {
                        Logger.info(logTag, "notification_permission/user already not allowed");
                        notificationPromptPending = true;
                        showNotificationPermissionDialog();
                    }
                    else
                    {
                        // The false branch covers a first denial, where the explanation dialog's
                        // NotificationDialogListener clears the pending flag and starts the
                        // monitor service.
                        notificationPromptPending = true;
                        Logger.info(logTag, "notification_permission/first check");
                        ConfirmDialog dlg = new ConfirmDialog(MainActivity.this);
                        dlg.setBackCancelable(false);
                        dlg.setOkText(R.string.button_ok);
                        dlg.setTitle(getString(kr.co.pg.lib_permission.R.string.app_name));
                        dlg.setMessage(getString(R.string.text_allow_notification_permission_content));
                        dlg.setListener(new NotificationDialogListener(MainActivity.this));
                        dlg.show();
                    }
                }
            }
            else
            {
                Logger.debug(logTag, "[OS 13]notification permission granted");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // Any exception from layout, toolbar or init is only printed, so the activity stays up
            // even when some of init's fields remain null.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            setToolbarTitle(getString(kr.co.pg.lib_permission.R.string.app_name));

            init();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
        // Dismissing here forces showSetupGuide to rebuild the guide on the next resume, with the
        // grants the user may have changed in settings.
        dismissSetupGuideDialog();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        if(!notificationPromptPending)
        {
            checkInitialSetting();
        }
    }

    private void init()
    {
        appContext = getApplicationContext();
        try
        {
            // Singleton.getInstance throws the reflective checked exceptions caught below; the
            // context must be set before prefs is read anywhere else.
            prefs = Singleton.getInstance(EncryptedPrefs.class);
            prefs.setContext(appContext);
            appState = Singleton.getInstance(ServerConfig.class);
        }
        catch(InstantiationException | IllegalAccessException e)
        {
            Logger.error(e);
        }

        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Identifies the admin receiver for isAdminActive in checkInitialSetting and for the
        // ADD_DEVICE_ADMIN intent in showSetupGuide.
        adminComponent = new ComponentName(this, ProtectionDeviceAdminReceiver.class);

        try
        {
            // Every field is filled from string resources and handed to the shared
            // AccessibilityBlocker; the blocker is activated only later, in checkInitialSetting,
            // once all grants are present.
            ServiceConfig config = new ServiceConfig();
            config.setAppLabel(getString(kr.co.pg.lib_permission.R.string.app_name));
            config.setPackageName(getString(R.string.desc_device_admin));
            config.setClassName(getString(R.string.accessibility_service_description));
            config.setTag(getString(R.string.block_message_uninstall));
            config.setMessage(getString(R.string.block_message_device_admin));
            config.setEventText(getString(R.string.desc_reset_accessiblity));
            config.setEnabled(true);

            accessibilityGuard = Singleton.getInstance(AccessibilityBlocker.class);
            accessibilityGuard.setDebug(true);
            accessibilityGuard.setConfig(config);

            setQuitToastMessage(R.string.toast_text_quit_app);

            try
            {
                // sendDeviceInfo repeats this check itself; an exception here, such as appState
                // being null after a failed lookup, is caught so that init continues.
                if(appState.canUseHttp())
                {
                    sendDeviceInfo();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            initChromeUrlMonitor();

            try
            {
                // knoxManager is assigned only when the lookup succeeds; showKnoxRequiredDialog
                // and checkAppUpdate call it inside catch-all blocks.
                KnoxLicenseManager instance = Singleton.getInstance(KnoxLicenseManager.class);
                instance.setContext(getApplicationContext());
                knoxManager = instance;
            }
            catch(InstantiationException e)
            {
                e.printStackTrace();
            }
            catch(IllegalAccessException e)
            {
                e.printStackTrace();
            }

            // A running service is asked to reload policy through a broadcast restricted to
            // receivers holding the app permission; when the service is not running,
            // checkInitialSetting starts it and sends the same broadcast later.
            if(AppEnvUtils.isServiceRunning(appContext, PGMonitorService.class))
            {
                Intent updatePolicyIntent = new Intent("com.lanvidor.youthsecure.BROADCAST_ACTION_UPDATE_POLICY");
                sendBroadcast(updatePolicyIntent, "com.lanvidor.youthsecure.permission.BROADCAST_PERMISSION");
            }
        }
        catch(InstantiationException e)
        {
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume unless a notification dialog is pending, and again from the permission
     * dialog's cancel path; the early returns below defer the remaining steps to a later call.
     */
    private void checkInitialSetting()
    {
        try
        {
            Logger.info(logTag, "checkInitialSetting start");
            boolean isAccessibility = AppEnvUtils.isAccessibilityServiceActive(appContext);
            boolean isAppAccess = AppEnvUtils.isUsageAccessGranted(appContext);
            boolean isAdmin = devicePolicyManager.isAdminActive(adminComponent);
            // Accessibility plus admin is enough to leave setup mode, even while usage access is
            // still missing.
            if(isAccessibility && isAdmin)
            {
                PGAccessibilityService.setSetupMode(false);
            }

            if(isAccessibility && isAppAccess && isAdmin)
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    try
                    {
                        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The request is launched only until the user has cancelled the settings
                        // prompt; returning here leaves the service start, blocker and dialogs for
                        // the resume after the permission result.
                        if(!notificationRetried && !nm.areNotificationsEnabled())
                        {
                            notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                            return;
                        }
                        
                        // A missing key counts as allowed, so the restart broadcast needs either
                        // the deferred flag or an explicitly stored false.
                        boolean isAllow = prefs.getBoolean("notification_permission_status", true);
                        if(notificationDeferred || !isAllow)
                        {
                            if(AppEnvUtils.isServiceRunning(appContext, PGMonitorService.class))
                            {
                                Intent serviceRestart = new Intent("com.lanvidor.youthsecure.BROADCAST_ACTION_RESTART_FOREGROUND_SERVICE");
                                sendBroadcast(serviceRestart, "com.lanvidor.youthsecure.permission.BROADCAST_PERMISSION");
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // The policy-update broadcast is posted 1000 ms after the start call instead of
                // being sent together with it; Handler() binds to the main looper because this
                // runs on the UI thread.
                if(!AppEnvUtils.isServiceRunning(appContext, PGMonitorService.class))
                {
                    AppEnvUtils.startKeepAliveService(appContext, PGMonitorService.class);
                    try
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Intent updatePolicyIntent = new Intent("com.lanvidor.youthsecure.BROADCAST_ACTION_UPDATE_POLICY");
                                sendBroadcast(updatePolicyIntent, "com.lanvidor.youthsecure.permission.BROADCAST_PERMISSION");
                            }
                        }, 1000L);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // AccessibilityBlocker 활성화
                if(accessibilityGuard != null && !accessibilityGuard.isActive())
                {
                    accessibilityGuard.activate();
                }

                try
                {
                    if(!serialNumberPromptShown)
                    {
                        // The serial prompt is shown only when the database holds no serial
                        // number; the return below skips the license dialog and the update check
                        // for this pass.
                        if(PGDatabase.selectSerialNumber(appContext) == null)
                        {
                            Runnable task = new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    serialNumberPromptShown = true;
                                    ConfirmDialog dialog = new ConfirmDialog(MainActivity.this);
                                    dialog.setBackCancelable(false);
                                    dialog.setOkText(R.string.button_ok);
                                    dialog.setTitle(getString(kr.co.pg.lib_permission.R.string.app_name));
                                    dialog.setMessage(getString(R.string.text_check_serial_number_content));
                                    dialog.setListener(new ConfirmDialog.Listener()
                                    {
                                        @Override
                                        public void onCancel() { }

                                        // Back and OK both start the accessibility check service
                                        // after 1 s if it is not already running; onCancel does
                                        // nothing.
                                        @Override
                                        public void onBack()
                                        {
                                            dialog.dismiss();
                                            new Handler().postDelayed(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    if(!AppEnvUtils.isServiceRunning(appContext, PGAccessiblityCheckMonitorService.class))
                                                    {
                                                        AppEnvUtils.startKeepAliveService(appContext, PGAccessiblityCheckMonitorService.class);
                                                    }
                                                }
                                            }, 1000L);
                                        }

                                        @Override
                                        public void onOk()
                                        {
                                            new Handler().postDelayed(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    if(!AppEnvUtils.isServiceRunning(appContext, PGAccessiblityCheckMonitorService.class))
                                                    {
                                                        AppEnvUtils.startKeepAliveService(appContext, PGAccessiblityCheckMonitorService.class);
                                                    }
                                                }
                                            }, 1000L);
                                        }
                                    });
                                    dialog.show();
                                }
                            };
                            // The call comes from the UI thread, so runOnUiThread runs the task
                            // immediately, before the return below.
                            runOnUiThread(task);
                            return;
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                // Only on the default server: each complete pass posts another check, first after
                // 500 ms and afterwards after 5000 ms, so that a dialog left unanswered gets
                // replaced.
                if(appState.isDefaultServer() && !knoxCheckSkipped)
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showKnoxRequiredDialog();
                        }
                    }, knoxCheckDelayMs);
                    knoxCheckDelayMs = 5000;
                }

                // checkAppUpdate returns without setting the flag while the license is inactive,
                // so this call repeats on later resumes.
                if(!updateCheckStarted)
                {
                    checkAppUpdate();
                }
            }
            else
            {
                // The guide is shown and the monitor service stopped, so protection does not keep
                // running while any grant is missing.
                showSetupGuide(isAccessibility, isAppAccess, isAdmin);

                if(AppEnvUtils.isServiceRunning(appContext, PGMonitorService.class))
                {
                    AppEnvUtils.stopKeepAliveService(appContext, PGMonitorService.class);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the delayed handler, so it rechecks resumed first. An inactive license shows a
     * fresh dialog whose OK starts activation; an active one dismisses and clears any dialog still
     * held.
     */
    private void showKnoxRequiredDialog()
    {
        try
        {
            if(resumed)
            {
                if(!knoxManager.isKpeLicenseActive())
                {
                    if(confirmDialog != null && confirmDialog.isShowing())
                    {
                        confirmDialog.dismiss();
                    }
                    confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setBackCancelable(false);
                    confirmDialog.setOkText(R.string.button_ok);
                    confirmDialog.setTitle(getString(kr.co.pg.lib_permission.R.string.app_name));
                    confirmDialog.setMessage(getString(R.string.text_req_knox_sdk));
                    confirmDialog.setListener(new ConfirmDialog.Listener()
                    {
                        @Override
                        public void onCancel() { }

                        @Override
                        public void onBack() { }

                        @Override
                        public void onOk()
                        {
                            try
                            {
                                try
                                {
                                    // The manager is fetched again, so OK works even if init's
                                    // lookup left knoxManager unset.
                                    KnoxLicenseManager mgr = Singleton.getInstance(KnoxLicenseManager.class);
                                    mgr.setContext(getApplicationContext());
                                    knoxManager = mgr;
                                }
                                catch(InstantiationException e)
                                {
                                    e.printStackTrace();
                                }
                                catch(IllegalAccessException e)
                                {
                                    e.printStackTrace();
                                }

                                knoxManager.activateKpeLicense(new KnoxLicenseManager.LicenseListener()
                                {
                                    @Override
                                    public void onResult(boolean result)
                                    {
                                        // Only a successful activation applies the two device
                                        // restrictions; a false result changes nothing.
                                        if(result)
                                        {
                                            knoxManager.setSafeModeAllowed(false);
                                            knoxManager.setAdminRemovable(false);
                                        }
                                    }
                                });
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    confirmDialog.show();
                }
                else
                {
                    if(confirmDialog != null)
                    {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The update path installs through knoxManager.updateApplication, so the query waits for an
     * active license, and updateCheckStarted is set only past that point.
     */
    private void checkAppUpdate()
    {
        try
        {
            Logger.debug(logTag, "checkAppUpdate/isActivateKPELicense: " + knoxManager.isKpeLicenseActive());
            if(!knoxManager.isKpeLicenseActive())
            {
                return;
            }

            updateCheckStarted = true;
            AppVersion appVersion = new AppVersion(getApplicationContext());
            appVersion.request(new INTERFACE.HttpListener()
            {
                @Override
                public void onProgress(int method, int requestSize, int responseSize) { }

                @Override
                public void onResponse(int method, TYPEDEF.E_HTTP_ERROR e, HttpResponse res)
                {
                    // Non-OK responses are ignored, and since updateCheckStarted is already true
                    // this instance does not ask again.
                    if(res.HTTP_OK())
                    {
                        try
                        {
                            JSAppVersionRes info = Gson_.json2Object(res.getContents(), JSAppVersionRes.class);
                            try
                            {
                                // Example: "7" parses to 7, 7 > 4, download starts; "4" gives no
                                // download; "abc" or null throws NumberFormatException, code stays
                                // 0, no download.
                                int code = 0;
                                try
                                {
                                    code = Integer.parseInt(info.getLastVersionCode());
                                }
                                catch(NumberFormatException e2)
                                {
                                    e2.printStackTrace();
                                }
                                if(code > 4)
                                {
                                    downloadUpdate(info.getDownloadUrl());
                                }
                            }
                            catch(Exception e2)
                            {
                                e2.printStackTrace();
                            }
                        }
                        catch(Exception e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSecondServerRequest() { }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The listener's dialog is posted through runOnUiThread, so it is built on the main thread
     * whichever thread AppUpdater calls back on.
     */
    private void downloadUpdate(String downloadUrl)
    {
        try
        {
            AppUpdater appUpdater = Singleton.getInstance(AppUpdater.class);
            appUpdater.init(getApplicationContext());
            appUpdater.startDownload(downloadUrl, new AppUpdater.DownloadListener()
            {
                @Override
                public void onDownloadResult(boolean result, String filePath)
                {
                    try
                    {
                        Logger.debug(logTag, "success: " + result);
                        // Installation is offered only when the download succeeded, the path is
                        // non-empty and isOwnPackageArchive accepts the file.
                        if(result && !TextUtils.isEmpty(filePath) && isOwnPackageArchive(filePath))
                        {
                            Logger.verbose(logTag, "filePath: " + filePath);
                            try
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // If no instance is resumed, the downloaded file is not
                                        // offered again by this instance, because
                                        // updateCheckStarted stays true.
                                        if(resumed)
                                        {
                                            ConfirmDialog dialog = new ConfirmDialog(MainActivity.this);
                                            dialog.setBackCancelable(true);
                                            dialog.setOkText(R.string.button_ok);
                                            dialog.setTitle(getString(kr.co.pg.lib_permission.R.string.app_name));
                                            dialog.setMessage("\uc0c8\ub85c\uc6b4 \ubc84\uc804\uc774 \ucd9c\uc2dc\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \uc790\ub3d9 \uc5c5\ub370\uc774\ud2b8 \ud6c4, \uc571\uc774 \uc885\ub8cc\ub429\ub2c8\ub2e4.");
                                            dialog.setListener(new ConfirmDialog.Listener()
                                            {
                                                @Override
                                                public void onCancel() { }

                                                @Override
                                                public void onBack() { }

                                                @Override
                                                public void onOk()
                                                {
                                                    // The license is checked again at tap time; the
                                                    // activity finishes first and the install call is
                                                    // made 300 ms later on the main looper.
                                                    if(knoxManager.isKpeLicenseActive())
                                                    {
                                                        finish();
                                                        new Handler().postDelayed(new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                knoxManager.updateApplication(filePath);
                                                            }
                                                        }, 300L);
                                                    }
                                                }
                                            });
                                            dialog.show();
                                        }
                                    }
                                });
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch(InstantiationException e)
        {
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Example: archive signatures {A} and installed {A} give true; {A,B} against {A} give false; a
     * different package name, an unreadable archive, null or empty signature arrays, or any
     * exception give false. HashSet comparison ignores signature order.
     */
    private boolean isOwnPackageArchive(String filePath)
    {
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if(archive == null || !getPackageName().equals(archive.packageName))
            {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if(archiveSigs == null || archiveSigs.length == 0 || installedSigs == null || installedSigs.length == 0)
            {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Always nulls the field, even when the dialog was not showing, so showSetupGuide will create
     * a new one.
     */
    private void dismissSetupGuideDialog()
    {
        if(setupGuideDialog != null && setupGuideDialog.isShowing())
        {
            setupGuideDialog.dismiss();
        }
        setupGuideDialog = null;
    }

    private void initChromeUrlMonitor()
    {
        try
        {
            // Debug logging is enabled before activation; setActivated runs outside the try.
            chromeUrlMonitor = Singleton.getInstance(ChromeUrlMonitor.class);
            chromeUrlMonitor.setDebugLogging(true);
        }
        catch(InstantiationException e)
        {
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }

        chromeUrlMonitor.setActivated(true);
    }

    /**
     * The stored first_send_device_info value picks the request: 0 sends DeviceAdd, anything else
     * sends DeviceUpdate.
     */
    private void sendDeviceInfo()
    {
        try
        {
            try
            {
                ServerConfig serverConfig = Singleton.getInstance(ServerConfig.class);
                if(!serverConfig.canUseHttp())
                {
                    return;
                }
            }
            catch(InstantiationException e)
            {
                e.printStackTrace();
            }
            catch(IllegalAccessException e)
            {
                e.printStackTrace();
            }

            // The grants are read at send time, so the report reflects whatever state applies when
            // init runs.
            boolean isAccessibility = AppEnvUtils.isAccessibilityServiceActive(appContext);
            boolean isUsageAccess = AppEnvUtils.isUsageAccessGranted(appContext);

            JSDeviceAddReq body = new JSDeviceAddReq();
            body.setDeviceID(AppEnvUtils.getAndroidId(appContext));
            body.setDeviceOS(Build.VERSION.RELEASE);
            body.setDeviceModelNo(Build.MODEL);
            body.setAppInstallDate(AppEnvUtils.getInstallDate(appContext, appContext.getPackageName()));
            // Each grant is encoded as the string "O" when granted and "X" when not.
            body.setAccess(isAccessibility ? "O" : "X");
            body.setAppaccess(isUsageAccess ? "O" : "X");
            // The serial is read twice and added to the body only when non-empty; otherwise the
            // field stays unset.
            if(!TextUtils.isEmpty(PGDatabase.selectSerialNumber(appContext)))
            {
                body.setDeviceSerial(PGDatabase.selectSerialNumber(appContext));
            }
            // The version string is fixed here and does not come from the package info.
            body.setAppVersion("1.03");
            body.setAppUpdateDate(AppEnvUtils.getUpdateDate(appContext, appContext.getPackageName()));

            Logger.trace(logTag, Gson_.json2String(body));
            // Example: on a fresh install the value is 0, so DeviceAdd is sent; a reply of result
            // "fail" with message "Duplicate device" lowercases to contain "duplicate", stores 1
            // and calls this method again, which takes the DeviceUpdate path. A successful add
            // leaves the value at 0.
            if(prefs.getLong("first_send_device_info", 0) == 0L)
            {
                DeviceAdd httpTask = new DeviceAdd(this);
                httpTask.request(new INTERFACE.HttpListener()
                {
                    @Override
                    public void onProgress(int method, int requestSize, int responseSize) { }

                    @Override
                    public void onResponse(int method, TYPEDEF.E_HTTP_ERROR e, HttpResponse res)
                    {
                        if(res.HTTP_OK())
                        {
                            try
                            {
                                JSEduBasedRes message = Gson_.json2Object(res.getContents(), JSEduBasedRes.class);
                                // A null result or message throws here and is caught below, with
                                // no retry.
                                if(message.getResult().equals("fail"))
                                {
                                    boolean isResend = message.getMessage().toLowerCase().contains("duplicate");
                                    if(isResend)
                                    {
                                        prefs.putValue("first_send_device_info", 1);
                                        sendDeviceInfo();
                                    }
                                }
                            }
                            catch(Exception e2)
                            {
                                e2.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSecondServerRequest() { }
                }, body);
                return;
            }
            DeviceUpdate httpTask = new DeviceUpdate(this);
            httpTask.request(new INTERFACE.HttpListener()
            {
                @Override
                public void onProgress(int method, int requestSize, int responseSize) { }

                @Override
                public void onResponse(int method, TYPEDEF.E_HTTP_ERROR e, HttpResponse res)
                {
                    if(res.HTTP_OK())
                    {
                        try
                        {
                            JSEduBasedRes message = Gson_.json2Object(res.getContents(), JSEduBasedRes.class);
                            // Success stores the current time in milliseconds, which is non-zero,
                            // so later launches update; any other result resets the value to 0,
                            // and the next launch registers again.
                            if(message.getResult().equals("success"))
                            {
                                prefs.putValue("first_send_device_info", System.currentTimeMillis());
                            }
                            else
                            {
                                prefs.putValue("first_send_device_info", 0);
                            }
                        }
                        catch(Exception e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSecondServerRequest() { }
            }, body);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the guide only when a grant is missing and none is held; its buttons open the
     * matching system settings screen, and back press goes to handleBackPressed.
     */
    private void showSetupGuide(boolean isAccessibility, boolean isAppAccess, boolean isAdmin)
    {
        if(!isAccessibility || !isAppAccess || !isAdmin)
        {
            if(setupGuideDialog == null)
            {
                setupGuideDialog = new InitialSettingDialog(this);
                setupGuideDialog.setListener(new InitialSettingDialog.ICommonDialogListener()
                {
                    @Override
                    public void onCancel() { }

                    @Override
                    public void onClick(int btnId)
                    {
                        Intent intentAction;
                        if(btnId == R.id.btnAccessibility)
                        {
                            intentAction = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                            intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        else if(btnId == R.id.btnUsage)
                        {
                            intentAction = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                            intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        else
                        {
                            // Button ids other than the three known ones are ignored without
                            // starting anything.
                            if(btnId != R.id.btnAdmin)
                            {
                                return;
                            }
                            // The admin request carries the receiver component plus an explanation
                            // string shown on the system screen.
                            intentAction = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                            intentAction.putExtra("android.app.extra.DEVICE_ADMIN", adminComponent);
                            intentAction.putExtra("android.app.extra.ADD_EXPLANATION", getResources().getString(R.string.warning_ignore_unauthorized_uninstall_try));
                        }
                        startActivity(intentAction);
                    }

                    @Override
                    public void onBackpressed()
                    {
                        MainActivity.this.handleBackPressed();
                    }
                });
                setupGuideDialog.setBackpress(false);
                setupGuideDialog.setAccesibility(isAccessibility);
                setupGuideDialog.setUsageApp(isAppAccess);
                setupGuideDialog.setAdmin(isAdmin);
                setupGuideDialog.show();
            }
        }
    }

    /**
     * Cancel marks the request as retried and re-runs checkInitialSetting, which now skips the
     * permission launch, then shows a retry notice. OK opens this app's details settings and drops
     * the dialog.
     */
    private void showNotificationPermissionDialog()
    {
        if(permissionDialog == null)
        {
            permissionDialog = new NotificationPermissionDialog(MainActivity.this);
            permissionDialog.setListener(new NotificationPermissionDialog.ICommonDialogListener()
            {
                @Override
                public void onCancel()
                {
                    notificationRetried = true;
                    // Cleared so that later resumes run the setup check again.
                    notificationPromptPending = false;
                    checkInitialSetting();
                    ConfirmDialog dlg = new ConfirmDialog(MainActivity.this);
                    dlg.setBackCancelable(false);
                    dlg.setOkText(R.string.button_ok);
                    dlg.setTitle(getString(kr.co.pg.lib_permission.R.string.app_name));
                    dlg.setMessage(getString(R.string.text_retry_allow_notification_permission_content));
                    dlg.show();
                }

                @Override
                public void onBackpressed() { }

                @Override
                public void onOk()
                {
                    // Clearing the flag lets the resume after the user returns from settings run
                    // the setup chain again.
                    notificationPromptPending = false;
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                    startActivity(intent);
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
            });
            permissionDialog.setBackpress(false);
            permissionDialog.show();
        }
    }
}
