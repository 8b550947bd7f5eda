package com.bradaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.newsdkplay.app.BindGuestCallback;
import com.bradaria.newsdkplay.app.LoginCallback;
import com.bradaria.newsdkplay.app.LoginoutCollectionBSCallBack;
import com.bradaria.newsdkplay.app.PayCallback;
import com.bradaria.newsdkplay.app.RealNameAuthBSCallback;
import com.bradaria.newsdkplay.app.RealNameAuthCallback;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.newsdkplay.app.SimbaSdkAPI;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.UserResult;
import com.bradaria.sdkplay.net.vo.RealnameVo;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * The SDK as a game runs it: AppActivity started (init and login), the stand-in servers up, and a
 * callback that records what the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkRun {

    protected AppActivity app;
    protected final SimbaSdkAPI sdk = SimbaSDK.getSimbaSdkAPI();
    protected final Recorder calls = new Recorder();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startGame() throws Exception {
        StandIns.start();
        setStatic(PreferencesStorageUtil.class, "sSharedPref", null);
        clearTheTapGuard();   // its last tap may be the previous test's
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the login screen AppActivity opened; tests log in with their own callback
        }
    }

    /** The next tap comes well after the last one, as the SDK's double-tap guard wants. */
    protected static void clearTheTapGuard() throws Exception {
        setStatic(com.bradaria.sdkplay.utils.CommonUtils.class, "clickTime", 0L);
        setStatic(com.bradaria.antiaddiction.utils.CommonUtils.class, "clickTime", 0L);
    }

    /** Sets the default time zone so that the local hour is the given one. */
    protected static void atLocalHour(int hour) {
        atOffset(offsetOfLocalHour(hour));
    }

    /** The offset from UTC, in whole hours from -11 to 12, at which the local hour is the given one. */
    protected static int offsetOfLocalHour(int hour) {
        int utcHour = (int) ((System.currentTimeMillis() / 3600000L) % 24);
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        return offset > 12 ? offset - 24 : offset;
    }

    /** Sets the default time zone to the given offset from UTC, in whole hours. */
    protected static void atOffset(int hours) {
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
    }

    /** The player closes the dialogs shown so far. */
    protected static void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @After
    public void closeDialogs() {
        TimeZone.setDefault(zone);
        dismissDialogs();
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Builds the next activity the SDK started, which must be of the given class. */
    protected <T extends Activity> T open(Class<T> type) {
        return openController(type).get();
    }

    protected <T extends Activity> ActivityController<T> openController(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static int idSequence = 100;   // three digits: at most 900 ID numbers a run

    /** A new valid ID number of someone who turned the given age yesterday. */
    protected static String idNumber(int age) {
        String body = "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + (idSequence++);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Real-name authenticates the user at the given age through the SDK's own request. */
    protected static void authed(String userId, int age) throws InterruptedException {
        final boolean[] done = {false};
        RealnameVo.auth("张三", idNumber(age), userId, new com.bradaria.sdkplay.open.callback.Callback() {
            @Override
            public void succeed(JSONObject jsonObject) {
                done[0] = true;
            }

            @Override
            public void failed(String code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        waitFor(() -> done[0]);
    }

    /** A phone account logged in through the login screen. */
    protected void loggedIn(String phone) {
        registeredPhone(phone, "password1");
        login();
        Activity screen = open(com.bradaria.sdkplay.activity.LoginActivity.class);
        type(screen, "login_name", phone);
        type(screen, "login_password", "password1");
        ((android.widget.CheckBox) view(screen, "privacy_policy_agreement_checkbox")).setChecked(true);
        click(screen, "login");
        assertEquals("success 0 " + SDKServicesManager.getInstance().loginService().getUserId(), calls.last());
        calls.lines.clear();
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    protected static View view(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies come on other threads); fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited 10 s in vain", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String dialogText(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) view(dialog, id)).getText().toString();
    }

    /** Logs in with the test's callback, as AppActivity does. */
    protected void login() {
        sdk.login(app, calls);
        idle();
    }

    /** The game started again: same device and saved state, a fresh AppActivity. */
    protected void restartGame() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the login screen, or nothing when the saved account logs in by itself
        }
        calls.lines.clear();
    }

    /** A phone account registered earlier, and the game started afresh with nothing saved. */
    protected void registeredPhone(String phone, String password) {
        LoginService loginService = SDKServicesManager.getInstance().loginService();
        loginService.register(phone, password, sendCode(phone));
        idle();
        app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
        restartGame();
    }

    /** Asks the SDK to send a code to the phone and returns the code the SMS stand-in logged. */
    protected static String sendCode(String phone) {
        SDKServicesManager.getInstance().loginService().sendVerifyCode(phone, new com.bradaria.sdkplay.net.Callback<Object>() {
            @Override
            public void onSucc(Object data) {
            }

            @Override
            public void onFailed(String code, String content) {
            }

            @Override
            public void onNetworkDisconnect() {
            }
        });
        return StandIns.LOGIN.lastCode(phone);
    }

    /** What the SDK reported, one line a call. */
    public static class Recorder implements LoginCallback, PayCallback, BindGuestCallback, RealNameAuthCallback,
            RealNameAuthBSCallback, LoginoutCollectionBSCallBack {
        public final List<String> lines = new ArrayList<>();
        public UserResult user;

        public String last() {
            return lines.isEmpty() ? null : lines.get(lines.size() - 1);
        }

        @Override
        public void success(String code, UserResult userResult) {
            user = userResult;
            lines.add("success " + code + " " + userResult.getUserId());
        }

        @Override
        public void success(String code, String orderId) {
            lines.add("success " + code + " " + orderId);
        }

        @Override
        public void success(String userId) {
            lines.add("bound " + userId);
        }

        @Override
        public void success(int age) {
            lines.add("age " + age);
        }

        @Override
        public void success() {
            lines.add("collected");
        }

        @Override
        public void success(boolean forced, int age) {
            lines.add("authed " + forced + " " + age);
        }

        @Override
        public void fail(String code, String msg) {
            lines.add("fail " + code + " " + msg);
        }

        @Override
        public void cancel() {
            lines.add("cancel");
        }
    }
}
