/*
 * Replaces the inherited login handling with handling for WeChat payment responses. Success
 * queries the order id kept by PayService. A cancel or an error reports a failure with
 * InitService's matching code. After a payment response, all SDK screens are closed.
 */
package com.bradaria.sdkplay.wxapi;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.sdkplay.activity.ActivityManagerImpl;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调入口：支付成功后查询订单，回调结果后关闭支付界面
 */
public class BaseWXPayEntryActivity extends BaseWXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            InitService initService = SDKServicesManager.getInstance().initService();
            PayService payService = SDKServicesManager.getInstance().payService();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // No callback is made here; the result is left to the order query.
                payService.queryOrder(payService.getProductOrderId());
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                payService.getPayCallBack().fail(initService.getWECHAT_PAY_CANCEL(), "用户取消支付");
            } else {
                payService.getPayCallBack().fail(initService.getWECHAT_PAY_FAILED(), "微信支付失败");
            }
            // 已回调支付结果，关闭支付界面
            ActivityManagerImpl.finishAllActivity();
        }
        finish();
    }
}
