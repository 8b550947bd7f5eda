// Stand-in for the SDK's login server (/simba-sdk/api/v1/...): accounts, tokens and verification
// codes kept in memory. Codes are "sent" by logging them, as an SMS stand-in; tests read them with
// lastCode.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class LoginServer {

    static final class Account {
        final long userId;
        String platformId;
        String password;
        String source;
        final String deviceId;

        Account(long userId, String platformId, String password, String source, String deviceId) {
            this.userId = userId;
            this.platformId = platformId;
            this.password = password;
            this.source = source;
            this.deviceId = deviceId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUserId = new AtomicLong(100001);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();       // by platformId
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();           // phone -> code
    private final Map<String, Account> phoneByDevice = new ConcurrentHashMap<>();  // device -> bound phone account

    /** The last code "sent" to the phone. */
    public String lastCode(String phoneNumber) {
        return codes.get(phoneNumber);
    }

    void handle(HttpExchange exchange) throws java.io.IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/simba-sdk/api/v1/".length());
            JSONObject request = StandIns.json(exchange);
            Map<String, String> query = StandIns.query(exchange);
            if (path.equals("register")) {
                register(exchange, request);
            } else if (path.equals("login")) {
                login(exchange, request);
            } else if (path.equals("refresh-tokens")) {
                Account account = refreshTokens.remove(request.optString("refreshToken"));
                if (account == null) {
                    error(exchange, 401, "10002", "refresh token is not valid");
                } else {
                    StandIns.reply(exchange, 200, tokens(account));
                }
            } else if (path.equals("change-password")) {
                Account account = accounts.get(request.optString("platformId"));
                if (account == null) {
                    error(exchange, 400, "10001", "user does not exist");
                } else if (!useCode(account.platformId, request.optString("payload"))) {
                    error(exchange, 400, "10003", "verification code is wrong or expired");
                } else {
                    account.password = request.getString("password");
                    StandIns.reply(exchange, 200, new JSONObject());
                }
            } else if (path.equals("send-verify-code")) {
                String phone = request.optString("phoneNumber");
                if (!phone.matches("1\\d{10}")) {
                    error(exchange, 400, "10006", "phone number is not valid");
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[sms stand-in] code " + code + " sent to " + phone);
                StandIns.reply(exchange, 200, new JSONObject());
            } else if (path.equals("check-verify-code")) {
                Account account = bearer(exchange);
                if (account == null) {
                    error(exchange, 401, "10001", "user does not exist");
                } else if (!account.platformId.equals(query.get("phoneNumber")) || !query.get("verifyCode").equals(codes.get(account.platformId))) {
                    error(exchange, 400, "10003", "verification code is wrong or expired");
                } else {
                    StandIns.reply(exchange, 200, new JSONObject());
                }
            } else if (path.startsWith("users/") && path.endsWith("/rebind-phone")) {
                rebind(exchange, path.substring("users/".length(), path.length() - "/rebind-phone".length()), query);
            } else if (path.equals("bind-guest-user")) {
                bindGuest(exchange, request);
            } else {
                error(exchange, 404, "404", "no such API");
            }
        } catch (Exception e) {
            error(exchange, 500, "500", e.toString());
        }
    }

    private void register(HttpExchange exchange, JSONObject request) throws Exception {
        String platformId = request.getString("platformId");
        String source = request.getString("source");
        if (accounts.containsKey(platformId)) {
            error(exchange, 400, "10001", "account already registered");
        } else if (source.equals("Simba") && !useCode(platformId, request.optString("payload"))) {
            error(exchange, 400, "10003", "verification code is wrong or expired");
        } else {
            Account account = new Account(nextUserId.getAndIncrement(), platformId, request.getString("password"), source,
                    source.equals("Guest") ? UUID.randomUUID().toString() : "");
            accounts.put(platformId, account);
            StandIns.reply(exchange, 200, new JSONObject().put("userId", String.valueOf(account.userId)));
        }
    }

    private void login(HttpExchange exchange, JSONObject request) throws Exception {
        Account account = accounts.get(request.optString("platformId"));
        if (account == null) {
            error(exchange, 401, "10001", "user does not exist");
            return;
        }
        if (!account.password.equals(request.optString("password"))) {
            error(exchange, 401, "10002", "account and password do not match");
            return;
        }
        JSONObject reply = tokens(account);
        reply.put("subject", account.source + "_" + account.userId);
        JSONObject payload = new JSONObject();
        if (!account.deviceId.isEmpty()) {
            payload.put("deviceId", account.deviceId);
        }
        reply.put("payload", payload.toString());
        StandIns.reply(exchange, 200, reply);
    }

    private void rebind(HttpExchange exchange, String userId, Map<String, String> query) throws Exception {
        Account account = bearer(exchange);
        String newPhone = query.getOrDefault("newPhoneNumber", "");
        if (account == null || !String.valueOf(account.userId).equals(userId)) {
            error(exchange, 400, "10001", "user does not exist");
        } else if (accounts.containsKey(newPhone)) {
            error(exchange, 400, "10002", "phone number already used");
        } else if (!query.getOrDefault("oldVerifyCode", "").equals(codes.get(account.platformId))
                || !query.getOrDefault("newVerifyCode", "").equals(codes.get(newPhone))) {
            error(exchange, 400, "10003", "verification code is wrong or expired");
        } else {
            codes.remove(account.platformId);
            codes.remove(newPhone);
            accounts.remove(account.platformId);
            account.platformId = newPhone;
            accounts.put(newPhone, account);
            StandIns.reply(exchange, 200, new JSONObject());
        }
    }

    private void bindGuest(HttpExchange exchange, JSONObject request) throws Exception {
        Account guest = bearer(exchange);
        String phone = request.getString("platformId");
        if (guest == null || !guest.source.equals("Guest")) {
            error(exchange, 401, "10001", "guest user does not exist");
        } else if (accounts.containsKey(phone)) {
            error(exchange, 400, "10004", "phone number already registered");
        } else if (phoneByDevice.containsKey(request.optString("deviceId"))) {
            error(exchange, 400, "10005", "device already bound to another account");
        } else if (!useCode(phone, request.optString("payload"))) {
            error(exchange, 400, "10003", "verification code is wrong or expired");
        } else {
            accounts.remove(guest.platformId);
            guest.platformId = phone;
            guest.password = request.getString("password");
            guest.source = "Simba";
            accounts.put(phone, guest);
            phoneByDevice.put(guest.deviceId, guest);
            StandIns.reply(exchange, 200, new JSONObject().put("userId", String.valueOf(guest.userId)));
        }
    }

    private Account bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return accessTokens.get(authorization.substring("Bearer ".length()));
    }

    private JSONObject tokens(Account account) throws Exception {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        return new JSONObject().put("accessToken", access).put("refreshToken", refresh);
    }

    private boolean useCode(String phone, String code) {
        return code != null && !code.isEmpty() && codes.remove(phone, code);
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws java.io.IOException {
        try {
            StandIns.reply(exchange, status, new JSONObject().put("code", code).put("message", message));
        } catch (org.json.JSONException e) {
            throw new java.io.IOException(e);
        }
    }
}
