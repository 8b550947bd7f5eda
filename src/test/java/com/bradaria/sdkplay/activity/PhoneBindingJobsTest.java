/*
 * Tests for the guest-to-phone binding and phone rebinding screens. Each test drives the SDK
 * through SdkRun helpers that log in, open activities, type into views by id and click them. It
 * then checks the lines recorded in calls, the toast text and LoginService's state. Verification
 * codes are requested by clicking a code-timer view and then read back from StandIns.LOGIN, which
 * holds the last code stored for each phone number.
 */
package com.bradaria.sdkplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bradaria.SdkRun;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.view.LoadingDialog;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

public class PhoneBindingJobsTest extends SdkRun {

    private LoginService loginService() {
        return SDKServicesManager.getInstance().loginService();
    }

    /**
     * The guest session must exist first, through the tourist_login click, because bindGuestUser
     * works on the current guest. The activity returned is the binding screen that call is
     * expected to start.
     */
    private BindGuestActivity touristOpensBinding() {
        login();
        click(open(LoginActivity.class), "tourist_login");
        sdk.bindGuestUser(app, calls);
        return open(BindGuestActivity.class);
    }

    /**
     * The field named guest_uet_phone_password takes the verification code, and the ensure field
     * takes the account password, which is always password1.
     */
    private void bind(BindGuestActivity screen, String phone, String code) {
        type(screen, "guest_uet_phone_account", phone);
        type(screen, "guest_uet_phone_password", code);
        type(screen, "guest_uet_phone_password_ensure", "password1");
        click(screen, "guest_btn_phone_register");
    }

    @Test
    public void guestBindsAPhoneAndLogsInAsIt() {
        BindGuestActivity screen = touristOpensBinding();
        // Read before binding so the assertions can show the bound account keeps the guest's user
        // id. The login server's bindGuest moves the guest account to the phone number rather than
        // creating a new account.
        String guestId = calls.user.getUserId();
        type(screen, "guest_uet_phone_account", "13900000001");
        // The phone is typed first so the code request goes to that number; lastCode then reads
        // the code stored for it.
        click(screen, "guest_tv_verification_code_timer");
        bind(screen, "13900000001", StandIns.LOGIN.lastCode("13900000001"));

        // The success line for the guest id must come just before the bound line, so the order of
        // the two callbacks is checked as well as their content.
        assertEquals("success 0 " + guestId, calls.lines.get(calls.lines.size() - 2));
        assertEquals("bound " + guestId, calls.last());
        assertFalse(loginService().isTouristMode());
        // The login server sets an account's source to Simba when a guest binds a phone.
        assertEquals("Simba", loginService().getLoginSource());
    }

    @Test
    public void bindingRefusesARegisteredPhoneAndAWrongCode() {
        registeredPhone("13900000002", "password1");
        BindGuestActivity screen = touristOpensBinding();
        bind(screen, "13900000002", sendCode("13900000002"));
        assertEquals("该手机号已经被注册", toast());

        String code = sendCode("13900000003");
        // Picks a code that cannot match the one sent. If the sent code is 000000 the test types
        // 111111, and otherwise it types 000000.
        bind(screen, "13900000003", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或失效", toast());
        // Neither refused attempt may end tourist mode.
        assertTrue(loginService().isTouristMode());
    }

    @Test
    public void closingTheBindingCancels() {
        BindGuestActivity screen = touristOpensBinding();
        click(screen, "back");
        assertEquals("cancel", calls.last());
        assertTrue(screen.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void openedFromTheGuestDialogCloseAndTheBackKeyEndTheGame() {
        touristOpensBinding();
        GuestMessageDialog.InitDialog(app, "游客时长已用完", true).show();
        view(ShadowDialog.getLatestDialog(), "guest_go_bind").performClick();
        BindGuestActivity screen = open(BindGuestActivity.class);

        // The previous manager is restored in finally, so later tests are not left with one that
        // throws on every exit.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Left empty so that only exiting is blocked and every other permission check passes.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            try {
                // The handler is reached through android:onClick, so the exit exception is two
                // causes deep.
                view(screen, "close").performClick();
                fail("the game did not end");
            } catch (IllegalStateException e) {
                // android:onClick wraps what the handler threw
                assertEquals("exit 0", e.getCause().getCause().getMessage());
            }
            try {
                // The Back key path calls the handler directly, so the SecurityException arrives
                // unwrapped.
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                fail("the game did not end on Back");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            System.setSecurityManager(before);
        }
        // Both ways of ending the game still report cancel to the game's callbacks.
        assertEquals("cancel", calls.last());
    }

    @Test
    public void phoneIsRebound() throws Exception {
        loggedIn("13900000004");
        restartGame();
        login();
        LoadingDialog.getView().performClick();
        Dialog switchDialog = ShadowDialog.getLatestDialog();
        view(switchDialog, "rl_switch_bind").performClick();

        ModifyBindActivity oldPhone = open(ModifyBindActivity.class);
        assertEquals("13900000004", ((TextView) view(oldPhone, "oldphone")).getText().toString());
        // The login server's check-verify-code only compares codes and does not remove them. The
        // same old code is therefore still stored when the rebind request checks it again.
        click(oldPhone, "tv_verification_code_timer");
        String oldCode = StandIns.LOGIN.lastCode("13900000004");
        // The same trick as in the wrong-code binding test gives a code that cannot match.
        type(oldPhone, "uet_phone_password", oldCode.equals("000000") ? "111111" : "000000");
        click(oldPhone, "btn_next_step");
        assertEquals("校验失败：验证码错误或失效，请重新获取", toast());
        // A failed check must start no activity and must leave this screen open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(oldPhone.isFinishing());

        type(oldPhone, "uet_phone_password", oldCode);
        click(oldPhone, "btn_next_step");
        ModifyBindEnsureActivity newPhone = open(ModifyBindEnsureActivity.class);
        type(newPhone, "uet_phone_account", "13900000005");
        click(newPhone, "tv_verification_code_timer");
        type(newPhone, "uet_phone_password", StandIns.LOGIN.lastCode("13900000005"));
        click(newPhone, "btn_modify_ensure");
        assertEquals("换绑成功", toast());

        // Rebinding moved the same account, with its password1 password, to the new number, so
        // logging in with the new phone succeeds.
        loginService().login("13900000005", "password1");
        assertEquals("success 0 " + calls.user.getUserId(), calls.last());
    }
}
