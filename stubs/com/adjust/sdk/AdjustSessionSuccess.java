/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): a server response (never produced without a server).
 */
package com.adjust.sdk;

public class AdjustSessionSuccess {
    /**
     * Adjust's class also holds the message, timestamp and JSON response.
     */
    public String adid;

    @Override
    public String toString() {
        return "AdjustSessionSuccess{adid=" + adid + "}";
    }
}
