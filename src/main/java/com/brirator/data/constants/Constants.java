/*
 * Builds the data-report server address once. A string resource supplies the default, the remote
 * config key sdk_url_datareport may replace it, and the result is formatted with the briraTorId
 * integer resource.
 */
package com.brirator.data.constants;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.firebase.FirebaseRemoteConfigHelper;

public class Constants {

    public String serverHost = ResourceUtil.findStringByName(ContextUtil.getApplicationContext(), "url_datareport");

    public static Constants instance = null;

    public Constants() {
        // The field initializer has already run, so serverHost holds the resource value, which is
        // passed here as the fallback.
        serverHost = (String) FirebaseRemoteConfigHelper.getInstance().getConfig("sdk_url_datareport", "STRING", serverHost);

        serverHost = String.format(serverHost, ResourceUtil.findIntegerByName("briraTorId"));
        LyLog.d("数据统计Url:" + serverHost);
    }

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public String getServerHost() {
        return serverHost;
    }
}
