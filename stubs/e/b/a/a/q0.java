/*
 * Stand-in for Google Play Billing (no Play Store on these machines), under the names the pay
 * code uses: the acknowledge time-out.
 */
package e.b.a.a;

public class q0 implements Runnable {
    private final b listener;

    public q0(b listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(y.q);
    }
}
