package com.brirator.googlepay.util;

/**
 * The arguments of an IabTool connection attempt, as ConnectionRunnable retries it.
 */
public class IabTool$i {
    public IabTool this$0;
    public IabTool.PurchaseListener val$a;
    public IabTool.QuerySkuDetailsListener val$b;
}
