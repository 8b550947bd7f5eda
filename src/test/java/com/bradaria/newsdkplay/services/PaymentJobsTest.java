/*
 * Drives payments from the SDK's `pay` entry through the age-based limits to PayActivity and its
 * WeChat, QQ and Alipay buttons, then tests the public `paymentDetecting` and `paymentReporting`
 * calls. `pay(yuan)` clears the recorder, submits an order and returns the refusal line, or null
 * when PayActivity was started. That lets each limit test read as a list of refused and accepted
 * amounts. Monthly totals are built with `paymentReporting` and waited on through
 * `StandIns.REALNAME.paidFen`, since reporting completes later. `markPaid` writes into the billing
 * side's private paid map, so a later order query finds the order settled.
 */
package com.bradaria.newsdkplay.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bradaria.SdkRun;
import com.bradaria.antiaddiction.open.Callback;
import com.bradaria.antiaddiction.open.IceAntiAddictionPayment;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.PayActivity;
import com.bradaria.sdkplay.open.info.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torrovio.dreamwork.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

public class PaymentJobsTest extends SdkRun {

    private static PayInfo product(String yuan) {
        // Product id and price both come from the `yuan` string, such as "50.5"; the name and
        // payload are fixed.
        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gems-" + yuan);
        payInfo.setProductName("钻石");
        payInfo.setProductPrice(yuan);
        payInfo.setPayload("order-of-the-game");
        return payInfo;
    }

    /** The billing side reports the order paid: test code only, the stand-in itself never pays. */
    @SuppressWarnings("unchecked")
    private static void markPaid(String orderId) throws Exception {
        // The field is private on the object `StandIns.PAY` holds, so it is read by reflection.
        // The cast expects a map from order id to paid flag.
        java.lang.reflect.Field paid = StandIns.PAY.getClass().getDeclaredField("paid");
        paid.setAccessible(true);
        ((java.util.Map<String, Boolean>) paid.get(StandIns.PAY)).put(orderId, true);
    }

    private String userId() {
        return SDKServicesManager.getInstance().loginService().getUserId();
    }

    /** Pays and returns the refusal, or null when PayActivity opened. */
    private String pay(String yuan) {
        // Clearing first means the returned line can only be this payment's refusal.
        calls.lines.clear();
        sdk.pay(app, product(yuan), calls);
        idle();
        // `peek` leaves the started intent queued, unlike `getNextStartedActivity`, so the
        // caller's `open(PayActivity.class)` still has it.
        Intent next = shadowOf(app).peekNextStartedActivity();
        // Only a PayActivity start counts as acceptance; any other outcome returns the last
        // recorded line.
        if (next != null && next.getComponent().getClassName().equals(PayActivity.class.getName())) {
            return null;
        }
        return calls.last();
    }

    @Test
    public void payBeforeLoginIsRefused() {
        // No login precedes this call, and the refusal carries code 3.
        sdk.pay(app, product("6"), calls);
        assertEquals("fail 3 用户未登录", calls.last());
    }

    @Test
    public void touristsAndChildrenUnderEightCannotPay() throws Exception {
        login();
        LoginActivity screen = open(LoginActivity.class);
        click(screen, "tourist_login");
        // A tourist is refused with 112051 and is also shown GuestMessageDialog.
        assertTrue(pay("6").startsWith("fail 112051 "));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuestMessageDialog);

