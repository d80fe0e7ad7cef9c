/*
 * Handles the HTTP result of the SDK init request, clearing RequestState.initRunning and posting a
 * ReqInitResultEvent in every case. A transport failure or null response is reported as
 * InitStatusCode.FAIL with an empty message. A success the response cannot verify is downgraded to
 * FAIL_SIGNATURE_ERROR.
 */
package app.network.callback;

import com.brirator.core.common.constant.InitStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.init.ReqInitResultEvent;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.response.OpResult;
import com.brirator.task.entity.response.ReqInitResult;

public class InitCallback implements OkHttpCallBack {
    public final RequestState requestState;

    public InitCallback(RequestState rs) {
        requestState = rs;
    }

    @Override
    public void onFailure() {
        requestState.initRunning = false;
        OpResult opResult = new ReqInitResult.Builder().res(
                new BaseResult(InitStatusCode.FAIL.getCode(), "")).build();
        ReqInitResultEvent req = new ReqInitResultEvent<>();
        req.setResult(opResult, opResult.getRes());
        SdkEventManager.postEvent(req);
    }

    @Override
    public void onResponse(Object responseObject) {
        ReqInitResult initResult = (ReqInitResult) responseObject;
        // Cleared before posting so a handler of the result can issue init again. When a null
        // response falls through to onFailure, it is cleared there too.
        requestState.initRunning = false;
        if (initResult == null) {
            onFailure();
        } else {
            // Non-success codes are posted as received, without a verification check.
            if (InitStatusCode.SUCCESS.getCode() == initResult.getRes().getCode()) {
                if (!initResult.isVerified()) {
                    initResult.getRes().setCode(InitStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                    initResult.getRes().setMsg(InitStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                }
            }
            ReqInitResultEvent req = new ReqInitResultEvent<>();
            req.setResult(initResult, initResult.getRes());
            SdkEventManager.postEvent(req);
        }
    }
}
