/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the app's manifest meta-data, read only.
 */
package e.d.c.q.j;

import android.os.Bundle;

public class d {
    private final Bundle bundle;

    public d(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /** The boolean under key, or null when there is none. */
    public Boolean a(String key) {
        return bundle.containsKey(key) ? bundle.getBoolean(key) : null;
    }
}
