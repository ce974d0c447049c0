/*
 * Static helpers that answer questions about the device and the app's environment, and that turn
 * URLs into comparable forms. Most methods stand alone, with a few links. normalizeUrl relies on
 * hasUriScheme, and isUsageAccessGranted relies on hasUsageAccessSettings. Icon sizing relies on
 * getScreenDensity, and the keep-alive start and stop pair uses isServiceRunning and records its
 * state under service_keep_going in the EncryptedPrefs singleton. Most methods catch exceptions,
 * log them and return a fixed default, so callers see false, null or an empty value rather than a
 * thrown error.
 */
package com.lanvidor.youthsecure.util.device;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.lanvidor.youthsecure.date.DateFormatter;
import com.lanvidor.youthsecure.screening.EncryptedPrefs;

import java.net.IDN;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kr.co.pg.lib_android_utils.Build_;
import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * Desc : 앱 관련 함수들을 모아놓은 곳 Utils
 *
 */
public class AppEnvUtils {

    /**
     * Tag passed to Logger calls in this class.
     */
    public static final String TAG = "a";

    /**
     * view activity 존재 유무
     * @param context
     * @param packageName
     * @return
     */
    public static boolean hasViewActivity(Context context, String packageName)
    {
        // True only if the given package has at least one activity that answers ACTION_VIEW for an
        // http URI, i.e. it can open web links. Pinning the intent to packageName keeps other
        // apps' handlers from counting.
        boolean ret = false;
        try {
            Uri uri = Uri.parse("http://developer.android.com/index.html");
            Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            ret = context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
        }
        catch (Exception e) {
            Logger.exception(e);
        }
        catch (Throwable t) {
        }
        return ret;
    }

    /** byte array to hex string */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * byte array to hex string
     * @param bytes
     * @return
     */
    public static String toHexString(byte[] bytes) {
        // Starts empty, so a null array, which throws at bytes.length, yields "" after the
        // exception is logged.
        StringBuilder sb = new StringBuilder();
        try {
            sb = new StringBuilder(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255. The high nibble picks the
                // first digit and the low nibble the second, so {0x0A, (byte)0xFF} gives "0AFF" in
                // uppercase.
                int b = bytes[i] & 0xFF;
                sb.append(HEX_DIGITS[b >> 4]);
                sb.append(HEX_DIGITS[b & 0xF]);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return sb.toString();
    }

    /**
     * 단말에 접근성 설정이 되었는지 여부
     * @param _context
     * @return
     */
    public static boolean isAccessibilityServiceEnabled(Context _context) {
        // Returns true if any entry in the enabled-services setting contains this app's package
        // name; the test is a substring match, not an equality check.
        if(_context==null) return false;

        // Null when no service is enabled, which falls through to false.
        String service = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (service != null) {
            try {
                // The setting lists component names separated by ':', e.g. "pkg/.Svc:other/.X" is
                // split into two entries, and the first matches for package pkg.
                TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
                colonSplitter.setString(service);
                while (colonSplitter.hasNext()) {
                    if (colonSplitter.next().contains(_context.getPackageName()))
                        return true;
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            catch (Throwable t) {
            }
        }
        return false;
    }

    /**
     * data scheme 존재 여부
     * @param uriStr
     * @return
     */
    private static boolean hasUriScheme(String uriStr) {
        if (TextUtils.isEmpty(uriStr))
            return false;

        // Returns false when "://" is missing or a '[' comes before it; such input is treated as
        // an IPv6 literal with no scheme.
        int ipLiteralIndex = uriStr.indexOf('[');
        int schemeSeparatorIndex = uriStr.indexOf("://");

        if (schemeSeparatorIndex < 0 || (ipLiteralIndex >= 0 && schemeSeparatorIndex >= ipLiteralIndex)) {
            return false; // ipv6 address or no scheme specified
        } else {
            String scheme = uriStr.substring(0, schemeSeparatorIndex);
            boolean result = true;
            if (!((scheme.charAt(0) >= 'a' && scheme.charAt(0) <= 'z') || (scheme.charAt(0) >= 'A' && scheme.charAt(0) <= 'Z'))) {
                result = false;
            }
            for (int i = 1; result && i < scheme.length(); i++) {
                char c = scheme.charAt(i);
                if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c == '+') || (c == '-') || (c == '.'))) {
                    result = false;
                }
            }
            return result;
        }
    }

    /**
     * punycode 존재 여부
     * @param _url
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean hasPunycodeLabel(String _url) {
        // True when the IDN.toASCII form has any dot-separated label starting with "xn--", so both
        // input already in punycode and input with non-ASCII labels count. The input needs a dot
        // after its first character. A null input throws at indexOf and is caught, giving false,
        // as does any conversion failure.
        boolean _bRet = false;
        try {
            if (_url.indexOf(".") > 0 && !TextUtils.isEmpty(_url)) {
                String[] urlSplit = IDN.toASCII(_url).split("\\.");
                for(String urlSplitt:urlSplit) {
                    if (urlSplitt.startsWith("xn--")) {
                        _bRet = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.exception(e);
        }
        return _bRet;
    }

    /**
     * Settings.USAGE_ACCESS_SETTINGS 존재 여부
     * @param _context
     * @return
     */
    public static boolean hasUsageAccessSettings(Context _context) {
        // True if some activity answers ACTION_USAGE_ACCESS_SETTINGS, so the usage access screen
        // can be opened; errors give false.
        boolean ret = false;
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            ret = _context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
        }
        catch (Exception e) {
            Logger.exception(e);
        }
        catch (Throwable t) {
        }
        return ret;
    }

