package com.lanvidor.youthsecure.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.lanvidor.protection.service.AccessibilityBlocker;
import com.lanvidor.protection.service.ChromeUrlMonitor;
import com.lanvidor.youthsecure.util.device.Logger;

import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * The app's accessibility service: hands its events to AccessibilityBlocker (not in setup mode)
 * and ChromeUrlMonitor.
 */
public class PGAccessibilityService extends AccessibilityService {
    private static final String TAG = PGAccessibilityService.class.getSimpleName();

    /** On until MainActivity sees accessibility and device admin both granted. */
    private static boolean setupMode = true;
    private static PGAccessibilityService running;

    public static void setSetupMode(boolean mode) { setupMode = mode; }

    /** The running service turns itself off. */
    public static void requestStop(boolean stop) {
        if (stop && running != null) running.disableSelf();
    }

    @Override
    protected void onServiceConnected() {
        running = this;
    }

    @Override
    public void onDestroy() {
        running = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        try {
            if (!setupMode) {
                Singleton.getInstance(AccessibilityBlocker.class).onAccessibilityEvent(this, event);
            }
            Singleton.getInstance(ChromeUrlMonitor.class).onAccessibilityEvent(this, event);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onInterrupt() {
    }
}
