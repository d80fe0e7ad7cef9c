/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): an SDK error.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
