/*
 * Enforces play-time limits when real-name checks are forced, for a player under 18 or a player
 * with no age (a tourist), running one Android CountDownTimer at a time. start() picks the path:
 * tourists get a fixed allowance, and minors get a dialog and no timer during hours 22 to 8.
 * Otherwise a holiday check sets a minor's allowance, and a message to the main-thread handler
 * starts the timer. Remaining milliseconds are stored in preferences on each tick and read back on
 * the next start, with −1 marking a used-up allowance, so a restarted session resumes instead of
 * resetting. A minor's remaining time is reset when the stored date differs from today.
 */
package com.bradaria.antiaddiction.open;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.sdkplay.net.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class IceAntiAddictionMiniTimer {
    /**
     * Message codes for mHandler: a tick of the regular timer, the start request posted after the
     * holiday check, and a tick of the curfew timer.
     */
    private final int MSG_UNDER_AGE_COUNT_DOWN_TIMER = 0x00010000;
    private final int MSG_START_UNDER_AGE_TIMER = 0x00010001;
    private final int MSG_UNDER_AGE_CURFEW = 0x00010002;        // 宵禁

    /**
     * Allowances in milliseconds by user type; the chosen one goes into totalTime.
     */
    private final long DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS = 90000;        // 普通用户
    private final long DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS = 180000;        // 合法用户
    private final long DEFAULT_TOURIST_ONLINE_TIME_MILLS = 60000;        // 游客用户
    private final long COUNT_TIME_INTERVAL_MILLS = 1000;

    private final long UNDER_AGE_SHOW_DIALOG_30_MINUTES = 30;    // 提前30分钟提示

    /**
     * Divisors used for display and comparison: totalTime / HOUR gives the figure in the dialogs
     * (90000 → 1.5), and milliseconds / MINUTE gives the units compared with
     * UNDER_AGE_SHOW_DIALOG_30_MINUTES.
     */
    private final long HOUR = 60 * 1000;
    private final long MINUTE = 1000;

    /**
     * The two timer keys hold remaining milliseconds, positive while time is left and −1 once a
     * timer has finished; the date key holds the yyyy-MM-dd day when a minor's allowance was last
     * reset.
     */
    private final String KEY_UNDER_AGE_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.under.age.online.timer.mills";
    private final String KEY_TOURIST_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.tourist.online.timer.mills";
    private final String KEY_UNDER_AGE_ONLINE_TIMER_DATE = "com.bradaria.antiaddiction.online.timer.date";

    private Context mContext;

    /**
     * The current countdown. start() cancels it first, so a repeated start stops the earlier
     * countdown from writing to preferences.
     */
    private CountDownTimer mCDT;

    // 游戏在线限制时间
    private long totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
    // 定时器倒数间隔
    private long countTime = MINUTE;
    // 倒计时剩余在线时间
    private long currentTime = 0;

    // 未成年人模块
    private String mGameId;
    private String mGameSecret;
    // 年龄
    private int mAge;
    // 是否强制实名
    private boolean mForced;

    // 是否为合法用户
    private boolean mIsLegal;

    private String mUserId;

    /**
     * Only stores its arguments; nothing runs until start().
     */
    public IceAntiAddictionMiniTimer(Context context, String gameId, String gameSecret, boolean forced, int age) {
        mContext = context;
        mGameId = gameId;
        mGameSecret = gameSecret;
        mForced = forced;
        mAge = age;
    }

    /**
     * Each early return leaves no timer running, because the earlier one was cancelled above;
     * forced is checked before age, so without it no path runs at all.
     */
    public void start() {
        if (mCDT != null) {   // a countdown of an earlier start
            mCDT.cancel();
        }
        if (!mForced) {
            return;
        }
        if (mAge >= 18) {   // 成年人不需要上传
            return;
        }
        // Checked before the 22–8 test, so tourists are not refused during those hours by this
        // method.
        if (mAge <= 0) {   // 游客
            // 用户在线计时
            startTouristTimer();
            return;
        }

        // 未成年人禁玩时间段检测
        if (isBanUnderAgeTime()) {
            return;
        }

        // 判断是否合法用户
        initUnderAgeTimer();
    }

    /**
     * Reads the local hour (0–23) and treats 22, 23 and 0 through 7 as banned, e.g. 7 → banned, 8
     * → allowed. When banned it also shows the dialog, so the caller only has to return.
     */
    private boolean isBanUnderAgeTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        Date date = new Date();
        int hour = Integer.parseInt(simpleDateFormat.format(date));
        if (!(hour >= 22 || hour < 8)) { // 不是禁玩时间段
            return false;
        }

        // 悬浮对话框提示用户
        String message = "由于您是未成年人，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！";
        MessageDialog.InitDialog(mContext, message, true).show();

        return true;
    }

    /**
     * Sends the game id and secret to the holiday check and, whatever the outcome, posts
     * MSG_START_UNDER_AGE_TIMER so the timer starts through the handler; only a successful reply
     * carrying is_legal changes totalTime.
     */
    private void initUnderAgeTimer() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", mGameId);
            jsonObject.put("game_secret", mGameSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject));
        ApiRequest.holidayCheck(body, new com.bradaria.antiaddiction.network.callback.Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                try {
                    mIsLegal = data.getBoolean("is_legal");
                    // 判断是否为合法用户
                    if (mIsLegal) {
                        // 合法用户拥有的时间
                        totalTime = DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS;
                    } else {
                        totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
                    }
                } catch (JSONException e) {
                    // 无法获取用户身份时默认为普通用户
                    e.printStackTrace();
                }
                // Posted even when is_legal is missing, in which case totalTime keeps its current
                // value: 90000, unless an earlier check on this instance set it.
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // 无法获取用户身份时默认为普通用户
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onNetworkDisconnect() {
                // 无法获取用户身份时默认为普通用户
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }
        });
    }

    /**
     * Bound to the main looper, so the dialogs and the timer built by startUnderAgeTimer are
     * created on the main thread, whatever thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UNDER_AGE_COUNT_DOWN_TIMER:
                    Log.e("IceAntiAddictionTimer", "under age 在线时间: " + msg.arg1);
                    // 弹出时间提示对话框
                    long onlineMillis = msg.arg1;
                    // Whole units left: with totalTime 90000 and arg1 60000, 90 − 60 = 30 and the
                    // warning shows. Integer division means only online times in [60000, 61000)
                    // give exactly 30, or [150000, 151000) for the 180000 allowance.
                    long remainTime = totalTime / MINUTE - onlineMillis / MINUTE;
                    if (remainTime == UNDER_AGE_SHOW_DIALOG_30_MINUTES) {
                        Log.e("IceAntiAddictionTimer", "show 30 minutes dialog. remain time: " + remainTime + ", online minutes: " + onlineMillis / MINUTE);
                        String message = "您今天已经在线" + (onlineMillis / MINUTE) + "分钟了，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将在30分钟后被迫下线！";
                        MessageDialog.InitDialog(mContext, message, false).show();
                    }
                    break;
                case MSG_START_UNDER_AGE_TIMER:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人常规时间");
                    startUnderAgeTimer();
                    break;
                case MSG_UNDER_AGE_CURFEW:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人宵禁");
                    // The same 22–8 window as isBanUnderAgeTime.
                    if (isCurfewTime()) { // 宵禁时间触发
                        String message = "由于您是未成年人，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！";
                        MessageDialog.InitDialog(mContext, message, true).show();
                    }
                    break;
            }
        }
    };

    /**
     * The tourist key is written only in this method and is never reset by date, so the 60000 ms
     * allowance spans sessions and days until the stored value reaches −1.
     */
    private void startTouristTimer() {
        // 获取当前游客用户已记录的在线时长
        long cacheOnlineTime = PreferencesStorageUtil.getLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS);
        totalTime = DEFAULT_TOURIST_ONLINE_TIME_MILLS;

        // A positive value resumes, e.g. stored 25000 → a 25000 ms countdown; −1 ends at once with
        // the limit dialog; zero starts a fresh allowance and stores it.
        if (cacheOnlineTime > 0) {
            currentTime = cacheOnlineTime;
        } else if (cacheOnlineTime < 0) {
            // 60000 / HOUR is 1.0, which the #.0 pattern formats as "1.0".
            String message = "您的游客时长已经达到了" + new DecimalFormat("#.0").format((float) totalTime / HOUR)
                    + "个小时，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
            MessageDialog.InitDialog(mContext, message, true).show();
            return;
        } else {
            String message = "根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您是游客，将有" + new DecimalFormat("#.0").format((float) totalTime / HOUR)
                    + "个小时的体验时间，如要继续体验游戏，请实名认证！";
            MessageDialog.InitDialog(mContext, message, false).show();
            currentTime = totalTime;
            PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, totalTime);
        }

        // Runs for currentTime, ticking every countTime (1000 ms); each tick stores the remaining
        // time, so a later start resumes from the last tick.
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long l) {
                Log.e("IceAntiAddictionTimer", "tourist 剩余在线时长: " + l);
                // 本地记录
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, l);
            }

            @Override
            public void onFinish() {
                // −1 is written before the dialog so that the next start takes the used-up branch.
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, -1);
                // 弹出时间提示对话框
                String message = "您的游客时长已经达到了" + new DecimalFormat("#.0").format((float) totalTime / HOUR)
                        + "个小时，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
                MessageDialog.InitDialog(mContext, message, true).show();
            }
        };

        mCDT.start();
    }

    /**
     * Counts down stopTime ms, the allowance whose end would fall inside the 22–8 window. Unlike
     * the other timers, neither callback writes to preferences, so the stored remaining time stays
     * as it was when this began.
     */
    private void startCurfewTimer(long stopTime) {
        // 宵禁期间拉起悬浮对话框提示用户
        String message = "由于您是未成年人，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时不可登录游戏，请合理安排游戏时间！";
        MessageDialog.InitDialog(mContext, message, false).show();
        currentTime = stopTime;
        mCDT = new CountDownTimer(currentTime, countTime) {
            // Each tick posts MSG_UNDER_AGE_CURFEW; the handler shows its dialog only for ticks
            // whose current hour is in the window, so nothing shows before 22:00.
            @Override
            public void onTick(long l) {
                // 宵禁通知
                mHandler.sendEmptyMessage(MSG_UNDER_AGE_CURFEW);
            }

            @Override
            public void onFinish() {
                String message = "由于您是未成年人，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！";
                MessageDialog.InitDialog(mContext, message, true).show();
            }
        };

        mCDT.start();
    }

    /**
     * Called only from the handler, after the holiday check has settled totalTime.
     */
    private void startUnderAgeTimer() {
        // 新的一天：重置在线时长
        if (isNewDate()) {
            // Storing today's date first means later starts on the same day skip this reset; the
            // reset writes the current totalTime as the day's allowance.
            refreshCacheDate();
            PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
        }

        // 获取当前用户本地记录的在线时长
        long cacheOnlineTime = PreferencesStorageUtil.getLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS);
        Log.e("IceAntiAddictionTimer", "under age online time: " + cacheOnlineTime);

        // Same three cases as for tourists, e.g. stored 40000 → a 40000 ms countdown, −1 → limit
        // dialog and no timer, zero → full allowance.
        if (cacheOnlineTime > 0) { // 用户在限制时间内
            currentTime = cacheOnlineTime;
        } else if (cacheOnlineTime < 0) { // 用户已超过限制在线时长
            String message = "您今天已经在线" + new DecimalFormat("#.0").format((float) totalTime / HOUR) + "个小时了，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！";
            MessageDialog.InitDialog(mContext, message, true).show();
            return;
        } else {
            currentTime = totalTime;
            // 插入缓存刷新
            PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
        }

        // E.g. at 21:59:00 with 90000 ms left, the end falls at 22:00:30, hour 22, so the curfew
        // timer runs instead of the regular one.
        if (isShouldStartCurfewTimer(currentTime)) {
            startCurfewTimer(currentTime);
            return;
        }

        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long l) {

                Log.e("IceAntiAddictionTimer", "under age 剩余在线时长: " + l);

                // 弹出时间提示对话框
                long onlineMillis = totalTime - l;
                // Online time is measured against totalTime, so a resumed session reports the
                // day's total: 90000 total and 50000 left give 40000. The int in arg1 easily holds
                // allowances up to 180000.
                Message message = new Message();
                message.what = MSG_UNDER_AGE_COUNT_DOWN_TIMER;
                message.arg1 = (int) onlineMillis;
                mHandler.sendMessage(message);

                // 本地记录
                PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, l);
            }

            @Override
            public void onFinish() {
                // Marks the day's allowance as used; only the new-date branch in
                // startUnderAgeTimer replaces this −1.
                PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, -1);
                // 弹出时间提示对话框
                String message = "您今天已经在线" + new DecimalFormat("#.0").format((float) totalTime / HOUR) + "个小时了，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！";
                MessageDialog.InitDialog(mContext, message, true).show();
            }
        };

        mCDT.start();
    }

    private void refreshCacheDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        PreferencesStorageUtil.setStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, simpleDateFormat.format(date));
    }

    /**
     * The empty default means a first run, with no stored date, counts as a new day.
     */
    private boolean isNewDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String dateStr = simpleDateFormat.format(date);
        String cacheDateStr = PreferencesStorageUtil.getStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, "");
        Log.e("IceAntiAddictionTimer", "todayDateStr: " + dateStr + "cacheDateStr: " + cacheDateStr + "..." + dateStr.equals(cacheDateStr));
        return !dateStr.equals(cacheDateStr);
    }

    private boolean isCurfewTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        Date date = new Date();
        int hour = Integer.parseInt(simpleDateFormat.format(date));
        return hour >= 22 || hour < 8;
    }
    private boolean isShouldStartCurfewTimer(long onlineTimeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        Date date = new Date();
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        // Replaces the time just logged with now plus the remaining allowance, so the second log
        // shows the projected end.
        date.setTime(System.currentTimeMillis() + onlineTimeMillis);
        int hour = Integer.parseInt(simpleDateFormat.format(date));
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        // Hour at now plus remaining allowance, checked against the same 22–8 range as
        // isCurfewTime.
        return hour >= 22 || hour < 8;
    }

    /**
     * This and the next two methods build a per-user form of a base key by appending ".userid:"
     * and mUserId.
     */
    private String getUnderAgeOnlineTimerMillsKey() {
        return KEY_UNDER_AGE_ONLINE_TIMER_MILLS + ".userid:" + mUserId;
    }

    private String getTouristOnlineTimerMillsKey() {
        return KEY_TOURIST_ONLINE_TIMER_MILLS + ".userid:" + mUserId;
    }

    private String getUnderAgeOnlineTimerDateKey() {
        return KEY_UNDER_AGE_ONLINE_TIMER_DATE + ".userid:" + mUserId;
    }
}
