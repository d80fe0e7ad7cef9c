/*
 * Starts the billing helper's connection with the request's purchase and product-details
 * listeners, unless the helper already reports being connected.
 */
package app.google.pay.iab;

import com.brirator.googlepay.util.ConnectionRequest;
import com.brirator.googlepay.util.IabTool;

public class ConnectionRunnable implements Runnable {
    public final ConnectionRequest connectionData;

    public ConnectionRunnable(ConnectionRequest connection) {
        connectionData = connection;
    }

    @Override
    public void run() {
        IabTool tool = connectionData.tool;
        // A run while connected does not call startConnection again.
        if (!tool.connected) {
            tool.startConnection(connectionData.purchaseListener, connectionData.skuDetailsListener);
        }
    }
}
