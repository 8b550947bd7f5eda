// Stand-in for the SDK's pay server (/iceapi/v1/...): an order per request on each channel, with
// what that channel's client needs. No billing happens here: every order stays unpaid (only test
// code, among the tests, may mark one paid).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PayServer {

    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();

    /** The order as created, or null. */
    public JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    void handle(HttpExchange exchange) throws java.io.IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/iceapi/v1/".length());
            JSONObject request = StandIns.json(exchange);
            if (path.startsWith("pay/")) {
                create(exchange, path.substring("pay/".length()), request);
            } else if (path.equals("search/order")) {
                String orderId = request.optString("order_id");
                if (!orders.containsKey(orderId)) {
                    StandIns.reply(exchange, 404, new JSONObject().put("code", "404").put("message", "no such order"));
                } else {
                    StandIns.reply(exchange, 200, new JSONObject().put("order_id", orderId)
                            .put("paid", paid.getOrDefault(orderId, false)));
                }
            } else {
                StandIns.reply(exchange, 404, new JSONObject().put("code", "404").put("message", "no such API"));
            }
        } catch (Exception e) {
            StandIns.reply(exchange, 500, "{\"code\":\"500\"}");
        }
    }

    private void create(HttpExchange exchange, String channel, JSONObject request) throws Exception {
        BigDecimal price = new BigDecimal(request.getString("price"));
        if (price.signum() <= 0 || request.optString("user_id").isEmpty()) {
            StandIns.reply(exchange, 400, new JSONObject().put("code", "400").put("message", "bad order"));
            return;
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject order = new JSONObject().put("order_id", orderId).put("channel", channel)
                .put("price", price.toPlainString()).put("user_id", request.getString("user_id"));
        if (channel.equals("alipay")) {
            order.put("pay_url", "https://sdk-host.example:19823/iceapi/v1/alipay/page?order_id=" + orderId);
        } else if (channel.equals("wechat")) {
            order.put("appid", request.optString("client_id")).put("partnerid", "1900000109").put("prepayid", "wx" + orderId)
                    .put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", timestamp)
                    .put("sign", md5("wx" + orderId + nonce + timestamp));
        } else if (channel.equals("qpay")) {
            order.put("token_id", "qq" + orderId).put("bargainor_id", "1000026901").put("nonce", nonce)
                    .put("timestamp", timestamp).put("sig", md5("qq" + orderId + nonce + timestamp)).put("sig_type", "HMAC-SHA1");
        } else {
            StandIns.reply(exchange, 404, new JSONObject().put("code", "404").put("message", "no such channel"));
            return;
        }
        orders.put(orderId, order);
        StandIns.reply(exchange, 200, order);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
