// Stand-in for the maker's promo (ad) service, which is not rebuilt here: the JDK's own HTTP server
// on localhost. It lists the apps in stubs/promo/apps.txt (package TAB name) less the asking one,
// serves stubs/promo/icon.png for every icon, and counts the clicks it receives.
package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PromoServer {

    public static final int PORT = 8093;

    private final Path folder;
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    private HttpServer server;

    public PromoServer(Path folder) {
        this.folder = folder;
    }

    public PromoServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/apps", exchange -> {
            String asking = query(exchange).get("package");
            StringBuilder body = new StringBuilder();
            for (String line : Files.readAllLines(folder.resolve("apps.txt"), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.split("\t")[0].equals(asking)) {
                    body.append(line).append('\n');
                }
            }
            send(exchange, "text/plain; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange ->
                send(exchange, "image/png", Files.readAllBytes(folder.resolve("icon.png"))));
        server.createContext("/click", exchange -> {
            clicks.merge(String.valueOf(query(exchange).get("app")), 1, Integer::sum);
            send(exchange, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return this;
    }

    public int clicks(String app) {
        return clicks.getOrDefault(app, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
