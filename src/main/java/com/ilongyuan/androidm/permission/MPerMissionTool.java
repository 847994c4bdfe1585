/*
 * Answers whether every dangerous permission in the manifest is granted, walking the requested
 * list and stopping at the first one still missing.
 */
package com.ilongyuan.androidm.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

public class MPerMissionTool {
    /**
     * True when the app holds every dangerous permission that its manifest asks for.
     */
    public static boolean hadPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            String[] requested = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested) {
                // Normal and signature permissions are passed over; only dangerous ones must be
                // granted.
                if (pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS
                        && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown for an unknown package or an unknown permission name in the list. Either way
            // the answer is false.
            return false;
        }
        return true;
    }
}
