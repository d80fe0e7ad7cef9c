/*
 * Handles the history order query reply. Failures and null responses become a QueryOrderStatusCode
 * FAIL result, and unverified successes are downgraded to FAIL_SIGNATURE_ERROR before posting
 * through PaymentResultDispatcher.
 */
package app.network.callback;

import com.brirator.core.common.constant.QueryOrderStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.response.QueryHistoryOrderResult;

/**
 * 查询历史订单结果回调处理类
 *
 */
public class QueryHistoryOrderCallback implements OkHttpCallBack {

    public final PaymentResultDispatcher dispatcher;

    public QueryHistoryOrderCallback(PaymentResultDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onFailure() {
        // Only res is set, so listeners get a failure code but no order data.
        BaseResult baseResult = new BaseResult(QueryOrderStatusCode.FAIL.getCode(), QueryOrderStatusCode.FAIL.getDes());
        QueryHistoryOrderResult result = new QueryHistoryOrderResult();
        result.setRes(baseResult);
        PaymentResultDispatcher.postQueryHistoryOrderResult(dispatcher, result);
    }

    @Override
    public void onResponse(Object object) {
        QueryHistoryOrderResult result = (QueryHistoryOrderResult) object;
        if (result == null) {
            onFailure();
        } else {
            // Assumes res is present on a non-null response; other codes pass unchanged.
            if (QueryOrderStatusCode.SUCCESS.getCode() == result.getRes().getCode()){
                if (!result.isVerified()) {
                    // Mutated in place, so the event's res and data report the same signature
                    // failure.
                    BaseResult res = result.getRes();
                    res.setCode(QueryOrderStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                    res.setMsg(QueryOrderStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                }
            }
            PaymentResultDispatcher.postQueryHistoryOrderResult(dispatcher, result);
        }
    }
}
