/*
 * Collects a real name and an 18-character ID number, checks them locally, then submits them along
 * one of two paths chosen by the "is_bs" intent extra. The plain path calls RealnameVo.auth and,
 * on success, RealnameVo.status to learn the authed flag, the forced flag and the age. It reports
 * to the anti-addiction service's auth callback and, when anti-addiction is enabled, starts an
 * IceAntiAddictionTimer on the host activity's UI thread before closing. The BS path hands the
 * same inputs to AntiAddictionServiceBS along with its stored callback. The back button, the close
 * button and the back key all cancel pending callbacks before leaving.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bradaria.antiaddiction.open.IceAntiAddictionTimer;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.AntiAddictionService;
import com.bradaria.newsdkplay.services.AntiAddictionServiceBS;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.sdkplay.net.vo.RealnameVo;
import com.bradaria.sdkplay.open.callback.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.PasswordUtils;
import com.bradaria.antiaddiction.utils.StringUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.LoadingDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RealnameAuthActivity extends BaseActivity {

    private EditText realName;
    private EditText idNumber;
    private Button ensure;
    /**
     * Filled from the "user_id" intent extra; if that is null or empty, it is filled from
     * PasswordUtils.getLoginUserId when a submit starts.
     */
    private String userId = null;
    private AntiAddictionService antiAddictionService;
    private AntiAddictionServiceBS antiAddictionServiceBS;
    private InitService initService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_realname_act"));
        userId = getIntent().getStringExtra("user_id");

        // The services are fetched before initListener so that every click handler finds them
        // non-null.
        initService = SDKServicesManager.getInstance().initService();
        antiAddictionService = SDKServicesManager.getInstance().antiAddictionService();
        antiAddictionServiceBS = SDKServicesManager.getInstance().antiAddictionServiceBS();

        initView();
        initListener();
    }

    private void initView() {
        this.realName = findViewById(CommonUtils.getResourceById(getApplicationContext(), "bradaria_realname"));
        this.idNumber = findViewById(CommonUtils.getResourceById(getApplicationContext(), "bradaria_idnumber"));
        this.ensure = findViewById(CommonUtils.getResourceById(getApplicationContext(), "btn_addiction_ensure"));
    }

    private void authenticate() {

        final String realName = this.realName.getText().toString();
        // Lowercase 'x' becomes 'X' so the check character is always sent in upper case, e.g.
        // "...123x" is sent as "...123X".
        final String idNum = this.idNumber.getText().toString().replace('x', 'X');

        if (StringUtils.isNullOrEmpty(this.userId)) {
            userId = PasswordUtils.getLoginUserId();
        }

        // The dialog stays up for the whole request; each outer callback branch closes it first.
        LoadingDialog.show(this, "正在认证...");
        RealnameVo.auth(realName, idNum, userId, new Callback() {
            @Override
            public void succeed(JSONObject obj) {

                LoadingDialog.close();

                //实名认证成功，通知游戏获取防沉迷实名认证结果
                RealnameVo.status(userId, new Callback() {
                    @Override
                    public void succeed(JSONObject obj) {

                        try {
                            final boolean authed = obj.getBoolean("authed");
                            //防沉迷是否强制实名认证
                            antiAddictionService.setForced(obj.getBoolean("forced"));
                            final int age = obj.getInt("age");

                            if (authed)//已认证，使用服务端返回的年龄
                            {
                                //设置实名认证回调信息
                                antiAddictionService.getAuthCallback().success(antiAddictionService.isForced(), age);

                                // The timer is built and started on the host activity from
                                // InitService, not on this activity, because this activity
                                // finishes right after.
                                initService.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (initService.isAntiAddictionEnable()) {
                                            // The timer is given the user id, true and the
                                            // server's age.
                                            IceAntiAddictionTimer timer = new IceAntiAddictionTimer(initService.getActivity(), userId, true, age);
                                            timer.start();
                                        }
                                    }
                                });

                            } else//未认证，按身份证号计算年龄
                            {
                                //设置实名认证回调信息
                                antiAddictionService.getAuthCallback().success(antiAddictionService.isForced(), getAge(idNum));

                                // The age for the timer is recomputed here from the ID number, the
                                // same way as for the callback above.
                                initService.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (initService.isAntiAddictionEnable()) {
                                            IceAntiAddictionTimer timer = new IceAntiAddictionTimer(initService.getActivity(), userId, true, getAge(idNum));
                                            timer.start();
                                        }
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // If any key is missing or has the wrong type, the code falls back to
                            // the age taken from the typed ID, as in the unauthed branch.
                            e.printStackTrace();

                            //设置实名认证回调信息
                            antiAddictionService.getAuthCallback().success(antiAddictionService.isForced(), getAge(idNum));

                            initService.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (initService.isAntiAddictionEnable()) {
                                        IceAntiAddictionTimer timer = new IceAntiAddictionTimer(initService.getActivity(), userId, true, getAge(idNum));
                                        timer.start();
                                    }
                                }
                            });
                        }

                        // This activity closes only after the status reply is handled; a failed
                        // auth keeps it open so the user can correct the input.
                        finish();
                    }

                    @Override
                    public void failed(String code, String message) {

                        //设置实名认证回调信息
                        antiAddictionService.getAuthCallback().success(antiAddictionService.isForced(), getAge(idNum));

                        initService.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (initService.isAntiAddictionEnable()) {
                                    IceAntiAddictionTimer timer = new IceAntiAddictionTimer(initService.getActivity(), userId, true, getAge(idNum));
                                    timer.start();
                                }
                            }
                        });

                        finish();
                    }
                });
            }

            @Override
            public void failed(String code, String message) {
                LoadingDialog.close();

                // Each listed server code maps to a fixed message; any other code shows the
                // server's own message.
                switch (code)
                {
                    case "212000":
                    {
                        UiUtil.showToast("服务器实名认证失败！");
                        break;
                    }
                    case "112001":
                    {
                        UiUtil.showToast("用户不存在！");
                        break;
                    }
                    case "112002":
                    {
                        UiUtil.showToast("真实姓名不合法！");
                        break;
                    }
                    case "112003":
                    {
                        UiUtil.showToast("身份证号码不合法！");
                        break;
                    }
                    case "112004":
                    {
                        UiUtil.showToast("身份证号码已被使用！");
                        break;
                    }
                    case "112005":
                    {
                        UiUtil.showToast("用户已认证！");
                        break;
                    }
                    case "112006":
                    {
                        UiUtil.showToast("身份证和真实姓名不符！");
                        break;
                    }
                    default:
                    {
                        UiUtil.showToast(message);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Unlike authenticate, this path shows no loading dialog and does not finish the activity; the
     * result reaches the game only through the BS callback.
     */
    private void authenticateBS() {

        final String realName = this.realName.getText().toString();
        final String idNum = this.idNumber.getText().toString().replace('x', 'X');

        if (StringUtils.isNullOrEmpty(this.userId)) {
            userId = PasswordUtils.getLoginUserId();
        }

        antiAddictionServiceBS.realNameAuthBS(initService.getActivity(), userId, realName, idNum, antiAddictionServiceBS.getRealNameAuthBSCallback());
    }

    /**
     * Checks run in order and stop at the first failure with a toast. For example, an empty name
     * with a valid ID shows the name prompt, and a 2-character name with a 17-character ID fails
     * the length check. The ID is checked only for length, not for its characters.
     */
    private boolean isValid() {
        if ((this.realName.getText() == null) || (this.idNumber.getText() == null)) {
            return false;
        }

        String realName = this.realName.getText().toString();
        String idNumber = this.idNumber.getText().toString();
        if (realName.equals("")) {
            UiUtil.showToast(getApplicationContext(), "请输入真实姓名");
            return false;
        }
        if (idNumber.equals("")) {
            UiUtil.showToast(getApplicationContext(), "请输入身份证号");
            return false;
        }
        if (realName.length() < 2) {
            UiUtil.showToast(getApplicationContext(), "姓名至少为两位");
            return false;
        }
        if (idNumber.length() != 18) {
            UiUtil.showToast(getApplicationContext(), "身份证号必须为18位");
            return false;
        }
        return true;
    }

    // 根据身份证号中的出生日期计算周岁
    private int getAge(String idStr) {
        int age = 0;
        int iCurrYear = 0;
        int iCurrMonth = 0;
        int iCurrDay = 0;

        int iYear = Integer.parseInt(idStr.substring(6, 10));
        int iMonth = Integer.parseInt(idStr.substring(10, 12));
        int iDay = Integer.parseInt(idStr.substring(12, 14));

        Calendar calendar = Calendar.getInstance();
        iCurrYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to compare it with the 1–12 month from
        // the ID.
        iCurrMonth = calendar.get(Calendar.MONTH) + 1;
        iCurrDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (iMonth > iCurrMonth) {
            age = iCurrYear - iYear - 1;
        } else if (iMonth < iCurrMonth) {
            age = iCurrYear - iYear;
        } else {
            if (iDay > iCurrDay) {
                age = iCurrYear - iYear - 1;
            } else {
                age = iCurrYear - iYear;
            }
        }

        return age;
    }

    /**
     * Back cancels both auth callbacks and closes only this screen. Close cancels the same
     * callbacks and ends every activity through ActivityManagerImpl.
     */
    @Override
    public void clickHandler(View view) {
        if (CommonUtils.isFastClick()) {
            return;
        }

        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "back")) {
            if (antiAddictionService.getAuthCallback() != null) {
                antiAddictionService.getAuthCallback().cancel();
            }
            if (antiAddictionServiceBS.getRealNameAuthBSCallback() != null) {
                antiAddictionServiceBS.getRealNameAuthBSCallback().cancel();
            }
            finish();
        } else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "close")) {
            if (antiAddictionService.getAuthCallback() != null) {
                antiAddictionService.getAuthCallback().cancel();
            }
            if (antiAddictionServiceBS.getRealNameAuthBSCallback() != null) {
                antiAddictionServiceBS.getRealNameAuthBSCallback().cancel();
            }
            ActivityManagerImpl.finishAllActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels only the plain auth callback, finishes, and returns false without
        // passing the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (antiAddictionService.getAuthCallback() != null) {
                antiAddictionService.getAuthCallback().cancel();
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops rapid repeat taps so one tap cannot send two auth requests.
                if (CommonUtils.isFastClick()) {
                    return;
                }

                if (isValid()) {
                    // The extra defaults to false, so the plain server path runs unless the
                    // launcher sets it.
                    if (getIntent().getBooleanExtra("is_bs", false)) {
                        // opened by realNameAuthStatusBS: the result goes to the BS callback
                        authenticateBS();
                    } else {
                        authenticate();
                    }
                }
            }
        });
    }
}
