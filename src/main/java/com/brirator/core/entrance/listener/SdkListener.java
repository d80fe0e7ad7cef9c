/*
 * Callbacks on the game's side that report each SDK job's outcome, mostly as success and failure
 * pairs where a failure carries a code and message. The pay callbacks return the game's gameExt,
 * and the share callbacks name the platform.
 */
package com.brirator.core.entrance.listener;

import com.brirator.core.common.entity.HistoryOrder;

import java.util.List;

/**
 * The game's callbacks for the SDK's jobs.
 */
public interface SdkListener {
    void onInitSuccess();

    void onInitFail(int code, String msg);

    void onLogin(String platformUId, String token);

    void onLoginFail(int code, String msg);

    void onLogoutSuccess();

    void onLogoutFail();

    void onExit(int code);

    void onPaySuccess(String gameExt);

    void onPayFail(String gameExt, int code, String msg);

    void onShareSuccess(String platform);

    void onShareCancel(String platform);

    void onShareError(String platform);

    void onQueryOrderSuccess(List<HistoryOrder> orders);

    void onQueryOrderFail();
}
