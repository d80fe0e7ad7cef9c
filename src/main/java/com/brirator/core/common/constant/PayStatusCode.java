/*
 * Payment result codes with messages, plus a lookup from raw integer to constant; setDes rewrites
 * the message on the shared enum constant, so the change is seen everywhere that constant is used.
 */
package com.brirator.core.common.constant;

public enum PayStatusCode {

    FINISH(10100, "Payment process has been completed, but payment results should be based on server notification."),
    SUCCESS(200, "Payment successful!"),
    FAIL(10400, "Payment failed!"),
    UNSUPPORT(10404, "Client does not support store payment!"),
    /**
     * The message holds a %s placeholder that a caller must fill, e.g. with String.format.
     */
    NOPRODUCT(10405, "%s product does not exist!"),
    NOTIFYSTOREFAIL(10406, "Failed to notify store!"),
    NOTCONNECT(10500, "Not connected to Google Payments yet!"),
    CANCEL(10700, "Payment was cancelled by the user!"),
    NULL(-1, "Initialization state");

    public int code;
    public String des;

    PayStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * Unknown codes fall back to FAIL, not NULL: e.g. 10700 gives CANCEL but 12345 gives FAIL.
     */
    public static PayStatusCode getPayStatus(int code) {
        PayStatusCode resCode = FAIL;
        for (PayStatusCode eCode : PayStatusCode.values()) {
            if (eCode.getCode() == code) {
                resCode = eCode;
                break;
            }
        }
        return resCode;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
