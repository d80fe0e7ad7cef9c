/*
 * Delivers the HTTP result of a product list query to PaymentResultDispatcher. When the request
 * fails or the response is null, it substitutes a result with code -1 and an empty message, so the
 * dispatcher receives one non-null result per callback.
 */
package app.network.callback;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.response.QuerySkuListResult;

public class QuerySkuListCallback implements OkHttpCallBack {
    public final PaymentResultDispatcher owner;

    public QuerySkuListCallback(PaymentResultDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        QuerySkuListResult result = new QuerySkuListResult();
        result.setRes(new BaseResult(-1, ""));
        PaymentResultDispatcher.postQuerySkuListResult(owner, result);
    }

    @Override
    public void onResponse(Object responseObject) {
        QuerySkuListResult skuListResult = (QuerySkuListResult) responseObject;
        if (skuListResult == null) {
            QuerySkuListResult result = new QuerySkuListResult();
            result.setRes(new BaseResult(-1, ""));
            PaymentResultDispatcher.postQuerySkuListResult(owner, result);
        } else {
            PaymentResultDispatcher.postQuerySkuListResult(owner, skuListResult);
        }
    }
}
