// Stand-in servers for the SDK's four outside APIs (login, pay, real-name, NPPA), which cannot be
// had here. They run in-process on this machine, all over https; stubs/hosts points the SDK's fixed
// host names at them, and stubs/truststore.p12 trusts their certificate (stubs/server.p12).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class StandIns {

    public static final LoginServer LOGIN = new LoginServer();
    public static final PayServer PAY = new PayServer();
    public static final RealnameServer REALNAME = new RealnameServer();
    public static final NppaServer NPPA = new NppaServer();

    private static HttpsServer loginHttp;
    private static HttpsServer payHttp;
    private static HttpsServer https;

    /** Starts the servers not yet up: login on 7402, pay on 19823, real-name and NPPA on 443. */
    public static synchronized void start() throws Exception {
        if (loginHttp == null) {
            loginHttp = HttpsServer.create(new InetSocketAddress("127.0.0.1", 7402), 0);
            loginHttp.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            loginHttp.createContext("/simba-sdk/api/v1/", LOGIN::handle);
            loginHttp.start();
        }
        if (payHttp == null) {
            payHttp = HttpsServer.create(new InetSocketAddress("127.0.0.1", 19823), 0);
            payHttp.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            payHttp.createContext("/iceapi/v1/", PAY::handle);
            payHttp.start();
        }
        if (https == null) {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/maple/notoken/realname/", REALNAME::handle);
            https.createContext("/test/", NPPA::handle);
            https.start();
        }
    }

    /** Stops the login server, as when it is down; start() brings it back. */
    public static synchronized void stopLogin() {
        if (loginHttp != null) {
            loginHttp.stop(0);
            loginHttp = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static JSONObject json(HttpExchange exchange) throws Exception {
        String text = body(exchange);
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    static void reply(HttpExchange exchange, int status, Object json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An 18-character ID number: 17 digits, a real birth date, and its check character. */
    static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** Whole years from the ID number's birth date to today. */
    static int age(String id) {
        java.time.LocalDate birth = java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
    }
}
