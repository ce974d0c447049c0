package com.lanvidor.youthsecure.config;

/**
 * Fields are not final, so reassigning one changes the value for every later reader.
 */
public class AppPackages {
    public static String chromePackage = "com.android.chrome";
    public static String kakaoTalkPackage = "com.kakao.talk";
    public static String linePackage = "jp.naver.line.android";
    public static String messengerPackage = "com.facebook.orca";
    public static String smsPackage = "com.android.mms"; // 기본 문자 메시지함
    public static String samsungMessagingPackage = "com.samsung.android.messaging";
    public static String launcherPackage = "com.lge.launcher3";
    public static String aooniPackage = "net.kernys.aooni";
    public static String settingsPackage = "com.android.settings"; // 설정 페이지
    public static String aooniMainActivity = "net.kernys.aooni.MainParentActivity";
    /**
     * Bare class name with no package prefix, unlike aooniMainActivity.
     */
    public static String chatHistoryActivity = "ChatHistoryActivity";
    public static String appLabel = "좀비고";
}
