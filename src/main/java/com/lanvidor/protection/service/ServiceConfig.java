package com.lanvidor.protection.service;

/**
 * What AccessibilityBlocker guards: the app label, the protected screen texts (packageName,
 * className, eventText) and the block messages (tag, message) that MainActivity sets.
 */
public class ServiceConfig {
    private String appLabel;
    private String packageName;
    private String className;
    private String tag;
    private String message;
    private String eventText;
    private boolean enabled;

    public void setAppLabel(String appLabel) { this.appLabel = appLabel; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setClassName(String className) { this.className = className; }

    public void setTag(String tag) { this.tag = tag; }

    public void setMessage(String message) { this.message = message; }

    public void setEventText(String eventText) { this.eventText = eventText; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    String getAppLabel() { return appLabel; }

    String[] getProtectedTexts() { return new String[] { packageName, className, eventText }; }

    String getMessage() { return message; }

    boolean isEnabled() { return enabled; }
}
