/*
 * Shared flags marking whether init and address requests are running, held in one instance that
 * the request callbacks clear.
 */
package app.network.callback;

public class RequestState {
    public boolean initRunning = false;
    public boolean addressRunning = false;

    public static class InstanceHolder {
        public static RequestState INSTANCE = new RequestState();
    }
}
