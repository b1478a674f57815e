/*
 * Package-private helpers that wrap Android framework lookups and turn failures into a null result
 * plus an optional log line. getMetaDataValue is the one QbGameSdk.getChannel uses, to read the
 * UMENG_CHANNEL manifest entry when HumeSDK gives no channel.
 */
package com.qb.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Nullable;

class SdkUtils {


    static String getProcessName(Context ctx) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            // Walks the whole list and keeps the last entry whose pid matches this process; it
            // returns null when none matches or when the lookup throws.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }

        } catch (Exception e) {
            if(LogConfig.enabled) Log.e("qbgame.sdk.utils", "ERROR", e);
        }
        return processName;
    }


    /**
     * Any meta-data type is returned through toString, so an integer entry of 123 comes back as
     * "123". Returns null when the key is absent, there is no meta-data, or the package is not
     * found.
     */
    @Nullable
    public static String getMetaDataValue(final Context applicationContext, final String key) {
        try {
            final PackageManager packageManager = applicationContext.getPackageManager();
            final ApplicationInfo appInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                final Object object = appInfo.metaData.get(key);
                if (object != null) {
                    return object.toString();
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
            if(LogConfig.enabled) Log.e("qbgame.sdk.utils", "ERROR", e);
        }
        return null;
    }
}
