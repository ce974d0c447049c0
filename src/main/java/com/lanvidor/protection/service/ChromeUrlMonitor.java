package com.lanvidor.protection.service;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.nav.toast.DenyToast;

import com.lanvidor.youthsecure.config.AppPackages;
import com.lanvidor.youthsecure.model.ItemData;
import com.lanvidor.youthsecure.screening.HarmfulContentChecker;
import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.util.device.Logger;

import java.util.List;

import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * While activated, the URL bar text of Chrome's events goes to HarmfulContentChecker; a harmful
 * answer (8) leaves the page with back and shows DenyToast.
 */
public class ChromeUrlMonitor extends Singleton {
    private static final String TAG = ChromeUrlMonitor.class.getSimpleName();
    private static final int RESULT_HARMFUL = 8;

    private boolean debugLogging;
    private boolean activated;
    private String lastUrl;

    public void setDebugLogging(boolean debugLogging) { this.debugLogging = debugLogging; }

    public void setActivated(boolean activated) { this.activated = activated; }

    public void onAccessibilityEvent(final AccessibilityService service, AccessibilityEvent event) {
        if (!activated || event == null || !AppPackages.chromePackage.equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        AccessibilityNodeInfo root = event.getSource();
        if (root == null) return;
        List<AccessibilityNodeInfo> bars = root.findAccessibilityNodeInfosByViewId(AppPackages.chromePackage + ":id/url_bar");
        if (bars == null || bars.isEmpty() || TextUtils.isEmpty(bars.get(0).getText())) return;
        String url = bars.get(0).getText().toString();
        if (url.equals(lastUrl)) return;
        lastUrl = url;
        if (debugLogging) Logger.debug(TAG, "url: " + url);
        try {
            HarmfulContentChecker checker = Singleton.getInstance(HarmfulContentChecker.class).setContext(service);
            checker.verifyHarmfulUrl(url, true, null, new HarmfulContentChecker.UrlCheckListener() {
                @Override
                public void onUrlCheckResult(String url, int actionType, boolean isCacheResult, ItemData item) {
                    if (actionType == RESULT_HARMFUL) {
                        lastUrl = null;
                        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                        new DenyToast(new Handler(Looper.getMainLooper()), service)
                                .showDenyMessage(service.getString(R.string.block_message_harmful_site));
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
