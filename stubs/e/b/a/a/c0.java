/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: holder of the purchases-updated receiver.
 */
package e.b.a.a;

import android.content.Context;

public class c0 {
    public final Context a;
    public final d0 b;

    public c0(Context context, i_2 listener) {
        a = context;
        b = new d0(this, listener);
    }
}
