/*
 * Runs a permission check in steps. checkAll maps each permission to whether it is granted, and
 * assertResults decides the outcome. Then either the listener is answered at once, or the system
 * dialog is shown and requestActivity and requestListener hold the request until
 * onRequestPermissionsResult. The one shared instance also keeps the pending fields used by the
 * settings-page path, which wait for onResume; each path clears its listener before answering, so
 * a listener fires only once. registerToEventManager must be called before CHECK_PERMISSIONS_REQ
 * events can reach this class.
 */
package com.brirator.core.common.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkCheckPermisionEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.widget.LyAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import app.permission.PermissionSettingsListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runtime permissions. The forced permissions (string-array permission_force_agrees) must all be
 * granted before the game starts: a denial offers the app's settings page, and coming back from it
 * checks again; declining ends in the denied results.
 */
public class PermissionChecker {
    public static final String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Only results that carry this code are handled by onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 10050;

    public interface PermissionListener {
        void onCheckCallback(Map<String, Boolean> results);
    }

    /**
     * A request sent to the settings page, checked again when that activity resumes.
     */
    public String[] pendingPermissions;
    public Class<?> pendingActivityClass;
    public PermissionListener pendingListener;

    /**
     * The request waiting for onRequestPermissionsResult.
     */
    public Activity requestActivity;
    public PermissionListener requestListener;

    /**
     * The JVM initialises this holder once, on the first getInstance call, so every caller shares
     * one checker and its request state.
     */
    public static class InstanceHolder {
        public static final PermissionChecker INSTANCE = new PermissionChecker();
    }

    public static PermissionChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerToEventManager() {
        SdkEventManager.register(this);
    }

    public String[] getPermissionForceAgrees() {
        String[] permissions = ResourceUtil.findStringArrayByName("permission_force_agrees");
        // With no such array every check passes, because checkAll then returns an empty map.
        return permissions == null ? new String[0] : permissions;
    }

    public boolean check(Context context, String permission) {
        if (context == null) {
            context = ContextUtil.getApplicationContext();
        }
        // Without any context the permission counts as not granted.
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Map<String, Boolean> checkAll(Context context, String[] permissions) {
        // Keeps the order of the input array, and a repeated permission keeps a single entry.
        Map<String, Boolean> results = new LinkedHashMap<>();
        for (String permission : permissions) {
            results.put(permission, check(context, permission));
        }
        return results;
    }

    public boolean isPassAllForceAgreeermissions(Activity activity) {
        return assertResults(checkAll(activity, getPermissionForceAgrees()));
    }

    /**
     * True when every result is granted (no results at all pass).
     */
    public boolean assertResults(Map<String, Boolean> results) {
        if (results == null) {
            return true;
        }
        for (Boolean granted : results.values()) {
            if (granted == null || !granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the forced permissions and answers CHECK_PERMISSIONS_RES with the results.
     */
    public void checkPermissionOnInit(final Activity activity) {
        // The listener captures this activity, so the result event names the activity the check
        // began on.
        checkAndRequest(activity, getPermissionForceAgrees(), new PermissionListener() {
            @Override
            public void onCheckCallback(Map<String, Boolean> results) {
                SdkEventManager.postEvent(new SdkCheckPermisionEvent.Builder(EventType.CHECK_PERMISSIONS_RES)
                        .activity(activity)
                        .permissionResults(results)
                        .build());
            }
        });
    }

    /**
     * Answers at once when all are granted; else asks the user for the rest.
     */
    public void checkAndRequest(Activity activity, String[] permissions, PermissionListener listener) {
        Map<String, Boolean> results = checkAll(activity, permissions);
        if (assertResults(results)) {
            listener.onCheckCallback(results);
            return;
        }
        // Only one request is tracked at a time: a later call replaces the stored activity and
        // listener.
        requestActivity = activity;
        requestListener = listener;
        // Asks for the whole array, including permissions already granted, so the results cover
        // every permission.
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Empty results mean the request was interrupted by one still on screen: nothing is answered
     * until the user's own answer arrives.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || requestListener == null || grantResults.length == 0) {
            return;
        }
        Map<String, Boolean> results = new LinkedHashMap<>();
        // Stops at the shorter of the two arrays, so arrays of different lengths are never read
        // past their end.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        if (assertResults(results)) {
            // The field is cleared before the call, so a listener that starts a new request keeps
            // that new listener in place.
            PermissionListener listener = requestListener;
            requestListener = null;
            listener.onCheckCallback(results);
            return;
        }
        // The request listener is left in place here; handleDenied and onResume are the methods
        // that clear it and answer it.
        LyAlertDialog.showDialog(requestActivity,
                ResourceUtil.findStringByName("tips_permission_denied"),
                ResourceUtil.findStringByName("dl_btn_permission_settings"),
                ResourceUtil.findStringByName("dl_btn_permission_cancel"),
                new PermissionSettingsListener(this, requestActivity, permissions, requestListener, results));
    }

    /**
     * Back from the settings page: the pending request is checked again and answered.
     */
    public void onResume(Activity activity) {
        // Matches the exact activity class, so a subclass or any other screen resuming leaves the
        // request pending.
        if (pendingPermissions == null || activity == null || activity.getClass() != pendingActivityClass) {
            return;
        }
        String[] permissions = pendingPermissions;
        PermissionListener listener = pendingListener;
        // All state is cleared before the callback, so it runs only once even if the activity
        // resumes again, and the callback may start a fresh request.
        pendingPermissions = null;
        pendingActivityClass = null;
        pendingListener = null;
        requestListener = null;
        if (listener != null) {
            // Answers with the grant state checked again here, not with the results from before
            // the settings page.
            listener.onCheckCallback(checkAll(activity, permissions));
        }
    }

    /**
     * Static, so it can be given any checker; the raw Map of results passes unchanged to the
     * stored listener, which is cleared first.
     */
    public static void handleDenied(PermissionChecker checker, Activity activity, Map results) {
        PermissionListener listener = checker.requestListener;
        checker.requestListener = null;
        if (listener != null) {
            listener.onCheckCallback(results);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkCheckPermisionEvent(final SdkCheckPermisionEvent event) {
        // Other types are ignored, including the CHECK_PERMISSIONS_RES this class posts itself, so
        // answering a check never starts another one.
        if (event.getEventType() == EventType.CHECK_PERMISSIONS_REQ) {
            checkPermissionOnInit(event.getActivity());
        }
    }
}
