/*
 * Initialization result codes; unlike the sibling enums it has no NULL constant.
 */
package com.brirator.core.common.constant;

import com.brirator.core.common.util.ResourceUtil;

public enum InitStatusCode {
    SUCCESS         (200, "Init successful!"),
    FAIL            (10400, "Init failed!"),
    FAIL_SIGNATURE_ERROR (10401,"Signature error returned by init API!"),
    /**
     * This message is read through ResourceUtil once, when the enum class is first initialized,
     * not on each getDes() call.
     */
    FAIL_NONETWORK  (10404, ResourceUtil.findStringByName("tips_init_failed_nonetwork")),
    ;

    public int code;
    public String des;

    InitStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
