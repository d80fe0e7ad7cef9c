/*
 * Turns the subscription purchase history returned by the billing proxy into a subscription status
 * query for the server. Each history record becomes a SubsOrder holding its original JSON,
 * Base64-encoded, and its signature. These orders are combined with the current role from
 * GooglePayManager into a QuerySubsStatusOrderData. That object is stored on the manager and
 * posted as a QUERY_SUBSSTATUS_REQ event.
 */
package app.google.pay;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.brirator.core.common.constant.CommonConfig;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.SubsOrder;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.pay.PostDataEvent;
import com.brirator.core.common.util.Base64Coder;
import com.brirator.googlepay.GooglePayManager;
import com.brirator.googlepay.util.InAppPurchaseProxy;
import com.brirator.task.entity.request.QuerySubsStatusOrderData;

import java.util.ArrayList;
import java.util.List;

public class SubsHistoryListener implements InAppPurchaseProxy.QuerySubsHistoryListener {
    public final GooglePayManager payManager;

    public SubsHistoryListener(GooglePayManager gpm) {
        payManager = gpm;
    }

    @Override
    public void onQuerySuccess(List<PurchaseHistoryRecord> list) {
        // A null or empty history posts nothing and leaves the stored query data unchanged.
        if (list != null && !list.isEmpty()) {

            ArrayList<SubsOrder> subList = new ArrayList<>();
            for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                subList.add(new SubsOrder.Builder()
                        .purchaseData(Base64Coder.encodeString(purchaseHistoryRecord.originalJson))
                        .purchaseSign(purchaseHistoryRecord.signature)
                        .build());
            }

            // Without a role, the orders just built are dropped and no query is stored or sent.
            if (payManager.roleInfo == null) {
                return;
            }
            payManager.subsStatusQueryData = new QuerySubsStatusOrderData.Builder()
                    .platformUId(payManager.roleInfo.getPlatformUId())
                    .serverId(payManager.roleInfo.getServerId())
                    .serverName(payManager.roleInfo.getServerName())
                    .roleId(payManager.roleInfo.getRoleId())
                    .roleName(payManager.roleInfo.getRoleName())
                    .payChannelId(CommonConfig.PAYCHANNELID_GOOGLE)
                    .orderData(subList)
                    .build();
            PostDataEvent event = new PostDataEvent<>(EventType.QUERY_SUBSSTATUS_REQ);
            // The event carries the same object that was just stored on the manager.
            event.setData(payManager.subsStatusQueryData);
            SdkEventManager.postEvent(event);
        }
    }
}
