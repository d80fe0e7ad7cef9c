/*
 * Holds one lazily created OkHttpClient and sends asynchronous POST requests with it. postJsonData
 * compresses and encodes the JSON. postBase64Data then enqueues a plain-text POST through the
 * Firebase performance wrapper with a ResponseCallback, which parses the reply or calls
 * postBase64Data again to retry. Failures reach the caller's callback on the UI thread through
 * notifyFailure.
 */
package com.brirator.core.common.util.http;

import android.annotation.SuppressLint;
import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

//管理和生产OKhttp连接对象
public class OkHttpUtil {

    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile OkHttpUtil instance;
    public OkHttpClient client;

    public static OkHttpUtil getInstance() {
        if(instance == null) {
            synchronized (OkHttpUtil.class) {
                if(instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public OkHttpUtil(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        //在内存中按url保存cookie
        builder.cookieJar(new CookieJar() {
            // Cookies are keyed by the exact HttpUrl, so a reply's cookies are sent back only to a
            // request for the same URL. Each save replaces the earlier list, and the map lives
            // only in memory.
            public final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(url);
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }
        });
        builder.retryOnConnectionFailure(true);
        try {
            // The TLS setup runs only below API 21. Any error there is logged, and the client is
            // still built with default settings.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                SSLHelper.enableTls12OnPreLollipop(builder);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        client = builder.build();
    }

    //封装okhttp的异步POST请求
    public void postJsonData(String url, String json, final OkHttpCallBack callBack, Class type){
        //对json数据进行压缩、编码处理
        String params = Base64Coder.compressAndEncode(json, true);
        if(params == null){
            LyLog.e("Post data cannot be empty！");
            notifyFailure(callBack);
            return;
        }
        LyLog.d("请求url:"+url);
        LyLog.d("请求json:"+json);
        // Passing 1 allows one retry after the first failed attempt, so a request is sent at most
        // twice.
        postBase64Data(url, params, callBack, 1, type);
    }

    //base64编码的数据
    public void postBase64Data(final String url,final String data,final OkHttpCallBack callBack,final int tryCounts,final Class type) {
        MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
        LyLog.d("请求data:"+data);
        try{
            RequestBody requestBody = RequestBody.create(mediaType, data);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method("POST",requestBody);
            // Asks the server to close the connection after the reply instead of keeping it open.
            builder.header("Connection", "close");
            Request request = builder.build();
            Call call = client.newCall(request);
            // The call runs on OkHttp's threads. The ResponseCallback keeps the url, data and
            // remaining tries so that a retry can resend the same body.
            FirebasePerfOkHttpClient.enqueue(call, new ResponseCallback(this,type,callBack,tryCounts,url,data));
        }catch (Exception e){
            e.printStackTrace();
            notifyFailure(callBack);
        }
    }

    /**
     * Does nothing for a null callback. Otherwise onFailure is posted through
     * RunnableHandler.runOnUiThread.
     */
    public final void notifyFailure(final OkHttpCallBack<Object> callback){
        if(callback == null){
            return;
        }

        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }
}
