/*
 * Launches AppActivity under Robolectric and checks that SDK initialisation loaded the manifest's
 * values. These values land in InitService, in its private sdkConfig and in the anti-addiction
 * service's private config, which are read by reflection. The test then follows the intent
 * AppActivity started, builds LoginActivity from it, and checks that its four entry views are
 * visible.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.sdkplay.activity.LoginActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * getDeclaredField looks only at the runtime class of owner. A field declared in a superclass
     * makes this throw NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void startInitsFromManifestAndOpensLoginScreen() throws Exception {
        // setup() takes the activity through create, start and resume, which is where
        // initialisation and the next launch happen.
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

        InitService initService = SDKServicesManager.getInstance().initService();
        assertTrue(initService.isSDKInit());
        assertEquals("dreamwork-client", initService.getClientId());
        assertEquals("dreamwork-client-secret", initService.getClientSecret());
        assertEquals("101234567", initService.getQQAppId());
        assertEquals("wx5d1e2c3b4a596870", field(field(initService, "sdkConfig"), "weChatAppId"));
        Object bsConfig = field(SDKServicesManager.getInstance().antiAddictionServiceBS(), "antiAddictionBSConfig");
        assertEquals("dreamwork-nppa-app", field(bsConfig, "appId_BS"));
        assertEquals("1101999999", field(bsConfig, "bizId_BS"));
        assertEquals("a3a99a565f8a4235c6bcc97a0baa766c", field(bsConfig, "secretKey_BS"));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is passed on, so LoginActivity sees the same extras AppActivity sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        for (String id : new String[]{"login", "tourist_login", "phone_register", "forgetPassword"}) {
            View view = login.findViewById(login.getResources().getIdentifier(id, "id", login.getPackageName()));
            // The id is the assertion message, so a failure names the hidden view.
            assertEquals(id, View.VISIBLE, view.getVisibility());
        }
    }
}
