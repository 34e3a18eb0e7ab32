// Stand-in for the SDK's own server (can't be had here): a small working replacement on this machine,
// at the address that Api's setting names. It takes the same {"data": {...}} requests and answers
// {"code", "msg", "data"}, keeping users, sessions and orders in memory.
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantetia.tirisfirebasesdk.module.config.Api;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    static final int OK = 200;
    static final int BAD_REQUEST = 20400;
    static final int NO_SESSION = 20401;
    static final int UNKNOWN_ORDER = 20404;
    static final int ALREADY_VERIFIED = 20406;

    private final HttpServer http;
    private int payStyle = 1;
    private final Map<String, String> userDataIds = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();

    public SdkServer() throws IOException {
        URI base = URI.create(Api.BASE_URL);
        http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        serve(Api.INIT_URL, this::init);
        serve(Api.LOGIN_URL, this::login);
        serve(Api.ORDER_SUBMIT_URL, this::submit);
        serve(Api.ORDER_VERIFY_URL, this::verify);
        serve(Api.ORDER_PRICE_URL, this::price);
        http.start();
    }

    /** 1 pays through Google Play; any other value through the web pay page. */
    public synchronized void setPayStyle(int payStyle) {
        this.payStyle = payStyle;
    }

    public void stop() {
        http.stop(0);
    }

    private Object init(JsonObject data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("pay_style", payStyle);
        answer.put("payview", Api.BASE_URL + "pay/view");
        answer.put("return_url", Api.BASE_URL + "pay/return");
        return answer;
    }

    /** Takes a Firebase ID token and its uid; answers a new session and the uid's own user id. */
    private Object login(JsonObject data) throws Refusal {
        String uid = text(data, "user_id");
        String token = text(data, "IDToken");
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (uid == null || parts.length < 2) {
            throw new Refusal(BAD_REQUEST, "IDToken and user_id are needed");
        }
        JsonObject claims = JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!uid.equals(text(claims, "sub"))) {
            throw new Refusal(NO_SESSION, "IDToken is not for this user");
        }
        String userDataId = userDataIds.get(uid);
        if (userDataId == null) {
            userDataId = String.valueOf(100001 + userDataIds.size());
            userDataIds.put(uid, userDataId);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, userDataId);
        Map<String, Object> answer = new HashMap<>();
        answer.put("session", session);
        answer.put("user_data_id", userDataId);
        return answer;
    }

    private Object submit(JsonObject data) throws Refusal {
        String user = user(data);
        String productId = text(data, "product_id");
        if (productId == null || text(data, "game_order_id") == null) {
            throw new Refusal(BAD_REQUEST, "product_id and game_order_id are needed");
        }
        String orderSer = "SO" + (100001 + orders.size());
        orders.put(orderSer, new Order(user, productId, data.get("product_price").getAsDouble()));
        Map<String, Object> answer = new HashMap<>();
        answer.put("order_ser", orderSer);
        return answer;
    }

    /** Marks an order paid once its receipt is for the order's product. */
    private Object verify(JsonObject data) throws Refusal {
        Order order = order(data);
        if (order.paid) {
            throw new Refusal(ALREADY_VERIFIED, "The order is already verified");
        }
        JsonObject receipt = JsonParser.parseString(text(data, "receipt_data")).getAsJsonObject();
        if (!order.productId.equals(text(receipt, "productId"))) {
            throw new Refusal(BAD_REQUEST, "The receipt is for another product");
        }
        order.paid = true;
        return null;
    }

    private Object price(JsonObject data) throws Refusal {
        Map<String, Object> answer = new HashMap<>();
        answer.put("product_price", order(data).price);
        return answer;
    }

    private Order order(JsonObject data) throws Refusal {
        String user = user(data);
        Order order = orders.get(text(data, "order_id"));
        if (order == null || !order.user.equals(user)) {
            throw new Refusal(UNKNOWN_ORDER, "No such order");
        }
        return order;
    }

    /** The user id of the request's session, which must be the one it names. */
    private String user(JsonObject data) throws Refusal {
        String user = sessions.get(String.valueOf(text(data, "session")));
        if (user == null || !user.equals(text(data, "user_id"))) {
            throw new Refusal(NO_SESSION, "Not logged in");
        }
        return user;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void serve(String url, Endpoint endpoint) {
        http.createContext(URI.create(url).getPath(), exchange -> {
            Map<String, Object> reply = new HashMap<>();
            try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonObject data = JsonParser.parseReader(body).getAsJsonObject().getAsJsonObject("data");
                synchronized (this) {
                    reply.put("data", endpoint.answer(data));
                }
                reply.put("code", OK);
                reply.put("msg", "success");
            } catch (Refusal e) {
                reply.put("code", e.code);
                reply.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", BAD_REQUEST);
                reply.put("msg", "Bad request: " + e.getMessage());
            }
            byte[] answer = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    private interface Endpoint {
        Object answer(JsonObject data) throws Refusal;
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Order {
        final String user;
        final String productId;
        final double price;
        boolean paid;

        Order(String user, String productId, double price) {
            this.user = user;
            this.productId = productId;
            this.price = price;
        }
    }
}
