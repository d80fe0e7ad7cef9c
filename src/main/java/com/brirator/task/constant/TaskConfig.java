/*
 * Holds the server paths the SDK calls and builds full request URLs from them. initConfig reads
 * the account and pay base URLs from string resources and logs an error for each one that is
 * empty. buildUrl and buildPayUrl then ask FirebaseRemoteConfigHelper for a remote value, passing
 * the current field as the default. They store the result back in the shared static field and
 * append the path, game id, language and regions. If initConfig has not run first, the default
 * passed to the remote lookup is null.
 */
package com.brirator.task.constant;

import android.content.Context;
import android.text.TextUtils;

import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.firebase.FirebaseRemoteConfigHelper;

public class TaskConfig {
    //初始化地址
    public static final String URL_INIT_ADDRESS = "/sdk/Operate/getPackageInfo";
    //初始化
    public static final String URL_INIT = "/sdk/Operate/init";
    //第三方登录
    public static final String URL_THIRD_PART_LOGIN = "/sdk/UserLogin/login";
    //第三方绑定游客
    public static final String URL_THIRD_BIND_GUEST = "/sdk/UserInfo/bindThirdUser";
    //更新adjust的adid
    public static final String URL_UPDATEADJUSTADID = "/sdk/UserInfo/updateAdId";
    //创建订单
    public static final String URL_GOOGLE_CREATEORDER = "/sdk/Pay/order";
    //google验证回调
    public static final String URL_GOOGLE_NOTIFY = "/sdk/Pay/orderVerify";
    //验证回调
    public static final String URL_ONE_NOTIFY = "/sdk/Pay/orderVerify";
    //获取商品信息
    public static final String URL_GOOGLE_SKULIST = "/sdk/Goods/getGoodsList";
    //查询历史订单
    public static final String URL_QUERY_ORDER = "/sdk/Pay/historyOrder";
    //查询订阅商品状态
    public static final String URL_GOOGLE_SUBSSTATUS = "/sdk/Pay/checkSubcript";

    /**
     * Pay base URL shared by all callers: initConfig sets it from resources, then each buildPayUrl
     * call replaces it with the remote config result.
     */
    public static String payBaseUrl;

    /**
     * Account base URL shared by all callers: initConfig sets it from resources, then each
     * buildUrl call replaces it with the remote config result.
     */
    public static String accountBaseUrl;

    public static String buildUrl(String path, BasicInfo basicInfo) {
        // The field is both the default and the target, so whatever value was fetched last becomes
        // the fallback for the next call.
        accountBaseUrl = (String) FirebaseRemoteConfigHelper.getInstance().getConfig(
                "sdk_url_base_account", "STRING", accountBaseUrl);
        // Example: path "/sdk/Pay/order", game id 7, language "en" and regions "US" give base +
        // "/sdk/Pay/order/g/7?language=en&regions=US". The values are not URL-encoded.
        return accountBaseUrl + path + "/g/" + basicInfo.getGameId()
                + String.format("?language=%s&regions=%s", basicInfo.getLanguage(),
                basicInfo.getRegions());
    }

    /**
     * Builds the same "/g/<gameId>?language=..&regions=.." form as buildUrl, but starts from the
     * pay base URL and reads the "sdk_url_base_pay" remote key.
     */
    public static String buildPayUrl(String path, BasicInfo basicInfo) {
        payBaseUrl = (String) FirebaseRemoteConfigHelper.getInstance().getConfig(
                "sdk_url_base_pay", "STRING", payBaseUrl);
        return payBaseUrl + path + "/g/" + basicInfo.getGameId()
                + String.format("?language=%s&regions=%s", basicInfo.getLanguage(),
                basicInfo.getRegions());
    }

    /**
     * An empty base URL is only logged, not rejected, so later URLs are still built from whatever
     * value was read.
     */
    public static void initConfig(Context context) {
        accountBaseUrl = ResourceUtil.findStringByName(context, "url_base_account");
        payBaseUrl = ResourceUtil.findStringByName(context, "url_base_pay");
        if (TextUtils.isEmpty(accountBaseUrl)) {
            LyLog.e("请在strings里面配置url_base_account");
        }
        if (TextUtils.isEmpty(payBaseUrl)) {
            LyLog.e("请在strings里面配置url_base_pay");
        }
    }

}
