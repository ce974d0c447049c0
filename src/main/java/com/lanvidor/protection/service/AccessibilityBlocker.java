package com.lanvidor.protection.service;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.nav.toast.DenyToast;

import com.lanvidor.youthsecure.config.AppPackages;
import com.lanvidor.youthsecure.util.device.Logger;

import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * Self-protection: while active, a settings-app screen that shows the app label together with one
 * of the configured protected texts (device admin, accessibility service, reset) is left with
 * back and home, and the configured block message is shown.
 */
public class AccessibilityBlocker extends Singleton {
    private static final String TAG = AccessibilityBlocker.class.getSimpleName();

    private boolean debug;
    private boolean active;
    private ServiceConfig config;

    public void setDebug(boolean debug) { this.debug = debug; }

    public void setConfig(ServiceConfig config) { this.config = config; }

    public boolean isActive() { return active; }

    public void activate() { active = true; }

    public void deactivate() { active = false; }

    /** Returns true when the event was blocked. */
    public boolean onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        if (!active || config == null || !config.isEnabled() || event == null
                || !AppPackages.settingsPackage.equals(String.valueOf(event.getPackageName()))) {
            return false;
        }
        StringBuilder texts = new StringBuilder();
        for (CharSequence t : event.getText()) texts.append(t).append('\n');
        collectTexts(event.getSource(), texts);
        String screen = texts.toString();
        if (TextUtils.isEmpty(config.getAppLabel()) || !screen.contains(config.getAppLabel())) {
            return false;
        }
        for (String text : config.getProtectedTexts()) {
            if (!TextUtils.isEmpty(text) && screen.contains(text)) {
                if (debug) Logger.debug(TAG, "blocked: " + text);
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                new DenyToast(new Handler(Looper.getMainLooper()), service).showDenyMessage(config.getMessage());
                return true;
            }
        }
        return false;
    }

    private static void collectTexts(AccessibilityNodeInfo node, StringBuilder out) {
        if (node == null) return;
        if (node.getText() != null) out.append(node.getText()).append('\n');
        if (node.getContentDescription() != null) out.append(node.getContentDescription()).append('\n');
        for (int i = 0; i < node.getChildCount(); i++) collectTexts(node.getChild(i), out);
    }
}
