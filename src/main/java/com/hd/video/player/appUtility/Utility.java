/*
 * Static helpers shared across the app: debug logging under one tag, short toasts, the status bar
 * height, time and size text, and a running-service check.
 */
package com.hd.video.player.appUtility;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class Utility {

    private static final String TAG = "VideoPlayer";

    public static void logCatMsg(String msg) {
        Log.d(TAG, msg);
    }

    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Height in pixels of the system status bar, 0 when the system does not define it. */
    public static int getStatusBarHeight(Context context) {
        // This looks up the platform's own dimen by name; getIdentifier returns 0 when there is
        // none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Formats seconds as "m:ss", or "h:mm:ss" from an hour on. */
    public static String makeShortTimeString(Context context, long secs) {
        // For example, 3725 s gives 1 h, 2 min and 5 s, shown as "1:02:05", while 125 s gives
        // "2:05".
        long hours = secs / 3600;
        long mins = secs % 3600 / 60;
        long seconds = secs % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, mins, seconds);
        }
        return String.format(Locale.US, "%d:%02d", mins, seconds);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Since Android 8.0 this call returns
        // only the app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Readable size with its own leading separator, e.g. " | 1.5 MB", since rows print it right
     * after the resolution.
     */
    public static String getFileSize(int bytes) {
        return formatSize(bytes);
    }

    public static String getFileSize(File file) {
        return formatSize(file.length());
    }

    private static String formatSize(long bytes) {
        // Below 1 KiB the exact count is shown, so 500 gives " | 500 B".
        if (bytes < 1024) {
            return " | " + bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // The value is divided by 1024 while it is still large, stopping at GB. For example,
        // 1,572,864 bytes becomes 1536.0 KB and then 1.5, shown as " | 1.5 MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, " | %.1f %s", value, units[unit]);
    }
}
