/*
 * Wraps Google Play Billing for the game: one shared instance connects to the Play billing
 * service, loads product details, launches purchases, and finishes each paid purchase by consuming
 * a one-time product or acknowledging a subscription. Query calls made before the connection
 * succeeds are stored in pendingTasks and replayed when setup reports success. The SKU details
 * callbacks fill skuDetailsMap, subsSkus and inappSkus, and those lists then decide whether
 * launchBillingFlow can start a purchase and how handlePurchase treats it, so details must be
 * loaded first. Each paid order is written to shared preferences before the store is notified, and
 * getRecord and removeRecord read and prune that record. Outcomes reach the PurchaseListener given
 * to startConnection.
 */
package com.brirator.googlepay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.android.billingclient.api.AcknowledgeCall;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AcknowledgeTimeout;
import com.android.billingclient.api.BillingBroadcastManager;
import com.android.billingclient.api.BillingBroadcastReceiver;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BuyIntentCall;
import com.android.billingclient.api.ConsumeCall;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeTimeout;
import com.android.billingclient.api.PlainBuyIntentCall;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.ReplaceSkuBuyIntentCall;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.util.BillingHelper;
import com.brirator.core.common.constant.PayStatusCode;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.http.GsonUtil;
import com.google.gson.reflect.TypeToken;


import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Because the billing client is built with this instance as its purchases-updated listener,
 * results of the purchase screen come back through onPurchasesUpdated below.
 */
public class IabTool implements PurchasesUpdatedListener {

    ////////////////////////////////////单例////////////////////////////////////

    public static class InstanceHolder {
        /**
         * The game activity must already exist when this first runs; otherwise the constructor's
         * catch leaves every field null and later calls fail on those nulls.
         */
        public static final IabTool INSTANCE = new IabTool();
    }

    public static IabTool getInstance() {
        return IabTool.InstanceHolder.INSTANCE;
    }

    ////////////////////////////////////成员变量////////////////////////////////////

    public BillingClient billingClient;
    /**
     * Written only by the setup listener in startConnection; true means the last setup result was
     * OK, and every query, launch and purchase-handling path checks it first.
     */
    public boolean connected;//是否已经连接

    /**
     * Subscription SKUs the store has returned details for; appended by SubsSkuDetailsCallback on
     * each successful query, so a repeated query can add the same SKU again, which contains checks
     * tolerate.
     */
    public List<String> subsSkus;
    /**
     * One-time product SKUs the store has returned details for; filled by InappSkuDetailsCallback
     * in the same way as subsSkus.
     */
    public List<String> inappSkus;

    public PurchaseListener purchaseListener;
    public QuerySkuDetailsListener skuDetailsListener;
    /**
     * Last payment passed to launchBillingFlow; it is not cleared afterwards, so its dev payload
     * is attached to whichever purchase handlePurchase processes next, including ones found by
     * querying owned purchases.
     */
    public PaymentInfo pendingPayment;
    /**
     * Token of the last one-time purchase sent for consumption; a purchase with the same token is
     * skipped, and a failed consume resets it to "" so that purchase can be processed again.
     */
    public String pendingInappToken;
    /**
     * Token of the last subscription sent for acknowledgement, with the same skip and reset rules
     * as pendingInappToken.
     */
    public String pendingSubsToken;

    /**
     * SKU to details, filled by both details callbacks; launchBillingFlow can only start a
     * purchase whose goods id has an entry here.
     */
    public Map<String, SkuDetails> skuDetailsMap;
    /**
     * Holds tasks that re-invoke the same query method; they run in order and the list is cleared
     * on the next successful setup.
     */
    public List<Runnable> pendingTasks;//等待连接启动的时候执行的等待队列

