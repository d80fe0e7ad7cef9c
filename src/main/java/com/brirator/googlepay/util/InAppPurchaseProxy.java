/*
 * Connects the IabTool billing singleton to GooglePayManager's server notifications. onCreate
 * opens the billing connection with this object as purchase listener. When in-app SKU details
 * arrive, it re-sends stored purchase records and queries owned purchases, but only once a
 * RoleInfo has been set through setRoleInfo. startPay remembers the PaymentInfo being bought, and
 * the purchase callbacks report it with the current role before clearing it. Subscription history
 * results are forwarded to the QuerySubsHistoryListener given to onCreate, and failed queries are
 * retried every minute.
 */
package com.brirator.googlepay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.brirator.core.common.constant.PayStatusCode;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.googlepay.GooglePayManager;

import java.util.List;
import java.util.Map;

public class InAppPurchaseProxy implements IabTool.PurchaseListener {
    /**
     * Stays null until setRoleInfo runs; while null, the in-app SKU callback in onCreate keeps
     * rescheduling itself and onPurchaseFail drops failures.
     */
    public RoleInfo roleInfo;

    /**
     * Set by startPay and reset to null after each success or failure report, so a later callback
     * does not reuse an order that was already reported.
     */
    public PaymentInfo paymentInfo;

    public IabTool iabTool;

    public QuerySubsHistoryListener querySubsHistoryListener;

    public String getSkuType(String sku) {
        return IabTool.getInstance().getSkuType(sku);
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void startPay(Activity activity,PaymentInfo paymentInfo){
        this.paymentInfo = paymentInfo;
        IabTool.getInstance().launchBillingFlow(activity,paymentInfo);
    }

    public void onActivityResult(final int request, final int result, final Intent data) {
        LyLog.d("onActivityResult(" + request + "," + result + "," + data);
    }

    public void onCreate(Context activity, QuerySubsHistoryListener querySubsHistoryListener) {
        iabTool = IabTool.getInstance();

        this.querySubsHistoryListener = querySubsHistoryListener;
        // Passing this registers onPurchaseSuccess and onPurchaseFail as the receivers of billing
        // outcomes for the connection.
        iabTool.startConnection(this, new IabTool.QuerySkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(final List<String> skus, final String skuType) {
                // Subscription SKU responses are ignored here; only the in-app response triggers
                // the record upload and inventory query.
                if ("inapp".equals(skuType)) {
                    if (null != roleInfo) {
                        uploadOrder();

                        queryInventory();
                    } else {
                        // role info not set yet, retry later
                        RunnableHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onSkuDetailsResponse(skus, skuType);
                            }
                        }, 1000L);
                    }
                }
            }
        });
    }

    public void onResume() {
        IabTool.getInstance().queryInappPurchases();
        IabTool.getInstance().queryInappPurchaseHistoryAsync(new IabTool.QueryPurchaseHistoryListener() {
            @Override
            public void onQueryFail(int code, String eMsg) {
                LyLog.d("purchaseHistoryRecordList->" + "Code:" + code + " eMsg:" + eMsg);
            }

            @Override
            public void onQuerySuccess(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                LyLog.d("purchaseHistoryRecordList:" + purchaseHistoryRecordList.size());
            }
        });
    }

    public void querySkuDetailsAsync(List<String> inappSkus, List<String> subsSkus) {
        IabTool.getInstance().queryInappSkuDetailsAsync(inappSkus);

        IabTool.getInstance().querySubsSkuDetailsAsync(subsSkus);

    }

    public void queryInventory() {
        IabTool.getInstance().queryInappPurchases();

        IabTool.getInstance().querySubsPurchases();

        IabTool.getInstance().querySubsPurchaseHistoryAsync(new IabTool.QueryPurchaseHistoryListener() {
            @Override
            public void onQueryFail(int code, String eMsg) {
                // retry the same query after one minute
                final IabTool.QueryPurchaseHistoryListener listener = this;
                // Each failure schedules one more attempt 60 000 ms (1000 * 60) later.
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IabTool.getInstance().querySubsPurchaseHistoryAsync(listener);
                    }
                }, 1000 * 60);
            }

            @Override
            public void onQuerySuccess(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                LyLog.d("purchaseHistoryRecordList:" + purchaseHistoryRecordList.size());
                // The listener given to onCreate may be null, in which case the history is only
                // logged.
                if (querySubsHistoryListener != null) {
                    querySubsHistoryListener.onQuerySuccess(purchaseHistoryRecordList);
                }
            }
        });
    }

    public void removeRecord(Purchase purchase) {
        IabTool.getInstance().removeRecord(purchase);
    }

    public void onDestroy(Context activity) {

    }

    @Override
    public void onPurchaseFail(int responseCode, String eMsg) {
        // Without both a role and an order there is nothing to attribute the failure to, so it is
        // dropped and paymentInfo is left as it was.
        if (roleInfo == null || paymentInfo == null) {
            return;
        }

        // Maps the billing response code to a status and attaches the billing message as its
        // description before the status is sent to the server.
        PayStatusCode payStatusCode = PayStatusCode.getPayStatus(responseCode);
        payStatusCode.setDes(eMsg);

        GooglePayManager.getInstance().sendNotifyServerEvent(payStatusCode, roleInfo,
                paymentInfo, null, false);

        paymentInfo = null;
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase, String orderId) {
        GooglePayManager.getInstance().sendNotifyServerEvent(PayStatusCode.SUCCESS, roleInfo,
                paymentInfo, purchase, false);
        paymentInfo = null;
    }

    // upload order
    public void uploadOrder() {
        // The record map holds a list under "orderIds", and each id keys two entries; for id "A1"
        // these are "A1_paymentInfo" and "A1_purchase".
        final Map<String, Object> purchaseList = IabTool.getInstance().getRecord();

        List<String> orderIds = (List<String>)purchaseList.get("orderIds");
        // No stored list means no pending records, so nothing is sent.
        if (orderIds == null) {
            return;
        }

        for (String orderId : orderIds) {
            PaymentInfo paymentInfo = (PaymentInfo)purchaseList.get(orderId + "_paymentInfo");
            Purchase purchase = (Purchase)purchaseList.get(orderId + "_purchase");

            // Replayed records pass true as the last argument, where the live purchase callbacks
            // pass false; the records are not removed here, since removal goes through
            // removeRecord.
            GooglePayManager.getInstance().sendNotifyServerEvent(PayStatusCode.SUCCESS, roleInfo,
                    paymentInfo, purchase, true);
        }
    }

    public interface QuerySubsHistoryListener {
        public void onQuerySuccess(List<PurchaseHistoryRecord> purchaseHistoryRecordList);
    }

}
