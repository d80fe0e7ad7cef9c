/*
 * Holds request codes for starting activities, each taken in declaration order from
 * LyUtils.getActivityRequestCodeByIncrement when the class loads, and a login flag string that
 * ends with the GP platform name.
 */
package com.brirator.google.constant;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.util.LyUtils;

public class GpConfig {
    //不需要startActivityForResult返回结果的请求码
    public static final int RC_UNUSED = LyUtils.getActivityRequestCodeByIncrement();
    //启动google登录，并且需要使用结果
    public static final int RC_SIGN_IN = LyUtils.getActivityRequestCodeByIncrement();
    //启动google登录错误解析，并且需要使用结果
    public final static int REQUEST_RESOLVE_ERROR = LyUtils.getActivityRequestCodeByIncrement();

    public static final String FLAG_LOGIN = "FLAG_LOGIN_" + PlatformDef.GP.getPlatformName();
}
