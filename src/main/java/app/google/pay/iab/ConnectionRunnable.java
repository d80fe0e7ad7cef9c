package app.google.pay.iab;

import com.brirator.googlepay.util.IabTool;
import com.brirator.googlepay.util.IabTool$i;

/**
 * Runnable that retries an IabTool connection using the arguments captured in connectionData.
 */
public class ConnectionRunnable implements Runnable {
    public final IabTool$i connectionData;

    public ConnectionRunnable(IabTool$i connection) {
        connectionData = connection;
    }

    @Override
    public void run() {
        IabTool$i connection = connectionData;
        IabTool tool = connection.this$0;
        // This check makes reposting the runnable harmless: no second connection is started while
        // one is open.
        if (!tool.connected) {
            tool.startConnection(connection.val$a, connection.val$b);
        }
    }
}
