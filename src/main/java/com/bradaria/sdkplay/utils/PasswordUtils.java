/*
 * Reads the logged-in user's id from the SDK's LoginService.
 */
package com.bradaria.sdkplay.utils;

import com.bradaria.newsdkplay.app.SDKServicesManager;

public class PasswordUtils {

	public static String getLoginUserId() {
		return SDKServicesManager.getInstance().loginService().getUserId();
	}
}
