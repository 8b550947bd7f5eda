// Stand-in for the NPPA real-name and behaviour-collection API (wlc.nppa.gov.cn/test/...): checks
// the sign header, decrypts the AES-GCM data with the key it shares with the game (the manifest's
// secretKey_bs), keeps ai -> pi, and answers with errcode and status as the client reads them.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class NppaServer {

    /** The games it knows: app id -> secret key (hex), as in the manifest. */
    private final Map<String, String> keys = Map.of("dreamwork-nppa-app", "a3f1c2e4b5d60718293a4b5c6d7e8f90");
    private final Map<String, String> piByAi = new ConcurrentHashMap<>();

    /** While true, every request gets a server error with a plain-text body, as when it is broken. */
    public volatile boolean failing;

    void handle(HttpExchange exchange) throws java.io.IOException {
        try {
            if (failing) {
                StandIns.reply(exchange, 500, "server error");
                return;
            }
            String path = exchange.getRequestURI().getPath().substring("/test/".length());
            String appId = exchange.getRequestHeaders().getFirst("appId");
            String bizId = exchange.getRequestHeaders().getFirst("bizId");
            String timestamps = exchange.getRequestHeaders().getFirst("timestamps");
            String sign = exchange.getRequestHeaders().getFirst("sign");
            // Only the one app id in keys is known here, so any other app id gets 1008, even one
            // the real service has registered.
            String secretKey = appId == null ? null : keys.get(appId);
            if (secretKey == null || bizId == null || timestamps == null || sign == null) {
                reply(exchange, 1008, null);
                return;
            }
            if (path.equals("authentication/query")) {
                String ai = StandIns.query(exchange).getOrDefault("ai", "");
                if (!sign.equals(sha256(secretKey + "ai" + ai + "appId" + appId + "bizId" + bizId + "timestamps" + timestamps))) {
                    reply(exchange, 1011, null);
                } else {
                    String pi = piByAi.get(ai);
                    reply(exchange, 0, pi == null ? new JSONObject().put("status", 2) : new JSONObject().put("status", 0).put("pi", pi));
                }
                return;
            }
            String body = StandIns.body(exchange);
            if (!sign.equals(sha256(secretKey + "appId" + appId + "bizId" + bizId + "timestamps" + timestamps + body))) {
                reply(exchange, 1011, null);
                return;
            }
            JSONObject data;
            try {
                data = new JSONObject(decrypt(new JSONObject(body).getString("data"), secretKey));
            } catch (Exception e) {
                reply(exchange, 1012, null);
                return;
            }
            if (path.equals("authentication/check")) {
                // Only idNum is checked, through StandIns.isIdNumber, and the name is never read,
                // whereas the real service checks the name and ID number together against identity
                // records.
                String idNum = data.optString("idNum");
                if (!StandIns.isIdNumber(idNum)) {
                    reply(exchange, 2001, null);
                    return;
                }
                String pi = piByAi.computeIfAbsent(data.getString("ai"), ai -> pi(idNum));
                // Every accepted check answers status 0 at once, while the real service can also
                // answer that a check is still in progress.
                reply(exchange, 0, new JSONObject().put("status", 0).put("pi", pi));
            } else if (path.equals("collection/loginout")) {
                JSONArray collections = data.optJSONArray("collections");
                if (collections == null || collections.length() == 0) {
                    reply(exchange, 3002, null);
                    return;
                }
                for (int i = 0; i < collections.length(); i++) {
                    JSONObject c = collections.getJSONObject(i);
                    if (!c.has("no") || !c.has("si") || !c.has("ot")) {
                        reply(exchange, 3004, null);
                        return;
                    } else if (c.optInt("bt", -1) != 0 && c.optInt("bt", -1) != 1) {
                        reply(exchange, 3007, null);
                        return;
                    } else if (c.optInt("ct", -1) != 0 && c.optInt("ct", -1) != 2) {
                        reply(exchange, 3006, null);
                        return;
                    } else if (c.optInt("ct") == 0 && c.optString("pi").isEmpty()) {
                        reply(exchange, 3008, null);
                        return;
                    } else if (c.optInt("ct") == 2 && c.optString("di").isEmpty()) {
                        reply(exchange, 3009, null);
                        return;
                    }
                }
                reply(exchange, 0, null);
            } else {
                reply(exchange, 1002, null);
            }
        } catch (Exception e) {
            reply(exchange, 1001, null);
        }
    }

    /** A pi begins with the birth date yyyyMMdd as six base-26 digits (0-9, a-p). */
    private static String pi(String idNum) {
        String birth = Long.toString(Long.parseLong(idNum.substring(6, 14)), 26);
        return "000000".substring(birth.length()) + birth + UUID.randomUUID().toString().replace("-", "");
    }

    private static String decrypt(String base64, String hexKey) throws Exception {
        byte[] key = new byte[hexKey.length() / 2];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] bytes = Base64.getDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }

    private static String sha256(String source) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void reply(HttpExchange exchange, int errcode, JSONObject result) throws java.io.IOException {
        try {
            JSONObject reply = new JSONObject().put("errcode", errcode).put("errmsg", errcode == 0 ? "OK" : "error " + errcode);
            if (result != null) {
                reply.put("data", new JSONObject().put("result", result));
            }
            StandIns.reply(exchange, 200, reply);
        } catch (org.json.JSONException e) {
            throw new java.io.IOException(e);
        }
    }
}
