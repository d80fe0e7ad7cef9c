/*
 * Holds shared constants: web error handling modes, string keys for login data, two action
 * strings, store pay channel ids and the list of event tracking platforms.
 */
package com.brirator.core.common.constant;

public class CommonConfig {

    /**
     * Web error modes are numbered 1 to 4, one per action: refresh page, close page, show dialog,
     * retry.
     */
    public static final int WEB_ERROR_TOREFRESHPAGE = 1;
    public static final int WEB_ERROR_TOCLOSEPAGE = 2;
    public static final int WEB_ERROR_SHOWDIALOG = 3;
    public static final int WEB_ERROR_RETRY = 4;

    /**
     * Each key's value equals its own constant name.
     */
    public final static String LOGIN_SP_ACCOUNT = "LOGIN_SP_ACCOUNT";
    public final static String LOGIN_SP_PWD = "LOGIN_SP_PWD";
    public final static String LOGIN_SP_DIRECT_PLATFORM = "LOGIN_SP_DIRECT_PLATFORM";
    public final static String LOGIN_SP_USERLOGIN_PLATFORM = "LOGIN_SP_USERLOGIN_PLATFORM";
    public final static String LOGIN_SP_BIND_PLATFORM = "LOGIN_SP_BIND_PLATFORM";
    public final static String LOGIN_SP_RESULT = "LOGIN_SP_RESULT";

    public static final String ACTION_SDK_LOGIN = "com.brirator.action.login";
    public static final String ACTION_GAME_MAIN = "com.brirator.action.main";

    public static final int PAYCHANNELID_GOOGLE = 101;
    public static final int PAYCHANNELID_ONESTORE = 103;
    public static final int PAYCHANNELID_HUAWEI = 104;

    //appEvent 适配平台
    public static final String APPEVENT_TRACK_PLATFORMS = "FB,Adjust,Firebase";

}
