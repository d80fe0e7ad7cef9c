/*
 * Manages Google Sign-In for the SDK as a process-wide singleton that listens on the SDK event
 * bus. A GP login request starts a silent sign-in through a lazily built GoogleSignInClient. A
 * sign-in activity result arrives as a LifecycleEvent with RC_SIGN_IN and goes to
 * handleSignInResult, which stores the account, passes it to PlayGamesManager and posts a
 * LOGIN_RES event carrying the pending bindId. A logout request signs out, posts LOGOUT_RES and
 * drops the client, the account and bindId, so the next login builds everything again.
 */
package com.brirator.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.login.ThirdAccountEvent;
import com.brirator.core.common.event.login.ThirdAccountResultEvent;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.LyUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.google.constant.GpConfig;

import app.google.login.ManagerRunnable;
import app.google.login.SignInCompleteListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Filename GoogleManager
 * @Description 所有Google功能管理类(包含gp登录功能)
 */
public class GoogleManager {
    /**
     * Both ids are cached by their getters; an empty value counts as not yet loaded, so a value
     * missing from resources is looked up again on every call.
     */
    public String webClientId;
    public String gamesAppId;

    /**
     * These are set to null on logout, which makes getApiClient build a new client with fresh
     * options.
     */
    public volatile GoogleSignInClient apiClient;
    public volatile GoogleSignInAccount signInAccount;
    /**
     * Set when a login is requested, copied into the result event, then cleared after each result
     * and on logout.
     */
    public String bindId;  //绑定id

