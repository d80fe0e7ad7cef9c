/*
 * Handles the HTTP result of the init-address request and clears RequestState.addressRunning on
 * every outcome. A failure or null response posts a new ReqInitAddressEvent built with defaults
 * rather than a result. Any other response is posted as a ReqInitAddressResultEvent, with an
 * unverified success turned into a signature-error code.
 */
package app.network.callback;

import com.brirator.core.common.constant.InitStatusCode;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.init.ReqInitAddressEvent;
import com.brirator.core.common.event.init.ReqInitAddressResultEvent;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.response.ReqInitAddressResult;

public class InitAddressCallback implements OkHttpCallBack {
    public final RequestState requestState;

    public InitAddressCallback(RequestState rs) {
        requestState = rs;
    }

    @Override
    public void onFailure() {
        requestState.addressRunning = false;
        SdkEventManager.postEvent(new ReqInitAddressEvent.Builder().build());
    }

    @Override
    public void onResponse(Object object) {
        ReqInitAddressResult initAddressResult = (ReqInitAddressResult) object;
        // Cleared before any event is posted, so a handler reacting to the event can start a new
        // address request.
        requestState.addressRunning = false;
        if (initAddressResult == null) {
            requestState.addressRunning = false;
            SdkEventManager.postEvent(new ReqInitAddressEvent.Builder().build());
        } else {
            // Only a success code is checked for verification; other codes pass through unchanged.
            if (InitStatusCode.SUCCESS.getCode() == initAddressResult.getRes().getCode()) {
                if (!initAddressResult.isVerified()) {
                    initAddressResult.getRes().setCode(InitStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                    initAddressResult.getRes().setMsg(InitStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                }
            }
            ReqInitAddressResultEvent req = new ReqInitAddressResultEvent<>();
            req.setResult(initAddressResult, initAddressResult.getRes());
            SdkEventManager.postEvent(req);
        }
    }
}
