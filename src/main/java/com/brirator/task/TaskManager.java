/*
 * Turns SDK bus events into JSON POST requests to the SDK server. A single shared instance
 * registers itself with SdkEventManager when it is first obtained. Each @Subscribe method picks an
 * endpoint, serializes a request object with GsonUtil and hands it to OkHttpUtil. The callback it
 * passes carries a shared singleton: RequestManager, PaymentResultDispatcher or RequestState.
 * Guest accounts are authorized locally by posting a result event back onto the bus. Init and
 * package-info requests share RequestState, whose running flags stop another request of the same
 * kind from starting while they are set.
 */
package com.brirator.task;

import android.text.TextUtils;

import com.brirator.adjust.AdjustManager;
import com.brirator.core.common.constant.AccountStatusCode;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.init.ReqInitAddressEvent;
import com.brirator.core.common.event.init.ReqInitEvent;
import com.brirator.core.common.event.login.ThirdAccountEvent;
import com.brirator.core.common.event.login.ThirdAccountResultEvent;
import com.brirator.core.common.event.pay.CreateOrderEvent;
import com.brirator.core.common.event.pay.NotifyServerEvent;
import com.brirator.core.common.event.pay.PostDataEvent;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.entity.request.CreateOrderData;
import com.brirator.task.entity.request.PayNotifyData;
import com.brirator.task.entity.request.QueryHistoryOrderData;
import com.brirator.task.entity.request.QuerySkuListData;
import com.brirator.task.entity.request.QuerySubsStatusOrderData;
import com.brirator.task.entity.request.ReqInitData;
import com.brirator.task.entity.request.ThirdBindData;
import com.brirator.task.entity.request.ThirdLoginData;
import com.brirator.task.entity.response.BindResult;
import com.brirator.task.entity.response.CreateOrderResult;
import com.brirator.task.entity.response.LoginResult;
import com.brirator.task.entity.response.PayNotifyResult;
import com.brirator.task.entity.response.QueryHistoryOrderResult;
import com.brirator.task.entity.response.QuerySkuListResult;
import com.brirator.task.entity.response.QuerySubsStatusOrderResult;
import com.brirator.task.entity.response.ReqInitAddressResult;
import com.brirator.task.entity.response.ReqInitResult;

