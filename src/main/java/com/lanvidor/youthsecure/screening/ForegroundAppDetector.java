/*
 * Finds the app in front of the user from two system sources. queryForegroundComponent scans the
 * last ten seconds of usage events and keeps the package and class of the last ACTIVITY_RESUMED
 * event; getForegroundPackage returns that package. getTopAppPackage reads the running processes
 * from ActivityManager and switches to daily usage statistics when fewer than three processes are
 * visible. setContext must be called first, because both paths get their system services from the
 * stored context.
 */
package com.lanvidor.youthsecure.screening;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.lanvidor.youthsecure.util.device.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * 현재 포그라운드 앱 패키지 감지기
 * - UsageStatsManager/ActivityManager를 사용하여 포그라운드 앱 정보 조회
 */
public class ForegroundAppDetector extends Singleton
{
    private Context ctx;
    
    public ForegroundAppDetector() {
    }

    /**
     * 포그라운드 컴포넌트 조회 (UsageStats API)
     * - Android LOLLIPOP(Android 5.0) 이상에서 사용
     * - 패키지명과 클래스명 반환
     */
    private String[] queryForegroundComponent() {
        String currentApp = null;
        String currentClassName = null;
        
        // Below API 21 there is no usage-stats service, so both entries stay null.
        if (Build.VERSION.SDK_INT < 21) {
        }
        else {
            UsageStatsManager usm = (UsageStatsManager)ctx.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // The window covers the last 10 000 ms. If no activity resumed in it, for example
            // because the same app has been in front for longer, both entries stay null.
            UsageEvents events = usm.queryEvents(time - (1000 * 10), time);
            
            while (events.hasNextEvent()) {
                // Each ACTIVITY_RESUMED event overwrites the previous values, so the last such
                // event read is the one returned.
                UsageEvents.Event event = new UsageEvents.Event();
                events.getNextEvent(event);
                
                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    currentApp = event.getPackageName();
                    currentClassName = event.getClassName();
                }
            }
        }
        
        // Index 0 holds the package and index 1 the class. Either may be null.
        return new String[] { currentApp, currentClassName };
    }

    /**
     * 현재 포그라운드 앱 패키지명 반환
     * @return 패키지명 (예: "com.google.android.youtube"), 없으면 null
     */
    public String getForegroundPackage() {
        return queryForegroundComponent()[0];
    }

    /**
     * 최상위 앱 패키지명 반환 (ActivityManager/UsageStats 사용)
     * - 실행 중 프로세스가 3개 이상: ActivityManager + importance check
     * - 그 외: UsageStatsManager로 최근 사용 앱 조회
     */
    public String getTopAppPackage() {
        String activePackageName = null;
        
            try {
            	ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        		ArrayList<ActivityManager.RunningAppProcessInfo> appProcesses = (ArrayList<ActivityManager.RunningAppProcessInfo>)activityManager.getRunningAppProcesses();

        		// With a null list or fewer than three processes, the answer comes from usage
        		// statistics instead of the process list.
        		if(appProcesses == null || appProcesses.size() < 3) {

                    UsageStatsManager usm = (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
                    long time = System.currentTimeMillis();
                    // 1000 * 1000 ms gives a window of 1 000 000 ms, about 16.7 minutes, queried
                    // at the daily interval.
                    List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
                    if (appList != null && appList.size() > 0) {
                        // Entries are keyed by last-used time so that lastKey gives the most
                        // recently used package. Two entries with the same time keep only the one
                        // put last.
                        SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                        for (UsageStats usageStats : appList) {
                            mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                        }
                        if (!mySortedMap.isEmpty()) {
                        	activePackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                        }
                    }
        		}
        		else {
        			// The first process is the default result. A name such as
        			// "com.example.app:remote" is cut at the colon to "com.example.app".
        			if(appProcesses.get(0).processName.contains(":")) {
                		activePackageName = appProcesses.get(0).processName.split(":")[0];
        			}
        			else {
                		activePackageName = appProcesses.get(0).processName;
        			}
        			// The first process marked IMPORTANCE_FOREGROUND replaces the default. A name
        			// containing the Google search app package is skipped and the scan continues,
        			// but if it is the only foreground process, its name remains the result.
        			for(int i=0; i<appProcesses.size(); i++) {
        				if(appProcesses.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                			if(appProcesses.get(i).processName.contains(":")) {
                				activePackageName = appProcesses.get(i).processName.split(":")[0];
                			}
                			else {
                				activePackageName = appProcesses.get(i).processName;
                			}
                			if(activePackageName.contains("com.google.android.googlequicksearchbox")) {
                				// 구글 검색앱으로 오인됨...
                				continue;
                			}
            				break;
        				}
        			}
        		}
            }
            catch (Exception e) {
                // Failures are logged, and the value found so far is returned, or null if none was
                // found.
                Logger.printException(e);
            }
        
        return activePackageName;
    }
    
    public ForegroundAppDetector setContext(Context c) {
        ctx = c;
        
        return this;
    }


}
