package com.lanvidor.youthsecure.ui.common;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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

import com.lanvidor.youthsecure.R;
import com.lanvidor.youthsecure.common.AppPolicy;
import com.lanvidor.youthsecure.manager.PrefManager;

import java.net.IDN;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.pg.lib_android_utils.Build_;

public class CommonUtil {
    public static final String TAG = CommonUtil.class.getSimpleName();

    private static final char[] hexchar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};


    /**
     * 서비스 실행 중인지 여부를 반환한다.
     *
     * @param _context
     * @param _class = 확인할 서비스 클래스
     * @return
     */
    public static boolean isServiceRunning(android.content.Context _context,
                                           Class<?> _class) {
        boolean isAlive = false;

        /**
         * 현재 설치된 서비스 중 동작 중인 서비스를 가져온다.
         */
        ActivityManager am = (ActivityManager) _context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; a match is by full class name only,
        // not by process.
        List<ActivityManager.RunningServiceInfo> rs = am
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo r : rs) {
            /**
             * 현재 실행 중인지 여부 체크
             */
            if (_class.getName().equals(r.service.getClassName())) {
                isAlive = true;
                break;
            }
        } //end for

        return isAlive;
    }

    public static boolean startForegroundService(Context context, Class<?> serviceClass) {
        try {
            // 서비스 중복 체크
            boolean isAliveService = isServiceRunning(context, serviceClass);

            // 실행을 요청한 서비스가 실행중인 상태 아닌경우
            if (!isAliveService) {
                Intent mIntent = new Intent(context, serviceClass);
                // startForegroundService exists only from Android O; below it a plain startService
                // is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    context.startService(mIntent);
                } else {
                    context.startForegroundService(mIntent);
                }
            }

            // 서비스 구동 상태를 저장한다
            PrefManager prefManager = PrefManager.getInstance(PrefManager.class).setContext(context);
            prefManager.put("service_keep_going", true);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static boolean stopService(Context context, Class<?> serviceClass) {
        try {
            // 서비스 중복 체크
            boolean isAliveService = isServiceRunning(context, serviceClass);

            // 종료를 요청한 서비스가 실행중인 경우
            if (isAliveService) {
                Intent mIntent = new Intent(context, serviceClass);
                context.stopService(mIntent);
            }

            // 서비스 구동 상태를 저장한다
            PrefManager prefManager = PrefManager.getInstance(PrefManager.class);
            // The flag is cleared even if the service was not running.
            prefManager.put("service_keep_going", false);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Byte Array를 Hex String으로 변환한다.
     *
     * @param b
     * @return
     */
    public static String byteArrayToHexString(byte b[]) {
        StringBuilder s = new StringBuilder();
        try {
            // A null array throws on b.length, is logged, and an empty string is returned; an
            // empty array also gives "".
            s = new StringBuilder(b.length * 2);

            for (int i = 0; i < b.length; i++) {
                // Masking with 0xff turns a negative byte into 0..255, so both indexes stay within
                // 0..15; for example -1 becomes 255 and yields "FF".
                int v = b[i] & 0xff;
                s.append(hexchar[v >> 4]);
                s.append(hexchar[v & 0xf]);
            }
        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return s.toString();
    }

    /**
     * Hex String을 Byte Array로 변환한다.
     *
     * @param s
     * @return
     */
    public static byte[] hexStringtoByteArray(String s) {
        byte[] data = null;
        try {
            int len = s.length();

            data = new byte[len / 2];
            // With an odd length the last charAt(i + 1) throws; the exception is logged and the
            // len / 2 array is returned with the bytes filled so far.
            for (int i = 0; i < len; i += 2) {
                // Each pair of characters makes one byte: "1A" gives 1 << 4 plus 10 = 26.
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }
        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return data;
    }

    /**
     * getNotificationIcon
     * # Notification 아이콘을 화면 DPI에 맞는 크기로 변환
     * #ldpi(120dpi)    - 36 x 36(pixel)
     * #mdpi(160dpi)    - 48 x 48(pixel)
     * #tvdpi(213dpi)   - 64 x 64(pixel)
     * #hdpi(240dpi)    - 72 x 72(pixel)
     * #xhdpi(320dpi)   - 96 x 96(pixel)
     * #xxhdpi(480dpi)  - 144 x 144(pixel)
     * #xxxhdpi(640dpi) - 192 x 192(pixel)
     * #그 외           - 96 x 96(pixel)
     *
     * @param context
     * @param drawable_id
     * @return Bitmap
     */
    public static Bitmap getNotificationIcon(Context context, int drawable_id) {

        // Notification icon은 앱 drawable에서 생성
        Drawable d = context.getResources().getDrawable(drawable_id);
        if (d == null) return null;
        Bitmap bSource = ImageUtil.drawableToBitmap(d);

        // 기기 DPI별 픽셀 크기로 변환
        Bitmap bResized;
        switch (getScreenDpi(context)) {
            case DisplayMetrics.DENSITY_XXHIGH:
                bResized = ImageUtil.resizeBitmapImage(bSource, 144);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                bResized = ImageUtil.resizeBitmapImage(bSource, 96);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                bResized = ImageUtil.resizeBitmapImage(bSource, 72);
                break;
            case DisplayMetrics.DENSITY_TV:
                bResized = ImageUtil.resizeBitmapImage(bSource, 64);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                bResized = ImageUtil.resizeBitmapImage(bSource, 48);
                break;
            case DisplayMetrics.DENSITY_LOW:
                bResized = ImageUtil.resizeBitmapImage(bSource, 36);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                bResized = ImageUtil.resizeBitmapImage(bSource, 192);
                break;
            default:
                // Densities between the named buckets, such as 420 or 560, fall to 96 pixels.
                bResized = ImageUtil.resizeBitmapImage(bSource, 96);
        }

        LogUtil.e(TAG,"getNotificationIcon/bResized size= "+ bResized.getHeight()+" "+bResized.getWidth());
        return bResized;

    }

    /**
     * ScreenDPI(Density-independent pixels)를 획득한다.
     *
     * @param context
     * @return int DPI 값
     */
    public static int getScreenDpi(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        LogUtil.d(TAG, "w:" + display.getWidth());
        LogUtil.d(TAG, "h:" + display.getHeight());
        LogUtil.d(TAG, "DPI:" + context.getResources().getDisplayMetrics().densityDpi);
        // Returns densityDpi, e.g. 160 for mdpi or 480 for xxhdpi, which the switch in
        // getNotificationIcon matches against.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * blockBrowserCheck
     * # 지정한 패키지가 HTTP 링크를 처리할 수 있는 앱(브라우저)인지 확인
     *
     * @param context
     * @param packageName
     * @return boolean
     */
    public static boolean blockBrowserCheck(Context context, String packageName) {
        boolean returnValue = false;
        try {
            // Find all activities of the package capable of handling HTTP links
            Uri u = Uri.parse("http://developer.android.com/index.html");
            Intent sendIntent = new Intent();
            // Restricting the intent to the package means only that package's activities are
            // counted; any exception yields false.
            sendIntent.setPackage(packageName);
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(u);

            // If the size of the list is 0, no Activities were
            // able to handle the "sendIntent".
            List<ResolveInfo> resInfo = context.getPackageManager()
                    .queryIntentActivities(
                            sendIntent,
                            0);

            int size = resInfo.size();
            if (size > 0) {
                returnValue = true;
            }

        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return returnValue;
    }

    /**
     * isDeviceModelG7
     * # G7+ (G710) 모델인지 확인
     *
     * @return boolean
     */
    public static boolean isDeviceModelG7() {
        boolean result = false;
        try {
            // Spaces are removed before the substring match, so a model string with a space inside
            // the number also matches.
            String strDeviceModel = Build_.getModel() != null ? Build_.getModel().replace(" ", "") : ""; // 모델설정
            if (strDeviceModel.contains("G710")) {
                result = true;
            }
        } catch (Exception e) {
            LogUtil.ex(e);
        }
        return result;
    }

    /**
     * 모델명에 P610 또는 T733이 포함된 기기인지 확인
     *
     * @return
     */
    public static boolean isDeviceModelGalaxyTabS6Lite() {
        boolean result = false;
        try {
            String strDeviceModel = Build_.getModel() != null ? Build_.getModel().replace(" ", "") : ""; // 모델설정
            if (strDeviceModel.contains("P610") || strDeviceModel.contains("T733")) {
                result = true;
            }
        } catch (Exception e) {
            LogUtil.ex(e);
        }
        return result;
    }

    /**
     * 사용자가 입력한 Url에서 http:// 또는 https:// 또는 www. 또는 m.을 삭제해서 돌려준다.
     *
     * @param inputUrl
     * @param isDeleteWWW
     * @param isDeleteM
     * @return
     */
    public static String getCheckUrl(String inputUrl, boolean isDeleteWWW, boolean isDeleteM) {
        if (TextUtils.isEmpty(inputUrl)) {
            // Null or empty input returns null, not the input.
            return null;
        }

        String checkUrl = inputUrl;
        try {
            // "http://" 삭제
            if (checkUrl.toLowerCase(Locale.getDefault()).startsWith("http://")) {
                checkUrl = checkUrl.substring(7);
            }

            // "https://" 삭제
            if (checkUrl.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                checkUrl = checkUrl.substring(8);
            }

            // "www." 삭제
            if (isDeleteWWW && checkUrl.toLowerCase(Locale.getDefault()).startsWith("www.")) {
                checkUrl = checkUrl.substring(4);
            }

            // "m." 삭제
            if (isDeleteM && checkUrl.toLowerCase(Locale.getDefault()).startsWith("m.")) {
                checkUrl = checkUrl.substring(2);
            }
        } catch (Exception e) {
            LogUtil.ex(e);
        }
        return checkUrl;
    }

    /**
     * Punny Code 의 유무
     *
     * @param strCheckString
     * @return boolean
     */
    public static boolean checkPunnyCode(String strCheckString) {
        boolean rtnBool = false;
        try {
            // 도메인 형태("."포함)인 경우만 체크
            boolean isCheckNeeded = strCheckString.indexOf(".") > 0;
            if (!(isCheckNeeded && !TextUtils.isEmpty(strCheckString))) return rtnBool;

            // ASCII(punycode)로 변환
            String str = IDN.toASCII(strCheckString);

            // Check if punycode is included
            String[] labels = str.split("\\.");
            int arrLength = labels.length;
            for (int i = 0; i < arrLength; i++) {
                // Contains punnycode?
                if (labels[i].startsWith("xn--")) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return rtnBool;

    }

    /**
     * isAccessibilityEnabled
     * #접근성 서비스 활성화 여부 (예외 발생 시 true)
     *
     * @param context
     * @return boolean
     */
    public static boolean isAccessibilityEnabled(Context context) {
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            String serviceId = null;
            boolean isEnable = false;
            List<AccessibilityServiceInfo> runningServices = am.getInstalledAccessibilityServiceList();
            for (AccessibilityServiceInfo service : runningServices) {
                // Accessibility service ids have the form "package/class", so this picks this
                // app's own service and skips an entry equal to the bare package name.
                if (service.getId().contains(context.getPackageName()) && !service.getId().equals(context.getPackageName())) {
                    serviceId = service.getId();
                    break;
                }
            }
            runningServices = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            for (AccessibilityServiceInfo service : runningServices) {
                // If no service of this package was found, serviceId is still null; with any
                // enabled service in the list this comparison throws, and the catch below returns
                // true.
                if (serviceId.equals(service.getId())) {
                    isEnable = true;
                    break;
                }
            }

            if (!isEnable) {
                // checkAccessibility is evaluated only to be written to the log; it does not
                // change the result.
                LogUtil.e(TAG, "getEnabledAccessibilityServiceList/isEnable: " + isEnable + " checkAccessibility= " + checkAccessibility(context));

            }
            return isEnable;
        } catch (Exception e) {
            LogUtil.ex(e);
            // Any failure is reported as enabled, as the method comment states.
            return true;
        }
    }

    /**
     * checkAccessibility
     * # 설정의 활성화된 접근성 서비스 목록에 앱 패키지가 포함되어 있는지 확인
     *
     * @param _context
     * @return boolean
     */
    public static boolean checkAccessibility(Context _context) {
        boolean returnValue = false;
        // Context Null일경우 Reject
        if (_context == null) return returnValue;

        // Check accessibility settings
        String settingValue = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (settingValue != null) {
            try {
                TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
                mStringColonSplitter.setString(settingValue);

                while (mStringColonSplitter.hasNext()) {
                    String accessabilityService = mStringColonSplitter.next();

                    // The setting is a ':'-separated list of component names; a partial match on
                    // the package name is enough.
                    if (accessabilityService.contains(_context.getPackageName())) {
                        returnValue = true;
                    }
                }
            } catch (Exception e) {
                LogUtil.ex(e);
            }
        }
        return returnValue;
    }

    /**
     * isUsageActivation
     * # 사용 기록 접근 권한 활성화 여부
     *
     * @param context
     * @return boolean
     */
    public static boolean isUsageActivation(Context context) {

        boolean isActivation = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ArrayList<ActivityManager.RunningAppProcessInfo> processList = (ArrayList<ActivityManager.RunningAppProcessInfo>) am.getRunningAppProcesses();
                // Fewer than 3 visible processes is the case the code treats as other apps'
                // processes being hidden; with 3 or more, access counts as active without querying
                // usage stats.
                if (processList != null && processList.size() < 3) {

                    if(checkUsageAppSettingMenu(context)) {
                        // The service is looked up by its string name "usagestats".
                        UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
                        Calendar calendar = Calendar.getInstance();
                        long endTime = calendar.getTimeInMillis();
                        // One year back from now gives a wide window, so any granted access should
                        // return at least one entry.
                        calendar.add(Calendar.YEAR, -1); // 1년 전부터 조회
                        long startTime = calendar.getTimeInMillis();
                        List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, startTime, endTime);
                        // 권한이 없으면 조회 결과가 비어 있음
                        if(!appList.isEmpty()){
                            isActivation = true;
                        }

                    }else{
                        isActivation = true; // 사용 기록 접근 설정 메뉴가 없는 기기
                    }

                } else {
                    isActivation = true; // 다른 앱 프로세스가 조회되는 경우
                }
            } else {
                // Below Lollipop there is no usage access permission, so it counts as active.
                isActivation = true;
            }
        } catch (Exception e) {
            // An exception leaves isActivation false.
            LogUtil.ex(e);
        }
        return isActivation;
    }


    /**
     * checkUsageAppSettingMenu
     * # 사용 기록 접근 설정 메뉴(화면)가 있는지 확인
     *
     * @param mContext
     * @return boolean
     */
    public static boolean checkUsageAppSettingMenu(Context mContext) {
        boolean returnValue = false;
        try {
            // Find activities handling the usage access settings
            Intent sendIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);

            // If the size of the list is 0, no Activities were
            // able to handle the "sendIntent".
            List<ResolveInfo> resInfo = mContext.getPackageManager()
                    .queryIntentActivities(
                            sendIntent,
                            0);

            int size = resInfo.size();
            if (size > 0) {
                returnValue = true;
            }

        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return returnValue;


    }

    /**
     * 프리로드 앱인지 체크
     *
     * @param _context
     * @param _packageName
     * @return 프리로드 앱:true
     */
    public static boolean isPreloadApp(Context _context, String _packageName) {
        boolean isPreloadApp = false;
        ApplicationInfo appInfo = null;
        String packageName = null;
        if (_context == null || TextUtils.isEmpty(_packageName))
            return isPreloadApp;
        packageName = _packageName;

        try {
            try {
                appInfo = _context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    isPreloadApp = true;
                }
            } catch (PackageManager.NameNotFoundException nnfe) {
                LogUtil.ex(nnfe);
            }

            // These package names count as preloaded whatever the FLAG_SYSTEM lookup above found.
            if ("android".equals(packageName)) {
                isPreloadApp = true;
            } else if ("com.android.systemui.recentsactivity".equals(packageName)) {
                isPreloadApp = true;
            } else if ("com.android.systemui".equals(packageName)) {
                isPreloadApp = true;
            } else if ("com.google.android.gms.ui".equals(packageName)) {
                isPreloadApp = true;
            } else if (packageName.equalsIgnoreCase("com.google.android.tts")) {
                isPreloadApp = true;
            } else if ("com.google.android.instantapps.supervisor".equals(packageName)) {
                isPreloadApp = true;
            }
            // For a package that is not found, this second lookup throws again; the outer catch
            // keeps the value already set by the name list.
            String appName = (String) _context.getPackageManager().getApplicationLabel(
                    _context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES));

            if (isPreloadApp) {
                LogUtil.i(TAG, "isPreloadApp/" + "appName= " + appName + " packageName= " + packageName + " flags=" + appInfo.flags + " " + isPreloadApp);
            } else {
                LogUtil.d(TAG, "isPreloadApp/" + "appName= " + appName + " packageName= " + packageName + " flags=" + appInfo.flags + " " + isPreloadApp);
            }

        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return isPreloadApp;
    }

    /**
     * isMustManageApp
     * # 시스템 예외 앱 목록(array_systemapp_exception)에 포함된 앱인지 확인
     *
     * @param context
     * @param packageName
     * @return boolean
     */
    public static boolean isMustManageApp(Context context, String packageName) {
        boolean must = false;
        String[] systemExceptionApp = context.getResources().getStringArray(R.array.array_systemapp_exception);

        // Only a package name equal to a listed name matches; a null packageName matches none.
        if (Arrays.asList(systemExceptionApp).contains(packageName)) {
            must = true;
        }
        return must;
    }

    /**
     * 핸드폰 번호 형식을 체크한다.
     *
     * @param cellphoneNumber
     * @return
     */
    public static boolean isValidCellPhoneNumber(String cellphoneNumber) {
        boolean returnValue = false;
        // Accepts a 010 to 019 prefix, a 3 or 4 digit middle and 4 final digits, with '-', spaces
        // or a ')' after the prefix; for example "010-1234-5678" and "0101234567" match. A null
        // argument throws.
        String regex = "^\\s*(010|011|012|013|014|015|016|017|018|019)(-|\\)|\\s)*(\\d{3,4})(-|\\s)*(\\d{4})\\s*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(cellphoneNumber);
        if (m.matches()) returnValue = true;
        return returnValue;
    }

    /**
     * isLauncher
     *
     * @param _context   context
     * @param _targetPkg pkg name
     * @return boolean (true : 기본 홈 런처)
     */
    public static boolean isLauncher(Context _context, String _targetPkg) {
        boolean rtnBool = false;
        try {
            PackageManager localPackageManager = _context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // If no home activity resolves, the null result throws, is logged, and false is
            // returned; the package comparison ignores case.
            String str = localPackageManager.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            if (!TextUtils.isEmpty(_targetPkg) && !TextUtils.isEmpty(str)) {
                if (_targetPkg.equalsIgnoreCase(str)) {
                    if (_targetPkg.equalsIgnoreCase(str))
                        rtnBool = true;

                }
            }
        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return rtnBool;

    }

    /**
     * 사용자가 입력한 Url 에서 www. prefix를 삭제하고(isPortal이 false이면 m. prefix도 삭제)
     * Host를 유니코드로 변환한다. getHost가 false이면 Path / Query / Ref를 붙여 돌려준다.
     *
     * @param paramUrl
     * @param isPortal
     * @param getHost
     * @return
     */
    public static String getHostUrlToLowerCase(String paramUrl, boolean isPortal, boolean getHost) {
        if (TextUtils.isEmpty(paramUrl)) {
            return null;
        }

        try {
            String strHost = null;
            String strPath = null;
            String strQuery = null;
            String strRef = null;
            URL strUrl;
            StringBuilder sb = new StringBuilder();
            boolean hasProtocol = checkProtocol(paramUrl);
            if (hasProtocol) {
                strUrl = new URL(paramUrl);
            } else {
                strUrl = new URL("http://" + paramUrl);
            }

            strHost = strUrl.getHost();
            strPath = strUrl.getPath();
            strQuery = strUrl.getQuery();
            strRef = strUrl.getRef();

            // www. 삭제
            if (strHost.toLowerCase(Locale.getDefault()).startsWith("www.")) {
                strHost = strHost.substring(4);

            }

            if (!isPortal && strHost.toLowerCase(Locale.getDefault()).startsWith("m.")) {
                strHost = strHost.substring(2);

            }

            // 빈값에 대한 예외처리 & 결과 리턴
            sb.append(TextUtils.isEmpty(strHost) ? "" : IDN.toUnicode(strHost));
            if (!getHost) {
                sb.append(TextUtils.isEmpty(strPath) ? "" : strPath)
                        .append(TextUtils.isEmpty(strQuery) ? "" : "?" + strQuery)
                        .append(TextUtils.isEmpty(strRef) ? "" : "#" + strRef);
            }
            return sb.toString();

        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return null;
    }


    private static boolean checkProtocol(String spec) {
        if (TextUtils.isEmpty(spec)) return false;
        int index = spec.indexOf("://");
        int startIPv6Addr = spec.indexOf('[');
        boolean valid = false;
        // A "://" counts as the scheme separator only when no '[' occurs before it, so a colon
        // inside a bracketed IPv6 literal, or a host's ":port", does not make the text look like
        // it has a scheme.
        if ((index >= 0) && (
                (startIPv6Addr == -1)
                        || // IPv6 주소가 없거나
                        (index < startIPv6Addr))         // '://'가 '[' 보다 앞에 있는 경우
        ) {
            // scheme = alpha *( alpha | digit | "+" | "-" | "." )
            String protocol = spec.substring(0, index);
            char c = protocol.charAt(0);
            // The scheme must start with an ASCII letter and continue with letters, digits, '+',
            // '-' or '.'; for example "https" passes while "1abc" and "a_b" do not.
            valid = (('a' <= c) && (c <= 'z')) || (('A' <= c) && (c <= 'Z'));

            for (int i = 1; valid && (i < protocol.length()); i++) {
                c = protocol.charAt(i);
                valid =
                        (('a' <= c) && (c <= 'z') || ('A' <= c) && (c <= 'Z'))
                                || (('0' <= c) && (c <= '9'))
                                || (c == '+') || (c == '-') || (c == '.');
            }
        }
        return valid;
    }

    /**
     * [ 날짜 문자열 얻어오기, time이 0이면 현재 날짜 ]
     *
     * @param toDayTime time
     * @return date yyyy-MM-dd format
     */
    public static String getDate(long toDayTime) {

        Date toDay;
        // Zero means the current time; the format uses the default time zone and a new formatter
        // per call.
        if (toDayTime == 0) {
            toDay = new Date();
        } else {
            toDay = new Date(toDayTime);
        }

        // date format change
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        String strTime = date.format(toDay);
        return strTime;
    }

    /**
     * sha256 해시 처리
     *
     * @param str
     * @return
     */
    public static String sha256(String str) {
        String SHA = null;

        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset; a null str throws past the catch, which
            // handles only NoSuchAlgorithmException.
            sh.update(str.getBytes());
            byte byteData[] = sh.digest();
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 and dropping the first digit keeps leading zeros: byte 0x0a gives
                // 266, "10a", then "0a". The result is 64 lowercase hex characters.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            SHA = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            SHA = null;
        }

        return SHA;
    }

    public static String[] getAppList(Context context) {
        PackageManager pkgMgr = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mApps = pkgMgr.queryIntentActivities(mainIntent, 0);
        ResolveInfo resolveInfo;
        String[] arrayPkgNames = new String[mApps.size()];
        // One entry per launcher activity, sorted by display label, so a package with several
        // launcher activities appears more than once.
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pkgMgr));

        for (int i = 0; i < mApps.size(); i++) {
            resolveInfo = mApps.get(i);
            arrayPkgNames[i] = resolveInfo.activityInfo.packageName;
        }

        return arrayPkgNames;
    }

    /**
     * [ 걸음 센서를 지원하는 단말 판별 ]
     *
     * @param _context
     * @return
     * true: 지원하는 기기, false:지원하지 않는 기기
     */
    public static boolean isSupportedSensor(Context _context) {
        // Starts as true, so an exception while reading the sensors still reports the device as
        // supported.
        boolean isSupported = true;

        Sensor mStepDetector = null;    // 걸음 감지 센서
        Sensor mStepCount = null;        // 걸음 수 센서(부팅 이후 누적)

        SensorManager mSensorManager = null;

        // get main sensor manager
        try {
            mSensorManager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);

            if (mSensorManager != null) {
                mStepDetector = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                mStepCount = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            }

            // Both the step detector and the step counter must exist; either one alone is reported
            // as unsupported.
            if (mSensorManager == null || mStepDetector == null || mStepCount == null)
                isSupported = false;
        } catch (Exception e) {
            LogUtil.ex(e);
        }

        return isSupported;
    }

    /**
     * getDeviceSsaid()
     * # 기기 SSAID(ANDROID_ID) 반환
     *
     * @param context
     * @return String
     */
    public static String getDeviceSsaid(Context context) {

        // May be null if the setting is not present.
        String ssaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ssaid;
    }

    /**
     * get install datetime
     *
     * @param context
     * @param packageName
     * @return AppPolicy.getDateTime 형식의 설치 일시
     */
    public static String getAppInstallDate(Context context,String packageName) {
        String installDate = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);

            // Returns null when the package is not found.
            installDate = AppPolicy.getDateTime(pi.firstInstallTime);

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.ex(e);
        }

        return installDate;
    }

    /**
     * get update datetime
     *
     * @param context
     * @param packageName
     * @return AppPolicy.getDateTime 형식의 업데이트 일시
     */
    public static String getAppUpdateDate(Context context,String packageName) {
        String updateDate = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);

            updateDate = AppPolicy.getDateTime(pi.lastUpdateTime);

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.ex(e);
        }

        return updateDate;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // mobile
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);     // wifi
        // WiMAX, wifi and mobile may be absent on a device and give null, so each is checked before use.
        NetworkInfo wimax = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        boolean bwimax = false;
        if (wimax != null) {
            bwimax = wimax.isConnected();
        }

        if (mobile != null) {
            if (mobile.isConnected() || (wifi != null && wifi.isConnected()) || bwimax) {
                return true;
            }
        } else {
            if ((wifi != null && wifi.isConnected()) || bwimax) {
                return true;
            }
        }

        return false;
    }

}
