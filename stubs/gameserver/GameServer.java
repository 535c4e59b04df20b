// Stand-in for the game's server: a small HTTP server on 127.0.0.1 that exchanges a short Facebook
// token (action=fb2long, param2) for a long one made from it, and refuses an empty token.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public static final int EXPIRES_IN = 60 * 24 * 3600;
    /** Each form received; a repeated field keeps its first value. */
    public final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/home/index.json";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.putIfAbsent(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        synchronized (forms) {
            forms.add(form);
        }
        String token = form.getOrDefault("param2", "");
        JSONObject answer = new JSONObject();
        try {
            if ("fb2long".equals(form.get("action")) && !token.isEmpty()) {
                JSONObject data = new JSONObject().put("access_token", "long-" + token).put("expires_in", EXPIRES_IN);
                answer.put("ret", "0").put("data", data.toString());
            } else {
                answer.put("ret", "1");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
