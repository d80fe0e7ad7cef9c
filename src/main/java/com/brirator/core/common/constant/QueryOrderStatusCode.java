/*
 * Order-query result codes 200, 10400 and 10401; unlike the other request enums there is no NULL
 * constant and no lookup by code.
 */
package com.brirator.core.common.constant;

public enum QueryOrderStatusCode {
    SUCCESS(200, "Query order successful!"),
    FAIL(10400, "Query order failed!"),
    FAIL_SIGNATURE_ERROR(10401, "Signature error returned by query order API!");

    public int code;
    public String des;

    QueryOrderStatusCode(int code, String des) {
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
