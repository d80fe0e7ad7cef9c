/*
 * Polls the Adjust SDK every three seconds for its ad id, adding each interval to the scheduler's
 * shared waitedMs. Once a non-empty id appears, it posts a freshly built UpdateAdjustAdIdData as
 * JSON to the updateAdId endpoint. A network failure restarts the poll, while a success code
 * clears the needUpdateAdjustAdId preference.
 */
package app.network.callback;

import android.text.TextUtils;

import com.brirator.adjust.AdjustManager;
import com.brirator.core.common.constant.CommonStatusCode;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.entity.request.UpdateAdjustAdIdData;
import com.brirator.task.entity.response.UpdateAdjustAdIdResult;

/**
 * 轮询 Adjust 广告 ID，获取到后上报服务器，失败则稍后重试
 */
public class AdIdUpdateTask implements Runnable {

    /**
     * Every task in the chain holds the same scheduler, so waitedMs accumulates across retries.
     */
    public final AdIdScheduler scheduler;

    public AdIdUpdateTask(AdIdScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // Added before the check, so the first run already reads 3000, matching the scheduler's
        // initial delay.
        scheduler.waitedMs += 3 * 1000;

        String adId = AdjustManager.getInstance().getAdjustAdId();
        if (TextUtils.isEmpty(adId)) {
            // With no id yet, a new task is posted every three seconds until the SDK returns one.
            RunnableHandler.postDelayed(new AdIdUpdateTask(scheduler), 3 * 1000);
        } else {
            LyLog.e(scheduler.waitedMs + "");
            BasePostData postData = new UpdateAdjustAdIdData();
            String postBody = GsonUtil.getInstance().toJson(postData);
            String url = TaskConfig.buildUrl("/sdk/UserInfo/updateAdId", postData.getBasicInfo());
            OkHttpUtil.getInstance().postJsonData(url, postBody, new OkHttpCallBack() {
                @Override
                public void onFailure() {
                    LyLog.e("");
                    // A transport failure re-enters the poll, which reads the id again before
                    // posting.
                    RunnableHandler.postDelayed(new AdIdUpdateTask(scheduler), 3 * 1000);
                }

                @Override
                public void onResponse(Object object) {
                    // A non-success reply neither retries nor clears the flag.
                    UpdateAdjustAdIdResult result = (UpdateAdjustAdIdResult) object;
                    LyLog.d("");
                    // Cleared only when the server took the id; else the next start sends it again.
                    if (result != null && result.getRes() != null && CommonStatusCode.SUCCESS.getCode() == result.getRes().getCode()) {
                        SharedPreferencesUtils.setBoolean("needUpdateAdjustAdId", false);
                    }
                }
            }, UpdateAdjustAdIdResult.class);
        }
    }
}
