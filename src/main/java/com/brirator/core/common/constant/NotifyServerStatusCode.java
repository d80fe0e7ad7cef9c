/*
 * Results of notifying the server about a payment, using the shared numbering 200 success, 10400
 * failure, 10401 signature error and -1 for NULL with an empty message.
 */
package com.brirator.core.common.constant;

public enum NotifyServerStatusCode {
    SUCCESS(200, "Notify server successful!"),
    FAIL(10400, "Notify server failed!"),
    FAIL_SIGNATURE_ERROR(10401, "Signature error returned by pay notify API!"),
    NULL(-1, "");

    public int code;
    public String des;

    NotifyServerStatusCode(int code, String des) {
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
