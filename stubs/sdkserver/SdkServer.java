/*
 * Stand-in for the SDK server at Api.SERVER_URL, which is not here: a small HTTP server on this
 * machine, started by the start example and the tests. It takes Api's JSON POSTs, answers
 * {"code":1,"msg":..} with the data the SDK reads made from the request, answers code 0 to a body
 * that is not JSON or lacks its keys, and keeps every request it got in requests.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    private static final List<String> PATHS = Arrays.asList("Sdk/Install/index", "Sdk/Install/player",
            "Sdk/Login/player", "Sdk/Install/online", "Sdk/Poly/Register", "Sdk/Poly/balance", "Sdk/Poly/notify",
            "Sdk/Payment/isInApp", "Sdk/Poly/Login", "Sdk/Poly/order");

    public static class Request {
        public final String path;
        public final String body;

        Request(String path, String body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    /** Every request got, oldest first. */
    public static final List<Request> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static final Set<String> knownUsers = new HashSet<>();
    private static final AtomicInteger orders = new AtomicInteger();

    /** Starts the server at baseUrl's host and port, once. */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        String root = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
        server.createContext(root, exchange -> handle(exchange, exchange.getRequestURI().getPath().substring(root.length())));
        server.start();
    }

    private static void handle(HttpExchange exchange, String path) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(path, body));
        System.out.println("SDK server got: " + path + " " + body);
        if (!"POST".equals(exchange.getRequestMethod()) || !PATHS.contains(path)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] answer;
        try {
            answer = answer(path, body).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JSONObject answer(String path, String body) throws JSONException {
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            return result(0, "the body is not JSON");
        }
        boolean login = path.equals("Sdk/Poly/Login");
        if (!request.has("game_id") || (login && (!request.has("uid") || !request.has("token")))) {
            return result(0, login ? "game_id, uid and token are required" : "game_id is required");
        }
        JSONObject answer = result(1, "ok");
        if (login) {
            String uid = request.getString("uid");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            boolean isNew;
            synchronized (knownUsers) {
                isNew = knownUsers.add(uid);
            }
            answer.put("data", new JSONObject()
                    .put("user_id", uid)
                    .put("user_name", uid)
                    .put("platformUsername", uid)
                    .put("token", request.getString("token"))
                    .put("timestamp", timestamp)
                    .put("sign", Integer.toHexString((uid + timestamp + request.getString("token")).hashCode()))
                    .put("code", "1")
                    .put("desc", "ok")
                    .put("is_reg", isNew ? "1" : "0"));
        } else if (path.equals("Sdk/Poly/order")) {
            answer.put("data", new JSONObject()
                    .put("order_number", "SO" + System.currentTimeMillis() + "-" + orders.incrementAndGet())
                    .put("goods_id", request.opt("goods_id"))
                    .put("money", request.opt("money"))
                    .put("game_server_id", request.opt("game_server_id"))
                    .put("player_id", request.opt("player_id"))
                    .put("number", request.opt("number")));
        }
        return answer;
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
