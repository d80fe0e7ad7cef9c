package com.brirator.google;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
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

import e.b.a.a.a0;
import e.d.a.d.c.e.i.b;
import e.d.a.d.c.e.i.c.h_2;
import e.d.a.d.c.e.i.c.p;
import e.d.a.d.f.f.c_2;
import e.d.a.d.f.f.e_2;
import e.d.a.d.f.f.n.o;
import e.d.a.d.f.i.n;
import e.d.a.d.f.i.z;
import e.d.a.d.p.d0;
import e.d.a.d.p.g_2;
import e.d.a.d.p.i_2;

import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Filename GoogleManager
 * @Description 所有Google功能管理类(包含gp登录功能)
 */
public class GoogleManager {
    public String webClientId;
    public String gamesAppId;

    public volatile e.d.a.d.c.e.i.a apiClient;
    public volatile GoogleSignInAccount signInAccount;
    public String bindId;  //绑定id

    /**
     * Registers with SdkEventManager on construction, so the single instance receives lifecycle
     * and account events from then on.
     */
    public GoogleManager() {
        SdkEventManager.register(this);
        // 初始化PlayGames管理
        PlayGamesManager.getInstance();
    }

    /**
     * The holder class delays creating the instance until the first getInstance call. Class
     * initialization makes that creation happen exactly once.
     */
    public static class InstanceHolder {
        public static final GoogleManager instance = new GoogleManager();
    }

    public static GoogleManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The client is built once and cached, so later calls ignore the activity passed in. Sign-out
     * clears it, and the next call rebuilds it from the current config.
     */
    public final e.d.a.d.c.e.i.a getApiClient(Activity activity) {
        if(apiClient == null) {
            // 设置登录Google登录配置
            // 只要是GP的应用，默认request_id_token
            GoogleSignInOptions.a optionsBuilder;
            // The base options depend on whether a games app id is configured.
            if(TextUtils.isEmpty(getGamesAppId())) {
                optionsBuilder = new GoogleSignInOptions.a(GoogleSignInOptions.p);
            } else {
                optionsBuilder = new GoogleSignInOptions.a(GoogleSignInOptions.q);
            }
            optionsBuilder.a.add(GoogleSignInOptions.l);
            optionsBuilder.b();

            String webClientId = getWebClientId();
            optionsBuilder.d = true;
            a0.b(webClientId);
            String serverClientId = optionsBuilder.e_3;
            // This check fails if the builder already holds a different server client id.
            a0.a(serverClientId == null || serverClientId.equals(webClientId), "two different server client ids provided");
            optionsBuilder.e_3 = webClientId;
            GoogleSignInOptions options = optionsBuilder.a();
            a0.a(options);
            apiClient = new e.d.a.d.c.e.i.a(activity, options);
        }
        return apiClient;
    }

    public String getGamesAppId() {
        // An empty result is not cached, so the meta-data is read again on the next call.
        if(TextUtils.isEmpty(gamesAppId)) {
            gamesAppId = ResourceUtil.getApplicationMetaData("com.google.android.gms.games.APP_ID");
        }
        return gamesAppId;
    }

    public GoogleSignInAccount getGamesSignInAccount() {
        // Returns null whenever no games app id is configured, even after a successful sign-in.
        if(TextUtils.isEmpty(getGamesAppId())) return null;
        return signInAccount;
    }