    /**
     * Any exception is only printed, so a missing activity leaves the tool without a client and
     * without its lists instead of failing the getInstance call.
     */
    public IabTool() {
        try {
            Activity activity = ContextUtil.getGameActivity();
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            // Passes this as the PurchasesUpdatedListener, so purchase results are delivered to
            // onPurchasesUpdated.
            billingClient = new com.android.billingclient.api.BillingClientImpl(null, true, 0, activity, this, 0);
            skuDetailsMap = new ArrayMap<>();
            pendingTasks = new ArrayList<>();
            subsSkus = new ArrayList<>();
            inappSkus = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////公有方法////////////////////////////////////

    public void startConnection(PurchaseListener purchaseListener, QuerySkuDetailsListener querySkuDetailsListener) {
        // The listeners are stored before connecting, so purchases and SKU results that arrive
        // during setup already have a receiver.
        this.purchaseListener = purchaseListener;
        this.skuDetailsListener = querySkuDetailsListener;
        BillingClientStateListener stateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Response code 0 is the billing library's OK; only that marks the tool connected.
                if (result.responseCode == 0) {
                    connected = true;
                    if (!pendingTasks.isEmpty()) {
                        // connected is set before this loop so each queued task, re-entering its
                        // query method, calls the client directly instead of appending to
                        // pendingTasks while it is being iterated (which would throw
                        // ConcurrentModificationException). The list is then cleared, so each
                        // queued task runs once.
                        for (Runnable runnable : pendingTasks) {
                            runnable.run();
                        }
                        pendingTasks.clear();
                    }
                } else {
                    // On failure queued tasks stay in pendingTasks and run only after a later
                    // startConnection call succeeds.
                    connected = false;
                }
            }
        };
        // The cast holds because the constructor always builds a BillingClientImpl; the code below
        // reads and writes that object's state fields directly.
        BillingClientImpl impl = (BillingClientImpl) billingClient;
        // An already ready client is reported as OK at once, which also sets connected and flushes
        // pendingTasks synchronously within this call.
        if (impl.isReady()) {
            BillingHelper.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
            stateListener.onBillingSetupFinished(BillingResults.OK);
        } else {
            // Per the log messages, state 1 means a connection is in progress and 3 means the
            // client was closed; both report a non-OK result, so connected becomes false without a
            // new bind.
            int clientState = impl.clientState;
            if (clientState == 1) {
                BillingHelper.logWarn("BillingClient", "Client is already in the process of connecting to billing service.");
                stateListener.onBillingSetupFinished(BillingResults.CLIENT_CONNECTING);
            } else if (clientState == 3) {
                BillingHelper.logWarn("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                stateListener.onBillingSetupFinished(BillingResults.SERVICE_DISCONNECTED);
            } else {
                // The state is set to connecting before binding so that a second startConnection
                // call made meanwhile takes the state-1 branch instead of binding twice.
                impl.clientState = 1;
                // 注册购买更新广播
                BillingBroadcastManager broadcastManager = impl.broadcastManager;
                BillingBroadcastReceiver updatesReceiver = broadcastManager.receiver;
                Context context = broadcastManager.context;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The registered flag keeps the purchases-updated receiver from being registered
                // again when startConnection is retried after a failed bind.
                if (!updatesReceiver.registered) {
                    context.registerReceiver(updatesReceiver.manager.receiver, filter);
                    updatesReceiver.registered = true;
                }
                BillingHelper.logVerbose("BillingClient", "Starting in-app billing setup.");
                // stateListener is handed to the new connection object, which is the one used for
                // bindService below.
                impl.serviceConnection = impl.new BillingServiceConnection(stateListener, null);
                // 绑定Play商店的结算服务
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // The intent is limited to the Play Store package, and only the first resolved
                // service is considered.
                List<ResolveInfo> services = impl.applicationContext.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        // The resolved service must belong to the Play Store package and name a
                        // class before a component is bound.
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            // The bind intent carries the client's library version for the billing
                            // service.
                            bindIntent.putExtra("playBillingLibraryVersion", impl.libraryVersion);
                            // On a successful bind the method returns with the state still
                            // connecting; the setup result is not delivered here.
                            if (impl.applicationContext.bindService(bindIntent, impl.serviceConnection, Context.BIND_AUTO_CREATE)) {
                                BillingHelper.logVerbose("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            BillingHelper.logWarn("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            BillingHelper.logWarn("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                // Every path that reaches here (no service found, null service info, wrong
                // package, or a refused bind) resets the state to 0 and reports
                // BILLING_UNAVAILABLE, so a later call can try again.
                impl.clientState = 0;
                BillingHelper.logVerbose("BillingClient", "Billing service unavailable on device.");
                stateListener.onBillingSetupFinished(BillingResults.BILLING_UNAVAILABLE);
            }
        }
    }

    /**
     * Runs only when connected and, unlike the history and details queries, is not queued, so a
     * call before setup finishes does nothing.
     */
    public void querySubsPurchases() {
        if (connected) {
            // The cached result list can be null when the query fails, which skips the loop.
            List<Purchase> purchases = billingClient.queryPurchases("subs").purchasesList;
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // handlePurchase decides per SKU: owned subscriptions that are already
                    // acknowledged are skipped there, and those not yet acknowledged are
                    // acknowledged.
                    handlePurchase(purchase);
                    LyLog.d(purchase.toString());
                }
            }
        }
    }

    /**
     * Same synchronous pattern as querySubsPurchases for one-time products; each owned one-time
     * purchase found is sent to handlePurchase for consumption.
     */
    public void queryInappPurchases() {
        if (connected) {
            List<Purchase> purchases = billingClient.queryPurchases("inapp").purchasesList;
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                    LyLog.d(purchase.toString());
                }
            }
        }
    }

