/*
 * Delivers the HTTP result of a subscription status query to PaymentResultDispatcher, with a code
 * -1 result and empty message standing in on failure.
 */
package app.network.callback;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.response.QuerySubsStatusOrderResult;

public class QuerySubsStatusCallback implements OkHttpCallBack {
    public final PaymentResultDispatcher owner;

    public QuerySubsStatusCallback(PaymentResultDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        QuerySubsStatusOrderResult result = new QuerySubsStatusOrderResult();
        result.setRes(new BaseResult(-1, ""));
        PaymentResultDispatcher.postQuerySubsStatusResult(owner, result);
    }

    @Override
    public void onResponse(Object responseObject) {
        QuerySubsStatusOrderResult statusOrderResult = (QuerySubsStatusOrderResult) responseObject;
        // A null response is reported the same way as a transport failure, so the dispatcher never
        // receives null.
        if (statusOrderResult == null) {
            QuerySubsStatusOrderResult result = new QuerySubsStatusOrderResult();
            result.setRes(new BaseResult(-1, ""));
            PaymentResultDispatcher.postQuerySubsStatusResult(owner, result);
        } else {
            PaymentResultDispatcher.postQuerySubsStatusResult(owner, statusOrderResult);
        }
    }
}
