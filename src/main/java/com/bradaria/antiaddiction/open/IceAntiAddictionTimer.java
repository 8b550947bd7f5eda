/*
 * Enforces daily online-time limits for guests and minors in games that require real-name checks,
 * using Android CountDownTimers, blocking dialogs and preference storage. start() picks the path:
 * non-forced games and ages 18 and up return at once, ages of zero or below run the guest
 * countdown, and minors are either blocked during 22:00–08:00 or sent through a holiday check
 * whose callback always posts a message so the main-thread handler starts the minor countdown.
 * Timers save the remaining millis on each tick, so a relaunch resumes from there. A stored -1
 * marks a used-up quota and a stored zero is handled as a first run.
 */
package com.bradaria.antiaddiction.open;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.network.callback.Callback;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.sdkplay.activity.BindGuestActivity;
import com.bradaria.sdkplay.net.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class IceAntiAddictionTimer {

    /**
     * Message codes handled by mHandler. They must stay distinct.
     */
    private final int MSG_UNDER_AGE_COUNT_DOWN_TIMER = 0x10000;
    private final int MSG_START_UNDER_AGE_TIMER = 0x10001;
    private final int MSG_UNDER_AGE_CURFEW = 0x10002;

    /**
     * Daily quotas: 90 minutes on ordinary days, 180 minutes when the holiday check reports
     * is_legal, and 60 minutes in total for guests.
     */
    private final long DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS = 90 * 60 * 1000L;
    private final long DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS = 180 * 60 * 1000L;
    private final long DEFAULT_TOURIST_ONLINE_TIME_MILLS = 60 * 60 * 1000L;
    private final long COUNT_TIME_INTERVAL_MILLS = 1 * 60 * 1000L;
    /**
     * Counted in minutes, not millis, because it is compared with remainMinutes in the handler.
     */
    private final long UNDER_AGE_SHOW_DIALOG_30_MINUTES = 30;
    private final long HOUR = 60 * 60 * 1000L;
    private final long MINUTE = 1 * 60 * 1000L;

    /**
     * The under-age keys get mUserId prepended wherever they are used. The guest key is used as
     * is, so guest time is shared by every guest on the device.
     */
    private final String KEY_UNDER_AGE_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.under.age.online.timer.mills";
    private final String KEY_TOURIST_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.tourist.online.timer.mills";
    private final String KEY_UNDER_AGE_ONLINE_TIMER_DATE = "com.bradaria.antiaddiction.online.timer.date";

    private CountDownTimer mCDT;
    private Context mContext;
    /**
     * Overwritten by the holiday-check callback or the guest path before a timer is built.
     */
    private long totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;   // 总时长
    private long countTime = COUNT_TIME_INTERVAL_MILLS; //倒计时的间隔
    /**
     * Remaining millis the next CountDownTimer starts from. On a resumed session it is less than
     * totalTime.
     */
    private long currentTime = 0;
    /**
     * Bound to the main looper so the under-age timer and its dialogs are created on the UI
     * thread, whatever thread the holiday-check callback runs on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_UNDER_AGE_TIMER:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人常规时间");
                    startUnderAgeTimer();
                    break;
                case MSG_UNDER_AGE_COUNT_DOWN_TIMER:
                    // Online millis sent as an int. The largest quota, 180 minutes, is 10,800,000
                    // ms and fits.
                    int onlineTime = msg.arg1;
                    Log.e("IceAntiAddictionTimer", "under age 在线时间: " + onlineTime);
                    long onlineMinutes = onlineTime / MINUTE;
                    // Example: with totalTime at 90 minutes and 60 minutes online, 90 - 60 = 30
                    // matches the warning threshold and the dialog shows. Integer division
                    // truncates partial minutes.
                    long remainMinutes = totalTime / MINUTE - onlineMinutes;
                    if (remainMinutes == UNDER_AGE_SHOW_DIALOG_30_MINUTES) {
                        Log.e("IceAntiAddictionTimer", "show 30 minutes dialog. remain time: " + remainMinutes
                                + ", online minutes: " + onlineMinutes);
                        String message = "您今天已经在线" + onlineMinutes + "分钟了，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将在"
                                + remainMinutes + "分钟后被迫下线！";
                        MessageDialog.InitDialog(mContext, message, false).show();
                    }
                    break;
                case MSG_UNDER_AGE_CURFEW:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人宵禁");
                    // The curfew timer posts this message on every tick, so the hour is checked
                    // again each time. The blocking dialog appears on each tick that falls in
                    // 22:00–08:00.
                    if (isCurfewTime()) {
                        MessageDialog.InitDialog(mContext,
                                "由于您是未成年人，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！",
                                true).show();
                    }
                    break;
            }
        }
    };

    private String mGameId;
    private String mGameSecret;
    private String mUserId;
    private int mAge;
    private boolean mForced; //是否强制实名的游戏
    private boolean mIsLegal; //是否合法节假日


    /**
     * Client id and secret are read from InitService once, here. Later changes there are not
     * picked up by this instance.
     */
    public IceAntiAddictionTimer(Context context, String userId, boolean forced, int age) {
        InitService initService = SDKServicesManager.getInstance().initService();
        mContext = context;
        mGameId = initService.getClientId();
        mGameSecret = initService.getClientSecret();
        mUserId = userId;
        mForced = forced;
        mAge = age;
    }

    public void start() {
        if (!mForced) {
            return;
        }
        if (mAge >= 18) {
            return;
        }
        // An age of zero or below is taken to mean an unverified guest.
        if (mAge <= 0) {
            //游客
            startTouristTimer();
        } else {
            //未成年人
            if (isBanUnderAgeTime()) {
                return;
            }
            initUnderAgeTimer();
        }
    }

    /**
     * Uses the device's local hour. Example: 22:30 gives 22 and 07:59 gives 7, so both block.
     * Shows the blocking dialog as a side effect when it returns true.
     */
    private boolean isBanUnderAgeTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date date = new Date();
        int currentHour = Integer.parseInt(sdf.format(date));
        if (currentHour >= 22 || currentHour < 8) {
            //禁止时间内
            MessageDialog.InitDialog(mContext,
                    "由于您是未成年人，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！",
                    true).show();
            return true;
        }
        return false;
    }

    /**
     * Every outcome, including success, bad JSON, a failure or no network, ends by posting
     * MSG_START_UNDER_AGE_TIMER. Only a parsed is_legal changes totalTime. Otherwise it keeps its
     * current value, which is 90 minutes by default.
     */
    private void initUnderAgeTimer() {
        //先判断今天是不是法定节假日
        JSONObject params = new JSONObject();
        try {
            params.put("game_id", mGameId);
            params.put("game_secret", mGameSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject jRet) {
                try {
                    // A missing or non-boolean is_legal throws JSONException, which leaves
                    // totalTime unchanged.
                    mIsLegal = jRet.getBoolean("is_legal");
                    if (mIsLegal) {
                        totalTime = DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS;
                    } else {
                        totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
                    return;
                }
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onFailed(String code, String msg) {
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onNetworkDisconnect() {
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }
        };

        // String.valueOf calls JSONObject.toString(), which serialises the two credential fields
        // as the JSON body.
        RequestBody requestBody = RequestBody.create(OkHttpUtils.JSON, String.valueOf(params));
        ApiRequest.holidayCheck(requestBody, callback);
    }


    /**
     * 游客倒计时
     */
    private void startTouristTimer() {
        // Three stored states: positive means time remains, negative means the quota is spent, and
        // zero means this is the first guest session.
        long touristTimeMills = PreferencesStorageUtil.getLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS);
        totalTime = DEFAULT_TOURIST_ONLINE_TIME_MILLS;
        if (touristTimeMills > 0) {
            //没结束
            currentTime = touristTimeMills;
            // The "#" pattern rounds to whole minutes. Example: 1,500,000 ms / 60,000 gives 25.0,
            // shown as "25".
            String msg = "根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您是游客，还剩" + new DecimalFormat("#")
                    .format((float) currentTime / MINUTE) + "分钟的体验时间。";
            MessageDialog.InitDialog(mContext, msg, false).show();
            // On a resumed guest session, the bind screen opens alongside the remaining-time
            // dialog.
            Intent intent = new Intent();
            intent.setClass(mContext, BindGuestActivity.class);
            mContext.startActivity(intent);
        } else if (touristTimeMills < 0) {
            //已结束
            String msg = "您的游客时长已经达到了" + new DecimalFormat("#.0").format((float) totalTime / (float) HOUR) + "个小时，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
            // Exhausted guests get the blocking dialog and no timer.
            GuestMessageDialog.InitDialog(mContext, msg, true).show();
            return;
        } else {
            //第一次启动
            String msg = "根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您是游客，将有" + new DecimalFormat("#.0")
                    .format((float) totalTime / (float) HOUR) + "个小时的体验时间，如要继续体验游戏，请实名认证！";
            MessageDialog.InitDialog(mContext, msg, false).show();
            currentTime = totalTime;
            // Saving the full quota at once means the next launch takes the resume branch even if
            // no tick has been saved yet.
            PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, totalTime);
        }
        // Each one-minute tick saves the remainder, so a kill loses at most about a minute of
        // counted time.
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("IceAntiAddictionTimer", "tourist 剩余在线时长: " + millisUntilFinished);
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The -1 sentinel makes later launches take the exhausted branch and skip the
                // timer.
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, -1);
                String msg = "您的游客时长已经达到了" + new DecimalFormat("#.0").format((float) totalTime / (float) HOUR) + "个小时，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
                GuestMessageDialog.InitDialog(mContext, msg, true).show();
            }
        };
        mCDT.start();
    }

    /**
     * 宵禁时间游戏
     */
    private void startCurfewTimer(long time) {
        MessageDialog.InitDialog(mContext, "由于您是未成年人，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，" +
                "每日22时至次日8时，请合理安排游戏时间！", false).show();
        currentTime = time;
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHandler.sendEmptyMessage(MSG_UNDER_AGE_CURFEW);
            }

            @Override
            public void onFinish() {
                MessageDialog.InitDialog(mContext,
                        "由于您是未成年人，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！",
                        true).show();
            }
        };
        mCDT.start();
    }

    /**
     * 未成年人在线时间倒计时
     */
    private void startUnderAgeTimer() {
        // The date and remaining-time keys carry the user id. A new day overwrites this user's
        // remaining time with the totalTime chosen by the holiday check.
        if (isNewDate()) {
            //刷新日期，重置 totalTime
            refreshCacheDate();
            PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
        }

        // Same three-state convention as the guest key: positive resumes, -1 is used up, and zero
        // starts fresh.
        long underAgeTimeMills = PreferencesStorageUtil.getLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS);
        Log.e("IceAntiAddictionTimer", "under age online time: " + underAgeTimeMills);
        if (underAgeTimeMills > 0) {
            currentTime = underAgeTimeMills;
            String msg = "根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您是未成年人，今日还剩" + new DecimalFormat("#")
                    .format((float) currentTime / MINUTE) + "分钟的游戏时间。";
            MessageDialog.InitDialog(mContext, msg, false).show();
        } else if (underAgeTimeMills < 0) {
            String msg = "您今天已经在线" + new DecimalFormat("#.0").format((float) totalTime / (float) HOUR) + "个小时了，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！";
            MessageDialog.InitDialog(mContext, msg, true).show();
            return;
        } else {
            currentTime = totalTime;
            PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
            MessageDialog.InitDialog(mContext,
                    "根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您是未成年人，今日还剩" + new DecimalFormat("#")
                    .format((float) currentTime / MINUTE) + "分钟的游戏时间。",
                    false).show();
        }

        // Example: at 21:00 with 90 minutes left, the end falls at 22:30, hour 22, so the curfew
        // timer runs instead of the regular one.
        if (isShouldStartCurfewTimer(currentTime)) {
            startCurfewTimer(currentTime);
            return;
        }

        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("IceAntiAddictionTimer", "under age 剩余在线时长: " + millisUntilFinished);
                // Subtracts from totalTime rather than currentTime, so a resumed session still
                // counts the minutes spent earlier that day toward the 30-minute warning.
                long onlineTime = totalTime - millisUntilFinished;
                Message msg = new Message();
                msg.what = MSG_UNDER_AGE_COUNT_DOWN_TIMER;
                msg.arg1 = (int) onlineTime;
                mHandler.sendMessage(msg);
                PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Marks today's quota as used up for this user until isNewDate resets it.
                PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, -1);
                String msg = "您今天已经在线" + new DecimalFormat("#.0").format((float) totalTime / (float) HOUR) + "个小时了，根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》的要求，您将被迫下线！";
                MessageDialog.InitDialog(mContext, msg, true).show();
            }
        };
        mCDT.start();
    }


    /**
     * Stores today's date per user. isNewDate compares against it on the next start.
     */
    private void refreshCacheDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        PreferencesStorageUtil.setStringPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_DATE, sdf.format(date));
    }

    private boolean isNewDate() {
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String cacheDate = PreferencesStorageUtil.getStringPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_DATE, "");
        Log.e("IceAntiAddictionTimer", "todayDateStr: " + todayDate + "cacheDateStr: " + cacheDate + "..." + todayDate.equals(cacheDate));
        return !todayDate.equals(cacheDate);
    }

    private boolean isCurfewTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date date = new Date();
        int currentHour = Integer.parseInt(sdf.format(date));
        if (currentHour >= 22 || currentHour < 8) {
            //禁止时间内
            return true;
        }
        return false;
    }

    /**
     * Checks only the hour at which the quota would run out, now + timerTime. Example: 19:00 plus
     * 180 minutes gives 22:00, so it returns true.
     */
    private boolean isShouldStartCurfewTimer(long timerTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date date = new Date();
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        date.setTime(System.currentTimeMillis() + timerTime);
        int stopHour = Integer.parseInt(sdf.format(date));
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        if (stopHour >= 22 || stopHour < 8) {
            //禁止时间内
            return true;
        }
        return false;
    }

}
