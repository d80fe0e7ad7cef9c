/*
 * Runs the Google Play payment channel, meaning payments whose channel id is 101, entirely through
 * SDK events handled on the main thread. A pay request shows a loading dialog and posts
 * CreateOrderEvent. A successful order result hands off to InAppPurchaseProxy.startPay, while any
 * failure goes straight to postPayResult. Purchases are reported with sendNotifyServerEvent, which
 * records them in pendingPurchases and posts NotifyServerEvent. The matching
 * NotifyServerResultEvent reports to the game, frees the pending entry and, on full success,
 * appends a VerifiedSubsOrder and broadcasts the list. Lifecycle events create and forward to the
 * proxy, and a successful init starts the SKU list query; failed SKU or subscription queries are
 * retried every 30 seconds.
 */
package com.brirator.googlepay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.billingclient.api.Purchase;
import com.brirator.core.common.constant.CommonConfig;
import com.brirator.core.common.constant.CreateOrderStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.InitStatusCode;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.NotifyServerStatusCode;
import com.brirator.core.common.constant.PayStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.VerifiedSubsOrder;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.ObjectUpdateEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.UpdateRoleInfoEvent;
import com.brirator.core.common.event.init.ReqInitResultEvent;
import com.brirator.core.common.event.pay.CreateOrderEvent;
import com.brirator.core.common.event.pay.CreateOrderResultEvent;
import com.brirator.core.common.event.pay.NotifyServerEvent;
import com.brirator.core.common.event.pay.NotifyServerResultEvent;
import com.brirator.core.common.event.pay.PostDataEvent;
import com.brirator.core.common.event.pay.PostDataResultEvent;
import com.brirator.core.common.event.pay.SdkPayEvent;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.LyUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.widget.LoadingDialog;
import com.brirator.googlepay.util.InAppPurchaseProxy;
import com.brirator.task.entity.request.PayNotifyData;
import com.brirator.task.entity.request.QuerySkuListData;
import com.brirator.task.entity.request.QuerySubsStatusOrderData;
import com.brirator.task.entity.response.QuerySkuListResult;
import com.brirator.task.entity.response.QuerySubsStatusOrderResult;

