/*
 * Stand-in for the SDK's backend (the game's account and pay server): a small in-memory HTTP
 * server on this machine speaking the SDK's protocol. Each request body is decoded
 * (Base64 of GZIP'd JSON), its sign is checked with the shared key, and the reply is built from
 * what was sent and what was stored (accounts, orders, the goods catalogue and game address it was
 * given), signed the same way.
 */
package backend;

import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.http.GsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    public static final int OK = 200;
    public static final int FAIL = 10400;
    public static final int SIGNATURE_ERROR = 10401;
    private static final int GP = 1;
    private static final int FB = 2;
    private static final int GUEST = 3;

    /** A product the game sells: its store id, "inapp" or "subs", and a subscription's period. */
    public static class Goods {
        public final String productCode;
        public final String goodsId;
        public final String type;
        public final long periodMillis;

        Goods(String productCode, String goodsId, String type, long periodMillis) {
            this.productCode = productCode;
            this.goodsId = goodsId;
            this.type = type;
            this.periodMillis = periodMillis;
        }
    }

    public static class Account {
        public final String platformUId;
        public final String platformToken = UUID.randomUUID().toString().replace("-", "");
        public long firstJoinDate = System.currentTimeMillis();
        public final List<String> linkedIdentities = new ArrayList<>();

        Account(String platformUId) {
            this.platformUId = platformUId;
        }
    }

    public static class Order {
        public JsonObject request;
        public String platformOrderId;
        public String goodsId;
        public boolean paid;
        public JsonObject purchase;
    }

    private final GsonUtil signer = new GsonUtil();
    private HttpServer server;
    private String gameAddress = "";
    private String gameTestAddress = "";
    private int nextUid = 100001;
    private int nextOrder = 1;
    public final Map<String, Goods> catalogue = new LinkedHashMap<>();
    /** identity ("thirdId:thirdUId", a guest's "3:uniqueId") → account */
    public final Map<String, Account> accounts = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** uniqueId → the device's latest Adjust ad id */
    public final Map<String, String> adIds = new HashMap<>();
    public final List<String> requests = new ArrayList<>();

    public BackendServer(String signKey) {
        signer.signKey = signKey;
    }

    public synchronized BackendServer addGoods(String productCode, String goodsId, String type, long periodMillis) {
        catalogue.put(productCode, new Goods(productCode, goodsId, type, periodMillis));
        return this;
    }

    public synchronized BackendServer setGameAddress(String address, String testAddress) {
        gameAddress = address;
        gameTestAddress = testAddress;
        return this;
    }

    /** Listens on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int gameSep = path.indexOf("/g/");
        String endpoint = gameSep < 0 ? path : path.substring(0, gameSep);
        JsonObject request;
        try {
            request = JsonParser.parseString(Base64Coder.decodeAndUnCompress(readBody(exchange), true)).getAsJsonObject();
        } catch (Exception e) {
            send(exchange, 400, null);
            return;
        }
        JsonObject reply;
        synchronized (this) {
            requests.add(endpoint);
            reply = answer(endpoint, request);
        }
        if (reply == null) {
            send(exchange, 404, null);
            return;
        }
        long timestamp = System.currentTimeMillis();
        reply.addProperty("extArgs", "");
        reply.addProperty("timestamp", timestamp);
        reply.addProperty("sign", signer.buildSign(reply, timestamp));
        send(exchange, 200, Base64Coder.compressAndEncode(reply.toString(), true));
    }

    /** The reply for one request, without timestamp and sign; null for an unknown endpoint. */
    JsonObject answer(String endpoint, JsonObject request) {
        JsonElement timestamp = request.get("timestamp");
        JsonElement sign = request.get("sign");
        if (timestamp == null || sign == null
                || !sign.getAsString().equals(signer.buildSign(request, timestamp.getAsLong()))) {
            return result(SIGNATURE_ERROR, "signature error");
        }
        JsonObject basicInfo = request.getAsJsonObject("basicInfo");
        switch (endpoint) {
            case "/sdk/Operate/init":
                return result(OK, "ok");
            case "/sdk/Operate/getPackageInfo": {
                JsonObject reply = result(OK, "ok");
                reply.addProperty("game_address", gameAddress);
                reply.addProperty("game_test_address", gameTestAddress);
                return reply;
            }
            case "/sdk/UserLogin/login":
                return login(request, basicInfo);
            case "/sdk/UserInfo/bindThirdUser":
                return bind(request);
            case "/sdk/UserInfo/updateAdId":
                adIds.put(text(basicInfo, "uniqueId"), text(basicInfo, "adjustAdId"));
                return result(OK, "ok");
            case "/sdk/Pay/order":
                return createOrder(request);
            case "/sdk/Pay/orderVerify":
                return verify(request);
            case "/sdk/Goods/getGoodsList":
                return goodsList();
            case "/sdk/Pay/historyOrder":
                return history(request);
            case "/sdk/Pay/checkSubcript":
                return subscriptionStatus(request);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject request, JsonObject basicInfo) {
        int thirdId = request.get("thirdId").getAsInt();
        String thirdUId = thirdId == GUEST ? text(basicInfo, "uniqueId") : text(request, "thirdUId");
        if (thirdUId.isEmpty()) {
            return result(FAIL, "no account id");
        }
        String identity = thirdId + ":" + thirdUId;
        Account account = accounts.get(identity);
        boolean firstJoin = account == null;
        if (firstJoin) {
            account = new Account(String.valueOf(nextUid++));
            accounts.put(identity, account);
            if (thirdId != GUEST) {
                account.linkedIdentities.add(identity);
            }
        }
        JsonObject reply = result(OK, "ok");
        reply.addProperty("platformToken", account.platformToken);
        reply.addProperty("platformUId", account.platformUId);
        reply.addProperty("thirdUId", thirdUId);
        reply.addProperty("thirdId", thirdId);
        reply.addProperty("firstJoinDate", account.firstJoinDate);
        reply.addProperty("firstJoin", firstJoin);
        reply.addProperty("isBind", !account.linkedIdentities.isEmpty());
        return reply;
    }

    private JsonObject bind(JsonObject request) {
        int thirdId = request.get("thirdId").getAsInt();
        String identity = thirdId + ":" + text(request, "thirdUId");
        Account account = null;
        for (Account a : accounts.values()) {
            if (a.platformUId.equals(text(request, "platformUId"))) {
                account = a;
            }
        }
        Account owner = accounts.get(identity);
        if (account == null || (thirdId != GP && thirdId != FB) || text(request, "thirdUId").isEmpty()
                || (owner != null && owner != account)) {
            return result(FAIL, "bind failed");
        }
        accounts.put(identity, account);
        if (!account.linkedIdentities.contains(identity)) {
            account.linkedIdentities.add(identity);
        }
        return result(OK, "ok");
    }

    private JsonObject createOrder(JsonObject request) {
        Goods goods = catalogue.get(text(request, "productCode"));
        if (goods == null) {
            return result(FAIL, "unknown product");
        }
        Order order = new Order();
        order.request = request;
        order.platformOrderId = "PO" + (nextOrder++);
        order.goodsId = goods.goodsId;
        orders.put(order.platformOrderId, order);
        JsonObject reply = result(OK, "ok");
        reply.addProperty("platformOrderId", order.platformOrderId);
        reply.addProperty("goodsId", goods.goodsId);
        reply.addProperty("amount", text(request, "amount"));
        reply.addProperty("currency", text(request, "currency"));
        return reply;
    }

    private JsonObject verify(JsonObject request) {
        Order order = orders.get(text(request, "platformOrderId"));
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(new String(java.util.Base64.getDecoder()
                    .decode(text(request, "purchaseData")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return result(FAIL, "bad purchase data");
        }
        if (order == null || !order.goodsId.equals(text(purchase, "productId"))) {
            return result(FAIL, "purchase does not match the order");
        }
        order.paid = true;
        order.purchase = purchase;
        JsonObject reply = result(OK, "ok");
        reply.addProperty("isTestOrder", false);
        return reply;
    }

    private JsonObject goodsList() {
        JsonObject goods = new JsonObject();
        goods.add("inapp", new JsonArray());
        goods.add("subs", new JsonArray());
        for (Goods g : catalogue.values()) {
            goods.getAsJsonArray("subs".equals(g.type) ? "subs" : "inapp").add(g.goodsId);
        }
        JsonObject reply = result(OK, "ok");
        reply.add("goods", goods);
        return reply;
    }

    private JsonObject history(JsonObject request) {
        JsonArray list = new JsonArray();
        for (Order order : orders.values()) {
            if (order.paid && sameRole(order.request, request)) {
                JsonObject item = new JsonObject();
                item.addProperty("gameExt", text(order.request, "gameExt"));
                item.addProperty("gameOrderId", text(order.request, "gameOrderId"));
                item.addProperty("platformOrderId", order.platformOrderId);
                item.addProperty("productCode", text(order.request, "productCode"));
                list.add(item);
            }
        }
        JsonObject reply = result(OK, "ok");
        reply.add("orderList", list);
        return reply;
    }

    private JsonObject subscriptionStatus(JsonObject request) {
        JsonArray status = new JsonArray();
        JsonArray orderData = request.has("orderData") ? request.getAsJsonArray("orderData") : new JsonArray();
        for (JsonElement element : orderData) {
            JsonObject purchase;
            try {
                purchase = JsonParser.parseString(new String(java.util.Base64.getDecoder()
                        .decode(text(element.getAsJsonObject(), "purchaseData")), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                continue;
            }
            for (Order order : orders.values()) {
                Goods goods = catalogue.get(text(order.request, "productCode"));
                if (order.paid && order.purchase != null && goods != null
                        && text(order.purchase, "orderId").equals(text(purchase, "orderId"))) {
                    long expiry = purchase.get("purchaseTime").getAsLong() + goods.periodMillis;
                    JsonObject item = new JsonObject();
                    item.addProperty("purchaseOrderId", text(purchase, "orderId"));
                    item.addProperty("expiryTime", expiry);
                    item.addProperty("isEffect", System.currentTimeMillis() < expiry);
                    item.addProperty("productCode", goods.productCode);
                    item.addProperty("goodsId", goods.goodsId);
                    status.add(item);
                }
            }
        }
        JsonObject reply = result(OK, "ok");
        reply.add("orderListStatus", status);
        return reply;
    }

    private static boolean sameRole(JsonObject a, JsonObject b) {
        return text(a, "platformUId").equals(text(b, "platformUId"))
                && text(a, "roleId").equals(text(b, "roleId"))
                && text(a, "serverId").equals(text(b, "serverId"));
    }

    private static JsonObject result(int code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("res", res);
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
