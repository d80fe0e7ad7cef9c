/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the purchases-updated broadcast receiver.
 */
package e.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class d0 extends BroadcastReceiver {
    public final i_2 a_5;
    public boolean b;
    public final c0 c;

    public d0(c0 owner, i_2 listener) {
        c = owner;
        a_5 = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
