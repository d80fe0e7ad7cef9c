package app.network.callback;

public class RequestManager {
    //Singleton Pattern
    public static class Holder {
        /**
         * Single shared instance, created when Holder is first loaded.
         */
        public static RequestManager instance = new RequestManager();
    }
}
