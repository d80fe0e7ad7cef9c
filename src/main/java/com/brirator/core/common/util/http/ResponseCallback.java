/*
 * Handles the outcome of one POST sent by OkHttpUtil. A 2xx body is decoded and decompressed,
 * parsed into the requested type by GsonUtil, and delivered to onSuccess on the UI thread. Network
 * errors and unreadable bodies go to retryOrFail. Other status codes fail at once.
 */
package com.brirator.core.common.util.http;

import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class ResponseCallback implements Callback {

    private final Class type;
    private final OkHttpUtil util;
    private final OkHttpCallBack callback;
    /**
     * Number of retries still allowed. Each retry passes one less, so the chain ends at zero.
     */
    private final int retries;
    private final String url;
    private final String data;

    public ResponseCallback(OkHttpUtil util, Class type, OkHttpCallBack callback, int retries, String url, String data) {
        this.util = util;
        this.type = type;
        this.callback = callback;
        this.retries = retries;
        this.url = url;
        this.data = data;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LyLog.e(e.getMessage());
        retryOrFail();
    }

    @Override
    public void onResponse(Call call, Response response) {
        int code = response.code();
        if (code >= 200 && code < 300) {// 请求成功
            Object responseOk;
            try {
                //读取服务器端返回的Json的字符串的数据
                String responseResult = Base64Coder.decodeAndUnCompress(response.body().string(), true);
                LyLog.d("responseJson："+responseResult);
                // A signable reply also has its sign passed to verify inside fromJson. Any
                // exception from decoding or parsing is treated like a network failure.
                responseOk = GsonUtil.getInstance().fromJson(responseResult,type);
            } catch (Exception e) {
                //解析json串错误
                LyLog.e("读取服务器返回的数据出错!");
                e.printStackTrace();
                retryOrFail();
                return;
            }
            if (callback != null) {
                final Object result = responseOk;
                RunnableHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }else {
            // A non-2xx code reports failure immediately and is never retried.
            util.notifyFailure(callback);
            LyLog.d("okhttp respone  is fail "+response.toString());
        }
    }

    //请求失败时，若还有剩余次数则延迟3秒重试
    public final void retryOrFail() {
        // With retries at 1, the request is resent once after 3000 ms with retries at 0. If that
        // attempt fails too, the caller gets onFailure.
        if(retries>0) {
            RunnableHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    util.postBase64Data(url, data, callback, retries-1, type);
                }
            }, 3000);
        }else {
            util.notifyFailure(callback);
        }
    }
}