    /**
     * Also starts the one-time history query with the same listener, so a connected call yields
     * two callbacks, one per product type, in whatever order the store answers.
     */
    public void querySubsPurchaseHistoryAsync(QueryPurchaseHistoryListener queryPurchaseHistoryListener) {
        if (connected) {
            // When not connected only this method is queued; replaying it starts the one-time
            // history query as well, so that query is not queued twice.
            queryInappPurchaseHistoryAsync(queryPurchaseHistoryListener);
            billingClient.queryPurchaseHistoryAsync("subs", new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchasesList) {
                    // An OK code with an empty list still counts as success; a null list is
                    // treated as a failure and reported with the result's code.
                    if (result.responseCode == 0 && purchasesList != null) {
                        if (null != queryPurchaseHistoryListener)
                            queryPurchaseHistoryListener.onQuerySuccess(purchasesList);
                        for (PurchaseHistoryRecord purchase : purchasesList) {
                            LyLog.d(purchase.toString());
                        }
                    } else {
                        if (null != queryPurchaseHistoryListener)
                            queryPurchaseHistoryListener.onQueryFail(result.responseCode, result.debugMessage);
                    }
                }
            });
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    querySubsPurchaseHistoryAsync(queryPurchaseHistoryListener);
                }
            });
        }
    }

    /**
     * Same flow as the subscription history query but for one-time products only, queued whole
     * when not connected.
     */
    public void queryInappPurchaseHistoryAsync(QueryPurchaseHistoryListener queryPurchaseHistoryListener) {
        if (connected) {
            billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchasesList) {
                    if (result.responseCode == 0 && purchasesList != null) {
                        if (null != queryPurchaseHistoryListener)
                            queryPurchaseHistoryListener.onQuerySuccess(purchasesList);
                        for (PurchaseHistoryRecord purchase : purchasesList) {
                            LyLog.d(purchase.toString());
                        }
                    } else {
                        if (null != queryPurchaseHistoryListener)
                            queryPurchaseHistoryListener.onQueryFail(result.responseCode, result.debugMessage);
                    }
                }
            });
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    queryInappPurchaseHistoryAsync(queryPurchaseHistoryListener);
                }
            });
        }
    }

    /**
     * 若查询商品信息失败,则60s后再次查询.
     */
    public void querySubsSkuDetailsAsync(final List<String> skus) {
        // A null or empty list returns without a query and without queuing.
        if (skus == null || skus.isEmpty()) {
            return;
        }
        if (connected) {
            // The request gets its own copy, while the callback keeps the caller's list so a retry
            // queries the same SKUs.
            ArrayList<String> skuList = new ArrayList<>(skus);
            SkuDetailsParams params = new SkuDetailsParams();
            params.skuType = "subs";
            params.skusList = skuList;
            params.b = null;
            // On failure the callback re-runs this method after 60 s; if the tool is disconnected
            // then, the retry is queued in pendingTasks.
            billingClient.querySkuDetailsAsync(params, new SubsSkuDetailsCallback(this, skus));
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    querySubsSkuDetailsAsync(skus);
                }
            });
        }
    }

    /**
     * Same as querySubsSkuDetailsAsync but for one-time products, with InappSkuDetailsCallback
     * doing the caching and the retry.
     */
    public void queryInappSkuDetailsAsync(final List<String> skus) {
        if (skus == null || skus.isEmpty()) {
            return;
        }
        if (connected) {
            ArrayList<String> skuList = new ArrayList<>(skus);
            SkuDetailsParams params = new SkuDetailsParams();
            params.skuType = "inapp";
            params.skusList = skuList;
            params.b = null;
            billingClient.querySkuDetailsAsync(params, new InappSkuDetailsCallback(this, skus));
        } else {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    queryInappSkuDetailsAsync(skus);
                }
            });
        }
    }

    public void launchBillingFlow(Activity activity, PaymentInfo paymentInfo) {
        // Recorded before any check, so pendingPayment changes even when the launch fails below.
        pendingPayment = paymentInfo;
        if (connected) {
            // Subscription support is checked only for goods ids already in subsSkus.
            if (subsSkus.contains(paymentInfo.getGoodsId())) {
                BillingClientImpl impl = (BillingClientImpl) billingClient;
                BillingResult supportRes;
                if (impl.isReady()) {
                    supportRes = (impl.subscriptionsSupported ? BillingResults.OK : BillingResults.FEATURE_NOT_SUPPORTED);
                } else {
                    supportRes = BillingResults.SERVICE_DISCONNECTED;
                }
                // -2 is the billing library's FEATURE_NOT_SUPPORTED; a disconnected client yields
                // -1 here, which does not stop the launch and is caught by the readiness check
                // below.
                if (supportRes.responseCode == -2) {
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseFail(
                                PayStatusCode.UNSUPPORT.getCode(), PayStatusCode.UNSUPPORT.getDes());
                    }
                    return;
                }
            }
            if (skuDetailsMap.containsKey(paymentInfo.getGoodsId())) {
                SkuDetails skuDetails = skuDetailsMap.get(paymentInfo.getGoodsId());
                // All optional fields are cleared, so on this path only skuDetails is set and
                // replacingSku is false.
                BillingFlowParams params = new BillingFlowParams();
                params.developerId = null;
                params.accountId = null;
                params.obfuscatedProfileId = null;
                params.oldSku = null;
                params.oldSkuPurchaseToken = null;
                params.replaceSkusProrationMode = 0;
                params.skuDetails = skuDetails;
                params.vrPurchaseFlow = false;
                BillingClientImpl impl = (BillingClientImpl) billingClient;
                BillingResult launchResult;
                // Each failed check assigns launchResult and breaks out of the labeled block, so
                // the single check after it reports every failure to purchaseListener.
                launch:
                {
                    if (!impl.isReady()) {
                        launchResult = BillingResults.SERVICE_DISCONNECTED;
                        impl.reportFailure(launchResult);
                        break launch;
                    }
                    SkuDetails flowSkuDetails = params.skuDetails;
                    // optString returns "" for a missing key, so skuType is null only when there
                    // are no details.
                    String skuType = flowSkuDetails == null ? null : flowSkuDetails.parsedJson.optString("type");
                    String sku = flowSkuDetails == null ? null : flowSkuDetails.getSku();
                    boolean hasRewardToken = flowSkuDetails != null && flowSkuDetails.parsedJson.has("rewardToken");
                    if (sku == null) {
                        BillingHelper.logWarn("BillingClient", "Please fix the input params. SKU can't be null.");
                        launchResult = BillingResults.NULL_SKU;
                        impl.reportFailure(launchResult);
                        break launch;
                    }
                    if (skuType == null) {
                        BillingHelper.logWarn("BillingClient", "Please fix the input params. SkuType can't be null.");
                        launchResult = BillingResults.NULL_SKU_TYPE;
                        impl.reportFailure(launchResult);
                        break launch;
                    }
                    if (skuType.equals("subs") && !impl.subscriptionsSupported) {
                        BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                        launchResult = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                        impl.reportFailure(launchResult);
                        break launch;
                    }
                    // With oldSku set to null above, replacingSku is false on this path.
                    boolean replacingSku = params.oldSku != null;
                    if (replacingSku && !impl.subscriptionUpdateSupported) {
                        BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions update.");
                        launchResult = BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED;
                        impl.reportFailure(launchResult);
                        break launch;
                    }
                    // Given the cleared fields above, hasExtraParams here depends only on whether
                    // the details carry a SKU package name.
                    boolean hasExtraParams = params.vrPurchaseFlow || params.accountId != null || params.developerId != null || params.obfuscatedProfileId != null
                            || params.replaceSkusProrationMode != 0 || params.skuDetails.getSkuPackageName() != null;
                    if ((hasExtraParams || hasRewardToken) && !impl.extraParamsSupported) {
                        BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
                        launchResult = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
                        impl.reportFailure(launchResult);
                        break launch;
                    }
                    BillingHelper.logVerbose("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
                    Future future;
                    // One of three buy-intent calls is chosen: the extra-params call when the
                    // client supports it, the replace-SKU call when replacing, else the plain
                    // call.
                    if (impl.extraParamsSupported) {
                        boolean pendingSupported = impl.iabV9Supported;
                        boolean pendingEnabled = impl.enablePendingPurchases;
                        Bundle extraParams = new Bundle();
                        extraParams.putString("playBillingLibraryVersion", impl.libraryVersion);
                        if (params.replaceSkusProrationMode != 0) {
                            extraParams.putInt("prorationMode", params.replaceSkusProrationMode);
                        }
                        if (!TextUtils.isEmpty(params.accountId)) {
                            extraParams.putString("accountId", params.accountId);
                        }
                        if (!TextUtils.isEmpty(params.obfuscatedProfileId)) {
                            extraParams.putString("obfuscatedProfileId", params.obfuscatedProfileId);
                        }
                        if (params.vrPurchaseFlow) {
                            extraParams.putBoolean("vr", true);
                        }
                        if (!TextUtils.isEmpty(params.oldSku)) {
                            extraParams.putStringArrayList("skusToReplace",
                                    new ArrayList<>(Arrays.asList(new String[]{params.oldSku})));
                        }
                        if (!TextUtils.isEmpty(params.oldSkuPurchaseToken)) {
                            extraParams.putString("oldSkuPurchaseToken", params.oldSkuPurchaseToken);
                        }
                        if (!TextUtils.isEmpty(params.developerId)) {
                            extraParams.putString("developerId", params.developerId);
                        }
                        // Pending purchases are requested only when the client both supports the
                        // newer API and has them enabled.
                        if (pendingSupported && pendingEnabled) {
                            extraParams.putBoolean("enablePendingPurchases", true);
                        }
                        // A missing token reads as "" through optString, so the key is added only
                        // when the details hold a token.
                        if (!flowSkuDetails.parsedJson.optString("skuDetailsToken").isEmpty()) {
                            extraParams.putString("skuDetailsToken", flowSkuDetails.parsedJson.optString("skuDetailsToken"));
                        }
                        if (!TextUtils.isEmpty(flowSkuDetails.getSkuPackageName())) {
                            extraParams.putString("skuPackageName", flowSkuDetails.getSkuPackageName());
                        }
                        // The child-directed and under-age flags are sent only for details with a
                        // reward token, and only when non-zero.
                        if (hasRewardToken) {
                            extraParams.putString("rewardToken", flowSkuDetails.parsedJson.optString("rewardToken"));
                            if (impl.childDirected != 0) {
                                extraParams.putInt("childDirected", impl.childDirected);
                            }
                            if (impl.underAgeOfConsent != 0) {
                                extraParams.putInt("underAgeOfConsent", impl.underAgeOfConsent);
                            }
                        }
                        if (!TextUtils.isEmpty(impl.accountName)) {
                            extraParams.putString("accountName", impl.accountName);
                        }
                        // The choice runs in this order: 9 when iabV9Supported, else 7 when vrPurchaseFlow,
                        // else 6. vrPurchaseFlow is always false here, so the result is 9 or 6.
                        int apiVersion = impl.iabV9Supported ? 9 : params.vrPurchaseFlow ? 7 : 6;
                        // The call is submitted with a 5000 ms timeout and no timeout callback;
                        // the wait for its result happens in the get call below.
                        future = impl.executeAsync(new BuyIntentCall(impl, apiVersion, sku, skuType, extraParams), 5000L, null);
                    } else if (replacingSku) {
                        future = impl.executeAsync(new ReplaceSkuBuyIntentCall(impl, params, sku), 5000L, null);
                    } else {
                        future = impl.executeAsync(new PlainBuyIntentCall(impl, sku, skuType), 5000L, null);
                    }
                    try {
                        // Blocks the calling thread for up to 5 s while the buy intent is built,
                        // so the method does not return before the service answers or times out.
                        Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = BillingHelper.getResponseCodeFromBundle(buyIntentBundle, "BillingClient");
                        String debugMessage = BillingHelper.getDebugMessageFromBundle(buyIntentBundle, "BillingClient");
                        // A non-zero code is forwarded to the listener of the client's update
                        // receiver and, after the block ends, also to purchaseListener through
                        // launchResult.
                        if (responseCode != 0) {
                            BillingHelper.logWarn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            BillingResult.Builder resultBuilder = BillingResult.newBuilder();
                            resultBuilder.responseCode = responseCode;
                            resultBuilder.debugMessage = debugMessage;
                            launchResult = resultBuilder.build();
                            impl.broadcastManager.receiver.listener.onPurchasesUpdated(launchResult, null);
                            break launch;
                        }
                        // The proxy activity fires the store's PendingIntent; the purchase outcome
                        // returns through the result receiver, not through this method.
                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                        intent.putExtra("result_receiver", impl.resultReceiver);
                        intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                        activity.startActivity(intent);
                    } catch (TimeoutException | CancellationException e1) {
                        BillingHelper.logWarn("BillingClient",
                                "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                        launchResult = BillingResults.SERVICE_TIMEOUT;
                        impl.reportFailure(launchResult);
                        break launch;
                    } catch (Exception e1) {
                        BillingHelper.logWarn("BillingClient",
                                "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                        launchResult = BillingResults.SERVICE_DISCONNECTED;
                        impl.reportFailure(launchResult);
                        break launch;
                    }
                    // OK means only that the purchase screen was started; success or failure of
                    // the payment arrives later in onPurchasesUpdated.
                    launchResult = BillingResults.OK;
                }
                int responseCode = launchResult.responseCode;
                // Only failures are reported here; purchaseListener gets no call when the screen
                // starts.
                if (responseCode != 0) {
                    if (null != purchaseListener)
                        purchaseListener.onPurchaseFail(responseCode, launchResult.debugMessage);
                }
            } else {
                // Missing details start a new query for the whole list of the goods id's type, but
                // this launch still fails; the caller must launch again after details arrive. A
                // goods id in neither list triggers no query.
                if (subsSkus.contains(paymentInfo.getGoodsId())) {
                    querySubsSkuDetailsAsync(subsSkus);
                } else if (inappSkus.contains(paymentInfo.getGoodsId())) {
                    queryInappSkuDetailsAsync(inappSkus);
                }
                if (null != purchaseListener)
                    purchaseListener.onPurchaseFail(
                            PayStatusCode.NOPRODUCT.getCode(),
                            String.format(PayStatusCode.NOPRODUCT.getDes(), paymentInfo.getGoodsId()));
            }
        } else {
            // A launch before setup succeeds is not queued; it fails at once with NOTCONNECT.
            if (null != purchaseListener)
                purchaseListener.onPurchaseFail(
                        PayStatusCode.NOTCONNECT.getCode(), PayStatusCode.NOTCONNECT.getDes());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        // Code 0 with a null list does not enter this branch and falls to the last one, calling
        // onPurchaseFail with code 0.
        if (result.responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (result.responseCode == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            if (null != purchaseListener)
                purchaseListener.onPurchaseFail(PayStatusCode.CANCEL.getCode(), PayStatusCode.CANCEL.getDes());
        } else {
            // Handle any other error codes.
            if (null != purchaseListener)
                purchaseListener.onPurchaseFail(result.responseCode, result.debugMessage);
        }
    }

    ////////////////////////////////////处理支付流程////////////////////////////////////

    /**
     * 处理订单: 单次商品消耗, 订阅商品确认
     */
    public void handlePurchase(Purchase purchase) {
        // A purchase handled while not connected is not retried later; it only produces a
        // NOTCONNECT failure.
        if (connected) {
            // 待处理(pending)状态的订单不处理
            if (purchase
                    .parsedJson
                    .optInt("purchaseState", 1) != 4) {
                // 订单已经支付
                String purchaseToken = purchase.getPurchaseToken();
                // Stays "" when no payment was launched in this session, in which case
                // savePurchase stores no payment-info entry.
                String devPayload = "";
                if (pendingPayment != null) {
                    devPayload = pendingPayment.toDevPayload();
                }
                // A SKU in neither list gets no processing and no listener callback, so details
                // must be loaded before purchases are handled.
                if (inappSkus.contains(purchase.getSku())) {
                    // Only the most recent token is remembered; after a successful consume it
                    // stays set, so the same purchase reported again is ignored.
                    if (!TextUtils.isEmpty(pendingInappToken)) {
                        if (pendingInappToken.equals(purchase.getPurchaseToken())) {
                            return;
                        }
                    }
                    pendingInappToken = purchase.getPurchaseToken();
                    // 将订单信息记录在本地
                    savePurchase(purchase, devPayload);
                    // 单次商品消耗
                    LyLog.d("google充值，开始消耗");
                    ConsumeParams consumeParams = new ConsumeParams(null);
                    // The token identifies which purchase the store consumes; the dev payload
                    // travels with it.
                    consumeParams.purchaseToken = purchaseToken;
                    consumeParams.developerPayload = devPayload;
                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String outToken) {
                            if (billingResult.responseCode == 0) {
                                LyLog.d("google充值消耗成功:" + billingResult.responseCode + billingResult.debugMessage);
                                // 通知支付成功
                                if (null != purchaseListener)
                                    purchaseListener.onPurchaseSuccess(purchase, "inapp");
                            } else {
                                // Clearing the token lets the same purchase pass the duplicate
                                // check when it is handled again.
                                pendingInappToken = "";
                                LyLog.d("google充值消耗失败:" + billingResult.responseCode + billingResult.debugMessage);
                                if (null != purchaseListener)
                                    purchaseListener.onPurchaseFail(
                                            PayStatusCode.NOTIFYSTOREFAIL.getCode(),
                                            PayStatusCode.NOTIFYSTOREFAIL.getDes());
                            }
                        }
                    };
                    BillingClientImpl impl = (BillingClientImpl) billingClient;
                    // When the client is not ready the listener gets SERVICE_DISCONNECTED immediately. When
                    // submission returns null it gets connectionLostResult().
                    if (!impl.isReady()) {
                        listener.onConsumeResponse(BillingResults.SERVICE_DISCONNECTED, null);
                    } else if (impl.executeAsync(new ConsumeCall(impl, consumeParams, listener), 30000L, new ConsumeTimeout(listener)) == null) {
                        listener.onConsumeResponse(impl.connectionLostResult(), null);
                    }
                } else if (subsSkus.contains(purchase.getSku())) {
                    // optBoolean defaults to true, so a subscription whose JSON lacks the flag is
                    // treated as already acknowledged and skipped without any callback.
                    if (!purchase.parsedJson.optBoolean("acknowledged", true)) {
                        if (!TextUtils.isEmpty(pendingSubsToken)) {
                            if (pendingSubsToken.equals(purchase.getPurchaseToken())) {
                                return;
                            }
                        }
                        // Same single-token duplicate guard as for one-time products, cleared only
                        // when acknowledgement fails.
                        pendingSubsToken = purchase.getPurchaseToken();
                        // 保存订阅订单信息
                        savePurchase(purchase, devPayload);
                        // 订阅商品需要确认(acknowledge)
                        AcknowledgePurchaseParams acknowledgePurchaseParams = new AcknowledgePurchaseParams(null);
                        acknowledgePurchaseParams.developerPayload = devPayload;
                        acknowledgePurchaseParams.purchaseToken = purchaseToken;
                        AcknowledgePurchaseResponseListener acknowledgeCallback = new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.responseCode == 0) {
                                    LyLog.d("" + billingResult.responseCode + billingResult.debugMessage);
                                    // 通知支付成功
                                    if (null != purchaseListener)
                                        purchaseListener.onPurchaseSuccess(purchase, "subs");
                                } else {
                                    // Clearing the token lets a later pass acknowledge the same
                                    // subscription again.
                                    pendingSubsToken = "";
                                    if (null != purchaseListener)
                                        purchaseListener.onPurchaseFail(
                                                PayStatusCode.NOTIFYSTOREFAIL.getCode(),
                                                PayStatusCode.NOTIFYSTOREFAIL.getDes());
                                }
                            }
                        };
                        BillingClientImpl impl = (BillingClientImpl) billingClient;
                        // Checks run in order: client not ready, empty token, no support for the
                        // newer billing API, then submission; each early failure calls the
                        // callback synchronously.
                        if (!impl.isReady()) {
                            acknowledgeCallback.onAcknowledgePurchaseResponse(BillingResults.SERVICE_DISCONNECTED);
                        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.purchaseToken)) {
                            BillingHelper.logWarn("BillingClient", "Please provide a valid purchase token.");
                            acknowledgeCallback.onAcknowledgePurchaseResponse(BillingResults.INVALID_PURCHASE_TOKEN);
                        } else if (!impl.iabV9Supported) {
                            acknowledgeCallback.onAcknowledgePurchaseResponse(BillingResults.ACKNOWLEDGE_NOT_SUPPORTED);
                        } else if (impl.executeAsync(new AcknowledgeCall(impl, acknowledgePurchaseParams, acknowledgeCallback), 30000L,
                                new AcknowledgeTimeout(acknowledgeCallback)) == null) {
                            acknowledgeCallback.onAcknowledgePurchaseResponse(impl.connectionLostResult());
                        }
                    }
                }
            }
        } else {
            if (null != purchaseListener)
                purchaseListener.onPurchaseFail(
                        PayStatusCode.NOTCONNECT.getCode(), PayStatusCode.NOTCONNECT.getDes());
        }
    }


    ////////////////////////////////////记录本地订单信息////////////////////////////////////

    /**
     * 逐条保存订单信息,用于处理异常订单时使用
     * 订单数据以map的形式保存
     * 订单号的key值： orderIds
     * paymentInfo的key值：orderId + "_paymentInfo"
     * originalJson的key值: orderId + "_originalJson"
     * signature的key值： orderId + "_signature"
     */
    public final void savePurchase(Purchase purchase, String devPayload) {
        // Read-modify-write of one preferences string holding a JSON map of strings; for order "A"
        // it ends with orderIds = "[\"A\"]" plus keys A_paymentInfo, A_originalJson and
        // A_signature.
        String orderDatasString = SharedPreferencesUtils.getString("orderDatas");
        Map<String, String> orderDatas;
        if (TextUtils.isEmpty(orderDatasString)) {
            orderDatas = new ArrayMap<>();
        } else {
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            // The id list is stored as a JSON string inside the map's JSON, so it is parsed a
            // second time below.
            orderDatas = (Map<String, String>) GsonUtil.getInstance().fromJson(orderDatasString, type);
        }
        List<String> orderIds = new ArrayList<>();
        if (orderDatas.containsKey("orderIds")) {
            String orderIdsString = orderDatas.get("orderIds");
            Type type = new TypeToken<List<String>>() {}.getType();
            orderIds = (List<String>) GsonUtil.getInstance().fromJson(orderIdsString, type);
        }
        // An order saved twice keeps one id in the list while its other entries are overwritten
        // with the latest data.
        if (!orderIds.contains(purchase.getOrderId())) {
            orderIds.add(purchase.getOrderId());
        }
        orderDatas.put("orderIds", GsonUtil.getInstance().toJson(orderIds));
        // An empty payload writes nothing, so an earlier payment-info entry for the same order is
        // kept.
        if (!TextUtils.isEmpty(devPayload)) {
            orderDatas.put(purchase.getOrderId() + "_paymentInfo", devPayload);
        }
        orderDatas.put(purchase.getOrderId() + "_originalJson", purchase.originalJson);// orderId + "_originalJson"
        orderDatas.put(purchase.getOrderId() + "_signature", purchase.signature);// orderId + "_signature"

        // The whole map is written back, replacing the previous string.
        SharedPreferencesUtils.setString("orderDatas", GsonUtil.getInstance().toJson(orderDatas));
    }

    /**
     * 删除本地存储未完成的订单信息
     */
    public void removeRecord(Purchase purchase) {
        String orderDatasString = SharedPreferencesUtils.getString("orderDatas");
        // With nothing stored there is nothing to remove and preferences are not written.
        if (TextUtils.isEmpty(orderDatasString)) {
            return;
        }
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        Map<String, String> orderDatas = (Map<String, String>) GsonUtil.getInstance().fromJson(orderDatasString, type);

        if (orderDatas.containsKey("orderIds")) {
            String orderIdsString = orderDatas.get("orderIds");
            type = new TypeToken<List<String>>() {}.getType();
            List<String> orderIds = (List<String>) GsonUtil.getInstance().fromJson(orderIdsString, type);

            // Removes one occurrence of the id; the three per-order keys are removed below even
            // when the id was not listed.
            orderIds.remove(purchase.getOrderId());
            orderDatas.put("orderIds", GsonUtil.getInstance().toJson(orderIds));
        }
        orderDatas.remove(purchase.getOrderId() + "_paymentInfo");
        orderDatas.remove(purchase.getOrderId() + "_originalJson");
        orderDatas.remove(purchase.getOrderId() + "_signature");

        SharedPreferencesUtils.setString("orderDatas", GsonUtil.getInstance().toJson(orderDatas));
    }

    /**
     * 获取本地存储的订单.用于未服务器验证的异常订单
     */
    public Map<String, Object> getRecord() {
        // Parses the same two-level JSON as savePurchase and returns an empty result when nothing
        // is stored.
        String orderDatasString = SharedPreferencesUtils.getString("orderDatas");
        Map<String, String> orderDatas;
        if (TextUtils.isEmpty(orderDatasString)) {
            orderDatas = new ArrayMap<>();
        } else {
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            orderDatas = (Map<String, String>) GsonUtil.getInstance().fromJson(orderDatasString, type);
        }
        List<String> orderIds = new ArrayList<>();
        if (orderDatas.containsKey("orderIds")) {
            String orderIdsString = orderDatas.get("orderIds");
            Type type = new TypeToken<List<String>>() {}.getType();
            orderIds = (List<String>) GsonUtil.getInstance().fromJson(orderIdsString, type);
        }
        ArrayMap<String, Object> result = new ArrayMap<>();
        // The result holds the id list under "orderIds" and, per id, a PaymentInfo under id +
        // "_paymentInfo" and a Purchase under id + "_purchase".
        result.put("orderIds", orderIds);
        for (String orderId : orderIds) {
            result.put(
                    orderId + "_paymentInfo",
                    PaymentInfo.loadFromDevPayload(orderDatas.get(orderId + "_paymentInfo")));
            // If rebuilding the Purchase throws, only that order's _purchase entry is missing; its
            // id and payment info stay in the result.
            try {
                Purchase purchase = new Purchase(orderDatas.get(orderId + "_originalJson"), orderDatas.get(orderId + "_signature"));
                result.put(orderId + "_purchase", purchase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Any SKU not known as a subscription, including one never queried, is reported as "inapp".
     */
    public String getSkuType(String sku) {
        if (subsSkus != null && subsSkus.contains(sku)) {
            return "subs";
        }
        return "inapp";
    }

    ///////////////////////////////////////相关回调借口信息///////////////////////////////////////

    /**
     * 支付动作的回调借口
     */
    public interface PurchaseListener {

        /**
         * 支付成功的回调
         *
         * @param purchase 支付成功后的订单信息
         * @param type     商品类型.inapp 消耗性商品; subs订阅性商品
         */
        void onPurchaseSuccess(Purchase purchase, String type);

        /**
         * 支付失败的回调
         *
         * @param errorCode 支付失败返回的错误码.
         * @param message   支付失败的错误信息.
         */
        void onPurchaseFail(int errorCode, String message);
    }

    /**
     * 商品查询的回调借口
     */
    public interface QuerySkuDetailsListener {
        /**
         * 把商品列表交给后续处理
         *
         * @param skuList 商品列表
         * @param type    商品类型
         */
        void onSkuDetailsResponse(List<String> skuList, String type);
    }

    /**
     * 历史订单查询的回调接口
     */
    public interface QueryPurchaseHistoryListener {
        /**
         * 历史订单查询成功的回调
         *
         * @param purchaseHistoryRecordList 历史订单的列表
         */
        void onQuerySuccess(List<PurchaseHistoryRecord> purchaseHistoryRecordList);

        /**
         * 历史订单查询失败的回调
         *
         * @param errorCode 查询失败返回的错误码.
         * @param message   查询失败的错误信息.
         */
        void onQueryFail(int errorCode, String message);
    }

    ///////////////////////////////////////回调处理事务///////////////////////////////////////

    /**
     * 商品信息查询回调
     * 成功：返回商品信息
     * 失败：失败重新查询
     */
    public static class SubsSkuDetailsCallback implements SkuDetailsResponseListener {

        public final IabTool tool;
        /**
         * The SKUs originally requested, kept so the retry repeats the same query.
         */
        public final List skus;

        public SubsSkuDetailsCallback(IabTool iabTool, List subsSkus) {
            tool = iabTool;
            skus = subsSkus;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            // Success needs a non-null OK result and a non-null list; anything else schedules a
            // retry.
            if (billingResult != null && billingResult.responseCode == 0 && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    // Only SKUs the store returned enter the map and subsSkus; requested SKUs it
                    // did not return stay unknown to launchBillingFlow.
                    tool.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    tool.subsSkus.add(skuDetails.getSku());
                }
                // The listener receives the whole accumulated subsSkus list, not just this batch.
                if (null != tool.skuDetailsListener)
                    tool.skuDetailsListener.onSkuDetailsResponse(tool.subsSkus, "subs");
                LyLog.d("SubsSkuDetails:" + skuDetailsList.toString());
            } else {
                LyLog.d("查询订阅商品失败！");
                // The retry fires after 60000 ms and repeats on each failure, so it keeps running
                // every minute until a query succeeds.
                RunnableHandler.postDelayed(new SubsSkuDetailsCallback.SubsSkuRetry(this), 1000 * 60);
            }
        }

        public static class SubsSkuRetry implements Runnable {

            public final SubsSkuDetailsCallback callback;

            public SubsSkuRetry(SubsSkuDetailsCallback callback1) {
                callback = callback1;
            }

            @Override
            public void run() {
                // Re-enters the public query, which queues the request when the tool is not
                // connected at that moment.
                callback.tool.querySubsSkuDetailsAsync(callback.skus);
            }
        }
    }

    /**
     * 商品信息查询回调
     * 成功：返回商品信息
     * 失败：失败重新查询
     */
    public static class InappSkuDetailsCallback implements SkuDetailsResponseListener {

        public final IabTool tool;
        public final List skus;

        public InappSkuDetailsCallback(IabTool iabTool, List skus) {
            tool = iabTool;
            this.skus = skus;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            // Same success test as the subscription callback; failures schedule a retry.
            if (billingResult != null && billingResult.responseCode == 0 && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    tool.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    // Only returned SKUs are cached and appended to inappSkus, which
                    // handlePurchase uses to pick consumption.
                    tool.inappSkus.add(skuDetails.getSku());
                }
                // The listener receives the whole accumulated inappSkus list with type "inapp".
                if (null != tool.skuDetailsListener)
                    tool.skuDetailsListener.onSkuDetailsResponse(tool.inappSkus, "inapp");
                LyLog.d("InappSkuDetails" + skuDetailsList.toString());
            } else {
                LyLog.d("查询订阅商品失败！");
                // Retries the same SKUs after 60000 ms, repeating until a query succeeds.
                RunnableHandler.postDelayed(new InappSkuDetailsCallback.InappSkuRetry(this), 1000 * 60);
            }
        }

        public static class InappSkuRetry implements Runnable {

            public final InappSkuDetailsCallback callback;

            public InappSkuRetry(InappSkuDetailsCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Goes back through queryInappSkuDetailsAsync, so an empty list returns early and
                // a disconnected tool queues the retry.
                callback.tool.queryInappSkuDetailsAsync(callback.skus);
            }
        }
    }

}
