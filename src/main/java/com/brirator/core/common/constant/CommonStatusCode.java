/*
 * Generic request results: 200 success, 10400 failure, 10401 signature error and -1 as a NULL
 * state with an empty message; no lookup by code.
 */
package com.brirator.core.common.constant;

public enum CommonStatusCode {
    SUCCESS(200, "Requst successful!"),
    FAIL(10400, "Requst failed!"),
    FAIL_SIGNATURE_ERROR(10401, "Signature error returned by creating order API!"),
    NULL(-1, "");

    public int code;
    public String des;

    CommonStatusCode(int code, String des) {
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
