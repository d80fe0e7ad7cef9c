/*
 * Turns the server's reply to a delivery notification into a PayNotifyResult whose
 * notifyServerResult carries the final status. It then hands that result to
 * PaymentResultDispatcher together with the original NotifyServerEvent. Transport failures and
 * null responses both become a FAIL result.
 */
package app.network.callback;

import com.brirator.core.common.constant.NotifyServerStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.pay.NotifyServerEvent;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.response.PayNotifyResult;

/**
 * 通知发货结果回调处理类
 */
public class NotifyServerCallback implements OkHttpCallBack {

    /**
     * 分发处理器
     */
    public final PaymentResultDispatcher dispatcher;
    /**
     * 业务服务器通知对象
     */
    public final NotifyServerEvent notifyEvent;

    public NotifyServerCallback(PaymentResultDispatcher dispatcher, NotifyServerEvent notifyEvent) {
        this.dispatcher = dispatcher;
        this.notifyEvent = notifyEvent;
    }

    @Override
    public void onFailure() {
        // Only notifyServerResult is set, which is what the dispatcher reads along with
        // isTestOrder.
        PayNotifyResult result = new PayNotifyResult.Builder()
                .notifyServerResult(new BaseResult(NotifyServerStatusCode.FAIL.getCode(),
                        NotifyServerStatusCode.FAIL.getDes()))
                .build();
        PaymentResultDispatcher.postPayNotifyResult(dispatcher, result, notifyEvent);
    }

    @Override
    public void onResponse(Object object) {
        PayNotifyResult result = (PayNotifyResult) object;
        if (result == null) {
            // A null response is handled exactly like a network failure.
            onFailure();
        } else {
            // A success code is downgraded to FAIL_SIGNATURE_ERROR when isVerified is false; any
            // other code is copied through unchanged.
            if (NotifyServerStatusCode.SUCCESS.getCode() == result.getRes().getCode()){
                if (!result.isVerified()) {
                    result.setNotifyServerResult(new BaseResult(NotifyServerStatusCode.FAIL_SIGNATURE_ERROR.getCode(),
                            NotifyServerStatusCode.FAIL_SIGNATURE_ERROR.getDes()));
                } else {
                    result.setNotifyServerResult(result.getRes());
                }
            }else{
                result.setNotifyServerResult(result.getRes());
            }
            PaymentResultDispatcher.postPayNotifyResult(dispatcher, result, notifyEvent);
        }
    }
}
