/*
 * Lists the result codes of the account flow (login, logout, authorization), each an integer code
 * with an English message, and maps a raw integer back to its constant; the codes are all
 * distinct.
 */
package com.brirator.core.common.constant;

public enum AccountStatusCode {
    SUCCESS         (200, "Login successful!"),
    LOGOUT_SUCCESS         (10201, "Logout successful!"),
    CANCEL          (10700, "Login canceled by user!"),
    FAIL         (10400, "Login failed!"),
    FAIL_SIGNATURE_ERROR         (10401, "Signature error returned by account API!"),
    FAIL_NORESPONE         (10402, "The server did not return data or could not connect to the server!"),
    AUTHORIZED      (10100, "Authorized success!"),
    AUTHFAIL        (10101, "Authorization failure!"),
    REAUTH          (10102, "Need to reauthorize!"),
    OUT_RANGE       (10103, "Login type not defined!"),
    NULL            (-1, "Initialization state");

    public int code;
    public String des;

    AccountStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * input; anything unmatched, e.g. 12345, falls back to NULL (code -1), so the result is never
     * null.
     */
    public static AccountStatusCode fromStatusCode(int statusCode) {
        AccountStatusCode resCode = null;
        for (AccountStatusCode eCode : AccountStatusCode.values()) {

            if (statusCode == eCode.getCode()) {
                resCode = eCode;
                break;
            }
        }

        if (resCode == null) {
            resCode = AccountStatusCode.NULL;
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
