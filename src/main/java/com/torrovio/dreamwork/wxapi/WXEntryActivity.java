/*
 * Handles WeChat open SDK responses after the base entry activity has processed them. It logs
 * payment, authorization and share outcomes and reports share results to the game through
 * AppUtil.uShareCallback.
 */
package com.torrovio.dreamwork.wxapi;

import android.util.Log;

import com.bradaria.sdkplay.wxapi.BaseWXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.utils.AppUtil;

public class WXEntryActivity extends BaseWXEntryActivity {


    @Override
    public void onResp(BaseResp resp) {
        // The base handling runs first, so whatever BaseWXEntryActivity does with the response
        // happens before the logging below.
        super.onResp(resp);
        // A successful share, a cancelled share and ERR_UNSUPPORT all pass true to uShareCallback; a
        // cancelled payment calls nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    Log.e("wechat", "支付成功");
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The cast to SendAuth.Resp happens only once the type is COMMAND_SENDAUTH, so
                    // the code field is read from an auth response.
                    Log.e("wechat", "授权成功"+((SendAuth.Resp) resp).code);
                }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    Log.e("wechat", "分享成功");
                    AppUtil.uShareCallback(true);
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    Log.e("wechat", "取消支付");
                } else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                    Log.e("wechat", "取消分享");
                    AppUtil.uShareCallback(true);
                }
                break;
            // Any error code not listed here matches no case and calls nothing.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                AppUtil.uShareCallback(true);
                break;
        }
    }
}
