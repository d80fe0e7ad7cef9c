/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): routes activity results to the login and share callbacks by request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    int LOGIN_REQUEST_CODE = 0xface;
    int SHARE_REQUEST_CODE = 0xface + 1;

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** A result handler registered under one request code. */
    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only handlers registered on this instance are looked up. The Facebook SDK's
            // CallbackManagerImpl also falls back to static, process-wide callbacks.
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onActivityResult(resultCode, data);
            return true;
        }
    }
}
