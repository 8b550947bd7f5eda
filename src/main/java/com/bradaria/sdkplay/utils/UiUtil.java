/*
 * Shows toasts through ToastCompat. The game activity held by InitService is used when no context
 * is given. showToast uses the short duration and showToUser the long one.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.widget.Toast;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.utils.toast.ToastCompat;

public class UiUtil {

	public static void showToast(String text) {
		showToast(hostActivity(), text);
	}

	public static void showToast(int stringId) {
		Context context = hostActivity();
		// The string id is resolved on that same host activity.
		showToast(context, context.getString(stringId));
	}

	public static void showToast(Context context, String text) {
		ToastCompat.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToUser(Context context, String text) {
		ToastCompat.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	private static Context hostActivity() {
		return SDKServicesManager.getInstance().initService().getActivity();
	}
}
