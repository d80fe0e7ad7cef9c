/*
 * Three public fields and no constructor, so each stays null until the caller assigns it.
 */
package com.brirator.googlepay.util;

/**
 * The arguments of an IabTool connection attempt, as ConnectionRunnable retries it.
 */
public class ConnectionRequest {
    public IabTool tool;
    public IabTool.PurchaseListener purchaseListener;
    public IabTool.QuerySkuDetailsListener skuDetailsListener;
}
