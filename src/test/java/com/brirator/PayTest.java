/*
 * Runs the Google Play payment path against a local BackendServer and StandInPlayStore, which the
 * tests drive with the SDK's BillingClientImpl. setUp resets the billing singletons, starts a
 * backend selling a one-off gem100 and a 30-day vip subscription, registers Play services,
 * initialises the SDK on a plain Activity and sets a role. A payment goes from pay to an order
 * request, then to ProxyBillingActivity on the game, then to a store event. The SDK then consumes
 * or acknowledges the purchase, verifies it with the backend and reports onPaySuccess:<gameExt> or
 * onPayFail:<gameExt>:<code>.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.StandInPlayStore;
import com.brirator.core.common.constant.PayStatusCode;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.SdkPaymentInfo;
import com.brirator.core.common.entity.VerifiedSubsOrder;
import com.brirator.googlepay.GooglePayManager;
import com.brirator.googlepay.util.IabTool;
import com.brirator.sdk.LySDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private BackendServer backend;
    private Activity game;
    private final TestSdk.Recorder listener = new TestSdk.Recorder();
    private final LySDKManager sdk = LySDKManager.getInstance();
    /**
     * Static, so it outlives a test; it is false only until the first setUp in this JVM has built
     * a game activity.
     */
    private static boolean builtBefore;

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        // Reset before the game activity is built, since building an activity connects the billing
        // client again.
        newBillingProcess();
        backend = TestSdk.startBackend()
                .addGoods("gem100", "com.brirator.gem100", "inapp", 0)
                .addGoods("vip", "com.brirator.vip", "subs", 30L * 24 * 3600 * 1000);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // A package with this name makes the SDK find Play services installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // Set before init so the SDK treats a plain Activity as the game.
        sdk.setGameActivityClazz(Activity.class);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set after building, because the first built activity is what creates IabTool; from the
        // next setUp on, newBillingProcess clears that tool.
        builtBefore = true;
        sdk.init(game, listener);
        assertTrue(TestSdk.waitFor(() -> listener.has("onInitSuccess")));
        // A role is needed to pay; payWithoutRoleDoesNothing shows that nothing is sent without
        // one.
        sdk.updateRoleInfo(new RoleInfo.Builder().platformUId("100001").roleId("r1").serverId("s1").build());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The billing singletons as a new process has them; the device's store is empty. */
    private void newBillingProcess() {
        StandInPlayStore.reset();
        // IabTool is built once, by the first game activity of this JVM
        if (builtBefore) {
            IabTool tool = IabTool.getInstance();
            // The client's state goes back to 0 and every cache and pending field of the tool is
            // cleared. No connection, product detail, queued task or pending token from an earlier
            // test reaches this one.
            client().clientState = 0;
            tool.connected = false;
            tool.inappSkus.clear();
            tool.subsSkus.clear();
            tool.skuDetailsMap.clear();
            tool.pendingTasks.clear();
            tool.pendingPayment = null;
            tool.pendingInappToken = null;
            tool.pendingSubsToken = null;
        }
        // GooglePayManager keeps the role, unverified purchases and verified subscriptions across
        // tests, so they are emptied too, along with the SDK's own verified list.
        GooglePayManager pay = GooglePayManager.getInstance();
        pay.roleInfo = null;
        pay.pendingPurchases.clear();
        pay.verifiedSubsOrders.clear();
        sdk.verifiedSubsOrders = null;
    }

    private SdkPaymentInfo payment(String productCode) {
        // gameExt ext-7 is what the callbacks echo back, as in onPayFail:ext-7:<code>.
        return new SdkPaymentInfo.Builder().productCode(productCode).gameOrderId("g-7").gameExt("ext-7")
                .amount("0.99").currency("USD").build();
    }

    private static BillingClientImpl client() {
        // The cast reaches clientState and lets the client be handed to the store.
        return (BillingClientImpl) IabTool.getInstance().billingClient;
    }

    /** The order is created and the store's purchase screen is up. */
    private void awaitPurchaseScreen() throws Exception {
        boolean[] shown = new boolean[1];
        assertTrue(TestSdk.waitFor(() -> {
            for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
                // Drains every started intent; |= keeps the flag true once any of them has
                // targeted ProxyBillingActivity.
                shown[0] |= ProxyBillingActivity.class.getName().equals(started.getComponent().getClassName());
            }
            return shown[0];
        }));
    }

    private void connectStore(String sku, String type) throws Exception {
        StandInPlayStore.addProduct(sku, type);
        StandInPlayStore.connect(client());
        // Waits until the tool has loaded the product's details, without which pay cannot find the
        // product.
        assertTrue(TestSdk.waitFor(() -> IabTool.getInstance().skuDetailsMap.containsKey(sku)));
    }

    @Test
    public void withoutPlayStoreThePaymentFailsNotConnected() throws Exception {
        // There is no connectStore here, so the client never connects.
        sdk.pay(game, payment("gem100"), "googlepay");
        assertTrue(TestSdk.waitFor(() -> listener.has("onPayFail")));
        assertEquals("onPayFail:ext-7:" + PayStatusCode.NOTCONNECT.getCode(), listener.calls.get(listener.calls.size() - 1));
        // The backend order is still created before the store is found not connected.
        assertTrue(backend.requests.contains("/sdk/Pay/order"));
    }

    @Test
    public void boughtItemIsConsumedVerifiedAndReported() throws Exception {
        connectStore("com.brirator.gem100", "inapp");
        sdk.pay(game, payment("gem100"), "googlepay");
        awaitPurchaseScreen();

        // The store delivers the purchase to the client as if the user had bought it.
        StandInPlayStore.buy(client(), "com.brirator.gem100");
        assertTrue(TestSdk.waitFor(() -> listener.has("onPaySuccess")));
        assertEquals("onPaySuccess:ext-7", listener.calls.get(listener.calls.size() - 1));
        // The single backend order is marked paid, so verification reached the server.
        assertTrue(backend.orders.values().iterator().next().paid);
    }

    @Test
    public void subscriptionIsAcknowledgedVerifiedAndRecorded() throws Exception {
        StandInPlayStore.addProduct("com.brirator.gem100", "inapp");
        connectStore("com.brirator.vip", "subs");
        final int[] updates = new int[1];
        // Counts each change to the verified subscription list.
        sdk.setVerifiedSubsOrderUpdateListener(() -> updates[0]++);
        sdk.pay(game, payment("vip"), "googlepay");
        awaitPurchaseScreen();
        Purchase bought = StandInPlayStore.buy(client(), "com.brirator.vip");
        assertTrue(TestSdk.waitFor(() -> listener.has("onPaySuccess")));
        // The subscription is acknowledged rather than consumed, so it stays held in the store
        // with the flag set.
        assertTrue(StandInPlayStore.held("subs").get(0).parsedJson.getBoolean("acknowledged"));
        assertEquals(1, updates[0]);
        VerifiedSubsOrder order = sdk.getVerifiedSubsOrders().get(0);
        assertEquals(bought.getOrderId(), order.getPurchaseOrderId());
        assertEquals("vip", order.getProductCode());

        // the next start asks the server for the status of the store's subscription history
        sdk.init(game, listener);
        assertTrue(TestSdk.waitFor(() -> backend.requests.contains("/sdk/Pay/checkSubcript") && updates[0] == 2));
        VerifiedSubsOrder status = sdk.getVerifiedSubsOrders().get(1);
        // Expiry is the purchase time plus the 30-day vip duration from setUp, so a purchase at
        // 1,000 expires at 2,592,001,000.
        assertEquals(bought.parsedJson.getLong("purchaseTime") + 30L * 24 * 3600 * 1000, status.getExpiryTime());
        assertTrue(status.isEffect());
    }

    @Test
    public void purchaseTheStoreStillHoldsIsCompletedOnResume() throws Exception {
        connectStore("com.brirator.gem100", "inapp");
        sdk.pay(game, payment("gem100"), "googlepay");
        awaitPurchaseScreen();
        // The purchase stays held in the store and no result is delivered to the client.
        StandInPlayStore.hold("com.brirator.gem100", System.currentTimeMillis()); // the result never arrived
        // Resuming looks for held purchases and finishes this one, and consuming it empties the
        // held list.
        sdk.onActivityResumed(game);
        assertTrue(TestSdk.waitFor(() -> listener.has("onPaySuccess")));
        assertTrue(StandInPlayStore.held("inapp").isEmpty());
    }

    @Test
    public void storedOrderNotYetVerifiedIsSentAgainAtTheNextStart() throws Exception {
        connectStore("com.brirator.gem100", "inapp");
        sdk.pay(game, payment("gem100"), "googlepay");
        awaitPurchaseScreen();
        TestSdk.pointAt("http://127.0.0.1:1"); // the backend is out of reach when the purchase arrives
        StandInPlayStore.buy(client(), "com.brirator.gem100");
        // The failure only comes once the SDK stops retrying, so the wait is repeated up to five
        // times with 3 s of idling between tries.
        for (int i = 0; i < 5 && !listener.has("onPayFail"); i++) {
            TestSdk.waitFor(() -> listener.has("onPayFail"));
            TestSdk.idle(3000);
        }
        assertTrue(listener.has("onPayFail"));
        // The purchase is kept for later, and the order stays unpaid on the backend.
        assertFalse(backend.orders.values().iterator().next().paid);

        TestSdk.pointAt(backend.baseUrl());
        // With the backend reachable again, the next init sends the stored purchase and drops it
        // from pending once the order is paid.
        sdk.init(game, listener);
        assertTrue(TestSdk.waitFor(() -> backend.orders.values().iterator().next().paid
                && GooglePayManager.getInstance().pendingPurchases.isEmpty()));
        // A late success is not reported, because the game already had onPayFail for this payment.
        assertFalse(listener.calls.toString(), listener.has("onPaySuccess")); // the game was told once, at the failure
    }

    @Test
    public void queryQueuedBeforeTheStoreConnectsRunsOnce() throws Exception {
        int[] answers = new int[1];
        // Queued while the client is not connected; it runs once the store connects.
        IabTool.getInstance().queryInappPurchaseHistoryAsync(new IabTool.QueryPurchaseHistoryListener() {
            @Override
            public void onQueryFail(int code, String eMsg) {
            }

            @Override
            public void onQuerySuccess(List<PurchaseHistoryRecord> purchases) {
                answers[0]++;
            }
        });
        connectStore("com.brirator.gem100", "inapp");
        assertTrue(TestSdk.waitFor(() -> answers[0] == 1));
        // Building another activity connects the client again, and the queued query must not run a
        // second time.
        Robolectric.buildActivity(Activity.class).setup(); // a new game activity connects again
        TestSdk.idle(1000);
        assertEquals(1, answers[0]);
    }

    @Test
    public void productTheStoreDoesNotHaveFailsNoProduct() throws Exception {
        // The backend sells gem500 but the store only has gem100, so the payment fails with no
        // product.
        backend.addGoods("gem500", "com.brirator.gem500", "inapp", 0);
        connectStore("com.brirator.gem100", "inapp");
        sdk.pay(game, payment("gem500"), "googlepay");
        assertTrue(TestSdk.waitFor(() -> listener.has("onPayFail")));
        assertEquals("onPayFail:ext-7:" + PayStatusCode.NOPRODUCT.getCode(), listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void cancelledPurchaseFailsCancel() throws Exception {
        connectStore("com.brirator.gem100", "inapp");
        sdk.pay(game, payment("gem100"), "googlepay");
        awaitPurchaseScreen();
        // The store reports the purchase flow as cancelled.
        StandInPlayStore.cancel(client());
        assertTrue(TestSdk.waitFor(() -> listener.has("onPayFail")));
        assertEquals("onPayFail:ext-7:" + PayStatusCode.CANCEL.getCode(), listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void purchaseNotMatchingTheOrderIsNotVerified() throws Exception {
        StandInPlayStore.addProduct("com.brirator.vip", "subs");
        connectStore("com.brirator.gem100", "inapp");
        sdk.pay(game, payment("gem100"), "googlepay");
        awaitPurchaseScreen();
        // Changing the order's goods id after creation makes the bought product differ from the
        // order, so verification refuses it.
        backend.orders.values().iterator().next().goodsId = "com.brirator.other";
        StandInPlayStore.buy(client(), "com.brirator.gem100");
        assertTrue(TestSdk.waitFor(() -> listener.has("onPayFail")));
        assertFalse(backend.orders.values().iterator().next().paid);
    }

    @Test
    public void payWithoutRoleDoesNothing() throws Exception {
        // With no role, pay stops before the backend order request.
        sdk.updateRoleInfo(null);
        sdk.pay(game, payment("gem100"), "googlepay");
        // Two seconds give any request or callback time to appear.
        TestSdk.idle(2000);
        assertFalse(backend.requests.contains("/sdk/Pay/order"));
        assertFalse(listener.has("onPay"));
    }
}
