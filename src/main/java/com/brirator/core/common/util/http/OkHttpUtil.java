package com.brirator.core.common.util.http;

import android.annotation.SuppressLint;
import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;

import i.c0;
import i.i0.c_2;
import i.k_2;
import i.l;
import i.p;
import i.s;
import i.u;
import i.w;
import i.y;
import i.z;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

//管理和生产OKhttp连接对象
public class OkHttpUtil {

    public static OkHttpUtil instance;
    public w client;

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
        w.b builder = new w.b();
        builder.y = c_2.a("timeout", 15, TimeUnit.SECONDS);
        builder.w_2 = true;
        //在内存中按url保存cookie
        builder.i_4 = new l() {
            public final HashMap<s, List<k_2>> cookieStore = new HashMap<>();

            @Override
            public void a(s url, List<k_2> cookies) {
                cookieStore.put(url, cookies);
            }

            @Override
            public List<k_2> a(s url) {
                List<k_2> cookies = cookieStore.get(url);
                return cookies == null ? new ArrayList<k_2>() : cookies;
            }
        };
        builder.w_2 = true;
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                SSLHelper.enableTls12OnPreLollipop(builder);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        client = new w(builder);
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
        postBase64Data(url, params, callBack, 1, type);
    }

    //base64编码的数据
    public void postBase64Data(final String url,final String data,final OkHttpCallBack callBack,final int tryCounts,final Class type) {
        u mediaType = u.b("text/plain; charset=utf-8");
        LyLog.d("请求data:"+data);
        try{
            c0 requestBody = c0.a(mediaType, data);
            z.a builder = new z.a();
            builder.a(url);
            builder.a("POST",requestBody);
            builder.a("Connection", "close");
            z request = builder.a();
            w okhttpClient = client;
            y call = new y(okhttpClient, request, false);
            call.d = ((p) okhttpClient.g).a;
            FirebasePerfOkHttpClient.enqueue(call, new ResponseCallback(this,type,callBack,tryCounts,url,data));
        }catch (Exception e){
            e.printStackTrace();
            notifyFailure(callBack);
        }
    }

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
