/*
 * Shows the product name and price, creates an order through the pay service for the tapped
 * channel, and hands it to that channel. Alipay gets the order's pay_url opened in a view intent,
 * while WeChat and QQ get their SDK requests. Each failure path reports once through the pay
 * callback's fail and finishes the screen, while back and close cancel instead. When the screen
 * resumes after the Alipay page, onResume queries the order by the service's product order ID and
 * closes. A WeChat or QQ request that is sent leaves the screen open without reporting anything
 * here.
 */
package com.bradaria.sdkplay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.newsdkplay.services.PayServiceApi;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付渠道：在渠道地址创建订单并交给该渠道，支付宝返回后查询订单
 */
public class PayActivity extends BaseActivity {

    private InitService initService;
    private PayService payService;
    // 已打开支付宝支付页，回到本界面时查询订单
    private boolean mAlipayOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(getApplicationContext(), "bradaria_pay_act"));

        initService = SDKServicesManager.getInstance().initService();
        payService = SDKServicesManager.getInstance().payService();

        TextView payCost = findViewById(CommonUtils.getResourceById(getApplicationContext(), "pay_cost"));
        // For example, name "Gems" and price 6 show as "Gems  ￥6", with two spaces before the
        // sign.
        payCost.setText(payService.getProductName() + "  ￥" + payService.getProductPrice());

        findViewById(CommonUtils.getResourceById(getApplicationContext(), "alipayBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject order = createOrder(PayServiceApi.AlipayPay);
                if (order != null) {
                    // The flag is set before leaving for the pay page, so the next onResume
                    // queries the order. A null order has already reported failure and finished
                    // the screen.
                    mAlipayOpened = true;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(order.optString("pay_url"))));
                }
            }
        });

        findViewById(CommonUtils.getResourceById(getApplicationContext(), "wechatBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject order = createOrder(PayServiceApi.WeChatPay);
                if (order != null) {
                    payByWeChat(order);
                }
            }
        });

        findViewById(CommonUtils.getResourceById(getApplicationContext(), "qpayBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject order = createOrder(PayServiceApi.QQPay);
                if (order != null) {
                    payByQQ(order);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAlipayOpened) {
            // The flag is cleared first, so only one resume after the Alipay page queries the
            // order.
            mAlipayOpened = false;
            payService.queryOrder(payService.getProductOrderId());
            finish();
        }
    }

    /**
     * Returns the order or null. On null, the failure has already been reported and the screen
     * finished, so callers just stop. A null order reports ORDER_NUMBER_IS_NULL. Any exception,
     * not only network ones, reports UNKNOWN_HOST_EXCEPTION with the exception text.
     */
    private JSONObject createOrder(PayServiceApi api) {
        try {
            JSONObject order = payService.createOrder(api);
            if (order == null) {
                fail(initService.getORDER_NUMBER_IS_NULL(), "订单创建失败");
            }
            return order;
        } catch (Exception e) {
            fail(initService.getUNKNOWN_HOST_EXCEPTION(), e.toString());
            return null;
        }
    }

    /**
     * Every field is read with getString, so one absent key throws JSONException and reports
     * WECHAT_PAY_FAILED instead of sending a partial request.
     */
    private void payByWeChat(JSONObject order) {
        IWXAPI weChatApi = initService.getWeChatApi();
        if (!weChatApi.isWXAppInstalled()) {
            failAbsent("bradaria_prompt_no_wechat_app", initService.getWECHAT_PAY_FAILED());
            return;
        }
        try {
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            weChatApi.sendReq(req);
        } catch (JSONException e) {
            fail(initService.getWECHAT_PAY_FAILED(), e.toString());
        }
    }

    /**
     * The opt getters turn absent fields into empty strings and an absent timestamp into 0. Such
     * orders are left to checkParams, and a false execApi reports the same parameters error. The
     * callback scheme is "qwallet" plus the QQ app ID, so app ID 123 gives "qwallet123".
     */
    private void payByQQ(JSONObject order) {
        IOpenApi qqPayApi = initService.getQQPayApi();
        if (!qqPayApi.isMobileQQInstalled()) {
            // An absent QQ app also reports the parameters-error code.
            failAbsent("bradaria_prompt_no_qq_app", initService.getQQ_PAY_PARAMETERS_ERROR());
            return;
        }
        PayApi api = new PayApi();
        api.appId = initService.getQQAppId();
        api.serialNumber = order.optString("order_id");
        api.callbackScheme = "qwallet" + initService.getQQAppId();
        api.tokenId = order.optString("token_id");
        api.pubAcc = "";
        api.nonce = order.optString("nonce");
        api.timeStamp = order.optLong("timestamp");
        api.bargainorId = order.optString("bargainor_id");
        api.sig = order.optString("sig");
        api.sigType = order.optString("sig_type");
        if (!api.checkParams() || !qqPayApi.execApi(api)) {
            fail(initService.getQQ_PAY_PARAMETERS_ERROR(), "QQ支付参数错误");
        }
    }

    // 渠道应用未安装：提示玩家并回调 fail
    private void failAbsent(String promptName, String code) {
        // The same prompt text is shown to the player and sent as the fail message.
        String prompt = getString(CommonUtils.getResourceByString(getApplicationContext(), promptName));
        UiUtil.showToast(prompt);
        fail(code, prompt);
    }

    // 每次支付只回调一个结果：回调 fail 后关闭本界面
    private void fail(String code, String message) {
        payService.getPayCallBack().fail(code, message);
        finish();
    }

    @Override
    protected String backKeyControl() {
        return "back";
    }

    @Override
    public void clickHandler(View view) {
        // Back and close both cancel the payment and finish only this screen. There is no super
        // call, so other SDK screens stay open, and taps on other views do nothing.
        if (view.getId() == CommonUtils.getResourceById(getApplicationContext(), "back")
                || view.getId() == CommonUtils.getResourceById(getApplicationContext(), "close")) {
            payService.getPayCallBack().cancel();
            finish();
        }
    }
}
