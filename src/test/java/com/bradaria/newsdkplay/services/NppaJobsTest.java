/*
 * Tests the real-name check, its status query and the logout collection through the SDK's BS entry
 * points. Each outcome is read as the last line the shared `calls` recorder holds. Most tests
 * start with a `loggedIn` user, and `userId()` reads whichever user the login service holds at
 * that moment. Some tests set `StandIns.NPPA.failing` or replace the secret key inside
 * `AntiAddictionServiceBS` by reflection.
 */
package com.bradaria.newsdkplay.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bradaria.SdkRun;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.view.LoadingDialog;

import org.junit.Test;

import standin.StandIns;

public class NppaJobsTest extends SdkRun {

    /**
     * Asks the login service on every call, so after a new `loggedIn` it returns the new user's id
     * rather than an earlier one.
     */
    private String userId() {
        return SDKServicesManager.getInstance().loginService().getUserId();
    }

    @Test
    public void realNameAuthGivesTheAgeOfTheIdNumberAndStatusRemembersIt() throws Exception {
        loggedIn("13500000001");
        sdk.realNameAuthBS(app, userId(), "王五", idNumber(15), calls);
        // The expected "age 15" ties the reported age to the value passed to `idNumber`.
        assertEquals("age 15", calls.last());

        // Status is asked for after the auth. The same age and exactly two recorded lines show it
        // answers from the stored result with a single callback.
        sdk.realNameAuthStatusBS(app, userId(), calls);
        assertEquals("age 15", calls.last());
        assertEquals(2, calls.lines.size());
    }

    @Test
    public void malformedIdNumberFailsWith2001() throws Exception {
        loggedIn("13500000002");
        // This 18-character number must be refused with code 2001. Only the prefix is checked
        // because the message text is left open.
        sdk.realNameAuthBS(app, userId(), "王五", "110101200013320000", calls);
        assertTrue(calls.last(), calls.last().startsWith("fail 2001 "));
    }

    @Test
    public void statusOfATouristIsZeroWithTheTouristTimer() throws Exception {
        // The local hour is set before the tourist login, so the timer dialog read below starts
        // under a known time of day.
        atLocalHour(12);
        login();
        click(open(LoginActivity.class), "tourist_login");
        // Drops the tourist login's own success line, so `calls.last()` below can only come from
        // the status call.
        calls.lines.clear();
        sdk.realNameAuthStatusBS(app, userId(), calls);
        // Runs pending work first so the tourist dialog exists before its text is read.
        idle();
        assertEquals("age 0", calls.last());
        assertTrue(dialogText("tv_aa_msg").contains("您是游客"));
    }

    @Test
    public void statusOfAnUnknownUserFailsAndItsRealNameScreenReportsToTheBsCallback() throws Exception {
        loggedIn("13500000003");
        sdk.realNameAuth(app, userId(), calls);   // an earlier plain call, left with Back
        // Back ends the screen left by the plain call, so the RealnameAuthActivity opened later
        // belongs to the BS status call.
        open(RealnameAuthActivity.class).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        calls.lines.clear();

        sdk.realNameAuthStatusBS(app, userId(), calls);
        // A user with no real-name record fails with code 2, yet the same call still starts the
        // real-name screen opened next.
        assertEquals("fail 2 实名认证状态: 2", calls.last());
        RealnameAuthActivity screen = open(RealnameAuthActivity.class);
        type(screen, "bradaria_realname", "王五");
        type(screen, "bradaria_idnumber", idNumber(16));
        click(screen, "btn_addiction_ensure");
        // The earlier failure followed by "age 16" shows that completing the form reports to the
        // callback given to the status call. The plain call's callback got nothing after the
        // clear.
        assertEquals("[fail 2 实名认证状态: 2, age 16]", calls.lines.toString());
    }

    @Test
    public void aBrokenServerFailsBothChecksAndClosesTheirLoadingDialog() throws Exception {
        loggedIn("13500000005");
        // Makes both requests fail. The finally block resets the flag even if an assertion throws,
        // because later tests share it.
        StandIns.NPPA.failing = true;
        try {
            sdk.realNameAuthStatusBS(app, userId(), calls);
            // Checked after each call, so a failure path that left the loading dialog up would
            // show here.
            assertNull(LoadingDialog.getView());
            sdk.realNameAuthBS(app, userId(), "王五", idNumber(20), calls);
            assertNull(LoadingDialog.getView());
        } finally {
            StandIns.NPPA.failing = false;
        }
        // One line per call, two in all; only the last one's code 4 is checked, by prefix.
        assertEquals(2, calls.lines.size());
        assertTrue(calls.last(), calls.last().startsWith("fail 4 "));
    }

    @Test
    public void loginoutCollectionIsAccepted() throws Exception {
        // Runs with no login first and still records "collected".
        sdk.loginoutCollectionBS(calls);
        assertEquals("collected", calls.last());
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefused() throws Exception {
        loggedIn("13500000004");
        AntiAddictionServiceBS service = SDKServicesManager.getInstance().antiAddictionServiceBS();
        // Reflection reaches the private config of the very service instance the manager hands
        // out, so the new key is used by the requests below.
        java.lang.reflect.Field config = AntiAddictionServiceBS.class.getDeclaredField("antiAddictionBSConfig");
        config.setAccessible(true);
        ((AntiAddictionBSConfig) config.get(service)).setSecretKey_BS("0123456789abcdef0123456789abcdef");

        // With the other key, both the auth call and the collection call end in a 1011 failure
        // line.
        sdk.realNameAuthBS(app, userId(), "王五", idNumber(20), calls);
        assertTrue(calls.last(), calls.last().startsWith("fail 1011 "));
        sdk.loginoutCollectionBS(calls);
        assertTrue(calls.last(), calls.last().startsWith("fail 1011 "));

        ((AntiAddictionBSConfig) config.get(service)).setSecretKey_BS("0123");   // not an AES key's length
        // A key of the wrong length still ends in the same 1011 line through the callback.
        sdk.realNameAuthBS(app, userId(), "王五", idNumber(20), calls);
        assertTrue(calls.last(), calls.last().startsWith("fail 1011 "));
    }
}
