/*
 * Receives the HTTP result of a create-order request and hands a CreateOrderResult to
 * PaymentResultDispatcher together with the original event. The product code always comes from the
 * event's payment info. A success also copies the server's order id, goods id, amount and currency
 * into the held PaymentInfo before dispatch.
 */
package app.network.callback;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.event.pay.CreateOrderEvent;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.response.CreateOrderResult;

public class CreateOrderCallback implements OkHttpCallBack {
    public final PaymentResultDispatcher owner;
    public final CreateOrderEvent event;
    public final PaymentInfo paymentInfo;

    public CreateOrderCallback(PaymentResultDispatcher owner, CreateOrderEvent event, PaymentInfo paymentInfo) {
        this.owner = owner;
        this.event = event;
        this.paymentInfo = paymentInfo;
    }

    @Override
    public void onFailure() {
        CreateOrderResult result = new CreateOrderResult();
        // Failure is reported as code -1 with an empty message; a null response takes this same
        // path.
        result.setRes(new BaseResult(-1, ""));
        result.setProductCode(event.getPaymentInfo().getProductCode());
        PaymentResultDispatcher.postCreateOrderResult(owner, result, event);
    }

    @Override
    public void onResponse(Object responseObject) {
        CreateOrderResult orderResult = (CreateOrderResult) responseObject;
        if (orderResult == null) {
            onFailure();
        } else {
            orderResult.setProductCode(event.getPaymentInfo().getProductCode());
            // PaymentInfo is filled in before dispatch, so code reading it after the result is
            // posted sees the server's values.
            paymentInfo.setPlatformOrderId(orderResult.getPlatformOrderId());
            paymentInfo.setGoodsId(orderResult.getGoodsId());
            paymentInfo.setAmount(orderResult.getAmount());
            paymentInfo.setCurrency(orderResult.getCurrency());
            PaymentResultDispatcher.postCreateOrderResult(owner, orderResult, event);
        }
    }
}
