package com.brirator.core.common.util.http;

import android.os.Build;
import android.util.Log;

import i.h0;
import i.i0.c_2;
import i.j_2;
import i.w;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLHelper {
    public static w.b enableTls12OnPreLollipop(w.b client) {
        if (Build.VERSION.SDK_INT < 21) {
            X509TrustManager[] myarry = null;
            try {
                // 使用系统默认的证书校验
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                myarry = new X509TrustManager[]{(X509TrustManager) factory.getTrustManagers()[0]};
                SSLContext sc = SSLContext.getInstance("TLS");

                sc.init(null, myarry, null);
                client.a(new Tls12SocketFactory(sc.getSocketFactory()), myarry[0]);
            } catch (Exception exc) {
                Log.e("SSLHelper", "Error while setting TLS", exc);
                // 默认的TLS设置失败时，改用TLSv1.2重试
                if (myarry != null) {
                    try {
                        SSLContext sc = SSLContext.getInstance("TLSv1.2");
                        sc.init(null, myarry, null);
                        client.a(new Tls12SocketFactory(sc.getSocketFactory()), myarry[0]);
                    } catch (Exception exc2) {
                        Log.e("SSLHelper", "Error while setting TLS 1.2", exc2);
                    }
                }
            }

            j_2.a cs = new j_2.a(j_2.g);
            cs.a(new h0[]{h0.TLS_1_2});
            j_2 cs2 = new j_2(cs);
            List<j_2> connectionSpecs = new ArrayList<>();
            connectionSpecs.add(cs2);
            connectionSpecs.add(j_2.h);
            connectionSpecs.add(j_2.i_4);
            client.d_4 = c_2.a(connectionSpecs);
        }

        return client;
    }
}
