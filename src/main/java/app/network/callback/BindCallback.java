/*
 * Turns the HTTP result of an account bind request into a BIND_RES event on the SDK event bus. A
 * missing response or transport failure becomes a FAIL_NORESPONE result, and a success the
 * response does not verify becomes a signature-error result. The platform attached to the event
 * comes from the request when it is a ThirdBindData. Otherwise it comes from the platform name
 * stored under the LOGIN_SP_BIND_PLATFORM preference.
 */
package app.network.callback;

import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.login.ThirdAuthorityResultEvent;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.entity.request.ThirdBindData;
import com.brirator.task.entity.response.BindResult;

public class BindCallback implements OkHttpCallBack {
    public final BasePostData postData;

    public BindCallback(RequestManager mgr, BasePostData data) {
        postData = data;
    }

    @Override
    public void onFailure() {
        // Same platform lookup as in onResponse; for any other request type it depends on the
        // stored preference name.
        PlatformDef platform;
        if (postData instanceof ThirdBindData) {
            platform = ((ThirdBindData) postData).getPlatformDef();
        } else {
            platform = PlatformDef.getPlatformDefByName
                    (SharedPreferencesUtils.getString("LOGIN_SP_BIND_PLATFORM"));
        }
        BaseResult baseResult = new BaseResult(AccountStatusCode.FAIL_NORESPONE.getCode(), AccountStatusCode.FAIL_NORESPONE.getDes());
        // Built only to carry the platform into the event, which gets the same baseResult.
        BindResult bindResult = new BindResult.Builder()
                .res(baseResult, platform)
                .build();
        SdkEventManager.postEvent(
                new ThirdAuthorityResultEvent.Builder(EventType.BIND_RES)
                        .accountPlatform(bindResult.getAccountPlatform())
                        .res(baseResult)
                        .build());
    }

    @Override
    public void onResponse(Object responseObject) {
        BindResult bindResult = (BindResult) responseObject;
        if (bindResult == null) {
            onFailure();
        } else {
            // Verification is checked only for the success code; other codes are posted below
            // exactly as the server returned them.
            if (AccountStatusCode.SUCCESS.getCode() == bindResult.getRes().getCode()) {
                if (!bindResult.isVerified()) {
                    bindResult.getRes().setCode(AccountStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                    bindResult.getRes().setMsg(AccountStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                    // This event keeps the platform the response itself carried, because the
                    // request's platform is applied only further down.
                    SdkEventManager.postEvent(
                            new ThirdAuthorityResultEvent.Builder(EventType.BIND_RES)
                                    .res(bindResult.getRes())
                                    .accountPlatform(bindResult.getAccountPlatform())
                                    .build());
                    return;
                }
            }

            PlatformDef platformDef;
            if (postData instanceof ThirdBindData) {
                platformDef = ((ThirdBindData) postData).getPlatformDef();
            } else {
                platformDef = PlatformDef.getPlatformDefByName
                        (SharedPreferencesUtils.getString("LOGIN_SP_BIND_PLATFORM"));
            }
            // Overwrites whatever platform the response carried with the one from the request or
            // the preference.
            bindResult.setAccountPlatform(platformDef);
            SdkEventManager.postEvent(
                    new ThirdAuthorityResultEvent.Builder(EventType.BIND_RES)
                            .res(bindResult.getRes())
                            .accountPlatform(bindResult.getAccountPlatform())
                            .build());
        }
    }
}
