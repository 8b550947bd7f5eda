/*
 * Shows a list of saved accounts in a single static dialog and logs in with the one tapped. show
 * closes any earlier dialog, inflates the list, sizes the window from the list size and then
 * attaches the click handler. A tap sets the login source, calls login and always closes the
 * dialog; close is also what show uses to reset.
 */
package com.bradaria.sdkplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradaria.newsdkplay.app.ExceptionHandler;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.adapter.UsersAdapter;
import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.DeviceUtils;

import java.util.List;

/**
 * 选择账号弹框
 */
public class AccountListDialog {
	/**
	 * At most one dialog is recorded; show, close and the failure path all reset it.
	 */
	private static Dialog mDialog;

	public static void show(Context context, final List<User> users) {
		// Dismisses any earlier dialog first, so repeated calls never stack two lists.
		close();
		if (context == null) {
			return;
		}
		try {
			// When the context is restricted nothing is shown and mDialog stays null after the
			// close above.
			if (!context.isRestricted()) {
				View view = LayoutInflater.from(context).inflate(
						CommonUtils.getResourceByLayout(context,
								"bradaria_select_account_dialog"), null);
				ListView listView = view.findViewById(CommonUtils
						.getResourceById(context, "lv_account_select"));
				UsersAdapter adapter = new UsersAdapter(context, users);
				listView.setAdapter(adapter);
				mDialog = new Dialog(context, CommonUtils.getResourceByStyle(
						context, "AccountSelectDialog"));
				mDialog.setCancelable(true);
				// Height is 96 dp with one or more users; with a null or empty list it stays 0 dp.
				// The width is always 270 dp.
				int height = 0;
				if (users != null && users.size() > 0) {
					// 有账号时设置弹框高度
					height = 96;
				}
				mDialog.setContentView(view, new ViewGroup.LayoutParams(DeviceUtils.dp2px(context, 270.0F),
						DeviceUtils.dp2px(context, height)));
				mDialog.show();
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (users != null) {
							User user = users.get(position);
							LoginService loginService = SDKServicesManager
									.getInstance().loginService();
							ExceptionHandler handler = SDKServicesManager
									.getInstance().exceptionHandler();
							// An 11-character user name selects "Simba"; any other length, say 8,
							// selects "Guest". The source is set before login, and any exception
							// here, a null name included, goes to the handler.
							try {
								// 判断用户名长度，检测是否是手机号
								if (user.getUserName().length() == 11) {
									loginService.setLoginSource("Simba");
								} else {
									loginService.setLoginSource("Guest");
								}
								loginService.login(user.getUserName(),
										user.getPas());
							} catch (Exception e) {
								handler.handle(e);
							}
						}
						// Runs after every tap, whether login returned, threw, or users was null.
						close();
					}
				});
			}
		} catch (Exception e) {
			// If building or showing throws, no dialog is kept, so a later close does nothing.
			mDialog = null;
		}
	}

	public static void close() {
		if (mDialog != null) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Cleared in finally, so even a failed dismiss leaves the next show starting with
				// no dialog recorded.
				mDialog = null;
			}
		}
	}
}
