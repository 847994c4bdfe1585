package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PermissionInfo;

/** Robolectric's package manager knows no framework permissions: this defines the manifest's. */
public final class Permissions {
    public static void defineManifestPermissions(Context context) {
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
}
