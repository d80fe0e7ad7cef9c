/*
 * Converts server replies for payment calls into SDK events posted through SdkEventManager.
 * Subscription, SKU and create-order results that report success but fail isVerified are rewritten
 * in place to the matching FAIL_SIGNATURE_ERROR code and message before posting. As a result,
 * listeners see a signature failure instead of success. Every method is static and is called from
 * the network callbacks.
 */
package app.network.callback;

import com.brirator.core.common.constant.CommonStatusCode;
import com.brirator.core.common.constant.CreateOrderStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.pay.CreateOrderEvent;
import com.brirator.core.common.event.pay.CreateOrderResultEvent;
import com.brirator.core.common.event.pay.NotifyServerEvent;
import com.brirator.core.common.event.pay.NotifyServerResultEvent;
import com.brirator.core.common.event.pay.PostDataResultEvent;
import com.brirator.task.entity.request.PayNotifyData;
import com.brirator.task.entity.response.CreateOrderResult;
import com.brirator.task.entity.response.PayNotifyResult;
import com.brirator.task.entity.response.QueryHistoryOrderResult;
import com.brirator.task.entity.response.QuerySkuListResult;
import com.brirator.task.entity.response.QuerySubsStatusOrderResult;

/**
 * 支付结果分发类
 */
public class PaymentResultDispatcher {

    /**
     * Holder
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first accessed, by the JVM's class initialisation.
         */
        public static PaymentResultDispatcher INSTANCE = new PaymentResultDispatcher();
    }

    /**
     * 发送查询订阅状态结果事件
     *
     * @param result 查询订阅状态结果对象
     */
    public static void postQuerySubsStatusResult(PaymentResultDispatcher context,QuerySubsStatusOrderResult result) {
        // Assumes result and its res are non-null; the signature check runs only on a success
        // code, so a failure code stays as the server sent it.
        if(CommonStatusCode.SUCCESS.getCode()==result.getRes().getCode()){
            if (!result.isVerified()) {
                result.getRes().setCode(CommonStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                result.getRes().setMsg(CommonStatusCode.FAIL_SIGNATURE_ERROR.getDes());
            }
        }
        // The whole result travels as data, so listeners can read its payload next to the possibly
        // rewritten res.
        PostDataResultEvent postDataResultEvent=new PostDataResultEvent(EventType.QUERY_SUBSSTATUS_RES);
        postDataResultEvent.setRes(result.getRes());
        postDataResultEvent.setData(result);
        SdkEventManager.postEvent(postDataResultEvent);
    }
    /**
     * 发送查询SKU列表结果事件
     *
     * @param result 查询SKU数据结果对象
     */
    public static void postQuerySkuListResult(PaymentResultDispatcher context, QuerySkuListResult result) {
        // Same downgrade rule as the subscription query, keyed on CommonStatusCode.
        if(CommonStatusCode.SUCCESS.getCode()==result.getRes().getCode()){
            if (!result.isVerified()) {
                result.getRes().setCode(CommonStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                result.getRes().setMsg(CommonStatusCode.FAIL_SIGNATURE_ERROR.getDes());
            }
        }
        PostDataResultEvent postDataResultEvent=new PostDataResultEvent(EventType.QUERY_SKULIST_RES);
        postDataResultEvent.setRes(result.getRes());
        postDataResultEvent.setData(result);
        SdkEventManager.postEvent(postDataResultEvent);
    }

    /**
     * 发送创建订单结果
     *
     * @param result 订单对象
     * @param event  事件对象
     */
    public static void postCreateOrderResult(PaymentResultDispatcher context, CreateOrderResult result, CreateOrderEvent event) {
        // Uses CreateOrderStatusCode; an unverified success becomes FAIL_SIGNATURE_ERROR and then
        // takes the else branch below.
        if(CreateOrderStatusCode.SUCCESS.getCode()==result.getRes().getCode()){
            if (!result.isVerified()) {
                result.getRes().setCode(CreateOrderStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                result.getRes().setMsg(CreateOrderStatusCode.FAIL_SIGNATURE_ERROR.getDes());
            }
        }
        // Re-read after the possible rewrite, so only a verified success reaches this branch.
        if (result.getRes().getCode() == CreateOrderStatusCode.SUCCESS.getCode()) {
            // 用服务器返回的订单信息更新PaymentInfo对象
            PaymentInfo paymentInfo = event.getPaymentInfo();
            // The event passes this same PaymentInfo onward, so these server values replace what
            // the caller supplied.
            paymentInfo.setPlatformOrderId(result.getPlatformOrderId());
            paymentInfo.setGoodsId(result.getGoodsId());
            paymentInfo.setAmount(result.getAmount());
            paymentInfo.setCurrency(result.getCurrency());
            // 发送创建订单结果事件
            CreateOrderResultEvent esEvent = new CreateOrderResultEvent.Builder()
                    .res(result.getRes())
                    .activity(event.getActivity())
                    .roleInfo(event.getRoleInfo())
                    .paymentInfo(event.getPaymentInfo())
                    .build();
            SdkEventManager.postEvent(esEvent);
        } else {
            // Same event shape, but carrying the caller's PaymentInfo untouched.
            CreateOrderResultEvent esEvent = new CreateOrderResultEvent.Builder()
                    .res(result.getRes())
                    .activity(event.getActivity())
                    .roleInfo(event.getRoleInfo())
                    .paymentInfo(event.getPaymentInfo())
                    .build();
            SdkEventManager.postEvent(esEvent);
        }
    }

    /**
     * 发送历史订单查询结果
     *
     * @param result 查询历史订单结果对象
     */
    public static void postQueryHistoryOrderResult(PaymentResultDispatcher context, QueryHistoryOrderResult result) {
        // No signature check here; QueryHistoryOrderCallback downgrades unverified results before
        // calling this.
        PostDataResultEvent postDataResultEvent=new PostDataResultEvent(EventType.QUERY_ORDER_RES);
        postDataResultEvent.setRes(result.getRes());
        postDataResultEvent.setData(result);
        SdkEventManager.postEvent(postDataResultEvent);
    }

    /**
     * 发送通知发货结果
     *
     * @param result      订单对象
     * @param notifyEvent 事件对象
     */
    public static void postPayNotifyResult(PaymentResultDispatcher context, PayNotifyResult result, NotifyServerEvent notifyEvent) {
        // Merges the request's PaymentInfo, payment result and supplementary flag with the reply's
        // status and test-order flag.
        NotifyServerResultEvent event = new NotifyServerResultEvent();
        event.setPaymentInfo(notifyEvent.getPaymentInfo());

        PayNotifyData payNotifyData = (PayNotifyData) notifyEvent.getData();
        // A missing PayNotifyData gives an empty purchase order id instead of null.
        String purchaseOrderId = payNotifyData == null ? "" : payNotifyData.getPurchaseOrderId();
        event.setPurchaseOrderId(purchaseOrderId);

        // Create-order status is fixed to SUCCESS for every notification event.
        event.setCreateOrderResult(new BaseResult(CreateOrderStatusCode.SUCCESS.getCode(), CreateOrderStatusCode.SUCCESS.getDes()));
        event.setPaymentResult(notifyEvent.getPaymentResult());

        event.setNotifyServerResult(result.getNotifyServerResult());
        event.setSupplementary(notifyEvent.isSupplementary());
        event.setTestOrder(result.isTestOrder());
        SdkEventManager.postEvent(event);
    }
}
