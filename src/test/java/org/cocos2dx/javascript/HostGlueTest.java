/*
 * Tests the host game's glue code. GetDevice must give stable 32-character hex ids and must ask
 * AppActivity for permissions when they are missing. WXEntryActivity must pass share results to
 * the script bridge but not pay results. The manifest must declare the WeChat pay entry activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;

import com.bradaria.SdkRun;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torrovio.dreamwork.wxapi.WXEntryActivity;
import com.torrovio.dreamwork.wxapi.WXPayEntryActivity;

import org.cocos2dx.javascript.utils.GetDevice;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class HostGlueTest extends SdkRun {

    @Test
    public void deviceIdsAreStableMd5HexWhenTheIdsAreReadable() {
        // Both permissions are granted up front, so GetDevice can read the phone state without
        // asking. The test checks this at the end with the null permission request.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");

        String id = GetDevice.getDeviceID(app);
        String id1 = GetDevice.getDeviceID1(app);
        // 32 lowercase hex characters, the text form of a 128-bit MD5 digest.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertTrue(id1, id1.matches("[0-9a-f]{32}"));
        // A second call must give the same values, so the ids are stable for one device.
        assertEquals(id, GetDevice.getDeviceID(app));
        assertEquals(id1, GetDevice.getDeviceID1(app));
        assertNull(shadowOf(app).getLastRequestedPermission());
    }

    @Test
    public void withoutPhoneStatePermissionsAppActivityIsAsked() {
        // Even without permissions a well-formed id comes back, and asking for the permissions
        // happens as a side effect.
        assertTrue(GetDevice.getDeviceID1(app).matches("[0-9a-f]{32}"));
        ShadowActivity.PermissionsRequest request = shadowOf(app).getLastRequestedPermission();
        assertEquals(321, request.requestCode);
        // The order matters: storage is requested before phone state.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
    }

    @Test
    public void shareResultsReachTheGameScriptAndPayResultsOnlyLog() {
        // Covers success, user cancel and another error code (-5). Every one of them must produce
        // the same true callback.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, -5}) {
            // Cleared before each response so a script left over from an earlier round cannot pass
            // the assertion.
            Cocos2dxJavascriptJavaBridge.lastScript = null;
            SendMessageToWX.Resp share = new SendMessageToWX.Resp();
            share.errCode = errCode;
            Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(share);
            assertEquals("window.uShareCallback(true);", Cocos2dxJavascriptJavaBridge.lastScript);
        }

        Cocos2dxJavascriptJavaBridge.lastScript = null;
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(pay);
        // A pay response reaching WXEntryActivity must leave the bridge untouched.
        assertNull(Cocos2dxJavascriptJavaBridge.lastScript);
    }

    @Test
    public void weChatPayEntryIsDeclaredWhereWeChatSendsThePayResult() throws Exception {
        // The name checked is the package name plus .wxapi.WXPayEntryActivity, the fixed place
        // WeChat returns pay results to. It must resolve to the real class and be exported so
        // WeChat's process can start it.
        ActivityInfo entry = app.getPackageManager().getActivityInfo(
                new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi.WXPayEntryActivity"), 0);
        assertTrue(entry.exported);
        assertEquals(WXPayEntryActivity.class.getName(), entry.name);
    }
}