    public String getWebClientId() {
        // google_login_web_client_id takes precedence, and default_web_client_id is the fallback.
        if(TextUtils.isEmpty(webClientId)) {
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
        // The cases match on enum ordinals, so reordering the enum constants changes which events
        // are handled.
        switch (lifecycleEvent.getLifecycleEventType().ordinal()) {
            case 6:
            case 17:
                Activity activity = lifecycleEvent.getActivity();
                int requestCode = lifecycleEvent.getRequestCode();
                int resultCode = lifecycleEvent.getResultCode();
                Intent data = lifecycleEvent.getData();
                if (requestCode == GpConfig.RC_SIGN_IN) {
                    b result = h_2.a(data);
                    GoogleSignInAccount signInAccount = result.b;
                    g_2 task;
                    // The result counts as success only when its status succeeds and it also
                    // carries an account.
                    if (result.a.Y0() && signInAccount != null) {
                        task = e.d.a.d.f.i.q.b.b(signInAccount);
                    } else {
                        task = e.d.a.d.f.i.q.b.a(a0.a((result.a)));
                    }
                    try {
                        GoogleSignInAccount account = (GoogleSignInAccount) task.a(ApiException.class);
                        // 登录成功
                        handleSignInResult(account, null);
                    } catch (ApiException e) {
                        // 登录失败
                        LyLog.e("signInResult:failed code=" + e.a_5.b_3);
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
        // The account, or null on failure, is stored before PlayGamesManager is updated, so that
        // update sees the new value.
        signInAccount = account;

        // 初始化GAMES登录信息
        PlayGamesManager.getInstance().setGamesSignInAccount(getGamesSignInAccount());

        if(account == null) {
            // 登录失败
            LyLog.d("Gp登录失败");
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .res(new BaseResult(AccountStatusCode.AUTHFAIL.getCode(), AccountStatusCode.AUTHFAIL.getDes()))
                    .des(e == null?"":"code=" + e.a_5.b_3)
                    .loginPlatform(PlatformDef.GP)
                    .bindId(bindId)
                    .build());
        } else {
            // 登录成功
            SharedPreferencesUtils.setBoolean(GpConfig.FLAG_LOGIN, true);
            LyLog.d("Gp登录成功,UserId:" + account.b_3);
            SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                    .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes()))
                    .loginPlatform(PlatformDef.GP)
                    .platformUid(account.b_3)
                    .platformToken(account.c)
                    .bindId(bindId)
                    .build());
        }
        // bindId applies to one login attempt only. It is cleared after each result so it never
        // carries into the next one.
        bindId = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAccountEvent(ThirdAccountEvent thirdAccountEvent) {
        // Events for other platforms are ignored.
        if(thirdAccountEvent.getAccountPlatform() != PlatformDef.GP) return;
        Activity activity = thirdAccountEvent.getActivity();
        switch (thirdAccountEvent.getEventType().ordinal()) {
            case 6:
                // GP登录
                final String bindId = thirdAccountEvent.getBindId();
                // On this path bindId is not stored. The attempt is retried later through
                // ManagerRunnable after 1500 ms.
                if(!LyUtils.isSupportGoogleServices(activity)) {
                    // 不支持Google服务，延迟1.5秒后处理
                    RunnableHandler.postDelayed(new ManagerRunnable(this), 1500L);
                } else {
                    this.bindId = bindId;

                    // 静默登录：优先使用已保存的有效登录结果
                    e.d.a.d.c.e.i.a signInClient = getApiClient(activity);
                    c_2 googleApiClient = signInClient.asGoogleApiClient();
                    Context applicationContext = signInClient.getApplicationContext();
                    GoogleSignInOptions apiOptions = (GoogleSignInOptions) signInClient.getApiOptions();
                    // If a() returns 3 and no saved result qualifies, a result with status code 4
                    // and no account is returned, and no silent sign-in is tried.
                    boolean requireSignIn = signInClient.a() == 3;
                    h_2.a.a("silentSignIn()");
                    h_2.a.a("getEligibleSavedSignInResult()");
                    a0.a(apiOptions);
                    GoogleSignInOptions savedOptions = p.a(applicationContext).c();
                    b savedResult = null;
                    if (savedOptions != null) {
                        Account savedAccount = savedOptions.c;
                        Account requestedAccount = apiOptions.c;
                        // A saved result is reused only when all of these hold. The accounts must
                        // match, with both null counting as a match. The option flags must be
                        // compatible. The saved Y0() set must contain every requested entry.
                        if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
                                && !apiOptions.e_3
                                && (!apiOptions.d || savedOptions.d && a0.b((Object) apiOptions.g, (Object) savedOptions.g))
                                && new HashSet<>(savedOptions.Y0()).containsAll(new HashSet<>(apiOptions.Y0()))) {
                            GoogleSignInAccount savedSignInAccount = p.a(applicationContext).b();
                            // 距离过期不足300秒的账号不使用
                            if (savedSignInAccount != null
                                    && GoogleSignInAccount.n.a() / 1000L < savedSignInAccount.h - 300L) {
                                savedResult = new b(savedSignInAccount, Status.f);
                            }
                        }
                    }
                    e_2 pendingResult;
                    // Each of the three branches produces a pending result. That result is then
                    // converted into a task, so the callback handles every case the same way.
                    if (savedResult != null) {
                        h_2.a.a("Eligible saved sign in result found");
                        a0.a(savedResult, "Result must not be null");
                        BasePendingResult result = new e.d.a.d.f.f.g_2<>(googleApiClient);
                        result.setResult(savedResult);
                        pendingResult = new o<>(result);
                    } else if (requireSignIn) {
                        b signInRequiredResult = new b(null, new Status(4, null));
                        a0.a(signInRequiredResult, "Result must not be null");
                        BasePendingResult result = new e.d.a.d.f.f.g_2<>(googleApiClient);
                        result.setResult(signInRequiredResult);
                        pendingResult = new o<>(result);
                    } else {
                        h_2.a.a("trySilentSignIn()");
                        e.d.a.d.f.f.n.c_2 silentSignInResult = googleApiClient.a(
                                new e.d.a.d.c.e.i.c.g_2(googleApiClient, applicationContext, apiOptions));
                        pendingResult = new o<>(silentSignInResult);
                    }

                    //使用Task这种风格
                    e.d.a.d.c.e.i.a.b resultConverter = e.d.a.d.c.e.i.a.a_5;
                    n.b statusConverter = n.a;
                    e.d.a.d.p.h_2 taskSource = new e.d.a.d.p.h_2<>();
                    pendingResult.addStatusListener(new z(pendingResult, taskSource, resultConverter, statusConverter));
                    d0 task = taskSource.a;

                    SignInCompleteListener callback = new SignInCompleteListener(this, activity);

                    task.a(i_2.a, callback);
                }
                break;
            case 10:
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
                // Clearing the client, account and bindId makes the next login start from fresh
                // options and state.
                apiClient = null;
                signInAccount = null;
                this.bindId = null;
                break;
            default:
                break;
        }
    }
}
