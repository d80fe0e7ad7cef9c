/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the consume time-out.
 */
package e.b.a.a;

public class i0 implements Runnable {
    private final f_2 listener;

    public i0(f_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(y.q, null);
    }
}
