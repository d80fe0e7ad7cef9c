/*
 * Runs the SDK account flow as a process-wide singleton that takes part in the SDK event bus.
 * Public methods and bus handlers share two fields: pendingEventType, which marks whether the
 * running third-party flow is a login or a bind, and pendingAuthorityEvent, the guest-bind prompt
 * held until the user answers it. A login or bind posts a ThirdAccountEvent. Its LOGIN_RES reply
 * is rewritten into a bind when a bind is pending, and it ends as an SdkAccountResultEvent. The
 * highest-priority POSTING handlers see that result first, so they can hide the loading dialog,
 * close the login page or cancel delivery.
 */
package com.brirator.core.ui;

import android.app.Activity;
import android.content.Intent;

import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.login.SdkAccountEvent;
import com.brirator.core.common.event.login.SdkAccountResultEvent;
import com.brirator.core.common.event.login.ThirdAccountEvent;
import com.brirator.core.common.event.login.ThirdAccountResultEvent;
import com.brirator.core.common.event.login.ThirdAuthorityEvent;
import com.brirator.core.common.event.login.ThirdAuthorityResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.widget.LoadingDialog;
import com.brirator.core.widget.LyToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理登录状态
 *
 */
public class LoginManager {

    public EventType pendingEventType;
    public ThirdAuthorityEvent pendingAuthorityEvent;

    public LoginManager() {
        // Registration happens in the constructor, so each instance, not just the holder's, starts
        // receiving bus events.
        SdkEventManager.register(this);
    }

    public static class InstanceHolder {
        public static final LoginManager instance = new LoginManager();
    }

    public static LoginManager getInstance() {
        return InstanceHolder.instance;
    }

