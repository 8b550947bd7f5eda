// Stand-in for the real-name server (/maple/notoken/realname/... on auth-host.example and
// realname.example): real-name records, holidays and this month's paid totals, kept in memory.
// Replies wrap their data as {"code", "msg", "obj"}; an error reply has no obj.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class RealnameServer {

    private final Map<String, String> idByUser = new ConcurrentHashMap<>();      // user -> ID number
    private final Map<String, Integer> paidFen = new ConcurrentHashMap<>();       // user|yyyy-MM -> fen

    /** This month's paid total of the user, in fen. */
    public int paidFen(String user) {
        return paidFen.getOrDefault(user + "|" + YearMonth.now(), 0);
    }

    /** While true, every request gets a server error, as when the server is broken. */
    public volatile boolean failing;

    /** Games that force real-name checks. */
    private static final boolean FORCED = true;

    void handle(HttpExchange exchange) throws java.io.IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/maple/notoken/realname/".length());
            JSONObject request = StandIns.json(exchange);
            if (failing) {
                StandIns.reply(exchange, 500, new JSONObject().put("code", "500").put("msg", "server error"));
                return;
            }
            if (path.equals("holiday/check")) {
                ok(exchange, new JSONObject().put("is_legal", isHoliday(LocalDate.now())));
                return;
            }
            if (request.optString("game_id").isEmpty() || request.optString("game_secret").isEmpty()) {
                fail(exchange, "212000", "game is not known");
                return;
            }
            String user = request.optString("user_id");
            if (user.isEmpty()) {
                fail(exchange, "112001", "user does not exist");
                return;
            }
            String idNumber = idByUser.get(user);
            String monthKey = user + "|" + YearMonth.now();
            if (path.equals("auth")) {
                auth(exchange, user, request.optString("name"), request.optString("id_num"));
            } else if (path.equals("auth/status")) {
                ok(exchange, new JSONObject().put("authed", idNumber != null).put("forced", FORCED)
                        .put("age", idNumber == null ? 0 : StandIns.age(idNumber)));
            } else if (path.equals("payment/record")) {
                ok(exchange, new JSONObject().put("age", idNumber == null ? 0 : StandIns.age(idNumber))
                        .put("paid_fen", paidFen.getOrDefault(monthKey, 0)));
            } else if (path.equals("payment/reporting")) {
                paidFen.merge(monthKey, request.getInt("pay_fen"), Integer::sum);
                ok(exchange, new JSONObject().put("paid_fen", paidFen.get(monthKey)));
            } else {
                fail(exchange, "404", "no such API");
            }
        } catch (Exception e) {
            StandIns.reply(exchange, 500, "{\"code\":\"500\",\"msg\":\"" + e.getClass().getSimpleName() + "\",\"obj\":\"{}\"}");
        }
    }

    private void auth(HttpExchange exchange, String user, String name, String idNumber) throws Exception {
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            fail(exchange, "112002", "name is not valid");
        } else if (!StandIns.isIdNumber(idNumber)) {
            fail(exchange, "112003", "ID number is not valid");
        } else if (idByUser.containsKey(user)) {
            fail(exchange, "112005", "user already authed");
        } else if (idByUser.containsValue(idNumber)) {
            fail(exchange, "112004", "ID number already used");
        } else {
            idByUser.put(user, idNumber);
            ok(exchange, new JSONObject().put("age", StandIns.age(idNumber)));
        }
    }

    /** Weekends and the fixed national holidays (New Year's Day, 1-5 May, 1-7 October). */
    static boolean isHoliday(LocalDate day) {
        int month = day.getMonthValue();
        int date = day.getDayOfMonth();
        return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY
                || (month == 1 && date == 1) || (month == 5 && date <= 5) || (month == 10 && date <= 7);
    }

    private static void ok(HttpExchange exchange, JSONObject obj) throws Exception {
        StandIns.reply(exchange, 200, new JSONObject().put("code", "0").put("msg", "ok").put("obj", obj));
    }

    private static void fail(HttpExchange exchange, String code, String msg) throws Exception {
        StandIns.reply(exchange, 400, new JSONObject().put("code", code).put("msg", msg));
    }
}
