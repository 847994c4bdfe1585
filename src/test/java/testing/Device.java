/*
 * Sets the device state that app code reads in a Robolectric test: permission definitions, the
 * running-process list, queued upload rows and time on the main looper. Each helper writes
 * straight into a shadowed system service or the app's database, and only fiveMinutesLater runs
 * code, by moving the looper's clock.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PermissionInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The device's part for the tests and the example: what Robolectric lacks or a user would do. */
public final class Device {
    /** Robolectric's package manager knows no framework permissions: this defines the manifest's. */
    public static void defineManifestPermissions(Context context) {
        // These follow Android's framework levels: INTERNET is normal, and the other two are
        // dangerous and need a runtime grant.
        define(context, Manifest.permission.INTERNET, PermissionInfo.PROTECTION_NORMAL);
        define(context, Manifest.permission.READ_PHONE_STATE, PermissionInfo.PROTECTION_DANGEROUS);
        define(context, Manifest.permission.POST_NOTIFICATIONS, PermissionInfo.PROTECTION_DANGEROUS);
    }

    private static void define(Context context, String name, int protection) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.protectionLevel = protection;
        shadowOf(context.getPackageManager()).addPermissionInfo(info);
    }

    /** The app's process in the foreground, or cached in the background. */
    public static void setForeground(Activity activity, boolean foreground) {
        // The process name is the package name, which ReYunGame.isAppOnForeground matches; it
        // reads neither the pid of 1 nor the null package list.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        app.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // This replaces the whole process list, so only the last call counts.
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(app));
    }

    /** Queues a row for upload, as the app's data collection would. */
    public static void queue(Context context, String appId, String data, SendType status) {
        ContentValues row = new ContentValues();
        row.put(PostDateTable.APP_ID, appId);
        row.put(PostDateTable.DATA, data);
        row.put(PostDateTable.SEND_TYPE, status.name());
        SQLiteDatabase db = new PostDateTable.Helper(context).getWritableDatabase();
        db.insert(PostDateTable.TABLE, null, row);
        db.close();
    }

    /** Five minutes on the main looper, then up to ten seconds for the answer of what they started. */
    public static void fiveMinutesLater(BooleanSupplier answered) throws InterruptedException {
        // Everything due within five simulated minutes runs, such as a ReYunGame heartbeat posted
        // 300000 ms earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The loop polls at most 400 times at 25 ms, about ten seconds, and returns quietly if
        // answered never turns true.
        for (int i = 0; i < 400 && !answered.getAsBoolean(); i++) {
            Thread.sleep(25);
            // This runs callbacks that other threads posted to the main looper meanwhile, without
            // moving its clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
