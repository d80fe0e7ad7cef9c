/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): the logged-in user's token; the current one lives as long as the process.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final long expiresAtMillis;

    public AccessToken(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        // This only sets the field. The Facebook SDK also persists the token and broadcasts the
        // change.
        current = token;
    }

    public static synchronized boolean isCurrentAccessTokenActive() {
        return current != null && !current.isExpired();
    }
}
