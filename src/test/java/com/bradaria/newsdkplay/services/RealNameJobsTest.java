/*
 * Tests the plain real-name flow: the holiday check, `realNameAuth` for tourists, adults, minors
 * and users not yet verified, and the RealnameAuthActivity form with its input checks and Back.
 * Results arrive through the shared recorder as lines such as "authed true 30". Timer dialogs are
 * read with ShadowDialog and `dialogText`. Tests that set `StandIns.REALNAME.failing` reset it in
 * finally because the flag outlives the test.
 */
package com.bradaria.newsdkplay.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bradaria.SdkRun;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.HolidayCheckCallback;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.view.LoadingDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

public class RealNameJobsTest extends SdkRun {

    private String userId() {
        return SDKServicesManager.getInstance().loginService().getUserId();
    }

    @Test
    public void holidayCheckAnswersForTodayAndFailsOnAServerError() throws Exception {
        // One buffer collects whatever either callback method reports, and it is emptied before
        // the failing call.
        final StringBuilder result = new StringBuilder();
        HolidayCheckCallback callback = new HolidayCheckCallback() {
            @Override
            public void success(HolidayResult holiday) {
                result.append(holiday.isLegal());
            }

            @Override
            public void fail(String code, String msg) {
                result.append("fail ").append(code);
            }
        };
        // The assertion follows with no wait, so the callback has already run when `holidayCheck`
        // returns.
        sdk.holidayCheck(callback);
        LocalDate today = LocalDate.now();
        // The expected answer comes from today's date. Weekends, 1 January, 1 to 5 May and 1 to 7
        // October count: a weekday 3 May expects "true", a weekday 8 May "false".
        boolean holiday = today.getDayOfWeek() == DayOfWeek.SATURDAY || today.getDayOfWeek() == DayOfWeek.SUNDAY
                || (today.getMonthValue() == 1 && today.getDayOfMonth() == 1)
                || (today.getMonthValue() == 5 && today.getDayOfMonth() <= 5)
                || (today.getMonthValue() == 10 && today.getDayOfMonth() <= 7);
        assertEquals(String.valueOf(holiday), result.toString());

        result.setLength(0);
        StandIns.REALNAME.failing = true;
        try {
            sdk.holidayCheck(callback);
        } finally {
            StandIns.REALNAME.failing = false;
        }
        // A server failure is reported as code 500 and nothing else.
        assertEquals("fail 500", result.toString());
    }

    @Test
    public void realNameAuthFailsOnAServerError() {
        loggedIn("13600000005");
        StandIns.REALNAME.failing = true;
        try {
            sdk.realNameAuth(app, userId(), calls);
        } finally {
            StandIns.REALNAME.failing = false;
        }
        // The whole list holds one failure, and no loading dialog is left afterwards.
        assertEquals("[fail 500 Get realnameStatus failed]", calls.lines.toString());
        assertNull(LoadingDialog.getView());
    }

    @Test
    public void touristGetsAgeZeroAndTheTouristDialog() {
        atLocalHour(12);
        login();
        click(open(LoginActivity.class), "tourist_login");
        calls.lines.clear();
        sdk.realNameAuth(app, userId(), calls);
        idle();
        // A tourist is reported as not authed with age 0, and the dialog quotes a 1.0 hour trial.
        assertEquals("authed false 0", calls.last());
        assertTrue(dialogText("tv_aa_msg").contains("您是游客，将有1.0个小时的体验时间"));
    }

    @Test
    public void authedAdultGetsNoTimerAndMinorGetsTheMinorTimer() throws Exception {
        atLocalHour(12);
        loggedIn("13600000001");
        authed(userId(), 30);
        sdk.realNameAuth(app, userId(), calls);
        idle();
        // An authed 30-year-old gets "authed true 30".
        assertEquals("authed true 30", calls.last());

        loggedIn("13600000002");
        authed(userId(), 13);
        sdk.realNameAuth(app, userId(), calls);
        // The minor's timer dialog appears later, so the test waits before counting dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals("authed true 13", calls.last());
        // an adult's timer would have shown its dialog by now: the minor's is the only one
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof MessageDialog).count());
        // The match accepts either 90 or 180 remaining minutes.
        assertTrue(dialogText("tv_aa_msg"), dialogText("tv_aa_msg").matches(".*今日还剩(90|180)分钟.*"));
    }

    @Test
    public void userNotAuthedIsSentToTheRealNameScreen() throws Exception {
        atLocalHour(12);
        loggedIn("13600000003");
        sdk.realNameAuth(app, userId(), calls);
        // The real-name screen is started later, so the test waits for its intent. Nothing is
        // recorded while the form is open.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        RealnameAuthActivity screen = open(RealnameAuthActivity.class);
        assertTrue(calls.lines.isEmpty());

        // The empty name is refused first, with a toast, even though the ID number is valid.
        type(screen, "bradaria_realname", "");
        type(screen, "bradaria_idnumber", idNumber(14));
        click(screen, "btn_addiction_ensure");
        assertEquals("请输入真实姓名", toast());
        clearTheTapGuard();
        type(screen, "bradaria_realname", "李");
        click(screen, "btn_addiction_ensure");
        // A one-character name gets its own toast.
        assertEquals("姓名至少为两位", toast());
        clearTheTapGuard();
        type(screen, "bradaria_realname", "李四");
        type(screen, "bradaria_idnumber", "1101011990");
        click(screen, "btn_addiction_ensure");
        // A number shorter than 18 characters is refused on the screen.
        assertEquals("身份证号必须为18位", toast());
        clearTheTapGuard();
        type(screen, "bradaria_idnumber", "110101199013450000");
        click(screen, "btn_addiction_ensure");
        // An 18-character number that fails validation is refused only after a wait, and the
        // screen stays open for another try.
        waitFor(() -> "身份证号码不合法！".equals(toast()));
        assertEquals("身份证号码不合法！", toast());
        assertFalse(screen.isFinishing());

        clearTheTapGuard();
        type(screen, "bradaria_idnumber", idNumber(14));
        click(screen, "btn_addiction_ensure");
        // A valid number finishes the screen and reports "authed true 14", then the minor dialog
        // follows.
        waitFor(screen::isFinishing);
        assertEquals("authed true 14", calls.last());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(dialogText("tv_aa_msg").contains("您是未成年人"));
    }

    @Test
    public void backOnTheRealNameScreenCancels() throws Exception {
        loggedIn("13600000004");
        sdk.realNameAuth(app, userId(), calls);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        RealnameAuthActivity screen = open(RealnameAuthActivity.class);
        // The screen's back view records "cancel", finishes the screen and starts no other
        // activity.
        click(screen, "back");
        assertEquals("cancel", calls.last());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