import app.google.pay.SubsHistoryListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GooglePayManager {

    /**
     * Holder idiom: the instance, and with it the event-bus registration, is created the first
     * time getInstance runs.
     */
    public static class SingletonHolder {
        public static final GooglePayManager instance = new GooglePayManager();
    }

    public static GooglePayManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The most recent game Activity from lifecycle events. It is used for the Google services
     * check and must be non-null for a successful purchase to become a verified order.
     */
    public Activity activity;
    /**
     * Latest role from UpdateRoleInfoEvent, possibly null. sendNotifyServerEvent uses it when no
     * role is passed in.
     */
    public RoleInfo roleInfo;
    /**
     * Key为订单号
     * 作用web订单通知后移除（Value）
     */
    public ArrayMap<String, Purchase> pendingPurchases;
    /**
     * @key: PurchaseOrderId,ExpiryTime,productCode,goodsId
     */
    public List<VerifiedSubsOrder> verifiedSubsOrders;
    /**
     * Resent by the subscription-status retry while non-null; a successful status result clears
     * it.
     */
    public QuerySubsStatusOrderData subsStatusQueryData;
    /**
     * Created on the Create event, or on Start if missing. Resume, Destroy and Result use it
     * without a null check, so one of those two must come first.
     */
    public InAppPurchaseProxy purchaseProxy;

    public GooglePayManager() {
        // Registration happens before the collections below are assigned, and it takes effect as
        // soon as the singleton is built.
        SdkEventManager.register(this);
        pendingPurchases = new ArrayMap<>();
        verifiedSubsOrders = new ArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        LifecycleEventType type = event.getLifecycleEventType();
        Activity eventActivity = event.getActivity();
        switch (type) {
            // Create always builds a new proxy. Start builds one only if none exists, so an
            // existing proxy is kept.
            case onGameActivityCreate:
                this.activity = eventActivity;
                purchaseProxy = new InAppPurchaseProxy();
                purchaseProxy.onCreate(eventActivity, new SubsHistoryListener(this));
                break;
            case onGameActivityStart:
                this.activity = eventActivity;
                if(purchaseProxy == null) {
                    purchaseProxy = new InAppPurchaseProxy();
                    purchaseProxy.onCreate(eventActivity, new SubsHistoryListener(this));
                }
                break;
            case onGameActivityResume:
                this.activity = eventActivity;
                purchaseProxy.onResume();
                break;
            case onGameActivityDestroy:
                // Clears the field only if the destroyed Activity is the current one, so a newer
                // Activity that already started is not lost.
                if(this.activity == eventActivity) {
                    this.activity = null;
                }
                purchaseProxy.onDestroy(eventActivity);
                break;
            case onGameActivityResult:
                purchaseProxy.onActivityResult(
                    event.getRequestCode(),
                    event.getResultCode(),
                    event.getData()
                );
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(SdkEvent event) {
        EventType type = event.getEventType();
        // Only INIT_RES events are cast to ReqInitResultEvent; other SdkEvent types pass through
        // untouched.
        if (EventType.INIT_RES == type) {
            ReqInitResultEvent resultEvent = (ReqInitResultEvent) event;
            if(
                resultEvent.getRes().getCode() ==
                    InitStatusCode.SUCCESS.getCode()
            ) {
                // A successful init starts the SKU list query, whose result arrives in
                // onPostSkuDataResultEvent.
                PostDataEvent dataEvent = new PostDataEvent(EventType.QUERY_SKULIST_REQ);
                dataEvent.setData(new QuerySkuListData());
                SdkEventManager.postEvent(dataEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRoleInfoEvent(UpdateRoleInfoEvent event) {
        RoleInfo curr = event.getRoleInfo();
        RoleInfo old = roleInfo;
        // The stored role is replaced even when the new one is null. The proxy hears about it only
        // when the role id differs, so updating the same role id twice makes no proxy call.
        roleInfo = curr;
        if(curr == null) {
            return;
        }
        if(
            old == null ||
            !old.getRoleId().equals(curr.getRoleId())
        ) {
            if(purchaseProxy != null) {
                purchaseProxy.setRoleInfo(roleInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkPayEvent(SdkEvent event) {
        // EventBus delivers every SdkEvent here, so anything that is not a pay request is ignored.
        if(!(event instanceof SdkPayEvent)) {
            return;
        }
        final SdkPayEvent sdkPayEvent = (SdkPayEvent) event;
        PaymentInfo paymentInfo = sdkPayEvent.getPaymentInfo();
        // Every handler in this class ignores payments whose channel id is not 101.
        if(101 != paymentInfo.getPayChannelId()) {
            return;
        }

        if(!LyUtils.isSupportGoogleServices(activity)) {
            // Without Google services, no order is created. After 1500 ms the game gets an
            // UNSUPPORT payment result with NULL order and notify results, marked
            // non-supplementary so that postPayResult runs.
            RunnableHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotifyServerResultEvent notifyServerResultEvent = new NotifyServerResultEvent();
                    notifyServerResultEvent.setPaymentInfo(sdkPayEvent.getPaymentInfo());
                    notifyServerResultEvent.setCreateOrderResult(new BaseResult(
                        CreateOrderStatusCode.NULL.getCode(),
                        CreateOrderStatusCode.NULL.getDes()
                    ));
                    notifyServerResultEvent.setPaymentResult(new BaseResult(
                        PayStatusCode.UNSUPPORT.getCode(),
                        PayStatusCode.UNSUPPORT.getDes()
                    ));
                    notifyServerResultEvent.setNotifyServerResult(new BaseResult(
                        NotifyServerStatusCode.NULL.getCode(),
                        NotifyServerStatusCode.NULL.getDes()
                    ));
                    notifyServerResultEvent.setSupplementary(false);
                    postPayResult(notifyServerResultEvent);
                }
            }, 1500);
            return;
        }

        // The dialog stays up until postPayResult hides it, so every path after this point must
        // end there.
        LoadingDialog.showDialog(
            sdkPayEvent.getActivity(),
            ResourceUtil.findStringByName("tips_loading"),
            null
        );
        SdkEventManager.postEvent(new CreateOrderEvent.Builder()
            .activity(sdkPayEvent.getActivity())
            .paymentInfo(sdkPayEvent.getPaymentInfo())
            .roleInfo(sdkPayEvent.getRoleInfo())
            .build()
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrderResultEvent(CreateOrderResultEvent event) {
        if(
            101 !=
                event.getPaymentInfo().getPayChannelId()
        ) {
            return;
        }

        PaymentInfo paymentInfo = event.getPaymentInfo();
        BaseResult createOrderRes = event.getRes();
        // On success the dialog stays open while the proxy runs the purchase. Otherwise the failed
        // order result is reported alongside NULL payment and notify results.
        if(createOrderRes.getCode() == CreateOrderStatusCode.SUCCESS.getCode()) {
            purchaseProxy.startPay(event.getActivity(), paymentInfo);
            return;
        }
        NotifyServerResultEvent notifyServerResultEvent = new NotifyServerResultEvent();
        notifyServerResultEvent.setPaymentInfo(paymentInfo);
        notifyServerResultEvent.setCreateOrderResult(createOrderRes);
        notifyServerResultEvent.setPaymentResult(new BaseResult(
            PayStatusCode.NULL.getCode(),
            PayStatusCode.NULL.getDes()
        ));
        notifyServerResultEvent.setNotifyServerResult(new BaseResult(
            NotifyServerStatusCode.NULL.getCode(),
            NotifyServerStatusCode.NULL.getDes()
        ));
        notifyServerResultEvent.setSupplementary(false);
        postPayResult(notifyServerResultEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyServerResultEvent(NotifyServerResultEvent event) {
        if(
            101 !=
                event.getPaymentInfo().getPayChannelId()
        ) {
            return;
        }

        // Supplementary results are never passed to the game, but they still free their pending
        // entry below.
        if(!event.isSupplementary()) {
            postPayResult(event);
        }

        try {
            // The entry is removed before the success checks, so a failed notification also frees
            // the order id and lets sendNotifyServerEvent accept that purchase again.
            Purchase purchase = pendingPurchases.remove(event.getPurchaseOrderId());

            // Continues only when both the payment and the server notification succeeded.
            if(
                PayStatusCode.SUCCESS.getCode() != event.getPaymentResult().getCode() ||
                NotifyServerStatusCode.SUCCESS.getCode() != event.getNotifyServerResult().getCode()
            ) {
                return;
            }

            if(activity == null) {
                return;
            }

            if(
                purchaseProxy == null ||
                purchase == null
            ) {
                return;
            }

            /*订阅订单*/
            VerifiedSubsOrder subsOrder = new VerifiedSubsOrder.Builder()
                .purchaseOrderId(purchase.getOrderId())
                .expiryTime(
                    purchase.parsedJson.optLong("purchaseTime")
                        + 3 * 24 * 60 * 60 * 1000
                )
                .isEffect(true)
                .productCode(event.getPaymentInfo().getProductCode())
                .goodsId(purchase.getSku())
                .build();
            // Whatever the SKU type, the order expires 3 days after purchaseTime. The int product
            // 3*24*60*60*1000 = 259200000 ms fits in an int before being added to the long, so a
            // purchaseTime of 1000 gives 259201000.
            verifiedSubsOrders.add(subsOrder);

            // The whole accumulated list is broadcast every time, not just the new order.
            ObjectUpdateEvent<List<VerifiedSubsOrder>> objectUpdateEvent = new ObjectUpdateEvent<>();
            objectUpdateEvent.setData(verifiedSubsOrders);
            objectUpdateEvent.setTypeName("List<VerifiedSubsOrder>");
            SdkEventManager.postEvent(objectUpdateEvent);

            // The proxy record is dropped only on this fully successful path.
            purchaseProxy.removeRecord(purchase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostSubsStatusDataResultEvent(
        PostDataResultEvent<QuerySubsStatusOrderResult> event
    ) {
        // This handler and onPostSkuDataResultEvent both receive every PostDataResultEvent, so
        // each one filters by event type.
        if(EventType.QUERY_SUBSSTATUS_RES == event.getEventType()) {
            BaseResult res = event.getRes();
            // Any code other than 200 schedules a resend after 30000 ms. Each failure schedules
            // one more, with no limit.
            if(200 != res.getCode()) {
                //重试
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(subsStatusQueryData != null) {
                            PostDataEvent dataEvent = new PostDataEvent(EventType.QUERY_SUBSSTATUS_REQ);
                            dataEvent.setData(subsStatusQueryData);
                            SdkEventManager.postEvent(dataEvent);
                        }
                    }
                }, 30 * 1000);
                return;
            }

            // Clearing the query data first means any retry still pending sends nothing. The
            // statuses are appended, broadcast as one list, and then the proxy uploads orders.
            subsStatusQueryData = null;
            verifiedSubsOrders.addAll(event.getData().getOrderListStatus());
            ObjectUpdateEvent<List<VerifiedSubsOrder>> objectUpdateEvent = new ObjectUpdateEvent<>();
            objectUpdateEvent.setData(verifiedSubsOrders);
            objectUpdateEvent.setTypeName("List<VerifiedSubsOrder>");
            SdkEventManager.postEvent(objectUpdateEvent);
            purchaseProxy.uploadOrder();
            LyLog.d(res.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostSkuDataResultEvent(
        PostDataResultEvent<QuerySkuListResult> event
    ) {
        if(EventType.QUERY_SKULIST_RES == event.getEventType()) {
            BaseResult res = event.getRes();
            LyLog.d(res.getMsg());
            // A failed SKU query is resent with fresh QuerySkuListData after 30000 ms, once per
            // failure, with no limit.
            if(200 != res.getCode()) {
                //重试
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PostDataEvent dataEvent = new PostDataEvent(EventType.QUERY_SKULIST_REQ);
                        dataEvent.setData(new QuerySkuListData());
                        SdkEventManager.postEvent(dataEvent);
                    }
                }, 30 * 1000);
                return;
            }

            // If the proxy does not exist yet, the SKU lists are dropped and no retry is made.
            if(purchaseProxy != null) {
                purchaseProxy.querySkuDetailsAsync(
                    event.getData().getInappSkuList(),
                    event.getData().getSubsSkuList()
                );
            }
        }
    }


    /**
     * With a purchase, the role is the argument or else the stored roleInfo. The payment info is
     * the argument, or else decoded from developerPayload, or else built empty, which happens only
     * when the stored roleInfo is set. Each order id is posted once while it is pending. Without a
     * purchase, both a payment info and a role must be given; that branch skips the pending map
     * and its duplicate check.
     */
    public void sendNotifyServerEvent(
        final PayStatusCode payStatusCode,
        final RoleInfo notifyServerEvent,
        final PaymentInfo defPaymentInfo,//语义不明确！
        final Purchase purchase,
        final boolean isSupplementary
    ) {
        if(purchase != null) {
            final RoleInfo useRoleInfo = notifyServerEvent == null ?
                roleInfo : notifyServerEvent;

            if(defPaymentInfo != null) {
                final PaymentInfo paymentInfo = defPaymentInfo;
                // A second call with the same order id returns here until
                // onNotifyServerResultEvent removes the entry.
                if(pendingPurchases.get(purchase.getOrderId()) != null) {
                    return;
                }
                pendingPurchases.put(purchase.getOrderId(), purchase);
                postNotifyServerEvent(
                    payStatusCode,
                    useRoleInfo,
                    paymentInfo,
                    purchase,
                    purchaseProxy.getSkuType(paymentInfo.getGoodsId()),
                    isSupplementary
                );
            } else {
                final PaymentInfo paymentInfo;
                // The developerPayload in the purchase JSON restores the payment info for
                // purchases reported without one.
                if(!TextUtils.isEmpty(purchase.parsedJson.optString("developerPayload"))) {
                    paymentInfo = PaymentInfo.loadFromDevPayload(purchase.parsedJson.optString("developerPayload"));
                } else {
                    // This checks the stored field, not useRoleInfo, so a passed-in role does not
                    // help when the stored role is null.
                    if(roleInfo == null) {
                        return;
                    }
                    // Fields left null in this empty info are filled from the role by
                    // postNotifyServerEvent.
                    paymentInfo = new PaymentInfo.Builder().build();
                }
                if(pendingPurchases.get(purchase.getOrderId()) != null) {
                    return;
                }
                pendingPurchases.put(purchase.getOrderId(), purchase);
                postNotifyServerEvent(
                    payStatusCode,
                    useRoleInfo,
                    paymentInfo,
                    purchase,
                    purchaseProxy.getSkuType(paymentInfo.getGoodsId()),
                    isSupplementary
                );
            }
        } else {
            // Both must be present; otherwise nothing is posted.
            if(
                defPaymentInfo != null && notifyServerEvent != null
            ) {
                postNotifyServerEvent(
                    payStatusCode,
                    notifyServerEvent,
                    defPaymentInfo,
                    null,
                    purchaseProxy.getSkuType(defPaymentInfo.getGoodsId()),
                    isSupplementary//补单
                );
            }
        }
    }

    /**
     * Each server and role field comes from the payment info when it is non-null, and from the
     * role otherwise: a null payment serverId with a role serverId of s1 sends s1. The role must
     * therefore be non-null whenever any of those five payment fields is null. Without a purchase,
     * the order id, data and signature are empty strings; with one, the original JSON is
     * Base64-encoded.
     */
    public final void postNotifyServerEvent(
        final PayStatusCode payStatusCode,
        final RoleInfo notifyServerEvent,
        final PaymentInfo defPaymentInfo,
        final Purchase purchase,
        final String skuType,
        final boolean isSupplementary
    ) {
        PayNotifyData data = new PayNotifyData.Builder()
            .serverId(defPaymentInfo.getServerId() != null ?
                defPaymentInfo.getServerId() :
                notifyServerEvent.getServerId()
            )
            .serverName(defPaymentInfo.getServerName() != null ?
                defPaymentInfo.getServerName() :
                notifyServerEvent.getServerName()
            )
            .roleId(defPaymentInfo.getRoleId() != null ?
                defPaymentInfo.getRoleId() :
                notifyServerEvent.getRoleId()
            )
            .roleName(defPaymentInfo.getRoleName() != null ?
                defPaymentInfo.getRoleName() :
                notifyServerEvent.getRoleName()
            )
            .platformUId(defPaymentInfo.getPlatformUId() != null ?
                defPaymentInfo.getPlatformUId() :
                notifyServerEvent.getPlatformUId()
            )
            .payChannelId(CommonConfig.PAYCHANNELID_GOOGLE)
            .productCode(defPaymentInfo.getProductCode())
            .platformOrderId(defPaymentInfo.getPlatformOrderId())
            .amount(defPaymentInfo.getAmount())
            .currency(defPaymentInfo.getCurrency())
            .purchaseId("")
            .purchaseOrderId(purchase == null ? "" : purchase.getOrderId())
            .purchaseData(purchase == null ? "" : Base64Coder.encodeString(purchase.originalJson))
            .purchaseSign(purchase == null ? "" : purchase.signature)
            .purchaseStatus(payStatusCode.getCode())
            .extArgs("")
            .skuType(skuType)
            .build();

        NotifyServerEvent<PayNotifyData> object = new NotifyServerEvent<>();
        object.setPaymentInfo(defPaymentInfo);
        object.setData(data);
        object.setPaymentResult(new BaseResult(
            payStatusCode.getCode(),
            payStatusCode.getDes())
        );

        // onNotifyServerResultEvent reads isSupplementary from the result event to decide whether
        // to report to the game.
        object.setSupplementary(isSupplementary);
        SdkEventManager.postEvent(object);
    }

    /**
     * This is the only place the loading dialog is hidden. It copies the three results, the
     * payment info and the test flag into the SdkPayResultEvent sent to the game.
     */
    public final void postPayResult(NotifyServerResultEvent notifyServerResultEvent) {
        LoadingDialog.hiddenDialog();
        SdkPayResultEvent object = new SdkPayResultEvent.Builder()
            .createOrderResult(notifyServerResultEvent.getCreateOrderResult())
            .paymentResult(notifyServerResultEvent.getPaymentResult())
            .notifyServerResult(notifyServerResultEvent.getNotifyServerResult())
            .paymentInfo(notifyServerResultEvent.getPaymentInfo())
            .isTestOrder(notifyServerResultEvent.isTestOrder())
            .build();
        SdkEventManager.postEvent(object);
    }
}
