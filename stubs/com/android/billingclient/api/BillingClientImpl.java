/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the client. With no Play Store its connection ends BILLING_UNAVAILABLE;
 * only a test connects it (StandInPlayStore.connect).
 */
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import e.b.a.a.c0;
import e.b.a.a.c_2;
import e.b.a.a.d;
import e.b.a.a.g_2;
import e.b.a.a.h_2;
import e.b.a.a.i_2;
import e.b.a.a.j_2;
import e.b.a.a.k_2;
import e.b.a.a.l;
import e.b.a.a.y;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class BillingClientImpl extends BillingClient {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed */
    public int a_5;
    public final String b;
    public final c0 d;
    public final Context e_3;
    public int f;
    public int g;
    public a i;
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean n;
    public boolean r;
    public String t;
    public final ResultReceiver u = new ResultReceiver(null);

    public BillingClientImpl(String version, boolean enablePendingPurchases, int childDirected, Context context,
                             i_2 listener, int underAgeOfConsent) {
        b = version == null ? "2.1.0" : version;
        r = enablePendingPurchases;
        f = childDirected;
        g = underAgeOfConsent;
        e_3 = context.getApplicationContext();
        d = new c0(e_3, listener);
    }

    /** The connection to the store's billing service. */
    public class a implements ServiceConnection {
        private final c_2 listener;

        public a(c_2 listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a_5 = 2;
            j = true;
            k = true;
            l = true;
            n = true;
            listener.a(y.o);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a_5 = 0;
        }
    }

    /** isReady */
    public boolean a() {
        return a_5 == 2;
    }

    /** Reports a failed flow to the purchases listener. */
    public d a(d result) {
        d.b.a_5.onPurchasesUpdated(result, null);
        return result;
    }

    public d b() {
        return a_5 == 0 ? y.p : y.q;
    }

    /** Runs the call now; its Future is already complete. */
    public <T> Future<T> a(Callable<T> call, long timeoutMillis, Runnable onTimeout) {
        FutureTask<T> task = new FutureTask<>(call);
        task.run();
        return task;
    }

    public void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public PurchasesResult a(String skuType) {
        return new PurchasesResult(StandInPlayStore.held(skuType));
    }

    @Override
    public void a(String skuType, final h_2 listener) {
        final List<g_2> records = StandInPlayStore.history(skuType);
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.a(y.o, records);
            }
        });
    }

    @Override
    public void a(k_2 params, final l listener) {
        final List<j_2> details = new ArrayList<>();
        for (String sku : params.c) {
            j_2 detail = StandInPlayStore.details(sku, params.a);
            if (detail != null) {
                details.add(detail);
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.a(y.o, details);
            }
        });
    }
}
