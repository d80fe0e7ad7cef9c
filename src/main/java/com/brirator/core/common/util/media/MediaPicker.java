/*
 * Lets a caller pick an image or video from the device's system picker and get back its Uri
 * through a callback. pick() stores the listener, subscribes this shared instance to SDK events
 * and requests storage permission. If every permission is granted, the matching picker is started
 * with the MediaType code as its request code. The activity result later arrives as a
 * LifecycleEvent. onLifecycleEvent maps the request code back to a MediaType, unsubscribes and
 * reports to the listener. The pickListener and registered fields are shared state between these
 * steps, so pick must run before the result event.
 */
package com.brirator.core.common.util.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.permission.PermissionChecker;
import com.brirator.core.widget.LyToast;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择媒体的工具类(图片、视频)
 */
public class MediaPicker {

    /**
     * Holds the listener from the latest pick call; a second pick before the result arrives
     * replaces it, and the newer listener receives that result.
     */
    public MediaPickerListener pickListener;

    /**
     * Tracks whether this instance is subscribed, so pick never registers twice and unregistering
     * happens only once, either on the result or on permission denial.
     */
    public boolean registered;

    /**
     * Every caller gets the same object, so all picks share one listener and one registration
     * flag.
     */
    public static MediaPicker getInstance() {
        return MediaPicker.InstanceHolder.instance;
    }

    /**
     * ----------------------------------- 事件处理 ------------------------------------
     */

    /**
     * 事件通知 for EventManager
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        LifecycleEventType eventType = event.getLifecycleEventType();
        Activity activity = event.getActivity();
        // Only the two activity-result event types are handled; any other lifecycle event falls
        // through without effect.
        switch (eventType) {
            case onGameActivityResult:
            case onSdkActivityResult: {
                int requestCode = event.getRequestCode();
                int resultCode = event.getResultCode();
                Intent data = event.getData();

                if (pickListener == null) {
                    LyLog.e("mMediaPickerListener is null");
                    break;
                }

                // Results from unrelated activities carry other request codes, map to null and are
                // ignored, leaving the subscription in place for this picker's own result; for
                // example, 10052 maps to MIME_VIDEO.
                MediaType mediaType = MediaType.fromTypeCode(requestCode);
                if (mediaType == null) {
                    break;
                }

                // 取消注册事件通知
                if (registered) {
                    SdkEventManager.unregister(this);
                    registered = false;
                }

                switch (mediaType) {
                    case MIME_IMAGE:
                        // 图片
                        if (pickListener != null) {
                            // A null result Intent, as on cancel, counts as failure; otherwise the
                            // Intent's data Uri is passed on, and that Uri itself can be null.
                            if (data == null) {
                                pickListener.onPickFail();
                            } else {
                                pickListener.onPickSuccess(data.getData());
                            }
                        }
                        break;
                    case MIME_VIDEO:
                        // 视频
                        if (pickListener != null) {
                            if (data == null) {
                                pickListener.onPickFail();
                            } else {
                                pickListener.onPickSuccess(data.getData());
                            }
                        }
                        break;
                }
                break;
            }
        }
    }

    // ---------------------------------- 接口 ----------------------------------

    /**
     * 媒体文件选择器
     */
    public interface MediaPickerListener {
        /**
         * 选择媒体文件取消或失败
         */
        void onPickFail();

        /**
         * 选择媒体文件成功
         */
        void onPickSuccess(Uri uri);
    }

    // ---------------------------------- 方法 ----------------------------------

    /**
     * 选择媒体
     */
    public void pick(final Activity activity, final MediaType mediaType, final MediaPickerListener mediaPickerListener) {

        // Returning here, before registration, leaves nothing subscribed when no listener is
        // given.
        if (mediaPickerListener == null) {
            LyLog.e("mediaPickerListener is null");
            return;
        }
        pickListener = mediaPickerListener;

        // 注册事件通知 for EventManager
        if (!registered) {
            // Subscribing before the permission request ensures this object is listening before
            // the picker can deliver its result.
            registered = true;
            SdkEventManager.register(this);
        }

        // 检查权限并获取权限（注意：留意权限执行结果，或执行失败回调结果）
        PermissionChecker.getInstance().checkAndRequest(activity, PermissionChecker.PERMISSIONS_STORAGE, new PermissionChecker.PermissionListener() {
            @Override
            public void onCheckCallback(Map<String, Boolean> map) {
                // Stays true only if every entry is granted; {read: true, write: false} ends
                // false, while an empty map keeps it true.
                boolean checked = true;
                for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                    if (checked && entry.getValue()) {
                        continue;
                    }
                    checked = false;
                }

                if (checked) {
                    // The MediaType code doubles as the request code, so onLifecycleEvent can
                    // recognise the returned result.
                    switch (mediaType) {
                        case MIME_IMAGE:
                            MediaPicker.this.startSysPickImageActivity(activity, MediaType.MIME_IMAGE.getCode());
                            break;
                        case MIME_VIDEO:
                            MediaPicker.this.startSysPickVideoActivity(activity, MediaType.MIME_VIDEO.getCode());
                            break;
                    }
                } else {
                    // 取消注册事件
                    if (MediaPicker.this.registered) {
                        SdkEventManager.unregister(MediaPicker.this);
                        MediaPicker.this.registered = false;
                    }

                    // On denial the user sees a toast, the listener is told of failure and then
                    // cleared.
                    LyToast.showLongTimeToast(activity, ResourceUtil.findStringByName("tips_pick_permission_storage_denied"));
                    if (MediaPicker.this.pickListener != null) {
                        MediaPicker.this.pickListener.onPickFail();
                        MediaPicker.this.pickListener = null;
                    }
                }
            }
        });
    }

    // 打开系统相册选择图片
    private void startSysPickImageActivity(Activity activity, int requestCode) {
        Intent sdIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        sdIntent.setType("image/*");
        activity.startActivityForResult(sdIntent, requestCode);
    }

    // 打开系统相册选择视频
    private void startSysPickVideoActivity(Activity activity, int requestCode) {
        Intent sdIntent = new Intent(Intent.ACTION_PICK);
        sdIntent.setType("video/*");
        // This standard extra asks the picker to offer only items stored on the device.
        sdIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        activity.startActivityForResult(sdIntent, requestCode);
    }


    /**
     * ---------------------------- static内部类 ----------------------------
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, normally on the first getInstance
         * call.
         */
        public static MediaPicker instance = new MediaPicker();
    }
}
