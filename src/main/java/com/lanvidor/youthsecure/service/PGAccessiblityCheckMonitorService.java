package com.lanvidor.youthsecure.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.ui.main.MainActivity;
import com.lanvidor.youthsecure.util.device.AppEnvUtils;

/**
 * Started after the serial-number prompt: stores the device's serial number as Android gives it
 * to the app, then keeps checking that the app's accessibility service is on and brings
 * MainActivity (and so the setup guide) up when it is off.
 */
public class PGAccessiblityCheckMonitorService extends Service {
    private static final int NOTIFICATION_ID = 1002;
    static final long CHECK_INTERVAL_MS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** MainActivity comes up once each time the service goes off, not while the user is in settings. */
    private boolean wasActive = true;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            boolean active = AppEnvUtils.isAccessibilityServiceActive(PGAccessiblityCheckMonitorService.this);
            if (!active && wasActive) {
                startActivity(new Intent(PGAccessiblityCheckMonitorService.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            wasActive = active;
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        PGMonitorService.startForeground(this, NOTIFICATION_ID);
        storeSerialNumber();
        handler.post(check);
    }

    private void storeSerialNumber() {
        String serial = null;
        try {
            serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            // Android gives the serial only to privileged apps: none is stored.
        }
        if (!TextUtils.isEmpty(serial) && !Build.UNKNOWN.equals(serial)) {
            PGDatabase.insertSerialNumber(this, serial);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
