/*
 * Abstract base holding a timestamp, a sign string and a verified flag. The flag is transient, so
 * Java serialization, and Gson with default settings, skip it.
 */
package com.brirator.core.common.entity;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

public abstract class SignAble {
    private long timestamp = 0;
    private String sign = "";
    private transient boolean verified;

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setSign(@NonNull String sign) {
        // The first non-empty sign sticks: with "a" held, setSign("b") only logs and keeps "a",
        // and setSign("") does the same.
        if (TextUtils.isEmpty(this.sign) || this.sign.equals(sign)) {
            this.sign = sign;
        } else {
            Log.e("LyLog", "Object:" + this + " instanceof " + this.getClass() + " old sign:" + this.sign + " new sign:" + sign);
        }
    }

    public void verify(String sign) {
        if (TextUtils.isEmpty(sign)) {
            verified = false;
        } else {
            verified = sign.equals(this.sign);
        }
    }
}
