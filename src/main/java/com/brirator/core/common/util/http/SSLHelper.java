/*
 * Sets up an OkHttpClient.Builder on devices below API 21 so that HTTPS sockets enable TLS 1.1 and
 * 1.2. On newer versions it returns the builder unchanged.
 */
package com.brirator.core.common.util.http;

import android.os.Build;
import android.util.Log;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLHelper {
    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            X509TrustManager[] myarry = null;
            try {
                // 使用系统默认的证书校验
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // Uses the first trust manager from the platform default factory, so server
                // certificates are checked against the system store.
                myarry = new X509TrustManager[]{(X509TrustManager) factory.getTrustManagers()[0]};
                SSLContext sc = SSLContext.getInstance("TLS");

                sc.init(null, myarry, null);
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), myarry[0]);
            } catch (Exception exc) {
                Log.e("SSLHelper", "Error while setting TLS", exc);
                // 默认的TLS设置失败时，改用TLSv1.2重试
                if (myarry != null) {
                    try {
                        SSLContext sc = SSLContext.getInstance("TLSv1.2");
                        sc.init(null, myarry, null);
                        client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), myarry[0]);
                    } catch (Exception exc2) {
                        Log.e("SSLHelper", "Error while setting TLS 1.2", exc2);
                    }
                }
            }

            // Specs are tried in this order: modern suites on TLS 1.2 only, then the wider
            // compatible set, then CLEARTEXT so plain http URLs still work.
            ConnectionSpec cs2 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
            List<ConnectionSpec> connectionSpecs = new ArrayList<>();
            connectionSpecs.add(cs2);
            connectionSpecs.add(ConnectionSpec.COMPATIBLE_TLS);
            connectionSpecs.add(ConnectionSpec.CLEARTEXT);
            client.connectionSpecs(connectionSpecs);
        }

        return client;
    }
}
