/*
 * Wraps the system vibration service behind one shared instance. Every public method first calls
 * ensureInit with a Context, which fetches the Vibrator the first time and reuses it afterwards.
 * On API 26 and above, vibrate plays a one-shot effect or a waveform effect. Below API 26 it makes
 * a plain duration-based call, and the amplitudes and repeat are dropped.
 */
package com.brirator.core.common.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 振动工具类。
 * -> Vibrator.hasAmplitudeControl() 和 VibrationEffect 只在android 8.0 (API 26) 及以上可用
 *      -> VibrationEffect.createOneShot 用于单次震动
 *      -> VibrationEffect.createWaveform 用于多段震动
 *  在低于android 8.0版本的时候，只按时长调用 vibrator.vibrate(long milliseconds)
 */

public class VibratorUtil {
    /**
     * Holder class, so the instance is created only when getInstance first touches it.
     */
    public static class VibratorUtilHolder {
        public static final VibratorUtil instance = new VibratorUtil();
    }
    public static VibratorUtil getInstance() {
        return VibratorUtilHolder.instance;
    }
    /**
     * Null until the first ensureInit or init call. Every other method reads it only after calling
     * ensureInit.
     */
    public Vibrator vibrator;

    /** 初始化 */
    public void init(Context context) {
        vibrator =  (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Fetches the service only while the field is still null, so the first Context passed wins and
     * later ones are ignored.
     */
    public final void ensureInit(Context context) {
        if (vibrator == null) {
            synchronized (VibratorUtil.class) {
                init(context);
            }
        }
    }

    public boolean hasVibrator(Context context) {
        ensureInit(context);
        return vibrator.hasVibrator();
    }

    /**
     * 注意：第二个参数在android 8.0 中才有这个api
     * @param timings  获取震动频度，如果要震两次 那么timings = new long[]{200,400}  [200是一次震动持续时间, 400表示第二次震动持续时间]
     * @param amplitudes   震动的强弱频度，如果要震两次，并且强弱频度不同,那么 amplitudes = new int[]{2,20}  [2表示第一次强度为2, 20表示第二次强度为20]。
     * @param repeat  是否重复，-1是不重复，非-1为从pattern的指定下标开始重复
     *
     *  如果要实现循环震动，那么
     *  timings = new long[]{100,2000,300,1500}； // 震动/等待/震动/等待
     *  amplitudes = new int[]{2,0,30,0}; // 第一次震动强度为2，等待的强度为0，第二次震动的强度为30，等待的强度0
     *  repeat = 1;
     *  则表示从timings的下标1位置开始震动和等待的循环，
     */
    public void vibrate(Context context, long[] timings, int[]amplitudes, int repeat) {
        ensureInit(context);
        // Null arrays or empty timings log an error and return without vibrating. The lengths must
        // also match, because each timing is paired with the amplitude at the same index.
        if(timings == null || amplitudes == null || timings.length == 0) {
            LyLog.e("timings和amplitudes不能为空");
            return;
        }
        if(timings.length != amplitudes.length) {
            LyLog.e("timings和amplitudesc长度必须一致");
            return;
        }
        if (timings.length == 1) {
            // 只震动一次
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createOneShot(timings[0], amplitudes[0]);
                vibrator.vibrate(effect);
            } else {
                // Below API 26 the single amplitude and the repeat value are not used.
                vibrator.vibrate(timings[0]);
            }
        } else {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) { // 8.0
                VibrationEffect effect = VibrationEffect.createWaveform(timings, amplitudes, repeat);
                vibrator.vibrate(effect);
            } else {
                // Below API 26 the pattern becomes one continuous vibration of the summed length.
                // For example, timings {100,2000,300,1500} give 3900 ms with the pauses included,
                // and nothing repeats.
                long totalLength = 0;
                for (long length : timings) {
                    totalLength += length;
                }
                vibrator.vibrate(totalLength);
            }
        }
    }

    public boolean hasAmplitudeControl(Context context) {
        ensureInit(context);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            return vibrator.hasAmplitudeControl();
        }
        // Below API 26, amplitude is never reported as controllable.
        return false;
    }

    /** 取消震动，如果第二个参数repeat是重复的，那么就会调用取消，可以停止震动 */
    public void cancel(Context context) {
        ensureInit(context);
        vibrator.cancel();
    }
}
