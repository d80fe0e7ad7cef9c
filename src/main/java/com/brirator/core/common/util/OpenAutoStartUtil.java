/*
 * Opens the screen where the user can let this app start automatically, choosing a vendor-specific
 * settings activity by Build.MANUFACTURER. One intent is built in the try block; if starting it
 * throws, the catch reuses that intent for this app's system details page.
 */
package com.brirator.core.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * Description:  打开手机自启动的设置页面
 */
public class OpenAutoStartUtil {

    /**
     * 跳转到本家常用开机启动设置页
     */
    public static void jumpStartInterface(Context context) {
        Intent _Intent = new Intent();
        try {
            // NEW_TASK lets the call start an activity from a non-Activity context.
            _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("AutoStartHelper", "******************当前手机型号为：" + Build.MANUFACTURER);
            ComponentName componentName = null;
            // Manufacturer names are matched ignoring case; for any other maker componentName
            // stays null.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                componentName = new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (Build.MANUFACTURER.equalsIgnoreCase("Letv")) {
                // This branch sets an action instead of a component, so the null component set
                // below leaves the action in effect.
                _Intent.setAction("com.letv.android.permissionautoboot");
            } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                componentName = ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity");
            } else if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                componentName = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            } else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu")) {
                componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
            } else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
                componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
                // The component is first set from the older package; if this probe intent resolves
                // to no activity, the second component is chosen instead.
                Intent intent = new Intent();
                intent.setClassName("com.oppo.safe/.permission.startup", "StartupAppListActivity");
                if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                    componentName = ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity");
                }
            } else if (Build.MANUFACTURER.equalsIgnoreCase("ulong")) {
                componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            }
 
            // For an unmatched maker the intent has no component or action; if startActivity
            // throws for it, the catch takes over.
            _Intent.setComponent(componentName);
            context.startActivity(_Intent);
        } catch (Exception e) {
            // Falls back by reusing the same intent, without the failing component, with the
            // app-details action, a default category and this package's URI. An exception from this
            // second start is not caught.
            _Intent.setComponent(null);
            _Intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            _Intent.addCategory(Intent.CATEGORY_DEFAULT);
            _Intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(_Intent);
        }
    }

}
