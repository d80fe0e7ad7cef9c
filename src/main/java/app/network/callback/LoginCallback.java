/*
 * Handles the HTTP result of a login request and posts either a login result or a bind request on
 * the SDK event bus. Failures and null responses become a FAIL_NORESPONE LOGIN_RES event, and a
 * success the response cannot verify becomes a FAIL_SIGNATURE_ERROR LOGIN_RES. Otherwise the
 * platform and third-party uid from a ThirdLoginData request are stamped on the result. When
 * needBind is set and the account is not yet bound, a BIND_REQ event carrying the full login data
 * is posted in place of LOGIN_RES.
 */
package app.network.callback;

import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.login.SdkAccountResultEvent;
import com.brirator.core.common.event.login.ThirdAuthorityEvent;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.entity.request.ThirdLoginData;
import com.brirator.task.entity.response.LoginResult;

public class LoginCallback implements OkHttpCallBack {
    public final BasePostData postData;
    /**
     * Set from the autoBind constructor argument; it decides whether an unbound account leads to
     * BIND_REQ.
     */
    public final boolean needBind;

    public LoginCallback(RequestManager mgr, BasePostData data, boolean autoBind) {
        postData = data;
        needBind = autoBind;
    }

    @Override
    public void onFailure() {
        PlatformDef platform;
        // Requests that are not ThirdLoginData are reported as GUEST on failure.
        if (postData instanceof ThirdLoginData) {
            platform = ((ThirdLoginData) postData).getPlatformDef();
        } else {
            platform = PlatformDef.GUEST;
        }
        BaseResult baseResult = new BaseResult(AccountStatusCode.FAIL_NORESPONE.getCode(), AccountStatusCode.FAIL_NORESPONE.getDes());
        LoginResult loginResult = new LoginResult.Builder()
                .res(baseResult, platform)
                .build();
        SdkEventManager.postEvent(
                new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                        .accountPlatform(loginResult.getAccountPlatform())
                        .res(baseResult)
                        .build());
    }

    @Override
    public void onResponse(Object responseObject) {
        LoginResult loginResult = (LoginResult) responseObject;
        if (loginResult == null) {
            onFailure();
        } else {
            // The verification check applies only to the success code; other codes continue to the
            // branch below with their code unchanged.
            if (AccountStatusCode.SUCCESS.getCode() == loginResult.getRes().getCode()) {
                if (!loginResult.isVerified()) {
                    loginResult.getRes().setCode(AccountStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                    loginResult.getRes().setMsg(AccountStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                    SdkEventManager.postEvent(
                            new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                                    .res(loginResult.getRes())
                                    .accountPlatform(loginResult.getAccountPlatform())
                                    .build());
                    return;
                }
            }

            // For a request that is not ThirdLoginData both stay null, so the result's platform
            // and third uid are set to null.
            PlatformDef platform = null;
            String thirdId = null;
            if (postData instanceof ThirdLoginData) {
                platform = ((ThirdLoginData) postData).getPlatformDef();
                thirdId = ((ThirdLoginData) postData).getThirdUId();
            }

            loginResult.setAccountPlatform(platform);
            loginResult.setThirdUId(thirdId);
            // needBind true with an unbound account gives BIND_REQ. needBind true with an already
            // bound account, or needBind false, gives LOGIN_RES with the same fields. In the bind
            // case no separate login result is posted.
            if (needBind && !loginResult.isBind()) {
                SdkEventManager.postEvent(
                        new ThirdAuthorityEvent.Builder(EventType.BIND_REQ)
                                .res(loginResult.getRes())
                                .accountPlatform(loginResult.getAccountPlatform())
                                .platformUId(loginResult.getPlatformUId())
                                .platformToken(loginResult.getPlatformToken())
                                .thirdUId(loginResult.getThirdUId())
                                .firstJoinDate(loginResult.getFirstJoinDate())
                                .loginDate(loginResult.getTimestamp())
                                .firstJoin(loginResult.isFirstJoin())
                                .build());
            } else {
                SdkEventManager.postEvent(
                        new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                                .res(loginResult.getRes())
                                .accountPlatform(loginResult.getAccountPlatform())
                                .platformUId(loginResult.getPlatformUId())
                                .platformToken(loginResult.getPlatformToken())
                                .thirdUId(loginResult.getThirdUId())
                                .firstJoinDate(loginResult.getFirstJoinDate())
                                .loginDate(loginResult.getTimestamp())
                                .firstJoin(loginResult.isFirstJoin())
                                .build());
            }
        }
    }
}