    public void userLogin(String lastPlatformName) {
        PlatformDef platformDef = PlatformDef.getPlatformDefByName(lastPlatformName);
        if (platformDef == PlatformDef.UNDEFINED) {
            pendingEventType = null;
            // This rejection is posted with type LOGIN_REQ, not LOGIN_RES, so
            // sdkAccountResultEvent ignores it and it reaches every other subscriber.
            SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_REQ)
                    .res(new BaseResult(AccountStatusCode.OUT_RANGE.getCode(),
                            AccountStatusCode.OUT_RANGE.getDes())).build());
            return;
        }
        pendingEventType = EventType.LOGIN_REQ;
        LoadingDialog.showDialog(ContextUtil.getCurrentActivity(), null, null);
        SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.LOGIN_REQ)
                .activity(ContextUtil.getCurrentActivity())
                .accountPlatform(platformDef)
                .ignoreCache(false)
                .build());
    }


    public void userBind(String lastPlatformName) {
        PlatformDef platformDef = PlatformDef.getPlatformDefByName(lastPlatformName);
        // Only GP and FB can be bound. Any other name, UNDEFINED included, is rejected with
        // OUT_RANGE.
        if (platformDef != PlatformDef.GP && platformDef != PlatformDef.FB) {
            pendingEventType = null;
            SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.BIND_REQ)
                    .res(new BaseResult(AccountStatusCode.OUT_RANGE.getCode(),
                            AccountStatusCode.OUT_RANGE.getDes())).build());
            return;
        }
        pendingEventType = EventType.BIND_REQ;
        LoadingDialog.showDialog(ContextUtil.getCurrentActivity(),null,null);
        // This posts a plain LOGIN_REQ. Only the BIND_REQ stored in pendingEventType makes
        // onThirdAccountResult treat the LOGIN_RES reply as a bind.
        SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.LOGIN_REQ)
                .activity(ContextUtil.getCurrentActivity())
                .accountPlatform(platformDef)
                .ignoreCache(false)
                .build());
    }

    public final void openLoginPage(String tag){
        Activity activity = ContextUtil.getCurrentActivity();
        Intent intent = new Intent();
        // Setting the package keeps the custom action inside this app. The action string is also
        // what sdkAccountResultEvent checks before it finishes the page.
        intent.setPackage(activity.getPackageName());
        intent.setAction("com.brirator.action.login");
        intent.putExtra("KEY_ACTIVITY_PAGE", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);

    }


    public void userLoginCancel(){
        SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                .res(new BaseResult(AccountStatusCode.CANCEL.getCode(),AccountStatusCode.CANCEL.getDes())).build());
    }

    public boolean isGuestLoginLast(){
        return PlatformDef.getPlatformDefByName(SharedPreferencesUtils.getString("LOGIN_SP_USERLOGIN_PLATFORM")) == PlatformDef.GUEST;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startLoginUI(SdkAccountEvent event) {

        if (event.getEventType() == EventType.LOGIN_REQ) {

            // A request that names a platform returns here, so the stored last platform is not
            // used for it.
            if (event.getPlatformDef()!=null&& event.getPlatformDef()!=PlatformDef.UNDEFINED)return;//code 传入指定平台登录

            String lastPlatformName = SharedPreferencesUtils.getString("LOGIN_SP_USERLOGIN_PLATFORM");

            PlatformDef platformDef = PlatformDef.getPlatformDefByName(lastPlatformName);

            if (platformDef == PlatformDef.GUEST || platformDef == PlatformDef.FB || platformDef == PlatformDef.GP) {
                pendingEventType = EventType.LOGIN_REQ;
                LoadingDialog.showDialog(ContextUtil.getCurrentActivity(),null,null);
                // This reads the same preference key again, so needBind is true exactly when
                // platformDef is GUEST.
                boolean needBind = isGuestLoginLast();
                SdkEventManager.postEvent(new ThirdAccountEvent.Builder(EventType.LOGIN_REQ)
                        .activity(ContextUtil.getCurrentActivity())
                        .needBind(needBind)
                        .ignoreCache(false)
                        .accountPlatform(platformDef).build());
            } else {
                openLoginPage("TAG_PAGE_LOGIN_HOME");
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alertBind(ThirdAuthorityEvent event) {
        if (event.getEventType() == EventType.BIND_REQ) {
            // 从游客切换到 FB/GP 登录
            LoadingDialog.hiddenDialog();
            // This is kept for continueGuest and the bind handlers, which read its ids and tokens
            // after the user chooses on the alert page.
            pendingAuthorityEvent = event;
            //UI 提示出绑定选择是否绑定
            openLoginPage("TAG_PAGE_ALERTGUESTBIND");
        }
    }


    @Subscribe(priority = Integer.MAX_VALUE, threadMode = ThreadMode.POSTING)
    public void onThirdAccountResult(ThirdAccountResultEvent resultEvent) {

        // Delivery is canceled only while a bind is pending. In a plain login the LOGIN_RES goes
        // on untouched to other subscribers.
        if (resultEvent.getEventType() != EventType.LOGIN_RES) return;

        if (pendingEventType != null
                && pendingEventType == EventType.BIND_REQ) { //fb google play 绑定流程

            // 从游客切换到 FB/GP 登录
            SdkEventManager.cancelEventDelivery(resultEvent);
            // On AUTHORIZED the same event is retyped to BIND_RES, given the guest account's
            // platform id and token, and posted again. Any other code ends the bind here with a
            // toast, and lower-priority subscribers never see it.
            if (resultEvent.getRes().getCode() == AccountStatusCode.AUTHORIZED.getCode()) {
                resultEvent.setEventType(EventType.BIND_RES);
                resultEvent.setUserPlatformId(pendingAuthorityEvent.getPlatformUId());
                resultEvent.setUserPlatformToken(pendingAuthorityEvent.getPlatformToken());
                SdkEventManager.postEvent(resultEvent);
            } else {
                LoadingDialog.hiddenDialog();
                LyToast.showLongTimeToast(ContextUtil.getCurrentActivity(), resultEvent.getRes().getMsg());
            }
        }
    }

    /**
     * Requires pendingAuthorityEvent to be set by alertBind first. It reports the guest session
     * held there as a LOGIN_RES.
     */
    public void continueGuest(){
        SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES)
                .res(pendingAuthorityEvent.getRes())
                .accountPlatform(pendingAuthorityEvent.getAccountPlatform())
                .platformUId(pendingAuthorityEvent.getPlatformUId())
                .platformToken(pendingAuthorityEvent.getPlatformToken())
                .thirdUId(pendingAuthorityEvent.getThirdUId())
                .firstJoinDate(pendingAuthorityEvent.getFirstJoinDate())
                .loginDate(pendingAuthorityEvent.getLoginDate())
                .firstJoin(pendingAuthorityEvent.isFirstJoin())
                .build());
    }

    @Subscribe(priority = Integer.MAX_VALUE, threadMode = ThreadMode.POSTING)
    public void thirdBindResultEvent(ThirdAuthorityResultEvent authorityResultEvent) {

        // On success the result keeps the platform from the authority result, but the uid, token
        // and dates come from pendingAuthorityEvent, so that event must be set. A failure goes out
        // as BIND_RES.
        if (authorityResultEvent.getRes().getCode() == AccountStatusCode.SUCCESS.getCode()) {
            SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES).res(authorityResultEvent.getRes())
                    .accountPlatform(authorityResultEvent.getAccountPlatform())
                    .platformUId(pendingAuthorityEvent.getPlatformUId())
                    .platformToken(pendingAuthorityEvent.getPlatformToken())
                    .thirdUId(pendingAuthorityEvent.getThirdUId())
                    .firstJoinDate(pendingAuthorityEvent.getFirstJoinDate())
                    .loginDate(pendingAuthorityEvent.getLoginDate())
                    .firstJoin(pendingAuthorityEvent.isFirstJoin())
                    .build());
        } else {
            SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.BIND_RES)
                    .res(authorityResultEvent.getRes())
                    .accountPlatform(authorityResultEvent.getAccountPlatform()).build());
        }
    }


    @Subscribe(priority = Integer.MAX_VALUE, threadMode = ThreadMode.POSTING)
    public void sdkAccountResultEvent(SdkAccountResultEvent resultEvent) {
        if (resultEvent.getEventType() == EventType.LOGIN_RES
                || resultEvent.getEventType() == EventType.BIND_RES) {
            LoadingDialog.hiddenDialog();

            // SUCCESS and CANCEL end the flow: pendingEventType is cleared, and the login page
            // closes if it is the current activity. Any other code is canceled before
            // lower-priority subscribers, so the user sees only the toast.
            if (resultEvent.getRes().getCode() == AccountStatusCode.SUCCESS.getCode()
                    || resultEvent.getRes().getCode() == AccountStatusCode.CANCEL.getCode()) {
                pendingEventType = null;
                LoadingDialog.hiddenDialog();
                if ("com.brirator.action.login".equals(ContextUtil.getCurrentActivity().getIntent().getAction())){
                    ContextUtil.getCurrentActivity().finish();
                }
            } else {
                SdkEventManager.cancelEventDelivery(resultEvent);
                LyToast.showLongTimeToast(ContextUtil.getCurrentActivity(), resultEvent.getRes().getMsg());
            }
        }
    }

}
