/*
 * Order-creation result codes, reusing the same numbers as the generic request codes (200, 10400,
 * 10401, -1); callers compare getCode() since no lookup method exists.
 */
package com.brirator.core.common.constant;

public enum CreateOrderStatusCode {
    SUCCESS(200, "Create order successful!"),
    FAIL(10400, "Create order failed!"),
    FAIL_SIGNATURE_ERROR(10401, "Signature error returned by creating order API!"),
    NULL(-1, "");

    public int code;
    public String des;

    CreateOrderStatusCode(int code, String des) {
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
