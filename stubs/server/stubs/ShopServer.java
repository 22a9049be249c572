/*
 * Stand-in for the shop's server (shop-api.example, api.shop.example) and the payment service
 * (api.tabby.ai), which can't be had here. One HTTPS server on 127.0.0.1:443 with the build's
 * self-made certificate; the hosts reach it through the JVM hosts file that the build sets.
 *
 * The shop answers every request with status true and an echo of what it got (method, path,
 * query, form params and the app's headers). /login and /register issue a new api_token inside the
 * user they return; /logout and /account/destroy revoke the caller's token; a bearer token it did
 * not issue, or one it revoked, gets status false with status_code 401 (HTTP 200).
 * The payment service answers a POST to /api/v2/checkout with a new session for the posted amount
 * and currency, status "created": nothing is ever paid. Files ending .png or .gif come from
 * stubs/images.
 */
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static HttpsServer server;

    /**
     * Starts the server once; the key store is the trust store that the build names.
     */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return; // already serving: started from another class loader of this JVM
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Stops the server, so that requests fail to connect, until start() is called again.
     */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith(".png") || path.endsWith(".gif")) {
                Path file = Path.of("stubs/images", Path.of(path).getFileName().toString());
                if (!Files.exists(file)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/gif", Files.readAllBytes(file));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = exchange.getRequestHeaders().getFirst("Host");
            JSONObject reply = host != null && host.startsWith("api.tabby.ai")
                    ? tabby(exchange.getRequestMethod(), path, body)
                    : shop(exchange, path, body);
            if (reply == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject shop(HttpExchange exchange, String path, String body) throws Exception {
        Headers headers = exchange.getRequestHeaders();
        String authorization = headers.getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        if (token != null && !tokens.contains(token))
            return new JSONObject().put("status", false).put("status_code", 401).put("message", "Unauthenticated.");

        JSONObject params = form(body);
        JSONObject reply = new JSONObject().put("status", true)
                .put("method", exchange.getRequestMethod())
                .put("path", path)
                .put("query", form(exchange.getRequestURI().getRawQuery()))
                .put("params", params);
        JSONObject echoed = new JSONObject();
        for (String name : new String[]{"Authorization", "Accept-Language", "Currency-En"})
            echoed.put(name, headers.getFirst(name));
        reply.put("headers", echoed);

        if (path.endsWith("/login") || path.endsWith("/register")) {
            String issued = UUID.randomUUID().toString();
            tokens.add(issued);
            JSONObject user = new JSONObject().put("api_token", issued)
                    .put("name", params.opt("name"))
                    .put("email", params.has("email") ? params.opt("email") : params.opt("username"))
                    .put("mobile", params.opt("mobile"));
            reply.put("data", new JSONObject().put("user", user));
        } else if (token != null && (path.endsWith("/logout") || path.endsWith("/account/destroy"))) {
            tokens.remove(token);
        }
        return reply;
    }

    /**
     * No key is checked here, whereas api.tabby.ai itself rejects a checkout without a valid
     * secret key.
     */
    private static JSONObject tabby(String method, String path, String body) throws Exception {
        if (!method.equals("POST") || !path.equals("/api/v2/checkout")) return null;
        JSONObject payment = new JSONObject(body).getJSONObject("payment");
        return new JSONObject().put("id", UUID.randomUUID().toString())
                .put("status", "created")
                .put("payment", new JSONObject()
                        .put("amount", payment.get("amount"))
                        .put("currency", payment.get("currency")));
    }

    /**
     * Decodes a form body or a query string into one JSON object.
     */
    private static JSONObject form(String encoded) throws Exception {
        JSONObject fields = new JSONObject();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, content.length == 0 ? -1 : content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