    public GoogleManager() {
        // Registering in the constructor means the handlers start receiving events from the first
        // getInstance call.
        SdkEventManager.register(this);
        // 初始化PlayGames管理
        PlayGamesManager.getInstance();
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM guarantees a
     * single instance even when threads race.
     */
    public static class InstanceHolder {
        public static final GoogleManager instance = new GoogleManager();
    }

    public static GoogleManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The client is built once and reused, so the options and the activity from the first call
     * stay fixed until logout clears apiClient.
     */
    public final GoogleSignInClient getApiClient(Activity activity) {
        if(apiClient == null) {
            // 设置登录Google登录配置
            // 只要是GP的应用，默认request_id_token
            GoogleSignInOptions.Builder optionsBuilder;
            // When a Games app id is configured, Games sign-in options are used; otherwise plain
            // sign-in options are used. Both variants then request the email and an ID token for
            // the web client id.
            if(TextUtils.isEmpty(getGamesAppId())) {
                optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            } else {
                optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            }
            optionsBuilder.requestEmail();

            String webClientId = getWebClientId();
            optionsBuilder.requestIdToken(webClientId);
            GoogleSignInOptions options = optionsBuilder.build();
            apiClient = GoogleSignIn.getClient(activity, options);
        }
        return apiClient;
    }

    public String getGamesAppId() {
        if(TextUtils.isEmpty(gamesAppId)) {
            gamesAppId = ResourceUtil.getApplicationMetaData("com.google.android.gms.games.APP_ID");
        }
        return gamesAppId;
    }

    public GoogleSignInAccount getGamesSignInAccount() {
        // PlayGamesManager receives an account only when a Games app id is configured, and null
        // otherwise.
        if(TextUtils.isEmpty(getGamesAppId())) return null;
        return signInAccount;
    }

    public String getWebClientId() {
        if(TextUtils.isEmpty(webClientId)) {
            // The google_login_web_client_id resource takes priority, and default_web_client_id is
            // used only when it is empty.
            webClientId = ResourceUtil.findStringByName("google_login_web_client_id");
            if(TextUtils.isEmpty(webClientId)) {
                webClientId = ResourceUtil.findStringByName("default_web_client_id");
            }
        }
        return webClientId;
    }

    /**
     * 处理GP登录界面返回的结果
     * @param lifecycleEvent      生命周期事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        // A sign-in result may arrive as either kind of activity result, so both cases share one
        // path.
        switch (lifecycleEvent.getLifecycleEventType()) {
            case onGameActivityResult:
            case onSdkActivityResult:
                Activity activity = lifecycleEvent.getActivity();
                int requestCode = lifecycleEvent.getRequestCode();
                int resultCode = lifecycleEvent.getResultCode();
                Intent data = lifecycleEvent.getData();
                if (requestCode == GpConfig.RC_SIGN_IN) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    try {
                        // getResult rethrows the ApiException when sign-in failed, which gives the
                        // failure path its status code.
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        // 登录成功
                        handleSignInResult(account, null);
                    } catch (ApiException e) {
                        // 登录失败
                        LyLog.e("signInResult:failed code=" + e.getStatusCode());
                        handleSignInResult(null, e);
                    }
                }
                break;
            default:
                break;
        }
    }

    // 处理登录结果
    public final void handleSignInResult(GoogleSignInAccount account, ApiException e) {
        // This is overwritten even on failure, so a failed attempt also clears any earlier
        // account.
        signInAccount = account;

        // 初始化GAMES登录信息
        PlayGamesManager.getInstance().setGamesSignInAccount(getGamesSignInAccount());

        if(account == null) {
            // 登录失败
            LyLog.d("Gp登录失败");
            // The description carries the status code, so status 7 gives "code=7", and a null
            // exception gives an empty string.
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .res(new BaseResult(AccountStatusCode.AUTHFAIL.getCode(), AccountStatusCode.AUTHFAIL.getDes()))
                    .des(e == null?"":"code=" + e.getStatusCode())
                    .loginPlatform(PlatformDef.GP)
                    .bindId(bindId)
                    .build());
        } else {
            // 登录成功
            SharedPreferencesUtils.setBoolean(GpConfig.FLAG_LOGIN, true);
            LyLog.d("Gp登录成功,UserId:" + account.getId());
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes()))
                    .loginPlatform(PlatformDef.GP)
                    .platformUid(account.getId())
                    .platformToken(account.getIdToken())
                    .bindId(bindId)
                    .build());
        }
        // Clearing here means a later result with no new request carries a null bindId.
        bindId = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAccountEvent(ThirdAccountEvent thirdAccountEvent) {
        if(thirdAccountEvent.getAccountPlatform() != PlatformDef.GP) return;
        Activity activity = thirdAccountEvent.getActivity();
        switch (thirdAccountEvent.getEventType()) {
            case LOGIN_REQ:
                // GP登录
                final String bindId = thirdAccountEvent.getBindId();
                // When Google services are unavailable, this.bindId is not updated, and
                // ManagerRunnable is posted after 1500 ms.
                if(!LyUtils.isSupportGoogleServices(activity)) {
                    // 不支持Google服务，延迟1.5秒后处理
                    RunnableHandler.postDelayed(new ManagerRunnable(this), 1500L);
                } else {
                    // Stored before the silent sign-in starts, so the result posted later can
                    // carry it.
                    this.bindId = bindId;

                    // 静默登录：优先使用已保存的有效登录结果
                    getApiClient(activity).silentSignIn().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new SignInCompleteListener(this, activity));
                }
                break;
            case LOGOUT_REQ:
                LyLog.d("执行GP登出");
                // 清空保存的登录标识
                SharedPreferencesUtils.setBoolean(GpConfig.FLAG_LOGIN, false);
                // 登出GP
                getApiClient(activity).signOut();
                SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGOUT_RES)
                        .res(new BaseResult(AccountStatusCode.LOGOUT_SUCCESS.getCode(), AccountStatusCode.LOGOUT_SUCCESS.getDes()))
                        .loginPlatform(PlatformDef.GP)
                        .build());
                PlayGamesManager.getInstance().clean();
                // signOut has already been called on the old client, so dropping it is safe to do;
                // the next request rebuilds the client from current metadata.
                apiClient = null;
                signInAccount = null;
                this.bindId = null;
                break;
            default:
                break;
        }
    }
}
