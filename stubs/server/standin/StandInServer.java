/*
 * Stand-in server (stubs/) for the servers that can't be had here: the tracking collector that
 * SwatLib logs to, and the app's JSON files (settings, recommendation, house ad).
 *
 * Collector: a request without timestamp and crypt (SwatLib's plain log) is answered {"status":"OK"};
 * one that carries either is answered {"status":"OK"} only when crypt is the first 10 hex digits of
 * SHA-256 over timestamp + salt, else {"status":"NG"}; /ad/setting adds launch_browser. Settings, all
 * system properties: standin.port (8190), standin.salt (the app's Swat_SaltTXT),
 * standin.launchBrowser (0), standin.dir (stubs/server: json/ below it is served as /json/).
 * Each request is printed. Run alone: java stubs/server/standin/StandInServer.java
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private static HttpServer server = null;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on port " + server.getAddress().getPort());
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("standin.port", 8190)), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    /** The requests received so far, as path?query, with " => " and the answer for the collector's. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String request = path + (query == null ? "" : "?" + query);
        System.out.println("stand-in server: " + request);
        byte[] body;
        int status = 200;
        if (path.startsWith("/json/")) {
            File file = new File(new File(System.getProperty("standin.dir", "stubs/server"), "json"), path.substring(6));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } else {
            Map<String, String> params = parse(query);
            String answer = "{\"status\":\"" + (cryptOk(params) ? "OK" : "NG") + "\"";
            if (path.equals("/ad/setting")) {
                answer += ",\"launch_browser\":" + Integer.getInteger("standin.launchBrowser", 0);
            }
            body = (answer + "}").getBytes(StandardCharsets.UTF_8);
            request += " => " + answer + "}";
            System.out.println("stand-in server: answered " + answer + "}");
        }
        requests.add(request);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static boolean cryptOk(Map<String, String> params) {
        String timestamp = params.get("timestamp");
        String crypt = params.get("crypt");
        if (timestamp == null && crypt == null) {
            return true;
        }
        if (timestamp == null || crypt == null) {
            return false;
        }
        try {
            String salt = System.getProperty("standin.salt", "kuruira-salt");
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((timestamp + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 10).equals(crypt);
        } catch (Exception e) {
            return false;
        }
    }
}
