package com.lanvidor.youthsecure.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.http.PolicyGet;
import com.lanvidor.youthsecure.http.json.JSPolicyGetReq;
import com.lanvidor.youthsecure.http.json.JSPolicyGetRes;
import com.lanvidor.youthsecure.screening.HarmfulContentChecker;
import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.util.device.AppEnvUtils;
import com.lanvidor.youthsecure.util.device.Logger;

import garlavio.http.HttpResponse;
import garlavio.http.INTERFACE;
import garlavio.http.TYPEDEF;
import garlavio.json.Gson_;

import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * The protection's foreground service. It answers the app's broadcasts: the policy update fetches
 * the policy from the server into HarmfulContentChecker, the restart posts its notification again.
 */
public class PGMonitorService extends Service {
    private static final String TAG = PGMonitorService.class.getSimpleName();
    public static final String ACTION_UPDATE_POLICY = "com.lanvidor.youthsecure.BROADCAST_ACTION_UPDATE_POLICY";
    public static final String ACTION_RESTART_FOREGROUND_SERVICE = "com.lanvidor.youthsecure.BROADCAST_ACTION_RESTART_FOREGROUND_SERVICE";
    public static final String BROADCAST_PERMISSION = "com.lanvidor.youthsecure.permission.BROADCAST_PERMISSION";
    private static final String CHANNEL_ID = "protection";
    private static final int NOTIFICATION_ID = 1001;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_UPDATE_POLICY.equals(intent.getAction())) {
                updatePolicy();
            } else if (ACTION_RESTART_FOREGROUND_SERVICE.equals(intent.getAction())) {
                startForeground(PGMonitorService.this, NOTIFICATION_ID);
            }
        }
    };

    /** Posts the app's ongoing notification and makes the service a foreground one. */
    static void startForeground(Service service, int id) {
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        service.startForeground(id, builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.notification_protection_running))
                .setOngoing(true).build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(this, NOTIFICATION_ID);
        IntentFilter filter = new IntentFilter(ACTION_UPDATE_POLICY);
        filter.addAction(ACTION_RESTART_FOREGROUND_SERVICE);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, BROADCAST_PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, BROADCAST_PERMISSION, null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void updatePolicy() {
        final Context context = getApplicationContext();
        JSPolicyGetReq req = new JSPolicyGetReq(AppEnvUtils.getAndroidId(context), PGDatabase.selectSerialNumber(context), 0);
        new PolicyGet(context).request(new INTERFACE.HttpListener() {
            @Override
            public void onProgress(int what, int step, int total) { }

            @Override
            public void onResponse(int what, TYPEDEF.E_HTTP_ERROR e, HttpResponse res) {
                if (!res.HTTP_OK()) return;
                try {
                    JSPolicyGetRes policy = Gson_.json2Object(res.getContents(), JSPolicyGetRes.class);
                    Singleton.getInstance(HarmfulContentChecker.class).setContext(context).setPolicy(policy);
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }
            }

            @Override
            public void onSecondServerRequest() { }
        }, req);
    }
}
