/*
 * Offers three actions on the current account, in a BaseDialog reused through one weakly held
 * instance. Switching starts the login screen and dismisses. Binding starts the bind screen and
 * leaves the dialog open. Closing dismisses and then cancels any registered login callback.
 * onCreate closes the loading dialog, sets the layout, fetches the login service, then finds the
 * views before attaching listeners, because both steps depend on what came before.
 */
package com.bradaria.sdkplay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.ModifyBindActivity;
import com.bradaria.sdkplay.utils.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 说明：切换账号弹框
 */
public class SwitchAccountDialog extends BaseDialog {
    /**
     * Set by the constructor and cleared in dismiss, so InitDialog builds a new dialog after each
     * dismissal or collection.
     */
    private static WeakReference<SwitchAccountDialog> mInstance;

    private RelativeLayout rlCheckoutBtn;
    private RelativeLayout rlBindBtn;
    private Button mCloseBtn;
    private Context mContext;
    private LoginService loginService;

    /**
     * Returns the live instance, creating one if none is recorded, if it was collected, or if it
     * belongs to another context.
     */
    public static SwitchAccountDialog InitDialog(Context context) {
        SwitchAccountDialog.singleInstance(context);
        return SwitchAccountDialog.mInstance.get();
    }

    private static void singleInstance(Context context) {
        // Reused only for the very same context object; otherwise a new dialog replaces the
        // record.
        if (mInstance == null || mInstance.get() == null || mInstance.get().mContext != context) {
            new SwitchAccountDialog(context);
        }
    }

    private SwitchAccountDialog(Context context) {
        super(context);
        this.mContext = context;
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so a pending loading dialog is gone before this one is laid out.
        LoadingDialog.close();//关闭Loading
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext,
                "bradaria_account_switch_act"));
        // Must come before initView, which asks the login service for the login mode.
        loginService = SDKServicesManager.getInstance().loginService();
        initView();
        initListener();
    }

    private void initListener() {
        // One Intent is shared by both buttons; each click sets its own target class right before
        // starting, so neither click ever starts the other screen.
        final Intent intent = new Intent();
        rlCheckoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                // Switching closes this dialog once the login screen is started; the bind click
                // below leaves it open.
                dismiss();
            }
        });
        rlBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, ModifyBindActivity.class);
                mContext.startActivity(intent);
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing counts as cancelling: the login callback, if one is registered, is told
                // after the dialog is gone.
                dismiss();
                if (loginService.getLoginCallback() != null) {
                    loginService.getLoginCallback().cancel();
                }
            }
        });
    }

    private void initView() {
        rlCheckoutBtn = findViewById(CommonUtils.getResourceById(mContext, "rl_switch_checkout"));
        rlBindBtn = findViewById(CommonUtils.getResourceById(mContext, "rl_switch_bind"));
        mCloseBtn = findViewById(CommonUtils.getResourceById(mContext, "close"));
        //第三方/游客模式登录，屏蔽该功能
        if (loginService.isThirdPartLogin() || loginService.isTouristMode()) {
            // GONE also removes the bind row from the layout, so the remaining rows close up.
            rlBindBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the record after the base dismiss means InitDialog will not hand back a dialog
        // whose window is closed.
        super.dismiss();
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }

}
