/*
 * Holds one login-flag key: a fixed prefix joined with the platform name from PlatformDef.FB.
 */
package com.brirator.facebook.constant;

import com.brirator.core.common.constant.PlatformDef;

/**
 * Description : 常量 配置类
 */
public class FbConfig {

    public final static String SP_FLAG_LOGIN = "FLAG_LOGIN_"+ PlatformDef.FB.getPlatformName();
}