    /**
     * App의 설치 날짜 반환
     * @param _context
     * @param _sPackageName 날짜를 얻고자 하는 앱 패키지명
     * @return 설치 날짜 string
     */
    public static String getInstallDate(Context _context, String _sPackageName) {
        // Returns null for an unknown package; only NameNotFoundException is caught, so other
        // exceptions reach the caller.
        String sInstallDate = null;
        long lInstallDate = 0;
        try {
            PackageManager pm = _context.getPackageManager();
            // The result is unused; the call throws NameNotFoundException for an unknown package
            // before getPackageInfo runs.
            pm.getApplicationInfo(_sPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            PackageInfo piResult = pm.getPackageInfo(_sPackageName, 0);
            // firstInstallTime is in milliseconds since the epoch; DateFormatter decides the text
            // form.
            lInstallDate = piResult.firstInstallTime;

            sInstallDate = DateFormatter.formatDate(lInstallDate);
        }
        catch (PackageManager.NameNotFoundException e) {
            Logger.exception(e);

        }
        return sInstallDate;
    }

    /**
     * App의 업데이트 날짜 반환
     * @param _context
     * @param _sPackageName 날짜를 얻고자 하는 앱 패키지 명
     * @return 업데이트 날짜 string
     */
    public static String getUpdateDate(Context _context, String _sPackageName) {
        // Same flow as getInstallDate, but reads lastUpdateTime; it returns null for an unknown
        // package.
        String sUpdateDate = null;
        long lUpdateDate = 0;
        try {
            PackageManager pm = _context.getPackageManager();
            pm.getApplicationInfo(_sPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            PackageInfo piResult = pm.getPackageInfo(_sPackageName, 0);
            lUpdateDate = piResult.lastUpdateTime;

            sUpdateDate = DateFormatter.formatDate(lUpdateDate);
        }
        catch (PackageManager.NameNotFoundException e) {
            Logger.exception(e);
        }

        return sUpdateDate;
    }

    /**
     * 문자열 앞의 http://, https:// 표시를 삭제한다.
     * @param _url 확인하고자 하는 문자열
     * @param _bFullUrl true 일경우 www 표시를 삭제한다.
     * @param _bMobile true 일경우 mobile 표시를 삭제한다.
     * @return url
     */
    public static String stripUrlPrefix(String _url, boolean _bFullUrl, boolean _bMobile) {
        String sUrl = _url;
        if (TextUtils.isEmpty(_url)) {
            return null;
        }
        try {
            if (sUrl.toLowerCase(Locale.getDefault()).startsWith("http://")) {
                sUrl = sUrl.substring(7);
            }
            if (sUrl.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                sUrl = sUrl.substring(8);
            }
            if (_bFullUrl && sUrl.toLowerCase(Locale.getDefault()).startsWith("www.")) {
                sUrl = sUrl.substring(4);
            }
            if (_bMobile && sUrl.toLowerCase(Locale.getDefault()).startsWith("m.")) {
                sUrl = sUrl.substring(2);
            }

        }
        catch (Exception e) {
            Logger.exception(e);
        }
        catch (Throwable t) {
        }
        return sUrl;
    }

    /**
     * Returns the ANDROID_ID secure setting as is; nothing is caught, so a null context throws.
     */
    public static String getAndroidId(Context _context) {
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * URL 정규화 (www. 제거, 호스트 IDN 변환)
     * @param _url URL
     * @param _bKeepMobile false 일경우 mobile 표시를 삭제한다.
     * @param _bNoPath true 일경우 path, query, ref 를 제외한다.
     * @return 정규화된 URL, 실패 시 null
     */
    public static String normalizeUrl(String _url, boolean _bKeepMobile, boolean _bNoPath) {
        // Null or empty input returns null, and so does a MalformedURLException while parsing.
        String sUrl = null;
        if (TextUtils.isEmpty(_url)) {
            return null;
        }
        try {
            String sHost = null;
            String sPath = null;
            String sQuery = null;
            String sRef = null;

            URL url = null;
            if (hasUriScheme(_url)) {
                url = new URL(_url);
            }
            else {
                url = new URL("http://" + _url);
            }
            sHost = url.getHost();
            sPath = url.getPath();
            sQuery = url.getQuery();
            sRef = url.getRef();

            if (sHost.toLowerCase(Locale.getDefault()).startsWith("www.")) {
                sHost = sHost.substring(4);
            }
            if (!_bKeepMobile && sHost.toLowerCase(Locale.getDefault()).startsWith("m.")) {
                sHost = sHost.substring(2);
            }

            if (!TextUtils.isEmpty(sHost)) {
                // IDN.toUnicode turns punycode labels into Unicode, so the host matches its
                // displayed form; an empty host gives "".
                sUrl = IDN.toUnicode(sHost);
            }
            else {
                sUrl = "";
            }
            if (!_bNoPath) {
                sUrl += (TextUtils.isEmpty(sPath) ? "" : sPath);
                sUrl += (TextUtils.isEmpty(sQuery) ? "" : "?" + sQuery);
                sUrl += (TextUtils.isEmpty(sRef) ? "" : "#" + sRef);
            }
        }
        catch (Exception e) {
            Logger.exception(e);
            return null;
        }
        catch (Throwable t) {
        }
        return sUrl;
    }

    public static Bitmap getNotificationIcon(Context context, int _resId) {
        Bitmap bResized = null;
        Drawable dIcon = context.getResources().getDrawable(_resId);

        if (dIcon == null) {
            return bResized;
        }
        Bitmap bIcon = BitmapUtils.drawableToBitmap(dIcon);
        // Switches on the exact densityDpi value, so only the named buckets match. For example,
        // 480 dpi (XXHIGH) gives a 144-pixel icon and 240 dpi (HIGH) gives 72. A value between
        // buckets, such as 420, falls to the 96 default.
        switch (getScreenDensity(context)) {
            case DisplayMetrics.DENSITY_LOW:
                bResized = BitmapUtils.resizeBitmap(bIcon, 36);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                bResized = BitmapUtils.resizeBitmap(bIcon, 48);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                bResized = BitmapUtils.resizeBitmap(bIcon, 72);
                break;
            case DisplayMetrics.DENSITY_TV:
                bResized = BitmapUtils.resizeBitmap(bIcon, 64);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                bResized = BitmapUtils.resizeBitmap(bIcon, 96);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                bResized = BitmapUtils.resizeBitmap(bIcon, 144);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                bResized = BitmapUtils.resizeBitmap(bIcon, 192);
                break;
            default:
                bResized = BitmapUtils.resizeBitmap(bIcon, 96);
                break;
        }
        Logger.debug(TAG, "getNotificationIcon/bResized size= " + bResized.getHeight() + " " + bResized.getWidth());
        return bResized;
    }

    public static int getScreenDensity(Context _context) {
        // Width and height are only logged; the return value is densityDpi, the number
        // getNotificationIcon switches on.
        Display display = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Logger.verbose(TAG, "w:" + display.getWidth());
        Logger.verbose(TAG, "h:" + display.getHeight());
        Logger.verbose(TAG, "DPI:" + _context.getResources().getDisplayMetrics().densityDpi);
        return _context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Reads two hex digits per byte, high digit first, in either case, so "0aFF" gives {0x0A,
     * (byte)0xFF}.
     */
    public static byte[] hexToBytes(String str) { // HEX string to byte array
        byte[] bytes = null;
        try {
            int len = str.length();
            bytes = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                // Character.digit yields -1 for a non-hex character, and that value enters the
                // arithmetic as is, e.g. "G0" gives (byte)0xF0. With odd length, the final
                // charAt(i + 1) throws; the exception is logged and the array is returned with its
                // last byte still 0. Null input returns null.
                bytes[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
            }
        }
        catch (Exception e) {
            Logger.exception(e);
        }
        return bytes;
    }

    /**
     * 앱의 접근성 서비스가 활성화 되었는지 여부 (예외 발생 시 true)
     * @param _context
     * @return
     */
    public static boolean isAccessibilityServiceActive(Context _context) {
        // Starts false; the catch returns true instead, as the header says.
        boolean isEnable = false;
        try {
            AccessibilityManager aManger = (AccessibilityManager) _context.getSystemService(Context.ACCESSIBILITY_SERVICE);

            String className = null;
            // Looks among installed services for this app's own entry: an id that contains the
            // package name but is not exactly equal to it, such as "pkg/.Svc".
            for (AccessibilityServiceInfo service : aManger.getInstalledAccessibilityServiceList()) {
                if (service.getId().contains(_context.getPackageName()) && !service.getId().equals(_context.getPackageName())) {
                    className = service.getId();
                    break;
                }
            }
            // The result is true only if that id is in the enabled list; -1 asks for every
            // feedback type.
            for (AccessibilityServiceInfo service : aManger.getEnabledAccessibilityServiceList(-1)) {
                // If no installed id matched, className is still null here; with any enabled
                // service present, this comparison throws and the catch returns true.
                if (className.equals(service.getId())) {
                    isEnable = true;
                    break;
                }
            }
            if (!isEnable) {
                // The settings-based check runs only so it can be logged; it does not change the
                // result.
                boolean checkAccessibility = isAccessibilityServiceEnabled(_context);
                Logger.debug(TAG, "getEnabledAccessibilityServiceList/isEnable: " + isEnable + " checkAccessibility= " + checkAccessibility);
            }
        }
        catch (Exception e) {
            Logger.exception(e);
            return true;
        }
        return isEnable;
    }

    public static boolean isG710Device() {
        boolean bRet = false;
        try {
            String sModel = "";
            // Spaces are removed before the substring test, so a model written "X G710 N" still
            // matches; a null model gives false.
            if (Build_.getModel() != null) {
                sModel = Build_.getModel().replace(" ", "");
            }

            if (sModel.contains("G710")) {
                bRet = true;
            }
        }
        catch (Exception e) {
            Logger.exception(e);
        }
        return bRet;
    }

    public static boolean isP610OrT733Device() {
        boolean bRet = false;
        try {
            // Same test as isG710Device, passing if either of the two model codes appears.
            String sModel = "";
            if (Build_.getModel() != null) {
                sModel = Build_.getModel().replace(" ", "");
            }

            if (sModel.contains("P610") || sModel.contains("T733")) {
                bRet = true;
            }
        }
        catch (Exception e) {
            Logger.exception(e);
        }
        return bRet;
    }


    public static boolean isDefaultLauncher(Context _context, String _sPkg) {
        boolean bRet = false;
        try {
            PackageManager packageManager = _context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Resolves the HOME intent to the activity the system would launch and compares its
            // package with _sPkg, ignoring case. A null resolve result throws at activityInfo, is
            // logged and gives false; an empty _sPkg also gives false.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String sDefaultLauncherPackageName = resolveInfo.activityInfo.packageName;
            if (!TextUtils.isEmpty(_sPkg) && !TextUtils.isEmpty(sDefaultLauncherPackageName)) {
                if (_sPkg.equalsIgnoreCase(sDefaultLauncherPackageName)) {
                    bRet = true;
                }
            }
        }
        catch (Exception e) {
            Logger.exception(e);
        }
        return bRet;
    }

    public static boolean isNetworkConnected(Context _context) {
        // True if any of the mobile, Wi-Fi or WiMAX networks reports connected. A type the device
        // lacks comes back null and counts as not connected. The split on mobile only avoids
        // dereferencing null; both branches test the same links.
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        boolean isWimaxConnected = false;
        if (wimax != null) {
            isWimaxConnected = wimax.isConnected();
        }

        if (mobile != null) {
            if (mobile.isConnected() || (wifi != null && wifi.isConnected()) || isWimaxConnected) {
                return true;
            }
        }
        else if ((wifi != null && wifi.isConnected()) || isWimaxConnected) {
            return true;
        }
        return false;
    }

    public static boolean isServiceRunning(Context _context, Class<?> _services) {
        ActivityManager manager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every service ActivityManager reports; a
        // null _services throws here, since nothing is caught.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (_services.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 사용 기록 접근 권한 여부 (확인할 수 없는 경우 true, 예외 발생 시 false)
     * @param _context
     * @return
     */
    public static boolean isUsageAccessGranted(Context _context) {
        // Starts true, so cases the method cannot judge count as granted. These are Android below
        // API 21, a null process list or one with three or more entries, and a device with no
        // usage access settings screen.
        boolean ret = true;
        try {
            if (Build.VERSION.SDK_INT < 21) {
                return ret;
            }
            List<ActivityManager.RunningAppProcessInfo> runningProcs = ((ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            // Usage stats are probed only when fewer than three running processes are visible.
            // Example: one process is visible, the settings screen exists, and a query over the
            // past year returns no stats, so the result is false; any stats give true.
            if (runningProcs != null && runningProcs.size() < 3) {
                if (!hasUsageAccessSettings(_context)) {
                    return ret;
                }
                else {
                    UsageStatsManager stats = (UsageStatsManager) _context.getSystemService(Context.USAGE_STATS_SERVICE);
                    Calendar cal = Calendar.getInstance();
                    long end = cal.getTimeInMillis();
                    cal.add(Calendar.YEAR, -1);
                    long start = cal.getTimeInMillis();
                    List<UsageStats> statsList = stats.queryUsageStats(UsageStatsManager.INTERVAL_BEST, start, end);

                    ret = !statsList.isEmpty();
                }
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            // Exceptions and other Throwables give false, unlike the undecidable cases above,
            // which give true.
            Logger.exception(e);
            return false;
        }
        catch (Throwable t) {
            return false;
        }
        return ret;
    }

    public static boolean startKeepAliveService(Context _context, Class<?> _serviceClassName) {
        boolean ret = false;
        try {
            // Starts the service only if it is not already listed as running. From Android O,
            // startForegroundService is used, and the service must then call startForeground
            // within the system's time limit.
            if (!isServiceRunning(_context, _serviceClassName)) {
                Intent i = new Intent(_context, _serviceClassName);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    _context.startService(i);
                }
                else {
                    _context.startForegroundService(i);
                }
            }
            EncryptedPrefs encryptedPrefs = Singleton.getInstance(EncryptedPrefs.class);
            // The singleton is given this context before the flag is written.
            encryptedPrefs.setContext(_context);
            // Written as TRUE even if the service was already running, and the method then returns
            // true; stopKeepAliveService writes FALSE under the same key.
            encryptedPrefs.putValue("service_keep_going", Boolean.TRUE);
            ret = true;
        }
        catch (Exception e) {
            Logger.exception(e);
        }
        return ret;
    }

    public static boolean stopKeepAliveService(Context _context, Class<?> _serviceClassName) {
        boolean ret = false;
        try {
            // Stops the service only if it is running, then writes FALSE under service_keep_going.
            // Unlike the start method, it does not call setContext first.
            if (isServiceRunning(_context, _serviceClassName)) {
                _context.stopService(new Intent(_context, _serviceClassName));
            }

            EncryptedPrefs encryptedPrefs = Singleton.getInstance(EncryptedPrefs.class);
            encryptedPrefs.putValue("service_keep_going", Boolean.FALSE);
            ret = true;
        }
        catch (Exception e) {
        }
        // Exceptions are swallowed without logging, and the result is then false.
        return ret;
    }

}
