package com.lanvidor.protection.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin; its policies are in res/xml/device_admin.xml.
 */
public class ProtectionDeviceAdminReceiver extends DeviceAdminReceiver {
}
