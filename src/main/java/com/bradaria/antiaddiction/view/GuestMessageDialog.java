/*
 * A guest-account message dialog that shows a text and offers either to bind the guest account or
 * to close. At most one instance is tracked through a static weak reference: InitDialog builds a
 * dialog only when none is held for the same context, the constructor registers itself, and
 * dismiss() drops the reference so the next call builds a fresh one. The isExit flag decides
 * whether closing ends the whole process, and it is also forwarded to BindGuestActivity. Callers
 * still call show() on the returned dialog.
 */
package com.bradaria.antiaddiction.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.antiaddiction.utils.CommonUtils;
import com.bradaria.sdkplay.activity.BindGuestActivity;

import java.lang.ref.WeakReference;

public class GuestMessageDialog extends BaseDialog {
    private Context mContext;
    private String mMsgStr = "";
    /**
     * Static but weak, so it does not keep the dialog or its context alive, and dismiss() clears
     * it.
     */
    private static WeakReference<GuestMessageDialog> mInstance;
    private boolean mExit;

    private GuestMessageDialog(Context context, String msgStr, boolean isExit) {
        super(context);
        mContext = context;
        mMsgStr = msgStr;
        mExit = isExit;
        // InitDialog reads this registration back after singleInstance constructs a new dialog.
        mInstance = new WeakReference<>(this);
    }

    /**
     * While an instance of the same context is held, the existing dialog is returned and the new
     * msgStr and isExit are ignored. A collected instance, or one of another context, is replaced.
     */
    public static GuestMessageDialog InitDialog(Context context, String msgStr, boolean isExit) {
        singleInstance(context, msgStr, isExit);
        return mInstance.get();
    }

    private static void singleInstance(Context context, String msgStr, boolean isExit) {
        // Contexts are compared by identity, so a different Activity gets its own dialog even
        // while the old one is still referenced.
        if (mInstance == null || mInstance.get() == null || mInstance.get().mContext != context) {
            new GuestMessageDialog(context, msgStr, isExit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name at runtime, so renaming those resources
        // breaks this dialog without any compile error.
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_bind_guest_message_dialog"));
        initView();
        initListener();

    }

    private void initView() {
        TextView tvMsg = findViewById(CommonUtils.getResourceById(mContext, "guest_tv_aa_msg"));
        tvMsg.setText(mMsgStr);
    }

    private void initListener() {
        Button btnClose = findViewById(CommonUtils.getResourceById(mContext, "close"));
        Button btnCancel = findViewById(CommonUtils.getResourceById(mContext, "guest_messageClose"));
        Button btnBindGuest = findViewById(CommonUtils.getResourceById(mContext, "guest_go_bind"));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With mExit set, System.exit(0) ends the process here, so dismiss() runs only
                // when mExit is false; the cancel button behaves the same.
                if (mExit) {
                    System.exit(0);
                }
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mExit) {
                    System.exit(0);
                }
                dismiss();
            }
        });

        btnBindGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BindGuestActivity.class);
                // The exit flag travels to BindGuestActivity as the "isExit" extra, and the dialog
                // closes right after the activity is started.
                intent.putExtra("isExit", mExit);
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Clearing the static reference lets the next InitDialog create a new dialog with new text
        // and a new flag.
        super.dismiss();
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }
}
