/*
 * Runs the SDK's anti-addiction timers with the test servers started by SdkRun. The local hour is
 * set through the default time zone, and the clock is advanced through the main looper. startShows
 * starts a timer and waits for the next MessageDialog, minutesLeft reads the remaining minutes
 * from its text, and play moves time forward while closing dialogs. Together they check the saved
 * allowance, day rollover, curfew and forced exit.
 */
package com.bradaria.antiaddiction.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.bradaria.SdkRun;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.MessageDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TimersTest extends SdkRun {

    /** Starts the timer and returns the message of the dialog it shows. */
    private static String startShows(Runnable start) throws InterruptedException {
        // Remembered so that a dialog shown earlier can't satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        start.run();
        // Replies arrive on other threads, so this polls until a newer MessageDialog appears;
        // other dialog types don't count.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MessageDialog);
        return dialogText("tv_aa_msg");
    }

    /** Lets the clock run, the player closing each dialog as it comes. */
    private static void play(Duration time, Duration step) {
        // Each step closes any open dialog, then advances the looper clock by the step: 2 minutes
        // in 1-minute steps makes two steps.
        for (Duration played = Duration.ZERO; played.compareTo(time) < 0; played = played.plus(step)) {
            dismissDialogs();
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    private static int minutesLeft(String message) {
        Matcher matcher = Pattern.compile("今日还剩(\\d+)分钟").matcher(message);
        // A message without the remaining-minutes phrase fails the test and shows the message.
        assertTrue(message, matcher.find());
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    public void minorTimerSavesEachTickAndANewTimerResumes() throws Exception {
        atLocalHour(12);
        int allowance = minutesLeft(startShows(() -> new IceAntiAddictionTimer(app, "minor-1", true, 12).start()));
        // Either daily allowance, 90 or 180 minutes, is accepted.
        assertTrue(allowance == 90 || allowance == 180);

        play(Duration.ofMinutes(2), Duration.ofMinutes(1));
        dismissDialogs();
        // A new timer for the same user resumes from the saved remainder, e.g. 90 minutes becomes
        // 88 after two played minutes.
        assertEquals(allowance - 2, minutesLeft(startShows(() -> new IceAntiAddictionTimer(app, "minor-1", true, 12).start())));
    }

    @Test
    public void aMinorsAllowanceIsRenewedOnHisNewDayThoughAnotherMinorStartedThatDayFirst() throws Exception {
        int evening = offsetOfLocalHour(18);
        // Example: at 06:00 UTC the 18:00 offset is 12 and becomes -12, and 15 hours later the
        // offset is 3, which is 09:00 local.
        evening = evening > 8 ? evening - 24 : evening;   // 15 hours later stays a valid offset
        atOffset(evening);
        minutesLeft(startShows(() -> new IceAntiAddictionTimer(app, "minor-4", true, 12).start()));
        play(Duration.ofMinutes(2), Duration.ofMinutes(1));
        dismissDialogs();

        atOffset(evening + 15);   // 09:00 the next day
        int allowance = minutesLeft(startShows(() -> new IceAntiAddictionTimer(app, "minor-5", true, 12).start()));
        dismissDialogs();
        // minor-4 gets the same fresh allowance as minor-5 on the new day, not what was left the
        // evening before.
        assertEquals(allowance, minutesLeft(startShows(() -> new IceAntiAddictionTimer(app, "minor-4", true, 12).start())));
    }

    @Test
    public void aRestartedGamesTimerShowsItsOwnDialogThoughTheOldGameLeftOneOpen() throws Exception {
        atLocalHour(12);
        startShows(() -> new IceAntiAddictionTimer(app, "minor-6", true, 12).start());
        // startShows only accepts a dialog newer than the old game's, so the new timer must show
        // its own.
        restartGame();
        startShows(() -> new IceAntiAddictionTimer(app, "minor-6", true, 12).start());
    }

    @Test
    public void usedUpAllowanceShowsTheForcedExitDialog() throws Exception {
        atLocalHour(12);
        int allowance = minutesLeft(startShows(() -> new IceAntiAddictionTimer(app, "minor-2", true, 15).start()));
        assertTrue(startShows(() -> play(Duration.ofMinutes(allowance + 1), Duration.ofMinutes(1))).matches("您今天已经在线(1\\.5|3\\.0)个小时了.*您将被迫下线！"));
    }

    @Test
    public void curfewHoursBlockAMinor() throws Exception {
        // 23:00 falls within the 22:00 to 08:00 curfew quoted in the expected message.
        atLocalHour(23);
        assertTrue(startShows(() -> new IceAntiAddictionTimer(app, "minor-3", true, 12).start()).contains("每日22时至次日8时，本游戏将不能为您提供服务"));
    }

    @Test
    public void miniTimerRunsTheTouristAllowanceToTheEnd() throws Exception {
        atLocalHour(12);
        assertTrue(startShows(() -> new IceAntiAddictionMiniTimer(app, "dreamwork-client", "dreamwork-client-secret", true, 0).start())
                .contains("您是游客，将有1.0个小时的体验时间"));
        // The tourist limit is reached within 61 seconds of looper time, and the message then
        // reports the one-hour limit.
        assertTrue(startShows(() -> play(Duration.ofSeconds(61), Duration.ofSeconds(1))).startsWith("您的游客时长已经达到了1.0个小时"));
    }

    @Test
    public void miniTimerLetsAMinorPlayFromEightOClock() throws Exception {
        atLocalHour(8);
        new IceAntiAddictionMiniTimer(app, "dreamwork-client", "dreamwork-client-secret", true, 12).start();
        // A positive saved online time for the minor shows that the timer is running.
        waitFor(() -> PreferencesStorageUtil.getLongPref(app, "com.bradaria.antiaddiction.under.age.online.timer.mills") > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // At 08:00 the curfew is over, so five seconds of play show no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void miniTimerRunsTheMinorAllowanceToTheEnd() throws Exception {
        atLocalHour(12);
        new IceAntiAddictionMiniTimer(app, "dreamwork-client", "dreamwork-client-secret", true, 12).start();
        // the allowance is saved once the holiday check has answered and the timer runs
        waitFor(() -> PreferencesStorageUtil.getLongPref(app, "com.bradaria.antiaddiction.under.age.online.timer.mills") > 0);
        assertTrue(startShows(() -> play(Duration.ofSeconds(181), Duration.ofSeconds(1))).matches("您今天已经在线(1\\.5|3\\.0)个小时了.*您将被迫下线！"));
    }
}
