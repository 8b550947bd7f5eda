/*
 * Resets an account password using a phone verification code. Tapping the code label checks the
 * number, saves it with PreferencesStorageUtil and requests a code once. A successful request
 * starts a 60-second CountDownTimer whose ticks reach a main-looper Handler that shows the seconds
 * left. A failed request or the end of the countdown re-enables the label. The reset button
 * requires valid input, an earlier code tap and the same phone number that received the code, then
 * calls loginService.changePassword and passes any exception to the exception handler.
 */
package com.bradaria.sdkplay.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.net.ApiRequest;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.sdkplay.utils.UiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 通过手机验证码重置密码
 */
public class ResetPasswordActivity extends BaseActivity
{
    // 重置密码按钮
    private Button mPhoneResetBtn;
    // 手机号码输入框
    private EditText mPhoneNumberEt;
    // 验证码输入框
    private EditText mVerifyCodeEt;
    // 密码框
    private EditText mPasEt;
    // 获取验证码textview
    private TextView mVerifyCodeTv;
    // 获取验证码倒计时
    private static int TIMER_VERIFICATION_CODE = 1001;
    /**
     * msg.arg1 carries milliseconds left; integer division by 1000 gives whole seconds, so 59400
     * ms shows "59".
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if(msg.what == TIMER_VERIFICATION_CODE){
                String sval = ""+ msg.arg1/1000;
                mVerifyCodeTv.setText(sval);
            }
        }
    };
    /**
     * 60000 ms in total with one tick per 1000 ms; each tick is sent to mHandle instead of setting
     * the text directly.
     */
    private CountDownTimer verifyCodeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millis) {

            Message msg = new Message();
            msg.what = TIMER_VERIFICATION_CODE;
            // The cast to int is safe here because the remaining time never exceeds 60000 ms.
            msg.arg1 = (int)millis;
            mHandle.sendMessage(msg);
        }

        @Override
        public void onFinish() {

            // The end of the countdown puts back the original label text and allows a new request.
            mVerifyCodeTv.setText(CommonUtils.getResourceByString(mContext, "bradaria_get_verify_code"));
            mGetVerifyCodeReady = true;

        }
    };
    private Context mContext = null;
    /**
     * False from a code tap until the request fails or the countdown ends, so taps in between send
     * no request.
     */
    private boolean mGetVerifyCodeReady = true;
    private InitService initService;
    private LoginService loginService;
    private ExceptionHandler exceptionHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_reset_act"));

        initService = SDKServicesManager.getInstance().initService();
        loginService = SDKServicesManager.getInstance().loginService();
        exceptionHandler = SDKServicesManager.getInstance().exceptionHandler();

        // mContext is the host activity from InitService; view ids, strings and toasts use it, so
        // it must be set before initView runs.
        this.mContext = this.initService.getActivity();

        initView();
        initListener();
    }

    // 初始化布局控件
    private void initView(){

        this.mPhoneResetBtn = findViewById(CommonUtils.getResourceById(mContext, "btn_phone_reset"));
        this.mPhoneNumberEt = findViewById(CommonUtils.getResourceById(mContext, "uet_phone_account"));
        this.mVerifyCodeEt= findViewById(CommonUtils.getResourceById(mContext, "uet_phone_password"));
        this.mPasEt= findViewById(CommonUtils.getResourceById(mContext, "uet_phone_password_ensure"));
        this.mVerifyCodeTv= findViewById(CommonUtils.getResourceById(mContext, "tv_verification_code_timer"));

    }

    // 初始化监听事件
    private void initListener(){

        // 点击获取验证码
        mVerifyCodeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sets the flag that the reset button checks later to confirm a code was
                // requested.
                loginService.setClickVer(true);

                String phoneNumber = mPhoneNumberEt.getText().toString();

                if (!isChinaPhoneLegal(phoneNumber)) {

                    UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_phone_illegal"));

                    return;
                }

                if((phoneNumber.length() == 11) && (phoneNumber.startsWith("1"))){

                    if(mGetVerifyCodeReady){

                        mGetVerifyCodeReady = false;

                        // The number is saved at request time so the reset button can confirm the
                        // code went to the number now typed in.
                        PreferencesStorageUtil.setPhoneNumber(mContext, phoneNumber);

                        // 请求验证码
                        requestVerifyCode(phoneNumber);
                    }

                }else{

                    UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_phone_error"));

                    return;
                }

            }
        });

        this.mPhoneResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.isFastClick()) {
                    return;
                }
                if (isLoginAllow()) {
                    // 是否已点击获取验证码
                     if(!loginService.isClickVer()) {
                         UiUtil.showToast(mContext, "请先获取验证码");
                         return;
                     }

                    if (!isChinaPhoneLegal(mPhoneNumberEt.getText().toString())) {

                        UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_phone_illegal"));
                        return;

                    }

                    // Compares the typed number with the one saved when the code was requested.
                    // Editing the field after the request blocks the reset.
                    String codePhoneNumber = PreferencesStorageUtil.getPhoneNumber(mContext);
                    if(!mPhoneNumberEt.getText().toString().equals(codePhoneNumber)){
                        UiUtil.showToast("当前注册的手机号与获取验证码的手机号不一致");
                        return;

                    }

                    // changePassword receives the phone number, the new password and the code, in
                    // that order.
                    try
                    {
                        loginService.changePassword(mPhoneNumberEt.getText().toString(),
                                mPasEt.getText().toString(),
                                mVerifyCodeEt.getText().toString());
                    }
                    catch (Exception e)
                    {
                        exceptionHandler.handle(e);
                    }
                }
            }
        });
    }

    // 检测手机号码的合法性
    private boolean isChinaPhoneLegal(String str){

        // A "1", then one of 3, 4, 5, 7, 8 or 9, then nine digits: 11 digits in all. "13" followed
        // by nine digits matches, while a number starting "12" or "16" does not.
        String regExp = "^1([3-5]|[7-9])\\d{9}$";

        Pattern p = Pattern.compile(regExp);

        Matcher m = p.matcher(str);

        return m.matches();
    }

    // 检测输入是否合法
    private boolean isLoginAllow(){
        // Checks in order: empty phone, empty password, password length, phone length, empty code.
        // The first failure shows its toast and returns false.
        if ((this.mPhoneNumberEt.getText() == null) || (this.mVerifyCodeEt.getText() == null)) {
            return false;
        }

        String phoneNum = this.mPhoneNumberEt.getText().toString();
        String updatePsw = this.mPasEt.getText().toString();
        String verifyCode = this.mVerifyCodeEt.getText().toString();

        if (phoneNum.equals("")) {

            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_phone_null"));

            return false;
        } else if (updatePsw.equals("")){

            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_password_null"));

            return false;

        }else if (updatePsw.length() < 7 || updatePsw.length() > 19) {

            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_password_error"));

            return false;

        }else if(phoneNum.length() != 11){

            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_phone_error"));

            return false;

        }else if(verifyCode.equals("")){

            UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_prompt_verifycode_null"));

            return false;

        }

        return true;
    }

    // 销毁该窗口
    @Override
    public void onDestroy(){
        super.onDestroy();

        if(mHandle != null){

            mHandle = null;
        }

        // Cancelling stops further onTick and onFinish calls after the screen is gone.
        if(verifyCodeTimer != null){
            verifyCodeTimer.cancel();
        }
    }

    // 点击窗口的关闭及返回按钮处理
    @Override
    public void clickHandler(View view) {
        if (CommonUtils.isFastClick()) {
            return;
        }

        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "back")) {

            // Both buttons clear the saved phone number. Close also cancels the login callback and
            // ends every activity, while back closes only this screen.
            PreferencesStorageUtil.setPhoneNumber(this, "");

            finish();
        } else if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "close")) {

            PreferencesStorageUtil.setPhoneNumber(this, "");

            if (this.loginService.getLoginCallback() != null) {
                this.loginService.getLoginCallback().cancel();
            }
            ActivityManagerImpl.finishAllActivity();
        }
    }

    // 请求验证码
    private void requestVerifyCode(String phoneNumber){

        ApiRequest.getVerifyCode(phoneNumber, new Callback<JSONObject>(){

            @Override
            public void onSucc(JSONObject data) {

                // The label shows "60" right away, and the timer's ticks then replace it.
                mVerifyCodeTv.setText("60");

                verifyCodeTimer.start();
            }

            @Override
            public void onFailed(String code, String content) {

                // Failure re-enables the label so the user can request again; the server's code is
                // passed to showToUser.
                mGetVerifyCodeReady = true;

                UiUtil.showToUser(mContext, code);// 提示错误理由
            }

            @Override
            public void onNetworkDisconnect() {

                // A network disconnect also re-enables the label and shows the "network
                // unavailable" string resource.
                mGetVerifyCodeReady = true;

                UiUtil.showToast(CommonUtils.getResourceByString(mContext, "bradaria_network_unavailable"));// 网络未连接
            }
        });

    }

}
