/*
 * Tests the login screens end to end: account login, wrong credentials, input checks, tourist
 * login, auto-login of a saved account and its switch dialog, phone registration, password reset,
 * the saved-account list, third-party buttons, agreement dialogs and cancel paths. `loginScreen()`
 * starts the SDK login and opens the LoginActivity it started. Outcomes come from the shared
 * recorder, whose `user` field holds the reported user. `StandIns.LOGIN` supplies the last
 * verification code sent to a phone.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bradaria.SdkRun;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LocalStorageService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.view.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torrovio.dreamwork.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

public class LoginJobsTest extends SdkRun {

    private LoginService loginService() {
        return SDKServicesManager.getInstance().loginService();
    }

    private LoginActivity loginScreen() {
        login();
        return open(LoginActivity.class);
    }

    /**
     * The agreement is ticked every time, so any refusal after this comes from the server, not the
     * screen's own checks.
     */
    private void submit(LoginActivity screen, String name, String password) {
        type(screen, "login_name", name);
        type(screen, "login_password", password);
        ((CheckBox) view(screen, "privacy_policy_agreement_checkbox")).setChecked(true);
        click(screen, "login");
    }

    @Test
    public void accountLoginReportsTheUserAndClosesTheScreens() {
        registeredPhone("13800000001", "password1");
        LoginActivity screen = loginScreen();
        submit(screen, "13800000001", "password1");

        assertEquals("success 0 " + calls.user.getUserId(), calls.last());
        // The subject ends with "_" and the user id, and the source is "Simba". A refresh token is
        // issued, and the phone is stored as the saved user name.
        assertTrue(calls.user.getSubject().endsWith("_" + calls.user.getUserId()));
        assertEquals("Simba", calls.user.getLoginSource());
        assertFalse(calls.user.getSdkRefreshToken().isEmpty());
        assertEquals("13800000001", new LocalStorageService(app).getLoginServiceState().getUserName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordFailsAndOpensTheLoginScreenAgain() {
        registeredPhone("13800000002", "password1");
        LoginActivity screen = loginScreen();
        submit(screen, "13800000002", "wrong-password");

        assertEquals("fail 10002 账号密码不匹配", calls.last());
        // A failed login reopens LoginActivity. The old screen object is then reused with an
        // unregistered phone, which gives 10001.
        open(LoginActivity.class);

        submit(screen, "13800000012", "password1");
        assertEquals("fail 10001 user does not exist", calls.last());
        // No loading dialog is left after either failure.
        assertNull(LoadingDialog.getView());
    }

    @Test
    public void emptyFieldsOrUntickedAgreementAreRefusedWithoutARequest() {
        LoginActivity screen = loginScreen();
        // An empty account is refused on the screen even with the agreement ticked.
        submit(screen, "", "password1");
        assertEquals("账号或密码不能为空", toast());

        type(screen, "login_name", "13800000003");
        ((CheckBox) view(screen, "privacy_policy_agreement_checkbox")).setChecked(false);
        click(screen, "login");
        // Unticking the agreement is refused next, and neither refusal reaches the callback.
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        assertTrue(calls.lines.isEmpty());
    }

    @Test
    public void touristRegistersAGuestAndLogsIn() {
        LoginActivity screen = loginScreen();
        click(screen, "tourist_login");

        assertEquals("success 0 " + calls.user.getUserId(), calls.last());
        assertEquals("Guest", calls.user.getLoginSource());
        // Tourist login also puts the login service into tourist mode.
        assertTrue(loginService().isTouristMode());
    }

    @Test
    public void savedAccountLogsInByItselfAfterTheSwitchWindow() throws Exception {
        loggedIn("13800000004");
        restartGame();

        login();
        // No screen is started for a saved account. A loading dialog reading "点击切换" shows instead,
        // and the login succeeds by itself after a wait.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("点击切换", ((TextView) view(ShadowDialog.getLatestDialog(), "loading_hint_text")).getText().toString());
        waitFor(() -> calls.last() != null);
        assertEquals("success 0 " + calls.user.getUserId(), calls.last());
    }

    @Test
    public void tappingTheAutoLoginOpensTheSwitchDialog() throws Exception {
        loggedIn("13800000005");
        restartGame();
        login();

        // Tapping the loading view during the wait opens the switch dialog instead of logging in.
        LoadingDialog.getView().performClick();
        Dialog switchDialog = ShadowDialog.getLatestDialog();
        // The checkout row starts LoginActivity, which `open` must find.
        view(switchDialog, "rl_switch_checkout").performClick();
        open(LoginActivity.class);

        restartGame();
        login();
        LoadingDialog.getView().performClick();
        switchDialog = ShadowDialog.getLatestDialog();
        // The bind row starts ModifyBindActivity. Closing the dialog afterwards ends the call with
        // a single "cancel".
        view(switchDialog, "rl_switch_bind").performClick();
        open(ModifyBindActivity.class);
        view(switchDialog, "close").performClick();
        waitFor(() -> calls.last() != null);
        assertEquals("[cancel]", calls.lines.toString());
    }

    @Test
    public void phoneRegisterSendsACodeAndLogsIn() {
        click(loginScreen(), "phone_register");
        PhoneRegisterActivity screen = open(PhoneRegisterActivity.class);
        type(screen, "uet_phone_account", "13800000006");
        click(screen, "tv_verification_code_timer");
        // Asking for a code starts the countdown label at 60.
        assertEquals("60", ((TextView) view(screen, "tv_verification_code_timer")).getText().toString());

        // Picks whichever of 000000 and 111111 differs from the code just sent, so the wrong code
        // can never match by chance.
        type(screen, "uet_phone_password", "000000".equals(StandIns.LOGIN.lastCode("13800000006")) ? "111111" : "000000");
        type(screen, "uet_phone_password_ensure", "password1");
        click(screen, "btn_phone_register");
        assertEquals("fail 10003 验证码错误或失效", calls.last());
        assertEquals("验证码错误或失效", toast());

        // The real code then registers and logs in with source "Simba".
        type(screen, "uet_phone_password", StandIns.LOGIN.lastCode("13800000006"));
        click(screen, "btn_phone_register");
        assertEquals("success 0 " + calls.user.getUserId(), calls.last());
        assertEquals("Simba", calls.user.getLoginSource());
    }

    @Test
    public void phoneRegisterRefusesAUsedPhone() {
        registeredPhone("13800000007", "password1");
        click(loginScreen(), "fast_register");
        PhoneRegisterActivity screen = open(PhoneRegisterActivity.class);
        type(screen, "uet_phone_account", "13800000007");
        // `sendCode` supplies a valid code, so the only reason left for refusal is the phone
        // already in use.
        type(screen, "uet_phone_password", sendCode("13800000007"));
        type(screen, "uet_phone_password_ensure", "password1");
        click(screen, "btn_phone_register");
        assertEquals("fail 10001 手机号已被使用", calls.last());
        assertEquals("手机号已被使用", toast());
    }

    @Test
    public void forgottenPasswordIsChangedWithTheSentCode() {
        registeredPhone("13800000008", "password1");
        click(loginScreen(), "forgetPassword");
        ResetPasswordActivity screen = open(ResetPasswordActivity.class);
        type(screen, "uet_phone_account", "13800000008");
        click(screen, "tv_verification_code_timer");
        type(screen, "uet_phone_password", StandIns.LOGIN.lastCode("13800000008"));
        type(screen, "uet_phone_password_ensure", "password2");
        click(screen, "btn_phone_reset");
        assertEquals("修改成功", toast());

        // Logging in through the service with the new password shows the reset was stored.
        loginService().login("13800000008", "password2");
        assertEquals("success 0 " + calls.user.getUserId(), calls.last());
    }

    @Test
    public void accountListLogsInWithTheSavedAccount() throws Exception {
        loggedIn("13800000009");
        restartGame();
        login();
        LoadingDialog.getView().performClick();
        view(ShadowDialog.getLatestDialog(), "rl_switch_checkout").performClick();
        LoginActivity screen = open(LoginActivity.class);

        click(screen, "iv_account_checkout");
        ListView list = (ListView) view(ShadowDialog.getLatestDialog(), "lv_account_select");
        // `populateItems` makes the list build its rows, so item 0, the saved account, can be
        // clicked.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        assertEquals("success 0 " + calls.user.getUserId(), calls.last());
    }

    @Test
    public void thirdPartyButtonsAndTheWeChatLoginPath() {
        registeredPhone("13800000010", "password1");
        LoginActivity screen = loginScreen();
        click(screen, "btn_wechat_login");
        // With neither app installed, both buttons only toast.
        assertEquals("未安装微信，请安装后再试", toast());
        click(screen, "btn_qq_login");
        assertEquals("未安装QQ，请安装后再试", toast());

        submit(screen, "13800000010", "password1");
        // After an account login, a WeChat SendAuth response reports success with its code as the
        // user id and source "WeChat".
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wechat-open-id";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("success 0 wechat-open-id", calls.last());
        assertEquals("WeChat", calls.user.getLoginSource());
    }

    @Test
    public void agreementDialogsOpenAndCloseAndCloseCancels() {
        LoginActivity screen = loginScreen();
        click(screen, "privacy_policy_agreement");
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Each agreement link shows a dialog whose close view dismisses it.
        view(privacy, "close").performClick();
        assertFalse(privacy.isShowing());
        click(screen, "agreement");
        Dialog agreement = ShadowDialog.getLatestDialog();
        view(agreement, "close").performClick();
        assertFalse(agreement.isShowing());

        // The screen's own close view records "cancel" and finishes it.
        click(screen, "close");
        assertEquals("cancel", calls.last());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLoginScreenDestroyedWithItsDialogOpenLetsTheNextScreenShowItsOwn() {
        login();
        ActivityController<LoginActivity> first = openController(LoginActivity.class);
        click(first.get(), "privacy_policy_agreement");
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Destroying the first screen with its privacy dialog up must not stop the next screen's
        // link from showing a new, showing dialog.
        first.pause().stop().destroy();

        click(loginScreen(), "privacy_policy_agreement");
        assertNotSame(privacy, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backKeyOnTheLoginScreenCancels() {
        LoginActivity screen = loginScreen();
        // Back records exactly one "cancel" and finishes the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[cancel]", calls.lines.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginServerDownReachesTheExceptionHandler() throws Exception {
        LoginActivity screen = loginScreen();
        // The login server is down during `submit`, which fails with code 5; finally restarts it
        // for later tests.
        StandIns.stopLogin();
        try {
            submit(screen, "13800000011", "password1");
        } finally {
            StandIns.start();
        }
        assertTrue(calls.last(), calls.last().startsWith("fail 5 "));
    }
}
