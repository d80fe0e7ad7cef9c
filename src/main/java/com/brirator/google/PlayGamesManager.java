/*
 * Holds one process-wide Play Games account. InstanceHolder creates the singleton on the first
 * getInstance call, and the volatile field makes a set or clean on one thread visible to readers
 * on other threads.
 */
package com.brirator.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Play Games: the signed-in account, when the game has a games app id (GoogleManager passes null
 * otherwise).
 */
public class PlayGamesManager {
    public volatile GoogleSignInAccount gamesSignInAccount;

    public static class InstanceHolder {
        public static final PlayGamesManager instance = new PlayGamesManager();
    }

    public static PlayGamesManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setGamesSignInAccount(GoogleSignInAccount account) {
        gamesSignInAccount = account;
    }

    public void clean() {
        gamesSignInAccount = null;
    }
}
