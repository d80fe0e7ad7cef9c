/*
 * When the SDK is created, makes H5GameActivity the game's activity class and registers
 * LySDKManager for every activity's lifecycle callbacks; attachBaseSdkContext does nothing.
 */
package host;

import android.content.Context;

import com.brirator.core.app.BaseSdkApplication;
import com.brirator.h5framework.ui.H5GameActivity;
import com.brirator.sdk.LySDKManager;

/**
 * A host game's part: its Application creates the SDK and sets it going. Its game activity is the
 * SDK's H5 shell.
 */
public class HostApplication extends BaseSdkApplication {
    @Override
    public void attachBaseSdkContext(Context base) {
    }

    @Override
    public void onSdkCreate() {
        LySDKManager sdk = LySDKManager.getInstance();
        sdk.setGameActivityClazz(H5GameActivity.class);
        registerActivityLifecycleCallbacks(sdk);
    }
}
