/*
 * Enforces payment limits for minors against a remote record service, and reports completed
 * payments back to it. paymentDetecting posts the game and user identity, reads the returned age
 * and amount already paid in fen, and picks a rejection code from age bands and per-payment and
 * cumulative caps. getMsg and getYuan turn that code into a user-facing message. A rejection
 * reaches the caller through callback.onFail, and can also show a dialog. paymentReporting sends
 * the amount that was paid and ignores every outcome.
 */
package com.bradaria.antiaddiction.open;

import android.content.Context;

import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.utils.StringUtils;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.sdkplay.net.OkHttpUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付防沉迷校验类
 */
public final class IceAntiAddictionPayment {

    /**
     * 支付金额上报
     * @param gameID 游戏id
     * @param gameSecret 游戏密钥
     * @param userId 用户uid
     * @param payFen 支付金额 以分为单位
     *               例如：124 = 1.24元
     */
    public static void paymentReporting(String gameID, String gameSecret, String userId, int payFen) {
        // Only positive amounts are reported; zero or negative payFen sends nothing.
        if (payFen > 0) {
            JSONObject object = new JSONObject();
            try {
                object.put("game_id", gameID);
                object.put("game_secret", gameSecret);
                object.put("user_id", userId);
                object.put("pay_fen", payFen);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException only skips the remaining puts, so the body is still built from
            // whatever fields were added before it.
            RequestBody body = RequestBody.create(OkHttpUtils.JSON, String.valueOf(object));

            // The callbacks are empty, so reporting is fire-and-forget and its failures are never
            // surfaced.
            ApiRequest.paymentReporting(body, new com.bradaria.antiaddiction.network.callback.Callback<JSONObject>() {
                @Override
                public void onSucc(JSONObject object) {
                }

                @Override
                public void onFailed(String code, String msg) {

                }

                @Override
                public void onNetworkDisconnect() {

                }
            });
        }
    }

    /**
     * 支付验证
     * @param context     上下文
     * @param gameID      游戏id
     * @param gameSecret  游戏密钥
     * @param userId      用户Uid
     * @param payFen      支付金额
     * @param gameHandle  游戏处理:true，防沉迷sdk处理:false
     * @param callback    处理结果回调
     */
    public static void paymentDetecting(final Context context,String gameID, String gameSecret, String userId,
                                        int payFen, final boolean gameHandle, final Callback callback) {
        // Negative amounts pass without any request, but zero still goes through the server check.
        if (payFen < 0) {
            callback.onPass();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("game_id", gameID);
            object.put("game_secret", gameSecret);
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(OkHttpUtils.JSON, String.valueOf(object));
        // The amount being paid is not sent here; it is compared locally with the server's age and
        // paid_fen.
        ApiRequest.paymentRecord(body, new com.bradaria.antiaddiction.network.callback.Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject object) {
                String code = "";
                try {
                    int age = object.getInt("age");
                    int paidFen = object.getInt("paid_fen");
                    // An age of zero or below is treated as an unverified guest. Ages of 18 and
                    // over match no branch, so code stays empty and the payment passes.
                    if (age <= 0)
                        code = "112051";
                    else if(age < 8)
                        code = "112052";
                    else if(age < 16){
                        // The single-payment cap is checked before the cumulative one. For
                        // example, at age 12 with payFen 3000 and paidFen 18000, 3000 is within
                        // 5000, but 21000 exceeds 20000, giving 112054.
                        if (payFen > 5000)
                            code = "112053";
                        else if(payFen + paidFen > 20000)
                            code = "112054";
                    }else if (age < 18){
                        // The 16-to-17 band doubles the caps to 10000 fen per payment and 40000
                        // fen in total.
                        if (payFen > 10000)
                            code = "112055";
                        else if (payFen + paidFen > 40000)
                            code = "112056";
                    }
                    // The message is built even when code is empty; getMsg then returns "".
                    String msg = getMsg(code, paidFen);
                    if (StringUtils.isNullOrEmpty(code))
                        callback.onPass();
                    else {
                        // When the game does not handle the result itself, the dialog is shown
                        // before the failure is delivered.
                        if (!gameHandle) {
                            MessageDialog dialog = MessageDialog.InitDialog(context, msg, false);
                            dialog.show();
                        }
                        callback.onFail(code, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing age or paid_fen field fails the payment rather than passing it.
                    callback.onFail("-200000","解析返回信息失败");
                }
            }


            @Override
            public void onFailed(String code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetworkDisconnect() {
                callback.onFail("-20000", "网络连接失败，请稍后重试");
            }
        });
    }

    /**
     * The yuan amount only appears in the two cumulative-limit messages.
     */
    private static String getMsg(String code, int paidFen){
        String yuan = getYuan(paidFen);
        switch (code){
            case "112051":
                return "您目前状态为<游客登陆>，根据国家政策要求，无法进行充值，请尽快进行实名认证操作。";
            case "112052":
                return "您目前年龄小于[8]岁，根据国家政策要求，无法进行充值。";
            case "112053":
                return "您目前年龄在[8-16)岁之间，根据国家政策要求，单笔充值不能超过50元。";
            case "112054":
                return "您目前年龄在[8-16)岁之间，根据国家政策要求，单月累计充值不能超过200元，目前已充值"+yuan+"元。";
            case "112055":
                return "您目前年龄在[16-18)岁之间，根据国家政策要求，单笔充值不能超过100元。";
            case "112056":
                return "您目前年龄在[16-18)岁之间，根据国家政策要求，单月累计充值不能超过400元，目前已充值"+yuan+"元。";
        }
        // An unknown or empty code falls through to an empty message.
        return "";
    }


    private static String getYuan(int paidFen){
        // Fen are divided into yuan as a float, then rounded half-up to two places, so 1234
        // becomes "12.34" and 18000 becomes "180.00".
        return new BigDecimal(paidFen * 1.0f/ 100).setScale(2, RoundingMode.HALF_UP).toString();
    }
}
