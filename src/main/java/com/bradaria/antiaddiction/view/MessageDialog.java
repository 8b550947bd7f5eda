/*
 * A plain message dialog with a text and two buttons that both close it. At most one instance is
 * tracked through a static weak reference: InitDialog creates a dialog only when none is held for
 * the same context, the constructor stores itself there, and dismiss() clears it. When isExit is
 * true, either button ends the process instead of only closing the dialog.
 */
package com.bradaria.antiaddiction.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.antiaddiction.utils.CommonUtils;

import java.lang.ref.WeakReference;

public class MessageDialog extends BaseDialog {
    private Context mContext;
    private String mMsgStr = "";
    /**
     * Weak, so the static field does not keep the dialog or its Activity alive.
     */
    private static WeakReference<MessageDialog> mInstance;
    private boolean mExit;

    private MessageDialog(Context context, String msgStr, boolean isExit) {
        super(context);
        mContext = context;
        mMsgStr = msgStr;
        mExit = isExit;
        mInstance = new WeakReference<>(this);
    }

    /**
     * While an instance of the same context is held, the existing dialog is returned and the new
     * msgStr and isExit are ignored. A collected instance, or one of another context, is replaced.
     */
    public static MessageDialog InitDialog(Context context, String msgStr, boolean isExit) {
        singleInstance(context, msgStr, isExit);
        return mInstance.get();
    }

    private static void singleInstance(Context context, String msgStr, boolean isExit) {
        // Contexts are compared by identity: the same Activity reuses the held dialog, while a
        // different one replaces it.
        if (mInstance == null || mInstance.get() == null || mInstance.get().mContext != context) {
            new MessageDialog(context, msgStr, isExit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved by name; a missing layout gives id 0, which setContentView rejects with
        // Resources.NotFoundException.
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_message_dialog"));
        initView();
        initListener();

    }

    private void initView() {
        TextView tvMsg = findViewById(CommonUtils.getResourceById(mContext, "tv_aa_msg"));
        tvMsg.setText(mMsgStr);
    }

    private void initListener() {
        Button btnClose = findViewById(CommonUtils.getResourceById(mContext, "close"));
        Button btnCancel = findViewById(CommonUtils.getResourceById(mContext, "messageClose"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // System.exit(0) terminates the process, so dismiss() below is reached only when
                // mExit is false; the second button follows the same rule.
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
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the reference means the next InitDialog builds a new dialog rather than
        // returning this dismissed one.
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }


}
