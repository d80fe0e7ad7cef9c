/*
 * Share result codes with messages and a lookup from a raw integer back to its constant.
 */
package com.brirator.core.common.constant;

public enum ShareStatusCode {
    SUCCESS         (200, "Share successful!"),
    CANCEL          (10700, "Share canceled by user!"),
    FAIL         (10400, "Share failed!"),
    NULL            (-1, "Initialization state");

    public int code;
    public String des;

    ShareStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * Returns the first constant in declaration order with a matching code; unmatched input such
     * as 999 gives NULL (code -1), so callers never receive null.
     */
    public static ShareStatusCode fromStatusCode(int statusCode) {
        ShareStatusCode resCode = null;
        for (ShareStatusCode eCode : ShareStatusCode.values()) {

            if (statusCode == eCode.getCode()) {
                resCode = eCode;
                break;
            }
        }

        if (resCode == null) {
            resCode = ShareStatusCode.NULL;
        }

        return resCode;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
