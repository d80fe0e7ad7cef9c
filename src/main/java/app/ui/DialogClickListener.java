/*
 * Handles the two buttons of the SDK's init-failure dialog. The negative button marks init as
 * pending, drops the dialog reference and opens Wi-Fi settings. The positive button clears the
 * pending flag, reruns init with the game activity and stored listener, and then replays a login
 * deferred by loginPending.
 */
package app.ui;

import android.content.DialogInterface;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.widget.LyDialog;
import com.brirator.sdk.LySDKManager;

public class DialogClickListener extends LyDialog.DialogListener {
    public final LySDKManager sdkManager;

    public DialogClickListener(LySDKManager manager) {
        sdkManager = manager;
    }

    @Override
    public void onDialogNegativeClick(DialogInterface dlg) {
        sdkManager.initPending = true;
        sdkManager.initFailDialog = null;
        NetworkUtils.toWifiSettings(ContextUtil.getCurrentActivity());
    }

    @Override
    public void onDialogPositiveClick(DialogInterface dlg) {
        sdkManager.initPending = false;
        sdkManager.initFailDialog = null;
        sdkManager.init(ContextUtil.getGameActivity(), sdkManager.gameListener);
        if (sdkManager.loginPending) {
            // Cleared before calling login, so the deferred login is replayed once.
            sdkManager.loginPending = false;
            sdkManager.login(ContextUtil.getCurrentActivity(), sdkManager.platformDef);
        }
    }
}