        loggedIn("13700000001");
        // Age 7 gets its own refusal code, 112052.
        authed(userId(), 7);
        assertTrue(pay("6").startsWith("fail 112052 "));
    }

    @Test
    public void eightToFifteenHaveSingleAndMonthlyLimits() throws Exception {
        loggedIn("13700000002");
        authed(userId(), 12);
        // For age 12 a single 50.5 yuan payment is refused with 112053.
        assertTrue(pay("50.5").startsWith("fail 112053 "));
        // Amounts reported here are in fen: 18000 fen is 180 yuan, as the "190.00元" text for 19000
        // in the last test confirms.
        IceAntiAddictionPayment.paymentReporting("dreamwork-client", "dreamwork-client-secret", userId(), 18000);
        waitFor(() -> StandIns.REALNAME.paidFen(userId()) == 18000);
        // With 180 yuan paid, 30 more is refused with monthly code 112054 while 20 is accepted. So
        // a total of 200 passes and 210 does not.
        assertTrue(pay("30").startsWith("fail 112054 "));
        assertEquals(null, pay("20"));
    }

    @Test
    public void sixteenAndSeventeenHaveSingleAndMonthlyLimits() throws Exception {
        loggedIn("13700000003");
        authed(userId(), 16);
        // Age 16: 100.5 yuan in one payment gives 112055. After 350 yuan, 60 more (410) gives
        // 112056 and 50 more (400) is accepted.
        assertTrue(pay("100.5").startsWith("fail 112055 "));
        IceAntiAddictionPayment.paymentReporting("dreamwork-client", "dreamwork-client-secret", userId(), 35000);
        waitFor(() -> StandIns.REALNAME.paidFen(userId()) == 35000);
        assertTrue(pay("60").startsWith("fail 112056 "));
        assertEquals(null, pay("50"));
    }

    @Test
    public void payActivityHandsOrdersToEachChannelAndEndsEachCallInOneResult() throws Exception {
        loggedIn("13700000004");
        authed(userId(), 30);
        // An adult's 648 yuan order is accepted, and `pay` is repeated before each channel because
        // every channel result closes the screen.
        assertEquals(null, pay("648"));
        PayActivity screen = open(PayActivity.class);
        // The cost label joins the product name, two spaces, the yuan sign and the price.
        assertEquals("钻石  ￥648", ((TextView) view(screen, "pay_cost")).getText().toString());

        click(screen, "wechatBtn");
        assertEquals("未安装微信，请安装后再试", toast());
        // With no WeChat app the button toasts and fails with 3020. The order is still created
        // first, under channel "wechat", as the lookup by the current order id shows.
        assertEquals("fail 3020 未安装微信，请安装后再试", calls.last());
        assertEquals("wechat", StandIns.PAY.order(SDKServicesManager.getInstance().payService().getProductOrderId()).getString("channel"));
        assertTrue(screen.isFinishing());

        assertEquals(null, pay("648"));
        screen = open(PayActivity.class);
        click(screen, "qpayBtn");
        assertEquals("未安装QQ，请安装后再试", toast());
        // The whole list holds only the QQ failure: one result for the call.
        assertEquals("[fail 3010 未安装QQ，请安装后再试]", calls.lines.toString());
        assertTrue(screen.isFinishing());

        assertEquals(null, pay("648"));
        screen = open(PayActivity.class);
        // Back on the pay screen records a single "cancel".
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[cancel]", calls.lines.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alipayOrderIsQueriedOnReturn() throws Exception {
        loggedIn("13700000005");
        authed(userId(), 12);
        // 180 yuan is reported first, so the 20 yuan order paid below brings the month to 200.
        IceAntiAddictionPayment.paymentReporting("dreamwork-client", "dreamwork-client-secret", userId(), 18000);
        waitFor(() -> StandIns.REALNAME.paidFen(userId()) == 18000);

        assertEquals(null, pay("20"));
        // Keeping the controller lets the return from the browser be replayed as pause, stop,
        // restart, start and resume.
        ActivityController<PayActivity> unpaid = openController(PayActivity.class);
        click(unpaid.get(), "alipayBtn");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The Alipay button opens a VIEW intent whose URL carries the current order id.
        assertTrue(browser.getDataString().contains("order_id=" + SDKServicesManager.getInstance().payService().getProductOrderId()));
        // Returning to the screen triggers the order query. This order was never marked paid, so
        // the result is 3001.
        unpaid.pause().stop().restart().start().resume();
        assertEquals("fail 3001 订单未支付", calls.last());

        assertEquals(null, pay("20"));
        ActivityController<PayActivity> paid = openController(PayActivity.class);
        click(paid.get(), "alipayBtn");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        String orderId = SDKServicesManager.getInstance().payService().getProductOrderId();
        // Marking the order paid before the return makes the same query answer success with its
        // id.
        markPaid(orderId);
        paid.pause().stop().restart().start().resume();
        assertEquals("success 0 " + orderId, calls.last());

        // The paid order is added to the month: 18000 + 2000 = 20000 fen, after which even 1 yuan
        // more gives 112054.
        waitFor(() -> StandIns.REALNAME.paidFen(userId()) == 20000);
        assertTrue(pay("1").startsWith("fail 112054 "));
    }

    @Test
    public void weChatPayResultIsHandedToTheOrderQueryAndClosesThePayScreen() throws Exception {
        loggedIn("13700000006");
        authed(userId(), 30);
        assertEquals(null, pay("6"));
        PayActivity screen = open(PayActivity.class);
        // WeChat is absent here: the order is made as the WeChat button makes it before handing it on
        String orderId = SDKServicesManager.getInstance().payService().createOrder(PayServiceApi.WeChatPay).getString("order_id");

        PayResp resp = new PayResp();
        // In the WeChat SDK, errCode -2 is the user-cancel code. It is answered with 3021 and
        // closes the open PayActivity.
        resp.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        // A single line shows the cancel did not also run an order query.
        assertEquals("[fail 3021 用户取消支付]", calls.lines.toString());
        assertTrue(screen.isFinishing());
        resp.errCode = -1;
        // Each response goes to a newly built WXPayEntryActivity, so the reported order must come
        // from the pay service's current order, not from this activity.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("fail 3020 微信支付失败", calls.last());

        markPaid(orderId);
        resp.errCode = 0;
        // errCode 0 leads to the order query, which now finds the order paid.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("success 0 " + orderId, calls.last());
    }

    @Test
    public void publicPaymentDetectingShowsItsDialogOnlyWhenTheGameDoesNot() throws Exception {
        loggedIn("13700000007");
        authed(userId(), 10);
        // Results are kept in arrival order, and each `waitFor` waits for the next one because
        // `paymentDetecting` answers later.
        final List<String> results = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void onPass() {
                results.add("pass");
            }

            @Override
            public void onFail(String code, String msg) {
                results.add(code);
            }
        };
        // 60 yuan at age 10 fails with 112053. With the flag true, no MessageDialog is shown by
        // the SDK.
        IceAntiAddictionPayment.paymentDetecting(app, "dreamwork-client", "dreamwork-client-secret", userId(), 6000, true, callback);
        waitFor(() -> results.size() == 1);
        assertEquals("112053", results.get(0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);

        IceAntiAddictionPayment.paymentReporting("dreamwork-client", "dreamwork-client-secret", userId(), 19000);
        waitFor(() -> StandIns.REALNAME.paidFen(userId()) == 19000);
        // After 190 yuan, 20 more fails with 112054. With the flag false, the SDK shows a
        // MessageDialog quoting the 190.00 yuan already paid.
        IceAntiAddictionPayment.paymentDetecting(app, "dreamwork-client", "dreamwork-client-secret", userId(), 2000, false, callback);
        waitFor(() -> results.size() == 2);
        assertEquals("112054", results.get(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        assertTrue(dialogText("tv_aa_msg").contains("目前已充值190.00元"));

        // 10 more, making 200 yuan, passes, and no callback received -20000 at any point.
        IceAntiAddictionPayment.paymentDetecting(app, "dreamwork-client", "dreamwork-client-secret", userId(), 1000, false, callback);
        waitFor(() -> results.size() == 3);
        assertEquals("pass", results.get(2));
        assertFalse(results.contains("-20000"));
    }
}
