/*
 * Holds the arguments of one lifecycle callback: its type, the activity or application, a focus
 * flag, activity-result codes and intent, and the permission-request arrays. Values are set
 * through the chained Builder, and build() copies them all through the private constructor.
 * SdkEventManager.onLifecycleEvent switches on the type and reads only the fields that type uses.
 * Any field left unset keeps its default of null, false or 0.
 */
package com.brirator.core.common.event;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.brirator.core.common.constant.LifecycleEventType;

/**
 * Activity/Application的生命周期事件
 */
public class LifecycleEvent {

    public Activity activity;
    public Application application;
    public boolean hasFocus;
    public int requestCode;
    public int resultCode;
    public Intent data;
    /**
     * This array and grantResults are passed unchanged to
     * PermissionChecker.onRequestPermissionsResult for onRequestPermissionsResult events. Both
     * arrays are shared with the builder, not copied.
     */
    public String[] permissions;
    public int[] grantResults;
    /**
     * Every posted event must set this type. onLifecycleEvent switches on it, and a switch on a
     * null enum throws NullPointerException.
     */
    public LifecycleEventType lifecycleEventType;

    private LifecycleEvent(Builder builder) {
        this.lifecycleEventType = builder.lifecycleEventType;
        this.application = builder.application;
        this.activity = builder.activity;
        this.hasFocus = builder.hasFocus;
        this.requestCode = builder.requestCode;
        this.resultCode = builder.resultCode;
        this.data = builder.data;
        this.permissions = builder.permissions;
        this.grantResults = builder.grantResults;
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public Intent getData() {
        return data;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    public LifecycleEventType getLifecycleEventType() {
        return lifecycleEventType;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    @NonNull
    @Override
    public String toString() {
        // The output is Object's class name and hash code, followed by " Type:" and the type's
        // string form. This lets log lines tell events apart and show which callback each came
        // from.
        return super.toString() + " Type:" + lifecycleEventType;
    }

    public final static class Builder {
        public LifecycleEventType lifecycleEventType;
        public Application application;
        public Activity activity;
        public boolean hasFocus;
        public int requestCode;
        public int resultCode;
        public Intent data;
        public String[] permissions;
        public int[] grantResults;


        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder application(Application val) {
            application = val;
            return this;
        }

        public LifecycleEvent build() {
            return new LifecycleEvent(this);
        }

        public Builder data(Intent val) {
            data = val;
            return this;
        }

        public Builder grantResults(int[] val) {
            grantResults = val;
            return this;
        }

        public Builder hasFocus(boolean val) {
            hasFocus = val;
            return this;
        }

        public Builder lifecycleEventType(LifecycleEventType val) {
            lifecycleEventType = val;
            return this;
        }

        public Builder permissions(String[] val) {
            permissions = val;
            return this;
        }

        public Builder requestCode(int val) {
            requestCode = val;
            return this;
        }

        public Builder resultCode(int val) {
            resultCode = val;
            return this;
        }
    }

}
