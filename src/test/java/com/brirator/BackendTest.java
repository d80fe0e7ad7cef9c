/*
 * Robolectric tests of the SDK's traffic with a local BackendServer: init, init address, guest
 * login and logout, paid order history and the Adjust ad id update, plus the signing and encoding
 * helpers the requests use. setUp opens the game with no listener, so a test that needs init calls
 * initAndWait. initAndWait passes the shared Recorder to init and blocks until it records
 * onInitSuccess. Assertions read the server's request log, accounts, orders and adIds, and the
 * SDK's initFailDialog.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirator.core.common.constant.InitStatusCode;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.init.ReqInitAddressResultEvent;
import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.MD5Util;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.entrance.listener.AddressListener;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.entity.request.ReqInitData;
import com.brirator.task.entity.response.ReqInitAddressResult;
import com.brirator.task.entity.response.ReqInitResult;
import com.adjust.sdk.Adjust;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private BackendServer backend;
    private Activity game;
    private final TestSdk.Recorder listener = new TestSdk.Recorder();
    private final LySDKManager sdk = LySDKManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSdk.freshProcess();
        backend = TestSdk.startBackend();
        game = TestSdk.openGame(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void initAndWait() throws Exception {
        sdk.init(game, listener);
        assertTrue(TestSdk.waitFor(() -> listener.has("onInitSuccess")));
    }

    @Test
    public void initSucceedsAgainstTheBackend() throws Exception {
        initAndWait();
        assertTrue(backend.requests.contains("/sdk/Operate/init"));
    }

    @Test
    public void initWithoutNetworkShowsRetryDialogAndRetriesOnResume() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, init fails before any request is sent, as the empty request log
        // confirms; the saved network info is put back later.
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.init(game, listener);
        TestSdk.idle(500);
        // The dialog is read from the SDK's public field. Its tip is the no-network status text,
        // and its buttons come from the tips_init_try and tips_init_towifi resources.
        LyAlertDialog dialog = sdk.initFailDialog;
        assertNotNull(dialog);
        assertTrue(dialog.isAdded());
        assertEquals(InitStatusCode.FAIL_NONETWORK.getDes(), dialog.tips);
        assertEquals(ResourceUtil.findStringByName("tips_init_try"), dialog.positiveText);
        assertEquals(ResourceUtil.findStringByName("tips_init_towifi"), dialog.negativeText);
        assertFalse(backend.requests.contains("/sdk/Operate/init"));

        shadowOf(cm).setActiveNetworkInfo(connected);
        // No button is pressed: the resume alone must retry init once the network is back.
        sdk.onActivityResumed(game);
        assertTrue(TestSdk.waitFor(() -> listener.has("onInitSuccess")));
    }

    @Test
    public void initAddressAnswersTheGameAddress() throws Exception {
        // Two addresses are set, and the reply must name the first one.
        backend.setGameAddress("http://127.0.0.1/game.html", "http://127.0.0.1/test.html");
        // A one-element array lets the anonymous listener write a result that the test thread
        // polls; it stays null until either callback runs.
        final String[] address = new String[1];
        sdk.initAddress(game, new AddressListener() {
            @Override
            public void success(ReqInitAddressResultEvent event) {
                address[0] = ((ReqInitAddressResult) event.getData()).getGameAddress();
            }

            @Override
            public void fail() {
                address[0] = "fail";
            }
        });
        assertTrue(TestSdk.waitFor(() -> address[0] != null));
        assertEquals("http://127.0.0.1/game.html", address[0]);
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefusedAndInitAddressFails() throws Exception {
        backend.stop();
        // A server started with a different key cannot match the SDK's signature, so the request
        // is refused and initAddress reports fail.
        backend = new BackendServer("not-the-game-key");
        backend.start(0);
        // The SDK is pointed at the new server's URL, which exists only after start.
        TestSdk.pointAt(backend.baseUrl());
        final String[] outcome = new String[1];
        sdk.initAddress(game, new AddressListener() {
            @Override
            public void success(ReqInitAddressResultEvent event) {
                outcome[0] = "success";
            }

            @Override
            public void fail() {
                outcome[0] = "fail";
            }
        });
        assertTrue(TestSdk.waitFor(() -> outcome[0] != null));
        assertEquals("fail", outcome[0]);
    }

    @Test
    public void guestLoginKeepsTheSameAccountAndLogsOut() throws Exception {
        initAndWait();
        sdk.login(game, PlatformDef.GUEST);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:")));
        // Recorder entries hold colon-separated fields, and the second field of the newest onLogin
        // entry is kept to compare with the second login.
        String first = listener.calls.get(listener.calls.size() - 1).split(":")[1];
        // Cleared so the next has check cannot match the entry from the first login.
        listener.calls.clear();

        sdk.login(game, PlatformDef.GUEST);
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogin:")));
        assertEquals(first, listener.calls.get(listener.calls.size() - 1).split(":")[1]);

        sdk.logout();
        assertTrue(TestSdk.waitFor(() -> listener.has("onLogoutSuccess")));
    }

    @Test
    public void queryHistoryOrderAnswersTheRolesPaidOrders() throws Exception {
        initAndWait();
        sdk.queryHistoryOrder(game);
        TestSdk.idle(500);
        // With no role set yet, the query sends no request at all.
        assertFalse(backend.requests.contains("/sdk/Pay/historyOrder"));

        BackendServer.Order order = new BackendServer.Order();
        // A paid order for platformUId 100001, role r1 on server s1, matching the role set below,
        // which the query must return.
        order.request = JsonParser.parseString("{\"platformUId\":\"100001\",\"roleId\":\"r1\",\"serverId\":\"s1\","
                + "\"gameOrderId\":\"g-1\",\"gameExt\":\"ext\",\"productCode\":\"gem100\"}").getAsJsonObject();
        order.platformOrderId = "PO9";
        order.paid = true;
        backend.orders.put(order.platformOrderId, order);
        // Setting the role is what lets the second query reach the server.
        sdk.updateRoleInfo(new RoleInfo.Builder().platformUId("100001").roleId("r1").serverId("s1").build());
        sdk.queryHistoryOrder(game);
        assertTrue(TestSdk.waitFor(() -> listener.has("onQueryOrderSuccess")));
        assertEquals(1, listener.orders.size());
        assertEquals("g-1", listener.orders.get(0).getGameOrderId());
        assertEquals("PO9", listener.orders.get(0).getPlatformOrderId());
    }

    @Test
    public void adjustAdIdMissingAtInitIsSentOnceAdjustHasIt() throws Exception {
        // a new install: Adjust has no id before its first session
        Adjust.adid = null;
        // onApplicationCreate is posted by hand, so the SDK's application handling runs while the
        // ad id is still null.
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onApplicationCreate)
                .application(RuntimeEnvironment.getApplication()).build());
        initAndWait();
        // Init without an ad id leaves the needUpdateAdjustAdId flag set in SharedPreferences.
        assertTrue(SharedPreferencesUtils.getBoolean("needUpdateAdjustAdId"));
        sdk.onActivityResumed(game); // the session gives the id
        String adId = Adjust.getAdid();
        assertNotNull(adId);
        // The id is saved under LyadjustId first; only after that, and after a 3000 ms idle, is
        // the flag expected to clear.
        assertTrue(TestSdk.waitFor(() -> adId.equals(SharedPreferencesUtils.getString("LyadjustId"))));
        TestSdk.idle(3000);
        assertTrue(TestSdk.waitFor(() -> !SharedPreferencesUtils.getBoolean("needUpdateAdjustAdId")));
        // the request carries the id the device has saved (BasicInfo keeps the first one of this run)
        assertEquals(BasicInfo.getInstance().getAdjustAdId(), backend.adIds.get(BasicInfo.getInstance().getUniqueId()));
        // The stored id must be non-empty, so an empty string sent instead of a real id fails the
        // test.
        assertFalse(backend.adIds.get(BasicInfo.getInstance().getUniqueId()).isEmpty());
    }

    @Test
    public void nonSuccessHttpStatusFailsWithoutRetry() throws Exception {
        // Appending /missing sends every request to a path the server does not serve, so it
        // answers with a non-success status.
        TestSdk.pointAt(backend.baseUrl() + "/missing");
        sdk.init(game, listener);
        // a 404 fails at once: the retry after 3 s would be needed for a transport error
        long start = System.currentTimeMillis();
        assertTrue(TestSdk.waitFor(() -> sdk.initFailDialog != null && sdk.initFailDialog.isAdded()));
        assertTrue(System.currentTimeMillis() - start < 3000);
        // The tip is the generic tips_init_failed text, not the no-network one.
        assertEquals(ResourceUtil.findStringByName("tips_init_failed"), sdk.initFailDialog.tips);
    }

    @Test
    public void replyWithBadSignIsNotVerified() throws Exception {
        GsonUtil gson = GsonUtil.getInstance();
        JsonObject reply = JsonParser.parseString("{\"res\":{\"code\":200,\"msg\":\"ok\"},\"extArgs\":\"\",\"timestamp\":1700000000000}").getAsJsonObject();
        // Only res is signed here: extArgs is an empty string and is dropped, and timestamp is
        // passed separately. The signed text is therefore res= followed by res's JSON, then
        // 1700000000000, then the briraTorKey resource.
        String sign = gson.buildSign(reply, 1700000000000L);
        // sorted keys, empty strings left out, JSON text of each value, then timestamp and key
        assertEquals(MD5Util.md5Hex("res={\"code\":200,\"msg\":\"ok\"}" + 1700000000000L + ResourceUtil.findStringByName("briraTorKey")), sign);

        reply.addProperty("sign", sign);
        // The unchanged sign verifies; replacing its first character with 0 must make verification
        // fail.
        assertTrue(gson.fromJson(reply.toString(), ReqInitResult.class).isVerified());
        reply.addProperty("sign", "0" + sign.substring(1));
        assertFalse(gson.fromJson(reply.toString(), ReqInitResult.class).isVerified());
        reply.addProperty("timestamp", 0);
        assertFalse(gson.fromJson(reply.toString(), ReqInitResult.class).isVerified());
    }

    @Test
    public void requestCarriesTimestampAndSignOverItsFields() throws Exception {
        // toJson stamps a positive timestamp and a sign computed over the serialized fields, so
        // signing the parsed JSON again with that timestamp gives the same sign.
        String json = GsonUtil.getInstance().toJson(new ReqInitData());
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        long timestamp = request.get("timestamp").getAsLong();
        assertTrue(timestamp > 0);
        assertEquals(GsonUtil.getInstance().buildSign(request, timestamp), request.get("sign").getAsString());
        // basicInfo is embedded as an object that carries the device's uniqueId.
        assertTrue(request.getAsJsonObject("basicInfo").has("uniqueId"));
    }

    @Test
    public void encodingRoundTripsAndRejectsEmptyInput() throws Exception {
        // The Chinese name makes the round trip cover multi-byte characters.
        String text = "{\"name\":\"张三\",\"n\":1}";
        String encoded = Base64Coder.compressAndEncode(text, true);
        assertEquals(text, Base64Coder.decodeAndUnCompress(encoded, true));
        // A line break inserted after eight characters must not stop decoding; the same flag is
        // used to encode and to decode.
        assertEquals(text, Base64Coder.decodeAndUnCompress(encoded.substring(0, 8) + "\n" + encoded.substring(8), true));
        // Plain encodeString output decodes with the flag false.
        assertEquals(text, Base64Coder.decodeAndUnCompress(Base64Coder.encodeString(text), false));
        // Empty input encodes to null, not to an empty string.
        assertEquals(null, Base64Coder.compressAndEncode("", true));
    }
}