import app.network.callback.AdIdScheduler;
import app.network.callback.BindCallback;
import app.network.callback.CreateOrderCallback;
import app.network.callback.InitAddressCallback;
import app.network.callback.InitCallback;
import app.network.callback.LoginCallback;
import app.network.callback.NotifyServerCallback;
import app.network.callback.PaymentResultDispatcher;
import app.network.callback.QueryHistoryOrderCallback;
import app.network.callback.QuerySkuListCallback;
import app.network.callback.QuerySubsStatusCallback;
import app.network.callback.RequestManager;
import app.network.callback.RequestState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManager {
    /**
     * Any TaskManager built with new also registers itself, so an extra instance would receive
     * every event a second time.
     */
    public TaskManager() {
        SdkEventManager.register(this);
    }

    /**
     * InstanceHolder is initialized only on first access, so the shared instance and its
     * registration come into being on the first getInstance() call. INSTANCE is not final and can
     * be reassigned.
     */
    public static class InstanceHolder {
        public static TaskManager INSTANCE = new TaskManager();
    }

    public static TaskManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        switch (event.getLifecycleEventType()) {
            // Only the application's creation loads TaskConfig.
            case onApplicationCreate: {
                TaskConfig.initConfig(event.getApplication());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Declared POSTING, unlike the other handlers, so it runs on whichever thread posted the
     * result. The integer result code is mapped through AccountStatusCode.fromStatusCode before
     * the switch.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onThirdLoginResultEvent(ThirdAccountResultEvent event) {
        AccountStatusCode accountStatusCode = AccountStatusCode.fromStatusCode(event.getRes().getCode());
        switch (accountStatusCode) {
            // Only AUTHORIZED leads to a server call; every other code is ignored here.
            case AUTHORIZED: {
                RequestManager requestManager = RequestManager.InstanceHolder.INSTANCE;
                // LOGIN_RES and BIND_RES differ in endpoint, request class, callback and result
                // class. An AUTHORIZED result with any other event type sends nothing.
                if (event.getEventType() == EventType.LOGIN_RES) {
                    BasePostData loginData = new ThirdLoginData.Builder()
                            .loginPlatform(event.getPlatformDef())
                            .thirdId(event.getPlatformDef().getPlatformId())
                            .thirdUId(event.getPlatformUid())
                            .thirdToken(event.getPlatformToken())
                            .extArgs("")
                            .build();
                    // needBind is not set on the request body; it goes to LoginCallback alongside
                    // the request data.
                    boolean needBind = event.isNeedBind();
                    // Login and bind URLs are built from the request object's own BasicInfo, not
                    // from the BasicInfo singleton that most pay handlers use.
                    String url = TaskConfig.buildUrl("/sdk/UserLogin/login", loginData.getBasicInfo());
                    String paramsJson = GsonUtil.getInstance().toJson(loginData);
                    OkHttpUtil.getInstance().postJsonData(
                            url,
                            paramsJson,
                            new LoginCallback(requestManager, loginData, needBind),
                            LoginResult.class);
                } else if (event.getEventType() == EventType.BIND_RES) {
                    // The bind request sends the same fields as the login request, plus
                    // platformUId taken from the event's getUserPlatformId.
                    BasePostData bindData = new ThirdBindData.Builder()
                            .loginPlatform(event.getPlatformDef())
                            .thirdId(event.getPlatformDef().getPlatformId())
                            .thirdUId(event.getPlatformUid())
                            .thirdToken(event.getPlatformToken())
                            .platformUId(event.getUserPlatformId())
                            .extArgs("")
                            .build();
                    String url = TaskConfig.buildUrl("/sdk/UserInfo/bindThirdUser", bindData.getBasicInfo());
                    String paramsJson = GsonUtil.getInstance().toJson(bindData);
                    OkHttpUtil.getInstance().postJsonData(
                            url,
                            paramsJson,
                            new BindCallback(requestManager, bindData),
                            BindResult.class);
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAccountEvent(ThirdAccountEvent event) {
        // Only GUEST accounts are handled here; events for any other platform are ignored by this
        // class. A guest request is answered at once by posting a result event, with no server
        // call in this method.
        PlatformDef platformDef = event.getAccountPlatform();
        if (platformDef == PlatformDef.GUEST) {
            switch (event.getEventType()) {
                // LOGIN_REQ is answered with an AUTHORIZED LOGIN_RES that keeps the caller's
                // needBind flag. No uid or token is set on it.
                case LOGIN_REQ: {
                    ThirdAccountResultEvent authorizedEvent = new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                            .res(new BaseResult(
                                    AccountStatusCode.AUTHORIZED.getCode(),
                                    AccountStatusCode.AUTHORIZED.getDes()))
                            .loginPlatform(PlatformDef.GUEST)
                            .needBind(event.isNeedBind())
                            .build();
                    // Posted through SdkEventManager, where this object is registered, so the
                    // event reaches onThirdLoginResultEvent and takes its LOGIN_RES branch.
                    // Example: a guest LOGIN_REQ with needBind true becomes an AUTHORIZED
                    // LOGIN_RES with needBind true. That result then sends a GUEST ThirdLoginData
                    // request, and LoginCallback is created with needBind true.
                    SdkEventManager.postEvent(authorizedEvent);
                    break;
                }
                // LOGOUT_REQ is answered with a LOGOUT_SUCCESS LOGOUT_RES.
                case LOGOUT_REQ: {
                    ThirdAccountResultEvent logoutEvent = new ThirdAccountResultEvent.Builder(EventType.LOGOUT_RES)
                            .res(new BaseResult(
                                    AccountStatusCode.LOGOUT_SUCCESS.getCode(),
                                    AccountStatusCode.LOGOUT_SUCCESS.getDes()))
                            .loginPlatform(PlatformDef.GUEST)
                            .build();
                    // The LOGOUT_SUCCESS code is not AUTHORIZED, so onThirdLoginResultEvent
                    // ignores this event and a guest logout makes no server call.
                    SdkEventManager.postEvent(logoutEvent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrderEvent(CreateOrderEvent event) {
        PaymentResultDispatcher paymentResultDispatcher = PaymentResultDispatcher.InstanceHolder.INSTANCE;
        // getPaymentInfo() and getRoleInfo() must be non-null, since their getters are called
        // directly. The role supplies user, server and role fields; the payment info supplies
        // channel, product, game order, amount and currency.
        int channelId = event.getPaymentInfo().getPayChannelId();
        RoleInfo currRoleInfo = event.getRoleInfo();
        PaymentInfo paymentInfo = event.getPaymentInfo();
        CreateOrderData createOrderData = new CreateOrderData.Builder()
                .platformUId(currRoleInfo.getPlatformUId())
                .payChannelId(channelId)
                .productCode(paymentInfo.getProductCode())
                .serverId(currRoleInfo.getServerId())
                .serverName(currRoleInfo.getServerName())
                .roleId(currRoleInfo.getRoleId())
                .roleName(currRoleInfo.getRoleName())
                .gameOrderId(paymentInfo.getGameOrderId())
                .gameExt(paymentInfo.getGameExt())
                .amount(paymentInfo.getAmount())
                .currency(paymentInfo.getCurrency())
                .build();

        String paramsJson = GsonUtil.getInstance().toJson(createOrderData);
        // CreateOrderCallback receives the whole originating event as well as its payment info,
        // along with the shared dispatcher.
        String url = TaskConfig.buildPayUrl("/sdk/Pay/order", BasicInfo.getInstance());
        OkHttpUtil.getInstance().postJsonData(
                url,
                paramsJson,
                new CreateOrderCallback(paymentResultDispatcher, event, paymentInfo),
                CreateOrderResult.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostDataEvent(PostDataEvent<Object> event) {
        // Dispatches on event type, and the payload's class must match that type or the cast
        // throws ClassCastException. QUERY_ORDER_REQ needs QueryHistoryOrderData,
        // QUERY_SKULIST_REQ needs QuerySkuListData and QUERY_SUBSSTATUS_REQ needs
        // QuerySubsStatusOrderData. Any other event type is ignored.
        if (EventType.QUERY_ORDER_REQ.equals(event.getEventType())) {
            PaymentResultDispatcher paymentResultDispatcher = PaymentResultDispatcher.InstanceHolder.INSTANCE;
            QueryHistoryOrderData queryHistoryOrderData = (QueryHistoryOrderData) event.getData();
            String paramsJson = GsonUtil.getInstance().toJson(queryHistoryOrderData);
            // Only the history query builds its URL from the request's own BasicInfo; the SKU-list
            // and subscription queries use BasicInfo.getInstance().
            String url = TaskConfig.buildPayUrl("/sdk/Pay/historyOrder", queryHistoryOrderData.getBasicInfo());
            OkHttpUtil.getInstance().postJsonData(
                    url,
                    paramsJson,
                    new QueryHistoryOrderCallback(paymentResultDispatcher),
                    QueryHistoryOrderResult.class);
        } else if (EventType.QUERY_SKULIST_REQ.equals(event.getEventType())) {
            PaymentResultDispatcher paymentResultDispatcher = PaymentResultDispatcher.InstanceHolder.INSTANCE;
            QuerySkuListData querySkuListData = (QuerySkuListData) event.getData();
            String paramsJson = GsonUtil.getInstance().toJson(querySkuListData);
            String url = TaskConfig.buildPayUrl("/sdk/Goods/getGoodsList", BasicInfo.getInstance());
            OkHttpUtil.getInstance().postJsonData(
                    url,
                    paramsJson,
                    new QuerySkuListCallback(paymentResultDispatcher),
                    QuerySkuListResult.class);
        } else if (EventType.QUERY_SUBSSTATUS_REQ.equals(event.getEventType())) {
            PaymentResultDispatcher paymentResultDispatcher = PaymentResultDispatcher.InstanceHolder.INSTANCE;
            QuerySubsStatusOrderData querySubsStatusOrderData = (QuerySubsStatusOrderData) event.getData();
            String paramsJson = GsonUtil.getInstance().toJson(querySubsStatusOrderData);
            String url = TaskConfig.buildPayUrl("/sdk/Pay/checkSubcript", BasicInfo.getInstance());
            OkHttpUtil.getInstance().postJsonData(
                    url,
                    paramsJson,
                    new QuerySubsStatusCallback(paymentResultDispatcher),
                    QuerySubsStatusOrderResult.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(NotifyServerEvent event) {
        // The same dispatcher and the original event go to NotifyServerCallback.
        PaymentResultDispatcher paymentResultDispatcher = PaymentResultDispatcher.InstanceHolder.INSTANCE;
        int payChannelId = event.getPaymentInfo().getPayChannelId();
        String url = "";
        // Channel ids 101 and 103 both resolve to the orderVerify endpoint.
        if (101 == payChannelId) {
            url = TaskConfig.buildPayUrl("/sdk/Pay/orderVerify", BasicInfo.getInstance());
        } else if (103 == payChannelId){
            url = TaskConfig.buildPayUrl("/sdk/Pay/orderVerify", BasicInfo.getInstance());
        }
        // The event's data must be a PayNotifyData, or this cast throws.
        PayNotifyData notifyData = (PayNotifyData) event.getData();
        String gsonbase1 = GsonUtil.getInstance().toJson(notifyData);
        OkHttpUtil.getInstance().postJsonData(
                url,
                gsonbase1,
                new NotifyServerCallback(paymentResultDispatcher, event),
                PayNotifyResult.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitEvent(ReqInitEvent event) {
        // initRunning is a plain field on the shared RequestState. It is set before the request is
        // sent and reaches InitCallback through requestState. Nothing in this class clears it, so
        // while it stays true every further ReqInitEvent is dropped.
        RequestState requestState = RequestState.InstanceHolder.INSTANCE;
        if (!requestState.initRunning) {
            requestState.initRunning = true;

            // Example: on a run with no Adjust ad id, the empty check is true, so the preference
            // needUpdateAdjustAdId is stored as true and AdIdScheduler starts. On a later init the
            // ad id may be present, but the stored flag is still true because nothing here resets
            // it, so the scheduler starts again.
            if (TextUtils.isEmpty(AdjustManager.getInstance().getAdjustAdId()) ||
                    SharedPreferencesUtils.getBoolean("needUpdateAdjustAdId")
            ) {
                SharedPreferencesUtils.setBoolean("needUpdateAdjustAdId", true);
                AdIdScheduler.InstanceHolder.INSTANCE.start();
            }

            // build request
            BasePostData initrequestData = new ReqInitData();

            // The body is a fresh ReqInitData, and its own BasicInfo supplies the URL parameters.
            String paramsJson = GsonUtil.getInstance().toJson(initrequestData);
            String url = TaskConfig.buildUrl("/sdk/Operate/init", initrequestData.getBasicInfo());
            InitCallback callback = new InitCallback(requestState);
            OkHttpUtil.getInstance().postJsonData(
                    url,
                    paramsJson,
                    callback,
                    ReqInitResult.class
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitAddressEvent(ReqInitAddressEvent event) {
        RequestState requestState = RequestState.InstanceHolder.INSTANCE;
        // addressRunning is separate from initRunning, so an init request and a package-info
        // request can be pending at the same time; each kind is blocked only by its own flag.
        if (!requestState.addressRunning) {
            requestState.addressRunning = true;

            // This is the same ad-id check as in onInitEvent, so either handler may start
            // AdIdScheduler, and both may start it.
            if (TextUtils.isEmpty(AdjustManager.getInstance().getAdjustAdId()) ||
                    SharedPreferencesUtils.getBoolean("needUpdateAdjustAdId")
            ) {
                SharedPreferencesUtils.setBoolean("needUpdateAdjustAdId", true);
                AdIdScheduler.InstanceHolder.INSTANCE.start();
            }

            // build request
            BasePostData initAddressRequestData = new ReqInitData();

            // ReqInitData is reused as the body here; only the endpoint, the callback and the
            // result class differ from onInitEvent.
            String paramsJson = GsonUtil.getInstance().toJson(initAddressRequestData);
            String url = TaskConfig.buildUrl("/sdk/Operate/getPackageInfo", initAddressRequestData.getBasicInfo());
            InitAddressCallback callback = new InitAddressCallback(requestState);
            OkHttpUtil.getInstance().postJsonData(
                    url,
                    paramsJson,
                    callback,
                    ReqInitAddressResult.class);
        }
    }
}
