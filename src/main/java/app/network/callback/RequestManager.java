/*
 * Exposes one shared RequestManager, created when the nested holder class is first loaded.
 */
package app.network.callback;

public class RequestManager {
    //Singleton Pattern
    public static class InstanceHolder {
        public static RequestManager INSTANCE = new RequestManager();
    }
}
