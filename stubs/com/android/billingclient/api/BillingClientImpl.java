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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class BillingClientImpl extends BillingClient {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed */
    public int clientState;
    public final String libraryVersion;
    public final BillingBroadcastManager broadcastManager;
    public final Context applicationContext;
    public int childDirected;
    public int underAgeOfConsent;
    public BillingServiceConnection serviceConnection;
    public boolean subscriptionsSupported;
    public boolean subscriptionUpdateSupported;
    public boolean extraParamsSupported;
    public boolean iabV9Supported;
    public boolean enablePendingPurchases;
    public String accountName;
    public final ResultReceiver resultReceiver = new ResultReceiver(null);

    public BillingClientImpl(String version, boolean enablePendingPurchases, int childDirected, Context context,
                             PurchasesUpdatedListener listener, int underAgeOfConsent) {
        libraryVersion = version == null ? "2.1.0" : version;
        this.enablePendingPurchases = enablePendingPurchases;
        this.childDirected = childDirected;
        this.underAgeOfConsent = underAgeOfConsent;
        applicationContext = context.getApplicationContext();
        broadcastManager = new BillingBroadcastManager(applicationContext, listener);
    }

    /** The connection to the store's billing service. */
    public class BillingServiceConnection implements ServiceConnection {
        private final BillingClientStateListener listener;

        public BillingServiceConnection(BillingClientStateListener listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Sets every feature flag and reports OK without asking the service, while the library
            // queries the service for each feature first.
            clientState = 2;
            subscriptionsSupported = true;
            subscriptionUpdateSupported = true;
            extraParamsSupported = true;
            iabV9Supported = true;
            listener.onBillingSetupFinished(BillingResults.OK);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            clientState = 0;
        }
    }

    public boolean isReady() {
        return clientState == 2;
    }

    /** Reports a failed flow to the purchases listener. */
    public BillingResult reportFailure(BillingResult result) {
        broadcastManager.receiver.listener.onPurchasesUpdated(result, null);
        return result;
    }

    /** Disconnected when the client is, else a time-out. */
    public BillingResult connectionLostResult() {
        return clientState == 0 ? BillingResults.SERVICE_DISCONNECTED : BillingResults.SERVICE_TIMEOUT;
    }

    /** Runs the call now; its Future is already complete. */
    public <T> Future<T> executeAsync(Callable<T> call, long timeoutMillis, Runnable onTimeout) {
        // Runs the call on this thread and ignores both time-out arguments, while the library
        // submits it to a background executor and runs onTimeout if it is not done in time.
        FutureTask<T> task = new FutureTask<>(call);
        task.run();
        return task;
    }

    public void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public PurchasesResult queryPurchases(String skuType) {
        // Answers even when the client is not ready, as do the two async queries below, while the
        // library then reports SERVICE_DISCONNECTED.
        return new PurchasesResult(StandInPlayStore.held(skuType));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = StandInPlayStore.history(skuType);
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(BillingResults.OK, records);
            }
        });
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            SkuDetails detail = StandInPlayStore.details(sku, params.skuType);
            if (detail != null) {
                details.add(detail);
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResults.OK, details);
            }
        });
    }
}
